/*
 * Checks the images tab backup, which ends with a toast that the tests wait for. Both seeded
 * images must end up in the zip, and the ProBackup/imagens folder must be left empty. One bad path
 * fails the whole backup and leaves no imagens.zip.
 */
package br.com.dranero.backup.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import br.com.dranero.backup.R;
import br.com.dranero.backup.Sistema;
import br.com.dranero.backup.Telefone;
import br.com.dranero.backup.activity.PrincipalActivity;
import br.com.dranero.backup.model.vo.ImagensVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BackupImagensTest {

	private PrincipalActivity activity;

	@Before
	public void abrirAbaImagens() throws Exception {
		Telefone.registrarContatos();
		Telefone.criarArquivo("DCIM/a.jpg", "imagem a");
		Telefone.criarArquivo("Pictures/b.png", "imagem b");
		activity = Telefone.abrirAba(1, R.id.tab_imagens_btn_fazer_backup);
	}

	@Test
	public void backupDaAbaCompactaTodasAsImagensEApagaAsCopias() throws Exception {
		activity.findViewById(R.id.tab_imagens_btn_fazer_backup).performClick();
		// The backup finishes after the click returns, so the test polls for the success toast
		// before reading any file.
		Telefone.esperar(() -> ("Arquivo compactado em " + Sistema.getDiretorioRaizAndroid() + "/ProBackup")
				.equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("{a.jpg=imagem a, b.png=imagem b}", Telefone.zip());
		assertEquals(0, new File(Sistema.getDiretorioRaizAndroid() + "/ProBackup/imagens").list().length);
	}

	@Test
	public void caminhoInvalidoTerminaComErroESemZip() throws Exception {
		// Added to the shared Sistema.imagens list after the tab opened; the path has a space and
		// names no seeded file.
		Sistema.imagens.add(new ImagensVo("file:/DCIM/c d.jpg"));
		activity.findViewById(R.id.tab_imagens_btn_fazer_backup).performClick();
		Telefone.esperar(() -> "Erro ao efetuar o backup".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(new File(Sistema.getDiretorioRaizAndroid() + "/ProBackup/imagens.zip").exists());
	}
}
