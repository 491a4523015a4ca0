package org.dranolin.i18;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.dranolin.Servidor;
import org.junit.Test;

public class InternationalizacionTest {

	private String etiquetas(String idioma) throws Exception {
		return Servidor.leer(Servidor.post("/Internationalizacion?modulo=clientes&opcion=crear&unload=iniciar()",
				"application/x-www-form-urlencoded", new byte[0], "Accept-Language", idioma));
	}

	@Test
	public void generalAndModuleLabelsOfTheRequestLocale() throws Exception {
		String js = etiquetas("en-US");
		assertTrue(js, js.contains(" resource.setValorLabel('Laboratory');\n resource.setModulo('general');"));
		assertTrue(js, js.contains(" resource.setValorLabel('Customer name');\n resource.setModulo('clientes');"));
		assertTrue(js, js.contains("function getI18nLanguaje(){\n    return 'en';"));
		assertTrue(js, js.endsWith("showXi18n();\niniciar();\n"));
	}

	@Test
	public void unknownLocaleFallsBackToEsCO() throws Exception {
		String js = etiquetas("fr-FR");
		assertTrue(js, js.contains("XResourceBundle['lblNombre']=resource;"));
		assertTrue(js, js.contains("'Nombre del cliente'"));
		assertFalse(js, js.contains("'Customer name'"));
	}
}
