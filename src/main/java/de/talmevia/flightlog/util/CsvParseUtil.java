/*
 * Wraps CsvReader's per-cell extract and parse calls for one row of flight CSV data. Every
 * CsvReader failure becomes the application's FileFormatException or ParsingException, with a
 * message naming the item and the 1-based flight number. Most operations come in pairs: a short
 * overload supplies a default item label, and a full overload indexes the element array by column
 * and calls the matching CsvReader method. The date overloads join the date text, an optional time
 * cell and a time zone with spaces, then pass the result to a caller-supplied DateFormat. All
 * methods are static and share no state.
 */
package de.talmevia.flightlog.util;

import de.talmevia.flightlog.exception.FileFormatException;
import de.talmevia.flightlog.exception.ParsingException;
import de.talmevia.util.StringUtil;
import de.talmevia.util.csv.CsvReader;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * Holds no fields, so the methods can be called in any order and from any row.
 */
public class CsvParseUtil  {
	
	public static String extractString(CsvReader.CsvElement[] csvElements, int column, Boolean ignoreQuotes, 
			int flightIndex) throws FileFormatException {
		// Delegates with the fixed label "Numeric value" as the item name used in error messages.
		return extractString(csvElements, column, ignoreQuotes, "Numeric value", flightIndex);
	}
	
	public static String extractString(CsvReader.CsvElement[] csvElements, int column, Boolean ignoreQuotes, 
			String itemName, int flightIndex) throws FileFormatException {
		try {
			// A column outside the array bounds is not caught here, so an
			// ArrayIndexOutOfBoundsException reaches the caller unwrapped.
			return CsvReader.extractString(csvElements[column], ignoreQuotes);
		} catch (CsvReader.FileFormatException ffe) {
			// Because flightIndex is zero-based, the message adds one: flightIndex 0 reads "flight
			// 1". CsvReader's own message is appended after a period and a space.
			throw new FileFormatException(StringUtil.startWithUpperCase(itemName) +
					" cannot be parsed in flight " + Integer.toString(flightIndex + 1) + "." + " " +
					ffe.getMessage());
		}
	} 
	
	public static String extractNonNullString(CsvReader.CsvElement[] csvElements, int column, Boolean ignoreQuotes,
			String itemName, int flightIndex) throws FileFormatException {
		try {
			// Same wrapping as extractString; whether a cell is rejected is decided by
			// CsvReader.extractNonNullString, and any rejection surfaces as FileFormatException.
			return CsvReader.extractNonNullString(csvElements[column], ignoreQuotes);
		} catch (CsvReader.FileFormatException ffe) {
			throw new FileFormatException(StringUtil.startWithUpperCase(itemName) +
					" cannot be parsed in flight " + Integer.toString(flightIndex + 1) + "." + " " +
					ffe.getMessage());
		}
	} 
	
	public static String extractNonEmptyString(CsvReader.CsvElement[] csvElements, int column, Boolean ignoreQuotes,
			String itemName, int flightIndex) throws FileFormatException {
		try {
			// Same wrapping again, with the acceptance rule left to
			// CsvReader.extractNonEmptyString.
			return CsvReader.extractNonEmptyString(csvElements[column], ignoreQuotes);
		} catch (CsvReader.FileFormatException ffe) {
			throw new FileFormatException(StringUtil.startWithUpperCase(itemName) +
					" cannot be parsed in flight " + Integer.toString(flightIndex + 1) + "." + " " +
					ffe.getMessage());
		}
	} 
	
	public static Integer parseInteger (CsvReader.CsvElement[] csvElements, int column, 
			Boolean ignoreQuotes, int flightIndex) throws FileFormatException, ParsingException {
		return parseInteger(csvElements, column, ignoreQuotes, "Numeric value", flightIndex);
	}
	
	public static Integer parseInteger (CsvReader.CsvElement[] csvElements, int column, 
			Boolean ignoreQuotes, String itemName, int flightIndex) throws FileFormatException, ParsingException {
		try {
			// Structural cell problems arrive as CsvReader.FileFormatException, while bad number
			// text arrives as NumberFormatException, so the two map to different application
			// exceptions.
			return CsvReader.parseInteger(csvElements[column], ignoreQuotes);
		} catch (CsvReader.FileFormatException ffe) {
			throw new FileFormatException(StringUtil.startWithUpperCase(itemName) +
					" cannot be parsed in flight " + Integer.toString(flightIndex + 1) + "." + " " +
					ffe.getMessage());
		} catch (NumberFormatException nfe) {
			// Number text that cannot be read becomes ParsingException, keeping the Java message
			// after the flight number.
			throw new ParsingException(StringUtil.startWithUpperCase(itemName) +
					" cannot be parsed in flight " + Integer.toString(flightIndex + 1) + "." + " " +
					nfe.getMessage());
		}
	}
	
	public static Long parseLong (CsvReader.CsvElement[] csvElements, int column, 
			Boolean ignoreQuotes, int flightIndex) throws FileFormatException, ParsingException {
		return parseLong(csvElements, column, ignoreQuotes, "Numeric value", flightIndex);
	}
	
	public static Long parseLong (CsvReader.CsvElement[] csvElements, int column, 
			Boolean ignoreQuotes, String itemName, int flightIndex) throws FileFormatException, ParsingException {
		try {
			// Same mapping as parseInteger, only the CsvReader call differs.
			return CsvReader.parseLong(csvElements[column], ignoreQuotes);
		} catch (CsvReader.FileFormatException ffe) {
			throw new FileFormatException(StringUtil.startWithUpperCase(itemName) +
					" cannot be parsed in flight " + Integer.toString(flightIndex + 1) + "." + " " +
					ffe.getMessage());
		} catch (NumberFormatException nfe) {
			throw new ParsingException(StringUtil.startWithUpperCase(itemName) +
					" cannot be parsed in flight " + Integer.toString(flightIndex + 1) + "." + " " +
					nfe.getMessage());
		}
	}	
	
	public static Double parseDouble (CsvReader.CsvElement[] csvElements, int column, 
			Boolean ignoreQuotes, int flightIndex) throws FileFormatException, ParsingException {
		return parseDouble(csvElements, column, ignoreQuotes, "Numeric value", flightIndex);
	}
	
	public static Double parseDouble (CsvReader.CsvElement[] csvElements, int column, 
			Boolean ignoreQuotes, String itemName, int flightIndex) throws FileFormatException, ParsingException {
		try {
			// Same mapping as parseInteger, for a double-precision value.
			return CsvReader.parseDouble(csvElements[column], ignoreQuotes);
		} catch (CsvReader.FileFormatException ffe) {
			throw new FileFormatException(StringUtil.startWithUpperCase(itemName) +
					" cannot be parsed in flight " + Integer.toString(flightIndex + 1) + "." + " " +
					ffe.getMessage());
		} catch (NumberFormatException nfe) {
			throw new ParsingException(StringUtil.startWithUpperCase(itemName) +
					" cannot be parsed in flight " + Integer.toString(flightIndex + 1) + "." + " " +
					nfe.getMessage());
		}
	}
	
	public static Double parseDoubleComma (CsvReader.CsvElement[] csvElements, int column, 
			Boolean ignoreQuotes, int flightIndex) throws FileFormatException, ParsingException {
		return parseDoubleComma(csvElements, column, ignoreQuotes, "Numeric value", flightIndex);
	}
	
	public static Double parseDoubleComma (CsvReader.CsvElement[] csvElements, int column, 
			Boolean ignoreQuotes, String itemName, int flightIndex) throws FileFormatException, ParsingException {
		try {
			// Unlike the plain double parser, CsvReader.parseDoubleComma can also throw its own
			// ParsingException, so three failure kinds are mapped here.
			return CsvReader.parseDoubleComma(csvElements[column], ignoreQuotes);
		} catch (CsvReader.FileFormatException ffe) {
			throw new FileFormatException(StringUtil.startWithUpperCase(itemName) +
					" cannot be parsed in flight " + Integer.toString(flightIndex + 1) + "." + " " +
					ffe.getMessage());
		} catch (CsvReader.ParsingException pe) {
			// CsvReader's ParsingException and NumberFormatException both end up as the
			// application's ParsingException with the same message layout.
			throw new ParsingException(StringUtil.startWithUpperCase(itemName) +
					" cannot be parsed in flight " + Integer.toString(flightIndex + 1) + "." + " " +
					pe.getMessage());
		} catch (NumberFormatException nfe) {
			throw new ParsingException(StringUtil.startWithUpperCase(itemName) +
					" cannot be parsed in flight " + Integer.toString(flightIndex + 1) + "." + " " +
					nfe.getMessage());		}
	}
	
	public static Boolean parseBoolean (CsvReader.CsvElement[] csvElements, int column, 
			Boolean ignoreQuotes, int flightIndex) throws FileFormatException, ParsingException {
		return parseBoolean(csvElements, column, ignoreQuotes, "Boolean value", flightIndex);
	}
	
	public static Boolean parseBoolean (CsvReader.CsvElement[] csvElements, int column, 
			Boolean ignoreQuotes, String itemName, int flightIndex) throws FileFormatException, ParsingException {
		try {
			// No NumberFormatException handler is needed here; only CsvReader's two exception
			// types are translated.
			return CsvReader.parseBoolean(csvElements[column], ignoreQuotes);
		} catch (CsvReader.FileFormatException ffe) {
			throw new FileFormatException(StringUtil.startWithUpperCase(itemName) +
					" cannot be parsed in flight " + Integer.toString(flightIndex + 1) + "." + " " +
					ffe.getMessage());
		} catch (CsvReader.ParsingException pe) {
			throw new ParsingException(StringUtil.startWithUpperCase(itemName) +
					" cannot be parsed in flight " + Integer.toString(flightIndex + 1) + "." + " " +
					pe.getMessage());
		}
	}
		
	public static Date parseDate (CsvReader.CsvElement[] csvElements, int column, Boolean ignoreQuotes, 
			String timeZone, DateFormat dateFormat, int flightIndex) throws ParsingException, FileFormatException {
		return parseDate(csvElements, column, ignoreQuotes, timeZone, dateFormat, "Date/time", flightIndex);
	}
	
	public static Date parseDate (CsvReader.CsvElement[] csvElements, int column, Boolean ignoreQuotes, 
			String timeZone, DateFormat dateFormat, String itemName, int flightIndex) 
					throws ParsingException, FileFormatException {
		String dateString;
		
		try {
			// Extraction failures keep the FileFormatException path, separate from the DateFormat
			// failure below.
			dateString = CsvReader.extractNonNullString(csvElements[column], ignoreQuotes);
		} catch (CsvReader.FileFormatException ffe) {
			throw new FileFormatException(StringUtil.startWithUpperCase(itemName) +
					" cannot be parsed in flight " + Integer.toString(flightIndex + 1) + "." + " " +
					ffe.getMessage());
		}
		
		// An empty cell means no value, so the method returns null instead of handing an empty
		// string to the DateFormat.
		if (dateString.isEmpty()) {
			return null;
		}
		// The zone text is joined after a space, giving "<date> <zone>", so the DateFormat pattern
		// must expect that trailing zone part.
		dateString = StringUtil.concat(dateString, timeZone, " ");
		try {
			// DateFormat.parse(String) throws ParseException when the start of the text does not
			// match. The caller owns the DateFormat instance, which is not safe for concurrent
			// use.
			return dateFormat.parse(dateString);
		} catch (ParseException pe) {
			// Unlike the other messages, this one quotes the full joined string, zone included, so
			// the user sees exactly what was parsed.
			throw new ParsingException(StringUtil.startWithUpperCase(itemName) + " \"" +
					dateString + "\" cannot be parsed in flight " + Integer.toString(flightIndex + 1) + "." +
					" " + pe.getMessage());
		}
	}

	public static Date parseDate (CsvReader.CsvElement[] csvElements, int columnDate, int columnTime, 
			Boolean ignoreQuotesDate, Boolean ignoreQuotesTime, String timeZone, DateFormat dateFormat, int flightIndex) 
			throws ParsingException, FileFormatException {
		return parseDate(csvElements, columnDate, columnTime, ignoreQuotesDate, ignoreQuotesTime, timeZone, dateFormat, 
				"Date/time", flightIndex);
	}
	
	public static Date parseDate (CsvReader.CsvElement[] csvElements, int columnDate, int columnTime, 
			Boolean ignoreQuotesDate, Boolean ignoreQuotesTime, String timeZone, DateFormat dateFormat, String itemName,
			int flightIndex) throws ParsingException, FileFormatException {
		String dateString;
		String timeString;
		
		try {
			dateString = CsvReader.extractNonNullString(csvElements[columnDate], ignoreQuotesDate);
			// Both cells are read inside one try, so a failing date cell stops the time cell from
			// being read and both report under the same label.
			timeString = CsvReader.extractNonNullString(csvElements[columnTime], ignoreQuotesTime);
		} catch (CsvReader.FileFormatException ffe) {
			throw new FileFormatException(StringUtil.startWithUpperCase(itemName) +
					" cannot be parsed in flight " + Integer.toString(flightIndex + 1) + "." + " " +
					ffe.getMessage());
		}
		
		// The time cell is checked first: an empty time yields null even when a date is present.
		if (timeString.isEmpty()) {
			return null;
		}

		// A time with no date is treated as a file-layout error (FileFormatException), not a parse
		// failure.
		if (dateString.isEmpty()) {
			throw new FileFormatException(StringUtil.startWithUpperCase(itemName) +
					" consists of time without date in flight " + Integer.toString(flightIndex + 1) + ".");
		}
		
		// Order matters: the joined text is "<date> <time>", and the zone is added after it on the
		// next line to form "<date> <time> <zone>" for the pattern.
		dateString = StringUtil.concat(dateString, timeString, " ");
		dateString = StringUtil.concat(dateString, timeZone, " ");
		try {
			return dateFormat.parse(dateString);
		} catch (ParseException pe) {
			// The message shows the joined date, time and zone string that the DateFormat
			// rejected.
			throw new ParsingException(StringUtil.startWithUpperCase(itemName) + " \"" +
					dateString + "\" cannot be parsed in flight " + Integer.toString(flightIndex + 1) + "." +
					" " + pe.getMessage());
		}
	}
}
