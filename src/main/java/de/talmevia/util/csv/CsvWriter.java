/*
 * Formats CSV field text: quote wraps a string in double quotes and doubles each inner quote, the
 * other methods quote only when needed, and null returns null.
 */
package de.talmevia.util.csv;

public class CsvWriter {

	public static String quote(String string) {
		if (string == null) {
			return null;
		}
		// For example, say "hi" becomes "say ""hi""".
		return new StringBuilder("\"").append(
				string.replace("\"", "\"\"")).append("\"")
				.toString();
	}

	public static String quoteIfContainsQuotes(String string) {
		if (string == null) {
			return null;
		}
		if (string.contains("\"")) {
			return quote(string);
		}
		return string;
	}

	public static String quoteIfIsEmptyOrContainsQuotes(String string) {
		if (string == null) {
			return null;
		}
		if (string.isEmpty()) {
			return "\"\"";
		}
		if (string.contains("\"")) {
			return quote(string);
		}
		return string;
	}
}
