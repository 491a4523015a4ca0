/*
 * Checks UtilDate. The cases cover splitting a date string by a pattern and separator, validating
 * dates against month lengths and leap years, and adding an amount of a Calendar field to a text
 * date. They also cover converting between Date, Timestamp and text formats.
 */
package org.dranolin.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;

import org.junit.Test;

public class UtilDateTest {

	@Test
	public void partsOfADateFollowTheFormat() throws Exception {
		// The pattern and separator given to the constructor tell getDia, getMes and getAno which
		// piece is the day, month and year.
		UtilDate utilDate = new UtilDate("dd/MM/yyyy", "/");
		assertEquals("07", utilDate.getDia("07/03/2024"));
		assertEquals("03", utilDate.getMes("07/03/2024"));
		assertEquals("2024", utilDate.getAno("07/03/2024"));
		UtilDate iso = new UtilDate("yyyy-MM-dd", "-");
		assertEquals("12", iso.getMes("2024-12-01"));
	}

	@Test
	public void isDateChecksMonthLengthsAndLeapYears() throws Exception {
		UtilDate utilDate = new UtilDate();
		assertTrue(utilDate.isDate("29/02/2024", "/", "DD/MM/YYYY"));
		// Leap years are divisible by 4, with centuries counted only when divisible by 400, so
		// 2000 is leap and 1900 and 2100 are not.
		assertTrue(utilDate.isDate("29/02/2000", "/", "DD/MM/YYYY"));
		assertFalse(utilDate.isDate("29/02/2023", "/", "DD/MM/YYYY"));
		assertFalse(utilDate.isDate("29/02/1900", "/", "DD/MM/YYYY"));
		assertFalse(utilDate.isDate("2100/02/29", "/", "YYYY/MM/DD"));
		// Pieces are read in the pattern's order, so with MM/DD/YYYY the first piece is the month.
		assertTrue(utilDate.isDate("05/31/2024", "/", "MM/DD/YYYY"));
		assertFalse(utilDate.isDate("31/04/2024", "/", "DD/MM/YYYY"));
		assertFalse(utilDate.isDate("01/13/2024", "/", "DD/MM/YYYY"));
		// Years this early are refused even when day and month are valid.
		assertFalse(utilDate.isDate("01/01/1850", "/", "DD/MM/YYYY"));
		assertFalse(utilDate.isDate("01/01", "/", "DD/MM/YYYY"));
		// Too few pieces are rejected, but an empty string counts as a valid date.
		assertTrue(utilDate.isDate("", "/", "DD/MM/YYYY"));
		try {
			// A non-numeric piece makes isDate throw instead of returning false, with a message
			// that starts with vctDato().
			utilDate.isDate("aa/01/2024", "/", "DD/MM/YYYY");
			fail("not a number");
		} catch (Exception ex) {
			assertTrue(ex.getMessage().startsWith("vctDato() "));
		}
	}

	@Test
	public void calcularFechasAcrossTheEndOfAMonth() {
		// One day added to the last day of a month rolls into the next month, with February's
		// length depending on the leap year. Adding a month to a 31st lands on the last day of
		// February.
		assertEquals("2024/02/01", UtilDate.calcularFechas("1", "2024/01/31 10:00", Calendar.DATE, false));
		assertEquals("2024/02/29", UtilDate.calcularFechas("1", "2024/02/28 23:30", Calendar.DATE, false));
		assertEquals("2023/03/01", UtilDate.calcularFechas("1", "2023/02/28 23:30", Calendar.DATE, false));
		assertEquals("2024/02/29", UtilDate.calcularFechas("1", "2024/01/31 10:00", Calendar.MONTH, false));
		// The last argument adds the time to the output, and twenty minutes past 23:50:05 on the
		// last day of the year gives 00:10:05 in the next year.
		assertEquals("2025/01/01 00:10:05", UtilDate.calcularFechas("20", "2024/12/31 23:50:05", Calendar.MINUTE, true));
		try {
			// Input without the hour part makes calcularFechas throw
			// StringIndexOutOfBoundsException.
			UtilDate.calcularFechas("1", "2024/01/31", Calendar.DATE, false);
			fail("the hour is required");
		} catch (StringIndexOutOfBoundsException ex) {
			assertTrue(ex.getMessage().startsWith("Fecha inv"));
		}
	}

	@Test
	public void formatsAndPatterns() throws Exception {
		assertEquals("", UtilDate.toString(null, "dd/MM/yyyy"));
		// toDate is lenient, so day 32 of January is read as the first day of February.
		assertEquals("01/02/2024", UtilDate.toString(UtilDate.toDate("32/01/2024", "dd/MM/yyyy"), "dd/MM/yyyy"));
		java.util.Date tarde = UtilDate.toDate("07/05/2024 15:40", "dd/MM/yyyy HH:mm");
		// Reformatting a Date through a pattern drops what the pattern lacks, turning the
		// afternoon time into midnight, and toTimeStamp does the same.
		assertEquals(UtilDate.toDate("07/05/2024", "dd/MM/yyyy"), UtilDate.toDate(tarde, "dd/MM/yyyy"));
		assertEquals(UtilDate.toDate("07/05/2024", "dd/MM/yyyy").getTime(), UtilDate.toTimeStamp(tarde, "dd/MM/yyyy").getTime());
		// pasarFormato pads a one-digit month and day to two digits.
		assertEquals("07/05/2024", UtilDate.pasarFormato("2024/5/7", "YYYY/MM/DD", "DD/MM/YYYY"));
		assertEquals("20240507", UtilDate.pasarFormatoFechaSlash("2024/05/07"));
		assertEquals("2024/05/07", UtilDate.pasarFormatoFechaSinSlash("20240507"));
		// A target format it does not know returns the date unchanged, while an unknown source
		// format throws ArrayIndexOutOfBoundsException.
		assertEquals("2024/05/07", UtilDate.pasarFormato("2024/05/07", "YYYY/MM/DD", "MM-DD"));
		try {
			UtilDate.pasarFormato("2024/05/07", "DD-MM-YYYY", "YYYYMMDD");
			fail("unknown original format");
		} catch (ArrayIndexOutOfBoundsException ex) {
			assertEquals("Formato inv\ufffdlido.", ex.getMessage());
		}
		// A Wednesday gives 3 and a Sunday gives 7, so the week is numbered from Monday as 1.
		assertEquals(3, UtilDate.getDiaSemana("17/04/2024"));
		assertEquals(7, UtilDate.getDiaSemana("21/04/2024"));
	}
}
