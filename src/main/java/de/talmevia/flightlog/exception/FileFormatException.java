package de.talmevia.flightlog.exception;

/**
 * Checked exception, so callers must handle or declare it when the input file does not have
 * the expected format.
 */
public class FileFormatException extends Exception {

	public FileFormatException() {
		super();
	}

	/**
	 * The reader throws this for a row with the wrong number of fields.
	 */
	public FileFormatException(String message) {
		super(message);
	}

}
