/*
 * Contract for a session synchronization backend fetched by bean name in AdapterSession; methods
 * take a session id or user name and the local session.
 */
package org.dranolin.session;

import javax.servlet.http.HttpSession;

/**
 *
 * Interfaz de sincronizacion de sesiones
 */
public interface SessionSincrinize {

	public String invalidate(String sessionId, HttpSession session) throws ExceptionAdapterSession ;
	
	public HttpSession getSession(String sessionId, HttpSession session) throws ExceptionAdapterSession;
	
	public String putSession(String UserName,HttpSession session, Object object) throws ExceptionAdapterSession;
	
}
