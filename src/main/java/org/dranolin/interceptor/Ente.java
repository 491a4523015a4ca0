package org.dranolin.interceptor;

/**
 * Clase y metodo sobre los que actua un interceptor de dominio custom
 */
public class Ente {
	private String id;//identificador, nombre simple de la clase del comando
	private String classe;//nombre de la clase del comando
	private String method;//metodo del comando que se intercepta
	private String object;//"true" cuando el interceptor recibe el objeto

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

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}
}
