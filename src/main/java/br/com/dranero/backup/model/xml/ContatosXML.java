/*
 * Defines the DATAPACKET root of the contacts XML: a Version attribute, then a METADATA element,
 * then a ROWDATA list of ContatosVo rows, in that order. ObjetoXML builds one from a Metadata and
 * a row list and hands it to the Simple XML serializer.
 */
package br.com.dranero.backup.model.xml;

import br.com.dranero.backup.model.vo.ContatosVo;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "DATAPACKET")
@Order(elements={"METADATA","ROWDATA"})
public class ContatosXML implements Serializable {

	// Never set by the app. The empty value 2.0 is used when the field is null.
	@Attribute(empty = "2.0", name = "Version", required = false)
	private String version;
	// METADATA and ROWDATA are both required by default, so a null value on write or an absent
	// element on read makes the serializer raise an error.
	@Element(name = "METADATA")
	private Metadata metadata;
	@ElementList(name = "ROWDATA")
	private List<ContatosVo> contatos;

	public ContatosXML(){
		
	}
	
	public ContatosXML(List<ContatosVo> contatos) {
		this.contatos = contatos;
	}

	/**
	 * @param contatos
	 * @param metadata
	 */
	public ContatosXML(List<ContatosVo> contatos, Metadata metadata) {
		this.contatos = contatos;
		this.metadata = metadata;
	}

	/**
	 * @return the contatos
	 */
	public List<ContatosVo> getContatos() {
		return contatos;
	}
	
	public String toStringComplete() {
		String result = "Contato = " + collectionToString("Contato",contatos);
		
		return result;
	}

	@Override
	public  String toString() {
		return "Contatos"; 
	}
	
	public static String getArquivoString() {
		return "CONTATO.XML"; 
	}

	// Builds "\n{", then "name[index]=item\n" for each element using its toString, then "}". Rows
	// named Ana and Bia give "\n{Contato[0]=Ana\nContato[1]=Bia\n}". A null list gives "".
	private String collectionToString(String objName, List objCollection) {
		if (objCollection!=null) {
			String result= "\n{";
			
			Iterator iObj = objCollection.iterator();
			int i=0;
			while (iObj.hasNext()) {
				result+=objName+"["+(i++)+"]="+iObj.next()+"\n"; 
			}
			result += "}";
			return result;
		}
		else 
			return "";
	}
	
	public static String toObjetoString(){
		return "Contato";
	}
}
