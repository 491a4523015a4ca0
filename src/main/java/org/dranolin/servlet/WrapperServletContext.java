package org.dranolin.servlet;

import javax.servlet.ServletContext;

/**
 * Envoltura del contexto del servlet que el motor entrega a los comandos y a los interceptores.
 */
public class WrapperServletContext {

	private ServletContext context;

	public ServletContext getContext() {
		return context;
	}

	public void setContext(ServletContext context) {
		this.context = context;
	}
}
