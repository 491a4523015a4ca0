/*
 * Drives the Cgi servlet end to end through the Servidor helpers, where postForm posts form fields
 * and returns the response body. It also calls Engine.processResponseJs directly on a mock
 * request. The cases cover a command that writes its own response, commands whose _dataxml payload
 * arrives as URL-encoded text or as Base64, and the JavaScript envelope built around a load
 * method.
 */
package org.dranolin.engine;

import static org.dranolin.Servidor.cliente;
import static org.dranolin.Servidor.postForm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.dranolin.token.Token;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** Cgi -> Engine */
public class EngineTest {

	@Test
	public void flushCommandWritesTheResponseItself() throws Exception {
		// CmdFlush writes the body itself, so the whole response must equal this one line with no
		// JSON around it.
		assertEquals("Ficha de Ana en LaboratorioDranolin",
				postForm("/Cgi", "_clase", "org.dranolin.example.CmdFlush", "_method", "escribir", "_xml", cliente("Ana")));
	}

	@Test
	public void otherCommandsReadUrlEncodedDataxml() throws Exception {
		String json = postForm("/Cgi", "_clase", "CmdCreacionCliente", "_method", "crear", "_dataxml", cliente("Ana"));
		assertTrue(json, json.startsWith("{\""));
		assertTrue(json, json.contains("\"Nombre\":\"Ana\""));
		// A void root holding an empty object is enough for getTest, which still answers with the
		// test client.
		String test = postForm("/Cgi", "_clase", "CmdCreacionCliente", "_method", "getTest", "_dataxml", "<root type=\"void\"><object/></root>");
		assertTrue(test, test.contains("\"Nombre\":\"Cliente de prueba\""));
	}

	@Test
	public void base64CommandAnswersWithTheSessionId() throws Exception {
		String xml = "<root type=\"pojo\"><object class=\"org.dranolin.example.Usuario\"><property id=\"usuario\" value=\"ana\"/></object></root>";
		String json = postForm("/Cgi", "_clase", "org.dranolin.example.CmdLogin", "_method", "login", "_dataxml", Token.base64Encode(xml));
		assertTrue(json, json.contains("\"Usuario\":\"ana\""));
		// The pattern requires idsession to be the last key of the JSON object and its value to
		// use only Base64 characters.
		assertTrue(json, json.matches(".*\"idsession\":\"[A-Za-z0-9+/=]+\"\\}"));
	}

	@Test
	public void processResponseJsGivesTheEnvelope() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The trailing double quote shows that processResponseJs escapes the load method before
		// placing it inside a JavaScript string literal.
		request.setParameter("metodoload", "pintar\"");
		String js = new Engine().processResponseJs(request);
		assertTrue(js, js.contains(" var envelope=new ListObject(); "));
		assertTrue(js, js.endsWith("envelope.setLoadMethod(\"pintar\\\"\");\nenvelope.setError(\"0\"); "));
	}
}
