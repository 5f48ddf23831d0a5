package br.com.dranero.backup.controller.thread;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import br.com.dranero.backup.activity.MensagemActivity;
import br.com.dranero.backup.model.xml.ContatosXML;

import java.util.ArrayList;

/**
 * Drives the XML generation chain on this handler's looper: CONECTAR_INICIAR, then GERAR_CONTATOS,
 * then DaoToXml replies with what 100 (ENVIAR), and finally the message screen opens.
 */
public class ControllerEnviarBase extends Handler {

    private Context context;

    private Activity activity;

    /**
     * Only CONECTAR_INICIAR is meant to be sent from outside. ENVIAR is what DaoToXml sends back.
     */
    public static final int CONECTAR_INICIAR = 0;
    private static final int GERAR_CONTATOS = 1;
    static final int ENVIAR = 100;
    private static final int ENVIOU = 200;

    private static final int REQUEST_CODE_ENVIOU = 11;

    /**
     * These lists are passed by reference to DaoToXml, which appends to them. Each mensagens entry
     * has the tipo code at the same index.
     */
    private ArrayList<String> mensagens = null;
    private ArrayList<String> tipo = null;

    public ControllerEnviarBase(Context context, Activity activity) {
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
            // Inicia a gravacao dos dados no arquivo Xml
            case CONECTAR_INICIAR :
                // Sending a message instead of calling gerarXML directly runs the next step on a
                // later pass of the looper, after the current message returns.
                gerar(GERAR_CONTATOS);
                break;

            // Gera o arquivo de contatos.
            case GERAR_CONTATOS :
                gerarXML(ContatosXML.getArquivoString());
                break;

            case ENVIAR:
                boolean gerou = msg.getData().getBoolean("gerou",false);
                String arquivo = msg.getData().getString("arquivo");
                if (gerou) {
                    gerarProximoArquivoXML(arquivo);
                } else {
                    gerarProximoArquivoXML(arquivo);
                }
                break;

            // Mostra as mensagens caso todos os arquivos tenham sido gerados.
            case ENVIOU:
                arquivo = msg.getData().getString("arquivo");

                gerarProximoArquivoXML(arquivo);

                break;

            default :
                break;
        }
        super.handleMessage(msg);
    }

    /**
     * Gera o proximo arquivo XML
     * @param arquivo nome do arquivo atual enviado.
     */
    private void gerarProximoArquivoXML(String arquivo){
        // arquivo must not be null. Only the contacts file name opens the screen, compared
        // case-insensitively; any other name ends the chain with nothing shown.
        if (arquivo.equalsIgnoreCase(ContatosXML.getArquivoString())) {
            mensagens();
        }
    }

    /**
     * Cria um Intent de retorno, e levanta a tela de mensagens com as mensagens enviadas.
     */
    private void mensagens(){
        // The screen opens only when at least one line was collected. REQUEST_CODE_ENVIOU
        // identifies the result in the activity's onActivityResult.
        if (mensagens.size() > 0) {
            Intent mensagensIntent = new Intent(context,MensagemActivity.class);
            mensagensIntent.putExtra("MENSAGENS", mensagens);
            mensagensIntent.putExtra("TIPO", tipo);
            activity.startActivityForResult(mensagensIntent, REQUEST_CODE_ENVIOU);
        }
    }

    /**
     * Faz a Chamada do Proximo arquivo a ser gerado.
     * @param proximaGeracao - Identificacao do arquivo a ser gerado.
     */
    private void gerar(int proximaGeracao){
        Message msgHandler = new Message();
        msgHandler.what = proximaGeracao;
        sendMessage(msgHandler);
    }

    /**
     * Gera o arquivo XML com os dados de contatos.
     * @param arquivo nome do arquivo xml a ser gerado.
     */
    private void gerarXML(String arquivo){
        // A new DaoToXml is built for each file; it shows its own dialog and starts its own
        // thread.
        DaoToXml daoToXml = new DaoToXml(activity,this,mensagens,tipo);
        daoToXml.gerarDados(arquivo);
    }

}
