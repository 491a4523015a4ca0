package org.dranolin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web app of src/main/webapp, started once for all tests in an embedded Jetty on a free port,
 * with its servlets as web.xml joins them; and plain HTTP calls to it.
 */
public class Servidor {
	private static Server server;
	private static WebAppContext webApp;
	private static String base;

	public static synchronized String base() throws Exception {
		if (server == null) {
			server = new Server(0);
			webApp = new WebAppContext("src/main/webapp", "/LaboratorioDranolin");
			webApp.setParentLoaderPriority(true);
			server.setHandler(webApp);
			server.start();
			base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/LaboratorioDranolin";
		}
		return base;
	}

	public static WebAppContext webApp() throws Exception {
		base();
		return webApp;
	}

	/** POST to the servlet at ruta (with its query); headers as name, value pairs. */
	public static HttpURLConnection post(String ruta, String contentType, byte[] cuerpo, String... cabeceras) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base() + ruta).openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", contentType);
		for (int i = 0; i < cabeceras.length; i += 2) {
			con.setRequestProperty(cabeceras[i], cabeceras[i + 1]);
		}
		OutputStream salida = con.getOutputStream();
		salida.write(cuerpo);
		salida.close();
		return con;
	}

	public static String postXml(String ruta, String xml) throws Exception {
		return leer(post(ruta, "text/xml; charset=UTF-8", xml.getBytes("UTF-8")));
	}

	/** A form of name, value pairs, URL-encoded. */
	public static String form(String... pares) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pares.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(pares[i]).append('=').append(URLEncoder.encode(pares[i + 1], "UTF-8"));
		}
		return form.toString();
	}

	public static String postForm(String ruta, String... pares) throws Exception {
		return leer(post(ruta, "application/x-www-form-urlencoded", form(pares).getBytes("UTF-8")));
	}

	/** A multipart/form-data POST of the fields (name, value pairs) and one file part. */
	public static HttpURLConnection postMultipart(String ruta, File archivo, String... campos) throws Exception {
		ByteArrayOutputStream cuerpo = new ByteArrayOutputStream();
		for (int i = 0; i < campos.length; i += 2) {
			cuerpo.write(("--limite\r\nContent-Disposition: form-data; name=\"" + campos[i] + "\"\r\n\r\n" + campos[i + 1] + "\r\n").getBytes("UTF-8"));
		}
		cuerpo.write(("--limite\r\nContent-Disposition: form-data; name=\"archivo\"; filename=\"" + archivo.getName() + "\"\r\n\r\n").getBytes("UTF-8"));
		cuerpo.write(Files.readAllBytes(archivo.toPath()));
		cuerpo.write("\r\n--limite--\r\n".getBytes("UTF-8"));
		return post(ruta, "multipart/form-data; boundary=limite", cuerpo.toByteArray());
	}

	public static String leer(HttpURLConnection con) throws Exception {
		return new String(bytes(con), "UTF-8");
	}

	public static byte[] bytes(HttpURLConnection con) throws Exception {
		InputStream entrada = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
		ByteArrayOutputStream datos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int leidos;
		while (entrada != null && (leidos = entrada.read(buffer)) != -1) {
			datos.write(buffer, 0, leidos);
		}
		return datos.toByteArray();
	}

	/** An XML request of one Cliente with the given name. */
	public static String cliente(String nombre) {
		return "<root type=\"pojo\"><object class=\"org.dranolin.example.Cliente\" name=\"cliente\"><property id=\"nombre\" value=\"" + nombre + "\"/></object></root>";
	}
}
