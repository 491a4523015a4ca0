/*
 * Holds the pieces of one email for GestorCorreo.enviar: sender, subject, body text with an HTML
 * flag, recipient lists, attachment files and inline images. The set methods for recipients,
 * attachments and images add to collections instead of replacing them, so repeated calls build up
 * lists. The getters return those same collections.
 */
package org.dranolin.mail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *clase que define todas las parte del mensaje de correo electronico
 */
public class Part {
	
	private String from;
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public ArrayList<String> getConcopia() {
		return concopia;
	}
	public void setPara(String para) {
		this.para.add(para) ;
	}
	
	public ArrayList<String> getPara() {
		return para;
	}
	public void setConcopia(String concopia) {
		this.concopia.add(concopia);
	}
	public ArrayList<String> getConcopiaOculta() {
		return concopiaOculta;
	}
	public void setConcopiaOculta(String concopiaOculta) {
		this.concopiaOculta.add(concopiaOculta);
	}
	public String getContendio() {
		return contendio;
	}
	public void setContendio(String contendio) {
		this.contendio = contendio;
	}
	public String getAsunto() {
		return asunto;
	}
	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}
	public Map<String, String> getArchivos() {
		return archivos;
	}
	/**
	 * Keyed by the attachment's display name, so a second file under the same name replaces the
	 * first path.
	 */
	public void setArchivos(String nombreArchivo,String path) {
	
		archivos.put(nombreArchivo, path);
	}
	private ArrayList<String> para = new ArrayList<String>();
	private ArrayList<String> concopia= new ArrayList<String>() ;
	private ArrayList<String> concopiaOculta= new ArrayList<String>();
	private ArrayList<Img> imgage = new ArrayList<Img>();
	public ArrayList<Img> getImgage() {
		return imgage;
	}
	/**
	 * name becomes the image's Content-ID, the name the HTML body uses to refer to the image.
	 */
	public void setImgage(String path,String name) {
		Img imgage = new Img();
		imgage.setName(name);
		imgage.setPath(path);
		this.imgage.add(imgage);
	}
	private String contendio; 
	private String asunto;
	private Map<String,String> archivos = new HashMap<String,String>();
	/**
	 * Defaults to false, so contendio is sent as plain text until this flag is set.
	 */
	private boolean htmlMsg = false;
	public boolean isHtmlMsg() {
		return htmlMsg;
	}
	public void setHtmlMsg(boolean htmlMsg) {
		this.htmlMsg = htmlMsg;
	}
	
}
