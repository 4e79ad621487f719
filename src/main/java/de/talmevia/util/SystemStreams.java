/*
 * Redirects System.out and System.err into in-memory buffers and puts the saved streams back. Each
 * start method stores the current stream in a field that the matching stop method restores. So
 * start must come before stop, and a second start without a stop replaces the saved original.
 * resetOutErr drains both buffers into one text.
 */
package de.talmevia.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class SystemStreams {

	private PrintStream systemOut;
	private PrintStream systemErr;

	public ByteArrayOutputStream startCapturingSystemOut() {
		final ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
		systemOut = System.out;
		// Autoflush makes println output reach the buffer at once.
		System.setOut(new PrintStream(outBytes, true));
		return outBytes;
	}

	public void stopCapturingSystemOut() {
		System.setOut(systemOut);
		systemOut = null;
	}

	public ByteArrayOutputStream startCapturingSystemErr() {
		final ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
		systemErr = System.err;
		System.setErr(new PrintStream(errBytes, true));
		return errBytes;
	}

	public void stopCapturingSystemErr() {
		System.setErr(systemErr);
		systemErr = null;
	}

	/**
	 * Returns the out text, then an "Errors:" section only if err holds text, with a newline
	 * between the two when both are present. Resetting both buffers means the next call sees only
	 * new output.
	 */
	public static String resetOutErr(final ByteArrayOutputStream outStream, final ByteArrayOutputStream errStream) {
		final StringBuffer output = new StringBuffer();
		final String outString = outStream.toString();
		final String errString = errStream.toString();

		output.append(outString);
		outStream.reset();
		if (!errString.isEmpty()) {
			if (!outString.isEmpty()) {
				output.append("\n");
			}
			output.append("Errors:\n");
			output.append(errString);
		}
		errStream.reset();

		return output.toString();
	}

}
