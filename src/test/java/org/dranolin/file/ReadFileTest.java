/*
 * Checks ReadFile, which reads a delimited text file into beans of the class named by setPathObj.
 * The first line is skipped as a header, and column i of each later line goes to the property
 * registered with setParam(i, name). The Fila bean has String, int, Long, java.util.Date and
 * java.sql.Date properties, so each column conversion can be seen. Dates are parsed with the
 * format_date property of the LoadProperties singleton. The cargar helper builds a one-row file
 * behind a fixed header and returns the first bean loaded.
 */
package org.dranolin.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.dranolin.properties.LoadProperties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadFileTest {

	/**
	 * ReadFile creates the bean from its class name, so it is a public static nested class with a
	 * no-argument constructor.
	 */
	public static class Fila {
		private String nombre;
		private int edad;
		private String apodo;
		private Long cuenta;
		private Date alta;
		private java.sql.Date corte;
		public Long getCuenta() { return cuenta; }
		public void setCuenta(Long cuenta) { this.cuenta = cuenta; }
		public Date getAlta() { return alta; }
		public void setAlta(Date alta) { this.alta = alta; }
		public java.sql.Date getCorte() { return corte; }
		public void setCorte(java.sql.Date corte) { this.corte = corte; }
		public String getApodo() { return apodo; }
		public void setApodo(String apodo) { this.apodo = apodo; }
		public String getNombre() { return nombre; }
		public void setNombre(String nombre) { this.nombre = nombre; }
		public int getEdad() { return edad; }
		public void setEdad(int edad) { this.edad = edad; }
	}

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void loadSkipsHeaderAndBindsColumnsInParamOrder() throws Exception {
		File archivo = carpeta.newFile("personas.txt");
		Files.write(archivo.toPath(), "NOMBRE;EDAD\nAna;31\nLuis;7\n".getBytes("UTF-8"));
		ReadFile readFile = new ReadFile();
		readFile.setPathObj(Fila.class.getName());
		readFile.setParam(0, "nombre");
		readFile.setParam(1, "edad");

		// The header line is not bound, so two data rows give two beans, and the text 31 ends up
		// in the int property as 31.
		ArrayList filas = readFile.load(archivo.getPath(), ";");

		assertEquals(2, filas.size());
		assertEquals("Ana", ((Fila) filas.get(0)).getNombre());
		assertEquals(31, ((Fila) filas.get(0)).getEdad());
		assertEquals("Luis", ((Fila) filas.get(1)).getNombre());
		assertEquals(7, ((Fila) filas.get(1)).getEdad());
	}

	private Fila cargar(String contenido, String... atributos) throws Exception {
		File archivo = carpeta.newFile();
		// A header line is put first because load skips the first line, which makes the given
		// content the only row.
		Files.write(archivo.toPath(), ("CABECERA\n" + contenido + "\n").getBytes("UTF-8"));
		ReadFile readFile = new ReadFile();
		readFile.setPathObj(Fila.class.getName());
		for (int id = 0; id < atributos.length; id++) {
			readFile.setParam(id, atributos[id]);
		}
		// This overload of load takes the File itself instead of its path.
		return (Fila) readFile.load(archivo, ";").get(0);
	}

	@Test
	public void longColumnIntoALongProperty() throws Exception {
		assertEquals(Long.valueOf(700123), cargar("Ana;700123", "nombre", "cuenta").getCuenta());
	}

	@Test
	public void dateColumnsWithTheConfiguredFormat() throws Exception {
		LoadProperties loadProperties = LoadProperties.getInstance();
		loadProperties.load("src/main/webapp/WEB-INF/aplicacion.xml");
		// format_date is changed on the shared singleton, so the finally block reloads the
		// application file to restore it for other tests.
		loadProperties.setProperties("format_date", "yyyy-MM-dd");
		try {
			Fila fila = cargar("2024-03-15;2025-12-01", "alta", "corte");
			SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
			assertEquals(formato.parse("2024-03-15"), fila.getAlta());
			// The millisecond values are compared, so the java.sql.Date is checked only against
			// the instant parsed from the same text.
			assertEquals(formato.parse("2025-12-01").getTime(), fila.getCorte().getTime());
		} finally {
			loadProperties.load("src/main/webapp/WEB-INF/aplicacion.xml");
		}
	}

	@Test
	public void emptyFieldKeepsItsPlaceAndUnknownAttributeFails() throws Exception {
		File archivo = carpeta.newFile("vacios.txt");
		// The empty field between the two pipes must still count as a column, so EDAD stays third
		// and reaches edad.
		Files.write(archivo.toPath(), "NOMBRE|APODO|EDAD\nAna||40\n".getBytes("UTF-8"));
		ReadFile readFile = new ReadFile();
		readFile.setPathObj(Fila.class.getName());
		readFile.setParam(0, "nombre");
		readFile.setParam(1, "apodo");
		readFile.setParam(2, "edad");
		ArrayList filas = readFile.load(archivo, "|");
		// The empty field comes back as a single space, not as an empty string or null.
		assertEquals(" ", ((Fila) filas.get(0)).getApodo());
		assertEquals(40, ((Fila) filas.get(0)).getEdad());

		// Fila has no apellido property, so load must fail, and it reports only the generic
		// message "Cargando archivo".
		readFile.setParam(3, "apellido");
		try {
			readFile.load(archivo, "|");
			fail("apellido is not a property of Fila");
		} catch (Exception ex) {
			assertEquals("Cargando archivo", ex.getMessage());
		}
	}
}
