/*
 * Builds a multipart/form-data POST by hand on one HttpURLConnection. The constructor prepares the
 * connection and the boundary. addFormField and addFilePart stream each part straight to the
 * connection. finish writes the closing boundary, checks the status and returns the body. Calls
 * must follow that order, because the output stream opens on the first write and finish closes it.
 */
package org.dranolin.remote;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * Envia por POST un formulario multipart/form-data (campos y archivos) y retorna la respuesta.
 */
public class MultipartUtility {
	private static final String CRLF = "\r\n";
	private final String limite;
	private final String charset;
	private HttpURLConnection httpURLConnection;
	private OutputStream salida;

	public MultipartUtility(String requestURL, String charset) throws IOException {
		this.charset = charset;
		// Every part begins with "--" and this boundary, and the form ends with the boundary
		// followed by "--".
		this.limite = "----dranolin" + System.currentTimeMillis();
		URL url = new URL(requestURL);
		httpURLConnection = (HttpURLConnection) url.openConnection();
		httpURLConnection.setUseCaches(false);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setDoInput(true);
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + limite);
	}

	/**
	 * Las cabeceras se agregan antes del primer campo, mientras la conexion no se ha abierto.
	 */
	public void addHeaderField(String name, String value) {
		httpURLConnection.setRequestProperty(name, value);
	}

	public void addFormField(String name, String value) throws IOException {
		escribir("--" + limite + CRLF);
		escribir("Content-Disposition: form-data; name=\"" + name + "\"" + CRLF);
		escribir("Content-Type: text/plain; charset=" + charset + CRLF + CRLF);
		// The value is followed by CRLF so that the next boundary starts on its own line.
		escribir(value + CRLF);
	}

	public void addFilePart(String fieldName, File uploadFile) throws IOException {
		String fileName = uploadFile.getName();
		escribir("--" + limite + CRLF);
		escribir("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + CRLF);
		escribir("Content-Type: " + tipoContenido(fileName) + CRLF);
		escribir("Content-Transfer-Encoding: binary" + CRLF + CRLF);
		// The file bytes are copied unchanged. A missing or unreadable file throws IOException
		// after the part headers are already written.
		Files.copy(uploadFile.toPath(), salida);
		escribir(CRLF);
	}

	/**
	 * Cierra el formulario y lee la respuesta; un estado distinto de 200 lanza IOException.
	 */
	public StringBuffer finish() throws IOException {
		StringBuffer sbu = new StringBuffer();
		// The trailing "--" on the boundary marks the end of the form for the server.
		escribir("--" + limite + "--" + CRLF);
		// Closing the stream completes the request body before getResponseCode waits for the
		// reply.
		salida.close();
		int responseCode = httpURLConnection.getResponseCode();
		if (responseCode != HttpURLConnection.HTTP_OK) {
			httpURLConnection.disconnect();
			throw new IOException("Server returned non-OK status: " + responseCode);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), charset));
		String linea;
		// readLine drops line breaks, so a multi-line reply comes back joined, for example "a\nb"
		// as "ab".
		while ((linea = in.readLine()) != null) {
			sbu.append(linea);
		}
		in.close();
		httpURLConnection.disconnect();
		return sbu;
	}

	/**
	 * Opens the output stream lazily on the first write. Each text is encoded with the
	 * constructor's charset, and an unknown charset throws UnsupportedEncodingException.
	 */
	private void escribir(String texto) throws IOException {
		if (salida == null) {
			salida = httpURLConnection.getOutputStream();
		}
		salida.write(texto.getBytes(charset));
	}

	private static String tipoContenido(String fileName) {
		// The type is guessed from the file name; any name the guess does not recognise falls back
		// to application/octet-stream.
		String tipo = URLConnection.guessContentTypeFromName(fileName);
		return tipo == null ? "application/octet-stream" : tipo;
	}
}
