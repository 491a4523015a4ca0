/*
 * Runs the Java client classes RemoteServices and CallBack against the web app started by
 * Servidor, naming the command class and method to call. The tests make a blocking call, an
 * asynchronous call whose callback releases a latch, and an upload of a file. The last test checks
 * that a 404, on both the plain and the file-upload paths, and a refused connection all arrive as
 * RemoteException.
 */
package org.dranolin.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.dranolin.Servidor;
import org.dranolin.example.Cliente;
import org.dranolin.exception.RemoteException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Java client against the web app's CgiJson and CgiMultipartJson. */
public class RemoteServicesTest {

	/**
	 * Fully qualified class of the command the server runs; the method name travels as a separate
	 * argument.
	 */
	private static final String COMANDO = "org.dranolin.example.CmdCreacionCliente";

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private Cliente cliente(String nombre) {
		Cliente cliente = new Cliente();
		cliente.setNombre(nombre);
		return cliente;
	}

	@Test
	public void invokeBlocksUntilTheAnswer() throws Throwable {
		// invoke waits for the server's JSON built from the posted Cliente, which wraps the object
		// under "cliente" and adds a status field.
		String json = new RemoteServices(Servidor.base(), COMANDO, "crear").invoke(cliente("Ana")).toString();
		assertTrue(json, json.startsWith("{ \"cliente\": {"));
		assertTrue(json, json.contains("\"Nombre\":\"Ana\""));
		assertTrue(json, json.contains("\"status\": \"success\""));
	}

	@Test
	public void callBackGetsTheAnswerOnItsOwnThread() throws Throwable {
		// The StringBuffer and the latch let the callback thread hand the response over to the
		// test thread.
		final StringBuffer respuesta = new StringBuffer();
		final CountDownLatch fin = new CountDownLatch(1);
		new CallBack() {
			public void onCompletion(Service service) {
				respuesta.append(service.getResponse());
				fin.countDown();
			}
		}.invoke(Servidor.base(), COMANDO, "getTest", null);
		// await gives up after 20 seconds and returns false, failing the test instead of hanging.
		assertTrue(fin.await(20, TimeUnit.SECONDS));
		assertTrue(respuesta.toString(), respuesta.toString().contains("\"Nombre\":\"Cliente de prueba\""));
	}

	@Test
	public void invokeWithFilesUploadsThemThroughMultipartUtility() throws Throwable {
		// nanoTime in the name keeps this file distinct from files of earlier runs left in the
		// server's upload folder.
		File archivo = carpeta.newFile("remoto-" + System.nanoTime() + ".txt");
		Files.write(archivo.toPath(), "hola".getBytes("UTF-8"));
		ArrayList<File> archivos = new ArrayList<File>();
		archivos.add(archivo);
		String json = new RemoteServices(Servidor.base(), "org.dranolin.example.CmdArchivo", "cargar").invoke(cliente("Ana"), archivos).toString();
		// The command reports each uploaded file as name:size, here 4 bytes for "hola".
		assertTrue(json, json.contains("\"Archivos\":\"" + archivo.getName() + ":4\""));
		assertTrue(json, json.contains("\"Cliente\":\"Ana\""));
		// The server saves uploads under the web app's upload_path init parameter; the saved copy
		// is read back and then deleted.
		File guardado = new File(Servidor.webApp().getInitParameter("upload_path"), archivo.getName());
		assertEquals("hola", new String(Files.readAllBytes(guardado.toPath()), "UTF-8"));
		guardado.delete();
	}

	@Test
	public void errorAnswerAndUnreachableHostGiveAnException() throws Throwable {
		String sinServlet = Servidor.base() + "/noexiste";
		try {
			new RemoteServices(sinServlet, COMANDO, "crear").invoke(cliente("Ana"));
			fail("not found");
		} catch (RemoteException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("404"));
		}
		try {
			// An empty file list still takes the file-upload overload, so both client paths are
			// checked against the missing servlet.
			new RemoteServices(sinServlet, COMANDO, "crear").invoke(cliente("Ana"), new ArrayList<File>());
			fail("not found");
		} catch (RemoteException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("404"));
		}
		// Same free-port step as above: a port just released has no listener.
		ServerSocket libre = new ServerSocket(0);
		int puerto = libre.getLocalPort();
		libre.close();
		try {
			new RemoteServices("http://localhost:" + puerto, COMANDO, "crear").invoke(cliente("Ana"));
			fail("connection refused");
		} catch (RemoteException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("Connection refused"));
		}
	}
}
