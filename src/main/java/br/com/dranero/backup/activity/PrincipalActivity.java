/*
 * Loads the device's contacts and images into Sistema's shared lists before anything is shown,
 * then builds two action bar tabs. Each tab's listener swaps a fresh fragment into the content
 * area. Contacts come from one query over Contacts sorted by display name, plus one Data query per
 * contact and kind through lerDados; linha then picks a row or an all-null row. Images come from a
 * recursive, sorted walk of the storage root that skips ProBackup. Sistema.context is set to this
 * activity, so later code using it refers to the most recently created main screen.
 */
package br.com.dranero.backup.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import br.com.dranero.backup.R;
import br.com.dranero.backup.Sistema;
import br.com.dranero.backup.model.vo.ContatosVo;
import br.com.dranero.backup.model.vo.ImagensVo;
import br.com.dranero.backup.util.Util;
import br.com.dranero.backup.view.fragment.ContatosFragment;
import br.com.dranero.backup.view.fragment.ImagensFragment;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tela inicial: carrega os contatos e as imagens do aparelho em Sistema e mostra as abas Contatos e
 * Imagens.
 */
public class PrincipalActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Sistema.context = this;

		// Pasta onde os backups sao gravados
		Util.createDirIfNotExists(Sistema.getDiretorioRaizAndroid() + "/ProBackup/");

		carregarContatos();
		// A new list each time, because carregarImagens only appends and every level of its
		// recursion shares this list.
		Sistema.imagens = new ArrayList<ImagensVo>();
		carregarImagens(new File(Sistema.getDiretorioRaizAndroid()));

		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Adding the first tab selects it, which runs onTabSelected and shows the contacts
		// fragment before any tap.
		actionBar.addTab(actionBar.newTab().setText(R.string.contatos)
				.setTabListener(new AbaListener(ContatosFragment.class)));
		actionBar.addTab(actionBar.newTab().setText(R.string.imagens)
				.setTabListener(new AbaListener(ImagensFragment.class)));
	}

	/**
	 * Le os contatos do aparelho, em ordem de nome, com telefones, e-mails, empresa e endereco.
	 */
	private void carregarContatos() {
		Sistema.contatos = new ArrayList<ContatosVo>();
		ContentResolver cr = getContentResolver();
		// Only the id and the name are projected, in that order, so column 0 is the id and column
		// 1 the name below.
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME },
				null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
		// A null cursor leaves Sistema.contatos as the empty list just created.
		if (cur == null) {
			return;
		}
		try {
			while (cur.moveToNext()) {
				long id = cur.getLong(0);
				List<String[]> fones = lerDados(cr, id, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, Phone.TYPE);
				List<String[]> emails = lerDados(cr, id, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, Email.TYPE);
				// Only the first two phones and e-mails are kept; a contact with a single phone
				// gets f2 = {null, null}.
				String[] f1 = linha(fones, 0, 2), f2 = linha(fones, 1, 2);
				String[] e1 = linha(emails, 0, 2), e2 = linha(emails, 1, 2);
				String[] org = linha(lerDados(cr, id, Organization.CONTENT_ITEM_TYPE, Organization.COMPANY,
						Organization.TITLE), 0, 2);
				String[] end = linha(lerDados(cr, id, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.POBOX,
						StructuredPostal.STREET, StructuredPostal.CITY, StructuredPostal.REGION,
						StructuredPostal.POSTCODE, StructuredPostal.COUNTRY, StructuredPostal.TYPE), 0, 7);
				// Every contact is added even with no phone, e-mail, company or address, and those
				// fields are then null.
				Sistema.contatos.add(new ContatosVo(id, cur.getString(1), null, f1[0], f1[1], f2[0], f2[1],
						e1[0], e1[1], e2[0], e2[1], org[0], org[1], end[0], end[1], end[2], end[3], end[4],
						end[5], end[6]));
			}
		} finally {
			cur.close();
		}
	}

	/**
	 * Le as colunas pedidas das linhas de Data do contato com esse mimetype.
	 */
	private List<String[]> lerDados(ContentResolver cr, long id, String mimetype, String... colunas) {
		List<String[]> linhas = new ArrayList<String[]>();
		// The selection arguments bind the id and the mimetype, so each call returns one kind of
		// Data row for one contact, in provider order.
		Cursor cur = cr.query(ContactsContract.Data.CONTENT_URI, colunas,
				ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
				new String[] { String.valueOf(id), mimetype }, null);
		if (cur == null) {
			return linhas;
		}
		try {
			while (cur.moveToNext()) {
				String[] valores = new String[colunas.length];
				for (int i = 0; i < colunas.length; i++) {
					// Cursor column i is colunas[i], since colunas is the projection.
					valores[i] = cur.getString(i);
				}
				linhas.add(valores);
			}
		} finally {
			cur.close();
		}
		return linhas;
	}

	private static String[] linha(List<String[]> linhas, int posicao, int colunas) {
		// Gives row posicao, or a new array of colunas nulls when there are fewer rows. For one
		// phone row, linha(rows, 1, 2) returns {null, null}.
		return posicao < linhas.size() ? linhas.get(posicao) : new String[colunas];
	}

	/**
	 * Procura as imagens (jpg, jpeg, png) no armazenamento, fora da pasta dos backups.
	 */
	private void carregarImagens(File pasta) {
		File[] arquivos = pasta.listFiles();
		if (arquivos == null) {
			return;
		}
		// Sorting by path keeps the order stable, e.g. DCIM/a.jpg before Pictures/b.png, so grid
		// positions are predictable.
		Arrays.sort(arquivos);
		for (File arquivo : arquivos) {
			String nome = arquivo.getName().toLowerCase();
			if (arquivo.isDirectory()) {
				// Compared without a trailing slash because a child's getPath has none; skipping
				// this folder keeps backed-up copies out of the list.
				if (!arquivo.getPath().equals(Sistema.getDiretorioRaizAndroid() + "/ProBackup")) {
					carregarImagens(arquivo);
				}
			} else if (nome.endsWith(".jpg") || nome.endsWith(".jpeg") || nome.endsWith(".png")) {
				// The name was lower-cased, so .JPG matches as well; the stored text is the file
				// URI, which ImagensListAdapter turns back into a path.
				Sistema.imagens.add(new ImagensVo(arquivo.toURI().toString()));
			}
		}
	}

	/**
	 * Troca o fragment da tela pelo da aba escolhida.
	 */
	private class AbaListener implements ActionBar.TabListener {

		private Class<? extends Fragment> classe;

		public AbaListener(Class<? extends Fragment> classe) {
			this.classe = classe;
		}

		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			// A new fragment is created on every selection, and replace removes the previous one,
			// so the unselect callback has nothing to do.
			ft.replace(android.R.id.content, Fragment.instantiate(PrincipalActivity.this, classe.getName()));
		}

		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}

		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}
	}
}
