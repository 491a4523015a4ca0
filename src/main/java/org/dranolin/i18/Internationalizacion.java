/*
 * Serves the i18n script for GET and POST alike. The module, option and optional unload call come
 * from request parameters. The label locale is built from the request locale as language_country;
 * for example, es and CO give es_CO. Any failure while building or writing is wrapped in a
 * ServletException.
 */
package org.dranolin.i18;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase que extiende el Servlet, y su trabajo 
 * es dar la respuesta del java script con las
 * etiquetas internacionalizadas.
 */
public class Internationalizacion extends HttpServlet implements Servlet {
	
	static final long serialVersionUID = 1L;
	
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		event(request, response);
	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		event(request, response);
	}

	protected void event(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			Buildi18nJs buildi18nJs = Buildi18nJs.getInstance();
			Writer write = response.getWriter();
			String modulo = request.getParameter("modulo");
			String idioma = (request.getLocale().getLanguage() + "_" + request.getLocale().getCountry());
			String opcion = request.getParameter("opcion");
			String unload = request.getParameter("unload");
			StringBuffer resultado = buildi18nJs.process(modulo, opcion, idioma, unload, request.getLocale().getLanguage(), request.getLocale().getCountry());
			write.write(resultado.toString());
			write.flush();
			// The writer is closed after the flush, so nothing more can be written to this
			// response.
			write.close();
		} catch (Exception e) {
			throw new ServletException(e);
		} 
	}
}
