package org.dranolin.example;

import java.io.File;
import java.io.FileWriter;

import javax.servlet.http.HttpServletRequestWrapper;

import org.dranolin.engine.IEngineDownloadCs;
import org.dranolin.file.WrapperFile;

/**
 * Comando del ejemplo que entrega un archivo (CgiDownload).
 */
public class CmdDescarga implements IEngineDownloadCs {
	private HttpServletRequestWrapper request;

	public void setRequest(HttpServletRequestWrapper request) {
		this.request = request;
	}

	/**
	 * Escribe la ficha del cliente en un archivo temporal, marcado para borrarse despues de enviarlo.
	 */
	public WrapperFile descargar(Cliente cliente) throws Exception {
		File archivo = File.createTempFile("cliente", ".txt");
		FileWriter escritor = new FileWriter(archivo);
		escritor.write("Cliente: " + cliente.getNombre() + "\n");
		escritor.close();
		WrapperFile wrapperFile = new WrapperFile(archivo);
		wrapperFile.delete();
		return wrapperFile;
	}
}
