/*
 * Wraps one double that DD, DDM and DMS fill and print. The places overload rounds half up through
 * BigDecimal, and toString prints without an exponent, so no output shows scientific notation.
 */
package com.allavex.coordinateconverter;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Holds one number of a coordinate, rounds it on request and prints it in plain notation.
 */
public class Decimal {
	
	private double value;

	public Decimal set(double value)
	{
		this.value = value;
		// Returning this lets a value be set and then read or printed in one expression.
		return this;
	}
	
	public Decimal set(double value, int places)
	{
		// Rounding the shortest decimal form takes 1.005 to 1.01, where its binary value would give 1.0
		return set(BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue());
	}
	
	public double doubleValue()
	{
		return value;
	}
	
	@Override
	public String toString()
	{
		// Example: 30.0 gives "30.0" and 0.000012 gives "0.000012", never "1.2E-5"
		return BigDecimal.valueOf(value).toPlainString();
	}
}
