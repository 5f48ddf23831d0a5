/*
 * Checks restoring contacts from CONTATO.XML, using Telefone.contatos as a text snapshot of the
 * provider. A backup followed by a reset and a restore must give the same snapshot. A copy found
 * under Download is copied into ProBackup and restored, and a missing file gives a toast. A
 * truncated or non-contact file gives an error and inserts nothing.
 */
package br.com.dranero.backup.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import br.com.dranero.backup.R;
import br.com.dranero.backup.Sistema;
import br.com.dranero.backup.Telefone;
import br.com.dranero.backup.activity.MensagemActivity;
import br.com.dranero.backup.activity.PrincipalActivity;
import br.com.dranero.backup.controller.thread.XmlToDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RestaurarContatosTest {

	private PrincipalActivity activity;

	@Before
	public void iniciar() {
		Telefone.registrarContatos();
	}

	private void abrir() throws Exception {
		activity = Telefone.abrirAba(0, R.id.tab_contatos_btn_restaurar_backup);
	}

	@Test
	public void backupERestauracaoDevolvemOsMesmosContatos() throws Exception {
		Telefone.adicionarContato("Ana", "8111", "ana@x.com", "Sol", "Rua A");
		Telefone.adicionarContato("Bruno", "8222", "bruno@x.com", null, null);
		String antes = Telefone.contatos();
		abrir();
		Telefone.tocarEEsperarTela(activity, R.id.tab_contatos_btn_fazer_backup);

		// Registering again between backup and restore makes the equality below show that the
		// contacts came back from the file.
		Telefone.registrarContatos();
		Intent intent = Telefone.tocarEEsperarTela(activity, R.id.tab_contatos_btn_restaurar_backup);

		assertEquals(antes, Telefone.contatos());
		MensagemActivity mensagem = Robolectric.buildActivity(MensagemActivity.class, intent).setup().get();
		assertEquals("Contatos populados com sucesso",
				((TextView) mensagem.findViewById(R.id.mensagem_lbl_msg)).getText().toString());
		Button botao = (Button) mensagem.findViewById(R.id.mensagem_btnOk);
		assertEquals("OK", botao.getText().toString());
		// With a plain message the button reads OK and only closes the screen.
		botao.performClick();
		assertTrue(mensagem.isFinishing());
	}

	@Test
	public void arquivoEmOutraPastaEhEncontradoCopiadoERestaurado() throws Exception {
		abrir();
		// Placed under Download rather than ProBackup, after the tab opens. The restore must still
		// find it and copy it to ProBackup, as the exists check shows.
		Telefone.criarArquivo("Download/CONTATO.XML", "<DATAPACKET><METADATA/><ROWDATA>"
				+ "<ROW CTO_NOM=\"Carla\" CTO_PH1=\"8333\" CTO_PT1=\"2\"/></ROWDATA></DATAPACKET>");

		Telefone.tocarEEsperarTela(activity, R.id.tab_contatos_btn_restaurar_backup);

		assertTrue(new File(Sistema.getDiretorioRaizAndroid() + "/ProBackup/CONTATO.XML").exists());
		assertEquals("name Carla\nphone_v2 8333 2\n", Telefone.contatos());
	}

	@Test
	public void semArquivoAvisaENaoInsereNada() throws Exception {
		Telefone.adicionarContato("Ana", "8111", null, null, null);
		String antes = Telefone.contatos();
		abrir();

		// The outcome here is only a toast, so the test clicks directly and waits for any toast.
		activity.findViewById(R.id.tab_contatos_btn_restaurar_backup).performClick();
		Telefone.esperar(() -> ShadowToast.getLatestToast() != null);

		assertEquals("Arquivo CONTATO.XML não encontrado", ShadowToast.getTextOfLatestToast());
		assertEquals(antes, Telefone.contatos());
		assertFalse(new File(Sistema.getDiretorioRaizAndroid() + "/ProBackup/CONTATO.XML").exists());
	}

	@Test
	public void arquivoIlegivelMostraOErroENaoInsereNada() throws Exception {
		// The text is cut off after ROWDATA, so reading fails before any contact can be inserted.
		Telefone.criarArquivo("ProBackup/CONTATO.XML", "<DATAPACKET><ROWDATA>");
		abrir();

		Intent intent = Telefone.tocarEEsperarTela(activity, R.id.tab_contatos_btn_restaurar_backup);

		MensagemActivity mensagem = Robolectric.buildActivity(MensagemActivity.class, intent).setup().get();
		assertEquals("Erro ao popular Dados: Contato",
				((TextView) mensagem.findViewById(R.id.mensagem_lbl_msg)).getText().toString());
		assertEquals("", Telefone.contatos());
	}

	@Test
	public void arquivoQueNaoEhDeContatosRespondeComErro() throws Exception {
		abrir();
		ArrayList<String> mensagens = new ArrayList<String>();
		ArrayList<String> tipo = new ArrayList<String>();
		final ArrayList<Integer> respostas = new ArrayList<Integer>();
		// Records the what of each reply on the main looper, so the test can wait for XmlToDao to
		// answer.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				respostas.add(msg.what);
			}
		};

		new XmlToDao(activity, handler, mensagens, tipo).popularDados("OUTRO.XML");
		Telefone.esperar(() -> !respostas.isEmpty());

		// Expects one reply with what 200 and one E entry whose text ends after "Dados: " with no
		// name, unlike the Contato error above.
		assertEquals("[200] [E] [Erro ao popular Dados: ]", respostas + " " + tipo + " " + mensagens);
	}
}
