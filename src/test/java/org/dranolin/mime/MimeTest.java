/*
 * Posts to the Mime servlet and checks the script it returns. The script registers each Spring
 * command bean by name and class and defines functions that give the current user and context.
 * With response.base.64 set to true, the script is sent encoded inside an eval of a decode call,
 * so the plain bean list does not appear.
 */
package org.dranolin.mime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.dranolin.Servidor;
import org.dranolin.properties.LoadProperties;
import org.junit.Test;

public class MimeTest {

	@Test
	public void listsTheSpringBeansAndRequestFacts() throws Exception {
		String js = Servidor.postForm("/Mime");
		assertTrue(js, js.contains("new BundleObject('CmdCreacionCliente','org.dranolin.example.CmdCreacionCliente');"));
		assertTrue(js, js.contains("function getXUser(){\n\t\t return 'guestuser';"));
		assertTrue(js, js.contains("function getXContext(){\n\t\t return 'LaboratorioDranolin';"));
	}

	@Test
	public void wrapsTheScriptWhenResponseBase64IsTrue() throws Exception {
		// The setting lives on the shared LoadProperties singleton, so finally sets it back to
		// false.
		LoadProperties.getInstance().setProperties("response.base.64", "true");
		try {
			String js = Servidor.postForm("/Mime");
			assertTrue(js, js.contains("eval($.enc('decode',"));
			assertFalse(js, js.contains("BundleObject"));
		} finally {
			LoadProperties.getInstance().setProperties("response.base.64", "false");
		}
	}
}
