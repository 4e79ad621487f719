/*
 * Turns CSV rows into a list of GenericFlight objects, one per data row, in row order. The
 * path-based entry point reads the file with CsvReader and passes the parsed rows to the
 * element-based reader, which does all validation and mapping. Each data row has 28 fixed columns
 * followed by any number of five-column groups for additional recordings. The first non-empty row
 * may instead be a 29-field title row, which is checked field by field and skipped. Any bad row
 * raises an exception, so a call either returns every flight or none.
 */
package de.talmevia.flightlog.generic;

import de.talmevia.flightlog.exception.FileFormatException;
import de.talmevia.flightlog.exception.ParsingException;
import de.talmevia.flightlog.util.CsvParseUtil;
import de.talmevia.util.csv.CsvReader;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds only static methods and constants; each call builds its own result list and date format,
 * so separate calls share no state.
 */
public class GenericFlightsCsvReader {
    /**
     * Count of fixed columns at the start of each data row, indexes 0 to 27; additional recording
     * groups start at this index.
     */
    public final static int NUMBER_OF_COLUMNS = 28;
    /**
     * Width of one additional recording group: activity name, total minutes, count, starts and
     * landings, in that column order.
     */
    public final static int ADDITIONAL_RECORDING_NUMBER_OF_COLUMNS = 5;

    /**
     * Reads the file at csvPath in the given charset and returns its flights. All checks happen in
     * readGenericFlightsFromCsvElements, so both entry points accept and reject exactly the same
     * rows.
     */
    public static List<GenericFlight> readGenericFlightsFromCsvFile(final String csvPath, final String charsetName) throws CsvReader.CsvFormatException, IOException, ParsingException, FileFormatException {
        final List<List<CsvReader.CsvElement>> csv = CsvReader.readFile(csvPath, charsetName, 59, true);
        return readGenericFlightsFromCsvElements(csv);
    }

    /**
     * Maps already split CSV rows to flights by fixed column position and treats empty text as
     * absent. Any row other than a title row must have 28 + 5k fields for some k >= 0. A flight is
     * appended only after all its columns have parsed, and any failure throws before the list is
     * returned.
     */
    public static List<GenericFlight> readGenericFlightsFromCsvElements(final List<List<CsvReader.CsvElement>> csv) throws CsvReader.CsvFormatException, IOException, ParsingException, FileFormatException {
        final List<GenericFlight> result = new ArrayList<>();
        // Created once per call and reused for every date column of every row.
        final SimpleDateFormat inputDateFormat = FormatFactory.createCsvSimpleDateFormat();
        int inputIndex = -1;
        int nonEmptyInputIndex = -1;
        // Number of flights produced so far. Error messages report outputIndex + 1, the 1-based
        // number of the flight being read, not a line number. After a skipped title row, a bad
        // first data row is still reported as flight 1.
        int outputIndex = 0;
        // Stays true until the first non-empty row is seen, so leading empty rows are never taken
        // as the title row.
        boolean isFirstLine = true;
        for (final List<CsvReader.CsvElement> csvLine : csv) {
            ++inputIndex;
            // Empty rows are skipped before isFirstLine is touched and without raising
            // outputIndex.
            if (csvLine.isEmpty()) {
                continue;
            }
            ++nonEmptyInputIndex;
            // Copied to an array so the code below can read fields by fixed index.
            final CsvReader.CsvElement[] csvElements = csvLine.toArray(new CsvReader.CsvElement[csvLine.size()]);
            if (isFirstLine) {
                // The first non-empty line is either the header, with 29 fields (the 28 fixed
                // ones plus the additional recordings title), or a data row, which follows the
                // rule for the rows below.
                if (csvElements.length != 29 && (csvElements.length < NUMBER_OF_COLUMNS || (csvElements.length - NUMBER_OF_COLUMNS) % ADDITIONAL_RECORDING_NUMBER_OF_COLUMNS != 0)) {
                    throw new FileFormatException("Wrong number of csv fields in flight " + Integer.toString(outputIndex + 1) + ".");
                }
            } else {
                // Example: 38 fields gives (38 - 28) % 5 == 0 and is accepted with two groups. 29
                // or 30 fields fail here, because only the first row may have 29.
                if (csvElements.length < NUMBER_OF_COLUMNS || (csvElements.length - NUMBER_OF_COLUMNS) % ADDITIONAL_RECORDING_NUMBER_OF_COLUMNS != 0) {
                    throw new FileFormatException("Wrong number of csv fields in flight " + Integer.toString(outputIndex + 1) + ".");
                }
            }
            // The line is skipped only when all 29 fields are strings that equal the expected
            // titles exactly. Any mismatch makes the line be parsed as a flight, which a 29-field
            // line cannot be.
            if (isFirstLine) {
                // Cleared before the title test, so every later row takes the stricter length
                // check above.
                isFirstLine = false;
                // Skip the first line if it is the header line
                if ((!csvElements[0].isString || !csvElements[0].value.equals("Aircraft registration".replace("\"", "\"\""))) ||
                        (!csvElements[1].isString || !csvElements[1].value.equals("Aircraft type".replace("\"", "\"\""))) ||
                        (!csvElements[2].isString || !csvElements[2].value.equals("Aircraft category".replace("\"", "\"\""))) ||
                        (!csvElements[3].isString || !csvElements[3].value.equals("Aircraft engines".replace("\"", "\"\""))) ||
                        (!csvElements[4].isString || !csvElements[4].value.equals("Aircraft remark".replace("\"", "\"\""))) ||
                        (!csvElements[5].isString || !csvElements[5].value.equals("1. Person last name".replace("\"", "\"\""))) ||
                        (!csvElements[6].isString || !csvElements[6].value.equals("1. Person first name".replace("\"", "\"\""))) ||
                        (!csvElements[7].isString || !csvElements[7].value.equals("1. Person remark".replace("\"", "\"\""))) ||
                        (!csvElements[8].isString || !csvElements[8].value.equals("1. Person function".replace("\"", "\"\""))) ||
                        (!csvElements[9].isString || !csvElements[9].value.equals("2. Person last name".replace("\"", "\"\""))) ||
                        (!csvElements[10].isString || !csvElements[10].value.equals("2. Person first name".replace("\"", "\"\""))) ||
                        (!csvElements[11].isString || !csvElements[11].value.equals("2. Person remark".replace("\"", "\"\""))) ||
                        (!csvElements[12].isString || !csvElements[12].value.equals("2. Person function".replace("\"", "\"\""))) ||
                        (!csvElements[13].isString || !csvElements[13].value.equals("Start location name".replace("\"", "\"\""))) ||
                        (!csvElements[14].isString || !csvElements[14].value.equals("Start location remark".replace("\"", "\"\""))) ||
                        (!csvElements[15].isString || !csvElements[15].value.equals("Landing location name".replace("\"", "\"\""))) ||
                        (!csvElements[16].isString || !csvElements[16].value.equals("Landing location remark".replace("\"", "\"\""))) ||
                        (!csvElements[17].isString || !csvElements[17].value.equals("Start date/time".replace("\"", "\"\""))) ||
                        (!csvElements[18].isString || !csvElements[18].value.equals("Landing date/time".replace("\"", "\"\""))) ||
                        (!csvElements[19].isString || !csvElements[19].value.equals("Airborne minutes total".replace("\"", "\"\""))) ||
                        (!csvElements[20].isString || !csvElements[20].value.equals("Off block date/time".replace("\"", "\"\""))) ||
                        (!csvElements[21].isString || !csvElements[21].value.equals("On block date/time".replace("\"", "\"\""))) ||
                        (!csvElements[22].isString || !csvElements[22].value.equals("Block minutes total".replace("\"", "\"\""))) ||
                        (!csvElements[23].isString || !csvElements[23].value.equals("Count".replace("\"", "\"\""))) ||
                        (!csvElements[24].isString || !csvElements[24].value.equals("Start method".replace("\"", "\"\""))) ||
                        (!csvElements[25].isString || !csvElements[25].value.equals("Flight rule".replace("\"", "\"\""))) ||
                        (!csvElements[26].isString || !csvElements[26].value.equals("Flight type".replace("\"", "\"\""))) ||
                        (!csvElements[27].isString || !csvElements[27].value.equals("Remark".replace("\"", "\"\""))) ||
                        (csvElements.length != 29 || !csvElements[28].isString || !csvElements[28].value.equals("Additional recordings of total minutes/count/starts/landings".replace("\"", "\"\"")))) {
                    // A first row with 29 fields that does not match the titles is neither a title
                    // row nor a valid data row, so it is rejected. Any other length falls through
                    // and is parsed as the first flight.
                    if (csvElements.length == 29) {
                        throw new FileFormatException("Wrong number of csv fields in flight " + Integer.toString(outputIndex + 1) + ".");
                    }
                } else {
                    // A matching title row produces no flight and leaves outputIndex at 0.
                    continue;
                }
            }
            // Flight fields whose columns hold no value are never assigned, so they keep whatever
            // GenericFlight sets when it is constructed.
            final GenericFlight flight = new GenericFlight();
            // The code calls isEmpty on each result directly, so it relies on extractNonNullString
            // returning a string. An empty string means the column has no value.
            final String aircraftRegistrationString = CsvParseUtil.extractNonNullString(csvElements, 0, true, "aircraft registration", outputIndex);
            final String aircraftTypeString = CsvParseUtil.extractNonNullString(csvElements, 1, true, "aircraft type", outputIndex);
            final String aircraftCategoryString = CsvParseUtil.extractNonNullString(csvElements, 2, true, "aircraft category", outputIndex);
            final String aircraftEnginesString = CsvParseUtil.extractNonNullString(csvElements, 3, true, "aircraft engine information", outputIndex);
            final String aircraftRemarkString = CsvParseUtil.extractNonNullString(csvElements, 4, true, "aircraft remark", outputIndex);
            // An aircraft is attached only if at least one of the five columns has text. For
            // example, a row with only a type gets an aircraft whose other four fields stay unset.
            // If all five columns are empty, flight.aircraft is not assigned at all.
            if (!aircraftRegistrationString.isEmpty() || !aircraftTypeString.isEmpty() || !aircraftCategoryString.isEmpty() || !aircraftEnginesString.isEmpty() || !aircraftRemarkString.isEmpty()) {
                final GenericAircraft aircraft = new GenericAircraft();
                if (!aircraftRegistrationString.isEmpty()) {
                    aircraft.registration = aircraftRegistrationString;
                }
                if (!aircraftTypeString.isEmpty()) {
                    aircraft.type = aircraftTypeString;
                }
                if (!aircraftCategoryString.isEmpty()) {
                    aircraft.category = aircraftCategoryString;
                }
                if (!aircraftEnginesString.isEmpty()) {
                    aircraft.engines = aircraftEnginesString;
                }
                if (!aircraftRemarkString.isEmpty()) {
                    aircraft.remark = aircraftRemarkString;
                }
                flight.aircraft = aircraft;
            }
            final String personLastNameString = CsvParseUtil.extractNonNullString(csvElements, 5, true, "first person's last name", outputIndex);
            final String personFirstNameString = CsvParseUtil.extractNonNullString(csvElements, 6, true, "first person's first name", outputIndex);
            final String personRemarkString = CsvParseUtil.extractNonNullString(csvElements, 7, true, "first person's remark", outputIndex);
            // Same rule for the first seat: a non-empty last name, first name or remark is enough
            // to create the person.
            if (!personLastNameString.isEmpty() || !personFirstNameString.isEmpty() || !personRemarkString.isEmpty()) {
                final GenericPerson person = new GenericPerson();
                if (!personLastNameString.isEmpty()) {
                    person.lastName = personLastNameString;
                }
                if (!personFirstNameString.isEmpty()) {
                    person.firstName = personFirstNameString;
                }
                if (!personRemarkString.isEmpty()) {
                    person.remark = personRemarkString;
                }
                flight.personOn1stSeat = person;
            }
            // The crew function is stored on the flight, not on the person, so it is kept even
            // when all three person columns are empty.
            final String crewFunctionOn1stSeatString = CsvParseUtil.extractNonNullString(csvElements, 8, true, "first person's crew function", outputIndex);
            if (!crewFunctionOn1stSeatString.isEmpty()) {
                flight.crewFunctionOn1stSeat = crewFunctionOn1stSeatString;
            }
            final String secondPersonLastNameString = CsvParseUtil.extractNonNullString(csvElements, 9, true, "second person's last name", outputIndex);
            final String secondPersonFirstNameString = CsvParseUtil.extractNonNullString(csvElements, 10, true, "second person's first name", outputIndex);
            final String secondPersonRemarkString = CsvParseUtil.extractNonNullString(csvElements, 11, true, "second person's remark", outputIndex);
            // Mirrors the first seat block, using columns 9 to 11 for the second seat.
            if (!secondPersonLastNameString.isEmpty() || !secondPersonFirstNameString.isEmpty() || !secondPersonRemarkString.isEmpty()) {
                final GenericPerson person = new GenericPerson();
                if (!secondPersonLastNameString.isEmpty()) {
                    person.lastName = secondPersonLastNameString;
                }
                if (!secondPersonFirstNameString.isEmpty()) {
                    person.firstName = secondPersonFirstNameString;
                }
                if (!secondPersonRemarkString.isEmpty()) {
                    person.remark = secondPersonRemarkString;
                }
                flight.personOn2ndSeat = person;
            }
            final String crewFunctionOn2ndSeatString = CsvParseUtil.extractNonNullString(csvElements, 12, true, "second person's crew function", outputIndex);
            if (!crewFunctionOn2ndSeatString.isEmpty()) {
                flight.crewFunctionOn2ndSeat = crewFunctionOn2ndSeatString;
            }
            final String aerodromeNameString = CsvParseUtil.extractNonNullString(csvElements, 13, true, "start location name", outputIndex);
            final String aerodromeRemarkString = CsvParseUtil.extractNonNullString(csvElements, 14, true, "start location remark", outputIndex);
            // The start aerodrome from columns 13 and 14 follows the same rule: one non-empty
            // column is enough to create it.
            if (!aerodromeNameString.isEmpty() || !aerodromeRemarkString.isEmpty()) {
                final GenericAerodrome aerodrome = new GenericAerodrome();
                if (!aerodromeNameString.isEmpty()) {
                    aerodrome.name = aerodromeNameString;
                }
                if (!aerodromeRemarkString.isEmpty()) {
                    aerodrome.remark = aerodromeRemarkString;
                }
                flight.startLocation = aerodrome;
            }
            final String landingAerodromeNameString = CsvParseUtil.extractNonNullString(csvElements, 15, true, "landing location name", outputIndex);
            final String landingAerodromeRemarkString = CsvParseUtil.extractNonNullString(csvElements, 16, true, "landing location remark", outputIndex);
            if (!landingAerodromeNameString.isEmpty() || !landingAerodromeRemarkString.isEmpty()) {
                final GenericAerodrome aerodrome = new GenericAerodrome();
                if (!landingAerodromeNameString.isEmpty()) {
                    aerodrome.name = landingAerodromeNameString;
                }
                if (!landingAerodromeRemarkString.isEmpty()) {
                    aerodrome.remark = landingAerodromeRemarkString;
                }
                flight.landingLocation = aerodrome;
            }
            // A null result leaves startTime unset. The same inputDateFormat parses the date
            // columns 17, 18, 20 and 21.
            final Date parsedStartTime = CsvParseUtil.parseDate(csvElements, 17, false, null, inputDateFormat, "start time", outputIndex);
            if (parsedStartTime != null) {
                flight.startTime = parsedStartTime;
            }
            final Date parsedLandingTime = CsvParseUtil.parseDate(csvElements, 18, false, null, inputDateFormat, "landing time", outputIndex);
            if (parsedLandingTime != null) {
                flight.landingTime = parsedLandingTime;
            }
            // Minute totals are read as Long and the count as Integer. Each is assigned only when
            // its parse result is non-null.
            final Long parsedAirborneTotalMinutes = CsvParseUtil.parseLong(csvElements, 19, false, "airborne total minutes", outputIndex);
            if (parsedAirborneTotalMinutes != null) {
                flight.airborneTotalMinutes = parsedAirborneTotalMinutes;
            }
            final Date parsedOffBlockTime = CsvParseUtil.parseDate(csvElements, 20, false, null, inputDateFormat, "off block time", outputIndex);
            if (parsedOffBlockTime != null) {
                flight.offBlockTime = parsedOffBlockTime;
            }
            final Date parsedOnBlockTime = CsvParseUtil.parseDate(csvElements, 21, false, null, inputDateFormat, "on block time", outputIndex);
            if (parsedOnBlockTime != null) {
                flight.onBlockTime = parsedOnBlockTime;
            }
            final Long parsedBlockTotalMinutes = CsvParseUtil.parseLong(csvElements, 22, false, "block total minutes", outputIndex);
            if (parsedBlockTotalMinutes != null) {
                flight.blockTotalMinutes = parsedBlockTotalMinutes;
            }
            final Integer parsedCount = CsvParseUtil.parseInteger(csvElements, 23, false, "count", outputIndex);
            if (parsedCount != null) {
                flight.count = parsedCount;
            }
            // Columns 24 to 27 are plain text and are stored only when non-empty.
            final String startMethodString = CsvParseUtil.extractNonNullString(csvElements, 24, true, "start method", outputIndex);
            if (!startMethodString.isEmpty()) {
                flight.startMethod = startMethodString;
            }
            final String flightRuleString = CsvParseUtil.extractNonNullString(csvElements, 25, true, "flight rule", outputIndex);
            if (!flightRuleString.isEmpty()) {
                flight.flightRule = flightRuleString;
            }
            final String flightTypeString = CsvParseUtil.extractNonNullString(csvElements, 26, true, "flight type", outputIndex);
            if (!flightTypeString.isEmpty()) {
                flight.flightType = flightTypeString;
            }
            final String remarkString = CsvParseUtil.extractNonNullString(csvElements, 27, true, "remark", outputIndex);
            if (!remarkString.isEmpty()) {
                flight.remark = remarkString;
            }
            // Runs only when the row has at least one additional group. With exactly 28 fields,
            // the flight gets no additional recordings.
            if (csvElements.length > NUMBER_OF_COLUMNS) {
                // columnIndex walks through the groups five columns at a time. Example: 33 fields
                // give one group at 28 to 32, and the loop ends once columnIndex reaches 33.
                int columnIndex = NUMBER_OF_COLUMNS;
                do {
                    // Holds because the length check guaranteed that the fields after column 27
                    // come in multiples of five.
                    assert csvElements.length >= columnIndex + ADDITIONAL_RECORDING_NUMBER_OF_COLUMNS;
                    final Statistic additionalStatistic = new Statistic();
                    final String additionalActivity = CsvParseUtil.extractNonNullString(csvElements, columnIndex, true, "additional activity", outputIndex);
                    // The activity name is the key of its group, so unlike the other text columns
                    // it may not be empty.
                    if (additionalActivity.isEmpty()) {
                        throw new FileFormatException("Mandatory csv field is empty in flight " + Integer.toString(outputIndex + 1) + ".");
                    }
                    // A name repeated within one row makes the whole call fail rather than
                    // overwrite the earlier group.
                    if (flight.additionalActivities.contains(additionalActivity)) {
                        throw new FileFormatException("Duplicate additional activity in flight " + Integer.toString(outputIndex + 1) + ".");
                    }
                    // The list and the map are filled together below, so a name absent from the
                    // list is also absent from the map.
                    assert !flight.additionalRecordings.containsKey(additionalActivity);
                    ++columnIndex;
                    // The four numbers after the name are optional. An empty one leaves that
                    // Statistic field at its constructed value.
                    final Long parsedAdditionalTotalMinutes = CsvParseUtil.parseLong(csvElements, columnIndex, false, "additional statistic total minutes", outputIndex);
                    if (parsedAdditionalTotalMinutes != null) {
                        additionalStatistic.totalMinutes = parsedAdditionalTotalMinutes;
                    }
                    ++columnIndex;
                    final Integer parsedAdditionalCount = CsvParseUtil.parseInteger(csvElements, columnIndex, false, "additional statistic count", outputIndex);
                    if (parsedAdditionalCount != null) {
                        additionalStatistic.count = parsedAdditionalCount;
                    }
                    ++columnIndex;
                    final Integer parsedAdditionalStarts = CsvParseUtil.parseInteger(csvElements, columnIndex, false, "additional statistic starts", outputIndex);
                    if (parsedAdditionalStarts != null) {
                        additionalStatistic.starts = parsedAdditionalStarts;
                    }
                    ++columnIndex;
                    final Integer parsedAdditionalLandings = CsvParseUtil.parseInteger(csvElements, columnIndex, false, "additional statistic landings", outputIndex);
                    if (parsedAdditionalLandings != null) {
                        additionalStatistic.landings = parsedAdditionalLandings;
                    }
                    ++columnIndex;
                    // Both collections are updated only after all five columns have parsed. This
                    // keeps additionalActivities in column order and additionalRecordings keyed by
                    // the same names.
                    flight.additionalActivities.add(additionalActivity);
                    flight.additionalRecordings.put(additionalActivity, additionalStatistic);
                } while (columnIndex < csvElements.length);
            }
            // Each row that reaches this point yields exactly one flight, so outputIndex counts
            // flights, not rows.
            result.add(flight);
            ++outputIndex;
        }
        // Empty rows and the title row never reach the add above, so this holds however many of
        // them the input had.
        assert result.size() == outputIndex;
        return result;
    }
}
