/*
 * getClase keeps the text after the last dot of a qualified name and getPathClase the text before
 * it; a name without dots gives itself and an empty string.
 */
package org.dranolin.serializer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IOObjectTest {

	@Test
	public void simpleNameAndPackageOfAClass() throws Exception {
		assertEquals("CmdCreacionCliente", IOObject.getClase("org.sc.servicios.CmdCreacionCliente"));
		assertEquals("Cliente", IOObject.getClase("Cliente"));
		assertEquals("org.sc.servicios", IOObject.getPathClase("org.sc.servicios.CmdCreacionCliente"));
		assertEquals("", IOObject.getPathClase("Cliente"));
	}
}
