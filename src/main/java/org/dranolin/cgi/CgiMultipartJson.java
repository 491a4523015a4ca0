/*
 * Handles multipart uploads like the plain upload servlet but answers with UTF-8 JavaScript marked
 * as not cacheable. After Upload stores the parts, EngineMultipart.procesMultiPartJson builds the
 * reply. CORS headers that echo the request's Origin header are added depending on a form field
 * named origin. Errors are only logged and no error status is set.
 */
package org.dranolin.cgi;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dranolin.engine.EngineMultipart;
import org.dranolin.file.Content;
import org.dranolin.file.Upload;
import org.dranolin.properties.LoadProperties;
import org.dranolin.token.Token;

public class CgiMultipartJson extends HttpServlet implements Servlet{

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
	 * @param request
	 * @param response
	 */
	protected void event(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException{
		
		
		String resultado = "";
	
		try{
			
			LoadProperties loadProperties = LoadProperties.getInstance();
			loadProperties.load(getServletContext());
			
			ServletContext context = getServletContext();	
			String loadFile = context.getInitParameter("upload_path");		
			// The Origin header is kept apart from the form field named origin: the field decides
			// whether CORS headers are sent, and the header supplies the allowed value.
			String origi = request.getHeader("Origin");

			System.out.println("origin Header->"+origi);
			response.setHeader("Cache-control", "no-cache, no-store");
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Expires", "-1");
			response.setContentType("text/javascript; charset=UTF-8");
			response.setCharacterEncoding("UTF-8");
			
			Writer	write = response.getWriter();	
			Upload upload =  Upload.getInstance();
			EngineMultipart engine = new EngineMultipart();
			
			
			Content content = upload.doUpload(request, loadFile);

			HashMap files = content.getFiles();
			HashMap field = content.getCampos();

			String origin = (String)field.get("origin");
			resultado = engine.procesMultiPartJson(request, response, context, files, field);

			// CORS headers are skipped only when Token.Null(origin, "0") yields "0". They are set
			// after the engine call but before this method writes the body.
			if(!Token.Null(origin,"0").equals("0")){
				
			    response.setHeader("Access-Control-Allow-Origin", origi); 
			    response.setHeader("Access-Control-Allow-Methods", "POST,GET,OPTIONS, DELETE"); 
			    response.setHeader("Access-Control-Allow-Headers", "Origin,Acept,Content-Type");
			    response.setHeader("Access-Control-Max-Age", "86400"); 
			}

			write.write(resultado);
			write.flush();
			write.close();
			
			
		}catch (Exception ex){
			ex.printStackTrace();
		} 
		
	
	
	}


}
