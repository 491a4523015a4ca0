package org.dranolin.interceptor;

import javax.servlet.http.HttpServletRequestWrapper;

import org.dranolin.exception.ExceptionInterceptor;
import org.dranolin.servlet.WrapperServletContext;

/**
 * Interfaz que define el flujo de invoke de interceptores
 */
public interface IFlagInterceptor {
	
	
	/**
	 * @param request se necesitea  para setear los atributos de session 
	 * @param context 
	 * @throws ExceptionInterceptor cuando se interrumpe por excepcion el flujo de los interceptores
	 */
	public void invoke(HttpServletRequestWrapper request ,WrapperServletContext context) throws ExceptionInterceptor;
	
	
	/**
	 * @param request se necesitea  para setear los datos al servlet por medio de la session
	 * @param context se necesita nara setear los datos al servlet por medio de la session
	 * @param data son los datos procedentes del meto del servlet
	 * @throws ExceptionInterceptor es cuando se interrumpe por una excepcion el flujo de interceptores
	 */
	public void invoke(HttpServletRequestWrapper request,WrapperServletContext context,Object data) throws ExceptionInterceptor;

}
