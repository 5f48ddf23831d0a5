/*
 * Helpers that open a web address from an activity and that create or check folders and files by
 * path.
 */
package br.com.dranero.backup.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Utilitarios de arquivos e do navegador.
 */
public class Util {

	/**
	 * Abre o endereco no navegador.
	 */
	public static void openBrowser(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Cria a pasta, com as pastas acima dela, quando ainda nao existe.
	 * @return true se a pasta existe no fim
	 */
	public static boolean createDirIfNotExists(String caminho) {
		File pasta = new File(caminho);
		// isDirectory short-circuits for an existing folder; if a plain file already sits at the
		// path, mkdirs fails and false is returned.
		return pasta.isDirectory() || pasta.mkdirs();
	}

	public static boolean fileExists(String caminho) {
		return new File(caminho).exists();
	}
}
