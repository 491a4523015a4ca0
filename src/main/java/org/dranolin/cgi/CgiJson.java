/*
 * Answers GET and POST the same way. event loads the properties, sets no-cache UTF-8 JavaScript
 * headers, passes the request to EngineJson.processEnginJson and writes the returned string as the
 * body. The tests show that this body is a JSON envelope with status, message and loadMethod
 * fields.
 */
package org.dranolin.cgi;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dranolin.engine.EngineJson;
import org.dranolin.properties.LoadProperties;

public class CgiJson extends HttpServlet implements Servlet{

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
	 * El objeto llega como XML en el cuerpo; _clase, _method y metodoload en la consulta.
	 * @param request
	 * @param response
	 */
	protected void event(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException{
		
		String resultado = "";
	
		try{
			
			LoadProperties loadProperties = LoadProperties.getInstance();
			loadProperties.load(getServletContext());
			
			response.setHeader("Cache-control", "no-cache, no-store");
			response.setContentType("text/javascript; charset=UTF-8");
			response.setCharacterEncoding("UTF-8");
			
			// getWriter is called after the content type and encoding are set, so the writer
			// encodes in UTF-8.
			Writer	write = response.getWriter();	
			EngineJson engine = new EngineJson();
			// The engine reads _clase, _method and metodoload from the query and the object XML
			// from the body.
			resultado = engine.processEnginJson(request, getServletContext());

			write.write(resultado);
			write.flush();
			write.close();
			
		}catch (Exception ex){
			// Exceptions are only printed here. The error envelopes that the tests expect are
			// produced by the engine.
			ex.printStackTrace();
		} 
	}

}
