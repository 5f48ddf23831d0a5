/*
 * Starts the main screen over two contacts and three files, then reads the total shown on each
 * tab.
 */
package br.com.dranero.backup.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import br.com.dranero.backup.R;
import br.com.dranero.backup.Telefone;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrincipalActivityTest {

	@Test
	public void mostraOsTotaisDeContatosEImagensNasAbas() throws Exception {
		Telefone.registrarContatos();
		Telefone.adicionarContato("Ana", "8111", null, null, null);
		// A contact with no phone still counts, because every contact the provider returns is
		// listed.
		Telefone.adicionarContato("Bruno", null, null, null, null);
		Telefone.criarArquivo("DCIM/a.jpg", "a");
		Telefone.criarArquivo("Pictures/b.png", "b");
		// The .txt file is not an image, so only two images are counted.
		Telefone.criarArquivo("Download/c.txt", "c");

		final PrincipalActivity activity = Robolectric.setupActivity(PrincipalActivity.class);
		Telefone.esperar(() -> activity.findViewById(R.id.tab_contatos_lbl_total_contatos) != null);
		assertEquals("2 contatos encontrados", texto(activity, R.id.tab_contatos_lbl_total_contatos));

		ActionBar actionBar = activity.getSupportActionBar();
		// Selecting the second tab replaces the contacts fragment, so the new label has to be
		// awaited before it is read.
		actionBar.selectTab(actionBar.getTabAt(1));
		Telefone.esperar(() -> activity.findViewById(R.id.tab_imagens_lbl_total_imagens) != null);
		assertEquals("2 imagens encontradas", texto(activity, R.id.tab_imagens_lbl_total_imagens));
	}

	private static String texto(PrincipalActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
