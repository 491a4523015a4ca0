package org.dranolin.example;

/**
 * Respuesta de CmdArchivo: el cliente recibido y los archivos guardados.
 */
public class Carga {
	private String cliente;
	private String archivos;

	public String Nameobject() {
		return getClass().getName();
	}

	public String getCliente() {
		return cliente;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public String getArchivos() {
		return archivos;
	}

	public void setArchivos(String archivos) {
		this.archivos = archivos;
	}
}
