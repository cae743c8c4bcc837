/*
 * Small string helpers for the text read from card and parameter files.
 */
package jc;

/**
 * Static string conversions.
 */
public class StringUtils {

	/**
	 * Replace angle quotes with plain ones: « and » become ", ‹ and › become '.
	 */
	public static String deAngleQuotes(String s) {
		return s.replace('\u00AB', '"').replace('\u00BB', '"').replace('\u2039', '\'').replace('\u203A', '\'');
	}

	/**
	 * Parse a whole number, returning the default when the string is null or not a number.
	 */
	public static int parseInteger(String s, int def) {
		if (s == null) return def;
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
