/*
 * Checks that RemotePage fetches a page with a GET whose path and query come from its arguments,
 * and that failures come back as RemoteException. The first test calls the web app started by
 * Servidor. The second calls a throwaway echo server on a free port. The third provokes a 404 and
 * then a refused connection.
 */
package org.dranolin.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.dranolin.Servidor;
import org.dranolin.exception.RemoteException;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class RemotePageTest {

	@Test
	public void invokeGetsThePageWithTheQuery() throws Throwable {
		String host = Servidor.base().substring("http://".length()) + "/Internationalizacion";
		String js = new RemotePage(host).invoke("modulo=clientes&opcion=crear&unload=iniciar()").toString();
		assertTrue(js, js.contains("XResourceBundle['lblNombre']=resource;"));
		assertTrue(js, js.endsWith("showXi18n();iniciar();"));
	}

	@Test
	public void thePagePathAndQueryGoInAGet() throws Throwable {
		// Port 0 lets the system choose a free port, which is read back later through
		// getAddress().
		HttpServer eco = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		eco.createContext("/", new HttpHandler() {
			public void handle(HttpExchange intercambio) throws IOException {
				// The handler answers with the request method and URI, so the assertion sees
				// exactly the request line RemotePage sent.
				byte[] cuerpo = (intercambio.getRequestMethod() + " " + intercambio.getRequestURI()).getBytes("UTF-8");
				intercambio.sendResponseHeaders(200, cuerpo.length);
				intercambio.getResponseBody().write(cuerpo);
				intercambio.close();
			}
		});
		eco.start();
		try {
			assertEquals("GET /pagina?a=1", new RemotePage("localhost:" + eco.getAddress().getPort(), "pagina").invoke("a=1").toString());
		} finally {
			// Stopping in finally frees the port even when the assertion fails.
			eco.stop(0);
		}
	}

	@Test
	public void errorStatusAndUnreachableHostGiveAnException() throws Throwable {
		try {
			new RemotePage(Servidor.base().substring("http://".length()) + "/noexiste", "x").invoke("a=1");
			fail("not found");
		} catch (RemoteException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("404"));
		}
		// Opening and closing a server socket on port 0 yields a port that was free a moment ago,
		// so nothing listens there and the connection is refused.
		ServerSocket libre = new ServerSocket(0);
		int puerto = libre.getLocalPort();
		libre.close();
		try {
			new RemotePage("localhost:" + puerto).invoke("");
			fail("connection refused");
		} catch (RemoteException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("Connection refused"));
		}
	}
}
