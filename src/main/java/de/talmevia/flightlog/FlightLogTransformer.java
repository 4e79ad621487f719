/*
 * Converts a flight-log CSV file in one of several input layouts into generic flight records, then
 * offers optional follow-up steps that each write a new CSV file. main asks for the input file and
 * reads it as semicolon-separated fields. getAndCheckInputCsvFileType picks the layout from the
 * field count of the first non-empty row, asking the user when more than one layout fits. The
 * matching reader and convert method turn the rows into GenericFlight objects, and later steps
 * (changes, block times, a full check, accumulated entries) work on that same list in place.
 * Progress and errors go into an in-memory stream that is shown in a text dialog when the run
 * ends.
 */
package de.talmevia.flightlog;

import de.talmevia.flightlog.accumulated.GenericAccumulatedEntriesCsvWriter;
import de.talmevia.flightlog.accumulated.GenericAccumulatedEntry;
import de.talmevia.flightlog.aid2024.Aid2024Flight;
import de.talmevia.flightlog.aid2024.Aid2024FlightConverter;
import de.talmevia.flightlog.aid2024.Aid2024FlightsCsvReader;
import de.talmevia.flightlog.aid20250310.Aid20250310Flight;
import de.talmevia.flightlog.aid20250310.Aid20250310FlightConverter;
import de.talmevia.flightlog.aid20250310.Aid20250310FlightsCsvReader;
import de.talmevia.flightlog.dassu.DassuFlight;
import de.talmevia.flightlog.dassu.DassuFlightConverter;
import de.talmevia.flightlog.dassu.DassuFlightsCsvReader;
import de.talmevia.flightlog.exception.FileFormatException;
import de.talmevia.flightlog.exception.ParsingException;
import de.talmevia.flightlog.exception.WrongOrIncompleteDataException;
import de.talmevia.flightlog.generic.GenericFlight;
import de.talmevia.flightlog.generic.GenericFlightConverter;
import de.talmevia.flightlog.generic.GenericFlightsCsvReader;
import de.talmevia.flightlog.generic.GenericFlightsCsvWriter;
import de.talmevia.flightlog.generic.GenericPerson;
import de.talmevia.flightlog.vereinsflieger.VfFlight;
import de.talmevia.flightlog.vereinsflieger.VfFlightConverter;
import de.talmevia.flightlog.vereinsflieger.VfFlightsCsvReader;
import de.talmevia.flightlog.vereinsflieger.VfPersonConverter;
import de.talmevia.util.StringUtil;
import de.talmevia.util.SystemStreams;
import de.talmevia.util.csv.CsvReader;
import de.talmevia.util.csv.CsvReader.CsvElement;
import de.talmevia.util.csv.CsvReader.CsvFormatException;
import de.talmevia.util.dialog.Dialogs;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Holds no instance state: main keeps the run's state in local variables (the flight list, the log
 * owner, the name-matching flag, the output file name and the description builders) and passes it
 * to static helpers that wrap file dialogs, layout detection and per-layout conversion.
 */
public class FlightLogTransformer {
	private static final String VERSION = "12.3.2025";
	private static final String COPYRIGHT = "(c) 2016-2025 Alex Sample";
	/**
	 * The open dialog uses this as a filename filter pattern, "*" plus this value, so it only sets
	 * the dialog's initial file field.
	 */
	private static final String DEFAULT_INPUT_FILE_EXTENSION = ".csv";
	/**
	 * Replaces the input file's extension in the default output name, so an input "flights.txt"
	 * first suggests "flights_transformed.csv".
	 */
	private static final String DEFAULT_OUTPUT_FILE_EXTENSION = ".csv";
	/**
	 * Charset for the accumulated-entries file only; every flight list is written with
	 * InputFileType.GENERIC.charsetName instead.
	 */
	private static final String ACCUMULATED_ENTRIES_CSV_CHARSET_NAME = "ISO-8859-1";

	
	/**
	 * Input layouts the program can read. Their ordinals serve as option indices in the type
	 * dialogs and the detection sets, so the declaration order decides the order of options shown
	 * and the ordinal each index maps back to.
	 */
	public enum InputFileType {
		GENERIC ("Generic", new char[]{'g', 'G'}, "ISO-8859-1"),
		AID_20250310 ("Aircraft Info Desk >= 2025", new char[]{'a', 'A'}, "ISO-8859-1"),
		AID_2024 ("Aircraft Info Desk <= 2024", new char[]{'b', 'B'}, "ISO-8859-1"),
		VEREINSFLIEGER ("Vereinsflieger", new char[]{'v', 'V'}, "ISO-8859-1"),
		DASSU ("Access-Flugleitung", new char[]{'d', 'D'}, "ISO-8859-1");

		public final String description;
		/**
		 * Mnemonic characters passed to Dialogs.showOptionDialog with the description; each
		 * constant gives both the lower-case and the upper-case letter.
		 */
		public final char[] /* Optionen */ keys;
		/**
		 * Charset used to read the input file; main uses it directly only when
		 * getCommonCharsetName finds no single shared value.
		 */
		public final String charsetName;

		InputFileType (String description, char[] keys, String charsetName) {
			this.description = description;
			this.keys = keys;
			this.charsetName = charsetName;
		}

	}


	/**
	 * Returns the charset shared by every layout so that the file can be read before its layout is
	 * known. Null entries are skipped, the first non-null value becomes the candidate, and any
	 * differing value returns null at once. Null also comes back when all entries are null. With
	 * the constants as declared, all five share one name, so main reads with that name and skips
	 * the type dialog.
	 */
	private static String getCommonCharsetName () {
		String result = null;
		int typeCount = InputFileType.values().length;
		for (int i = 0; i < typeCount; i ++) {
			String charsetname = InputFileType.values()[i].charsetName;
			if (charsetname != null) {
				if (result == null)
					result = InputFileType.values()[i].charsetName;
				else if (!result.equals(charsetname))
					return null;
			}
		}
		return result;
	}

	/**
	 * Joins the four builders around the fixed words "list" and "flights". With the list prefix
	 * "transformed ", the rows prefix "changed " and the rows suffix " with block times", it gives
	 * "transformed list of changed flights with block times". main appends to the builders as
	 * steps run, so later descriptions include all earlier changes.
	 */
	private static String listDescription (
		StringBuilder outputListDescriptionPrefixBuilder,
		StringBuilder outputListDescriptionSuffixBuilder,
		StringBuilder outputRowsDescriptionPrefixBuilder,
		StringBuilder outputRowsDescriptionSuffixBuilder
	) {
		return
			outputListDescriptionPrefixBuilder.toString() +
			"list" + outputListDescriptionSuffixBuilder.toString() +
			" of " + outputRowsDescriptionPrefixBuilder.toString() + "flights" + outputRowsDescriptionSuffixBuilder.toString();
	}

	/**
	 * Joins the parts with the platform file separator. This is why the dialog helpers strip a
	 * trailing separator from directories: without that, the result would contain a doubled
	 * separator.
	 */
	private static String getPath (String[] pathParts) {
		return StringUtil.concat(pathParts, System.getProperty("file.separator"));
	}

	private static String getFileName (String baseName, String extension) {
		return baseName.concat(extension);
	}

	/**
	 * Shows a native open dialog and returns {directory, base name, extension}. A null directory
	 * or file means the user closed the dialog without choosing, and this is reported as a
	 * CancelationException, with cancelMessage when one is given. The dialog is disposed on both
	 * paths.
	 */
	private static String[] getInputCsvPath (String cancelMessage) throws Dialogs.CancelationException {
		FileDialog inputFileDialog = new FileDialog((Frame)null, "Read file", FileDialog.LOAD);
		inputFileDialog.setFile("*" + FlightLogTransformer.DEFAULT_INPUT_FILE_EXTENSION);
		inputFileDialog.setVisible(true);
		if ((inputFileDialog.getDirectory() == null) || (inputFileDialog.getFile() == null)) {
			inputFileDialog.dispose();
			if (cancelMessage == null)
				throw new Dialogs.CancelationException();
			else
				throw new Dialogs.CancelationException(cancelMessage);
		}

		String inputCsvDirectoryPath = inputFileDialog.getDirectory();
		// Drops one trailing separator so that getPath adds exactly one between directory and file
		// name.
		if (inputCsvDirectoryPath.endsWith(System.getProperty("file.separator")))
			inputCsvDirectoryPath = inputCsvDirectoryPath.substring(0, inputCsvDirectoryPath.length() - System.getProperty("file.separator").length());
		String inputCsvFileName = inputFileDialog.getFile();
		inputFileDialog.dispose();
		// Splits at the last dot: "flights.v2.csv" gives base "flights.v2" and extension ".csv". A
		// name without a dot gives an empty extension. ".csv" gives an empty base.
		int extensionStartIndex = inputCsvFileName.lastIndexOf(".");
		String inputCsvFileBaseName = extensionStartIndex == -1 ? inputCsvFileName : inputCsvFileName.substring(0, extensionStartIndex);
		String inputCsvFileExtension = extensionStartIndex == -1 ? "" : inputCsvFileName.substring(extensionStartIndex, inputCsvFileName.length());

		return new String[]{inputCsvDirectoryPath, inputCsvFileBaseName, inputCsvFileExtension};
	}

	/**
	 * Save-dialog counterpart of getInputCsvPath. It expects a three-element array {directory,
	 * base name, extension} as the default and returns the same shape for the file the user chose,
	 * so main can append the next suffix to the name the user actually picked.
	 */
	private static String[] getOutputCsvPath (String[] defaultOutputCsvFileInformation, String cancelMessage) throws Dialogs.CancelationException {
		String defaultOutputCsvDirectoryPath = defaultOutputCsvFileInformation[0];
		String defaultOutputCsvFileBaseName = defaultOutputCsvFileInformation[1];
		String defaultOutputCsvFileExtension = defaultOutputCsvFileInformation[2];
		FileDialog outputFileDialog = new FileDialog((Frame)null, "Write file", FileDialog.SAVE);
		outputFileDialog.setDirectory(defaultOutputCsvDirectoryPath);
		outputFileDialog.setFile(getFileName(defaultOutputCsvFileBaseName, defaultOutputCsvFileExtension));
		outputFileDialog.setVisible(true);
		// Cancelling the save dialog is reported as a CancelationException. main catches it around
		// each write and goes on to the next step.
		if ((outputFileDialog.getDirectory() == null) || (outputFileDialog.getFile() == null)) {
			outputFileDialog.dispose();
			if (cancelMessage == null)
				throw new Dialogs.CancelationException();
			else
				throw new Dialogs.CancelationException(cancelMessage);
		}

		String outputCsvDirectoryPath = outputFileDialog.getDirectory();
		if (outputCsvDirectoryPath.endsWith(System.getProperty("file.separator")))
			outputCsvDirectoryPath = outputCsvDirectoryPath.substring(0, outputCsvDirectoryPath.length() - System.getProperty("file.separator").length());
		String outputCsvFileName = outputFileDialog.getFile();
		outputFileDialog.dispose();
		int extensionStartIndex = outputCsvFileName.lastIndexOf(".");
		String outputCsvFileBaseName = extensionStartIndex == -1 ? outputCsvFileName : outputCsvFileName.substring(0, extensionStartIndex);
		String outputCsvFileExtension = extensionStartIndex == -1 ? "" : outputCsvFileName.substring(extensionStartIndex, outputCsvFileName.length());

		return new String[]{outputCsvDirectoryPath, outputCsvFileBaseName, outputCsvFileExtension};
	}

	/**
	 * Offers only the layouts whose ordinals are in possibleIndices. A null set falls back to
	 * offering every layout. The dialog returns the position of the chosen option, and mapping
	 * turns that position back into an ordinal.
	 */
	private static InputFileType getInputFileTypeFromDialog (Set<Integer> /* Integer */possibleIndices) throws Dialogs.CancelationException, IOException {
		if (possibleIndices == null)
			return getInputFileTypeFromDialog();

		String[] /* Optionen */ optionValues = new String[possibleIndices.size()];
		char[][] /* Optionen */ optionKeys = new char[possibleIndices.size()][];
		int[] mapping = new int[possibleIndices.size()];

		int typeCount = InputFileType.values().length;
		int j = 0, indexCount = possibleIndices.size();
		// Walks ordinals in ascending order and stops once every index is used. For the set {1,
		// 3}, option 0 maps to ordinal 1 and option 1 maps to ordinal 3. Indices at or above the
		// number of constants are never matched, so their slots stay empty.
		for (int i = 0; (i < typeCount) && (j < indexCount); i ++)
			if (possibleIndices.contains(new Integer(i))) {
				optionValues[j] = InputFileType.values()[i].description;
				optionKeys[j] = InputFileType.values()[i].keys;
				mapping[j] = i;
				j ++;
			}

		int selectedOption = Dialogs.showOptionDialog(null, "Select the type of input file:", UIManager.getString("OptionPane.inputDialogTitle"),
				JOptionPane.QUESTION_MESSAGE, null, optionValues, optionKeys, null, false, false);
		// Converts the chosen option position to the layout through mapping. The position is only
		// meaningful for this dialog's own option array.
		return InputFileType.values()[mapping[selectedOption]];
	}

	/**
	 * The array form feeds a TreeSet, which drops duplicate indices and sorts them before
	 * delegating to the Set overload. A null array offers every layout.
	 */
	private static InputFileType getInputFileTypeFromDialog(int[] possibleIndices)
	throws Dialogs.CancelationException, IOException {
		if (possibleIndices == null)
			return getInputFileTypeFromDialog();

		Set<Integer> /* Integer */ possibleIndicesSet = new TreeSet<Integer>();
		for (int possibleIndex: possibleIndices)
			possibleIndicesSet.add(new Integer(possibleIndex));
		return getInputFileTypeFromDialog(possibleIndicesSet);
	}

	/**
	 * Offers every layout in declaration order, so the chosen position equals the ordinal.
	 */
	private static InputFileType getInputFileTypeFromDialog () throws Dialogs.CancelationException, IOException {
		String[] /* Optionen */ optionValues = new String[InputFileType.values().length];
		char[][] /* Optionen */ optionKeys = new char[InputFileType.values().length][];
		int typeCount = InputFileType.values().length;
		for (int i = 0; i < typeCount; i ++) {
			optionValues[i] = InputFileType.values()[i].description;
			optionKeys[i] = InputFileType.values()[i].keys;
		}
		int selectedOption = Dialogs.showOptionDialog(null, "Select the type of input file:", UIManager.getString("OptionPane.inputDialogTitle"),
				JOptionPane.QUESTION_MESSAGE, null, optionValues, optionKeys, null, false, false);
		return InputFileType.values()[selectedOption];
	}

	/**
	 * Looks only at the first non-empty row. When csvFileType is null, it collects every layout
	 * whose column rule that row's field count satisfies. No match throws FileFormatException, one
	 * match is taken directly, and several matches go to a dialog limited to them. When a type is
	 * given, the same row is checked against that type's rule. If csv has no non-empty row, the
	 * given type comes back unchanged.
	 */
	private static InputFileType getAndCheckInputCsvFileType (
		List</* Zeilen */List<CsvElement>> /* Saetze */ /* Felder */ csv,
		InputFileType csvFileType
	)
	throws
		FileFormatException, Dialogs.CancelationException, IOException {
		InputFileType importedCsvFileType = null;
		if (csvFileType != null)
			importedCsvFileType = csvFileType;
		// Rows with no elements are skipped, so leading blank lines do not decide the layout.
		for (List<CsvElement> csvLine: csv) {
			if (csvLine.isEmpty())
				continue;
			CsvElement[] csvElements = csvLine.toArray(new CsvElement[0]);
			if (importedCsvFileType == null) {
				Set<Integer> possibleCsvFileTypes = new TreeSet<Integer>();
				// The rules overlap, so a single field count can fit several layouts. Such a count
				// makes candidates of all of them, and the user has to choose.
				if (csvElements.length >= Aid20250310FlightsCsvReader.MIN_NUMBER_OF_COLUMNS && csvElements.length <= Aid20250310FlightsCsvReader.MAX_NUMBER_OF_COLUMNS)
					possibleCsvFileTypes.add(new Integer(InputFileType.AID_20250310.ordinal()));
				if (csvElements.length >= 15 && csvElements.length <= 18)
					possibleCsvFileTypes.add(new Integer(InputFileType.AID_2024.ordinal()));
				if (csvElements.length >= VfFlightsCsvReader.MIN_NUMBER_OF_COLUMNS && csvElements.length <= VfFlightsCsvReader.MAX_NUMBER_OF_COLUMNS)
					possibleCsvFileTypes.add(new Integer(InputFileType.VEREINSFLIEGER.ordinal()));
				if (csvElements.length == DassuFlightsCsvReader.NUMBER_OF_COLUMNS)
					possibleCsvFileTypes.add(new Integer(InputFileType.DASSU.ordinal()));
				// GENERIC accepts exactly 29 fields, or NUMBER_OF_COLUMNS plus any whole multiple
				// of ADDITIONAL_RECORDING_NUMBER_OF_COLUMNS. If those constants were N and k, the
				// counts N, N+k and N+2k would pass, and N+1 would not when k is larger than 1.
				if (csvElements.length == 29 || (csvElements.length >= GenericFlightsCsvReader.NUMBER_OF_COLUMNS && (csvElements.length - GenericFlightsCsvReader.NUMBER_OF_COLUMNS) % GenericFlightsCsvReader.ADDITIONAL_RECORDING_NUMBER_OF_COLUMNS == 0))
					possibleCsvFileTypes.add(new Integer(InputFileType.GENERIC.ordinal()));
				if (possibleCsvFileTypes.size() == 0) {
					throw new FileFormatException("Wrong number of csv fields in input csv file.");
				} else {
					// With one candidate the ordinal is turned straight into the layout. With more
					// than one, the user chooses, and cancelling that dialog ends the run through
					// the CancelationException handler in main.
					if (possibleCsvFileTypes.size() == 1)
						importedCsvFileType = InputFileType.values()[possibleCsvFileTypes.iterator().next().intValue()];
					else
						importedCsvFileType = getInputFileTypeFromDialog(possibleCsvFileTypes);
				}
			} else {
				// Checks the given type with the same rule used for detection. Any mismatch throws
				// FileFormatException, and main catches it and aborts.
				if (importedCsvFileType == InputFileType.AID_20250310) {
					if (csvElements.length < Aid20250310FlightsCsvReader.MIN_NUMBER_OF_COLUMNS || csvElements.length > Aid20250310FlightsCsvReader.MAX_NUMBER_OF_COLUMNS)
						throw new FileFormatException("Wrong number of csv fields in input csv file.");
				} else if (importedCsvFileType == InputFileType.AID_2024) {
					if (csvElements.length < 15 || csvElements.length > 18)
						throw new FileFormatException("Wrong number of csv fields in input csv file.");
				} else if (importedCsvFileType == InputFileType.VEREINSFLIEGER) {
					if (csvElements.length < VfFlightsCsvReader.MIN_NUMBER_OF_COLUMNS || csvElements.length > VfFlightsCsvReader.MAX_NUMBER_OF_COLUMNS)
						throw new FileFormatException("Wrong number of csv fields in input csv file.");
				} else if (importedCsvFileType == InputFileType.DASSU) {
					if (csvElements.length != DassuFlightsCsvReader.NUMBER_OF_COLUMNS)
						throw new FileFormatException("Wrong number of csv fields in input csv file.");
				} else if (importedCsvFileType == InputFileType.GENERIC) {
					if (csvElements.length != 29 && (csvElements.length < GenericFlightsCsvReader.NUMBER_OF_COLUMNS || (csvElements.length - GenericFlightsCsvReader.NUMBER_OF_COLUMNS) % GenericFlightsCsvReader.ADDITIONAL_RECORDING_NUMBER_OF_COLUMNS != 0))
					throw new FileFormatException("Wrong number of csv fields in input csv file.");
				} else
					throw new AssertionError();
			}
			// Ends the scan after the first non-empty row, so later rows are never checked here.
			break;
		}
		// Null only when no non-empty row exists and no type was given.
		return importedCsvFileType;
	}

	/**
	 * Collects the conversion settings once through UserInput, then converts each flight in list
	 * order and keeps the result positions equal to the input positions. Messages from the
	 * converter are printed with a flight number starting at 1.
	 */
	private static List<GenericFlight> convertAid20250310Flights (
		List<Aid20250310Flight> /* Fluege */ aidFlights,
		GenericPerson flightLogOwner,
		String listDescription,
		PrintStream out
	) throws Dialogs.CancelationException, IOException {

		// Asked before the loop, so cancelling here throws before anything is converted or printed
		// about creating the list.
		Aid20250310FlightConverter.ConversionArguments conversion = UserInput.getAid20250310ConversionArguments(aidFlights,
				flightLogOwner);

		// Konvertieren
		out.println("Creating " + listDescription + "...");
		List<GenericFlight> /* Fluege */ genericFlights = new ArrayList<GenericFlight>();

		int i = 0;
		for (Aid20250310Flight aidFlight: aidFlights) {
			// The converter returns a pair: element 0 is the GenericFlight and element 1 is an
			// optional message, which is null when there is nothing to report.
			Object[] transformed = Aid20250310FlightConverter.convert(aidFlight, conversion);
			genericFlights.add((GenericFlight)transformed[0]);
			// The third flight with a message prints "<message> in flight 3.".
			if (transformed[1] != null)
				out.println(transformed[1] + " in flight " + Integer.toString(i + 1) + ".");
			i ++;
		}
		out.println("Creating " + listDescription + " finished.");

		return genericFlights;
	}

	/**
	 * Same flow as convertAid20250310Flights, using the types and converter for the other
	 * date-bounded layout.
	 */
	private static List<GenericFlight> convertAid2024Flights (
			List<Aid2024Flight> /* Fluege */ aidFlights,
			GenericPerson flightLogOwner,
			String listDescription,
			PrintStream out
			) throws Dialogs.CancelationException, IOException {

		Aid2024FlightConverter.ConversionArguments conversion = UserInput.getAid2024ConversionArguments(aidFlights,
				flightLogOwner);

		// Konvertieren
		out.println("Creating " + listDescription + "...");
		List<GenericFlight> /* Fluege */ genericFlights = new ArrayList<GenericFlight>();

		int i = 0;
		for (Aid2024Flight aidFlight: aidFlights) {
			Object[] transformed = Aid2024FlightConverter.convert(aidFlight, conversion);
			genericFlights.add((GenericFlight)transformed[0]);
			if (transformed[1] != null)
				out.println(transformed[1] + " in flight " + Integer.toString(i + 1) + ".");
			i ++;
		}
		out.println("Creating " + listDescription + " finished.");

		return genericFlights;
	}

	/**
	 * Same flow as the other convert methods, but the settings also depend on whether names alone
	 * identify the log owner. Messages are printed as "Flight n: <message>" rather than with the
	 * message first.
	 */
	private static List<GenericFlight> convertVfFlights (
		List<VfFlight> /* Fluege */ vfFlights,
		GenericPerson flightLogOwner,
		boolean isFlightLogOwnerNameSufficient,
		String listDescription,
		PrintStream out
	) throws Dialogs.CancelationException, IOException {

		VfFlightConverter.ConversionArguments conversion = UserInput.getVfConversionArguments(vfFlights, flightLogOwner, isFlightLogOwnerNameSufficient);

		// Konvertieren
		out.println("Creating " + listDescription + "...");
		List<GenericFlight> /* Fluege */ genericFlights = new ArrayList<GenericFlight>();

		int i = 0;
		for (VfFlight vfFlight: vfFlights) {
			Object[] transformed = VfFlightConverter.convert(vfFlight, conversion);
			genericFlights.add((GenericFlight)transformed[0]);
			if (transformed[1] != null)
				out.println("Flight " + Integer.toString(i + 1) + ": " + transformed[1]);
			i ++;
		}
		out.println("Creating " + listDescription + " finished.");

		return genericFlights;
	}

	/**
	 * Needs no log owner: the conversion settings come only from the parsed flights. main
	 * therefore reaches the later steps with flightLogOwner still null on this path.
	 */
	private static List<GenericFlight> convertDassuFlights (
			List<DassuFlight> /* Fluege */ dassuFlights,
			String listDescription,
			PrintStream out
			) throws Dialogs.CancelationException, IOException {

		DassuFlightConverter.ConversionArguments conversion = UserInput.getDassuConversionArguments(dassuFlights);

		// Konvertieren
		out.println("Creating " + listDescription + "...");
		List<GenericFlight> /* Fluege */ genericFlights = new ArrayList<GenericFlight>();

		int i = 0;
		for (DassuFlight dassuFlight: dassuFlights) {
			Object[] transformed = DassuFlightConverter.convert(dassuFlight, conversion);
			genericFlights.add((GenericFlight)transformed[0]);
			if (transformed[1] != null)
				out.println(transformed[1] + " in flight " + Integer.toString(i + 1) + ".");
			i ++;
		}
		out.println("Creating " + listDescription + " finished.");

		return genericFlights;
	}

	/**
	 * Asks for last and first name until at least one is given. A cancelled string dialog counts
	 * as empty, given the prompt text. The remark is asked once at the end and may stay empty.
	 */
	private static GenericPerson getFlightLogOwnerFromStringDialogs () throws Dialogs.CancelationException, IOException {
		String lastName = null;
		String firstName = null;
		String hint = null;
		do {
			lastName = Dialogs.showStringDialog(null,
					"Last name of the owner of the flight log:\n" + "(Cancel for leaving empty.)", hint, null, true, false);
			firstName = Dialogs.showStringDialog(null,
					"First name of the owner of the flight log:\n" + "(Cancel for leaving empty.)", hint, null, true, false);

			// The first round shows no hint. Every repeat shows the reminder that at least one
			// name is needed.
			if (hint == null)
				hint = "Please enter at least one of last name and first name.";
		} while (lastName == null && firstName == null);
		// Asked only after the name loop, so an empty remark never causes another round.
		String remark = Dialogs.showStringDialog(null, "Remark for the owner of the flight log:\n" + "(Cancel for leaving empty.)", null, true, false);
		return new GenericPerson(lastName, firstName, remark);
	}

	/**
	 * Finds the people who sit on every flight. All persons on the first flight become candidates,
	 * and each later flight removes any candidate who matches none of its four seats under
	 * GenericPerson.equals with the name-only flag. If the list is empty or nobody is left, the
	 * owner is typed in. One survivor is returned directly, and several survivors go to a choice
	 * dialog.
	 */
	private static GenericPerson getFlightLogOwnerFromVfFlights (
			List<VfFlight> /* Fluege */ vfFlights,
			boolean isFlightLogOwnerNameSufficient
			)
	throws Dialogs.CancelationException, IOException {
		Set<GenericPerson> /* Personen */ candidates = new TreeSet<GenericPerson>();
		boolean isFirstFlight = true;
		for (VfFlight vfFlight: vfFlights) {
			// The seed uses the TreeSet's own ordering to merge persons, not the name-only flag.
			// The flag applies only from the second flight on.
			if (isFirstFlight) {
				if (vfFlight.pilot != null)
					candidates.add(VfPersonConverter.convert(vfFlight.pilot));
				if (vfFlight.passengerOrInstructor != null)
					candidates.add(VfPersonConverter.convert(vfFlight.passengerOrInstructor));
				if (vfFlight.passenger2 != null)
					candidates.add(VfPersonConverter.convert(vfFlight.passenger2));
				if (vfFlight.passenger3 != null)
					candidates.add(VfPersonConverter.convert(vfFlight.passenger3));
				isFirstFlight = false;
			} else {
				// Removals are collected first and applied after the loop, because removing from a
				// TreeSet while iterating over it with for-each throws
				// ConcurrentModificationException.
				List<GenericPerson> /* Personen */ deleteCandidates = new ArrayList<GenericPerson>();
				for (GenericPerson candidate: candidates) {
					if (!(
						(vfFlight.pilot != null && candidate.equals(VfPersonConverter.convert(vfFlight.pilot), isFlightLogOwnerNameSufficient))
						|| (vfFlight.passengerOrInstructor != null && candidate.equals(VfPersonConverter.convert(vfFlight.passengerOrInstructor), isFlightLogOwnerNameSufficient))
						|| (vfFlight.passenger2 != null && candidate.equals(VfPersonConverter.convert(vfFlight.passenger2), isFlightLogOwnerNameSufficient))
						|| (vfFlight.passenger3 != null && candidate.equals(VfPersonConverter.convert(vfFlight.passenger3), isFlightLogOwnerNameSufficient))
						)
					)
						deleteCandidates.add(candidate);
				}
				for (GenericPerson deleteCandidate: deleteCandidates)
					candidates.remove(deleteCandidate);
				// Once no candidate is left, later flights cannot add any, so the scan stops.
				// Example: the first flight has A and B, the second has A and C, which leaves {A};
				// a third flight without A empties the set and ends the loop.
				if (candidates.isEmpty())
					break;
			}
		}

		// When there are no flights or no person is on every flight, the user names the owner. If
		// several candidates remain, the user picks one of them.
		if (candidates.size() == 0) {
			return getFlightLogOwnerFromStringDialogs();
		} else if (candidates.size() == 1) {
			return candidates.iterator().next();
		} else {
			// The array keeps the TreeSet's iteration order, so the option position chosen in the
			// dialog indexes the same person in candidatesArray.
			GenericPerson[] candidatesArray = candidates.toArray(new GenericPerson[candidates.size()]);
			String[] optionValues = new String [candidates.size()];
			for (int i = 0, candidateCount = candidates.size(); i < candidateCount; i ++)
				optionValues[i] = candidatesArray[i].safeDesignation();
			int selectedOption = Dialogs.showOptionDialog(null, "Select the owner of the flight log:", UIManager.getString("OptionPane.inputDialogTitle"),
					JOptionPane.QUESTION_MESSAGE, null, optionValues, null, false, false);
			return candidatesArray[selectedOption];
		}
	}

	/**
	 * Same intersection as getFlightLogOwnerFromVfFlights, but over the two seats of already
	 * converted flights. main uses it when the owner was not set earlier, for example on the
	 * GENERIC and DASSU paths.
	 */
	private static GenericPerson getFlightLogOwnerFromGenericFlights (
			List<GenericFlight> /* Fluege */ genericFlights,
			boolean isFlightLogOwnerNameSufficient
	) throws Dialogs.CancelationException, IOException {
		Set<GenericPerson> /* Personen */ candidates = new TreeSet<GenericPerson>();
		boolean isFirstFlight = true;
		for (GenericFlight genericFlight: genericFlights) {
			// The seed keeps the seat objects themselves, with duplicates merged by the TreeSet's
			// ordering.
			if (isFirstFlight) {
				if (genericFlight.personOn1stSeat != null)
					candidates.add(genericFlight.personOn1stSeat);
				if (genericFlight.personOn2ndSeat != null)
					candidates.add(genericFlight.personOn2ndSeat);
				isFirstFlight = false;
			} else {
				// Collected removals avoid modifying the set while iterating over it.
				List<GenericPerson> /* Personen */ deleteCandidates = new ArrayList<GenericPerson>();
				for (GenericPerson candidate: candidates) {
					if (!(
						(genericFlight.personOn1stSeat != null && candidate.equals(genericFlight.personOn1stSeat, isFlightLogOwnerNameSufficient))
						|| (genericFlight.personOn2ndSeat != null && candidate.equals(genericFlight.personOn2ndSeat, isFlightLogOwnerNameSufficient))
						)
					)
						deleteCandidates.add(candidate);
				}
				for (GenericPerson deleteCandidate: deleteCandidates)
					candidates.remove(deleteCandidate);
				if (candidates.isEmpty())
					break;
			}
		}

		// Same resolution as in getFlightLogOwnerFromVfFlights: typed in when no one remains,
		// returned directly when one does, chosen in a dialog when several do.
		if (candidates.size() == 0) {
			return getFlightLogOwnerFromStringDialogs();
		} else if (candidates.size() == 1) {
			return candidates.iterator().next();
		} else {
			GenericPerson[] candidatesArray = candidates.toArray(new GenericPerson[candidates.size()]);
			String[] optionValues = new String [candidates.size()];
			for (int i = 0, candidateCount = candidates.size(); i < candidateCount; i ++)
				optionValues[i] = candidatesArray[i].safeDesignation();
			int selectedOption = Dialogs.showOptionDialog(null, "Select the owner of the flight log:", UIManager.getString("OptionPane.inputDialogTitle"),
					JOptionPane.QUESTION_MESSAGE, null, optionValues, null, false, false);
			return candidatesArray[selectedOption];
		}
	}


	/**
	 * Runs the whole interactive pipeline. Steps run in this order: open, detect, parse, convert
	 * and write; then optional changes, block times, a full check, and accumulated entries. Each
	 * write step appends a suffix to the output base name and proposes it in a save dialog.
	 * Failures jump to the handlers at the end, and all messages collected in out are shown in one
	 * text dialog before exit.
	 */
	public static void main (String[] args) {
		System.out.println("Program started.");
		// Progress and error text goes into memory instead of the console, so that it can be shown
		// at the end through Dialogs.showText.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		ByteArrayOutputStream errStream = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(outStream);
		PrintStream err = new PrintStream(errStream);

		out.println("Version " + VERSION);
		out.println(COPYRIGHT);
		out.println("All rights reserved.");
		out.println();

		try {
			// Werte von der Tastatur:
			GenericPerson flightLogOwner = null;
			// Whether owner matching ignores the remark. Together with the next flag, this makes
			// sure the user is asked at most once, by whichever step first needs it.
			boolean isFlightLogOwnerNameSufficient = false;
			// Set when the question above has been asked, so a false answer is not asked again.
			boolean isKnownIfFlightLogOwnerNameSufficient = false;
			String[] /* output */ outputCsvFileInformation;

			// Eigentliche Arbeit:
			String[] inputFileInformation = getInputCsvPath("Reading input file canceled by user.");
			// Stays null unless the charset question needs a layout choice first. It is passed on
			// as the given type for the layout check.
			InputFileType inputFileType = null;
			// A non-null shared charset lets the file be read before its layout is known.
			String inputCharsetName = getCommonCharsetName();
			if (inputCharsetName == null) {
				inputFileType = getInputFileTypeFromDialog();
				inputCharsetName = inputFileType.charsetName;
			}
			// A copy, so that the suffixes appended later do not change inputFileInformation. Only
			// the extension is replaced.
			outputCsvFileInformation = Arrays.copyOf(inputFileInformation, inputFileInformation.length);
			outputCsvFileInformation[2] = DEFAULT_OUTPUT_FILE_EXTENSION;
			// These builders collect the words for the progress messages. In this method only the
			// list prefix, rows prefix and rows suffix receive text; each step appends to them
			// before building its description.
			StringBuilder outputListDescriptionPrefixBuilder = new StringBuilder();
			StringBuilder outputListDescriptionSuffixBuilder = new StringBuilder();
			StringBuilder outputRowsDescriptionPrefixBuilder = new StringBuilder();
			StringBuilder outputRowsDescriptionSuffixBuilder = new StringBuilder();
			out.println("Reading file...");
			// 59 is the semicolon field separator, as the inline comment notes. Reading happens
			// before layout detection because detection counts the parsed fields.
			List<List<CsvElement>> csv = CsvReader.readFile(getPath(new String[]{inputFileInformation[0], getFileName(inputFileInformation[1], inputFileInformation[2])}), inputCharsetName, 59 /* ; */, true);
			out.println("Reading file finished.");
			// Replaces any layout chosen earlier with the detected or checked one. A
			// FileFormatException here skips all conversion.
			inputFileType = getAndCheckInputCsvFileType(csv, inputFileType);
			List<GenericFlight> /* Fluege */ genericFlights;
			switch (inputFileType) {
			// Generic input is already in the target form: no conversion, no owner and no
			// "_transformed" file. Later suffixes are then added to the input base name.
			case GENERIC:
				out.println("Parsing raw csv data...");
				genericFlights = GenericFlightsCsvReader.readGenericFlightsFromCsvElements(csv);
				out.println("Parsing raw csv data finished.");
				break;

			case AID_20250310:
				out.println("Parsing raw csv data...");
				List<Aid20250310Flight> /* Fluege */ aidFlights = Aid20250310FlightsCsvReader.readAidFlightsFromCsvElements(csv);
				out.println("Parsing raw csv data finished.");
				// Always true at this point, since the owner starts out null. On both date-bounded
				// layouts the owner is typed in rather than derived from the flights.
				if (flightLogOwner == null) {
					flightLogOwner = getFlightLogOwnerFromStringDialogs();
				}

				outputListDescriptionPrefixBuilder.append("transformed ");
						
				String listDescription_aid20250310 = listDescription(outputListDescriptionPrefixBuilder, outputListDescriptionSuffixBuilder, outputRowsDescriptionPrefixBuilder, outputRowsDescriptionSuffixBuilder);

				// The suffix is appended before the save dialog. If the user cancels, it stays in
				// the base name that later steps build on. Example: "log" becomes
				// "log_transformed", and then "log_transformed_changed".
				outputCsvFileInformation[1] = outputCsvFileInformation[1].concat("_transformed");
				genericFlights = convertAid20250310Flights(aidFlights, flightLogOwner, listDescription_aid20250310, out);
				// Cancelling only the save skips this file. The converted flights are kept for the
				// following steps.
				try {
					outputCsvFileInformation = getOutputCsvPath(outputCsvFileInformation, null);
					out.println("Writing " + listDescription_aid20250310 + "...");
					// Writing uses the GENERIC charset because the output has the generic layout,
					// which makes it readable again as GENERIC input.
					GenericFlightsCsvWriter.writeGenericFlightsToCsvFile(genericFlights, getPath(new String[]{outputCsvFileInformation[0], getFileName(outputCsvFileInformation[1], outputCsvFileInformation[2])}), InputFileType.GENERIC.charsetName);
					out.println("Writing " + listDescription_aid20250310 + " finished.");
				} catch (Dialogs.CancelationException ex) {
					out.println("Writing " + listDescription_aid20250310 + " canceled by user.");
				}
				break;

			// Same steps as the case above, with the reader and converter for the other
			// date-bounded layout.
			case AID_2024:
				out.println("Parsing raw csv data...");
				List<Aid2024Flight> /* Fluege */ aidFlights2024 = Aid2024FlightsCsvReader.readAidFlightsFromCsvElements(csv);
				out.println("Parsing raw csv data finished.");
				if (flightLogOwner == null) {
					flightLogOwner = getFlightLogOwnerFromStringDialogs();
				}

				outputListDescriptionPrefixBuilder.append("transformed ");
				
				String listDescription_aid2024 = listDescription(outputListDescriptionPrefixBuilder, outputListDescriptionSuffixBuilder, outputRowsDescriptionPrefixBuilder, outputRowsDescriptionSuffixBuilder);

				outputCsvFileInformation[1] = outputCsvFileInformation[1].concat("_transformed");
				genericFlights = convertAid2024Flights(aidFlights2024, flightLogOwner, listDescription_aid2024, out);
				try {
					outputCsvFileInformation = getOutputCsvPath(outputCsvFileInformation, null);
					out.println("Writing " + listDescription_aid2024 + "...");
					GenericFlightsCsvWriter.writeGenericFlightsToCsvFile(genericFlights, getPath(new String[]{outputCsvFileInformation[0], getFileName(outputCsvFileInformation[1], outputCsvFileInformation[2])}), InputFileType.GENERIC.charsetName);
					out.println("Writing " + listDescription_aid2024 + " finished.");
				} catch (Dialogs.CancelationException ex) {
					out.println("Writing " + listDescription_aid2024 + " canceled by user.");
				}
				break;

			case VEREINSFLIEGER:
				out.println("Parsing raw csv data...");
				List<VfFlight> /* Fluege */ vfFlights = VfFlightsCsvReader.readVfFlightsFromCsvElements(csv);
				out.println("Parsing raw csv data finished.");

				// Asked before the owner search because both the intersection and the conversion
				// compare persons with this flag.
				if (isKnownIfFlightLogOwnerNameSufficient == false) {
					isFlightLogOwnerNameSufficient = Dialogs.showBooleanDialog(null,
						"Use only names (and not the remark) for identifying and checking the owner of the flight log?", UIManager.getString("OptionPane.inputDialogTitle"),
						JOptionPane.QUESTION_MESSAGE, null, null, false, false);
					isKnownIfFlightLogOwnerNameSufficient = true;
				}
				
				// The owner comes from the people common to all parsed flights, and the result is
				// printed so that it appears in the final report.
				if (flightLogOwner == null) {
					flightLogOwner = getFlightLogOwnerFromVfFlights(vfFlights, isFlightLogOwnerNameSufficient);
					out.println("Owner of the flight log is " + flightLogOwner.safeDesignation() + ".");
				}

				outputListDescriptionPrefixBuilder.append("transformed ");

				String listDescription_vf = listDescription(outputListDescriptionPrefixBuilder, outputListDescriptionSuffixBuilder, outputRowsDescriptionPrefixBuilder, outputRowsDescriptionSuffixBuilder);

				outputCsvFileInformation[1] = outputCsvFileInformation[1].concat("_transformed");
				genericFlights = convertVfFlights(vfFlights, flightLogOwner, isFlightLogOwnerNameSufficient, listDescription_vf, out);
				try {
					outputCsvFileInformation = getOutputCsvPath(outputCsvFileInformation, null);
					out.println("Writing " + listDescription_vf + "...");
					GenericFlightsCsvWriter.writeGenericFlightsToCsvFile(genericFlights, getPath(new String[]{outputCsvFileInformation[0], getFileName(outputCsvFileInformation[1], outputCsvFileInformation[2])}), InputFileType.GENERIC.charsetName);
					out.println("Writing " + listDescription_vf + " finished.");
				} catch (Dialogs.CancelationException ex) {
					out.println("Writing " + listDescription_vf + " canceled by user.");
				}
				break;

			// Needs no owner. Steps after this one derive the owner from the converted flights if
			// they need one.
			case DASSU:
				out.println("Parsing raw csv data...");
				List<DassuFlight> /* Fluege */ dassuFlights = DassuFlightsCsvReader.readDassuFlightsFromCsvElements(csv);
				out.println("Parsing raw csv data finished.");

				outputListDescriptionPrefixBuilder.append("transformed ");

				String listDescription_dassu = listDescription(outputListDescriptionPrefixBuilder, outputListDescriptionSuffixBuilder, outputRowsDescriptionPrefixBuilder, outputRowsDescriptionSuffixBuilder);
				
				outputCsvFileInformation[1] = outputCsvFileInformation[1].concat("_transformed");
				genericFlights = convertDassuFlights(dassuFlights, listDescription_dassu, out);
				try {
					outputCsvFileInformation = getOutputCsvPath(outputCsvFileInformation, null);
					out.println("Writing " + listDescription_dassu + "...");
					GenericFlightsCsvWriter.writeGenericFlightsToCsvFile(genericFlights, getPath(new String[]{outputCsvFileInformation[0], getFileName(outputCsvFileInformation[1], outputCsvFileInformation[2])}), InputFileType.GENERIC.charsetName);
					out.println("Writing " + listDescription_dassu + " finished.");
				} catch (Dialogs.CancelationException ex) {
					out.println("Writing " + listDescription_dassu + " canceled by user.");
				}
				break;

			default:
				throw new AssertionError();
			}

		// The changes are applied to the shared list in place, so block times, checks and
		// accumulation all see the changed flights.
		if (Dialogs.showBooleanDialog(null,
					"Apply changes to aircraft types, aircraft categories, aircraft engine configurations, crew functions, aerodrome names, start methods, flight rules, or flight types?",
					UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
					false, false)) {
			GenericFlightConverter.ModificationArguments modification = UserInput.getModificationArguments(genericFlights);
			// If the chosen settings change nothing, no description, suffix or file is produced.
			if (modification.shallFlightBeChanged()) {
				outputRowsDescriptionPrefixBuilder.append("changed ");
				String listDescriptionChanged = listDescription(outputListDescriptionPrefixBuilder,
						outputListDescriptionSuffixBuilder, outputRowsDescriptionPrefixBuilder,
						outputRowsDescriptionSuffixBuilder);
				// Appended to the name chosen at the previous save, or to the suffixed default if
				// that save was cancelled.
				outputCsvFileInformation[1] = outputCsvFileInformation[1].concat("_changed");
				out.println("Creating " + listDescriptionChanged + "...");
				for (GenericFlight genericFlight : genericFlights)
					GenericFlightConverter.modify(genericFlight, modification);
				out.println("Creating " + listDescriptionChanged + " finished.");
				try {
					outputCsvFileInformation = getOutputCsvPath(outputCsvFileInformation, null);
					out.println("Writing " + listDescriptionChanged + "...");
					GenericFlightsCsvWriter.writeGenericFlightsToCsvFile(genericFlights,
							getPath(new String[] { outputCsvFileInformation[0],
									getFileName(outputCsvFileInformation[1], outputCsvFileInformation[2]) }),
							InputFileType.GENERIC.charsetName);
					out.println("Writing " + listDescriptionChanged + " finished.");
				} catch (Dialogs.CancelationException ex) {
					out.println("Writing " + listDescriptionChanged + " canceled by user.");
				}
			}
		}

		// Uses the same once-only flag question and lazy owner lookup as the later steps, since
		// block times are tied to the owner.
		if (Dialogs.showBooleanDialog(null,
				"Add block times?",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
				false, false)) {
			if (isKnownIfFlightLogOwnerNameSufficient == false) {
				isFlightLogOwnerNameSufficient = Dialogs.showBooleanDialog(null,
					"Use only names (and not the remark) for identifying and checking the owner of the flight log?", UIManager.getString("OptionPane.inputDialogTitle"),
					JOptionPane.QUESTION_MESSAGE, null, null, false, false);
				isKnownIfFlightLogOwnerNameSufficient = true;
			}

			if (flightLogOwner == null) {
				flightLogOwner = getFlightLogOwnerFromGenericFlights(genericFlights, isFlightLogOwnerNameSufficient);
				out.println("Owner of the flight log is " + flightLogOwner.safeDesignation() + ".");
			}

			Map<String, Boolean> isAircraftCategoryObtainingBlockTimes = new TreeMap<String, Boolean>();
			// Fills the map with each category's choice and reports whether any category was
			// chosen at all. With none chosen, this whole step writes nothing.
			boolean isAnyAircraftCategoryObtainingBlockTimes = UserInput.fillMapIsAircraftCategoryObtainingBlockTimes(isAircraftCategoryObtainingBlockTimes, genericFlights);
			if (isAnyAircraftCategoryObtainingBlockTimes) {
				outputRowsDescriptionSuffixBuilder.append(" with block times");

				String listDescriptionBlockTimes = listDescription(outputListDescriptionPrefixBuilder,
						outputListDescriptionSuffixBuilder, outputRowsDescriptionPrefixBuilder,
						outputRowsDescriptionSuffixBuilder);

				outputCsvFileInformation[1] = outputCsvFileInformation[1].concat("_blocktimes");
				out.println("Checking problems for creating " + listDescriptionBlockTimes + "...");
				// Problems are printed with the prefix "Problem: ". Any problem throws, which
				// aborts the run before block times are added to any flight.
				if (FlightLogProcessor.hasProblemAddingBlockTimesToPersonalFlightLog(genericFlights, flightLogOwner, isFlightLogOwnerNameSufficient,
						"Problem: ", out)) {
					throw new WrongOrIncompleteDataException("Wrong or incomplete data for creating " + listDescriptionBlockTimes + ".");
				}
				out.println("Checking problems for creating " + listDescriptionBlockTimes + " finished.");

				// Block-time settings are asked only after the check passes, so the user is not
				// asked about data that would be rejected.
				FlightLogProcessor.BlockTimesArguments blockTimesArguments = UserInput
						.getBlockTimesArguments(isAircraftCategoryObtainingBlockTimes);

				out.println("Creating " + listDescriptionBlockTimes + "...");
				FlightLogProcessor.addBlockTimesToPersonalFlightLog(genericFlights, flightLogOwner,
						isFlightLogOwnerNameSufficient, blockTimesArguments, out);
				out.println("Creating " + listDescriptionBlockTimes + " finished.");
				try {
					outputCsvFileInformation = getOutputCsvPath(outputCsvFileInformation, null);
					out.println("Writing " + listDescriptionBlockTimes + "...");
					GenericFlightsCsvWriter.writeGenericFlightsToCsvFile(genericFlights,
							getPath(new String[] { outputCsvFileInformation[0],
									getFileName(outputCsvFileInformation[1], outputCsvFileInformation[2]) }),
							InputFileType.GENERIC.charsetName);
					out.println("Writing " + listDescriptionBlockTimes + " finished.");
				} catch (Dialogs.CancelationException ex) {
					out.println("Writing " + listDescriptionBlockTimes + " canceled by user.");
				}
			}
		}

			// Built after the optional steps, so the check prompt names every change already made,
			// for example "transformed list of changed flights".
			String listDescriptionFlightLog = listDescription(outputListDescriptionPrefixBuilder,
					outputListDescriptionSuffixBuilder, outputRowsDescriptionPrefixBuilder,
					outputRowsDescriptionSuffixBuilder);
			if (Dialogs.showBooleanDialog(null,
					"Profoundly check " + listDescriptionFlightLog + "?",
					UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
					false, false)) {
				if (isKnownIfFlightLogOwnerNameSufficient == false) {
					isFlightLogOwnerNameSufficient = Dialogs.showBooleanDialog(null,
						"Use only names (and not the remark) for identifying and checking the owner of the flight log?", UIManager.getString("OptionPane.inputDialogTitle"),
						JOptionPane.QUESTION_MESSAGE, null, null, false, false);
					isKnownIfFlightLogOwnerNameSufficient = true;
				}

				if (flightLogOwner == null) {
					flightLogOwner = getFlightLogOwnerFromGenericFlights(genericFlights, isFlightLogOwnerNameSufficient);
					out.println("Owner of the flight log is " + flightLogOwner.safeDesignation() + ".");
				}

				out.println("Profoundly checking " + listDescriptionFlightLog + "...");
				// The check writes any problems it finds to out, and the run continues whatever it
				// finds. A null prefix is passed for the problem lines.
				FlightLogProcessor.hasProblemInPersonalFlightLog(genericFlights, flightLogOwner, isFlightLogOwnerNameSufficient, null /* problemDescriptionPrefix */, out);
				out.println("Profoundly checking " + listDescriptionFlightLog + " finished.");
			}

			// Accumulation reads the same owner and flag as the earlier steps, and asks for them
			// here if no earlier step did.
			if (Dialogs.showBooleanDialog(null, "Create accumulated entries?",
					UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
					false, false)) {
				if (isKnownIfFlightLogOwnerNameSufficient == false) {
					isFlightLogOwnerNameSufficient = Dialogs.showBooleanDialog(null,
						"Use only names (and not the remark) for identifying and checking the owner of the flight log?", UIManager.getString("OptionPane.inputDialogTitle"),
						JOptionPane.QUESTION_MESSAGE, null, null, false, false);
					isKnownIfFlightLogOwnerNameSufficient = true;
				}

				if (flightLogOwner == null) {
					flightLogOwner = getFlightLogOwnerFromGenericFlights(genericFlights, isFlightLogOwnerNameSufficient);
					out.println("Owner of the flight log is " + flightLogOwner.safeDesignation() + ".");
				}

				String listDescriptionAccumulatedEntries = "list of accumulated entries";

				outputCsvFileInformation[1] = outputCsvFileInformation[1].concat("_accumulated");
				out.println("Checking problems (preliminary check) for creating " + listDescriptionAccumulatedEntries
						+ "...");
				// A first check with all per-category permissions null runs before the
				// accumulation settings are asked. Any problem it reports aborts the step before
				// those dialogs are shown.
				if (FlightLogProcessor.hasProblemCreatingPersonalFlightLogAccumulated(genericFlights, flightLogOwner,
						isFlightLogOwnerNameSufficient, null, null, null, null, "Problem: ",
						out)) {
					throw new WrongOrIncompleteDataException("Wrong or incomplete data for creating "
							+ listDescriptionAccumulatedEntries + ".");
				}
				out.println("Checking problems (preliminary check) for creating " + listDescriptionAccumulatedEntries
						+ " finished.");

				FlightLogProcessor.AccumulationArguments accumulationArguments = UserInput
						.getAccumulationArguments(genericFlights);

				out.println("Checking problems (profound check) for creating " + listDescriptionAccumulatedEntries
						+ "...");
				// The same check again with the chosen per-category permissions. Both checks must
				// pass before any entry is created.
				if (FlightLogProcessor.hasProblemCreatingPersonalFlightLogAccumulated(genericFlights, flightLogOwner,
						isFlightLogOwnerNameSufficient,
						accumulationArguments.isAircraftCategoryAllowingAccumulatingDifferentAircrafts,
						accumulationArguments.isAircraftCategoryAllowingAccumulatingDifferentAircraftTypes,
						accumulationArguments.isAircraftCategoryAllowingAccumulatingDifferentCrews,
						accumulationArguments.isAircraftCategoryAllowingAccumulatingDifferentStartMethods, "Problem: ",
						out)) {
					throw new WrongOrIncompleteDataException("Wrong or incomplete data for creating "
							+ listDescriptionAccumulatedEntries + ".");
				}
				out.println("Checking problems (profound check) for creating " + listDescriptionAccumulatedEntries
						+ " finished.");

				out.println("Creating " + listDescriptionAccumulatedEntries + "...");
				List<GenericAccumulatedEntry> /* Erfassungsdaten */ accumulatedEntries = FlightLogProcessor
						.createPersonalFlightLogAccumulated(genericFlights, flightLogOwner,
								isFlightLogOwnerNameSufficient, accumulationArguments, out);
				out.println("Creating " + listDescriptionAccumulatedEntries + " finished.");
				try {
					outputCsvFileInformation = getOutputCsvPath(outputCsvFileInformation, null);
					out.println("Writing " + listDescriptionAccumulatedEntries + "...");
					// The accumulated entries have their own writer and charset, separate from the
					// flight lists.
					GenericAccumulatedEntriesCsvWriter.writeGenericAccumulatedEntriesToCsvFile(accumulatedEntries,
							getPath(new String[] { outputCsvFileInformation[0],
									getFileName(outputCsvFileInformation[1], outputCsvFileInformation[2]) }),
							ACCUMULATED_ENTRIES_CSV_CHARSET_NAME);
					out.println("Writing " + listDescriptionAccumulatedEntries + " finished.");
				} catch (Dialogs.CancelationException ex) {
					out.println("Writing " + listDescriptionAccumulatedEntries + " canceled by user.");
				}
			}
		} catch (Dialogs.CancelationException ex) {
			// Only a cancel that escapes a step lands here, such as the input-file dialog, a type
			// choice or a settings dialog. Its message is printed without the aborting notice.
			out.println(ex.getMessage());
		} catch (WrongOrIncompleteDataException ex) {
			out.println(ex.getMessage());
			out.println("Program is aborting.");
		} catch (CsvFormatException ex) {
			out.println(ex.getMessage());
			out.println("Program is aborting.");
		} catch (ParsingException ex) {
			out.println(ex.getMessage());
			out.println("Program is aborting.");
		} catch (FileFormatException ex) {
			out.println(ex.getMessage());
			out.println("Program is aborting.");
		} catch (IOException ex) {
			out.println("I/O Exception:" + System.getProperty("line.separator") + ex.getMessage());
			out.println("Program is aborting.");
		} catch (Exception ex) {
			ex.printStackTrace(out);
			out.println("Program is aborting.");
		} catch (Error ex) {
			ex.printStackTrace(out);
			out.println("Program is aborting.");
		}

		// Shows all collected output at once. The name suggests it also resets the system streams,
		// which is defined in SystemStreams.
		Dialogs.showText(SystemStreams.resetOutErr(outStream, errStream));

		// Written to the real console, like the start message, outside the captured report.
		System.out.println("Program finished.");
	}
	
}
