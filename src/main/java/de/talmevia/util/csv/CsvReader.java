/*
 * Parses delimiter-separated text into rows of CsvElement values and converts those values into
 * typed lists. readCsv(BufferedReader, ...) does the parsing: it is a character-by-character state
 * machine over StatusType that builds each row, flags quoted fields and drops a requested number
 * of leading records. Every read* method funnels into it. The extract* and parse* methods then
 * turn single elements into String, Integer, Long, Double or Boolean, with a tri-state isString
 * argument that decides whether quoted, unquoted or either kind of field is accepted. The list and
 * readCsvTo* methods apply those converters row by row, so the first bad cell aborts the whole
 * call.
 */
package de.talmevia.util.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class CsvReader {
	/**
	 * One parsed field. value holds the text with the enclosing quotes removed and doubled quotes
	 * collapsed to one. isString is true only when the field was written in quotes, so callers can
	 * tell an empty quoted field from an empty unquoted one.
	 */
	public static class CsvElement {
		public String value;
		public boolean isString;
		public CsvElement(String value, boolean isString) {
			this.value = value;
			this.isString = isString;
		}
	}
	/**
	 * Signals a syntax error in the raw text, thrown by readCsv for stray quotes, characters after
	 * a closing quote or EOF inside quotes, and by unquote.
	 */
	public static class CsvFormatException extends Exception {
		public CsvFormatException() {
			super();
		}
		public CsvFormatException(String message) {
			super(message);
		}
		public CsvFormatException(Throwable cause) {
			super(cause);
		}
		public CsvFormatException(String message, Throwable cause) {
			super(message, cause);
		}
		public CsvFormatException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
			super(message, cause, enableSuppression, writableStackTrace);
		}
	}
	/**
	 * Thrown by the extract and parse helpers when a field is quoted or unquoted against what the
	 * isString argument demands.
	 */
	public static class FileFormatException extends Exception {
		public FileFormatException() {
			super();
		}
		public FileFormatException(String message) {
			super(message);
		}
		public FileFormatException(Throwable cause) {
			super(cause);
		}
		public FileFormatException(String message, Throwable cause) {
			super(message, cause);
		}
		public FileFormatException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
			super(message, cause, enableSuppression, writableStackTrace);
		}
	}
	/**
	 * Thrown when a field's text cannot be converted, as in parseBoolean and parseDoubleComma; the
	 * plain number parsers fail with NumberFormatException instead.
	 */
	public static class ParsingException extends Exception {
		public ParsingException() {
			super();
		}
		public ParsingException(String message) {
			super(message);
		}
		public ParsingException(Throwable cause) {
			super(cause);
		}
		public ParsingException(String message, Throwable cause) {
			super(message, cause);
		}
		public ParsingException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
			super(message, cause, enableSuppression, writableStackTrace);
		}
	}
	/**
	 * Strips one pair of enclosing quotes and collapses each doubled quote inside. Null passes
	 * through as null, and text shorter than two characters or not starting and ending with a
	 * quote is rejected.
	 */
	public static String unquote(String str) throws CsvFormatException {
		if(str==null)
			return null;
		if(str.length()<2)
			throw new CsvFormatException("String is too short.");
		if(str.substring(0, 1).equals("\"") && str.substring(str.length()-1).equals("\"")) {
			final int length = str.length();
			// Visits every inner quote, requires its partner right after it, then jumps past the
			// pair. For "a""b" (length 6) the quote at 2 is followed by one at 3; the next search
			// from 4 finds the closing quote at 5 and stops, giving a"b. A lone inner quote, as in
			// "a"b", throws.
			for(int i = str.indexOf("\"", 1); i>=0 && i<length-1; i = str.indexOf("\"", i+2))
				if(!(i<length-2) || !str.substring(i+1, i+2).equals("\""))
					throw new CsvFormatException("String is not quoted correctly.");
			return str.substring(1, length-1).replace("\"\"", "\"");
		}
		else
			throw new CsvFormatException("String is not quoted correctly.");
	}
	/**
	 * Turns the flag into a count of top records to skip and delegates.
	 */
	public static List<List<CsvElement>> readFile(String fileLocation, String fileEncoding, int delimiter, boolean containsTitles) throws CsvFormatException, IOException {
		return readFile(fileLocation, fileEncoding, delimiter, containsTitles?0:1);
	}
	/**
	 * Opens the file with the named charset and closes the reader in the finally block, whether
	 * parsing returns or throws. An unknown charset name fails in Charset.forName before any
	 * reading.
	 */
	public static List<List<CsvElement>> readFile(String fileLocation, String fileEncoding, int delimiter, int numOfLinesToIgnoreAtTop) throws CsvFormatException, IOException {
		BufferedReader br = null;
		try {
			br = Files.newBufferedReader(Paths.get(fileLocation), Charset.forName(fileEncoding));
			return readCsv(br, delimiter, numOfLinesToIgnoreAtTop);
		}
		
		finally {
			if(br!=null)
				br.close();
		}
	}
	/**
	 * Uses the same flag-to-count conversion as the file variant.
	 */
	public static List<List<CsvElement>> readCsv(BufferedReader br, int delimiter, boolean containsTitles) throws CsvFormatException, IOException {
		return readCsv(br, delimiter, containsTitles?0:1);
	}
	/**
	 * Returns every record after the first numOfLinesToIgnoreAtTop ones. An empty line becomes an
	 * empty row, and a delimiter right before a line end or EOF adds a trailing empty element, so
	 * with delimiter ';' the text a; gives [a, ""]. CR, LF and CR LF each end a record outside
	 * quotes but are kept in the value inside them. Unquoted fields are taken verbatim, spaces
	 * included. The reader is not closed here.
	 */
	public static List<List<CsvElement>> readCsv(BufferedReader br, int delimiter, int numOfLinesToIgnoreAtTop) throws CsvFormatException, IOException {
		// CsvFormatException:
		// - EOF in string
		// - missing delimiter
		// - missing " at end of string (= same as EOF in string)
		// - disallowed double-quotes in non-string element
		if(br==null)
			throw new IllegalArgumentException("BufferedReader must not be null.");
		// Zero keeps every record. The count is compared with corLine, so it skips records rather
		// than physical lines, and a quoted multi-line field counts once.
		if(numOfLinesToIgnoreAtTop<0)
			throw new IllegalArgumentException("Negative number of lines to ignore.");
		
		// initialization:
		List<List<CsvElement>> rtrn = new ArrayList<>();
		// csvRow is the row being built and csvElement the text of the field being built; each is
		// null between rows or fields, as the asserts in every state check.
		List<CsvElement> csvRow = null;
		StringBuilder csvElement = null;
		StatusType status = StatusType.BEFORE_FIRST_ELEMENT;
		// inputLine and inputChar track the physical position for error messages. corLine counts
		// records, including the final EOF pass, and is the value the skip count is compared
		// against.
		int inputLine = 0, corLine = 0;
		// Set when the EOF pass adds no row, so the closing size assert can discount that counted
		// record.
		boolean lastIgnored = false;
		int character = -1; // out of bounds as initialization
		int inputChar = 0;
		
		// reading and parsing:
		while(status!=StatusType.EOF) {
			// read next character:
			character = br.read(); // can throw IOException; -1 is the EOF character
			// Reading EOF does not advance the column.
			if(character!=-1)
				inputChar++;
			
			// initial states (begin of line), except for the LF completing a CR LF line break:
			if(status==StatusType.BEFORE_FIRST_ELEMENT || (status==StatusType.AFTER_CR && character!='\n')) {
				inputLine++;
				inputChar = 1; // just read first character of line
				corLine++;
			}
			
			switch(status) {
			// Swallows the LF of a CR LF. Any other character falls through and is handled as the
			// first character of a new line.
			case AFTER_CR:
				assert csvElement==null;
				assert csvRow==null;
				if(character=='\n') { // CR LF ends a single line
					status = StatusType.BEFORE_FIRST_ELEMENT;
					break;
				}
			case BEFORE_FIRST_ELEMENT:
				assert csvElement==null;
				assert csvRow==null;
				// A leading quote starts a quoted field; the opening quote itself is not stored.
				if(character=='\"') {
					csvRow = new ArrayList<>();
					csvElement = new StringBuilder("");
					status = StatusType.INSIDE_STRING;
				}
				else if(character==delimiter) {
					// A line that starts with the delimiter begins with an empty unquoted field.
					csvRow = new ArrayList<>();
					csvRow.add(new CsvElement("", false));
					status = StatusType.BEFORE_NON_FIRST_ELEMENT;
				}
				else if(character=='\r') { // empty line
					// An empty line yields an empty row unless it is still among the skipped
					// records.
					if(corLine>numOfLinesToIgnoreAtTop)
						rtrn.add(new ArrayList<>());
					assert status == StatusType.AFTER_CR || status == StatusType.BEFORE_FIRST_ELEMENT;
					if(status != StatusType.AFTER_CR)
						status = StatusType.AFTER_CR;
				}
				else if(character=='\n') { // empty line
					if(corLine>numOfLinesToIgnoreAtTop)
						rtrn.add(new ArrayList<>());
					assert status == StatusType.BEFORE_FIRST_ELEMENT;
				}
				else if(character==-1) { // EOF character
					// At EOF on a fresh line, an empty row is added only when nothing has been
					// returned yet or the previous row was empty. One trailing line break after
					// data therefore adds nothing: "a\n" gives one row with corLine 2, and
					// lastIgnored marks the uncounted record. An empty input gives a single empty
					// row.
					if(corLine>numOfLinesToIgnoreAtTop && (rtrn.isEmpty() || rtrn.get(rtrn.size()-1).isEmpty()))
						rtrn.add(new ArrayList<>());
					else
						lastIgnored = true;
					status = StatusType.EOF;
				}
				else {
					csvRow = new ArrayList<>();
					// Any other character starts an unquoted field and is its first character.
					csvElement = new StringBuilder(String.valueOf((char) character));
					status = StatusType.INSIDE_NON_STRING;
				}
				break;
			// Reached right after a delimiter, so the row already holds at least one element.
			case BEFORE_NON_FIRST_ELEMENT:
				assert csvElement==null;
				assert csvRow!=null;
				if(character=='\"') {
					csvElement = new StringBuilder("");
					status = StatusType.INSIDE_STRING;
				}
				else if(character==delimiter) {
					// Two delimiters in a row record an empty field and stay in this state.
					csvRow.add(new CsvElement("", false));
					assert status == StatusType.BEFORE_NON_FIRST_ELEMENT;
				}
				else if(character=='\r') {
					// A line end or EOF right after a delimiter closes the row with one more empty
					// field.
					csvRow.add(new CsvElement("", false));
					if(corLine>numOfLinesToIgnoreAtTop)
						rtrn.add(csvRow);
					csvRow = null;
					status = StatusType.AFTER_CR;
				}
				else if(character=='\n') {
					csvRow.add(new CsvElement("", false));
					if(corLine>numOfLinesToIgnoreAtTop)
						rtrn.add(csvRow);
					csvRow = null;
					status = StatusType.BEFORE_FIRST_ELEMENT;
				}
				else if(character==-1) { // EOF character
					csvRow.add(new CsvElement("", false));
					if(corLine>numOfLinesToIgnoreAtTop)
						rtrn.add(csvRow);
					csvRow = null;
					status = StatusType.EOF;
				}
				else {
					csvElement = new StringBuilder(String.valueOf((char) character));
					status = StatusType.INSIDE_NON_STRING;
				}
				break;
			// Accumulates an unquoted field until a delimiter, line end or EOF; a quote anywhere
			// inside it is a format error.
			case INSIDE_NON_STRING:
				assert csvElement!=null;
				assert csvRow!=null;
				if(character=='\"') // alternative: accept quotes
					throw new CsvFormatException("Double quote in non-string element in line "+inputLine+", character "+inputChar+".");
				else if(character==delimiter) {
					csvRow.add(new CsvElement(csvElement.toString(), false));
					csvElement = null;
					status = StatusType.BEFORE_NON_FIRST_ELEMENT;
				}
				else if(character=='\r') {
					csvRow.add(new CsvElement(csvElement.toString(), false));
					csvElement = null;
					if(corLine>numOfLinesToIgnoreAtTop)
						rtrn.add(csvRow);
					csvRow = null;
					status = StatusType.AFTER_CR;
				}
				else if(character=='\n') {
					csvRow.add(new CsvElement(csvElement.toString(), false));
					csvElement = null;
					if(corLine>numOfLinesToIgnoreAtTop)
						rtrn.add(csvRow);
					csvRow = null;
					status = StatusType.BEFORE_FIRST_ELEMENT;
				}
				else if(character==-1) { // EOF character
					csvRow.add(new CsvElement(csvElement.toString(), false));
					csvElement = null;
					if(corLine>numOfLinesToIgnoreAtTop)
						rtrn.add(csvRow);
					csvRow = null;
					status = StatusType.EOF;
				}
				else {
					csvElement.append(String.valueOf((char) character));
				}
				break;
			// The CR inside quotes is already stored. A following LF is stored too and completes
			// the break; any other character falls through, so the current character begins the
			// next physical line.
			case INSIDE_STRING_AFTER_CR:
				assert csvElement!=null;
				assert csvRow!=null;
				if(character=='\n') { // otherwise: falling through to newline
					csvElement.append("\n");
					status = StatusType.INSIDE_STRING_NEW_LINE;
					break;
				}
			case INSIDE_STRING_NEW_LINE:
				// Advances the physical line for error positions on the first character after a
				// line break inside quotes. The character itself is then handled by the
				// INSIDE_STRING code below.
				inputLine++;
				inputChar = 1; // just read the first character of the line
			case INSIDE_STRING:
				assert csvElement!=null;
				assert csvRow!=null;
				// A quote may end the field or be the first half of a doubled quote; AFTER_STRING
				// decides on the next character.
				if(character=='\"')
					status = StatusType.AFTER_STRING;
				else if(character=='\r') {
					// Line breaks inside quotes are kept as read, so a CR LF stays two characters
					// in the value.
					csvElement.append("\r");
					assert status == StatusType.INSIDE_STRING_AFTER_CR || status == StatusType.INSIDE_STRING_NEW_LINE || status == StatusType.INSIDE_STRING;
					if(status != StatusType.INSIDE_STRING_AFTER_CR)
						status = StatusType.INSIDE_STRING_AFTER_CR;
				}
				else if(character=='\n') {
					csvElement.append("\n");
					assert status == StatusType.INSIDE_STRING_NEW_LINE || status == StatusType.INSIDE_STRING;
					if(status != StatusType.INSIDE_STRING_NEW_LINE)
						status = StatusType.INSIDE_STRING_NEW_LINE;
				}
				else if(character==-1)
					throw new CsvFormatException("EOF inside string in line "+inputLine+", character "+inputChar+".");
				else {
					csvElement.append(String.valueOf((char) character));
					assert status == StatusType.INSIDE_STRING_AFTER_CR || status == StatusType.INSIDE_STRING_NEW_LINE || status == StatusType.INSIDE_STRING;
					// An ordinary character returns the after-CR and new-line states to plain
					// INSIDE_STRING, so the line counter advances only once per break.
					if(status != StatusType.INSIDE_STRING)
						status = StatusType.INSIDE_STRING;
				}
				break;
			// Only a second quote, the delimiter, a line end or EOF may follow a closing quote. A
			// space or any other character is rejected rather than trimmed.
			case AFTER_STRING:
				assert csvElement!=null;
				assert csvRow!=null;
				if(character==' ') {
					throw new CsvFormatException("Empty space outside string in line "+inputLine+", character "+inputChar+".");
				}
				else if(character=='\"') {
					// A doubled quote stands for one literal quote, so "a""b" yields a"b.
					csvElement.append("\"");
					status = StatusType.INSIDE_STRING;
				}
				else if(character==delimiter) {
					// Fields closed here are flagged isString even when empty, so "" differs from
					// an empty unquoted field.
					csvRow.add(new CsvElement(csvElement.toString(), true));
					csvElement = null;
					status = StatusType.BEFORE_NON_FIRST_ELEMENT;
				}
				else if(character=='\r') {
					csvRow.add(new CsvElement(csvElement.toString(), true));
					csvElement = null;
					if(corLine>numOfLinesToIgnoreAtTop)
						rtrn.add(csvRow);
					csvRow = null;
					status = StatusType.AFTER_CR;
				}
				else if(character=='\n') {
					csvRow.add(new CsvElement(csvElement.toString(), true));
					csvElement = null;
					if(corLine>numOfLinesToIgnoreAtTop)
						rtrn.add(csvRow);
					csvRow = null;
					status = StatusType.BEFORE_FIRST_ELEMENT;
				}
				else if(character==-1) { // EOF character
					csvRow.add(new CsvElement(csvElement.toString(), true));
					csvElement = null;
					if(corLine>numOfLinesToIgnoreAtTop)
						rtrn.add(csvRow);
					csvRow = null;
					status = StatusType.EOF;
				}
				else
					throw new CsvFormatException("Character outside string in line "+inputLine+", character "+inputChar+".");
				break;
			case EOF:
				// Unreachable, since the loop exits as soon as the status becomes EOF.
				throw new AssertionError(); // should never occur here
			}
		}
		// For "a\nb" with one skipped record, corLine is 2 and lastIgnored is false, so 2-0-1
		// gives exactly one row, [b].
		assert rtrn.size()==Math.max(0, corLine-(lastIgnored?1:0)-numOfLinesToIgnoreAtTop);
		return rtrn;
	}
	public static List<List<CsvElement>> readCsv(String str, int delimiter, boolean containsTitles) throws CsvFormatException {
		return readCsv(str, delimiter, containsTitles?0:1);
	}
	/**
	 * Wraps the text in an in-memory reader. An IOException is not expected from it, so one is
	 * rethrown unchecked rather than declared.
	 */
	public static List<List<CsvElement>> readCsv(String str, int delimiter, int numOfLinesToIgnoreAtTop) throws CsvFormatException {
		try {
			return readCsv(new BufferedReader(new StringReader(str)), delimiter, numOfLinesToIgnoreAtTop);
		}
		catch(IOException e) { // should never happen
			throw new IllegalStateException("Unexpected IOException.", e);
		}
	}
	/**
	 * Parses with no skipped records and demands exactly one row. A single trailing line break is
	 * accepted because the EOF pass then adds no row. "a\n\n" gives three rows and is refused, and
	 * an empty string gives one empty list.
	 */
	public static List<CsvElement> readCsvLine(String str, int delimiter) throws CsvFormatException {
		List<List<CsvElement>> csv = readCsv(str, delimiter, 0);
		if(csv.size()!=1)
			throw new IllegalArgumentException("Method expects one single line of csv data.");
		return csv.get(0);
	}
	/**
	 * isString is tri-state: null accepts any field, true demands a quoted one and false an
	 * unquoted one. An empty unquoted field returns null before that check, so it passes even when
	 * true is demanded, while an empty quoted field returns "".
	 */
	public static String extractString(CsvElement element, Boolean isString) throws FileFormatException {
		if(element.isString)
			if(isString==null || isString)
				return element.value;
			else
				throw new FileFormatException("Csv field contains unexpected quoted element.");
		else
			if(element.value.isEmpty())
				return null;
			else if(isString==null || !isString)
				return element.value;
			else
				throw new FileFormatException("Csv field contains unexpected unquoted element.");
	}
	/**
	 * Applies the same checks as extractString, but an empty quoted field also returns null, so
	 * any empty cell reads as null.
	 */
	public static String extractNonEmptyString(CsvElement element, Boolean isString) throws FileFormatException {
		if(element.isString)
			if(isString==null || isString)
				if(element.value.isEmpty())
					return null;
				else
					return element.value;
			else
				throw new FileFormatException("Csv field contains unexpected quoted element.");
		else
			if(element.value.isEmpty())
				return null;
			else if(isString==null || !isString)
				return element.value;
			else
				throw new FileFormatException("Csv field contains unexpected unquoted element.");
	}
	/**
	 * Applies the same checks, but an empty cell of either kind returns "" and never null. The
	 * number and boolean parsers rely on this to test isEmpty without a null check.
	 */
	public static String extractNonNullString(CsvElement element, Boolean isString) throws FileFormatException {
		if(element.isString)
			if(isString==null || isString)
				return element.value;
			else
				throw new FileFormatException("Csv field contains unexpected quoted element.");
		else
			if(element.value.isEmpty())
				return element.value; // empty string
			else if(isString==null || !isString)
				return element.value;
			else
				throw new FileFormatException("Csv field contains unexpected unquoted element.");
	}
	/**
	 * Empty cells give null. Anything else goes to Integer.parseInt unchanged, so surrounding
	 * spaces or a value outside the int range, such as 3000000000, throw NumberFormatException.
	 */
	public static Integer parseInteger(CsvElement element, Boolean isString) throws FileFormatException {
		String str = extractNonNullString(element, isString);
		return str.isEmpty() ? null : new Integer(Integer.parseInt(str)); // can throw NumberFormatException
	}
	/**
	 * Works like parseInteger but with the long range.
	 */
	public static Long parseLong(CsvElement element, Boolean isString) throws FileFormatException {
		String str = extractNonNullString(element, isString);
		return str.isEmpty() ? null : new Long(Long.parseLong(str)); // can throw NumberFormatException
	}
	/**
	 * Double.parseDouble expects a dot as the decimal point; comma-decimal text needs
	 * parseDoubleComma.
	 */
	public static Double parseDouble(CsvElement element, Boolean isString) throws FileFormatException {
		String str = extractNonNullString(element, isString);
		return str.isEmpty() ? null : new Double(Double.parseDouble(str)); // can throw NumberFormatException
	}
	/**
	 * Reads comma-decimal numbers. Any dot is refused with ParsingException, so grouped text such
	 * as 1.000,5 fails. Then commas become dots, turning 1,5 into 1.5. A second comma, as in
	 * 1,000,5, reaches parseDouble as 1.000.5 and throws NumberFormatException.
	 */
	public static Double parseDoubleComma(CsvElement element, Boolean isString) throws ParsingException, FileFormatException {
		String str = extractNonNullString(element, isString);
		if(str.isEmpty())
			return null;
		if(str.indexOf(".")!=-1)
			throw new ParsingException("String "+str+" cannot be parsed to Double using comma as the decimal separator.");
		return new Double(Double.parseDouble(str.replace(",", "."))); // can throw NumberFormatException
	}
	/**
	 * Word tokens match ignoring case and cover English and German spellings; 1, 0, + and - must
	 * match exactly. Empty cells give null and any other text throws ParsingException.
	 */
	public static Boolean parseBoolean(CsvElement element, Boolean isString) throws FileFormatException, ParsingException {
		String str = extractNonNullString(element, isString);
		if(str.isEmpty())
			return null;
		else if(str.equalsIgnoreCase("true") || str.equalsIgnoreCase("wahr") || str.equalsIgnoreCase("yes") || str.equalsIgnoreCase("ja") || str.equalsIgnoreCase("y") || str.equalsIgnoreCase("j") || str.equals("1") || str.equals("+"))
			return new Boolean(true);
		else if(str.equalsIgnoreCase("false") || str.equalsIgnoreCase("falsch") || str.equalsIgnoreCase("no") || str.equalsIgnoreCase("nein") || str.equalsIgnoreCase("n") || str.equals("0") || str.equals("-"))
			return new Boolean(false);
		else
			throw new ParsingException("String "+str+" cannot be parsed to Boolean.");
	}
	/**
	 * Converts each element in order, keeping one output entry per input entry, with null for
	 * empty cells. The first failure stops the loop and no partial list is returned.
	 */
	public static List<String> extractStrings(List<CsvElement> list, Boolean isString) throws FileFormatException {
		List<String> rtrn = new ArrayList<String>();
		for(CsvElement element:list)
			rtrn.add(extractString(element, isString));
		return rtrn;
	}
	public static List<Integer> parseIntegers(List<CsvElement> list, Boolean isString) throws FileFormatException {
		List<Integer> rtrn = new ArrayList<Integer>();
		for(CsvElement element:list)
			rtrn.add(parseInteger(element, isString));
		return rtrn;
	}
	public static List<Long> parseLongs(List<CsvElement> list, Boolean isString) throws FileFormatException {
		List<Long> rtrn = new ArrayList<Long>();
		for(CsvElement element:list)
			rtrn.add(parseLong(element, isString));
		return rtrn;
	}
	public static List<Double> parseDoubles(List<CsvElement> list, Boolean isString) throws FileFormatException {
		List<Double> rtrn = new ArrayList<Double>();
		for(CsvElement element:list)
			rtrn.add(parseDouble(element, isString));
		return rtrn;
	}
	/**
	 * Uses the same per-element loop, so a single dotted cell aborts the whole row with
	 * ParsingException.
	 */
	public static List<Double> parseDoublesComma(List<CsvElement> list, Boolean isString) throws ParsingException, FileFormatException {
		List<Double> rtrn = new ArrayList<Double>();
		for(CsvElement element:list)
			rtrn.add(parseDoubleComma(element, isString));
		return rtrn;
	}
	public static List<Boolean> parseBooleans(List<CsvElement> list, Boolean isString) throws FileFormatException, ParsingException {
		List<Boolean> rtrn = new ArrayList<Boolean>();
		for(CsvElement element:list)
			rtrn.add(parseBoolean(element, isString));
		return rtrn;
	}
	/**
	 * Converts each row independently, so rows keep their own lengths and no column count is
	 * enforced.
	 */
	public static List<List<String>> extractStringLists(List<List<CsvElement>> list, Boolean isString) throws FileFormatException {
		List<List<String>> rtrn = new ArrayList<List<String>>();
		for(List<CsvElement> l:list)
			rtrn.add(extractStrings(l, isString));
		return rtrn;
	}
	public static List<List<Integer>> parseIntegerLists(List<List<CsvElement>> list, Boolean isString) throws FileFormatException {
		List<List<Integer>> rtrn = new ArrayList<List<Integer>>();
		for(List<CsvElement> l:list)
			rtrn.add(parseIntegers(l, isString));
		return rtrn;
	}
	public static List<List<Long>> parseLongLists(List<List<CsvElement>> list, Boolean isString) throws FileFormatException {
		List<List<Long>> rtrn = new ArrayList<List<Long>>();
		for(List<CsvElement> l:list)
			rtrn.add(parseLongs(l, isString));
		return rtrn;
	}
	public static List<List<Double>> parseDoubleLists(List<List<CsvElement>> list, Boolean isString) throws FileFormatException {
		List<List<Double>> rtrn = new ArrayList<List<Double>>();
		for(List<CsvElement> l:list)
			rtrn.add(parseDoubles(l, isString));
		return rtrn;
	}
	public static List<List<Double>> parseDoubleListsComma(List<List<CsvElement>> list, Boolean isString) throws ParsingException, FileFormatException {
		List<List<Double>> rtrn = new ArrayList<List<Double>>();
		for(List<CsvElement> l:list)
			rtrn.add(parseDoublesComma(l, isString));
		return rtrn;
	}
	public static List<List<Boolean>> parseBooleanLists(List<List<CsvElement>> list, Boolean isString) throws ParsingException, FileFormatException {
		List<List<Boolean>> rtrn = new ArrayList<List<Boolean>>();
		for(List<CsvElement> l:list)
			rtrn.add(parseBooleans(l, isString));
		return rtrn;
	}
	public static List<List<String>> readCsvToStringLists(BufferedReader br, int delimiter, boolean containsTitles, Boolean isString) throws CsvFormatException, FileFormatException, IOException {
		return readCsvToStringLists(br, delimiter, containsTitles?0:1, isString);
	}
	/**
	 * Parses the whole input first and converts afterwards, so a conversion error surfaces only
	 * after the reader has been read to the end.
	 */
	public static List<List<String>> readCsvToStringLists(BufferedReader br, int delimiter, int numOfLinesToIgnoreAtTop, Boolean isString) throws CsvFormatException, FileFormatException, IOException {
		List<List<CsvElement>> csv = readCsv(br, delimiter, numOfLinesToIgnoreAtTop);
		return extractStringLists(csv, isString);
	}
	public static List<List<String>> readCsvToStringLists(String str, int delimiter, boolean containsTitles, Boolean isString) throws CsvFormatException, FileFormatException {
		return readCsvToStringLists(str, delimiter, containsTitles?0:1, isString);
	}
	public static List<List<String>> readCsvToStringLists(String str, int delimiter, int numOfLinesToIgnoreAtTop, Boolean isString) throws CsvFormatException, FileFormatException {
		List<List<CsvElement>> csv = readCsv(str, delimiter, numOfLinesToIgnoreAtTop);
		return extractStringLists(csv, isString);
	}
	/**
	 * readCsvLine's one-row rule applies before any conversion.
	 */
	public static List<String> readCsvLineToStrings(String str, int delimiter, Boolean isString) throws CsvFormatException, FileFormatException {
		List<CsvElement> line = readCsvLine(str, delimiter);
		return extractStrings(line, isString);
	}
	public static List<List<Integer>> readCsvToIntegerLists(BufferedReader br, int delimiter, boolean containsTitles, Boolean isString) throws CsvFormatException, FileFormatException, IOException {
		return readCsvToIntegerLists(br, delimiter, containsTitles?0:1, isString);
	}
	public static List<List<Integer>> readCsvToIntegerLists(BufferedReader br, int delimiter, int numOfLinesToIgnoreAtTop, Boolean isString) throws CsvFormatException, FileFormatException, IOException {
		List<List<CsvElement>> csv = readCsv(br, delimiter, numOfLinesToIgnoreAtTop);
		return parseIntegerLists(csv, isString);
	}
	public static List<List<Integer>> readCsvToIntegerLists(String str, int delimiter, boolean containsTitles, Boolean isString) throws CsvFormatException, FileFormatException {
		return readCsvToIntegerLists(str, delimiter, containsTitles?0:1, isString);
	}
	public static List<List<Integer>> readCsvToIntegerLists(String str, int delimiter, int numOfLinesToIgnoreAtTop, Boolean isString) throws CsvFormatException, FileFormatException {
		List<List<CsvElement>> csv = readCsv(str, delimiter, numOfLinesToIgnoreAtTop);
		return parseIntegerLists(csv, isString);
	}
	public static List<Integer> readCsvLineToIntegers(String str, int delimiter, Boolean isString) throws CsvFormatException, FileFormatException {
		List<CsvElement> line = readCsvLine(str, delimiter);
		return parseIntegers(line, isString);
	}
	public static List<List<Long>> readCsvToLongLists(BufferedReader br, int delimiter, boolean containsTitles, Boolean isString) throws CsvFormatException, FileFormatException, IOException {
		return readCsvToLongLists(br, delimiter, containsTitles?0:1, isString);
	}
	public static List<List<Long>> readCsvToLongLists(BufferedReader br, int delimiter, int numOfLinesToIgnoreAtTop, Boolean isString) throws CsvFormatException, FileFormatException, IOException {
		List<List<CsvElement>> csv = readCsv(br, delimiter, numOfLinesToIgnoreAtTop);
		return parseLongLists(csv, isString);
	}
	public static List<List<Long>> readCsvToLongLists(String str, int delimiter, boolean containsTitles, Boolean isString) throws CsvFormatException, FileFormatException {
		return readCsvToLongLists(str, delimiter, containsTitles?0:1, isString);
	}
	public static List<List<Long>> readCsvToLongLists(String str, int delimiter, int numOfLinesToIgnoreAtTop, Boolean isString) throws CsvFormatException, FileFormatException {
		List<List<CsvElement>> csv = readCsv(str, delimiter, numOfLinesToIgnoreAtTop);
		return parseLongLists(csv, isString);
	}
	public static List<Long> readCsvLineToLongs(String str, int delimiter, Boolean isString) throws CsvFormatException, FileFormatException {
		List<CsvElement> line = readCsvLine(str, delimiter);
		return parseLongs(line, isString);
	}
	public static List<List<Double>> readCsvToDoubleLists(BufferedReader br, int delimiter, boolean containsTitles, Boolean isString) throws CsvFormatException, FileFormatException, IOException {
		return readCsvToDoubleLists(br, delimiter, containsTitles?0:1, isString);
	}
	public static List<List<Double>> readCsvToDoubleListsComma(BufferedReader br, int delimiter, boolean containsTitles, Boolean isString) throws ParsingException, CsvFormatException, FileFormatException, IOException {
		return readCsvToDoubleListsComma(br, delimiter, containsTitles?0:1, isString);
	}
	public static List<List<Double>> readCsvToDoubleLists(BufferedReader br, int delimiter, int numOfLinesToIgnoreAtTop, Boolean isString) throws CsvFormatException, FileFormatException, IOException {
		List<List<CsvElement>> csv = readCsv(br, delimiter, numOfLinesToIgnoreAtTop);
		return parseDoubleLists(csv, isString);
	}
	/**
	 * Syntax errors surface as CsvFormatException and dotted numbers as ParsingException, in that
	 * order.
	 */
	public static List<List<Double>> readCsvToDoubleListsComma(BufferedReader br, int delimiter, int numOfLinesToIgnoreAtTop, Boolean isString) throws ParsingException, CsvFormatException, FileFormatException, IOException {
		List<List<CsvElement>> csv = readCsv(br, delimiter, numOfLinesToIgnoreAtTop);
		return parseDoubleListsComma(csv, isString);
	}
	public static List<List<Double>> readCsvToDoubleLists(String str, int delimiter, boolean containsTitles, Boolean isString) throws CsvFormatException, FileFormatException {
		return readCsvToDoubleLists(str, delimiter, containsTitles?0:1, isString);
	}
	public static List<List<Double>> readCsvToDoubleListsComma(String str, int delimiter, boolean containsTitles, Boolean isString) throws ParsingException, CsvFormatException, FileFormatException {
		return readCsvToDoubleListsComma(str, delimiter, containsTitles?0:1, isString);
	}
	public static List<List<Double>> readCsvToDoubleLists(String str, int delimiter, int numOfLinesToIgnoreAtTop, Boolean isString) throws CsvFormatException, FileFormatException {
		List<List<CsvElement>> csv = readCsv(str, delimiter, numOfLinesToIgnoreAtTop);
		return parseDoubleLists(csv, isString);
	}
	public static List<List<Double>> readCsvToDoubleListsComma(String str, int delimiter, int numOfLinesToIgnoreAtTop, Boolean isString) throws ParsingException, CsvFormatException, FileFormatException {
		List<List<CsvElement>> csv = readCsv(str, delimiter, numOfLinesToIgnoreAtTop);
		return parseDoubleListsComma(csv, isString);
	}
	public static List<Double> readCsvLineToDoubles(String str, int delimiter, Boolean isString) throws CsvFormatException, FileFormatException {
		List<CsvElement> line = readCsvLine(str, delimiter);
		return parseDoubles(line, isString);
	}
	/**
	 * A single-line input with comma decimals, so 1,5 and 2 in separate cells give [1.5, 2.0].
	 */
	public static List<Double> readCsvLineToDoublesComma(String str, int delimiter, Boolean isString) throws ParsingException, CsvFormatException, FileFormatException {
		List<CsvElement> line = readCsvLine(str, delimiter);
		return parseDoublesComma(line, isString);
	}
	public static List<List<Boolean>> readCsvToBooleanLists(BufferedReader br, int delimiter, boolean containsTitles, Boolean isString) throws ParsingException, CsvFormatException, FileFormatException, IOException {
		return readCsvToBooleanLists(br, delimiter, containsTitles?0:1, isString);
	}
	/**
	 * Unrecognised tokens raise ParsingException only after the whole input has been parsed.
	 */
	public static List<List<Boolean>> readCsvToBooleanLists(BufferedReader br, int delimiter, int numOfLinesToIgnoreAtTop, Boolean isString) throws ParsingException, CsvFormatException, FileFormatException, IOException {
		List<List<CsvElement>> csv = readCsv(br, delimiter, numOfLinesToIgnoreAtTop);
		return parseBooleanLists(csv, isString);
	}
	public static List<List<Boolean>> readCsvToBooleanLists(String str, int delimiter, boolean containsTitles, Boolean isString) throws ParsingException, CsvFormatException, FileFormatException {
		return readCsvToBooleanLists(str, delimiter, containsTitles?0:1, isString);
	}
	public static List<List<Boolean>> readCsvToBooleanLists(String str, int delimiter, int numOfLinesToIgnoreAtTop, Boolean isString) throws ParsingException, CsvFormatException, FileFormatException {
		List<List<CsvElement>> csv = readCsv(str, delimiter, numOfLinesToIgnoreAtTop);
		return parseBooleanLists(csv, isString);
	}
	public static List<Boolean> readCsvLineToBooleans(String str, int delimiter, Boolean isString) throws ParsingException, CsvFormatException, FileFormatException {
		List<CsvElement> line = readCsvLine(str, delimiter);
		return parseBooleans(line, isString);
	}
	/**
	 * Reads a fixed file with a character-code delimiter and prints only the first row, one
	 * value/isString pair per line, because the loop breaks after it. Any exception is printed
	 * rather than rethrown.
	 */
	public static void main(String[] args) {
		try {
			List<List<CsvElement>> csv = readFile("C:\\Users\\someuser\\Documents\\export_test.csv", "ISO-8859-1", 59, false);
			for(List<CsvElement> l:csv) {
				for(CsvElement e:l)
					System.out.println(e.value+"/"+e.isString);
				System.out.println();
				break;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * States of the readCsv parser. BEFORE_FIRST_ELEMENT is also the start state, and EOF ends the
	 * loop.
	 */
	private static enum StatusType {
		BEFORE_FIRST_ELEMENT,
		BEFORE_NON_FIRST_ELEMENT,
		/**
		 * A CR has been seen outside quotes; a following LF belongs to the same line break.
		 */
		AFTER_CR,
		INSIDE_NON_STRING,
		INSIDE_STRING,
		/**
		 * A CR has been seen inside quotes; a following LF is kept with it.
		 */
		INSIDE_STRING_AFTER_CR,
		/**
		 * The next character inside quotes is the first of a new physical line and must advance
		 * the line counter.
		 */
		INSIDE_STRING_NEW_LINE,
		/**
		 * A quote has been seen inside a quoted field; it is either the end of the field or the
		 * first half of a doubled quote.
		 */
		AFTER_STRING,
		EOF
	}
}
