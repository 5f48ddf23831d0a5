package br.com.dranero.backup.controller.thread;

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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes one backup XML file on a worker thread while a dialog is shown, then sends ENVIAR to
 * the handler and appends one result line to the shared lists. Start it through gerarDados, which
 * sets arquivo, classeXML and dialog and then runs this object inside a new Thread. The object
 * itself is never started as a thread.
 */
public class DaoToXml extends Thread{

    private Activity activity;
    private Handler handler;

    private Dialog dialog;
    private boolean gerou = false;
    private Class<?> classeXML;
    private String arquivo;
    private String erro = null;
    private String objeto = "";
    private ArrayList<String> mensagens= null;
    private ArrayList<String> tipo= null;

    /**
     * Construtor
     * @param activity
     * @param handler
     * @param tipo
     * @param mensagens
     */
    public DaoToXml(Activity activity, Handler handler,ArrayList<String> mensagens,ArrayList<String> tipo) {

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

            // Obtém o Caminho do Arquivo XML
            String caminhoXML = Sistema.getDiretorioRaizAndroid() + "/ProBackup/" + arquivo;

            // Instância o Objeto com o caminho do arquivo
            ObjetoXML objetoXML = new ObjetoXML(caminhoXML);

            // Apaga o arquivo XML anterior para criar o Novo
            File file = new File(caminhoXML);
            // Starts as true so that a file that does not exist counts as cleared. If the old file
            // cannot be deleted, nothing is written and gerou reflects the file still on disk.
            boolean deleted = true;
            if (file.exists()) {
                deleted = file.delete();
            }

            // Serealiza os dados XML
            if (deleted) {
                // The return value is ignored. Only the contacts class writes anything, so for
                // other classes the file is never created.
                serealiza(objetoXML);
            }

            // Verifica se foi criado o Arquivo
            gerou = file.exists();

            // The result is handed to the handler's looper and then to the UI thread, so the
            // shared lists are changed there and not on the worker thread.
            handler.post(new Runnable() {
                public void run() {
                    activity.runOnUiThread(new Runnable() {

                        public void run() {
                            // Retorno ao Main.
                            Bundle data = new Bundle();
                            data.putBoolean("gerou", gerou);
                            data.putString("arquivo", arquivo);
                            // classeXML is null unless arquivo is the contacts file name.
                            data.putString("classeXml", String.valueOf(classeXML));

                            Message msg = new Message();
                            // The 300 ms delay lets the lines appended below land before the
                            // controller handles it.
                            msg.what = ControllerEnviarBase.ENVIAR;
                            msg.setData(data);
                            handler.sendMessageDelayed(msg,300);

                            if (gerou) {
                                tipo.add("E");
                                mensagens.add(Sistema.context.getResources().getString(R.string.back_up_dos) + " " +
                                        objeto + " " + Sistema.context.getResources().getString(R.string.gerados_com_sucesso) + " " +
                                        Sistema.getDiretorioRaizAndroid() + "/ProBackup");
                            }else{
                                tipo.add("I");
                                mensagens.add("Sem informação do " + objeto + " a Enviar");
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // On an exception, the error line is added and then ENVIAR goes to the handler
            // with gerou false, so the message screen shows the error.
            erro = e.getMessage();

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    mostraErro(erro);
                }
            });

            return;
        } finally {
            // This is the only place the dialog is closed, and it runs on every path, including
            // the early return.
            dialog.dismiss();
        }
    }

    /**
     * Prepara a geracao do arquivo XML
     * @param arquivo de envio.
     */
    public void gerarDados(String arquivo) {

        // Must be set before the thread starts, because run builds the path from it.
        this.arquivo = arquivo;

        try{

            // Obtém a Classe a ser Utilizada
            classeXML = retornaClasseXml(arquivo);

            // Prepara o Dialog Loading
            dialog = new Dialog(Sistema.context);
            dialog.getWindow();
            dialog.setCancelable(false);
            // The window feature must be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_loading);

            // Titulo
            TextView lblTitle = (TextView) dialog.findViewById(R.id.dialog_loading_lbl_title);
            lblTitle.setText((Sistema.context.getResources().getString(R.string.gerando_xml)) + " " + arquivo);

            // Mensagem
            TextView lblMsg = (TextView) dialog.findViewById(R.id.dialog_loading_mensagem);
            lblMsg.setText(Sistema.context.getResources().getString(R.string.por_favor_aguarde));

            // Imagem
            ImageView img = (ImageView) dialog.findViewById(R.id.dialog_loading_img_carregando);
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.refresh);
            anim.setRepeatCount(Animation.INFINITE);
            img.startAnimation(anim);

            // Aguarda renderizar a tela para depois processar.
            dialog.show();

            // Inicia a Serealizacao naThread
            new Thread(this).start();

        } catch (Exception e) {
            if (dialog != null) {
                dialog.dismiss();
            }
            mostraErro(e.getMessage());
        }

    }

    /**
     * Acrescenta a linha de erro e envia ENVIAR (gerou false) ao handler, que mostra as mensagens.
     * @param erro mensagem da excecao.
     */
    private void mostraErro(String erro) {
        tipo.add("E");
        mensagens.add("ERRO ao gerar o arquivo:" + arquivo + " erro: " + erro);
        Message msg = handler.obtainMessage(ControllerEnviarBase.ENVIAR);
        msg.getData().putString("arquivo", arquivo);
        handler.sendMessage(msg);
    }

    /**
     * Serealiza os dados para o arquivo XML de contatos.
     * @param objetoXML
     * @return true
     */
    private boolean serealiza(ObjetoXML objetoXML) {

        // objeto is replaced with the localized contacts label; that label is what the result line
        // shows.
        if (classeXML == ContatosXML.class) {

            // Only the contacts left selected on the selection screen are written.
            List<ContatosVo> contatos = new ArrayList<ContatosVo>();
            for (ContatosVo contato : Sistema.contatos) {
                if (contato.isSelecionado()) {
                    contatos.add(contato);
                }
            }
            objetoXML.objetoToXML_Contatos(contatos);

            objeto = Sistema.context.getResources().getString(R.string.contatos);

        }

        // Sempre retorna true
        return true;
    }


    /**
     * Retorna a classe xml
     * @param arquivo nome do arquivo xml a ser gerado.
     * @return Class<?> retorno
     */
    private Class<?> retornaClasseXml(String arquivo){
        // The match is case-insensitive. Any other name yields null and leaves objeto unchanged.
        Class<?> retorno = null;
        if (arquivo.equalsIgnoreCase(ContatosXML.getArquivoString())){
            retorno = ContatosXML.class;
            objeto = ContatosXML.toObjetoString();
        }
        return retorno;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Meaningful only after run has checked the file.
     */
    public boolean isGerou() {
        return gerou;
    }
}
