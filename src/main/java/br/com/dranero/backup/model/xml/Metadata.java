/*
 * Holds a packet's METADATA content: an optional FIELDS list of Field column descriptors and an
 * optional PARAMS text element. ObjetoXML fills only the list and leaves params null.
 */
package br.com.dranero.backup.model.xml;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Metadata implements Serializable {
	
	@ElementList(required = false,name="FIELDS")
	private List<Field> campos;

	@Element(required=false,name="PARAMS")
	private String params;
	
	public Metadata() {
		
	}

	public List<Field> getCampos() {
		return campos;
	}

	public void setCampos(List<Field> campos) {
		this.campos = campos;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
	
	
}
