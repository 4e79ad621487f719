/*
 * Turns a semicolon-separated flight log export into Aid20250310Flight objects, one per data row.
 * readAidFlightsFromCsvFile reads the file into rows of CsvElement and hands them to
 * readAidFlightsFromCsvElements. That method skips empty rows and up to two leading title or
 * header rows, then maps fixed column positions onto flight fields. Columns 0 to 14 are required
 * and 15 to 17 optional, so every non-empty row must have 15 to 18 cells. Empty cells leave the
 * matching field unset, and a malformed row stops the whole read with an exception naming the
 * 1-based flight number.
 */
package de.talmevia.flightlog.aid20250310;

import de.talmevia.flightlog.exception.FileFormatException;
import de.talmevia.flightlog.exception.ParsingException;
import de.talmevia.flightlog.util.Util;
import de.talmevia.util.csv.CsvReader;
import de.talmevia.util.csv.CsvReader.CsvElement;
import de.talmevia.util.csv.CsvReader.CsvFormatException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static de.talmevia.flightlog.util.CsvParseUtil.extractNonNullString;
import static de.talmevia.flightlog.util.CsvParseUtil.parseDate;
import static de.talmevia.flightlog.util.CsvParseUtil.parseInteger;

public class Aid20250310FlightsCsvReader {

	/**
	 * Rows with fewer cells than this, or more than MAX_NUMBER_OF_COLUMNS, are rejected; the three
	 * extra cells hold track, capzlog.aero and CloudLog values.
	 */
	public static final int MIN_NUMBER_OF_COLUMNS = 15;
	public static final int MAX_NUMBER_OF_COLUMNS = 18;

	/**
	 * Reads the file in the given charset with ';' as separator, then parses the rows like
	 * readAidFlightsFromCsvElements; errors from either step propagate as thrown.
	 */
	public static List<Aid20250310Flight> readAidFlightsFromCsvFile(final String csvPath, final String charsetName) throws CsvFormatException, IOException, ParsingException, FileFormatException
	{
		final List<List<CsvElement>> csv = CsvReader.readFile(csvPath, charsetName, ';', true);
		return readAidFlightsFromCsvElements(csv);
	}

	/**
	 * Returns flights in row order; input with only empty or header rows yields an empty list.
	 */
	public static List<Aid20250310Flight> readAidFlightsFromCsvElements(final List<List<CsvElement>> csv) throws CsvFormatException, IOException, ParsingException, FileFormatException
	{
		final List<Aid20250310Flight> result = new ArrayList<>();
		// Created per call rather than shared, since SimpleDateFormat keeps mutable parsing state;
		// the same instance is passed to every date column below.
		final SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd.MM.yy HH:mm Z");

		// inputIndex counts every row, empty ones included, and drives the header test;
		// outputIndex counts flights already added and, plus one, is the flight number in error
		// messages.
		int inputIndex = -1;
		int nonEmptyInputIndex = -1;
		int outputIndex = 0;
		for (final List<CsvElement> csvLine : csv)
		{
			inputIndex++;
			// Empty rows are skipped before the column count check, so blank lines anywhere are
			// allowed.
			if (csvLine.isEmpty()) {
				continue;
			}
			nonEmptyInputIndex++;

			final CsvElement[] csvElements = csvLine.toArray(new CsvElement[csvLine.size()]);

			// Checked before the header test, so title and header rows also need 15 to 18 cells.
			// Example: a 14-cell row after two added flights throws naming flight 3.
			if (csvElements.length < MIN_NUMBER_OF_COLUMNS || csvElements.length > MAX_NUMBER_OF_COLUMNS) {
				throw new FileFormatException("Wrong number of csv fields in flight " + Integer.toString(outputIndex + 1) + ".");
			}

			// Only the first two input rows, counting empty ones, may be skipped as headers; a
			// matching row further down is parsed as a flight. Either row may match either form: a
			// title row whose unquoted first cell is Flugbuch or starts with Flugbuch_ and whose
			// other cells are empty and unquoted, or the German column header row, where column 2
			// may read Kennzeichen or Callsign and optional columns are checked only if present.
			if (inputIndex <= 1) {
				if (
						(
								!csvElements[0].isString && (csvElements[0].value.equals("Flugbuch") || csvElements[0].value.startsWith("Flugbuch_")) &&
								!csvElements[1].isString && csvElements[1].value.isEmpty() &&
								!csvElements[2].isString && csvElements[2].value.isEmpty() &&
								!csvElements[3].isString && csvElements[3].value.isEmpty() &&
								!csvElements[4].isString && csvElements[4].value.isEmpty() &&
								!csvElements[5].isString && csvElements[5].value.isEmpty() &&
								!csvElements[6].isString && csvElements[6].value.isEmpty() &&
								!csvElements[7].isString && csvElements[7].value.isEmpty() &&
								!csvElements[8].isString && csvElements[8].value.isEmpty() &&
								!csvElements[9].isString && csvElements[9].value.isEmpty() &&
								!csvElements[10].isString && csvElements[10].value.isEmpty() &&
								!csvElements[11].isString && csvElements[11].value.isEmpty() &&
								!csvElements[12].isString && csvElements[12].value.isEmpty() &&
								!csvElements[13].isString && csvElements[13].value.isEmpty() &&
								!csvElements[14].isString && csvElements[14].value.isEmpty() &&
								(csvElements.length < 16 || !csvElements[15].isString && csvElements[15].value.isEmpty()) &&
								(csvElements.length < 17 || !csvElements[16].isString && csvElements[16].value.isEmpty()) &&
								(csvElements.length < 18 || !csvElements[17].isString && csvElements[17].value.isEmpty())
						) ||
								(
										!csvElements[0].isString && csvElements[0].value.equals("Datum") &&
										!csvElements[1].isString && csvElements[1].value.equals("LFZ Typ") &&
										!csvElements[2].isString && (csvElements[2].value.equals("Kennzeichen") || csvElements[2].value.equals("Callsign")) &&
										!csvElements[3].isString && csvElements[3].value.equals("Crew") &&
										!csvElements[4].isString && csvElements[4].value.equals("von") &&
										!csvElements[5].isString && csvElements[5].value.equals("nach") &&
										!csvElements[6].isString && csvElements[6].value.equals("Start") &&
										!csvElements[7].isString && csvElements[7].value.equals("Landung") &&
										!csvElements[8].isString && csvElements[8].value.equals("BlockOff") &&
										!csvElements[9].isString && csvElements[9].value.equals("BlockOn") &&
										!csvElements[10].isString && csvElements[10].value.equals("Landungen") &&
										!csvElements[11].isString && csvElements[11].value.equals("Flugstunden") &&
										!csvElements[12].isString && csvElements[12].value.equals("Blockzeit") &&
										!csvElements[13].isString && csvElements[13].value.equals("Preiskategorie") &&
										!csvElements[14].isString && csvElements[14].value.equals("Bemerkung") &&
										(csvElements.length < 16 || !csvElements[15].isString && csvElements[15].value.equals("Track")) &&
										(csvElements.length < 17 || !csvElements[16].isString && csvElements[16].value.equals("capzlog.aero")) &&
										(csvElements.length < 18 || !csvElements[17].isString && csvElements[17].value.equals("CloudLog"))
								)
						)
				{
					// ignore header
					continue;
				}
			}

			// Each extractor below gets outputIndex so its errors name the same flight number.
			final Aid20250310Flight flight = new Aid20250310Flight();
			final String aircraftRegistrationString = extractNonNullString(csvElements, 2, null, "aircraft registration", outputIndex);
			final String aircraftTypeString = extractNonNullString(csvElements,1, null, "aircraft type", outputIndex);
			// An aircraft object is attached only when registration or type is given; with both
			// empty flight.aircraft stays unset.
			if (!aircraftRegistrationString.isEmpty() || !aircraftTypeString.isEmpty()) {
				final Aid20250310Aircraft aircraft = new Aid20250310Aircraft();
				if (!aircraftRegistrationString.isEmpty()) {
					aircraft.registration = aircraftRegistrationString;
				}
				if (!aircraftTypeString.isEmpty()) {
					aircraft.type = aircraftTypeString;
				}
				flight.aircraft = aircraft;
			}
			final String crewString = extractNonNullString(csvElements,3, null, "crew", outputIndex);
			if (!crewString.isEmpty())
			{
				// The separator includes the spaces, so a slash without them stays inside one
				// name. split drops trailing empty pieces: "A / B / C" gives three and throws, " /
				// " gives none and throws, " / B" gives an empty first name and throws, "A / "
				// sets only crew1, "A / B" sets both.
				final String[] splitted = crewString.split(" / ");
				if (splitted.length < 1 || splitted.length > 2) {
					throw new FileFormatException("Wrong number of crew members in flight " + Integer.toString(outputIndex + 1) + ".");
				}
				if (splitted.length >= 1)
				{
					if (splitted[0].isEmpty()) {
						throw new FileFormatException("Empty crew member in flight " + Integer.toString(outputIndex + 1) + ".");
					}
					flight.crew1 = new Aid20250310Person(splitted[0]);
				}
				if (splitted.length >= 2)
				{
					if (splitted[1].isEmpty()) {
						throw new FileFormatException("Empty crew member in flight " + Integer.toString(outputIndex + 1) + ".");
					}
					flight.crew2 = new Aid20250310Person(splitted[1]);
				}
			}
			final String startLocationName = extractNonNullString(csvElements,4, null, "start location name", outputIndex);
			if (!startLocationName.isEmpty()) {
				flight.startLocation = new Aid20250310Aerodrome(startLocationName);
			}
			final String landingLocationName = extractNonNullString(csvElements,5, null, "landing location name", outputIndex);
			if (!landingLocationName.isEmpty()) {
				flight.landingLocation = new Aid20250310Aerodrome(landingLocationName);
			}
			// Each time column is parsed with the date column 0, the shared format and the zone
			// name UTC; only a non-null result is stored.
			final Date parsedDate = parseDate(csvElements, 0, 6, null, null, "UTC", inputDateFormat, "start time", outputIndex);
			if (parsedDate != null) {
				flight.startTime = parsedDate;
			}
			final Date parsedLandingDate = parseDate(csvElements, 0, 7, null, null, "UTC", inputDateFormat, "landing time", outputIndex);
			if (parsedLandingDate != null) {
				flight.landingTime = parsedLandingDate;
			}
			final Date parsedOffBlockDate = parseDate(csvElements, 0, 8, null, null, "UTC", inputDateFormat, "off block time", outputIndex);
			if (parsedOffBlockDate != null) {
				flight.offBlockTime = parsedOffBlockDate;
			}
			final Date parsedOnBlockDate = parseDate(csvElements, 0, 9, null, null, "UTC", inputDateFormat, "on block time", outputIndex);
			if (parsedOnBlockDate != null) {
				flight.onBlockTime = parsedOnBlockDate;
			}
			final Integer parsedInteger = parseInteger(csvElements, 10, null, "landings", outputIndex);
			if (parsedInteger != null) {
				flight.landings = parsedInteger;
			}
			// Both durations go through Util.parseTotalMinutes; a ParsingException from it is
			// replaced by one naming the column and the 1-based flight number.
			final String airborneString = extractNonNullString(csvElements, 11, null, "airborne hours and minutes", outputIndex);
			if (!airborneString.isEmpty()) {
				final Long parsedLong;
				try
				{
					parsedLong = Util.parseTotalMinutes(airborneString);
				} catch (ParsingException e) {
					throw new ParsingException("Airborne hours and minutes cannot be parsed in flight " + Integer.toString(outputIndex + 1) + ".");
				}
				flight.airborneTotalMinutes = parsedLong;
			}
			final String blockString = extractNonNullString(csvElements, 12, null, "block hours and minutes", outputIndex);
			if (!blockString.isEmpty()) {
				final Long parsedLong;
				try
				{
					parsedLong = Util.parseTotalMinutes(blockString);
				} catch (ParsingException e) {
					throw new ParsingException("Block hours and minutes cannot be parsed in flight " + Integer.toString(outputIndex + 1) + ".");
				}
				flight.blockTotalMinutes = parsedLong;
			}
			final String priceCategoryString = extractNonNullString(csvElements,13, null, "price category", outputIndex);
			if (!priceCategoryString.isEmpty()) {
				flight.priceCategory = priceCategoryString;
			}
			final String remarkString = extractNonNullString(csvElements,14, null, "remark", outputIndex);
			if (!remarkString.isEmpty()) {
				flight.remark = remarkString;
			}
			// Optional columns are read only when the row is long enough, so 15-cell rows leave
			// track, capzlogAero and cloudLog unset.
			if (csvElements.length >= 16)
			{
				final String trackString = extractNonNullString(csvElements,15, null, "track", outputIndex);
				if (!trackString.isEmpty()) {
					flight.track = trackString;
				}
			}
			if (csvElements.length >= 17)
			{
				final String capzlogAeroString = extractNonNullString(csvElements,16, null, "capzlogAero", outputIndex);
				if (!capzlogAeroString.isEmpty()) {
					flight.capzlogAero = capzlogAeroString;
				}
			}
			if (csvElements.length >= 18)
			{
				final String cloudLogString = extractNonNullString(csvElements,17, null, "cloudLog", outputIndex);
				if (!cloudLogString.isEmpty()) {
					flight.cloudLog = cloudLogString;
				}
			}
			result.add(flight);
			// Incremented only after a flight is added, so skipped header and empty rows don't
			// shift later flight numbers.
			outputIndex++;
		}
		// Holds because outputIndex rises once per added flight; checked only when assertions are
		// enabled.
		assert(result.size() == outputIndex);
		return result;
	}
}
