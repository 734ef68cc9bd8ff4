/*
 * Holds one coordinate in decimal degrees and supplies the helpers that DDM and DMS share. Those
 * helpers join signed degrees with minutes, split a value back into whole degrees and a rounded
 * remainder, and print a sign that survives -0.0. The constructors that take DDM or DMS round to
 * six places. For example, 45 7 24.44 is 45.1234555… and becomes 45.123456.
 */
package com.allavex.coordinateconverter;

/**
 * Decimal degrees, such as 45.5 or -73.25.
 */
public class DD {
	
	public Decimal degree = new Decimal();

	public DD() {
	}
	
	public DD(String degrees)
	{
		degree.set(Double.parseDouble(degrees));
	}
	
	public DD(DDM ddm)
	{
		degree.set(ddm.value, 6);
	}
	
	public DD(DMS dms)
	{
		degree.set(dms.value, 6);
	}
	
	// The sign is on the degrees and covers the whole value: "-73" and 15 minutes give -73.25,
	// and the -0.0 of "-0" keeps its sign for the minutes that follow.
	static double join(String degrees, double minutes)
	{
		double whole = Double.parseDouble(degrees);
		return Math.copySign(Math.abs(whole) + minutes / 60, whole);
	}
	
	// Splits the value into whole degrees and its rest in units of 1/perDegree degree, rounded to
	// the given places first so that 45.9999999 becomes 46 degrees rather than 45 and 60 minutes.
	static double[] split(double value, int perDegree, int places)
	{
		double units = new Decimal().set(Math.abs(value) * perDegree, places).doubleValue();
		double degrees = Math.floor(units / perDegree);
		// The remainder stays in units, so DDM reads it as minutes and DMS as seconds.
		return new double[] {degrees, units - degrees * perDegree};
	}
	
	static String sign(double value)
	{
		// -0.0 compares equal to 0, so only copySign lets "-0" with 30 minutes still print a
		// minus.
		return Math.copySign(1, value) < 0 ? "-" : "";
	}
	
	public String toString(String degreeSymbol)
	{
		return degree + degreeSymbol;
	}
}
