package org.dranolin.engine;

import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponseWrapper;

import org.dranolin.servlet.WrapperServletContext;

/**
 *<p>Descripci&oacuten:Interfaz que se utiliza para recibir y aplicar  peticiones y 
 *informacion  para el MultiPart.</p>
*/
public interface IFlush {
	/**
	 * Permite recibir el request.
	 *@param request Objeto de 
	 * peticiones
	 */
	public void setRequest(HttpServletRequestWrapper request);
	/**
	 * Permite recibir el response.
	 *@param response Objeto de respuesta
	 */
	public void setResponse(HttpServletResponseWrapper response);

	/**
	 * Permite recibir el contexto que contiene peticiones servlecontext.
	 *@param contexto Objeto de 
	 * peticiones
	 */
	public void setServletContext(WrapperServletContext contexto);
 
}
