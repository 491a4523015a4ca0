/*
 * Holds all labels of one locale as Resource objects and filters them by module and option.
 */
package org.dranolin.i18;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Language implements Serializable {
	private static final long serialVersionUID = -5428482321841142480L;
	private String idioma;
	private List labels;	

	public Language() {
		labels = new ArrayList();
	}
	
	/**
	 * Returns a new list of the labels whose module and option both match, ignoring case, in
	 * stored order. A null argument matches nothing.
	 */
	public List labelsModulo(String modulo, String opcion) {
		List resourcesModulo = new ArrayList();
		Resource r = null;
		for (Iterator iterator = labels.iterator(); iterator.hasNext();) {
			r = (Resource) iterator.next();
			if(r.getModulo().equalsIgnoreCase(modulo) && r.getOpcion().equalsIgnoreCase(opcion)) {
				resourcesModulo.add(r);
			}		
		}
		return resourcesModulo;
	}
	
	public String getIdioma() {
		return idioma;
	}
	public void setIdioma(String idioma) {
		this.idioma = idioma;
	}
	public List getLabels() {
		return labels;
	}
	public void setLabels(List labels) {
		this.labels = labels;
	}
}
