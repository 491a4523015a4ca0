/*
 * Checks what starting the server through Servidor.base() leaves behind: settings read from
 * aplicacion.xml, the Spring command beans, one before and one after interceptor, and a live
 * MonitorDepuracion thread. The second test binds an extra context file and binds the default one
 * again in finally, because SpringLoad's bean factory is shared.
 */
package org.dranolin.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.dranolin.Servidor;
import org.dranolin.example.CmdCreacionCliente;
import org.dranolin.example.Usuario;
import org.dranolin.interceptor.BindingInterceptor;
import org.dranolin.properties.LoadProperties;
import org.junit.Test;

public class InitSpringTest {

	@Test
	public void startLoadsSettingsThenSpringThenInterceptorsThenMonitors() throws Exception {
		Servidor.base();
		assertEquals("LINUX", LoadProperties.getInstance().getProperties("system.os"));
		assertTrue(SpringLoad.getBeanFactory().getBean("CmdCreacionCliente") instanceof CmdCreacionCliente);
		assertEquals(1, BindingInterceptor.getInstance().getBefore().size());
		assertEquals(1, BindingInterceptor.getInstance().getAfter().size());
		boolean monitor = false;
		// The monitor is found by scanning the names of all live threads, since the test holds no
		// reference to it.
		for (Thread hilo : Thread.getAllStackTraces().keySet()) {
			monitor |= hilo.getName().equals("MonitorDepuracion") && hilo.isAlive();
		}
		assertTrue("monitor thread started", monitor);
	}

	@Test
	public void everyFileOfTheContextIsLoaded() throws Exception {
		Servidor.base();
		try {
			// Both beans must resolve, which shows that every file in the list is loaded, not only
			// one of them.
			SpringLoad.getInstance().bindingBean("", "WEB-INF/applicationContext.xml, spring/adicional.xml");
			assertTrue(SpringLoad.getBeanFactory().getBean("UsuarioAdicional") instanceof Usuario);
			assertTrue(SpringLoad.getBeanFactory().getBean("CmdCreacionCliente") instanceof CmdCreacionCliente);
		} finally {
			SpringLoad.getInstance().bindingBean("", "WEB-INF/applicationContext.xml");
		}
	}
}
