/*
 * A checked exception for wrong or incomplete data; each constructor hands its message and cause
 * unchanged to the matching Exception constructor.
 */
package de.talmevia.flightlog.exception;

public class WrongOrIncompleteDataException extends Exception {

	public WrongOrIncompleteDataException() {
		super();
	}

	public WrongOrIncompleteDataException(String message) {
		super(message);
	}

	public WrongOrIncompleteDataException(Throwable cause) {
		super(cause);
	}

	public WrongOrIncompleteDataException(String message, Throwable cause) {
		super(message, cause);
	}

	public WrongOrIncompleteDataException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		// The two flags can switch off suppressed exceptions and stack trace capture for this
		// instance.
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
