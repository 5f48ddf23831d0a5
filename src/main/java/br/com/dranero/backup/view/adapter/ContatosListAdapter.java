/*
 * Feeds a list with contact rows. getView reuses or inflates a row and shows a letter header at
 * position 0 and at each position in divisores. It fills in the name, the first available phone
 * and the photo, and ties the checkbox to the contact's selection flag. Photos are found through
 * the contacts provider. getPositionForSection maps an index letter to the first contact whose
 * name starts with it, so the list can jump there.
 */
package br.com.dranero.backup.view.adapter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import br.com.dranero.backup.R;
import br.com.dranero.backup.Sistema;
import br.com.dranero.backup.model.vo.ContatosVo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ContatosListAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List<ContatosVo> contatos;
	private ArrayList<Integer> divisores;
	private int selectedPosition = 0;

	/**
	 * The lists are kept as given. divisores is read for every row after position 0, so it must
	 * not be null by then.
	 */
	public ContatosListAdapter(Context context, List<ContatosVo> contatos, ArrayList<Integer> divisores) {
		this.context = context;
		this.contatos = contatos;
		this.divisores = divisores;
	}
	

	/**
	 * A null contact list counts as empty, but getItem and getView still need a non-null list.
	 */
	public int getCount() {
		return (contatos != null ? contatos.size() : 0);
	}

	public Object getItem(int location) {
		return contatos.get(location);
	}

	/**
	 * The row position doubles as its id, so ids follow positions when the list changes.
	 */
	public long getItemId(int location) {
		return location;
	}

	@SuppressLint("DefaultLocale")
	public View getView(final int location, View convertView, ViewGroup parent) {
		View currentView = convertView;
		ContatosVo contato = contatos.get(location);
		
		
		// Rows are recycled, so every branch below sets or hides each field on each call;
		// otherwise a previous contact's header or phone would show.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			currentView = mInflater.inflate(R.layout.row_list_contatos, null);
		}
		
		LinearLayout layout = (LinearLayout) currentView.findViewById(R.id.row_list_contato_layout_letra);
		TextView lblLetra = (TextView) currentView.findViewById(R.id.row_list_contato_lbl_letra);
		
		// Exibe o cabecalho com a letra no primeiro item e nas posicoes divisoras
		if (location == 0) {
			layout.setVisibility(View.VISIBLE);
			// The header uses the name's first char as stored, not uppercased; an empty name
			// throws StringIndexOutOfBoundsException.
			lblLetra.setText(contato.getNome().substring(0, 1));
		} else {
			if(divisores.contains(location)){
				layout.setVisibility(View.VISIBLE);
				lblLetra.setText(contato.getNome().substring(0, 1));
			}else{
				layout.setVisibility(View.GONE);
			}
		}
		
		TextView lblNomeContato = (TextView) currentView.findViewById(R.id.row_list_contato_nome);
		lblNomeContato.setText(contato.getNome());
		
		TextView lblPhoneContato = (TextView) currentView.findViewById(R.id.row_list_contato_phone);
		// Phone 1 wins over phone 2; with neither, the label is hidden.
		if(contato.getPhone_1() != null){
			lblPhoneContato.setText(contato.getPhone_1());
			lblPhoneContato.setVisibility(View.VISIBLE);
		}else if(contato.getPhone_2() != null){
			lblPhoneContato.setText(contato.getPhone_2());
			lblPhoneContato.setVisibility(View.VISIBLE);
		}else{
			lblPhoneContato.setVisibility(View.GONE);
		}
		
		// When the name equals the shown phone text, ignoring case, the phone line is hidden so
		// the same text is not shown twice.
		if(contato.getNome().equalsIgnoreCase(lblPhoneContato.getText().toString())){
			lblPhoneContato.setVisibility(View.GONE);
		}
		
		ImageView myImageView = (ImageView) currentView.findViewById(R.id.row_list_contato_img);
		
		final CheckBox chkBox = (CheckBox) currentView.findViewById(R.id.row_list_contato_chk);
		chkBox.setChecked(contato.isSelecionado());
		chkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Writes to the shared Sistema.contatos, not to this adapter's list, at the row's
				// position. Both lists must hold the same contacts in the same order for the right
				// one to change.
				Sistema.contatos.get(location).setSelecionado(chkBox.isChecked());
			}
		});
		
		// Each bound row runs a provider query here.
		Uri u = getContactImage(contato.getId());
		if (u != null) {
			myImageView.setImageURI(u);
		} else {
			myImageView.setImageResource(R.drawable.ic_contact_picture);
		}

		return currentView;
	}

	/**
	 * Returns Contacts.CONTENT_URI/<id>/photo only when the provider has a Data row of the photo
	 * MIME type for that contact, e.g. id 42 gives .../42/photo. No row, a null cursor or any
	 * exception gives null, and getView then shows the default picture.
	 */
	public Uri getContactImage(long id) {
		try {
			ContentResolver cr = context.getContentResolver();
			Cursor cur = cr.query(
					ContactsContract.Data.CONTENT_URI,
					null, // columns to return
					ContactsContract.Data.CONTACT_ID + "=" + id + " AND "
							+ ContactsContract.Data.MIMETYPE + "='"
							+ ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", // WHERE
					null, // args
					null); // order
			if (cur == null) {
				return null;
			}
			// The cursor only proves a photo exists, so it is closed on both paths before the URI
			// is built.
			try {
				if (!cur.moveToFirst()) {
					return null;
				}
			} finally {
				cur.close();
			}
			Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
			Uri photo = Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
			return photo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the raw photo bytes from the contact's photo directory and returns null for a null
	 * cursor, no row or a null blob. The stream wraps the byte array, so it stays readable after
	 * the cursor closes.
	 */
	@SuppressLint("InlinedApi")
	public InputStream openPhoto(long contactId) {
		Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
		Cursor cursor = context.getContentResolver().query(photoUri, new String[] { ContactsContract.Contacts.Photo.PHOTO }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				byte[] data = cursor.getBlob(0);
				if (data != null) {
					return new ByteArrayInputStream(data);
				}

			}
		} finally {
			cursor.close();
		}
		return null;
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	/**
	 * Inflates a new row layout on each call and reads the checkbox of that new view, which is not
	 * a row shown by getView.
	 */
	public boolean isChecked(){
		CheckBox chkBox = (CheckBox) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_list_contatos, null).findViewById(R.id.row_list_contato_chk);
		return chkBox.isChecked();
	}
	
	/**
	 * Likewise sets the checkbox of a newly inflated row only.
	 */
	public void setChecked(boolean checked){
		CheckBox chkBox = (CheckBox) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_list_contatos, null).findViewById(R.id.row_list_contato_chk);
		chkBox.setChecked(checked);
	}
	
	/**
	 * sectionIndex is compared as a char code with each name's uppercased first letter, e.g. 'C'
	 * over names [ana, Carlos] skips ANA and returns 1. The else below pairs with the if, so '#'
	 * skips the scan.
	 */
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int sectionIndex) {
		// '#' volta ao inicio da lista
		if(sectionIndex != '#')
		for (int i = 0; i < contatos.size(); i++) {
			String l = contatos.get(i).getNome();
			char firstChar = l.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}else{
			return 0;
		}
		// Reached when no name starts with that letter, or the list is empty.
		return -1;

	}

	/**
	 * Every position maps to section 0.
	 */
	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * No section labels are supplied.
	 */
	public Object[] getSections() {
		return null;
	}

}
