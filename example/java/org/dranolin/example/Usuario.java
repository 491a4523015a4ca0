package org.dranolin.example;

import java.io.Serializable;

/**
 * Usuario que el comando de login pone en la sesion (se serializa hacia el servicio de sesiones).
 */
public class Usuario implements Serializable {
	private static final long serialVersionUID = 1L;
	private String usuario;
	private String clave;

	public String Nameobject() {
		return getClass().getName();
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getClave() {
		return clave;
	}

	public void setClave(String clave) {
		this.clave = clave;
	}
}
