package de.talmevia.flightlog.exception;

/**
 * Checked exception, so callers must handle or declare it when a value of the input file
 * cannot be parsed.
 */
public class ParsingException extends Exception {

	public ParsingException() {
		super();
	}

	/**
	 * The reader rethrows this with a message naming the one-based flight number.
	 */
	public ParsingException(String message) {
		super(message);
	}

}
