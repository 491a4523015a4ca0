/*
 * Checks that UtilImage.base64toString reads a file whole and gives the same text as
 * java.util.Base64. An empty file gives an empty string, and a missing file throws
 * FileNotFoundException.
 */
package org.dranolin.token;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilImageTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void base64OfTheWholeFile() throws Exception {
		// 2500 bytes with a repeating pattern, so the output matches only if the whole content is
		// read and joined in order.
		byte[] imagen = new byte[2500];
		for (int i = 0; i < imagen.length; i++) {
			imagen[i] = (byte) (i * 7);
		}
		File archivo = carpeta.newFile("imagen.png");
		Files.write(archivo.toPath(), imagen);
		assertEquals(Base64.getEncoder().encodeToString(imagen), UtilImage.base64toString(archivo.getPath()));
		assertEquals("", UtilImage.base64toString(carpeta.newFile("vacia.png").getPath()));
	}

	@Test(expected = FileNotFoundException.class)
	public void missingFileIsAnError() throws Exception {
		UtilImage.base64toString(new File(carpeta.getRoot(), "no.png").getPath());
	}
}
