package org.dranolin.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadFileTest {

	public static class Fila {
		private String nombre;
		private int edad;
		private String apodo;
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

		ArrayList filas = readFile.load(archivo.getPath(), ";");

		assertEquals(2, filas.size());
		assertEquals("Ana", ((Fila) filas.get(0)).getNombre());
		assertEquals(31, ((Fila) filas.get(0)).getEdad());
		assertEquals("Luis", ((Fila) filas.get(1)).getNombre());
		assertEquals(7, ((Fila) filas.get(1)).getEdad());
	}

	@Test
	public void emptyFieldKeepsItsPlaceAndUnknownAttributeFails() throws Exception {
		File archivo = carpeta.newFile("vacios.txt");
		Files.write(archivo.toPath(), "NOMBRE|APODO|EDAD\nAna||40\n".getBytes("UTF-8"));
		ReadFile readFile = new ReadFile();
		readFile.setPathObj(Fila.class.getName());
		readFile.setParam(0, "nombre");
		readFile.setParam(1, "apodo");
		readFile.setParam(2, "edad");
		ArrayList filas = readFile.load(archivo, "|");
		assertEquals(" ", ((Fila) filas.get(0)).getApodo());
		assertEquals(40, ((Fila) filas.get(0)).getEdad());

		readFile.setParam(3, "apellido");
		try {
			readFile.load(archivo, "|");
			fail("apellido is not a property of Fila");
		} catch (Exception ex) {
			assertEquals("Cargando archivo", ex.getMessage());
		}
	}
}
