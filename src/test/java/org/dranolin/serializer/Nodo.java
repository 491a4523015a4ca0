package org.dranolin.serializer;

import java.math.BigDecimal;

/** Bean of the serializer tests: a node that may point back to another, with helpers that are not properties. */
public class Nodo {
	private String nombre;
	private Nodo padre;
	private BigDecimal valor;
	private Double peso;

	public String getNombre() { return nombre; }
	public void setNombre(String nombre) { this.nombre = nombre; }
	public Nodo getPadre() { return padre; }
	public void setPadre(Nodo padre) { this.padre = padre; }
	public BigDecimal getValor() { return valor; }
	public void setValor(BigDecimal valor) { this.valor = valor; }
	public Double getPeso() { return peso; }
	public void setPeso(Double peso) { this.peso = peso; }
	public String Nameobject() { return getClass().getName(); }

	public String id() { return nombre; }
	public String getEtiqueta(String idioma) { return nombre + "-" + idioma; }
	private String getClave() { return nombre.toUpperCase(); }
}
