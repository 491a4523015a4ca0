/*
 * WrapperFile gives a file's name and contents. Its delete only flags the wrapper, turning
 * Sndelete from N to S, and leaves the file on disk. Once the file is gone, delete throws.
 */
package org.dranolin.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WrapperFileTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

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
		// Flagging leaves the file in place, so the test removes it itself before the second
		// delete.
		assertTrue(archivo.exists());

		archivo.delete();
		try {
			wrapperFile.delete();
			fail("the file is gone");
		} catch (Exception ex) {
			// A missing file is reported by throwing this message, not by returning a result.
			assertEquals("File delete not exists", ex.getMessage());
		}
		assertFalse(archivo.exists());
	}
}
