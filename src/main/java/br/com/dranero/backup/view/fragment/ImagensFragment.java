package br.com.dranero.backup.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dranero.backup.R;
import br.com.dranero.backup.Sistema;
import br.com.dranero.backup.activity.ImagensActivity;
import br.com.dranero.backup.controller.task.CompactarTask;
import br.com.dranero.backup.model.vo.ImagensVo;
import br.com.dranero.backup.util.Util;

import com.actionbarsherlock.app.SherlockFragment;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * Tab with the image backup action: copies every image into ProBackup/imagens, then zips the
 * folder.
 */
public class ImagensFragment extends SherlockFragment implements View.OnClickListener {

	private View v;
	private Button btnFazerBackUp, btnSelImagens;
	private TextView lblTotalImagens;
	private List<ImagensVo> imagens;

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return init(inflater, container, savedInstanceState);
	}
	
	/**
	 * Metodo responsavel por inicalizar a view do Fragment
	 * @param inflater - LayoutInflater - inflater
	 * @param group    - ViewGroup      - vieGroup
	 * @param savedInstanceState - Bundle - savedInstanceState   - Objeto Bundle que possui as informacoes do estado da app
	 * @return View - v
	 */
	private View init(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		v = inflater.inflate(R.layout.tab_imagens, group, false);
		
		btnFazerBackUp = (Button) v.findViewById(R.id.tab_imagens_btn_fazer_backup);
		btnSelImagens = (Button) v.findViewById(R.id.tab_imagens_btn_sel_imagens);
		lblTotalImagens = (TextView) v.findViewById(R.id.tab_imagens_lbl_total_imagens);
		
		btnFazerBackUp.setOnClickListener(this);
		btnSelImagens.setOnClickListener(this);
		
		imagens = Sistema.imagens;
		lblTotalImagens.setText(imagens.size() + " " + getResources().getString(R.string.imagens_encontradas));
		
		return v;
	}
	
	/**
	 * Metodo responsavel por realizar o  clique do botao, se for o botao Fazer BackUp sera executada a
	 * BackUpTask, se for o botao de imagens "Selecionar Imagens", sera caraegada
	 * a Activity que possui a lista com todas as imagens que foram recuperadas no armazenamento
	 */
	public void onClick(View v) {
		if(v.getId() == R.id.tab_imagens_btn_fazer_backup){
			// Passes the list captured when the view was created, not a fresh read of
			// Sistema.imagens.
			new BackUpTask(getActivity(), getActivity(), imagens).execute();
		}else if(v.getId() == R.id.tab_imagens_btn_sel_imagens){
			Intent intent = new Intent(getActivity().getApplicationContext(), ImagensActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Classe que estende de AsyncTask que é responsavel por executar o backup das imagens armazenadas,
	 * ela sera executada em segundo plano e a GUI nao sera bloqueada.
	 */
	private class BackUpTask extends AsyncTask<String, String, Boolean>{

		/**
		 * Variavel que representa a Caixa de Dialogo
		 */
		private Dialog dialog;
		/**
		 * Variavel na forma de Activity que representa a Activity que esta executando a interface de contatos/imagens
		 */
		private Activity activity;
		/**
		 * Variavel que representa o contexto da Classe
		 */
		private Context context;
		/**
		 * Variavel de uma lista do tipo List de ImagensVo, que possui a referencia para todas as imagens ja encontradas
		 */
		private List<ImagensVo> imagens;
		/**
		 * Variavel do tipo TextView que exibe o progresso atual
		 */
		private TextView lblProgress;
		
		private ProgressBar progressBar;
		
		/**
		 * Variavel j representa um contador
		 */
		private int j;
		
		/**
		 * Construtor padrao da classe, recebe como parametro a activity, o contexto da app e a lista de imagens
		 * @param activity - Activity - Activity
		 * @param context - Context - Contexto da aplicacao
		 * @param imagens  - List - Lista de imagens
		 */
		public BackUpTask(Activity activity, Context context , List<ImagensVo> imagens){
			this.activity = activity;
			this.context = context;
			this.imagens = imagens;
		}
		
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {			
			dialog = new Dialog(context);
			dialog.getWindow();
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_progress);
			
			lblProgress = (TextView) dialog.findViewById(R.id.dialog_progress_lbl_count);
			TextView lblTotal = (TextView) dialog.findViewById(R.id.dialog_progress_lbl_total);
			TextView lblTitle = (TextView) dialog.findViewById(R.id.dialog_progress_lbl_mensagem);
			
			progressBar = (ProgressBar) dialog.findViewById(R.id.dialog_progress_bar);
			// With an empty list the maximum is 0 and the loop below never runs. If the folder is
			// created, the task still reports success.
			progressBar.setMax(imagens.size());
			progressBar.setProgress(0);
			lblTitle.setText(getResources().getString(R.string.efetuando_backup));
			lblTotal.setText(imagens.size() + "");
			lblProgress.setText(progressBar.getProgress() + "");
			dialog.show();

		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			// If the folder cannot be created, nothing is copied and the task fails.
			if(Util.createDirIfNotExists(Sistema.getDiretorioRaizAndroid() + "/ProBackup/imagens/")){
				for(j = 0; j < imagens.size(); j++){
					// The Runnable shows the value j had when it was posted; the loop goes on meanwhile.
					final int atual = j;
					activity.runOnUiThread(new Runnable() {						
						public void run() {
							// Progress is set before item j is copied, so it counts items started,
							// not finished.
							progressBar.setProgress(atual);
							lblProgress.setText(atual + "");
						}
					});
					File sourceFile;
					String path = imagens.get(j).getPath();
					try {
						sourceFile = new File(new URI(path));
						Sistema.backup(sourceFile, Sistema.getDiretorioRaizAndroid() + "/ProBackup/imagens/");
					} catch (URISyntaxException e) {
						e.printStackTrace();
						// One malformed path stops the backup. Files already copied stay in the
						// folder.
						return false;
					}
				}
			}else{
				return false;
			}
			
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// Dismissing can fail if the activity is gone. The failure is swallowed so the toast
			// still runs.
			try {
				if(dialog != null){
					if(dialog.isShowing()){
						dialog.dismiss();
					}
				}
				dialog = null;
			} catch (Exception e) {
				// ignorado
			}
			
			if(result){
				Toast.makeText(getActivity(), getResources().getString(R.string.backup_efetuado_sucesso), Toast.LENGTH_SHORT).show();
				// Zipping starts only after every copy succeeded, writing ProBackup/imagens.zip
				// from the same folder.
				new CompactarTask(getActivity(), getActivity(), Sistema.getDiretorioRaizAndroid() + "/ProBackup/imagens", Sistema.getDiretorioRaizAndroid() + "/ProBackup/imagens.zip").execute();
			}else{
				Toast.makeText(getActivity(), getResources().getString(R.string.erro_efetuar_backup), Toast.LENGTH_SHORT).show();
			}
		}
	}//end BackUpTask	
}
