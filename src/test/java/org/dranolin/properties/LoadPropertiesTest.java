/*
 * Exercises the shared LoadProperties instance as it reads aplicacion.xml from the class path,
 * from inside a jar and from a file path. verificaSecciones holds the values that every way of
 * loading must produce, across all sections. Every test changes the same singleton, so the @After
 * method reloads the web app's own file and other test classes see the usual settings.
 */
package org.dranolin.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.dranolin.monitor.Monitor;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoadPropertiesTest {

	/**
	 * getInstance hands back the shared instance, so each load here changes what every other
	 * caller reads.
	 */
	private final LoadProperties loadProperties = LoadProperties.getInstance();

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@After
	public void restauraLaAplicacion() throws Exception {
		// Puts back the web app's WEB-INF settings after each test, including the reportes value
		// that setProperties overrides below.
		loadProperties.load("src/main/webapp/WEB-INF/aplicacion.xml");
	}

	private void verificaSecciones() {
		assertEquals("/var/reportes", loadProperties.getProperties("reportes"));
		assertEquals("LINUX", loadProperties.getProperties("system.os"));
		assertEquals("http://localhost:8090", loadProperties.getProperties("sc.host"));
		assertNull(loadProperties.getProperties("desconocido"));
		assertEquals("java:comp/env/jdbc/prueba", loadProperties.getProperties("DATASOURCE.jdbc"));
		assertEquals("oracle", loadProperties.getProperties("factrydao"));
		assertEquals("http://localhost:8080/clientes", loadProperties.getProperties("clientes"));
		assertEquals("tomcat", loadProperties.getProperties("id_container"));
		assertEquals("smtp", loadProperties.getProperties("mail.smtp.protocol"));
		// mail.smtp.protocol is reachable both through getProperties and through the Properties of
		// getParameter. system.os is absent from the latter, so getParameter holds only part of
		// the settings.
		assertEquals("smtp", LoadProperties.getParameter().getProperty("mail.smtp.protocol"));
		assertNull(LoadProperties.getParameter().getProperty("system.os"));
	}

	@Test
	public void loadClassPathReadsInitPropertiesAplicacionXml() throws Exception {
		// The argument is named ignorado; the values asserted are those of
		// init/properties/aplicacion.xml on the test class path.
		loadProperties.loadClassPath("ignorado");
		verificaSecciones();
	}

	@Test
	public void loadClassPathReadsTheFileInsideAJar() throws Exception {
		File jar = carpeta.newFile("aplicacion.jar");
		try (JarOutputStream salida = new JarOutputStream(new FileOutputStream(jar))) {
			// The entry is stored under the same resource path the file has on the test class
			// path.
			salida.putNextEntry(new JarEntry("init/properties/aplicacion.xml"));
			Files.copy(Paths.get(getClass().getResource("/init/properties/aplicacion.xml").toURI()), salida);
		}
		ClassLoader anterior = Thread.currentThread().getContextClassLoader();
		// findResource looks only in this loader's own jar and skips the parent, so the load can
		// succeed only by reading the jar entry.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { jar.toURI().toURL() }, anterior) {
			@Override
			public URL getResource(String nombre) {
				return findResource(nombre);
			}
		});
		try {
			loadProperties.loadClassPath("");
		} finally {
			// Restored in finally so a failing load does not leave later tests with the jar
			// loader.
			Thread.currentThread().setContextClassLoader(anterior);
		}
		verificaSecciones();
	}

	@Test
	public void loadPathReadsEverySection() throws Exception {
		loadProperties.load(new File(getClass().getResource("/init/properties/aplicacion.xml").toURI()).getPath());
		verificaSecciones();
		// setProperties overrides a loaded value in memory, and the next getProperties returns the
		// new value.
		loadProperties.setProperties("reportes", "/tmp/reportes");
		assertEquals("/tmp/reportes", loadProperties.getProperties("reportes"));
	}

	@Test
	public void getMonitorSplitsTheFieldsAndNumbersBySecuence() throws Exception {
		loadProperties.loadClassPath("");
		// Raw monitor entries keep their fields joined by U+FFFD. getMonitor turns them into two
		// Monitor objects, the first with secuence "1", MonitorA, start 01:00:00 and process a.
		assertEquals("MonitorB\ufffd02:30:00\ufffdb", loadProperties.getProperties("monitors.2"));
		ArrayList<Monitor> monitores = loadProperties.getMonitor();
		assertEquals(2, monitores.size());
		assertEquals("1", monitores.get(0).getSecuence());
		assertEquals("MonitorA", monitores.get(0).getName());
		assertEquals("01:00:00", monitores.get(0).getStarttime());
		assertEquals("a", monitores.get(0).getNameprocess());
		assertEquals("MonitorB", monitores.get(1).getName());
	}

	/**
	 * Any Exception satisfies the test, so it only fixes that a missing file is not silently
	 * ignored.
	 */
	@Test(expected = Exception.class)
	public void missingFileIsAnError() throws Exception {
		loadProperties.load("no/existe/aplicacion.xml");
	}
}
