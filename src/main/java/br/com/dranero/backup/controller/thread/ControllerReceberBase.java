/*
 * Restores the contacts backup as a chain of messages on this Handler. CONECTAR_INICIAR queues
 * RECEBER_CONTATOS. That step checks whether the contacts file exists under the ProBackup folder
 * and queues POPULAR with the result. POPULAR either hands the file to XmlToDao or records an "I"
 * line. When XmlToDao sends POPULOU back, MensagemActivity opens with the lines gathered so far.
 * mensagens and tipo are parallel lists, one code per message at the same index, and XmlToDao
 * shares them.
 */
package br.com.dranero.backup.controller.thread;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import br.com.dranero.backup.Sistema;
import br.com.dranero.backup.activity.MensagemActivity;
import br.com.dranero.backup.model.xml.ContatosXML;
import br.com.dranero.backup.util.Util;

import java.util.ArrayList;

public class ControllerReceberBase extends Handler {

	private Context context;

	private Activity activity;

	public static final int ORIGEM_PRIMEIRO_ACESSO = 1;
	public static final int ORIGEM_SISTEMA = 2;

	public static final int CONECTAR_INICIAR = 0;
	private static final int RECEBER_CONTATOS = 1;
	/**
	 * POPULAR is sent here; POPULOU is what XmlToDao sends back.
	 */
	private static final int POPULAR = 100;
	/**
	 * This is package-private so XmlToDao can send it.
	 */
	static final int POPULOU = 200;

	private static final int REQUEST_CODE_POPULOU = 10;

	private ArrayList<String> mensagens = null;
	private ArrayList<String> tipo = null;

	public ControllerReceberBase(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		if (mensagens == null){
			mensagens = new ArrayList<String>();
		}
		if (tipo == null){
			tipo = new ArrayList<String>();
		}
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
// Inicia o recebimento dos dados
			case CONECTAR_INICIAR :
				receber(RECEBER_CONTATOS);
				break;

// Verifica o arquivo local de contatos para popular os dados
			case RECEBER_CONTATOS :
				popularLocal(ContatosXML.getArquivoString());
				break;

			case POPULAR:
				boolean recebeu = msg.getData().getBoolean("recebeu",false);
				String arquivo = msg.getData().getString("arquivo");
				if (recebeu) {
					popular(arquivo);
				} else {
					// Only the line is recorded here; this branch queues no further message.
					mensagens.add("Arquivo " + arquivo + " não encontrado.");
					tipo.add("I");
				}

				break;

			case POPULOU:
				// XmlToDao appends its own line before POPULOU is handled, so that line is on the
				// screen too.
				mensagens();

				break;

			default :
				break;
		}
		super.handleMessage(msg);
	}

	/**
	 * The contacts file name queues RECEBER_CONTATOS again; any other name goes straight to the
	 * message screen.
	 */
	private void receberProximoArquivo(String arquivo){
		if (arquivo.equalsIgnoreCase(ContatosXML.getArquivoString())) {
			receber(RECEBER_CONTATOS);
		}else{
			mensagens();
		}
	}

/**
 * Cria um Intent de retorno, e levanta a tela de mensageste
 */
	private void mensagens(){
		// With both lists empty, no screen is opened.
		if (mensagens.size() > 0) {
			Intent mensagensIntent = new Intent(context,MensagemActivity.class);
			mensagensIntent.putExtra("MENSAGENS", mensagens);
			mensagensIntent.putExtra("TIPO", tipo);
			// The result comes back to the activity's onActivityResult with request code 10.
			activity.startActivityForResult(mensagensIntent, REQUEST_CODE_POPULOU);
		}
	}

/**
 * Faz a Chamada do Proximo recebimento
 * @param proximoRecebimento
 */
	private void receber(int proximoRecebimento){
		Message msgHandler = new Message();
		msgHandler.what = proximoRecebimento;
		// The message is queued on this handler, so the next step runs after the current
		// handleMessage returns, not nested inside it.
		sendMessage(msgHandler);
	}

	private void popularLocal(String arquivo){

		String caminhoArquivoLocal = Sistema.getDiretorioRaizAndroid() + "/ProBackup/" + arquivo;

		boolean recebeu = Util.fileExists(caminhoArquivoLocal);

		Bundle data = new Bundle();
		data.putBoolean("recebeu",recebeu);
		data.putString("arquivo",arquivo);

		Message msgHandler = new Message();
		msgHandler.what = POPULAR;
		msgHandler.setData(data);
		sendMessage(msgHandler);

		// A missing file other than the contacts file goes to receberProximoArquivo, which calls
		// mensagens before the queued POPULAR is handled.
		if (!recebeu && !arquivo.equalsIgnoreCase(ContatosXML.getArquivoString())) {
			receberProximoArquivo(arquivo);
		}
	}

/**
 * Popula a tabelas de contatos com os dados xml contidos no arquivo recebido
 */
	private void popular(String arquivo){
		// XmlToDao gets the same list objects, so the lines it adds end up here.
		XmlToDao xmlToDao = new XmlToDao(activity,this,mensagens,tipo);
		xmlToDao.popularDados(arquivo);
	}
}
