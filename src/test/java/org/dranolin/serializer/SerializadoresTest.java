/*
 * Checks the JSON, JavaScript and XML writers and the XML reader on Nodo beans, including a cycle
 * where two nodes are each other's padre. Before the class runs, the server is started and Spring
 * is bound again with spring/adicional.xml added. Afterwards only the default context file is
 * bound again, so other test classes see the usual beans.
 */
package org.dranolin.serializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Vector;

import org.dranolin.Servidor;
import org.dranolin.map.DataMap;
import org.dranolin.spring.SpringLoad;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** SerializableJson, SerializableJs, SerializableObject and DesserializarObject on beans of spring/adicional.xml. */
public class SerializadoresTest {

	@BeforeClass
	public static void cargaLosBeansDePrueba() throws Exception {
		// Called only for its side effect of starting the server, which loads settings and Spring
		// before they are rebound.
		Servidor.base();
		// The comma-separated list names every context file to bind.
		SpringLoad.getInstance().bindingBean("", "WEB-INF/applicationContext.xml, spring/adicional.xml");
	}

	@AfterClass
	public static void restauraLosBeans() {
		SpringLoad.getInstance().bindingBean("", "WEB-INF/applicationContext.xml");
	}

	private Nodo nodo(String nombre) {
		Nodo nodo = new Nodo();
		nodo.setNombre(nombre);
		return nodo;
	}

	/** raiz and hijo, each the other's padre. */
	private Nodo ciclo() {
		Nodo raiz = nodo("raiz");
		raiz.setPadre(nodo("hijo"));
		raiz.getPadre().setPadre(raiz);
		return raiz;
	}

	@Test
	public void jsonSkipsHelpersAndEndsOnSelfTypedPropertiesAndCycles() throws Exception {
		String json = SerializableJson.getInstance().factoryObjectServicesJson(nodo("raiz"), "").toString();
		// Padre, typed Nodo like its owner, is written as an empty object. Neither getClave, which
		// is private, nor getEtiqueta, which takes an argument, is written.
		assertTrue(json, json.contains("\"Nombre\":\"raiz\"") && json.contains("\"Padre\":{}"));
		assertFalse(json, json.contains("Clave") || json.contains("Etiqueta"));
		json = SerializableJson.getInstance().factoryObjectServicesJson(ciclo(), "").toString();
		// In the cycle, raiz's padre hijo is written with its name, but hijo's own padre becomes
		// an empty object, so the output stays finite.
		assertTrue(json, json.contains("\"Nombre\":\"hijo\"") && json.contains("\"Padre\":{}"));
		// An empty Vector gives an empty JSON array.
		assertEquals("[]", SerializableJson.getInstance().factoryObjectServicesJson(new Vector(), "").toString());
	}

	@Test
	public void javaScriptEndsOnSelfTypedPropertiesAndCycles() throws Exception {
		String js = SerializableJs.getInstance().factoryObjectJs(nodo("raiz"), "pintar").toString();
		// The script opens with a constructor whose remote() returns the full class name. A
		// variable named after the class in lower case then receives each property.
		assertTrue(js, js.startsWith("var Nodo = function(){this.remote=function (){ return 'org.dranolin.serializer.Nodo';}};"));
		assertTrue(js, js.contains("nodo.nombre=\"raiz\";"));
		js = SerializableJs.getInstance().factoryObjectJs(ciclo(), "pintar").toString();
		// The nested padre gets its own variable. The script ends by passing the root to envelope
		// and naming the method given as the second argument, here pintar.
		assertTrue(js, js.contains("padre.nombre=\"hijo\";") && js.endsWith("envelope.setObjects(nodo);\nenvelope.setLoadMethod('pintar');\n"));
	}

	@Test
	public void xmlWritesDecimalsAndDoublesAndEndsOnCycles() throws Exception {
		Nodo raiz = ciclo();
		raiz.setValor(new BigDecimal("1234.5"));
		raiz.setPeso(Double.valueOf(2.5));
		String xml = new SerializableObject().factoryObjectXML(raiz);
		// The BigDecimal 1234.5 is written with two decimals as 1234.50, while the Double 2.5
		// keeps its own form.
		assertTrue(xml, xml.contains("value=\"1234.50\" id=\"valor\"") && xml.contains("value=\"2.5\" id=\"peso\""));
		// The nested padre becomes an object element with class and name attributes and only
		// hijo's nombre inside; its reference back to raiz is not written.
		assertTrue(xml, xml.contains("<object type=\"object\" class=\"org.dranolin.serializer.Nodo\" name=\"padre\"><property value=\"hijo\" id=\"nombre\" /></object>"));
	}

	@Test
	public void aMapKeepsANestedObjectUnderItsName() throws Exception {
		// Read into a DataMap, the nested object stays another DataMap under its name attribute.
		// Its declared class is kept for Nameobject instead of building a Direccion.
		DataMap mapa = (DataMap) DesserializarObject.getInstance(null).factoryFlush("<root type=\"pojo\"><object class=\"org.dranolin.map.DataMap\">"
				+ "<property id=\"nombre\" value=\"Ana\"/><object name=\"direccion\" class=\"org.dranolin.example.Direccion\"><property id=\"ciudad\" value=\"Cali\"/></object></object></root>");
		assertEquals("Ana", mapa.get("nombre"));
		assertEquals("Cali", ((DataMap) mapa.get("direccion")).get("ciudad"));
		assertEquals("org.dranolin.example.Direccion", ((DataMap) mapa.get("direccion")).Nameobject());
	}
}
