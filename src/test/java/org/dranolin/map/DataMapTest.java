/*
 * DataMap.toString writes a JSON object whose values are all quoted strings, with null written as
 * empty and quotes and newlines escaped. toJson appends the object to a list, and the objects of
 * separate maps come out separated by commas.
 */
package org.dranolin.map;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

public class DataMapTest {

	@Test
	public void toStringQuotesEveryValueAndNullIsEmpty() {
		DataMap vacio = new DataMap();
		assertEquals("{}", vacio.toString());
		DataMap mapa = new DataMap();
		mapa.put("edad", Integer.valueOf(7));
		// The Integer 7 is written as the string "7", not as a JSON number.
		assertEquals("{\"edad\":\"7\"}", mapa.toString());
		mapa.remove("edad");
		mapa.put("nombre", null);
		assertEquals("{\"nombre\":\"\"}", mapa.toString());
		mapa.put("nombre", "dijo \"hola\"\nadios");
		assertEquals("{\"nombre\":\"dijo \\\"hola\\\"\\nadios\"}", mapa.toString());
	}

	@Test
	public void toJsonOfSeveralMapsSeparatesThemWithCommas() {
		DataMap uno = new DataMap();
		uno.put("a", "1");
		DataMap dos = new DataMap();
		dos.put("b", Long.valueOf(2));
		ArrayList<String> pila = new ArrayList<String>();
		uno.toJson(pila);
		dos.toJson(pila);
		// The list is joined with no separator, so the comma between the two objects must come
		// from toJson itself.
		assertEquals("{\"a\":\"1\"},{\"b\":\"2\"}", String.join("", pila));
	}

}
