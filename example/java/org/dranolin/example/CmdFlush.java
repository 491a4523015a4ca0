/*
 * Writes its own plain-text reply. After the setters supply the request, response and context,
 * escribir sends the client's name and the servlet context name, then returns null. The Cgi
 * servlet returns right after procesFlush without writing anything.
 */
package org.dranolin.example;

import java.io.IOException;

import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponseWrapper;

import org.dranolin.engine.IFlush;
import org.dranolin.servlet.WrapperServletContext;

/**
 * Comando del ejemplo que escribe el mismo la respuesta (Cgi).
 */
public class CmdFlush implements IFlush {
	private HttpServletRequestWrapper request;
	private HttpServletResponseWrapper response;
	private WrapperServletContext contexto;

	public void setRequest(HttpServletRequestWrapper request) {
		this.request = request;
	}

	public void setResponse(HttpServletResponseWrapper response) {
		this.response = response;
	}

	public void setServletContext(WrapperServletContext contexto) {
		this.contexto = contexto;
	}

	public Object escribir(Cliente cliente) throws IOException {
		// The content type is set before getWriter so that the writer uses the UTF-8 charset.
		response.setContentType("text/plain; charset=UTF-8");
		response.getWriter().write("Ficha de " + cliente.getNombre() + " en " + contexto.getContext().getServletContextName());
		response.getWriter().flush();
		return null;
	}
}
