package org.dranolin.example;

import javax.servlet.http.HttpServletRequestWrapper;

import org.dranolin.engine.IEngineBase64;

/**
 * Comando del ejemplo que solo responde dentro de una sesion abierta por CmdLogin.
 */
public class CmdPerfil implements IEngineBase64 {
	private HttpServletRequestWrapper request;

	public void setRequest(HttpServletRequestWrapper request) {
		this.request = request;
	}

	public Cliente consultar(Cliente cliente) {
		cliente.setCodigo(cliente.getNombre().length());
		return cliente;
	}
}
