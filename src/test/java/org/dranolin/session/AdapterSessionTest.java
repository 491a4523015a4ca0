/*
 * Posts Base64 XML commands to the /Cgi servlet and keeps the answer's session cookie between
 * calls, as a browser would. With validation on, CmdPerfil answers empty until CmdLogin login
 * opens a session, and logout closes it again. One test turns on synchronization with an
 * in-process UserSessionNet, so a call with no cookie can resume a session by its idsession.
 * Another test turns validation off. Tests that swap aplicacion.xml restore the web app's own file
 * in finally.
 */
package org.dranolin.session;

import static org.dranolin.Servidor.cliente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.dranolin.Servidor;
import org.dranolin.properties.LoadProperties;
import org.dranolin.token.Token;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import securitycontrol.UserSessionNet;

/** Cgi -> Engine.processJsonSecurity with validate true: the login command, AdapterSession, SessionSincronizeSc. */
public class AdapterSessionTest {

	/**
	 * Login payload: an Usuario object whose usuario is ana, in the XML form the commands read.
	 */
	private static final String USUARIO = "<root type=\"pojo\"><object class=\"org.dranolin.example.Usuario\"><property id=\"usuario\" value=\"ana\"/></object></root>";
	/**
	 * Payload for a command that takes no object.
	 */
	private static final String VOID = "<root type=\"void\"><object/></root>";

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/**
	 * Session cookie of the last answer; tests set it to null so the next call goes without a
	 * session.
	 */
	private String cookie;

	/** A call of the Base64 command; the answer's session cookie is kept in cookie. */
	private String cgi(String clase, String metodo, String xml, String... extra) throws Exception {
		// Command class, method and Base64 XML go as form fields; extra adds pairs such as
		// sessionid.
		String form = Servidor.form("_clase", "org.dranolin.example." + clase, "_method", metodo, "_dataxml", Token.base64Encode(xml));
		if (extra.length > 0) {
			form += "&" + Servidor.form(extra);
		}
		HttpURLConnection con = Servidor.post("/Cgi", "application/x-www-form-urlencoded", form.getBytes("UTF-8"),
				cookie == null ? new String[0] : new String[] { "Cookie", cookie });
		String respuesta = Servidor.leer(con);
		if (con.getHeaderField("Set-Cookie") != null) {
			// Only the name=value part before the first ';' is kept, dropping attributes such as
			// the path.
			cookie = con.getHeaderField("Set-Cookie").split(";")[0];
		}
		return respuesta;
	}

	private String idsession(String respuesta) {
		// A login answer ends with an idsession of Base64 characters, and the regex captures that
		// value.
		assertTrue(respuesta, respuesta.matches(".*\"idsession\":\"[A-Za-z0-9+/=]+\"\\}"));
		return respuesta.replaceAll(".*\"idsession\":\"([^\"]+)\"\\}", "$1");
	}

	@Test
	public void localSessionOpenedByLoginAndClosedByLogout() throws Exception {
		// Without a login, the protected command answers an empty body. The cookie that call may
		// have set is dropped so the login starts without it.
		assertEquals("", cgi("CmdPerfil", "consultar", cliente("Ana")));
		cookie = null;
		idsession(cgi("CmdLogin", "login", USUARIO));
		String perfil = cgi("CmdPerfil", "consultar", cliente("Ana"));
		assertTrue(perfil, perfil.contains("\"Nombre\":\"Ana\""));
		assertTrue(perfil, perfil.contains("\"Codigo\":\"3\""));
		cgi("CmdLogin", "logout", VOID);
		assertEquals("", cgi("CmdPerfil", "consultar", cliente("Ana")));
	}

	@Test
	public void sessionKeptInStepThroughTheSessionService() throws Exception {
		UserSessionNet servicio = new UserSessionNet();
		// Port 0 picks a free port for the session service, and that port is written into sc.host
		// below.
		int puerto = servicio.start(0);
		// The web app's aplicacion.xml is copied with sc.sincrinzed set to true and sc.host
		// pointed at that service.
		WebAppContext webApp = aplicacion(new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/aplicacion.xml")), "UTF-8")
				.replace("<sc.sincrinzed>false</sc.sincrinzed>", "<sc.sincrinzed>true</sc.sincrinzed>")
				.replaceAll("<sc.host>[^<]*</sc.host>", "<sc.host>http://localhost:" + puerto + "</sc.host>"));
		try {
			String id = idsession(cgi("CmdLogin", "login", USUARIO));

			cookie = null;
			// With no cookie but with the sessionid field, the call is served. The next call, with
			// neither, gets an empty answer.
			String perfil = cgi("CmdPerfil", "consultar", cliente("Luis"), "sessionid", id);
			assertTrue(perfil, perfil.contains("\"Nombre\":\"Luis\""));
			cookie = null;
			assertEquals("", cgi("CmdPerfil", "consultar", cliente("Luis")));

			cookie = null;
			// Logout sent by sessionid ends the session, so the same id gets nothing afterwards.
			cgi("CmdLogin", "logout", VOID, "sessionid", id);
			cookie = null;
			assertEquals("", cgi("CmdPerfil", "consultar", cliente("Luis"), "sessionid", id));
		} finally {
			restaura(webApp);
			servicio.stop();
		}
	}

	@Test
	public void withoutValidationABase64CommandAnswersWithNoSession() throws Exception {
		WebAppContext webApp = aplicacion(new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/aplicacion.xml")), "UTF-8")
				.replace("<validate>true</validate>", "<validate>false</validate>"));
		try {
			String perfil = cgi("CmdPerfil", "consultar", cliente("Eva"));
			// With validation off, the command runs without a login and idsession comes back
			// empty.
			assertTrue(perfil, perfil.contains("\"Nombre\":\"Eva\"") && perfil.endsWith("\"idsession\":\"\"}"));
		} finally {
			restaura(webApp);
		}
	}

	/** The web app reads the given aplicacion.xml on its next request. */
	private WebAppContext aplicacion(String xml) throws Exception {
		WebAppContext webApp = Servidor.webApp();
		File archivo = carpeta.newFile("aplicacion.xml");
		Files.write(archivo.toPath(), xml.getBytes("UTF-8"));
		// EXTERNAL, together with a file path in properties_galileo, points the app at the
		// temporary copy instead of its own resource.
		webApp.setInitParameter("type_path", "EXTERNAL");
		webApp.setInitParameter("properties_galileo", archivo.getPath());
		return webApp;
	}

	private void restaura(WebAppContext webApp) throws Exception {
		webApp.setInitParameter("type_path", "INTERNAL");
		webApp.setInitParameter("properties_galileo", "/WEB-INF/aplicacion.xml");
		// Reloading through the servlet context puts the app's own settings back into the shared
		// LoadProperties at once.
		LoadProperties.getInstance().load(webApp.getServletContext());
	}
}
