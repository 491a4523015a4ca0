package org.dranolin.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

	/**
	 * Retorna la traza completa de la excepcion como texto.
	 */
	public static String getStackTrace(Throwable te) {
		StringWriter traza = new StringWriter();
		te.printStackTrace(new PrintWriter(traza, true));
		return traza.toString();
	}
}
