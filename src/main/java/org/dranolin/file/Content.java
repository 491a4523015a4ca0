/*
 * Holds the result of a multipart upload: files maps each form field name to its saved File, and
 * campos maps plain field names to their text values.
 */
package org.dranolin.file;

import java.util.HashMap;

public class Content {

	/**
	 * Todos los archivos procesados.
	 */
    private HashMap files;
    
    /**
     * Todos los campos procesados.
     */
    private HashMap campos;

	public HashMap getFiles() {
		return files;
	}

	public void setFiles(HashMap files) {
		this.files = files;
	}

	public HashMap getCampos() {
		return campos;
	}

	public void setCampos(HashMap campos) {
		this.campos = campos;
	}
    
}
