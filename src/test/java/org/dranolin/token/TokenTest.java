/*
 * Pins Token's string helpers: splitting that keeps empty fields, null and empty defaults,
 * padding, number checks, replacement, SQL parameter filling and Base64 round trips.
 */
package org.dranolin.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class TokenTest {

	@Test
	public void getTokenKeepsTheSlotOfAnEmptyField() {
		// An empty field between two separators becomes a single space instead of being dropped,
		// so positions stay aligned; null input gives an empty list.
		assertEquals(Arrays.asList("a", " ", "b"), Token.getToken("a;;b", ";"));
		assertTrue(Token.getToken(null, ";").isEmpty());
		// getTokenHash keys the parts by their 1-based position as strings, and " x " comes back
		// trimmed as "x".
		HashMap partes = Token.getTokenHash("org.dranolin. x .Cliente", ".");
		assertEquals(4, partes.size());
		assertEquals("x", partes.get("3"));
		assertEquals("Cliente", partes.get("4"));
	}

	@Test
	public void everyEmptyFieldBetweenSeparatorsKeepsItsSlot() {
		assertEquals(Arrays.asList("lunes", " ", " ", "jueves"), Token.getToken("lunes;;;jueves", ";"));
		// The three empty fields between lunes and viernes each take a slot, so viernes gets key
		// "5".
		HashMap partes = Token.getTokenHash("lunes;;;;viernes", ";");
		assertEquals(5, partes.size());
		assertEquals("viernes", partes.get("5"));
	}

	@Test
	public void nullAndEmptyValues() throws Exception {
		assertEquals("", Token.Null((String) null));
		// The text "null" is treated like null.
		assertEquals("", Token.Null("null"));
		assertEquals("x", Token.Null("", "x"));
		assertEquals("0", Token.Null("0", "x"));
		// The middle argument is the value to treat as empty: "0" matches it, so the default x is
		// returned, whereas with two arguments "0" is kept.
		assertEquals("x", Token.Null("0", "0", "x"));
		assertTrue(Token.isNull("  "));
		assertTrue(Token.isEmpty(new String[] { "", " " }));
		assertFalse(Token.isEmpty(new String[] { "", "a" }));
		// For a String argument, isEmpty answers null for "".
		assertEquals(null, Token.isEmpty(""));
		// A negative int comes back as 0.
		assertEquals(0, Token.Null(-5));
	}

	@Test
	public void paddingNumbersAndReplace() throws Exception {
		assertEquals("007", Token.lPad("7", '0', 3));
		assertEquals("7**", Token.rPad("7", "*", 3));
		// A value already wider than the width is returned whole, not cut.
		assertEquals("1234", Token.lPad("1234", '0', 3));
		assertTrue(Token.isNumber("1.5"));
		// isNumber accepts a decimal dot but not a comma, while isDigit rejects the dot.
		assertFalse(Token.isNumber("1,5"));
		assertFalse(Token.isDigit("1.5"));
		assertTrue(Token.isAlphaNumeric("Calle 5"));
		assertFalse(Token.isAlphaNumeric("a-b"));
		assertEquals("x-y-z", Token.replace("x,y,z", ",", "-"));
		assertEquals("", Token.replace(null, ",", "-"));
		assertEquals("Cliente", Token.toFirstUpperCase("cliente"));
		HashMap parametros = new HashMap();
		parametros.put("nombre", "O'Brien");
		// ?:nombre is replaced by the quoted value, with each single quote doubled.
		assertEquals("select * from t where n = 'O''Brien'", Token.replaceParams("select * from t where n = ?:nombre", parametros));
		parametros.put("nombres", "Ana");
		// With both nombre and nombres present, each placeholder gets its own value, so nombre is
		// not replaced inside nombres.
		assertEquals("n = 'O''Brien' or n = 'Ana'", Token.replaceParams("n = ?:nombre or n = ?:nombres", parametros));
	}

	@Test
	public void base64OfTheRequestData() throws Exception {
		String xml = "<root type=\"void\"><object/></root>";
		assertEquals(xml, Token.base64toString(Token.base64Encode(xml)));
		// Fixes the exact encoding of a known input; the ñ round trip shows that encoding and
		// decoding use the same charset.
		assertEquals("PHJvb3Q+", Token.base64Encode("<root>"));
		assertEquals("Pe\u00f1a", Token.base64toString(Token.base64Encode("Pe\u00f1a")));
	}
}
