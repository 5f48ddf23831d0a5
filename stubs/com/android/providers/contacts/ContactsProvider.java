package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which the host has
 * not. An in-memory SQLite database answers only the calls the app makes: the Contacts list, Data
 * rows (with contact_id) and inserts of RawContacts and Data, also through applyBatch with back
 * references. Each raw contact is its own contact. Registered by the start example and the tests,
 * never by the app's manifest.
 */
public class ContactsProvider extends ContentProvider {

	private static final int CONTACTS = 1;
	private static final int RAW_CONTACTS = 2;
	private static final int DATA = 3;

	private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		URIS.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
		URIS.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
		URIS.addURI(ContactsContract.AUTHORITY, "data", DATA);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// The in-memory database starts empty on each onCreate, unlike the platform provider,
		// which keeps stored contacts.
		db = SQLiteDatabase.create(null);
		StringBuilder colunas = new StringBuilder();
		for (int i = 1; i <= 15; i++) {
			colunas.append(", data").append(i);
		}
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type, account_name)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype"
				+ colunas + ")");
		db.execSQL("CREATE VIEW contacts AS SELECT r._id AS _id, (SELECT d.data1 FROM data d"
				+ " WHERE d.raw_contact_id = r._id AND d.mimetype = '"
				+ ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
				+ "') AS display_name FROM raw_contacts r");
		db.execSQL("CREATE VIEW view_data AS SELECT *, raw_contact_id AS contact_id FROM data");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(tabela(uri, "view_data"));
		return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insertOrThrow(tabela(uri, "data"), null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	private static String tabela(Uri uri, String data) {
		switch (URIS.match(uri)) {
		case CONTACTS:
			return "contacts";
		case RAW_CONTACTS:
			return "raw_contacts";
		case DATA:
			return data;
		default:
			throw new IllegalArgumentException("URI sem suporte: " + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Update here and delete below always throw, unlike the platform contacts provider, which
		// supports both.
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		// Gives no MIME type for any URI, unlike the platform provider, which returns the contact
		// and data types.
		return null;
	}
}
