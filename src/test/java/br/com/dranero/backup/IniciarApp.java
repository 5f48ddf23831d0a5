/*
 * Fills the simulated device with three contacts and two images, starts PrincipalActivity, and
 * prints for each tab the total label its fragment shows. Two of the contacts have null fields, so
 * they get fewer Data rows and show how missing values reach the screen.
 */
package br.com.dranero.backup;

import android.widget.TextView;

import br.com.dranero.backup.activity.PrincipalActivity;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Exemplo de inicio da app (nao e um teste; o nome o deixa fora do mvn test):
 * mvn test -Dtest=IniciarApp
 * Faz o papel do aparelho (contatos no provedor de contatos e imagens no armazenamento), abre a
 * PrincipalActivity e mostra as abas com o que cada uma exibe.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

	@Test
	public void iniciar() throws Exception {
		Telefone.registrarContatos();
		Telefone.adicionarContato("Ana Souza", "81 99999-0001", "ana@exemplo.com.br", "Padaria Sol", "Rua Aurora, 10");
		Telefone.adicionarContato("Bruno Lima", "81 99999-0002", "bruno@exemplo.com.br", null, null);
		Telefone.adicionarContato("Carla Dias", "81 99999-0003", null, null, null);
		Telefone.criarArquivo("DCIM/Camera/praia.jpg", "imagem");
		Telefone.criarArquivo("Pictures/festa.png", "imagem");

		final PrincipalActivity activity = Robolectric.setupActivity(PrincipalActivity.class);
		ActionBar actionBar = activity.getSupportActionBar();
		// The label ids are in tab order, so totais[i] belongs to tab i.
		int[] totais = { R.id.tab_contatos_lbl_total_contatos, R.id.tab_imagens_lbl_total_imagens };
		for (int i = 0; i < actionBar.getTabCount(); i++) {
			actionBar.selectTab(actionBar.getTabAt(i));
			final int id = totais[i];
			// The fragment's view exists only after the tab transaction runs on the main looper,
			// so the label is awaited before it is read.
			Telefone.esperar(() -> activity.findViewById(id) != null);
			System.out.println("Aba " + actionBar.getTabAt(i).getText() + ": "
					+ ((TextView) activity.findViewById(id)).getText());
		}
	}
}
