/*
 * Holds the contact and image lists that PrincipalActivity fills and the other screens read,
 * together with the file and contact work behind the backups. Every file copy goes through copiar,
 * whether backup copies one file into a folder or zipFileAtPath packs a folder's files.
 * procurarArquivo walks the whole storage through procurar and hands the first match to backup.
 * InsertContacts builds one provider batch in which operation 0 creates the raw contact and each
 * dado row points back to it, so that insert must come first. File methods print I/O errors and do
 * not rethrow them, while InsertContacts rethrows provider errors unchecked.
 */
package br.com.dranero.backup;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import br.com.dranero.backup.model.vo.ContatosVo;
import br.com.dranero.backup.model.vo.ImagensVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Estado compartilhado da app (contatos e imagens carregados na tela principal) e as operacoes de
 * arquivos e contatos usadas pelas telas e tarefas.
 */
public class Sistema {

	/**
	 * PrincipalActivity replaces this with a new list each time it is created, so a screen still
	 * holding the old reference keeps the earlier contents.
	 */
	public static List<ContatosVo> contatos = new ArrayList<ContatosVo>();
	/**
	 * Filled by PrincipalActivity in path order; the selection flags on these objects are what the
	 * image screens set and read back.
	 */
	public static List<ImagensVo> imagens = new ArrayList<ImagensVo>();
	/**
	 * A tela principal, usada para os dialogs e textos das threads de XML.
	 */
	public static Context context;

	/**
	 * Raiz do armazenamento do aparelho.
	 */
	public static String getDiretorioRaizAndroid() {
		// Every path in the app, the ProBackup folder included, is built by appending to this
		// absolute path.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Copia o arquivo para dentro da pasta, com o mesmo nome.
	 * @param origem - File - arquivo a copiar
	 * @param pasta - String - pasta de destino
	 */
	public static void backup(File origem, String pasta) {
		// FileOutputStream truncates an existing file of the same name, so a later backup
		// overwrites the earlier one; both streams close even when copiar throws.
		try (InputStream in = new FileInputStream(origem);
				OutputStream out = new FileOutputStream(new File(pasta, origem.getName()))) {
			copiar(in, out);
		} catch (IOException e) {
			// The failure is only printed, so the caller cannot tell whether the copy happened,
			// and a partly written file may remain.
			e.printStackTrace();
		}
	}

	/**
	 * Compacta os arquivos da pasta num arquivo zip.
	 * @param pasta - String - pasta com os arquivos
	 * @param arquivoZip - String - caminho do zip gerado
	 */
	public static void zipFileAtPath(String pasta, String arquivoZip) {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(arquivoZip))) {
			// listFiles returns null when the folder is missing or unreadable, and the loop
			// condition then adds no entries.
			File[] arquivos = new File(pasta).listFiles();
			for (int i = 0; arquivos != null && i < arquivos.length; i++) {
				// Entries take only the file name, so the zip is flat; their order is whatever
				// listFiles returns.
				zip.putNextEntry(new ZipEntry(arquivos[i].getName()));
				try (InputStream in = new FileInputStream(arquivos[i])) {
					copiar(in, zip);
				}
				zip.closeEntry();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Apaga os arquivos da pasta; a pasta fica.
	 */
	public static void deletarArquivos(String pasta) {
		File[] arquivos = new File(pasta).listFiles();
		for (int i = 0; arquivos != null && i < arquivos.length; i++) {
			// The result of delete is ignored; File.delete fails on a non-empty subfolder, so only
			// files and empty subfolders are removed.
			arquivos[i].delete();
		}
	}

	/**
	 * Procura o arquivo com esse nome em todo o armazenamento e copia o primeiro encontrado para
	 * /ProBackup/.
	 */
	public static void procurarArquivo(String nome) {
		// The target is worked out first so procurar can skip it; otherwise a copy left in
		// ProBackup by an earlier run could be returned as the source and copied onto itself.
		File destino = new File(getDiretorioRaizAndroid() + "/ProBackup/" + nome);
		File achado = procurar(new File(getDiretorioRaizAndroid()), nome, destino);
		if (achado != null) {
			// getParent gives the ProBackup folder and backup keeps the source name, so the copy
			// lands exactly at destino.
			backup(achado, destino.getParent());
		}
	}

	/**
	 * Depth-first search in listFiles order that returns a subfolder's result as soon as it is
	 * non-null. The first match found wins: root/A/x.txt is chosen over root/B/x.txt only when A
	 * is listed before B.
	 */
	private static File procurar(File pasta, String nome, File destino) {
		File[] arquivos = pasta.listFiles();
		for (int i = 0; arquivos != null && i < arquivos.length; i++) {
			File achado = arquivos[i];
			if (achado.isDirectory()) {
				achado = procurar(achado, nome, destino);
			} else if (!achado.getName().equals(nome) || achado.equals(destino)) {
				achado = null;
			}
			if (achado != null) {
				return achado;
			}
		}
		return null;
	}

	/**
	 * Insere o contato nos contatos do aparelho, com todos os seus campos. Um erro do provedor sai
	 * como RuntimeException.
	 */
	public static void InsertContacts(Activity activity, ContatosVo contato) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Operation 0 creates a raw contact with no account type or name, and every Data row below
		// refers to its id through back reference 0.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		// Each call adds at most one Data row, so two phones or two e-mails become separate rows
		// of the same mimetype.
		dado(ops, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, contato.getNome());
		dado(ops, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, contato.getPhone_1(), Phone.TYPE, contato.getPhone_1_tipo());
		dado(ops, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, contato.getPhone_2(), Phone.TYPE, contato.getPhone_2_tipo());
		dado(ops, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, contato.getEmail_1(), Email.TYPE, contato.getEmail_1_tipo());
		dado(ops, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, contato.getEmail_2(), Email.TYPE, contato.getEmail_2_tipo());
		dado(ops, Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, contato.getOrganization(),
				Organization.TITLE, contato.getTitle());
		// All seven address columns go into one row, which is added when any of them is non-empty,
		// the type included.
		dado(ops, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.POBOX, contato.getPoBox(),
				StructuredPostal.STREET, contato.getRua(), StructuredPostal.CITY, contato.getCidade(),
				StructuredPostal.REGION, contato.getEstado(), StructuredPostal.POSTCODE, contato.getCep(),
				StructuredPostal.COUNTRY, contato.getPais(), StructuredPostal.TYPE, contato.getEnderecoTipo());
		try {
			activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			// RemoteException and OperationApplicationException from applyBatch both reach the
			// caller wrapped in this unchecked exception.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Acrescenta uma linha de Data do contato inserido na operacao 0, se algum valor estiver
	 * preenchido.
	 * @param campos - pares coluna, valor
	 */
	private static void dado(List<ContentProviderOperation> ops, String mimetype, String... campos) {
		// When the batch runs, back reference 0 fills RAW_CONTACT_ID with the id produced by
		// operation 0.
		ContentProviderOperation.Builder linha = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, mimetype);
		boolean preenchido = false;
		// campos must have an even length, with each value paired to the column before it; null
		// values are written as null.
		for (int i = 0; i < campos.length; i += 2) {
			linha.withValue(campos[i], campos[i + 1]);
			// Any non-empty value counts, type columns included. {NUMBER, null, TYPE, "2"} still
			// adds a phone row with a null number, while {NUMBER, "", TYPE, null} adds nothing.
			preenchido |= campos[i + 1] != null && campos[i + 1].length() > 0;
		}
		if (preenchido) {
			ops.add(linha.build());
		}
	}

	/**
	 * Streams are left open because the callers own and close them; read returns -1 at the end of
	 * the stream, which ends the loop.
	 */
	private static void copiar(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int lidos;
		while ((lidos = in.read(buffer)) > 0) {
			out.write(buffer, 0, lidos);
		}
	}
}
