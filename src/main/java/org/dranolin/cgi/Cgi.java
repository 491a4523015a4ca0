/*
 * Serves GET and POST alike through event. event loads the properties, looks up the command bean
 * named by _clase and chooses the engine path from the bean's type. IFlush commands write their
 * own response. IEngineBase64 commands go through processJsonSecurity and all other commands
 * through processEnginJson. The string returned is sent as UTF-8 JavaScript.
 */
package org.dranolin.cgi;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dranolin.engine.Engine;
import org.dranolin.engine.IEngineBase64;
import org.dranolin.engine.IFlush;
import org.dranolin.properties.LoadProperties;
import org.dranolin.serializer.IOObject;
import org.dranolin.spring.SpringLoad;

public class Cgi extends HttpServlet implements Servlet{

	static final long serialVersionUID = 1L;
	
	/**
	 * @param request
	 * @param response
	 */
	protected void doGet(HttpServletRequest request ,HttpServletResponse response) throws ServletException,IOException{
		event(request,response);
	}

	/**
	 * @param request
	 * @param response
	 */
	protected void doPost(HttpServletRequest request ,HttpServletResponse response) throws ServletException,IOException{
		event(request,response);
	}
	

	/**
	 * Un comando IFlush escribe el mismo la respuesta (_xml); un IEngineBase64 recibe _dataxml en Base64 y
	 * pasa por la validacion de sesion; los demas reciben _dataxml codificado como URL.
	 * @param request
	 * @param response
	 */
	protected void event(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException{
		
		String resultado = "";
	
		try{
			
			LoadProperties loadProperties = LoadProperties.getInstance();
			loadProperties.load(getServletContext());
			
			ServletContext context = getServletContext();	
			Engine engine = new Engine();
			// IOObject.getClase maps _clase to a bean name. The bean is fetched only to test its
			// type; the engine methods receive the raw request instead.
			Object comando = SpringLoad.getBeanFactory().getBean(IOObject.getClase(request.getParameter("_clase")));

			if(comando instanceof IFlush){
				engine.procesFlush(request, response, context);
				// Returning before the headers are set keeps this servlet from touching the
				// response the command already wrote.
				return;
			}
			if(comando instanceof IEngineBase64){
				resultado = engine.processJsonSecurity(request, context);
			}else{
				resultado = engine.processEnginJson(request, context);
			}

			// no-cache and no-store stop browsers from reusing one reply for a later call.
			response.setHeader("Cache-control", "no-cache, no-store");
			response.setContentType("text/javascript; charset=UTF-8");
			response.setCharacterEncoding("UTF-8");
			Writer	write = response.getWriter();	
			write.write(resultado);
			write.flush();
			write.close();
			
		}catch (Exception ex){
			// Any failure, including an unknown bean, is only printed. A failure before the write
			// step leaves the response without a body.
			ex.printStackTrace();
		} 
	}

}
