/*
 * Writes contact packets to, and reads objects from, the one XML path given at construction. Each
 * write method builds a Metadata with a fixed set of Field descriptors. It wraps that and the
 * given rows in a ContatosXML, keeps it in contatosXML, and passes it to gravaComoXML.
 * gravaComoXML serializes with a two-space indent and an explicit UTF-8 prolog. deserealiza reads
 * the same path into whatever class the caller names.
 */
package br.com.dranero.backup.model.xml;

import android.util.Log;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

public class ObjetoXML {

	private String caminhoXML;
	private ContatosXML contatosXML;
	
	public ObjetoXML(String caminhoXML) {
		this.caminhoXML = caminhoXML;
	}

	/**
	 * Passes an empty row list, so the file gets only the MAR_* metadata and no contacts.
	 */
	public void executa(){
		//Metodo para criar um objeto qualquer e enviar para gravacao no XML
		objetoToXML(new ArrayList<Object>());		
	}	
	
	@SuppressWarnings("unchecked")
	public Serializable deserealiza(Class classe){
		return leObjetoDoXML(classe); 
	}
		
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void objetoToXML(List<?> objeto) {

		Field campo1 = new Field("MAR_COD", "i4", true, 0);
		Field campo2 = new Field("MAR_NOM", "string", false, 400);
		
		List<Field> campos =  new ArrayList<Field>();
		campos.add(campo1);
		campos.add(campo2);
		
		Metadata metadata = new Metadata();
		metadata.setCampos(campos);
		contatosXML = new ContatosXML((List) objeto,metadata);
		gravaComoXML(contatosXML);
		
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void objetoToXML_Contatos(List<?> objeto) {

		// Only these three descriptors go into METADATA. Each ContatosVo row is still written with
		// all of its annotated CTO_* attributes, so the descriptors do not limit the row content.
		Field campo1 = new Field("ID", "i8", true, 0);
		Field campo2 = new Field("CTO_NOM", "string", false, 50);
		Field campo3 = new Field("CTO_PHO", "string", false, 50);
		
		List<Field> campos =  new ArrayList<Field>();
		campos.add(campo1);
		campos.add(campo2);
		campos.add(campo3);
		
		Metadata metadata = new Metadata();
		metadata.setCampos(campos);
		
		contatosXML = new ContatosXML((List) objeto,metadata);
		
		gravaComoXML(contatosXML);
		
	}

	/**
	 * A failed write throws, so the caller does not take a truncated file for a backup.
	 */
	private void gravaComoXML(Object o) {
		FileOutputStream arquivodestino = null;
		try {
			
			Format format = new Format(2, "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>");
			Serializer serializer = new Persister(format);
			
			// FileOutputStream truncates any existing file at this path, so a write that fails
			// midway leaves an empty or partial file. The stream is closed in finally either way.
			arquivodestino = new FileOutputStream(caminhoXML);

			Log.d("Xml", "Gravando arquivo " + caminhoXML);
			Log.d("Xml","Cadastro 1" + "\n----------");

			serializer.write(o,arquivodestino);

			Log.d("Xml", "gravei!!!");
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		} finally {
			fecha(arquivodestino);
		}
	}

	// Fecha o arquivo, se foi aberto
	private static void fecha(Closeable arquivo) {
		// Close errors are only printed, so they never replace the exception already leaving the
		// caller's try block.
		try {
			if (arquivo != null) {
				arquivo.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	 private Serializable leObjetoDoXML(Class<Serializable> classe){
		 
		 // The catch below only prints the trace, so when opening or parsing fails, this empty
		 // anonymous object is returned. It is neither null nor an exception, so callers must
		 // check the returned type.
		 Serializable objeto = new Serializable(){};
		 FileReader arquivoOrigem = null;
		 
		try {			
			Serializer serializer = new Persister();			
            
			Log.i("XML","Lendo arquivo " + caminhoXML);
            arquivoOrigem =new FileReader(caminhoXML);

            objeto = serializer.read(classe, arquivoOrigem);
            
            Log.i("XML", "Cadastro 2" + "\n-----------");
            Log.i("XML", objeto.toString());
            
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			fecha(arquivoOrigem);
		}

		return objeto;
	 }

}
