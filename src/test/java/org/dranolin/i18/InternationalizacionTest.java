/*
 * Requests the Internationalizacion servlet for the clientes module and its crear option, then
 * checks the JavaScript it returns. The script holds one resource per label for the general and
 * module labels, plus the language code, and ends with the unload call. The locale comes from the
 * Accept-Language header, and an unknown one falls back to the es_CO labels.
 */
package org.dranolin.i18;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.List;

import org.dranolin.Servidor;
import org.junit.Test;

public class InternationalizacionTest {

	private String etiquetas(String idioma) throws Exception {
		return etiquetas(idioma, "iniciar()");
	}

	private String etiquetas(String idioma, String unload) throws Exception {
		// The body is empty, so all input travels in the query string and the Accept-Language
		// header. unload is URL-encoded because it holds parentheses and semicolons.
		return Servidor.leer(Servidor.post("/Internationalizacion?modulo=clientes&opcion=crear&unload=" + URLEncoder.encode(unload, "UTF-8"),
				"application/x-www-form-urlencoded", new byte[0], "Accept-Language", idioma));
	}

	@Test
	public void generalAndModuleLabelsOfTheRequestLocale() throws Exception {
		String js = etiquetas("en-US");
		assertTrue(js, js.contains(" resource.setValorLabel('Laboratory');\n resource.setModulo('general');"));
		assertTrue(js, js.contains(" resource.setValorLabel('Customer name');\n resource.setModulo('clientes');"));
		assertTrue(js, js.contains("function getI18nLanguaje(){\n    return 'en';"));
		// The unload value is appended after showXi18n() as a statement of its own.
		assertTrue(js, js.endsWith("showXi18n();\niniciar();\n"));
	}

	@Test
	public void unknownLocaleFallsBackToEsCO() throws Exception {
		String js = etiquetas("fr-FR");
		assertTrue(js, js.contains("XResourceBundle['lblNombre']=resource;"));
		assertTrue(js, js.contains("'Nombre del cliente'"));
		assertFalse(js, js.contains("'Customer name'"));
	}

	@Test
	public void labelTextAndUnloadStayInsideTheirPlace() throws Exception {
		// The label is added to the live es_CO list of the Configuration singleton and removed in
		// finally, so other tests never see it.
		List etiquetas = Configuration.getInstance().getLanguage("es_CO").getLabels();
		Resource ayuda = new Resource("lblAyuda", "Escriba el nombre\ndel 'cliente'", "clientes", "crear");
		etiquetas.add(ayuda);
		try {
			String js = etiquetas("es-CO", "iniciar();limpiar()");
			// The newline and the single quotes are escaped so the text stays inside the
			// single-quoted JavaScript string.
			assertTrue(js, js.contains(" resource.setValorLabel('Escriba el nombre\\ndel \\'cliente\\'');\n"));
			// An unload holding a semicolon is left out entirely, so the script ends right after
			// showXi18n().
			assertTrue(js, js.endsWith("showXi18n();\n"));
		} finally {
			etiquetas.remove(ayuda);
		}
	}
}
