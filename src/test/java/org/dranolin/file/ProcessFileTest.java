/*
 * Round-trips bytes through the ProcessFile singleton. create writes a stream to a path, and
 * readBite and FileCopy must give the same bytes back. readChar must decode a UTF-16BE file into
 * chars.
 */
package org.dranolin.file;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcessFileTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void createReadAndCopy() throws Exception {
		byte[] datos = new byte[3000];
		for (int i = 0; i < datos.length; i++) {
			// The cast to byte wraps every 256 values, so the data covers each byte value,
			// negative ones included.
			datos[i] = (byte) i;
		}
		ProcessFile processFile = ProcessFile.getInstance();
		File creado = processFile.create(new File(carpeta.getRoot(), "datos.bin").getPath(), new ByteArrayInputStream(datos));
		assertArrayEquals(datos, Files.readAllBytes(creado.toPath()));
		assertArrayEquals(datos, processFile.readBite(creado));

		File copia = new File(carpeta.getRoot(), "copia.bin");
		processFile.FileCopy(creado.getPath(), copia.getPath());
		assertArrayEquals(datos, Files.readAllBytes(copia.toPath()));
	}

	@Test
	public void readCharGivesOneCharPerTwoBytes() throws Exception {
		File texto = carpeta.newFile("texto.bin");
		// UTF-16BE stores each of these chars in two bytes, and the accented letter checks a char
		// outside ASCII.
		Files.write(texto.toPath(), "Pe\u00f1a 42".getBytes("UTF-16BE"));
		assertArrayEquals("Pe\u00f1a 42".toCharArray(), ProcessFile.getInstance().readChar(texto));
	}

}
