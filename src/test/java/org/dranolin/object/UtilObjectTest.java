/*
 * Checks UtilObject.copy between two beans of the same class and between two DataMaps. Bean
 * copying keeps the target values that the source leaves unset, builds a new nested object instead
 * of sharing one, and carries dates, BigDecimal, Boolean and Short values intact. Factura supplies
 * properties of those types. The last case covers the helpers that turn a string or object into a
 * value of a given type, and isNull, which says whether a value counts as empty.
 */
package org.dranolin.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.dranolin.example.Cliente;
import org.dranolin.example.Direccion;
import org.dranolin.map.DataMap;
import org.junit.Test;

public class UtilObjectTest {

	@Test
	public void copyOfBeansSkipsEmptyValuesAndBuildsNestedObjects() throws Exception {
		Cliente origen = new Cliente();
		origen.setNombre("Ana");
		origen.setCodigo(9);
		origen.setDireccion(new Direccion());
		origen.getDireccion().setCiudad("Cali");
		Cliente destino = new Cliente();
		destino.setEdad(40);

		// The source never sets edad, yet the target keeps its 40, so an unset source value does
		// not overwrite.
		UtilObject.copy(origen, destino);

		assertEquals("Ana", destino.getNombre());
		assertEquals(9, destino.getCodigo());
		assertEquals(40, destino.getEdad());
		assertEquals("Cali", destino.getDireccion().getCiudad());
		// The nested Direccion is a new object holding the copied city, not the source's instance.
		assertNotSame(origen.getDireccion(), destino.getDireccion());
	}

	public static class Factura {
		private Date fecha;
		private BigDecimal valor;
		private Boolean pagada;
		private Short cuotas;
		public Boolean getPagada() { return pagada; }
		public void setPagada(Boolean pagada) { this.pagada = pagada; }
		public Short getCuotas() { return cuotas; }
		public void setCuotas(Short cuotas) { this.cuotas = cuotas; }
		public Date getFecha() { return fecha; }
		public void setFecha(Date fecha) { this.fecha = fecha; }
		public BigDecimal getValor() { return valor; }
		public void setValor(BigDecimal valor) { this.valor = valor; }
	}

	@Test
	public void copyKeepsTheAfternoonHour() throws Exception {
		Factura origen = new Factura();
		// An afternoon time checks that the copy keeps the hour, minutes and seconds, not just the
		// day.
		origen.setFecha(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse("05/08/2019 14:30:45"));
		Factura destino = new Factura();
		UtilObject.copy(origen, destino);
		assertEquals(origen.getFecha(), destino.getFecha());
	}

	@Test
	public void copyOfABigDecimalArrivesEqual() throws Exception {
		Factura origen = new Factura();
		origen.setValor(new BigDecimal("150000.10"));
		origen.setPagada(Boolean.TRUE);
		origen.setCuotas(Short.valueOf((short) 3));
		Factura destino = new Factura();
		UtilObject.copy(origen, destino);
		assertEquals(origen.getValor(), destino.getValor());
		assertEquals(Boolean.TRUE, destino.getPagada());
		assertEquals(Short.valueOf((short) 3), destino.getCuotas());
	}

	@Test
	public void copyOfDataMapsOverwritesMatchingKeys() throws Exception {
		DataMap origen = new DataMap();
		origen.put("a", "1");
		DataMap destino = new DataMap();
		destino.put("a", "0");
		destino.put("b", "2");
		// Keys in the source replace target values, and keys found only in the target stay.
		UtilObject.copy(origen, destino);
		assertEquals("1", destino.get("a"));
		assertEquals("2", destino.get("b"));
	}

	@Test
	public void createArgumentsAndIsNull() throws Exception {
		// createArgumentString converts text to the given type, reading dates as dd/MM/yyyy. It
		// returns null when the text does not parse or the type is not handled, as with Object.
		assertEquals(Integer.valueOf(7), UtilObject.createArgumentString(int.class, "7"));
		assertEquals(Long.valueOf(7), UtilObject.createArgumentString(Long.class, "7"));
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("05/03/2020"), UtilObject.createArgumentString(Date.class, "05/03/2020"));
		assertNull(UtilObject.createArgumentString(int.class, "siete"));
		assertNull(UtilObject.createArgumentString(Object.class, "x"));
		// createArgument converts from any object, so a double comes from text and the Integer 3
		// becomes the String "3".
		assertEquals(Double.valueOf(2.5), UtilObject.createArgument(double.class, "2.5"));
		assertEquals("3", UtilObject.createArgument(String.class, Integer.valueOf(3)));

		// isNull counts zero for an int and null as empty, but not an empty string or a non-zero
		// Long.
		assertTrue(UtilObject.isNull(int.class, Integer.valueOf(0)));
		assertTrue(UtilObject.isNull(String.class, null));
		assertFalse(UtilObject.isNull(String.class, ""));
		assertFalse(UtilObject.isNull(Long.class, Long.valueOf(1)));
	}
}
