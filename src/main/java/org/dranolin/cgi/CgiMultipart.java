/*
 * Handles multipart uploads for GET and POST. event loads the properties and lets Upload store the
 * parts under the upload_path init parameter. It then hands the resulting file and field maps to
 * EngineMultipart and writes its string reply as the response body. Failures are logged and turned
 * into status 500.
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

public class CgiMultipart extends HttpServlet implements Servlet{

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
		
		// The writer is taken before the try, so failing to get it reaches the container rather
		// than producing a 500.
		Writer write = 	response.getWriter();
		String resultado = "";
		
		try{
			
			LoadProperties loadProperties = LoadProperties.getInstance();
			loadProperties.load(getServletContext());
			
			ServletContext context = getServletContext();	
			String loadFile = context.getInitParameter("upload_path");		
			Upload upload =  Upload.getInstance();
			
			EngineMultipart engine = new EngineMultipart();
			
			// upload_path is read from the context init parameters, not from the loaded
			// properties, so a missing entry reaches doUpload as null.
			Content content = upload.doUpload(request, loadFile);
			
			HashMap files = content.getFiles();
			HashMap field = content.getCampos();

			resultado = engine.procesMultiPart(request, response, context, files, field);
	        write.write(resultado);
			write.flush();
			write.close();
			
		}catch (Exception ex){
			ex.printStackTrace();
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} 
		 
	}


}
