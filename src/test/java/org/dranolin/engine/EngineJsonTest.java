/*
 * Drives CgiJson with XML bodies on the embedded server and checks the JSON envelope for pojo,
 * array, pager and void requests. It also checks a plain string result and the error replies for a
 * command without IEngineJson and for a malformed body.
 */
package org.dranolin.engine;

import static org.dranolin.Servidor.cliente;
import static org.dranolin.Servidor.postXml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** CgiJson -> EngineJson.processEnginJson */
public class EngineJsonTest {

	@Test
	public void pojoWithNestedObjectIsBuiltAndAnsweredInJson() throws Exception {
		// The test expects this package-qualified _clase to reach the same command as plain
		// CmdCreacionCliente.
		String json = postXml("/CgiJson?_clase=org.sc.servicios.CmdCreacionCliente&_method=crear&metodoload=pintar",
				"<root type=\"pojo\"><object class=\"org.dranolin.example.Cliente\" name=\"cliente\"><property id=\"nombre\" value=\"Ana\"/>"
				+ "<property id=\"edad\" value=\"31\"/><object name=\"direccion\" class=\"org.dranolin.example.Direccion\">"
				+ "<property id=\"ciudad\" value=\"Cali\"/></object></object></root>");
		assertTrue(json, json.startsWith("{ \"cliente\": {"));
		// Property names come out capitalised and numbers come out as strings; for example, edad
		// 31 appears as "Edad":"31".
		assertTrue(json, json.contains("\"Direccion\":{\"Ciudad\":\"Cali\"}"));
		assertTrue(json, json.contains("\"Edad\":\"31\""));
		assertTrue(json, json.contains("\"Nombre\":\"Ana\""));
		// metodoload is echoed as loadMethod in the success envelope.
		assertTrue(json, json.endsWith("\"status\": \"success\", \"message\": \"\", \"loadMethod\": \"pintar\"}"));
	}

	@Test
	public void arrayAndPagerRequests() throws Exception {
		String array = postXml("/CgiJson?_clase=CmdCreacionCliente&_method=crear",
				"<root type=\"array\"><object class=\"org.dranolin.example.Cliente\"><property id=\"nombre\" value=\"Ana\"/></object>"
				+ "<object class=\"org.dranolin.example.Cliente\"><property id=\"nombre\" value=\"Luis\"/></object></root>");
		// An array request is answered under the arraylist key, with one JSON object for each
		// client.
		assertTrue(array, array.startsWith("{ \"arraylist\": [{"));
		assertTrue(array, array.contains("\"Nombre\":\"Ana\""));
		assertTrue(array, array.contains("},{"));
		assertTrue(array, array.contains("\"Nombre\":\"Luis\""));

		String pagina = postXml("/CgiJson?_clase=CmdCreacionCliente&_method=consultar",
				cliente("Ana").replace("<object", "<pager begin=\"3\" until=\"4\"/><object"));
		assertTrue(pagina, pagina.contains("\"Nombre\":\"Ana 3\""));
		assertTrue(pagina, pagina.contains("\"Nombre\":\"Ana 4\""));
		// The absence of Ana 5 confirms that until is the last record included.
		assertFalse(pagina, pagina.contains("Ana 5"));
	}

	@Test
	public void voidRequestAndStringResultSentAsItIs() throws Exception {
		// A void request carries an empty object, and getTest's fixed client comes back.
		String test = postXml("/CgiJson?_clase=CmdCreacionCliente&_method=getTest", "<root type=\"void\"><object/></root>");
		assertTrue(test, test.contains("\"Nombre\":\"Cliente de prueba\""));
		// A String result is written as it is, without the JSON envelope.
		assertEquals("Hola Ana", postXml("/CgiJson?_clase=CmdCreacionCliente&_method=saludar", cliente("Ana")));
	}

	@Test
	public void commandWithoutIEngineJsonOrUnreadableXmlAnswersStatusError() throws Exception {
		String sinInterfaz = postXml("/CgiJson?_clase=CmdDescarga&_method=descargar", cliente("Ana"));
		// CmdDescarga lacks IEngineJson, so the reply is an error envelope with an empty
		// loadMethod.
		assertEquals("{ \"status\": \"error\", \"message\": \"The interface is not implemented IEngineJson\", \"loadMethod\": \"\"}", sinInterfaz);
		// A truncated XML body gives the generic error message, and metodoload x is still echoed.
		assertEquals("{ \"status\": \"error\", \"message\": \"error processing the request \", \"loadMethod\": \"x\"}",
				postXml("/CgiJson?_clase=CmdCreacionCliente&_method=crear&metodoload=x", "<root type=\"pojo\"><object"));
	}
}
