package org.dranolin.engine;

import javax.servlet.http.HttpServletRequestWrapper;

/**
 *<p>Descripci&oacuten:Interfaz que se utiliza para recibir y aplicar el request JSON.
 *</p>
*/
public interface IEngineJson {
	/**
	 * Permite recibir el request.
	 *@param request Objeto de 
	 * peticiones
	 */
	public void setRequest(HttpServletRequestWrapper request);
}
