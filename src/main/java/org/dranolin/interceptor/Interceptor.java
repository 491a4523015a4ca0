package org.dranolin.interceptor;

import java.util.HashMap;
import java.util.Map;

/**
 * clase que define el interceptor
 */
public class Interceptor {
	private String id;//identificador
	private String classe;//nombre de la clase de direccionamiento
	private String momento;//momento definido en el recurso
	private String domain;
	/**
	 * Keyed by ente id; setEnte with an existing id replaces the earlier ente.
	 */
	private Map entes = new HashMap();//interceptores que son ejecutados


	public void setEnte(String key,Ente value){
		entes.put(key, value);
	}
	
	public Ente getEnte (String key){
		return (Ente) entes.get(key);
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	
	public String getClasse() {
		return classe;
	}

	
	public void setClasse(String classe) {
		this.classe = classe;
	}

	public String getMomento() {
		return momento;
	}

	
	public void setMomento(String momento) {
		this.momento = momento;
	}

	
	/**
	 * Returns the map itself; after setEntes, callers still holding the old map no longer see new
	 * entes.
	 */
	public Map getEntes() {
		return entes;
	}

	
	public void setEntes(Map entes) {
		this.entes = entes;
	}

	
	public String getDomain() {
		return domain;
	}

	
	public void setDomain(String domain) {
		this.domain = domain;
	}


	

}
