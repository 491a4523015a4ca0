package org.dranolin.example;

import javax.servlet.http.HttpServletRequestWrapper;

import org.dranolin.engine.IEngineBase64;
import org.dranolin.session.AdapterSession;
import org.dranolin.session.ExceptionAdapterSession;

/**
 * Comando de login del ejemplo (logincommand en aplicacion.xml): abre la sesion del usuario y la cierra.
 */
public class CmdLogin implements IEngineBase64 {
	private HttpServletRequestWrapper request;

	public void setRequest(HttpServletRequestWrapper request) {
		this.request = request;
	}

	public Usuario login(Usuario usuario) throws ExceptionAdapterSession {
		usuario.setClave(null);
		AdapterSession.getInstance().putSession(usuario.getUsuario(), request, usuario);
		return usuario;
	}

	/**
	 * Cierra la sesion; responde un usuario vacio.
	 */
	public Usuario logout() throws ExceptionAdapterSession {
		AdapterSession.getInstance().invalidate(request);
		return new Usuario();
	}
}
