package org.dranolin.engine;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequestWrapper;

import org.dranolin.servlet.WrapperServletContext;

/**
 *<p>Descripci&oacuten:Interfaz que se utiliza para recibir y aplicar  peticiones y 
 *informaci&oacuten  para el MultiPart.</p>
*/
public interface IEngineMultiPart {
	/**
	 * Permite recibir el request.
	 *@param request Objeto de 
	 * peticiones
	 */
	public void setRequest(HttpServletRequestWrapper request);
	/**
	 * Permite recibir el contexto que contiene peticiones servlecontext.
	 *@param contexto Objeto de 
	 * peticiones
	 */
	public void setServletContext(WrapperServletContext contexto);
	/**
	 * Permite recibir informaci&oacuten sobre la peticion.
	 *@param multiPart Requerimientos. 
	 */
	public void setMultiPart(HashMap multiPart);
	/**
	 * Permite recibir informaci&oacuten sobre la peticion.
	 *@param  parameter Requerimientos. 
	 * peticiones
	 */
	public void setParameter(HashMap parameter);
}
