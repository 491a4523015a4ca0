/*
 * Posts multipart forms with one small file to CgiMultipart and CgiMultipartJson and checks the
 * JavaScript or JSON reply. It also checks that the file is saved under the upload_path init
 * parameter, that _xml must be Base64 only for an IMultiPartBase64 command, and that CORS headers
 * depend on origin.
 */
package org.dranolin.engine;

import static org.dranolin.Servidor.cliente;
import static org.dranolin.Servidor.leer;
import static org.dranolin.Servidor.postMultipart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.nio.file.Files;

import org.dranolin.Servidor;
import org.dranolin.token.Token;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** CgiMultipart -> procesMultiPart, CgiMultipartJson -> procesMultiPartJson */
public class EngineMultipartTest {

	/**
	 * TemporaryFolder removes the source files after each test.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private File archivo() throws Exception {
		// nanoTime makes each name unique, so the copies saved under upload_path by different
		// calls do not collide.
		File archivo = carpeta.newFile("nota-" + System.nanoTime() + ".txt");
		Files.write(archivo.toPath(), "hola mundo".getBytes("UTF-8"));
		return archivo;
	}

	@Test
	public void multipartSavesTheFileUnderUploadPathAndAnswersJavaScript() throws Exception {
		File archivo = archivo();
		String js = leer(postMultipart("/CgiMultipart", archivo, "_clase", "CmdArchivo", "_method", "cargar",
				"_xml", cliente("Ana"), "metodoload", "pintar"));
		// The JavaScript reply declares a variable named after the returned class and then assigns
		// each property.
		assertTrue(js, js.contains("var carga = new Carga();\ncarga = new Carga();\n"));
		assertTrue(js, js.contains("carga.cliente=\"Ana\";\n"));
		// "hola mundo" is 10 bytes in UTF-8, hence ":10" after the file name.
		assertTrue(js, js.contains("carga.archivos=\"" + archivo.getName() + ":10\";\n"));
		assertTrue(js, js.contains("envelope.setObjects(carga);\nenvelope.setLoadMethod('pintar');"));
		// Error flag 0 marks success; the Base64 test expects flag 1 when the XML cannot be read.
		assertTrue(js, js.endsWith(" envelope.setError(\"0\"); "));
		// The saved copy keeps the uploaded name; it is deleted so later runs start clean.
		File guardado = new File(Servidor.webApp().getInitParameter("upload_path"), archivo.getName());
		assertEquals("hola mundo", new String(Files.readAllBytes(guardado.toPath()), "UTF-8"));
		guardado.delete();
	}

	@Test
	public void xmlIsBase64OnlyForAnIMultiPartBase64Command() throws Exception {
		// CmdArchivoBase64 implements IMultiPartBase64, so the Base64 _xml decodes to the client
		// Luis.
		String js = leer(postMultipart("/CgiMultipart", archivo(), "_clase", "CmdArchivoBase64", "_method", "cargar",
				"_xml", Token.base64Encode(cliente("Luis"))));
		assertTrue(js, js.contains("carga.cliente=\"Luis\";"));
		// The same XML sent plain to that command fails and ends with error flag 1.
		String plano = leer(postMultipart("/CgiMultipart", archivo(), "_clase", "CmdArchivoBase64", "_method", "cargar",
				"_xml", cliente("Luis")));
		assertTrue(plano, plano.endsWith(" envelope.setError(\"1\"); "));
	}

	@Test
	public void multipartJsonSendsCorsHeadersOnlyWhenOriginIsSet() throws Exception {
		// origin 1 turns on the CORS headers. The reply is a JSON envelope with an empty
		// loadMethod because no metodoload is sent.
		HttpURLConnection con = postMultipart("/CgiMultipartJson", archivo(), "_clase", "CmdArchivo", "_method", "cargar",
				"_xml", cliente("Ana"), "origin", "1");
		String json = leer(con);
		assertTrue(json, json.startsWith("{ \"carga\": {"));
		assertTrue(json, json.contains("\"Cliente\":\"Ana\""));
		assertTrue(json, json.endsWith("\"status\": \"success\", \"message\": \"\", \"loadMethod\": \"\"}"));
		assertEquals("POST,GET,OPTIONS, DELETE", con.getHeaderField("Access-Control-Allow-Methods"));

		HttpURLConnection sinOrigen = postMultipart("/CgiMultipartJson", archivo(), "_clase", "CmdArchivo", "_method", "cargar",
				"_xml", cliente("Ana"), "origin", "0");
		leer(sinOrigen);
		// With origin 0 the CORS methods header is absent.
		assertNull(sinOrigen.getHeaderField("Access-Control-Allow-Methods"));
	}
}
