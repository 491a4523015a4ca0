/*
 * Stand-in for the session service (SecurityControl, a sign-in service) that SessionSincronizeSc calls at
 * sc.host + "/UserSessionNet": a plain in-memory store on Java's built-in HTTP server, not the real service.
 * action=put keeps the posted Base64 body under sessionid, get answers it (empty when there is none),
 * invalidate forgets it. The id comes Base64-encoded, raw in the query for put and URL-encoded for get and
 * invalidate; both find the same entry.
 * Start: java -cp target/classes securitycontrol.UserSessionNet PORT
 */
package securitycontrol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UserSessionNet {
	private final Map<String, String> sesiones = new ConcurrentHashMap<String, String>();
	private HttpServer server;

	public static void main(String[] args) throws IOException {
		int port = new UserSessionNet().start(Integer.parseInt(args[0]));
		System.out.println("UserSessionNet on http://localhost:" + port + "/UserSessionNet");
	}

	/** Starts on the port (0: a free one) and answers the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/UserSessionNet", this::atender);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void atender(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String par : raw == null ? new String[0] : raw.split("&")) {
			int igual = par.indexOf('=');
			if (igual > 0) {
				// a raw '+' of Base64 stays '+'; %2B of a URL-encoded id becomes '+'
				query.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1).replace("+", "%2B"), "UTF-8"));
			}
		}
		String action = String.valueOf(query.get("action"));
		String id = String.valueOf(query.get("sessionid"));
		String cuerpo = leer(exchange.getRequestBody());
		String respuesta = "";
		int estado = HttpURLConnection.HTTP_OK;
		if (action.equals("put")) {
			sesiones.put(id, cuerpo.trim());
			respuesta = id;
		} else if (action.equals("get")) {
			respuesta = sesiones.containsKey(id) ? sesiones.get(id) : "";
		} else if (action.equals("invalidate")) {
			sesiones.remove(id);
		} else {
			estado = HttpURLConnection.HTTP_BAD_REQUEST;
			respuesta = "unknown action";
		}
		byte[] bytes = respuesta.getBytes("UTF-8");
		exchange.sendResponseHeaders(estado, bytes.length == 0 ? -1 : bytes.length);
		OutputStream salida = exchange.getResponseBody();
		salida.write(bytes);
		salida.close();
	}

	private static String leer(InputStream entrada) throws IOException {
		ByteArrayOutputStream datos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int leidos;
		while ((leidos = entrada.read(buffer)) != -1) {
			datos.write(buffer, 0, leidos);
		}
		return datos.toString("UTF-8");
	}
}
