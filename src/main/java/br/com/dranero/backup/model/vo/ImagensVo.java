/*
 * Holds one image's file URI text and the selection flag that the image screens toggle and read.
 */
package br.com.dranero.backup.model.vo;

/**
 * Uma imagem do aparelho. O caminho e a URI do arquivo em forma de texto (file:/...).
 */
public class ImagensVo {

	private String path;
	/**
	 * Flag para marcar item da lista; comeca desmarcada.
	 */
	private boolean selecionado = false;

	public ImagensVo(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public boolean isSelecionado() {
		return selecionado;
	}

	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}
}
