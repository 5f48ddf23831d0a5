/*
 * Starts the image screen from the images tab over two files and drives its grid and options
 * submenu. It covers backing up one selected image, toggling select all, and opening the store
 * page.
 */
package br.com.dranero.backup.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.Window;
import android.widget.GridView;

import br.com.dranero.backup.R;
import br.com.dranero.backup.Sistema;
import br.com.dranero.backup.Telefone;
import br.com.dranero.backup.model.vo.ImagensVo;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagensActivityTest {

	private ImagensActivity activity;
	private GridView grade;
	private SubMenu menu;

	@Before
	public void abrirPelaAba() throws Exception {
		Telefone.registrarContatos();
		Telefone.criarArquivo("DCIM/a.jpg", "imagem a");
		Telefone.criarArquivo("Pictures/b.png", "imagem b");
		PrincipalActivity principal = Telefone.abrirAba(1, R.id.tab_imagens_btn_sel_imagens);
		Intent intent = Telefone.tocarEEsperarTela(principal, R.id.tab_imagens_btn_sel_imagens);

		activity = Robolectric.buildActivity(ImagensActivity.class, intent).setup().get();
		grade = (GridView) activity.findViewById(R.id.imagens_gridView);
		shadowOf(Looper.getMainLooper()).idle();
		// The options menu is built by hand; its first item holds the submenu, whose positions 0,
		// 1 and 2 are the actions tested below.
		MenuBuilder opcoes = new MenuBuilder(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, opcoes);
		menu = opcoes.getItem(0).getSubMenu();
	}

	private MenuItem tocarMenu(int posicao) {
		MenuItem item = menu.getItem(posicao);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		return item;
	}

	@Test
	public void backupDaImagemSelecionadaCompactaSoEla() throws Exception {
		// Images are sorted by path, so position 1 is Pictures/b.png, which becomes the only
		// selected image.
		grade.performItemClick(grade.getChildAt(1), 1, 1);
		tocarMenu(0);
		// Waits for the toast naming the ProBackup folder, which the app shows once the zip is
		// written.
		Telefone.esperar(() -> ("Arquivo compactado em " + Sistema.getDiretorioRaizAndroid() + "/ProBackup")
				.equals(ShadowToast.getTextOfLatestToast()));

		// Only the selected image is in the zip, together with its text content.
		assertEquals("{b.png=imagem b}", Telefone.zip());
	}

	@Test
	public void selecionarEDesmarcarTodosTrocamAsImagensEOTitulo() {
		// The same item toggles: the first tap selects every image and retitles it, and the second
		// clears them and restores the title.
		MenuItem item = tocarMenu(1);
		assertEquals("Desmarcar todos", item.getTitle().toString());
		assertEquals("[true, true]", selecao());

		tocarMenu(1);
		assertEquals("Selecionar todos", item.getTitle().toString());
		assertEquals("[false, false]", selecao());
	}

	private static String selecao() {
		StringBuilder texto = new StringBuilder();
		for (ImagensVo imagem : Sistema.imagens) {
			texto.append(texto.length() == 0 ? "[" : ", ").append(imagem.isSelecionado());
		}
		return texto.append(']').toString();
	}

	@Test
	public void avaliarAbreALoja() {
		tocarMenu(2);
		// Only the data of the started Intent is compared, and it must be the store page address.
		assertEquals(Uri.parse("market://developer?id=YOUR_APP_ID"),
				shadowOf(activity).getNextStartedActivity().getData());
	}
}
