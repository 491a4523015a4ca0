package org.dranolin.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;

import org.dranolin.Servidor;
import org.dranolin.exception.RemoteException;
import org.junit.Test;

public class RemotePageTest {

	@Test
	public void invokeGetsThePageWithTheQuery() throws Throwable {
		String host = Servidor.base().substring("http://".length()) + "/Internationalizacion";
		String js = new RemotePage(host).invoke("modulo=clientes&opcion=crear&unload=iniciar()").toString();
		assertTrue(js, js.contains("XResourceBundle['lblNombre']=resource;"));
		assertTrue(js, js.endsWith("showXi18n();iniciar();"));
	}

	@Test
	public void errorStatusGivesAnEmptyPageAndAnUnreachableHostAnException() throws Throwable {
		assertEquals("", new RemotePage(Servidor.base().substring("http://".length()) + "/noexiste", "x").invoke("a=1").toString());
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
