/*
 * Serves a file download for GET and POST alike: both handlers call event, which loads the
 * properties, asks EngineDownload for a WrapperFile and sends its buffer back as an attachment.
 * The MIME type comes from the servlet context, with a generic binary type as fallback. Any
 * failure is logged and answered with status 500.
 */
package org.dranolin.cgi;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dranolin.engine.EngineDownload;
import org.dranolin.file.WrapperFile;
import org.dranolin.properties.LoadProperties;

public class CgiDownload extends HttpServlet{
	
	
	private static final long serialVersionUID = 1L;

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
	protected void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException{
		
		event(request,response);
		
	}
	
	/**
	 * @param request
	 * @param response
	 */
	protected void event(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException{
		
		
		// The output stream is obtained before the try, so an IOException here reaches the
		// container instead of becoming a 500.
		ServletOutputStream  bufferSalida = response.getOutputStream();
		WrapperFile resultado = null;

		try{
			
			
			LoadProperties loadProperties = LoadProperties.getInstance();
			loadProperties.load(getServletContext());

			
			ServletContext context = getServletContext();

			EngineDownload engine = new EngineDownload();
			
			// A null result makes the next line throw, and the catch then sets status 500.
			resultado = engine.process(request, context);
			

			String mimeType = context.getMimeType(resultado.getAbsolutePath()+"/"+resultado.getName());

			
			System.err.println("Mime Type "+resultado.getAbsolutePath()+"/"+resultado.getName());
			
			System.err.println("mimeType : "+ mimeType);
			 
	        
	        // Extensions the container does not map fall back to the generic binary type.
	        if (mimeType == null) {
	            
	            mimeType = "application/octet-stream";
	        }
	         
	        
	        response.setContentType(mimeType);
	        response.setContentLength((int) resultado.getFile().length());
	 
	       
	        String headerKey = "Content-Disposition";
	        // Example: a file named report.pdf yields attachment; filename="report.pdf", which
	        // asks the browser to save rather than display it.
	        String headerValue = String.format("attachment; filename=\"%s\"",resultado.getName());
	        response.setHeader(headerKey, headerValue);
	 

		
			// The file on disk is removed only when the wrapper's flag is exactly "S". The bytes
			// sent afterwards come from getBuffer.
			if("S".equals(resultado.getSndelete())){
				resultado.getFile().delete();
			}
			
			
			bufferSalida.write(resultado.getBuffer());
			bufferSalida.flush();
			bufferSalida.close();
			
	
		}catch (Exception ex){
			ex.printStackTrace();
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} 
		
		
	}
	

		
}
