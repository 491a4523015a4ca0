/*
 * Checks CgiDownload end to end on the embedded server. CmdDescarga's temp file must arrive as a
 * text/plain attachment holding the client line, and the file must be gone from the temp directory
 * afterwards.
 */
package org.dranolin.engine;

import static org.dranolin.Servidor.cliente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;

import org.dranolin.Servidor;
import org.junit.Test;

/** CgiDownload -> EngineDownload */
public class EngineDownloadTest {

	@Test
	public void fileIsSentAsAttachmentAndRemovedWhenMarked() throws Exception {
		HttpURLConnection con = Servidor.post("/CgiDownload?_clase=CmdDescarga&_method=descargar", "text/xml", cliente("Ana").getBytes("UTF-8"));
		String cuerpo = Servidor.leer(con);
		assertEquals("Cliente: Ana\n", cuerpo);
		assertTrue(con.getContentType().startsWith("text/plain"));
		String disposicion = con.getHeaderField("Content-Disposition");
		// createTempFile puts a generated number between the prefix and the suffix, which is why
		// the name matches cliente\d+.txt.
		assertTrue(disposicion, disposicion.matches("attachment; filename=\"cliente\\d+\\.txt\""));
		String nombre = disposicion.substring(disposicion.indexOf('"') + 1, disposicion.length() - 1);
		// The name is taken from between the first quote and the final quote. The file must not
		// exist, because CmdDescarga marks it for deletion after sending.
		assertFalse(new File(System.getProperty("java.io.tmpdir"), nombre).exists());
	}
}
