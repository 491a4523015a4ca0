/*
 * getLanguaje of the Buildi18nJs singleton returns the labels of one module, option and language
 * as Properties. Servidor.base() prepares the application first. The module given in upper case
 * still finds its single label, and an unknown module gives an empty set.
 */
package org.dranolin.i18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.dranolin.Servidor;
import org.junit.Test;

public class Buildi18nJsTest {

	@Test
	public void getLanguajeGivesTheModuleLabelsOfTheLanguage() throws Exception {
		Servidor.base();
		Properties etiquetas = Buildi18nJs.getInstance().getLanguaje("CLIENTES", "crear", "en_US");
		assertEquals(1, etiquetas.size());
		assertEquals("Customer name", etiquetas.getProperty("lblNombre"));
		assertTrue(Buildi18nJs.getInstance().getLanguaje("ventas", "crear", "es_CO").isEmpty());
	}
}
