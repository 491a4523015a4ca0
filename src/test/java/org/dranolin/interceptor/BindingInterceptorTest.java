/*
 * Checks interceptors bound by the BindingInterceptor singleton on the shared web app. Calls
 * through CgiJson raise the llamadas counter kept in the servlet context. A custom interceptor
 * tied to CmdCreacionCliente.crear also adds the posted client to the auditoria list. Counts are
 * read before each call because other tests use the same context. Loading a custom interceptor
 * without entes must fail and leave the before list unchanged.
 */
package org.dranolin.interceptor;

import static org.dranolin.Servidor.cliente;
import static org.dranolin.Servidor.postXml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.servlet.ServletContext;

import org.dranolin.Servidor;
import org.dranolin.example.Cliente;
import org.dranolin.exception.ExceptionInterceptor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BindingInterceptorTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private int llamadas(ServletContext contexto) {
		Integer llamadas = (Integer) contexto.getAttribute("llamadas");
		// A missing attribute means no call has been counted yet, and the same holds for the audit
		// list below.
		return llamadas == null ? 0 : llamadas;
	}

	private int auditados(ServletContext contexto) {
		List auditoria = (List) contexto.getAttribute("auditoria");
		return auditoria == null ? 0 : auditoria.size();
	}

	@Test
	public void customInterceptorRunsOnlyForItsEnteClassAndMethod() throws Exception {
		ServletContext contexto = Servidor.webApp().getServletContext();
		int llamadas = llamadas(contexto);
		int auditados = auditados(contexto);

		// crear raises both counters by one, and the new audit entry sits at the old list size.
		postXml("/CgiJson?_clase=CmdCreacionCliente&_method=crear", cliente("Auditado"));
		assertEquals(llamadas + 1, llamadas(contexto));
		assertEquals(auditados + 1, auditados(contexto));
		List auditoria = (List) contexto.getAttribute("auditoria");
		assertEquals("Auditado", ((Cliente) auditoria.get(auditados)).getNombre());

		// saludar on the same class raises only llamadas, which shows the custom interceptor is
		// limited to crear.
		postXml("/CgiJson?_clase=CmdCreacionCliente&_method=saludar", cliente("Ana"));
		assertEquals(llamadas + 2, llamadas(contexto));
		assertEquals(auditados + 1, auditados(contexto));
	}

	@Test
	public void customInterceptorWithoutEntesIsRefused() throws Exception {
		File xml = carpeta.newFile("interceptores.xml");
		// The interceptor declares domain custom but has no entes child, which begin must reject.
		Files.write(xml.toPath(), "<i><interceptor id=\"x\" classe=\"a.X\" momento=\"before\" domain=\"custom\"/></i>".getBytes("UTF-8"));
		BindingInterceptor binding = BindingInterceptor.getInstance();
		int antes = binding.getBefore().size();
		try {
			binding.begin(xml.getPath());
			fail("entes are required");
		} catch (ExceptionInterceptor ex) {
			assertEquals("Se deben definir entes al interceptor", ex.getMessage());
		}
		// The refused load must add nothing to the before interceptors.
		assertEquals(antes, binding.getBefore().size());
	}
}
