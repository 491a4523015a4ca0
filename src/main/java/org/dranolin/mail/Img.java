package org.dranolin.mail;

/**
 * Imagen que se incrusta en el correo, referida desde el HTML como cid:name
 */
public class Img {
	private String name;
	private String path;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
