/*
 * Holds only a city; Cliente nests it as a child object in the request XML.
 */
package org.dranolin.example;

/**
 * DTO anidado en Cliente.
 */
public class Direccion {
	private String ciudad;

	public String Nameobject() {
		return getClass().getName();
	}

	public String getCiudad() {
		return ciudad;
	}

	public void setCiudad(String ciudad) {
		this.ciudad = ciudad;
	}
}
