/*
 * Receives multipart uploads. The setters hand in the request, context, map of uploaded files and
 * form parameters, and setMultiPart must run before cargar. cargar then reports the client's name
 * and each uploaded file with its size.
 */
package org.dranolin.example;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequestWrapper;

import org.dranolin.engine.IEngineMultiPart;
import org.dranolin.servlet.WrapperServletContext;

/**
 * Comando del ejemplo que recibe archivos (CgiMultipart, CgiMultipartJson).
 */
public class CmdArchivo implements IEngineMultiPart {
	private HttpServletRequestWrapper request;
	private WrapperServletContext contexto;
	private HashMap multiPart;
	private HashMap parameter;

	public void setRequest(HttpServletRequestWrapper request) {
		this.request = request;
	}

	public void setServletContext(WrapperServletContext contexto) {
		this.contexto = contexto;
	}

	public void setMultiPart(HashMap multiPart) {
		this.multiPart = multiPart;
	}

	public void setParameter(HashMap parameter) {
		this.parameter = parameter;
	}

	/**
	 * Lista los archivos guardados (bajo upload_path) con su tamano.
	 */
	public Carga cargar(Cliente cliente) {
		StringBuilder archivos = new StringBuilder();
		// Every value in the map is cast to File, so each entry must be a File. An empty map
		// yields an empty archivos string.
		for (Iterator it = multiPart.values().iterator(); it.hasNext();) {
			File archivo = (File) it.next();
			if (archivos.length() > 0) {
				archivos.append(",");
			}
			// Entries are joined as name:length, separated by commas. For example, a 10-byte
			// nota.txt and a 3-byte b.txt give "nota.txt:10,b.txt:3", in the map's iteration
			// order.
			archivos.append(archivo.getName()).append(":").append(archivo.length());
		}
		Carga carga = new Carga();
		carga.setCliente(cliente.getNombre());
		carga.setArchivos(archivos.toString());
		return carga;
	}
}
