/*
 * Keeps degrees, minutes and seconds as one signed double. The seconds are folded into minutes
 * before DD.join. Printing splits off whole degrees with the rest as seconds rounded to two
 * places, then takes whole minutes out of those seconds.
 */
package com.allavex.coordinateconverter;

/**
 * Whole degrees, whole minutes and decimal seconds, such as 45 30 30; the sign is on the degrees.
 */
public class DMS {
	
	final double value;

	public DMS(String degrees, String minutes, String seconds)
	{
		value = DD.join(degrees, Double.parseDouble(minutes) + Double.parseDouble(seconds) / 60);
	}
	
	public DMS(DD dd)
	{
		value = dd.degree.doubleValue();
	}
	
	public DMS(DDM ddm)
	{
		value = ddm.value;
	}
	
	public String toString(String degreeSymbol, String minuteSymbol, String secondSymbol)
	{
		double[] parts = DD.split(value, 3600, 2);
		// Example: 45.5 leaves 1800 seconds after the degrees, giving 30 minutes and 0.0 seconds.
		double minutes = Math.floor(parts[1] / 60);
		return DD.sign(value) + (long) parts[0] + degreeSymbol + " " + (long) minutes + minuteSymbol + " "
			+ new Decimal().set(parts[1] - minutes * 60, 2) + secondSymbol;
	}
}
