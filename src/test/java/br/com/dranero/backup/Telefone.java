/*
 * Plays the device side for Robolectric runs. It registers a contacts provider, inserts raw
 * contacts with their Data rows, writes files under the storage root and reads back what the app
 * produced. esperar drives the main looper until a condition holds, because the app's results
 * appear only after queued work runs. abrirAba and tocarEEsperarTela chain together: the first
 * opens the main screen on a tab, and the second taps a button and captures the Intent it starts.
 * The readers return sorted plain text, so assertions can compare whole strings.
 */
package br.com.dranero.backup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import br.com.dranero.backup.activity.PrincipalActivity;

import com.android.providers.contacts.ContactsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * O lado do aparelho nos testes e no exemplo de inicio: o provedor de contatos e os arquivos do
 * armazenamento.
 */
public class Telefone {

	/**
	 * Registra um provedor de contatos novo, vazio.
	 */
	public static void registrarContatos() {
		// Called before any contact is added; each call sets up a new provider instance for the
		// contacts authority.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
	}

	/**
	 * Insere um contato com telefone, e-mail, empresa e rua (os nulos ficam de fora).
	 */
	public static void adicionarContato(String nome, String fone, String email, String empresa, String rua) {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues raw = new ContentValues();
		raw.putNull(ContactsContract.RawContacts.ACCOUNT_TYPE);
		// The insert returns the new raw contact's URI, whose last path segment is its id; a
		// segment of 3 gives id 3.
		long id = Long.parseLong(cr.insert(ContactsContract.RawContacts.CONTENT_URI, raw).getLastPathSegment());
		dado(cr, id, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, nome);
		dado(cr, id, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, fone, Phone.TYPE, String.valueOf(Phone.TYPE_MOBILE));
		dado(cr, id, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, email, Email.TYPE, String.valueOf(Email.TYPE_WORK));
		dado(cr, id, Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, empresa, Organization.TITLE, "Gerente");
		dado(cr, id, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.STREET, rua, StructuredPostal.CITY,
				"Recife", StructuredPostal.TYPE, String.valueOf(StructuredPostal.TYPE_HOME));
	}

	private static void dado(ContentResolver cr, long id, String mimetype, String... campos) {
		// A null first value skips the whole row: with rua null no address is written, even though
		// the city is always given.
		if (campos[1] == null) {
			return;
		}
		ContentValues valores = new ContentValues();
		valores.put(ContactsContract.Data.RAW_CONTACT_ID, id);
		valores.put(ContactsContract.Data.MIMETYPE, mimetype);
		// The remaining arguments are column-value pairs, written as given.
		for (int i = 0; i < campos.length; i += 2) {
			valores.put(campos[i], campos[i + 1]);
		}
		cr.insert(ContactsContract.Data.CONTENT_URI, valores);
	}

	/**
	 * Grava um arquivo no armazenamento, no caminho relativo a raiz.
	 */
	public static File criarArquivo(String caminho, String conteudo) throws IOException {
		File arquivo = new File(Sistema.getDiretorioRaizAndroid(), caminho);
		// Missing parent folders are created, so callers can pass nested paths such as
		// DCIM/Camera/x.jpg.
		arquivo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(arquivo)) {
			out.write(conteudo.getBytes("UTF-8"));
		}
		return arquivo;
	}

	/**
	 * Abre a tela principal na aba (0 Contatos, 1 Imagens) e espera a view com esse id.
	 */
	public static PrincipalActivity abrirAba(int aba, final int id) throws InterruptedException {
		final PrincipalActivity activity = Robolectric.setupActivity(PrincipalActivity.class);
		// Selecting the navigation item switches to that tab, whose fragment then creates the view
		// being awaited.
		activity.getSupportActionBar().setSelectedNavigationItem(aba);
		esperar(() -> activity.findViewById(id) != null);
		return activity;
	}

	/**
	 * Toca o botao e espera a tela que ele abre.
	 */
	public static Intent tocarEEsperarTela(Activity activity, int botao) throws InterruptedException {
		activity.findViewById(botao).performClick();
		// peek leaves the Intent queued, so getNextStartedActivity can still return it below.
		esperar(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Roda a fila da tela ate a condicao valer (as threads e tarefas da app trabalham em segundo
	 * plano).
	 */
	public static void esperar(BooleanSupplier condicao) throws InterruptedException {
		// Runs at most 500 rounds, each advancing the main looper by 100 ms and sleeping 10 ms of
		// real time. Background work therefore gets about five real seconds before the final
		// check.
		for (int i = 0; i < 500 && !condicao.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		// The condition is tested once more so that success in the last round still passes.
		if (!condicao.getAsBoolean()) {
			throw new AssertionError("condicao nao atingida");
		}
	}

	/**
	 * As entradas de ProBackup/imagens.zip, cada uma com o seu conteudo.
	 */
	public static String zip() throws IOException {
		// TreeMap sorts the entries by name, so the text is the same whatever order the zip holds
		// them in.
		Map<String, String> entradas = new TreeMap<String, String>();
		try (ZipInputStream zip = new ZipInputStream(
				new FileInputStream(Sistema.getDiretorioRaizAndroid() + "/ProBackup/imagens.zip"))) {
			for (ZipEntry entrada; (entrada = zip.getNextEntry()) != null;) {
				// readAllBytes on a ZipInputStream reads only the current entry's data.
				entradas.put(entrada.getName(), new String(zip.readAllBytes(), "UTF-8"));
			}
		}
		return entradas.toString();
	}

	/**
	 * Os contatos do provedor, um texto por contato: nome e seus dados.
	 */
	public static String contatos() {
		StringBuilder texto = new StringBuilder();
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		// Ordering by contact and then by mimetype keeps each contact's rows together.
		android.database.Cursor cur = cr.query(ContactsContract.Data.CONTENT_URI, null, null, null,
				ContactsContract.Data.CONTACT_ID + ", " + ContactsContract.Data.MIMETYPE);
		while (cur.moveToNext()) {
			// Only the part of the mimetype after its last slash is kept.
			texto.append(cur.getString(cur.getColumnIndex(ContactsContract.Data.MIMETYPE)).replaceAll(".*/", ""));
			// The Data value columns are named data1 to data10, and only non-null values are
			// appended.
			for (int i = 1; i <= 10; i++) {
				String valor = cur.getString(cur.getColumnIndex("data" + i));
				if (valor != null) {
					texto.append(' ').append(valor);
				}
			}
			texto.append('\n');
		}
		cur.close();
		return texto.toString();
	}
}
