/*
 * Keeps degrees and decimal minutes as one signed double, built by DD.join from text or copied
 * unrounded from another form. It prints whole degrees and minutes rounded to four places.
 */
package com.allavex.coordinateconverter;

/**
 * Whole degrees and decimal minutes, such as 45 30.5; the sign is on the degrees.
 */
public class DDM {
	
	final double value;

	public DDM(String degrees, String minutes)
	{
		value = DD.join(degrees, Double.parseDouble(minutes));
	}
	
	public DDM(DD dd)
	{
		value = dd.degree.doubleValue();
	}
	
	public DDM(DMS dms)
	{
		value = dms.value;
	}
	
	public String toString(String degreeSymbol, String minuteSymbol)
	{
		double[] parts = DD.split(value, 60, 4);
		return DD.sign(value) + (long) parts[0] + degreeSymbol + " " + new Decimal().set(parts[1], 4) + minuteSymbol;
	}
}
