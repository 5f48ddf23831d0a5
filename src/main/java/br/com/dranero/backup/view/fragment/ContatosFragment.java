package br.com.dranero.backup.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dranero.backup.R;
import br.com.dranero.backup.Sistema;
import br.com.dranero.backup.activity.ContatosActivity;
import br.com.dranero.backup.controller.thread.ControllerEnviarBase;
import br.com.dranero.backup.controller.thread.ControllerReceberBase;
import br.com.dranero.backup.model.vo.ContatosVo;
import br.com.dranero.backup.util.Util;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab with the contact backup actions. The count shown comes from Sistema.contatos when the view
 * is created.
 */
public class ContatosFragment extends SherlockFragment implements View.OnClickListener {

	private View v;
	private Button btnFazerBackUp, btnRestauraBackUp, btnSelContatos;
	private TextView lblTotalContatos;
	private List<ContatosVo> contatos;
	private static final int REQUEST_CODE_POPULOU = 10;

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
	private View init(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState){
		setHasOptionsMenu(true);
		v = inflater.inflate(R.layout.tab_contatos, group, false);
		
		btnFazerBackUp = (Button) v.findViewById(R.id.tab_contatos_btn_fazer_backup);
		btnRestauraBackUp = (Button) v.findViewById(R.id.tab_contatos_btn_restaurar_backup);
		btnSelContatos = (Button) v.findViewById(R.id.tab_contatos_btn_sel_contatos);
		lblTotalContatos = (TextView) v.findViewById(R.id.tab_contatos_lbl_total_contatos);
		
		btnFazerBackUp.setOnClickListener(this);
		btnRestauraBackUp.setOnClickListener(this);
		btnSelContatos.setOnClickListener(this);
		
		// Keeps the list object present now. restauraBackUpContatos later swaps Sistema.contatos
		// for a new list, which this field and the count label do not follow.
		contatos = Sistema.contatos;
		// E.g. 120 contacts shows "120 " followed by the contatos_encontrados text.
		lblTotalContatos.setText(contatos.size() + " " + getResources().getString(R.string.contatos_encontrados));
		
		return v;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		if(v.getId() == R.id.tab_contatos_btn_fazer_backup){
			backupContatos();
		}
		if(v.getId() == R.id.tab_contatos_btn_restaurar_backup){
			// When the backup file is missing at the fixed path, it is searched for first. The
			// restore runs only if the search leaves it there.
			if(!Util.fileExists(Sistema.getDiretorioRaizAndroid() + "/ProBackup/CONTATO.XML")){
				new BuscarArquivoTask(getActivity(), getActivity(), "CONTATO.XML").execute();
			}else{
				restauraBackUpContatos();
			}
		}
		if(v.getId() == R.id.tab_contatos_btn_sel_contatos){
			Intent intent = new Intent(getActivity().getApplicationContext(), ContatosActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Metodo responsavel por executar o backup dos contatos
	 */
	private void backupContatos(){
			enviar();
	}
	
	
	/**
	 * Metodo responsavel por restaurar os contatos armazenados em um arquivo no sistema
	 */
	private void restauraBackUpContatos(){
		// Sistema.contatos is replaced before receiving starts, so selections made earlier are
		// dropped from the shared list.
		Sistema.contatos = new ArrayList<ContatosVo>();
		receber();
	}
	
	/**
	 * Metodo responsavel por enviar a base atraves do ControllerEnviarBase
	 */
	private void enviar(){
		// sendMessage only queues the message, so this returns before the handler does its work.
		ControllerEnviarBase enviaBaseHandler = new ControllerEnviarBase(getActivity().getApplicationContext(), getActivity());
		Message msgEnviaArquivo = new Message();
		msgEnviaArquivo.what = ControllerEnviarBase.CONECTAR_INICIAR;
		enviaBaseHandler.sendMessage(msgEnviaArquivo);	
	}
	
	/**
	 * Metodo responsavel por receber a base atraves do ControllerReceberBase
	 */
	private void receber(){
		ControllerReceberBase recebeBaseHandler = new ControllerReceberBase(getActivity().getApplicationContext(), getActivity());
		Message msgEnviaArquivo = new Message();
		msgEnviaArquivo.what = ControllerReceberBase.CONECTAR_INICIAR;
		recebeBaseHandler.sendMessage(msgEnviaArquivo);	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
		
	/**
	 * Classe que estende de AsyncTask que é responsavel por verificar se existe o arquivo no diretorio "/ProBackup/"; 
	 * Assim ela sera executada em segundo plano e a GUI nao sera bloqueada.
	 */
	private class BuscarArquivoTask extends AsyncTask<String, String, Boolean>{

		/**
		 * Variavel que representa a Caixa de Dialogo
		 */
		private Dialog dialog;
		/**
		 * Variavel que representa o arquivo na forma de String
		 */
		private String arquivo;
		/**
		 * Variavel que representa o contexto da Classe
		 */
		private Context context;
		/**
		 * Variavel que representa a activity que esta executando a interface de contatos/imagens
		 */
		private Activity activity;
		
		/**
		 * Construtor padrao da classe, recebe como parametro o contexto da app, arquivo e a activity 
		 * que esta sendo executado o processo
		 * @param context - Context - Contexto da aplicacao
		 * @param activity - Activity - Activity
		 * @param arquivo  - String  - Arquivo
		 */
		public BuscarArquivoTask(Context context, Activity activity, String arquivo){
			this.context = context;
			this.activity = activity;
			this.arquivo = arquivo;
		}		
		
		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			// Not cancelable, so the user cannot close the dialog while the search runs.
			dialog = new Dialog(context);
			dialog.getWindow();
			dialog.setCancelable(false);
			// requestWindowFeature must come before setContentView; Android throws if it is called
			// after content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_loading);
			
			TextView textView = (TextView) dialog.findViewById(R.id.dialog_loading_mensagem);
			textView.setText(context.getResources().getString(R.string.procurando_arquivo) + arquivo);
			
			ImageView img = (ImageView) dialog.findViewById(R.id.dialog_loading_img_carregando);
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.refresh);
			// Spins until onPostExecute dismisses the dialog.
			anim.setRepeatCount(Animation.INFINITE);
			img.startAnimation(anim);
			
			dialog.show();
		}
		@Override
		protected Boolean doInBackground(String... params) {
			// The result depends on the file existing at the fixed path afterwards, not on
			// anything procurarArquivo returns.
			Sistema.procurarArquivo(arquivo);
			return Util.fileExists(Sistema.getDiretorioRaizAndroid() + "/ProBackup/" + arquivo);
		}
		@Override
		protected void onPostExecute(Boolean result) {
			// Dismissing can fail if the activity is gone. The failure is swallowed so the result
			// is still handled.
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
			
			// doInBackground never returns null, so unboxing here cannot throw.
			if(result){
				restauraBackUpContatos();
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.arquivo) + " " + arquivo + " " + context.getResources().getString(R.string.nao_encontrado), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
