/*
 * Shows one message passed in by intent. When OK is pressed, depending on the message type, it
 * either closes or e-mails the contacts backup, and a banner ad is added to the layout. init
 * stores the intent lists and onClick reads the type again, so both depend on those extras.
 */
package br.com.dranero.backup.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.dranero.backup.R;
import br.com.dranero.backup.Sistema;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class MensagemActivity extends SherlockActivity implements
		View.OnClickListener {

	private ArrayList<String> mensagens;
	private ArrayList<String> tipo;
	private TextView lblMensagem;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mensagem);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		init();

		// The banner is built in code and added to the mensagem_layout_propaganda container before
		// its request is loaded.
		adView = new AdView(this);
	    LinearLayout layoutPrincipal = (LinearLayout) findViewById(R.id.mensagem_layout_propaganda);
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId("YOUR_AD_UNIT_ID");

		AdRequest adRequest = new AdRequest.Builder().build();
	    
	    layoutPrincipal.addView(adView, params);

	    adView.loadAd(adRequest);

	}

	private void init() {

		Bundle params = getIntent().getExtras();
		if (params != null) {
			// The caller must supply both lists with at least one entry; only the first entry of
			// each is used.
			this.mensagens = params.getStringArrayList("MENSAGENS");
			this.tipo = params.getStringArrayList("TIPO");

		}

		lblMensagem = (TextView) findViewById(R.id.mensagem_lbl_msg);
		Button btnOk = (Button) findViewById(R.id.mensagem_btnOk);
		btnOk.setOnClickListener(this);

		lblMensagem.setText(mensagens.get(0));
		// For type E the button keeps its layout text; any other type relabels it OK.
		if (!tipo.get(0).equalsIgnoreCase("E")) {
			btnOk.setText(getResources().getString(R.string.ok));
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mensagem_btnOk:
			// Type E attaches ProBackup/CONTATO.XML under the Android root and leaves the screen
			// open; other types close it.
			if (tipo.get(0).equalsIgnoreCase("E")) {
				sendEmail(MensagemActivity.this,Sistema.getDiretorioRaizAndroid()+"/ProBackup/CONTATO.XML");	
			} else {
				finish();
			}
			break;
		}

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == android.R.id.home) {
			// app icon in action bar clicked
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds a send intent with an empty recipient, the backup_contatos subject and the file
	 * attached as a file URI. The user picks the app through a chooser; any failure is printed and
	 * not rethrown.
	 */
	public static void sendEmail(Activity activity, String file) {

		try {
			String emailId = "";
			String subject = activity.getResources().getString(
					R.string.backup_contatos);
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { emailId });
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					subject);
			sharingIntent.setType("text/html");
			sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			sharingIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(file)));

			activity.startActivity(Intent.createChooser(sharingIntent, ""));

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error in SendImageInEmail==>" + e.toString());
		}

	}

}
