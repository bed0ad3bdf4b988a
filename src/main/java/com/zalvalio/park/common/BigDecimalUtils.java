/*
 * Rounds numbers to a given count of decimal places with half-up rounding, and adds, subtracts,
 * multiplies and divides doubles through BigDecimal. Each arithmetic result is turned back into a
 * double.
 */
package com.zalvalio.park.common;

import java.math.BigDecimal;

public class BigDecimalUtils {

	/**
	 * new BigDecimal(double) takes the exact binary value of the double. So toDecimal(2.675, 2)
	 * sees 2.67499999… and returns "2.67".
	 */
	public static String toDecimal(double d,int count) {
		BigDecimal bigDecimal = new BigDecimal(d);
		return bigDecimal.setScale(count, BigDecimal.ROUND_HALF_UP).toString();
	}
	/**
	 * The string constructor keeps the decimal digits exactly as written, so toDecimal("2.675", 2)
	 * returns "2.68". Text that is not a number throws NumberFormatException.
	 */
	public static String toDecimal(String d,int count) {
		BigDecimal bigDecimal = new BigDecimal(d);
		return bigDecimal.setScale(count, BigDecimal.ROUND_HALF_UP).toString();
	}
	public static String toDecimal(float d,int count) {
		// Going through String.valueOf turns 0.1f into "0.1" and then into the double 0.1.
		// Widening the float directly would give 0.100000001490116….
		double value = Double.parseDouble(String.valueOf(d));
		BigDecimal bigDecimal = new BigDecimal(value);
		return bigDecimal.setScale(count, BigDecimal.ROUND_HALF_UP).toString();
	}
	/**
	 * Both operands keep their exact binary values, and the sum is rounded once when converted
	 * back to a double.
	 */
	public static double add(double v1,double v2){
		
		BigDecimal a1 = new BigDecimal(Double.valueOf(v1)); 
		BigDecimal a2 = new BigDecimal(Double.valueOf(v2)); 
		return a1.add(a2).doubleValue();
	} 
	public static double sub(double v1,double v2){
		
		BigDecimal a1 = new BigDecimal(Double.valueOf(v1)); 
		BigDecimal a2 = new BigDecimal(Double.valueOf(v2)); 
		return a1.subtract(a2).doubleValue();
	} 
	public static double mul(double v1,double v2){
		
		BigDecimal a1 = new BigDecimal(Double.valueOf(v1)); 
		BigDecimal a2 = new BigDecimal(Double.valueOf(v2)); 
		return a1.multiply(a2).doubleValue();
	} 
	/**
	 * A negative scale throws IllegalAccessException with a fixed message. A zero divisor makes
	 * BigDecimal.divide throw ArithmeticException. For example, div(1, 3, 2) rounds half-up to
	 * 0.33.
	 */
	public static double div(double v1,double v2,int scale) throws IllegalAccessException{
		if(scale < 0 ){
			throw new IllegalAccessException("精确度不能小于0");
		}
		BigDecimal a1 = new BigDecimal(Double.valueOf(v1)); 
		BigDecimal a2 = new BigDecimal(Double.valueOf(v2)); 
		return a1.divide(a2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	} 
}
