package org.dranolin.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ProcessFile and WrapperFile */
public class ProcessFileTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void createReadAndCopy() throws Exception {
		byte[] datos = new byte[3000];
		for (int i = 0; i < datos.length; i++) {
			datos[i] = (byte) i;
		}
		ProcessFile processFile = ProcessFile.getInstance();
		File creado = processFile.create(new File(carpeta.getRoot(), "datos.bin").getPath(), new ByteArrayInputStream(datos));
		assertArrayEquals(datos, Files.readAllBytes(creado.toPath()));
		assertArrayEquals(datos, processFile.readBite(creado));

		File copia = new File(carpeta.getRoot(), "copia.bin");
		processFile.FileCopy(creado.getPath(), copia.getPath());
		assertArrayEquals(datos, Files.readAllBytes(copia.toPath()));

		File texto = carpeta.newFile("texto.bin");
		Files.write(texto.toPath(), new byte[] { 0, 'H', 0, 'i' });
		char[] chars = processFile.readChar(texto);
		assertEquals('H', chars[0]);
		assertEquals('i', chars[1]);
	}

	@Test
	public void wrapperFileReadsTheFileAndMarksItForDeletion() throws Exception {
		File archivo = carpeta.newFile("informe.txt");
		Files.write(archivo.toPath(), "contenido".getBytes("UTF-8"));
		WrapperFile wrapperFile = new WrapperFile(archivo);
		assertEquals("informe.txt", wrapperFile.getName());
		assertEquals("contenido", new String(wrapperFile.getBuffer(), "UTF-8"));
		assertEquals("N", wrapperFile.getSndelete());
		wrapperFile.delete();
		assertEquals("S", wrapperFile.getSndelete());
		assertTrue(archivo.exists());

		archivo.delete();
		try {
			wrapperFile.delete();
			fail("the file is gone");
		} catch (Exception ex) {
			assertEquals("File delete not exists", ex.getMessage());
		}
		assertFalse(archivo.exists());
	}
}
