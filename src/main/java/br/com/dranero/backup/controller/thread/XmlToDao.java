package br.com.dranero.backup.controller.thread;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dranero.backup.R;
import br.com.dranero.backup.Sistema;
import br.com.dranero.backup.model.vo.ContatosVo;
import br.com.dranero.backup.model.xml.ContatosXML;
import br.com.dranero.backup.model.xml.ObjetoXML;

import java.util.ArrayList;

/**
 * Restores contacts in two worker steps while a dialog is shown. deserealiza reads the XML on one
 * thread, then run inserts the contacts on another, and finally POPULOU is sent to the handler.
 */
@SuppressLint("HandlerLeak")
public class XmlToDao extends Thread {
	
	private Activity activity;
	private Handler handler;
	/**
	 * handlerDes and progressHandler bind to the constructing thread's looper, so the constructor
	 * must run on a thread that has a Looper. ativaThreadPopular runs on that looper.
	 */
	private Handler handlerDes = new Handler();
	
	private Dialog dialogAguarde;
	private boolean populou = false;
	private Class<?> classeXML;
	private String arquivo;
	private String erro = null;
	private String objeto = "";
	private ArrayList<String> mensagens= null;
	private ArrayList<String> tipo= null;

	private ContatosXML contatosXML;

	Handler progressHandler = new Handler()	{
		public void handleMessage(Message msg) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
				}
			});
		}
	};
	
/**
 * Construtor
 * @param activity
 * @param handler
 * @param tipo
 * @param mensagens
 */
	public XmlToDao(Activity activity, Handler handler,ArrayList<String> mensagens,ArrayList<String> tipo) {
		this.activity = activity;
		this.handler = handler;
		this.mensagens = mensagens;
		this.tipo = tipo;

		if(this.activity == null){
			this.activity = new Activity();
		}
	}

/**
 * Metodo run() do Thread
 */
	@Override
	public void run() {
		try {
			// Insere os contatos lidos do XML
			populou = popular();
			handler.post(new Runnable() {
				public void run() {
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Retorno ao handler Pincipal
							Bundle data = new Bundle();
							data.putBoolean("populou", populou);
							data.putString("arquivo", arquivo);
							data.putString("classeXml", String.valueOf(classeXML));

							Message msg = new Message();
							// The lines below are appended before it is handled.
							msg.what = ControllerReceberBase.POPULOU;
							msg.setData(data);
							handler.sendMessageDelayed(msg, 300);

							// populou is false when classeXML is not the contacts class or when no
							// ContatosXML was read.
							if (populou){
								tipo.add("R");
								mensagens.add(Sistema.context.getResources().getString(R.string.contatos) + " " + 
					    		   		Sistema.context.getResources().getString(R.string.populados_com_sucesso));
							}else{
								tipo.add("E");
								mensagens.add("Erro ao popular Dados: " + objeto);
							}
						}
					});
				}
			});
		} catch (Exception e) {
			// Fecha o Dialog
			if (dialogAguarde.isShowing()) {
				// The dialog is dismissed here and again in finally. The isShowing check keeps the
				// second call from acting twice.
				dialogAguarde.dismiss();
			}

			erro = e.getMessage();

			// Mostra a mensagem de erro
			activity.runOnUiThread(new Runnable() {
				public void run() {
					mostraErro(erro);
				}
			});

			return;
		} finally {
			// Fecha o Dialog
			if (dialogAguarde.isShowing()) {
				dialogAguarde.dismiss();
			}
		}
	}


/**
 * Prepara a dialog enquanto o thread com dados ocorrem.
 * Após a conclusão da Serealizacao o método Pupular é chamado em uma thread.
 * @param arquivo
 */
	public void popularDados(String arquivo) {

		this.arquivo = arquivo;

		try {

			// Inicializa as listas de mensagens
			if (mensagens == null){
				mensagens = new ArrayList<String>();
			}

			if (tipo == null){
				tipo = new ArrayList<String>();
			}

			// Obtém o Caminho do Arquivo XML
			String caminhoXML = Sistema.getDiretorioRaizAndroid() +  "/ProBackup/" + arquivo;
			// Instância o Objeto com o caminho do arquivo
			final ObjetoXML objetoXML = new ObjetoXML(caminhoXML);
			// Obtém a Classe a ser Utilizada
			classeXML = retornaClasseXml(arquivo);
			// Prepara o Dialog Loading
			dialogAguarde = new Dialog(Sistema.context);
			dialogAguarde.getWindow();
			dialogAguarde.setCancelable(false);
			dialogAguarde.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogAguarde.setContentView(R.layout.dialog_loading);
			// Titulo
			TextView lblTitle = (TextView) dialogAguarde.findViewById(R.id.dialog_loading_lbl_title);
			// objeto holds the value retornaClasseXml set just above, so this title depends on
			// that call coming first.
			lblTitle.setText((Sistema.context.getResources().getString(R.string.processando)) + " " + objeto);
			// Mensagem
			TextView lblMsg = (TextView) dialogAguarde.findViewById(R.id.dialog_loading_mensagem);
			lblMsg.setText(Sistema.context.getResources().getString(R.string.por_favor_aguarde));
			// Imagem
			ImageView img = (ImageView) dialogAguarde.findViewById(R.id.dialog_loading_img_carregando);
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.refresh);
			anim.setRepeatCount(Animation.INFINITE);
			img.startAnimation(anim);
			// Aguarda renderizar a tela para depois processar.
			dialogAguarde.show();
			// Inicia a Serealizacao naThread
			new Thread(new Runnable() {
				public void run() {
					deserealiza(objetoXML);
// Chama a popularDados dentro do Thread porém aguarda o retorno da deserealiza.
					handlerDes.post(new Runnable() {
						public void run() {
							// Posting from the finished deserializing thread means popular only
							// starts after contatosXML has been assigned.
							ativaThreadPopular();
						}
					});
				}
			}).start();
		} catch (Exception e) {
// Fecha o Dialog
			if (dialogAguarde != null && dialogAguarde.isShowing()) {
				dialogAguarde.dismiss();
			}
			mostraErro(e.getMessage());
		}
	}

/**
 * Acrescenta a linha de erro e retorna ao handler Principal, que mostra o erro
 * @param erro
 */
	private void mostraErro(String erro) {
		tipo.add("E");
		mensagens.add("ERRO ao popular o arquivo:" + arquivo + " erro: " + erro);
		handler.sendEmptyMessage(ControllerReceberBase.POPULOU);
	}
	
/**
 * Realiza a inserção dos contatos lidos do XML
 * @return true
 */
	private boolean popular(){
		// This local variable shadows the field; run stores the returned value in the field.
		boolean populou = false;

		if (classeXML == ContatosXML.class && contatosXML != null) {
			// Atualiza a progressBar
			progressHandler.sendMessage(progressHandler.obtainMessage());

			// Sistema.contatos is replaced by the file's list before insertion.
			Sistema.contatos = contatosXML.getContatos();

			for(ContatosVo contato : Sistema.contatos){
				// Contacts are inserted one at a time. An exception partway leaves the earlier
				// ones inserted and goes to run's catch.
				Sistema.InsertContacts(activity,contato);
			}

			populou = true;

		}

		return populou;
	}

/**
 * Deserealiza os dados do arquivo XML para o objeto.
 * @param objetoXML
 */
	private void deserealiza(ObjetoXML objetoXML) {

		if (classeXML == ContatosXML.class){
			// For other classes, or a file that cannot be read, contatosXML stays null and popular
			// inserts nothing.
			Object lido = objetoXML.deserealiza(ContatosXML.class);
			if (lido instanceof ContatosXML) {
				contatosXML = (ContatosXML) lido;
			}
		}
	}

	
/**
 * Retorna a classe xml
 * @param arquivo
 * @return Class<?> retorno
 */
	private Class<?> retornaClasseXml(String arquivo){

		Class<?> retorno = null;

		if (arquivo.equalsIgnoreCase(ContatosXML.getArquivoString())){
			retorno = ContatosXML.class;
			objeto = ContatosXML.toObjetoString();
		}

		return retorno;
	}
	
/**
 * Inicia o Thread de Populacao com o arquivo XML aberto
 */
	private void ativaThreadPopular(){
		
		try {
			// Inicia a Serealizacao naThread
			new Thread(XmlToDao.this).start();
		} catch (Exception e) {
			// Fecha o Dialog
			if (dialogAguarde.isShowing()) {
				dialogAguarde.dismiss();
			}
		}
	}
	
	public Handler getHandler() {
		return handler;
	}
	
	/**
	 * Returns populou, the result of inserting the contacts, not of finding the file.
	 */
	public boolean isRecebeu() {
		return populou;
	}
}
