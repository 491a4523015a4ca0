/*
 * charOut escapes double quotes with a backslash and turns backslashes into slashes; with true it
 * Base64-encodes the escaped text, and null stays null. charValid and charOutDecode turn numeric
 * entities back into characters.
 */
package org.dranolin.token;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharEspecialTest {

	@Test
	public void charOutEscapesQuotesAndTurnsBackslashesIntoSlashes() throws Exception {
		assertEquals("di \\\"hola\\\"", CharEspecial.charOut("di \"hola\""));
		assertEquals("c:/tmp", CharEspecial.charOut("c:\\tmp"));
		assertEquals("\\\"inicio", CharEspecial.charOut("\"inicio"));
		// The input's own backslash becomes a slash, while the backslash added to escape the quote
		// stays.
		assertEquals("/\\\"", CharEspecial.charOut("\\\""));
		assertEquals(Token.base64Encode("di \\\"x\\\""), CharEspecial.charOut("di \"x\"", true));
		assertEquals(null, CharEspecial.charOut(null, false));
	}

	@Test
	public void charValidAndCharOutDecode() {
		// U+FFFD before #38 is read like an ampersand entity, and text already holding & passes
		// through unchanged.
		assertEquals("a&b", CharEspecial.charValid("a\ufffd#38b"));
		assertEquals("a&b", CharEspecial.charValid("a&b"));
		assertEquals("Bogot\u00e1 \u00d1\u00f1 @", CharEspecial.charOutDecode("Bogot&#225; &#209;&#241; &#64;"));
	}
}
