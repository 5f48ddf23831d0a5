/*
 * Drives the contacts tab backup under Robolectric and checks its output. The first test expects
 * one ROW per contact in ProBackup/CONTATO.XML. It then builds the MensagemActivity from the
 * started Intent and follows its button to a chooser that e-mails the file. The second test
 * removes the ProBackup folder after the tab opens, so the write fails and the message shows the
 * error. The third runs ObjetoXML.executa directly on a file with no rows.
 */
package br.com.dranero.backup.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import br.com.dranero.backup.R;
import br.com.dranero.backup.Sistema;
import br.com.dranero.backup.Telefone;
import br.com.dranero.backup.activity.MensagemActivity;
import br.com.dranero.backup.activity.PrincipalActivity;
import br.com.dranero.backup.model.xml.ObjetoXML;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackupContatosTest {

	@Test
	public void fazerBackupGravaOXmlEAMensagemEnviaPorEmail() throws Exception {
		Telefone.registrarContatos();
		Telefone.adicionarContato("Ana", "8111", "ana@x.com", "Sol", "Rua A");
		// Bruno has no e-mail, organization or address, and his expected row below has only
		// CTO_NOM, CTO_PH1 and CTO_PT1, so absent fields are left out rather than written empty.
		Telefone.adicionarContato("Bruno", "8222", null, null, null);
		PrincipalActivity activity = Telefone.abrirAba(0, R.id.tab_contatos_btn_fazer_backup);

		Intent intent = Telefone.tocarEEsperarTela(activity, R.id.tab_contatos_btn_fazer_backup);

		File xml = new File(Sistema.getDiretorioRaizAndroid() + "/ProBackup/CONTATO.XML");
		String conteudo = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
		// CTO_ORT, CTO_MUN and CTO_ENT hold values that are not passed to adicionarContato above.
		// Because contains matches the literal text, attribute order and quoting are part of what
		// is checked.
		assertTrue(conteudo.contains("<ROW CTO_ORG=\"Sol\" CTO_ORT=\"Gerente\" CTO_NOM=\"Ana\" CTO_PH1=\"8111\" CTO_PT1=\"2\""
				+ " CTO_EM1=\"ana@x.com\" CTO_ET1=\"2\" CTO_RUA=\"Rua A\" CTO_MUN=\"Recife\" CTO_ENT=\"1\"/>"));
		assertTrue(conteudo.contains("<ROW CTO_NOM=\"Bruno\" CTO_PH1=\"8222\" CTO_PT1=\"2\"/>"));

		assertEquals(MensagemActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records started activities, so the test builds the message screen
		// itself from the captured Intent.
		MensagemActivity mensagem = Robolectric.buildActivity(MensagemActivity.class, intent).setup().get();
		assertEquals("Back-up dos Contatos gerados com sucesso em " + Sistema.getDiretorioRaizAndroid() + "/ProBackup",
				((TextView) mensagem.findViewById(R.id.mensagem_lbl_msg)).getText().toString());
		Button botao = (Button) mensagem.findViewById(R.id.mensagem_btnOk);
		assertEquals("Enviar por e-mail", botao.getText().toString());
		// On success the button sends an e-mail: clicking it must start a chooser that wraps an
		// ACTION_SEND carrying the same XML as a file URI.
		botao.performClick();
		Intent escolha = shadowOf(mensagem).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
		Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals(Uri.fromFile(xml), envio.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Backup de contatos", envio.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void falhaAoGravarMostraOErro() throws Exception {
		Telefone.registrarContatos();
		Telefone.adicionarContato("Ana", "8111", null, null, null);
		PrincipalActivity activity = Telefone.abrirAba(0, R.id.tab_contatos_btn_fazer_backup);
		// A pasta some depois do inicio, e o arquivo nao pode ser criado.
		new File(Sistema.getDiretorioRaizAndroid() + "/ProBackup").delete();

		Intent intent = Telefone.tocarEEsperarTela(activity, R.id.tab_contatos_btn_fazer_backup);

		MensagemActivity mensagem = Robolectric.buildActivity(MensagemActivity.class, intent).setup().get();
		// Only the prefix is fixed, since what follows "erro:" is the text of the failure.
		assertTrue(((TextView) mensagem.findViewById(R.id.mensagem_lbl_msg)).getText().toString()
				.startsWith("ERRO ao gerar o arquivo:CONTATO.XML erro: "));
	}

	@Test
	public void executaGravaSoOsMetadados() throws Exception {
		File xml = new File(Sistema.getDiretorioRaizAndroid(), "META.XML");
		new ObjetoXML(xml.getPath()).executa();

		String conteudo = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
		assertTrue(conteudo.contains("<FIELD attrname=\"MAR_NOM\""));
		assertTrue(conteudo.contains("<ROWDATA class=\"java.util.ArrayList\"/>"));
	}
}
