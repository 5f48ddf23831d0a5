package br.com.dranero.backup.model.vo;

import java.io.Serializable;

import org.droidpersistence.annotation.Column;
import org.droidpersistence.annotation.PrimaryKey;
import org.droidpersistence.annotation.Table;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Classe para persistencia do banco de dados local e serializacao do XML
 *
 */
@Table(name = "CONTATO")
@Root(name = "ROW")
public class ContatosVo implements Serializable {
	/**
	 * Starts as an empty string, unlike the other text fields, which start null. The full
	 * constructor replaces it with whatever is passed in.
	 */
	@Column(name = "ORGANIZATION")
	@Attribute(name = "CTO_ORG", required=false)
	private String organization="";
	/**
	 * Cargo dentro da empresa
	 */
	@Column(name = "ORGANIZATION_TITLE")
	@Attribute(name = "CTO_ORT", required=false)
	private String title ="";
	/**
	 * Flag para marcar item da lista
	 */
	private boolean selecionado = true;
	/**
	 * Auto-increment primary key. The CTO_* attribute names are the keys in files already written,
	 * so renaming one stops those files from filling that field.
	 */
	@Column(name = "ID")
	@PrimaryKey(autoIncrement = true)
	private long id;
	/**
	 * toString returns this value, so a contact without a name shows as null wherever it is turned
	 * into text.
	 */
	@Column(name = "NOME")
	@Attribute(name = "CTO_NOM", required=false)
	private String nome;
	/**
	 * Caminho da foto, armazenada no cel.
	 */
	@Column(name = "FOTO")
	@Attribute(name = "CTO_FOT", required=false)
	private String foto;
	/**
	 * Campos para telefones tipificados
	 */
	@Column(name = "PHONE_1")
	@Attribute(name = "CTO_PH1", required=false)
	private String phone_1;
	@Column(name = "PHONE_1_TIPO")
	@Attribute(name = "CTO_PT1", required=false)
	private String phone_1_tipo;
	@Column(name = "PHONE_2")
	@Attribute(name = "CTO_PH2", required=false)
	private String phone_2;
	@Column(name = "PHONE_2_TIPO")
	@Attribute(name = "CTO_PT2", required=false)
	private String phone_2_tipo;
	/**
	 * Campos para emails tipificados
	 */
	@Column(name = "EMAIL_1")
	@Attribute(name = "CTO_EM1", required=false)
	private String email_1;
	@Column(name = "EMAIL_1_TIPO")
	@Attribute(name = "CTO_ET1", required=false)
	private String email_1_tipo;
	@Column(name = "EMAIL_2")
	@Attribute(name = "CTO_EM2", required=false)
	private String email_2;
	@Column(name = "EMAIL_2_TIPO")
	@Attribute(name = "CTO_ET2", required=false)
	private String email_2_tipo;
	/**
	 * Colunas para endereco tipificado
	 */
	@Column(name = "POBOX")
	@Attribute(name = "CTO_POB", required=false)
	private String poBox;
	@Column(name = "RUA")
	@Attribute(name = "CTO_RUA", required=false)
	private String rua;
	@Column(name = "CIDADE")
	@Attribute(name = "CTO_MUN", required=false)
	private String cidade;
	@Column(name = "ESTADO")
	@Attribute(name = "CTO_UF", required=false)
	private String estado;
	@Column(name = "CEP")
	@Attribute(name = "CTO_CEP", required=false)
	private String cep;
	@Column(name = "PAIS")
	@Attribute(name = "CTO_PAI", required=false)
	private String pais;
	@Column(name = "ENDERECO_TIPO")
	@Attribute(name = "CTO_ENT", required=false)
	private String enderecoTipo;
	
	/**
	 * Construtor default
	 */
	public ContatosVo(){
	}
	
	/**
	 * Construtor com parametros
	 */
	public ContatosVo(long id, String nome, String foto, String phone_1, String phone_1_tipo, String phone_2, 
						String phone_2_tipo, String email_1, String email_1_tipo, String email_2, String email_2_tipo,
						String organization, String title, String poBox, String rua, String cidade, String estado, 
						String cep, String pais, String enderecoTipo){
		this.id = id;
		this.nome = nome;
		this.foto = foto;
		this.phone_1 = phone_1;
		this.phone_1_tipo = phone_1_tipo;
		this.phone_2 = phone_2;
		this.phone_2_tipo = phone_2_tipo;
		this.email_1 = email_1;
		this.email_1_tipo = email_1_tipo;
		this.email_2 = email_2;
		this.email_2_tipo = email_2_tipo;
		this.organization = organization; 
		this.title = title; 
		this.poBox = poBox;
		this.rua = rua;
		this.cidade = cidade; 
		this.estado = estado; 
		this.cep = cep;
		this.pais = pais; 
		this.enderecoTipo = enderecoTipo;
	}
	
	/**
	 * Recupera o id do contato
	 */
	public long getId(){
		return id;
	}
	
	/**
	 * Altera o id do contato
	 * @param id
	 */
	public void setId(long id){
		this.id = id;
	}

	/**
	 * Recupera o nome do contato
	 * @return
	 */
	public String getNome() {
		return nome;
	}

	/** 
	 * Altera o nome do contato
	 * @param nome
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Recupera o caminho da foto do contato
	 */
	public String getFoto() {
		return foto;
	}

	/**
	 * Altera o caminho da foto do contato 
	 * @param foto
	 */
	public void setFoto(String foto) {
		this.foto = foto;
	}
	
	/**
	 * Recebe o telefone 1
	 * @return phone_1
	 */
	public String getPhone_1(){
		return phone_1;
	}
	
	/**
	 * Altera o telefone 1
	 * @param phone_1
	 */
	public void setPhone_1(String phone_1){
		this.phone_1 = phone_1;
	}
	
	/**
	 * Recupera o tipo do telefone 1
	 * @return phone_1_tipo
	 */
	public String getPhone_1_tipo(){
		return phone_1_tipo;
	}
	
	/**
	 * Altera o tipo do telefone 1
	 * @param phone_1_tipo 
	 */
	public void setPhone_1_tipo(String phone_1_tipo){
		this.phone_1_tipo = phone_1_tipo;
	}
	
	/**
	 * Recupera o telefone 2
	 * @return phone_2
	 */
	public String getPhone_2(){
		return phone_2;
	}
	
	/**
	 * Altera o telefone 2
	 * @param phone_2
	 */
	public void setPhone_2(String phone_2){
		this.phone_2 = phone_2;
	}
	
	/**
	 * Recupera o tipo do telefone 2
	 * @return phone_2_tipo
	 */
	public String getPhone_2_tipo(){
		return phone_2_tipo;
	}
	
	/**
	 * Altera o tipo do telefone 2
	 * @param phone_2_tipo 
	 */
	public void setPhone_2_tipo(String phone_2_tipo){
		this.phone_2_tipo = phone_2_tipo;
	}
	
	/**
	 * Recebe o email 1
	 * @return email_1
	 */
	public String getEmail_1(){
		return email_1;
	}
	
	/**
	 * Altera o email 1
	 * @param email_1
	 */
	public void setEmail_1(String email_1){
		this.email_1 = email_1;
	}
	
	/**
	 * Recupera o tipo do email 1
	 * @return email_1_tipo
	 */
	public String getEmail_1_tipo(){
		return email_1_tipo;
	}
	
	/**
	 * Altera o tipo do email 1
	 * @param email_1_tipo 
	 */
	public void setEmail_1_tipo(String email_1_tipo){
		this.email_1_tipo = email_1_tipo;
	}
	
	/**
	 * Recupera o email 2
	 * @return email_2
	 */
	public String getEmail_2(){
		return email_2;
	}
	
	/**
	 * Altera o email 2
	 * @param email_2
	 */
	public void setEmail_2(String email_2){
		this.email_2 = email_2;
	}
	
	/**
	 * Recupera o tipo do email 2
	 * @return email_2_tipo
	 */
	public String getEmail_2_tipo(){
		return email_2_tipo;
	}
	
	/**
	 * Altera o tipo do email 2
	 * @param email_2_tipo 
	 */
	public void setEmail_2_tipo(String email_2_tipo){
		this.email_2_tipo = email_2_tipo;
	}
	
	/**
	 * Recebe a organizacao
	 * @return organization
	 */
	public String getOrganization(){
		return organization;
	}
	
	/**
	 * Altera a organizacao
	 * @param organization
	 */
	public void setOrganization(String organization){
		this.organization = organization;
	}
	
	/**
	 * Recebe o titulo
	 * @return title
	 */
	public String getTitle(){
		return title;
	}
	
	/**
	 * Altera o titulo
	 * @param title
	 */
	public void setTitle(String title){
		this.title = title;
	}
	
	/**
	 * Recebe a caixa postal
	 * @return poBox
	 */
	public String getPoBox(){
		return poBox;
	}
	
	/**
	 * Altera a caixa postal
	 * @param poBox
	 */
	public void setPoBox(String poBox){
		this.poBox = poBox;
	}
		
	/**
	 * Recebe a rua
	 * @return rua
	 */
	public String getRua(){
		return rua;
	}
	
	/**
	 * Altera a rua
	 * @param rua
	 */
	public void setRua(String rua){
		this.rua = rua;
	}
	
	/**
	 * Recebe a cidade
	 * @return cidade
	 */
	public String getCidade(){
		return cidade;
	}
	
	/**
	 * Altera a cidade
	 * @param cidade
	 */
	public void setCidade(String cidade){
		this.cidade = cidade;
	}
	
	/**
	 * Recebe o estado
	 * @return estado 
	 */
	public String getEstado(){
		return estado;
	}
	
	/**
	 * Altera o estado
	 * @param estado
	 */
	public void setEstado(String estado){
		this.estado = estado;
	}
	
	/**
	 * Recebe o cep
	 * @return cep
	 */
	public String getCep(){
		return cep;
	}
	
	/**
	 * Altera o cep
	 * @param cep
	 */
	public void setCep(String cep){
		this.cep = cep;
	}
	
	/**
	 * Recebe o pais
	 * @return pais
	 */
	public String getPais(){
		return pais;
	}
	
	/**
	 * Altera o pais
	 * @param pais
	 */
	public void setPais(String pais){
		this.pais = pais;
	}
	
	/**
	 * Recebe o tipo de endereço
	 * @return enderecoTipo
	 */
	public String getEnderecoTipo(){
		return enderecoTipo; 
	}
	
	/**
	 * Altera o enderecoTipo
	 * @param enderecoTipo
	 */
	public void setEnderecoTipo(String enderecoTipo){
		this.enderecoTipo = enderecoTipo;
	}
	
	/**
	 * Only the name is shown, so two contacts with the same name print the same text.
	 */
	@Override
	public String toString(){
		return getNome(); 
	}
	
	/**
	 * 
	 * @return selecionado
	 */
	public boolean isSelecionado() {
		return selecionado;
	}
	
	/**
	 * 
	 * @param selecionado
	 */
	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}

}
