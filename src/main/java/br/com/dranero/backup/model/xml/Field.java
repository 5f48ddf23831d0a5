/*
 * Describes one column of the METADATA block as a FIELD element whose four attributes are set from
 * the constructor's values.
 */
package br.com.dranero.backup.model.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "FIELD")
public class Field implements Serializable {

	@Attribute(name = "attrname",required=false)
	private String coluna;
	@Attribute(name = "fieldtype", required=false)
	private String tipo;
	/**
	 * These are primitives, so an absent attribute on read leaves requerido false and tamanho 0.
	 */
	@Attribute(name = "required", required=false)
	private boolean requerido;
	@Attribute(name = "WIDTH", required=false)
	private int tamanho;
	
	public Field() {
		
	}
	/**
	 * Construtor.
	 * 
	 * @param coluna
	 * @param tipo
	 * @param requerido
	 * @param tamanho
	 */
	public Field(String coluna, String tipo, boolean requerido, int tamanho) {
		this.coluna = coluna;
		this.tipo = tipo;
		this.requerido = requerido;
		this.tamanho = tamanho;
	}
}
