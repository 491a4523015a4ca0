/*
 * Keeps audit state in servlet context attributes shared by all requests. The two-argument invoke
 * counts calls; the three-argument invoke appends each object it receives to a list.
 */
package org.dranolin.example;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequestWrapper;

import org.dranolin.exception.ExceptionInterceptor;
import org.dranolin.interceptor.IFlagInterceptor;
import org.dranolin.servlet.WrapperServletContext;

/**
 * Interceptor del ejemplo: cuenta las llamadas (atributo "llamadas" del contexto) y guarda los
 * objetos que le entregan (atributo "auditoria").
 */
public class InterceptorAuditoria implements IFlagInterceptor {

	/**
	 * synchronized makes the read, increment and write atomic for this instance. A missing
	 * attribute starts the count at 1, so the first call stores 1 and the second stores 2.
	 */
	public synchronized void invoke(HttpServletRequestWrapper request, WrapperServletContext context) throws ExceptionInterceptor {
		ServletContext contexto = context.getContext();
		Integer llamadas = (Integer) contexto.getAttribute("llamadas");
		contexto.setAttribute("llamadas", llamadas == null ? 1 : llamadas + 1);
	}

	/**
	 * The list is created on first use and stored in the context. Later calls append to the same
	 * list, including duplicates and nulls.
	 */
	public synchronized void invoke(HttpServletRequestWrapper request, WrapperServletContext context, Object data) throws ExceptionInterceptor {
		ServletContext contexto = context.getContext();
		List auditoria = (List) contexto.getAttribute("auditoria");
		if (auditoria == null) {
			auditoria = new ArrayList();
			contexto.setAttribute("auditoria", auditoria);
		}
		auditoria.add(data);
	}
}
