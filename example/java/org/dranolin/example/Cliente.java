/*
 * Holds a client's code, name, age and nested Direccion as a plain bean; the engine tests fill it
 * from request XML and read it back as JSON.
 */
package org.dranolin.example;

/**
 * DTO del ejemplo: se construye como el bean Cliente a partir del XML recibido.
 */
public class Cliente {
	private long codigo;
	private String nombre;
	private int edad;
	private Direccion direccion;

	/**
	 * Returns the runtime class name, so a subclass reports its own name.
	 */
	public String Nameobject() {
		return getClass().getName();
	}

	public long getCodigo() {
		return codigo;
	}

	public void setCodigo(long codigo) {
		this.codigo = codigo;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public int getEdad() {
		return edad;
	}

	public void setEdad(int edad) {
		this.edad = edad;
	}

	public Direccion getDireccion() {
		return direccion;
	}

	public void setDireccion(Direccion direccion) {
		this.direccion = direccion;
	}
}
