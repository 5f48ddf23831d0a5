/*
 * Shows the images in the shared Sistema.imagens list as a grid of checkable rows and backs up the
 * chosen ones. Grid taps and the select-all menu item both write the selection flag into the
 * shared list items, so the list, not the views, holds the selection. The backup action copies the
 * selected items into a new list and hands it to an inner AsyncTask. That task copies each file
 * into ProBackup/imagens under the Android root while a modal dialog counts up, then starts
 * CompactarTask to zip the folder.
 */
package br.com.dranero.backup.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dranero.backup.R;
import br.com.dranero.backup.Sistema;
import br.com.dranero.backup.controller.task.CompactarTask;
import br.com.dranero.backup.model.vo.ImagensVo;
import br.com.dranero.backup.util.Util;
import br.com.dranero.backup.view.adapter.ImagensListAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class ImagensActivity extends SherlockActivity implements
		AdapterView.OnItemClickListener {

	private GridView gridView;
	private ImagensListAdapter adapter;
	/**
	 * Value the select-all toggle writes into every item when not all are selected; true means the
	 * next press selects, false means it clears.
	 */
	private boolean check = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagens);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		gridView = (GridView) findViewById(R.id.imagens_gridView);

		// The adapter gets the shared list itself, not a copy made here.
		adapter = new ImagensListAdapter(this, Sistema.imagens);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// The three actions sit in one untitled submenu shown as the menu icon; their titles serve
		// as their identifiers in onOptionsItemSelected.
		SubMenu sub = menu.addSubMenu("");
		sub.add(getResources().getString(R.string.fazer_backup))
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		sub.add(getResources().getString(R.string.sel_todos)).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		sub.add(getResources().getString(R.string.avaliar)).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		MenuItem subMenu1Item = sub.getItem();
		subMenu1Item.setIcon(R.drawable.menu);
		subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == android.R.id.home) {
			// app icon in action bar clicked
			finish();
		} else if (item.getTitle().toString()
				.equalsIgnoreCase(getResources().getString(R.string.fazer_backup))) {
			fazerBackup();
		} else if (item.getTitle().toString()
				.equalsIgnoreCase(getResources().getString(R.string.sel_todos))||
				item.getTitle().toString()
				.equalsIgnoreCase(getResources().getString(R.string.des_todos))) { 
			
			// Example: with check true and two of three items selected, the else branch selects
			// all three, retitles the item to des_todos and sets check false. The next press finds
			// all selected and clears them. An empty list counts as all selected, so that press
			// only resets the title and the flag.
			if(isAllChecked()){
				for (int i = 0; i < Sistema.imagens.size(); i++) {
					Sistema.imagens.get(i).setSelecionado(false);
				}
				item.setTitle(getResources().getString(R.string.sel_todos));
				check = true;
			}else{
				for (int i = 0; i < Sistema.imagens.size(); i++) {
					Sistema.imagens.get(i).setSelecionado(check);
				}
				if(check){
					item.setTitle(getResources().getString(R.string.des_todos));
					check = false;
				}else{
					item.setTitle(getResources().getString(R.string.sel_todos));
					check = true;
				}
			}
			
			// Only rows that exist as child views are updated, walking child indexes from zero and
			// stopping at the first missing view or checkbox; the list already holds the new
			// state.
			for (int i = 0; i < gridView.getCount(); i++) {
				if(gridView.getChildAt(i)!= null){
					CheckBox cb = (CheckBox) gridView.getChildAt(i).findViewById(R.id.row_list_imagens_chk);
					if(cb==null)break;
					cb.setChecked(Sistema.imagens.get(i).isSelecionado());
				}else{
					break;
				}
			}
		} else if (item.getTitle().toString()
				.equalsIgnoreCase(getResources().getString(R.string.avaliar))) {
			// If no app handles the market URI, startActivity throws and the store page opens in a
			// browser instead.
			try{
				Uri marketUri = Uri
						.parse("market://developer?id=YOUR_APP_ID");
				Intent mi = new Intent(Intent.ACTION_VIEW).setData(marketUri)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
								| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				startActivity(mi);
			}catch(Exception e){
				Util.openBrowser(this, "https://play.google.com/store/apps/details?id=YOUR_APP_ID");
			}
			
		}

		return super.onOptionsItemSelected(item);
	}

	private void fazerBackup() {
		// The task gets a fixed set even if the selection changes while it runs; with nothing
		// selected it still starts with an empty list.
		List<ImagensVo> imagens = new ArrayList<ImagensVo>();
		for (ImagensVo item : Sistema.imagens) {
			if (item.isSelecionado()) {
				imagens.add(item);
			}
		}
		
		new BackUpTask(ImagensActivity.this, ImagensActivity.this, imagens).execute();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CheckBox chkBox = (CheckBox) view
				.findViewById(R.id.row_list_imagens_chk);
		if (chkBox.isChecked()) {
			chkBox.setChecked(false);
		} else {
			chkBox.setChecked(true);

		}
		// The flipped checkbox state is stored in the shared item at the tapped position.
		Sistema.imagens.get(position).setSelecionado(chkBox.isChecked());

	}
	
	private boolean isAllChecked(){
		for (ImagensVo v : Sistema.imagens) {
			if(!v.isSelecionado()){
				return false;
			}
		}
		return true;
	}

	/**
	 * The dialog widgets are created in onPreExecute and reached from the worker only through
	 * runOnUiThread.
	 */
	private class BackUpTask extends AsyncTask<String, String, Boolean> {

		private Activity activity;
		private Context context;
		private Dialog dialog;
		private List<ImagensVo> imagens;
		private ProgressBar progressBar;
		private TextView lblProgress;
		private int j;
		
		public BackUpTask(Activity activity, Context context,
				List<ImagensVo> imagens) {
			this.activity = activity;
			this.context = context;
			this.imagens = imagens;

		}

		/**
		 * The dialog cannot be cancelled, so it stays until onPostExecute dismisses it; the bar's
		 * maximum is the number of selected images.
		 */
		protected void onPreExecute() {
			dialog = new Dialog(context);
			dialog.getWindow();

			dialog.setCancelable(false);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_progress);

			lblProgress = (TextView) dialog
					.findViewById(R.id.dialog_progress_lbl_count);
			TextView lblTotal = (TextView) dialog
					.findViewById(R.id.dialog_progress_lbl_total);
			TextView lblTitle = (TextView) dialog
					.findViewById(R.id.dialog_progress_lbl_mensagem);
			progressBar = (ProgressBar) dialog
					.findViewById(R.id.dialog_progress_bar);
			progressBar.setMax(imagens.size());
			progressBar.setProgress(0);
			lblTitle.setText(getResources().getString(R.string.efetuando_backup));
			lblTotal.setText(imagens.size() + "");
			lblProgress.setText(progressBar.getProgress() + "");
			dialog.show();

		}

		@Override
		protected Boolean doInBackground(String... params) {
					// If the target directory cannot be created, no file is copied and the task
					// reports failure.
					if (Util.createDirIfNotExists(Sistema.getDiretorioRaizAndroid()+"/ProBackup/imagens/")){
						for (j = 0; j < imagens.size(); j++) {
							// The Runnable shows the value j had when it was posted, since the
							// loop goes on while the UI thread updates.
							final int atual = j;
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									progressBar.setProgress(atual);
									lblProgress.setText(atual + "");
								}
							});

							// Each path is parsed as a URI before becoming a File; one malformed
							// path ends the run with false and keeps earlier copies. The count
							// shows the index about to be copied, so three images show 0, 1, 2.
							String path = imagens.get(j).getPath();
							try {
								File sourceLocation = new File(new URI(path));

								Sistema.backup(sourceLocation, Sistema.getDiretorioRaizAndroid()+"/ProBackup/imagens/");
							} catch (URISyntaxException e) {
								e.printStackTrace();
								return false;
							}
						}
						return true;
					} else {
						return false;
					}

		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Errors while dismissing are ignored so the result toast still appears.
			try {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog = null;
			} catch (Exception e) {
			}

			if (result) {
				Toast.makeText(
						context,
						getResources().getString(R.string.backup_efetuado_sucesso),
						Toast.LENGTH_SHORT).show();
				// A second task zips the backup folder into imagens.zip beside it.
				new CompactarTask(context, activity,Sistema.getDiretorioRaizAndroid()+"/ProBackup/imagens", Sistema.getDiretorioRaizAndroid()+"/ProBackup/imagens.zip").execute();
			} else {
				Toast.makeText(context, getResources()
						.getString(R.string.erro_efetuar_backup), Toast.LENGTH_SHORT)
						.show();
			}

		}

	}
}
