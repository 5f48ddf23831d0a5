/*
 * Opens ContatosActivity the way a user does, from the contacts tab button, over twenty contacts
 * spread across ten letters. It checks the letter headers, the alphabetical index, and that an
 * unchecked contact is left out of the XML backup.
 */
package br.com.dranero.backup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.dranero.backup.R;
import br.com.dranero.backup.Sistema;
import br.com.dranero.backup.Telefone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ContatosActivityTest {

	/**
	 * Two names per letter from A to J, listed out of order within each pair, so the order seen
	 * comes from the provider's name sort. Once sorted, the headers fall on positions 0, 2, …, 18.
	 */
	private static final String[] NOMES = { "Ana", "Alice", "Bruno", "Beatriz", "Carla", "Caio", "Davi", "Diana",
			"Eva", "Elias", "Fabio", "Fernanda", "Gil", "Gabi", "Helena", "Hugo", "Ivo", "Iris", "Joana", "Jose" };

	private PrincipalActivity principal;
	private ContatosActivity activity;
	private ListView lista;

	@Before
	public void abrirPelaAba() throws Exception {
		Telefone.registrarContatos();
		for (String nome : NOMES) {
			// Every contact gets a phone, so each has a Data row besides its name.
			Telefone.adicionarContato(nome, "81" + nome.length(), null, null, null);
		}
		principal = Telefone.abrirAba(0, R.id.tab_contatos_btn_sel_contatos);
		Intent intent = Telefone.tocarEEsperarTela(principal, R.id.tab_contatos_btn_sel_contatos);
		// The activity is started with the Intent captured from the tab button, so it sees
		// whatever that button sent.
		activity = Robolectric.buildActivity(ContatosActivity.class, intent).setup().get();
		lista = (ListView) activity.findViewById(R.id.contatos_lista);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listaTodosOsContatosComALetraSoOndeElaMuda() {
		assertEquals(NOMES.length, lista.getAdapter().getCount());
		for (int i = 0; i < NOMES.length; i++) {
			View linha = lista.getAdapter().getView(i, null, lista);
			String nome = ((TextView) linha.findViewById(R.id.row_list_contato_nome)).getText().toString();
			boolean cabecalho = linha.findViewById(R.id.row_list_contato_layout_letra).getVisibility() == View.VISIBLE;
			// The header shows only on each letter's first row, which with two names per letter
			// means every even position.
			assertEquals(nome, i % 2 == 0, cabecalho);
			if (cabecalho) {
				assertEquals(nome.substring(0, 1),
						((TextView) linha.findViewById(R.id.row_list_contato_lbl_letra)).getText().toString());
			}
		}
		assertEquals("Alice", Sistema.contatos.get(0).getNome());
	}

	@Test
	public void indiceLevaAListaAteALetra() {
		tocarIndice(R.id.I);
		assertEquals(16, lista.getFirstVisiblePosition());
		tocarIndice(R.id.Z);
		// No name starts with Z, so the list stays where the previous tap left it.
		assertEquals(16, lista.getFirstVisiblePosition());
		tocarIndice(R.id.__);
		// The # key returns the list to its first row.
		assertEquals(0, lista.getFirstVisiblePosition());
	}

	private void tocarIndice(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void contatoDesmarcadoFicaForaDoBackup() throws Exception {
		// Unchecks the second row, which is the second name in sorted order; the assertions below
		// expect the rows around it to stay in the backup.
		lista.getChildAt(1).findViewById(R.id.row_list_contato_chk).performClick();
		// Finishing returns to the main screen, whose backup button then writes CONTATO.XML under
		// ProBackup.
		activity.finish();

		Telefone.tocarEEsperarTela(principal, R.id.tab_contatos_btn_fazer_backup);

		String xml = new String(Files.readAllBytes(
				new File(Sistema.getDiretorioRaizAndroid() + "/ProBackup/CONTATO.XML").toPath()), "UTF-8");
		assertTrue(xml.contains("CTO_NOM=\"Alice\""));
		assertFalse(xml.contains("CTO_NOM=\"Ana\""));
		assertTrue(xml.contains("CTO_NOM=\"Beatriz\""));
	}
}
