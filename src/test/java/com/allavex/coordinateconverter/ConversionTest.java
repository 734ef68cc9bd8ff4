/*
 * Tests the conversion classes DD, DDM, DMS and UTM as plain JUnit, with no Android runtime. They
 * pin the sign rules, rounding that carries into the next unit, round trips, NumberFormatException
 * on bad text, the UTM zone exceptions, MGRS rows and the polar limits.
 */
package com.allavex.coordinateconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ConversionTest {
	
	/**
	 * Named like the class so calls read like static ones; UTM keeps no state, so one instance
	 * serves every test.
	 */
	static final UTM UTM = new UTM();

	@Test
	public void signOnDegreesCoversTheWholeValue()
	{
		assertEquals(-73.25, new DD(new DDM("-73", "15")).degree.doubleValue(), 0);
		// -0 degrees with 36 seconds: the -0.0 from parsing keeps the minus, giving -0.01 rather
		// than 0.01.
		assertEquals(-0.01, new DD(new DMS("-0", "0", "36")).degree.doubleValue(), 0);
		assertEquals("-0° 30.0'", new DDM("-0", "30").toString("°", "'"));
		assertEquals("-73° 15' 0.0\"", new DMS(new DD("-73.25")).toString("°", "'", "\""));
	}
	
	@Test
	public void roundingHidesNoiseAndCarriesIntoDegrees()
	{
		assertEquals("45.123456°", new DD(new DMS("45", "7", "24.44")).toString("°"));
		// 45.99999999 times 60, rounded to four places, is 2760 minutes, which split turns into 46
		// degrees and 0.0 minutes.
		assertEquals("46° 0.0'", new DDM(new DD("45.99999999")).toString("°", "'"));
		assertEquals("46° 0' 0.0\"", new DMS(new DDM("45", "59.99999")).toString("°", "'", "\""));
		assertEquals("0.000012°", new DD(new DDM("0", "0.00072")).toString("°"));
	}
	
	@Test
	public void roundTripKeepsTheValue()
	{
		DD dd = new DD("-12.345678");
		assertEquals(-12.345678, new DD(new DDM(dd)).degree.doubleValue(), 0);
		assertEquals(-12.345678, new DD(new DMS(new DDM(dd))).degree.doubleValue(), 0);
	}
	
	@Test
	public void badTextThrows()
	{
		for (String[] parts : new String[][] {{"abc"}, {""}, {"45", "x"}, {"45", "30", ""}}) {
			try {
				// The row length picks the constructor: one part for DD, two for DDM, three for
				// DMS. Empty text must throw too.
				Object value = parts.length == 1 ? new DD(parts[0]) : parts.length == 2 ? new DDM(parts[0], parts[1]) : new DMS(parts[0], parts[1], parts[2]);
				fail("accepted " + value);
			} catch (NumberFormatException e) {
				// expected
			}
		}
	}
	
	@Test
	public void utmSouthZoneExceptionsAndOddZoneRows()
	{
		assertEquals("56 H 334369 6250948", UTM.latLon2UTM(-33.8688, 151.2093));
		// 60, 5 falls in zone 31 by longitude and in band V, so the Norway rule moves it to zone
		// 32.
		assertEquals("32 V 276980 6658157", UTM.latLon2UTM(60, 5));
		assertEquals("33X WG 00000 58369", UTM.latLon2MGRUTM(78, 15));
		// Zone 31 is odd, so rows start at A with no shift of 5.
		assertEquals("31U DQ 48252 11954", UTM.latLon2MGRUTM(48.8584, 2.2945));
	}
	
	@Test
	public void utmRoundTripNorthAndSouth()
	{
		// N marks north; 83.9 is near the top of the range toGrid accepts.
		double[] north = UTM.utm2LatLon("37 N 534391 9317796");
		assertEquals(83.9, north[0], 1e-5);
		assertEquals(41.9, north[1], 1e-4);
		// M sorts before N, so the false northing is taken off and the result is south.
		double[] south = UTM.utm2LatLon("56 M 334369 6250948");
		assertEquals(-33.8688, south[0], 1e-5);
		assertEquals(151.2093, south[1], 1e-5);
	}
	
	@Test
	public void noUtmNearThePoles()
	{
		for (double latitude : new double[] {84.5, -80.5}) {
			try {
				UTM.latLon2UTM(latitude, 0);
				fail("UTM at " + latitude);
			} catch (IllegalArgumentException e) {
				assertEquals("UTM covers only 80°S to 84°N and 180°W to 180°E", e.getMessage());
			}
		}
	}
}
