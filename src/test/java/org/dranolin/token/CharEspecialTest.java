package org.dranolin.token;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharEspecialTest {

	@Test
	public void charOutEscapesQuotesAndTurnsBackslashesIntoSlashes() throws Exception {
		assertEquals("di \\\"hola\\\"", CharEspecial.charOut("di \"hola\""));
		assertEquals("c:/tmp", CharEspecial.charOut("c:\\tmp"));
		assertEquals("\\\"inicio", CharEspecial.charOut("\"inicio"));
		assertEquals("/\\\"", CharEspecial.charOut("\\\""));
		assertEquals(Token.base64Encode("di \\\"x\\\""), CharEspecial.charOut("di \"x\"", true));
		assertEquals(null, CharEspecial.charOut(null, false));
	}

	@Test
	public void charValidAndCharOutDecode() {
		assertEquals("a&b", CharEspecial.charValid("a\ufffd#38b"));
		assertEquals("a&b", CharEspecial.charValid("a&b"));
		assertEquals("\ufffdo@", CharEspecial.charOutDecode("&#241;o&#64;"));
	}
}
