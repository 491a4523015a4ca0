/*
 * Plain holder for one translated label. It has its code, which serves as the page element id and
 * the bundle key in the generated script, its text, and the module and option it belongs to.
 */
package org.dranolin.i18;

import java.io.Serializable;

public class Resource implements Serializable {
	private static final long serialVersionUID = -7490881114613712320L;
	
	private String codigoLabel;
	private String valorLabel;
	private String modulo;
	private String opcion;
	
	/**
	 * All four values are stored as given; none is checked for null.
	 */
	public Resource(String codigoLabel, String valorLabel, String modulo, String opcion) {
		super();
		this.codigoLabel = codigoLabel;
		this.valorLabel = valorLabel;
		this.modulo = modulo;
		this.opcion = opcion;
	}

	public String getCodigoLabel() {
		return codigoLabel;
	}

	public void setCodigoLabel(String codigoLabel) {
		this.codigoLabel = codigoLabel;
	}

	public String getValorLabel() {
		return valorLabel;
	}

	public void setValorLabel(String valorLabel) {
		this.valorLabel = valorLabel;
	}

	public String getModulo() {
		return modulo;
	}

	public void setModulo(String modulo) {
		this.modulo = modulo;
	}

	public String getOpcion() {
		return opcion;
	}

	public void setOpcion(String opcion) {
		this.opcion = opcion;
	}
}
