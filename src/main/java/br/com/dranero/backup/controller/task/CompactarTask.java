/*
 * Compresses the folder at sourcePath into toLocation while a non-cancelable loading dialog with a
 * looping animation is shown. onPreExecute builds and shows the dialog on the UI thread,
 * doInBackground makes the zip call off it, and onPostExecute dismisses the dialog, then either
 * deletes sourcePath and shows a toast naming the ProBackup folder, or shows an error toast.
 */
package br.com.dranero.backup.controller.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dranero.backup.R;
import br.com.dranero.backup.Sistema;

public class CompactarTask extends AsyncTask<String, String, Boolean>{
	private Dialog dialog;
	private Context context;
	private Activity activity;
	private String sourcePath;
	private String toLocation;

	public CompactarTask(Context context, Activity activity, String sourcePath,	String toLocation) {
		super();
		this.context = context;
		this.activity = activity;
		this.sourcePath = sourcePath;
		this.toLocation = toLocation;
	}

	protected void onPreExecute() {
		dialog = new Dialog(context);
		dialog.getWindow();
		dialog.setCancelable(false);
		// requestWindowFeature has to come before setContentView; Android rejects it once content
		// is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_loading);

		// Mensagem
		TextView textView = (TextView) dialog.findViewById(R.id.dialog_loading_mensagem);
		textView.setText(context.getResources().getString(R.string.compactando));

		// Imagem
		ImageView img = (ImageView) dialog.findViewById(R.id.dialog_loading_img_carregando);
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.refresh);
		// Repeating without end keeps the image turning until the dialog is dismissed.
		anim.setRepeatCount(Animation.INFINITE);
		img.startAnimation(anim);

		dialog.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// A slash is added to sourcePath, so "/sdcard/x" is passed as "/sdcard/x/".
		Sistema.zipFileAtPath(sourcePath+"/", toLocation);
		return true;
	}

	protected void onPostExecute(Boolean result) {
		// Fecha o Dialog
		try	{
			// Any exception from dismissing is swallowed, so the toast below still shows.
			if (this.dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		} catch (Exception e) {

		}

		if (result){
			// Files under sourcePath are deleted only in the true branch, after the zip call has
			// returned.
			Sistema.deletarArquivos(sourcePath);
			Toast.makeText(context, context.getResources().getString(R.string.arquivo_compactado) + " " + Sistema.getDiretorioRaizAndroid() + "/ProBackup",
										Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(context, context.getResources().getString(R.string.erro_compactar),
					Toast.LENGTH_SHORT).show();
		}
	}
}
