/*
 * String helpers that treat null and empty inputs as absent: joining skips them and adds no
 * separator, and decorating returns them unchanged. ArrayUtil uses concat and addPrefixSuffix for
 * its per-element work.
 */
package de.talmevia.util;

public class StringUtil {

	/**
	 * Null or empty strings come back as they are; ("x","<",">") gives "<x>".
	 */
	public static String addPrefixSuffix(final String string, final String prefix, final String suffix) {
		final String resultString;
		if (string == null || string.isEmpty()) {
			resultString = string;
		} else {
			if (prefix == null || prefix.isEmpty()) {
				if (suffix == null || suffix.isEmpty()) {
					resultString = string;
				} else {
					resultString = string.concat(suffix);
				}
			} else {
				if (suffix == null || suffix.isEmpty()) {
					resultString = prefix.concat(string);
				} else {
					resultString = prefix.concat(string).concat(suffix);
				}
			}
		}
		return resultString;
	}

	/**
	 * Returns the other string when one side is null or empty, so the result is null only when
	 * both are null. ("",null) gives "", and ("a","b","-") gives "a-b".
	 */
	public static String concat(final String firstString, final String secondString, final String separator) {
		final String resultString;
		if (firstString == null) {
			resultString = secondString;
		} else {
			if (secondString == null) {
				resultString = firstString;
			} else {
				if (firstString.isEmpty()) {
					resultString = secondString;
				} else if (secondString.isEmpty()) {
					resultString = firstString;
				} else {
					if (separator == null || separator.isEmpty()) {
						resultString = firstString.concat(secondString);
					} else {
						resultString = firstString.concat(separator).concat(secondString);
					}
				}
			}
		}
		return resultString;

	}

	/**
	 * Skips null and empty elements and returns null, not "", when none remain, as for {null,""}.
	 * The strings array itself must not be null.
	 */
	public static String concat(final String[] strings, final String separator) {
		StringBuilder resultStringBuilder = null;
		for (int i = 0; i < strings.length; i++) {

			final String currentString = strings[i];
			if (currentString == null || currentString.isEmpty()) {
				continue;
			}
			if (resultStringBuilder == null) {
				resultStringBuilder = new StringBuilder(currentString);
			} else {
				if (separator == null || separator.isEmpty()) {
					resultStringBuilder = resultStringBuilder.append(currentString);
				} else {
					resultStringBuilder = resultStringBuilder.append(separator).append(currentString);
				}
			}
		}
		final String resultString;
		if (resultStringBuilder == null) {
			resultString = null;
		} else {
			resultString = resultStringBuilder.toString();
		}
		return resultString;
	}

	/**
	 * "  abc" becomes "  Abc". Only space characters are skipped, and an empty string gives "".
	 */
	public static String startWithUpperCase(final String s) {
		if (s == null) {
			return null;
		}
		String s1 = "";
		int i = 0;
		// skip leading blanks, then upper-case the first remaining character
		while (i < s.length() && s.substring(i, i + 1).equals(" ")) {
			i++;
		}
		if (i > 0) {
			s1 = s1 + s.substring(0, i);
		}
		if (i < s.length()) {
			s1 = s1 + s.substring(i, i + 1).toUpperCase();
		}
		if (i + 1 < s.length()) {
			s1 = s1 + s.substring(i + 1);
		}
		return s1;
	}

	/**
	 * Appends into the given builder and returns that same builder. The separator goes in only
	 * when the builder already holds text, so the first value has none.
	 */
	public static StringBuilder append(final StringBuilder string, final String value, final String separator) {
		if (string.length() != 0) {
			string.append(separator);
		}
		return string.append(value);
	}

}
