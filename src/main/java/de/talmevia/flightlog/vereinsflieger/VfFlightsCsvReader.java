/*
 * Turns a Vereinsflieger flight-list CSV export into a list of VfFlight objects, one per data row.
 * readVfFlightsFromCsvFile only loads the file through CsvReader and hands the rows to
 * readVfFlightsFromCsvElements, which does all the work. That method first fixes each column's
 * position, either from a header row or from the fixed order in DEFAULT_COLUMN_HEADERS. It then
 * fills the flight fields through CsvParseUtil and checks the block, PIC, instructor and dual
 * minute values against each other. Finally it reverses the list when its first two flights run
 * backwards in time. Flight fields are looked up only through getColumnIndex, by their index in
 * DEFAULT_COLUMN_HEADERS.
 */
package de.talmevia.flightlog.vereinsflieger;

import de.talmevia.flightlog.exception.FileFormatException;
import de.talmevia.flightlog.exception.ParsingException;
import de.talmevia.flightlog.util.CsvParseUtil;
import de.talmevia.flightlog.util.Util;
import de.talmevia.util.csv.CsvReader;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Methods for reading {@link VfFlight}s from an export CSV file of Vereinsflieger.
 */
public class VfFlightsCsvReader {
    /**
     * Lower bound on the field count of every non-empty row, header included. A row outside
     * MIN..MAX throws FileFormatException, except a trailing "Zeitspanne:" row, which is tested
     * first.
     */
    public static final int MIN_NUMBER_OF_COLUMNS = 45;
    /**
     * Equals the length of DEFAULT_COLUMN_HEADERS (46), so a header row can name each known column
     * at most once, and a 45-field header leaves out exactly one of them.
     */
    public static final int MAX_NUMBER_OF_COLUMNS = 46;


    /**
     * Known column titles of the export. An entry's array index is the column id passed to
     * doesColumnExist, ensureColumnExists and getColumnIndex. When the file has no header row,
     * that index is also the field position in each row. Reordering or inserting entries therefore
     * changes which column every numeric id in readVfFlightsFromCsvElements refers to.
     */
    private static final String[] DEFAULT_COLUMN_HEADERS = {"Datum", "Lfz.",
            "Pilot", "Begleiter/FI", "Start", "Landung", "Flugzeit", "Startort", "Landeort",
            "Landungen", "S.-Art", "Flugart", "Abr.", "Verein", "Bemerkung",
            "Abgerechnet", "Ausbildungsschritt zugeordnet", "Begleiter 2",
            "Begleiter 3", "Blockzeit in Minuten", "Blockzeit in hh:mm",
            "CheckIn", "CheckOut", "Dual-Time", "Duplikat", "Eigene Kosten (Bezahlt)",
            "FI-Time", "Flugauftrag von", "Flugdienstzeit",
            "Flugmodus", "Flugzeit in hh:mm", "Gast/Landegeb.",
            "Gesamtkosten (Bezahlt)", "Km", "Lfz.-Muster",
            "Luftfahrzeugart", "M.-Ende", "M.-Start",
            "Motorzeit", "Off-Block", "On-Block",
            "PIC-Time", "Schlepp-Lfz", "Schlepph\u00f6he", "Schleppzeit", "Winde"
    };


    /**
     * Tells whether the current mapping has a position for the title at this index of
     * DEFAULT_COLUMN_HEADERS. It guards the optional columns, which a 45-column header may leave
     * out.
     */
    private static boolean doesColumnExist(Map<String, Integer> columnsMap, int defaultColumnHeaderIndex) {
        return columnsMap.containsKey(DEFAULT_COLUMN_HEADERS[defaultColumnHeaderIndex]);
    }

    /**
     * Guard for required columns: throws FileFormatException naming the German title when the
     * mapping lacks it, so a header without a mandatory column fails the whole read.
     */
    private static void ensureColumnExists(Map<String, Integer> columnsMap, int defaultColumnHeaderIndex)
            throws FileFormatException {
        if (!doesColumnExist(columnsMap, defaultColumnHeaderIndex))
            throw new FileFormatException("Csv field \"" + DEFAULT_COLUMN_HEADERS[defaultColumnHeaderIndex] +
                    "\" is missing.");
    }

    /**
     * Returns the field position of the column id within a row. The map value is unboxed, so an
     * absent column would raise NullPointerException; every caller first checks with
     * doesColumnExist or ensureColumnExists.
     */
    private static int getColumnIndex(Map<String, Integer> columnsMap, int defaultColumnHeaderIndex) {
        return columnsMap.get(DEFAULT_COLUMN_HEADERS[defaultColumnHeaderIndex]).intValue();
    }


    /**
     * Loads the file at csvPath in the given charset and converts the rows with
     * readVfFlightsFromCsvElements. CsvFormatException and IOException from loading propagate
     * unchanged.
     */
    public static List<VfFlight> readVfFlightsFromCsvFile(String csvPath, String charsetName) throws CsvReader.CsvFormatException, IOException, ParsingException, FileFormatException {
        List<List<CsvReader.CsvElement>> csv;
        csv = CsvReader.readFile(csvPath, charsetName, 59, true);
        return readVfFlightsFromCsvElements(csv);
    }

    /**
     * Converts parsed CSV rows into flights. Empty rows are skipped, an optional header on the
     * first non-empty row sets the column positions, and a last row starting with "Zeitspanne:"
     * ends reading. Every other row becomes one VfFlight or aborts the whole read with
     * FileFormatException or ParsingException. The error message gives the 1-based flight number,
     * outputIndex + 1.
     */
    public static List<VfFlight> readVfFlightsFromCsvElements(List<List<CsvReader.CsvElement>> csv)
            throws IOException, ParsingException, FileFormatException {


        List<VfFlight> result = new ArrayList<VfFlight>();
        // One formatter per call, handed to every date parse below together with the date column
        // and the string "UTC". SimpleDateFormat keeps mutable state, so this instance is not
        // shared between calls.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm z");

        // Starts as the default mapping from title to position 0..45. It stays in effect when the
        // first non-empty row is not a valid header.
        Map<String, Integer> columnsMap = new TreeMap<String, Integer>();
        for (int i = 0, columnHeaderCount = DEFAULT_COLUMN_HEADERS.length; i < columnHeaderCount; i++)
            columnsMap.put(DEFAULT_COLUMN_HEADERS[i], new Integer(i));
        // inputIndex counts every row, empty ones included, so it can be compared with csv.size()
        // - 1 to spot the physical last row. outputIndex counts the flights built so far and
        // numbers them in error messages.
        int inputIndex = -1;
        int nonEmptyInputIndex = -1;
        int outputIndex = 0;
        boolean isFirstLine = true;

        // Read all lines
        for (List<CsvReader.CsvElement> csvLine : csv) {
            inputIndex++;
            // Skip empty lines
            if (csvLine.isEmpty())
                continue;

            nonEmptyInputIndex++;
            // The "Zeitspanne:" row is recognised only on the very last row and only when its
            // first field is not flagged isString. It is tested before the field count, so it may
            // have any number of fields. Any other row, header included, needs 45 or 46 fields;
            // for a bad header the message reports flight 1.
            CsvReader.CsvElement[] csvElements = csvLine.toArray(new CsvReader.CsvElement[csvLine.size()]);

            // The last line may begin with the time from, time to line
            if (inputIndex == (csv.size() - 1) && !csvElements[0].isString && csvElements[0].value.startsWith("Zeitspanne:"))
                break;

            // Too few or too many csv fields?
            if (csvElements.length < MIN_NUMBER_OF_COLUMNS ||
                    csvElements.length > MAX_NUMBER_OF_COLUMNS)
                throw new FileFormatException("Wrong number of csv fields in flight " + Integer.toString(outputIndex + 1) + ".");

            // Is this the header line? Take it as column description.
            if (isFirstLine) {
                // Only the first non-empty row is ever tested as a header. The flag is cleared
                // before the test, so a rejected candidate is parsed as a flight and no later row
                // is tested.
                isFirstLine = false;

                // Built separately so the default mapping stays untouched if the row turns out not
                // to be a header.
                Map<String, Integer> columnsMapFromFile = new TreeMap<String, Integer>();
                boolean isHeaderLine = true;
                for (int i = 0, csvFieldCount = csvElements.length; i < csvFieldCount; i++) {
                    // A row is a header only if every field is flagged isString, is a known title
                    // and appears once. The first field failing this makes the row data; for
                    // example, a leading date value is no title, so that row becomes the first
                    // flight read with default positions.
                    if (!csvElements[i].isString ||
                            !columnsMap.containsKey(csvElements[i].value) ||
                            columnsMapFromFile.containsKey(csvElements[i].value)) {
                        isHeaderLine = false;
                        break;
                    }
                    // Records each title's actual position, so a header may list the columns in
                    // any order.
                    columnsMapFromFile.put(csvElements[i].value, new Integer(i));
                }
                if (isHeaderLine) {
                    // From here on every lookup uses the file's positions. A title missing from
                    // the header is absent from the map, so ensureColumnExists throws for it or
                    // its optional section is skipped.
                    columnsMap = columnsMapFromFile;
                    // The header row produces no flight and does not advance outputIndex.
                    continue;
                }
            }

            VfFlight flight = new VfFlight();

            // Aircraft
            ensureColumnExists(columnsMap, 0);
            // The date column (id 0) is required here along with the aircraft columns because
            // every date parse below reads it together with its time column.
            ensureColumnExists(columnsMap, 1);
            ensureColumnExists(columnsMap, 34);
            ensureColumnExists(columnsMap, 35);
            // Each result is used with isEmpty and no null check, so an empty string stands for
            // "no value" throughout the string columns below.
            String aircraftRegistrationString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 1), Boolean.TRUE, "aircraft registration", outputIndex);
            String aircraftTypeString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 34), Boolean.TRUE, "aircraft type", outputIndex);
            String aircraftCategoryString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 35), Boolean.TRUE, "aircraft category", outputIndex);
            if (!aircraftRegistrationString .isEmpty() ||
                    !aircraftTypeString.isEmpty() ||
                    !aircraftCategoryString.isEmpty()) {
                // A VfAircraft is created only when at least one of registration, type and
                // category has text, and only the non-empty parts are set. With all three empty,
                // flight.aircraft is left untouched.
                VfAircraft aircraft = new VfAircraft();
                if (!aircraftRegistrationString .isEmpty())
                    aircraft.registration = aircraftRegistrationString;
                if (!aircraftTypeString.isEmpty())
                    aircraft.type = aircraftTypeString;
                if (!aircraftCategoryString.isEmpty())
                    aircraft.category = aircraftCategoryString;
                flight.aircraft = aircraft;
            }

            // Pilot
            ensureColumnExists(columnsMap, 2);
            // Required column; an empty name leaves pilot unset instead of creating a VfPerson
            // with an empty name. The passenger/instructor column below works the same way.
            String pilotName = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 2), Boolean.TRUE, "pilot name", outputIndex);
            if (!pilotName.isEmpty()) {
                flight.pilot = new VfPerson(pilotName);
            }

            // Passenger/instructor
            ensureColumnExists(columnsMap, 3);
            String passengerOrInstructorName = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 3), Boolean.TRUE, "passenger/instructor name", outputIndex);
            if (!passengerOrInstructorName.isEmpty()) {
                flight.passengerOrInstructor = new VfPerson(passengerOrInstructorName);
            }

            // Passenger 2
            if (doesColumnExist(columnsMap, 17)) {
                // "Begleiter 2" and "Begleiter 3" are optional. If the header leaves one out, its
                // field stays unset instead of the read failing.
                String passenger2Name = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 17), Boolean.TRUE, "passenger 2 name", outputIndex);
                if (!passenger2Name.isEmpty()) {
                    flight.passenger2 = new VfPerson(passenger2Name);
                }
            }

            // Passenger 3
            if (doesColumnExist(columnsMap, 18)) {
                String passenger3Name = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 18), Boolean.TRUE, "passenger 3 name", outputIndex);
                if (!passenger3Name.isEmpty()) {
                    flight.passenger3 = new VfPerson(passenger3Name);
                }
            }

            // Start location
            ensureColumnExists(columnsMap, 7);
            String startLocationName = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 7), Boolean.TRUE, "start location name", outputIndex);
            if (!startLocationName.isEmpty()) {
                flight.startLocation = new VfAerodrome(startLocationName);
            }

            // Landing location
            ensureColumnExists(columnsMap, 8);
            String landingLocationName = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 8), Boolean.TRUE, "landing location name", outputIndex);
            if (!landingLocationName.isEmpty()) {
                flight.landingLocation = new VfAerodrome(landingLocationName);
            }

            // Start time
            ensureColumnExists(columnsMap, 4);
            // The time comes from the date column (id 0) plus this time column, parsed with the
            // shared formatter and "UTC", and a null result leaves the field unset. Landing,
            // off-block, on-block, check-in and check-out use the same call shape.
            Date parsedStartTime = CsvParseUtil.parseDate(csvElements, getColumnIndex(columnsMap, 0), getColumnIndex(columnsMap, 4), Boolean.TRUE, Boolean.TRUE, "UTC", inputDateFormat, "start time", outputIndex);
            if (parsedStartTime != null) {
                flight.startTime = parsedStartTime;
            }

            // Landing time
            ensureColumnExists(columnsMap, 5);
            Date parsedLandingTime = CsvParseUtil.parseDate(csvElements, getColumnIndex(columnsMap, 0), getColumnIndex(columnsMap, 5), Boolean.TRUE, Boolean.TRUE, "UTC", inputDateFormat, "landing time", outputIndex);
            if (parsedLandingTime != null) {
                flight.landingTime = parsedLandingTime;
            }

            // Airborne total minutes
            ensureColumnExists(columnsMap, 6);
            // Column id 6 is read as a whole number of minutes. When no block time is stored, it
            // is the reference for the PIC, instructor and dual checks below.
            Long parsedAirborneTotalMinutes = CsvParseUtil.parseLong(csvElements, getColumnIndex(columnsMap, 6), Boolean.TRUE, "airborne total minutes", outputIndex);
            if (parsedAirborneTotalMinutes != null) {
                flight.airborneTotalMinutes = parsedAirborneTotalMinutes;
            }

            // Off block time
            ensureColumnExists(columnsMap, 39);
            Date parsedOffBlockTime = CsvParseUtil.parseDate(csvElements, getColumnIndex(columnsMap, 0), getColumnIndex(columnsMap, 39), Boolean.TRUE, Boolean.TRUE, "UTC", inputDateFormat, "off block time", outputIndex);
            if (parsedOffBlockTime != null) {
                flight.offBlockTime = parsedOffBlockTime;
            }

            // On block time
            ensureColumnExists(columnsMap, 40);
            Date parsedOnBlockTime = CsvParseUtil.parseDate(csvElements, getColumnIndex(columnsMap, 0), getColumnIndex(columnsMap, 40), Boolean.TRUE, Boolean.TRUE, "UTC", inputDateFormat, "on block time", outputIndex);
            if (parsedOnBlockTime != null) {
                flight.onBlockTime = parsedOnBlockTime;
            }

            // Block total minutes
            ensureColumnExists(columnsMap, 19);
            ensureColumnExists(columnsMap, 20);
            // Block time comes twice, as minutes (id 19) and as hh:mm text (id 20). Both are
            // required columns, and their values are checked against each other.
            Long parsedBlockTotalMinutes = CsvParseUtil.parseLong(csvElements, getColumnIndex(columnsMap, 19), Boolean.TRUE, "block total minutes", outputIndex);
            String blockHoursMinutesString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 20), Boolean.TRUE, "block hours and minutes", outputIndex);
            // Throws when exactly one of the two has a value, except that a minutes value of 0
            // with empty text passes. Examples: 0 with "" passes but stores nothing; 90 with ""
            // throws; null with non-empty text throws; both empty passes and stores nothing.
            if ((parsedBlockTotalMinutes == null) != blockHoursMinutesString.isEmpty() &&
                    (parsedBlockTotalMinutes == null || !parsedBlockTotalMinutes.equals(new Long(0)))) {
                throw new FileFormatException("Only one of block total minutes and block hours and minutes exists in flight " +
                        Integer.toString(outputIndex + 1) + ".");
            }
            // Block time is stored only when both values exist and the text, converted by
            // Util.parseTotalMinutes, equals the minutes value. For example, 90 with text
            // converting to 90 passes, while 85 with that text throws.
            if (parsedBlockTotalMinutes != null && !blockHoursMinutesString.isEmpty()) {
                Long parsedTotalMinutes;
                try {
                    parsedTotalMinutes = Util.parseTotalMinutes(blockHoursMinutesString);
                } catch (ParsingException e) {
                    // The lower-level ParsingException is replaced by one naming the field and the
                    // flight; its own message is dropped.
                    throw new ParsingException("Block hours and minutes cannot be parsed in flight " +
                            Integer.toString(outputIndex + 1) + ".");
                }
                if (!parsedBlockTotalMinutes.equals(parsedTotalMinutes)) {
                    throw new FileFormatException("Block total minutes and block hours and minutes are inconsistent in flight " +
                            Integer.toString(outputIndex + 1) + ".");
                }
                flight.blockTotalMinutes = parsedBlockTotalMinutes;
            }

            // PIC total minutes
            ensureColumnExists(columnsMap, 41);
            // This section must run after block time is settled, because its check reads
            // flight.blockTotalMinutes.
            String picHoursMinutesString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 41), Boolean.TRUE, "PIC hours and minutes", outputIndex);
            if (!picHoursMinutesString.isEmpty()) {
                Long parsedTotalMinutes;
                try {
                    parsedTotalMinutes = Util.parseTotalMinutes(picHoursMinutesString);
                } catch (ParsingException e) {
                    throw new ParsingException("PIC hours and minutes cannot be parsed in flight " +
                            Integer.toString(outputIndex + 1) + ".");
                }
                // The reference is block time when set, else airborne time, else none, in which
                // case any PIC value passes. Example: with no block time and airborne 45, PIC text
                // converting to 45 passes, while 50 throws.
                boolean isConsistent = true;
                if (flight.blockTotalMinutes != null) {
                    if (!parsedTotalMinutes.equals(flight.blockTotalMinutes))
                        isConsistent = false;
                } else if (flight.airborneTotalMinutes != null) {
                    if (!parsedTotalMinutes.equals(flight.airborneTotalMinutes))
                        isConsistent = false;
                }
                if (!isConsistent) {
                    throw new FileFormatException("PIC hours and minutes are inconsistent with block total minutes or airborne total minutes in flight " +
                            Integer.toString(outputIndex + 1) + ".");
                }
                flight.picTotalMinutes = parsedTotalMinutes;
            }

            // Instructor total minutes
            ensureColumnExists(columnsMap, 26);
            // Instructor time is checked against the same block-or-airborne reference. It must
            // also equal the PIC time stored above, so a flight with instructor time but no PIC
            // time throws.
            String instructorHoursMinutesString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 26), Boolean.TRUE, "instructor hours and minutes", outputIndex);
            if (!instructorHoursMinutesString.isEmpty()) {
                Long parsedTotalMinutes;
                try {
                    parsedTotalMinutes = Util.parseTotalMinutes(instructorHoursMinutesString);
                } catch (ParsingException e) {
                    throw new ParsingException("instructor hours and minutes cannot be parsed in flight " +
                            Integer.toString(outputIndex + 1) + ".");
                }
                boolean isConsistent = true;
                if (flight.blockTotalMinutes != null) {
                    if (!parsedTotalMinutes.equals(flight.blockTotalMinutes))
                        isConsistent = false;
                } else if (flight.airborneTotalMinutes != null) {
                    if (!parsedTotalMinutes.equals(flight.airborneTotalMinutes))
                        isConsistent = false;
                }
                if (!isConsistent) {
                    throw new FileFormatException("instructor hours and minutes are inconsistent with block total minutes or airborne total minutes in flight " +
                            Integer.toString(outputIndex + 1) + ".");
                }
                // Instructor time requires equal PIC time
                if (flight.picTotalMinutes == null || !parsedTotalMinutes.equals(flight.picTotalMinutes))
                    isConsistent = false;
                if (!isConsistent) {
                    throw new FileFormatException("instructor hours and minutes are inconsistent with PIC total minutes in flight " +
                            Integer.toString(outputIndex + 1) + ".");
                }
                flight.instructorTotalMinutes = parsedTotalMinutes;
            }

            // Dual total minutes
            ensureColumnExists(columnsMap, 23);
            // Dual time gets the same block-or-airborne check, and any dual value throws if PIC or
            // instructor time was set above. So dual time excludes the other two per flight, and
            // this section must stay after both.
            String dualHoursMinutesString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 23), Boolean.TRUE, "dual hours and minutes", outputIndex);
            if (!dualHoursMinutesString.isEmpty()) {
                Long parsedTotalMinutes;
                try {
                    parsedTotalMinutes = Util.parseTotalMinutes(dualHoursMinutesString);
                } catch (ParsingException e) {
                    throw new ParsingException("dual hours and minutes cannot be parsed in flight " +
                            Integer.toString(outputIndex + 1) + ".");
                }
                boolean isConsistent = true;
                if (flight.blockTotalMinutes != null) {
                    if (!parsedTotalMinutes.equals(flight.blockTotalMinutes))
                        isConsistent = false;
                } else if (flight.airborneTotalMinutes != null) {
                    if (!parsedTotalMinutes.equals(flight.airborneTotalMinutes))
                        isConsistent = false;
                }
                if (!isConsistent) {
                    throw new FileFormatException("dual hours and minutes are inconsistent with block total minutes or airborne total minutes in flight " +
                            Integer.toString(outputIndex + 1) + ".");
                }
                if (flight.picTotalMinutes != null ||
                        flight.instructorTotalMinutes != null)
                    isConsistent = false;
                if (!isConsistent) {
                    throw new FileFormatException("dual hours and minutes are inconsistent with PIC total minutes or instructor total minutes in flight " +
                            Integer.toString(outputIndex + 1) + ".");
                }
                flight.dualTotalMinutes = parsedTotalMinutes;
            }

            // Check in time
            if (doesColumnExist(columnsMap, 21)) {
                // Check-in and check-out are optional columns; when present they are parsed like
                // the other times.
                Date parsedCheckInTime = CsvParseUtil.parseDate(csvElements, getColumnIndex(columnsMap, 0), getColumnIndex(columnsMap, 21), Boolean.TRUE, Boolean.TRUE, "UTC", inputDateFormat, "check in time", outputIndex);
                if (parsedCheckInTime != null) {
                    flight.checkInTime = parsedCheckInTime;
                }
            }

            // Check out time
            if (doesColumnExist(columnsMap, 22)) {
                Date parsedCheckOutTime = CsvParseUtil.parseDate(csvElements, getColumnIndex(columnsMap, 0), getColumnIndex(columnsMap, 22), Boolean.TRUE, Boolean.TRUE, "UTC", inputDateFormat, "check out time", outputIndex);
                if (parsedCheckOutTime != null) {
                    flight.checkOutTime = parsedCheckOutTime;
                }
            }

            // Duty total minutes
            if (doesColumnExist(columnsMap, 28)) {
                // Duty time is optional and only converted to minutes, with no cross-check against
                // the other totals.
                String dutyHoursMinutesString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 28), Boolean.TRUE, "duty hours and minutes", outputIndex);
                if (!dutyHoursMinutesString.isEmpty()) {
                    Long parsedTotalMinutes;
                    try {
                        parsedTotalMinutes = Util.parseTotalMinutes(dutyHoursMinutesString);
                    } catch (ParsingException e) {
                        throw new ParsingException("duty hours and minutes cannot be parsed in flight " +
                                Integer.toString(outputIndex + 1) + ".");
                    }
                    flight.dutyTotalMinutes = parsedTotalMinutes;
                }
            }

            // Engine start
            if (doesColumnExist(columnsMap, 37)) {
                // Decimal columns go through parseDoubleComma, and a null result leaves the field
                // unset. Costs, fee, kilometres and airtow height and time below are read the same
                // way.
                Double parsedDouble = CsvParseUtil.parseDoubleComma(csvElements, getColumnIndex(columnsMap, 37), Boolean.TRUE, "engine start", outputIndex);
                if (parsedDouble != null) {
                    flight.engineStart = parsedDouble;
                }
            }

            // Engine stop
            if (doesColumnExist(columnsMap, 36)) {
                Double parsedDouble = CsvParseUtil.parseDoubleComma(csvElements, getColumnIndex(columnsMap, 36), Boolean.TRUE, "engine stop", outputIndex);
                if (parsedDouble != null) {
                    flight.engineStop = parsedDouble;
                }
            }

            // Engine time
            if (doesColumnExist(columnsMap, 38)) {
                Double parsedDouble = CsvParseUtil.parseDoubleComma(csvElements, getColumnIndex(columnsMap, 38), Boolean.TRUE, "engine time", outputIndex);
                if (parsedDouble != null) {
                    flight.engineTime = parsedDouble;
                }
            }

            // Landings
            ensureColumnExists(columnsMap, 9);
            // Landings is a required integer column. Start method, flight type and club after it
            // are required text columns, and every section after club is optional.
            Integer parsedInteger = CsvParseUtil.parseInteger(csvElements, getColumnIndex(columnsMap, 9), Boolean.TRUE, "landings", outputIndex);
            if (parsedInteger != null) {
                flight.landings = parsedInteger;
            }

            // Start method
            ensureColumnExists(columnsMap, 10);
            String startMethodString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 10), Boolean.TRUE, "start method", outputIndex);
            if (!startMethodString.isEmpty()) {
                flight.startMethod = startMethodString;
            }

            // Flight type
            ensureColumnExists(columnsMap, 11);
            String flightTypeString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 11), Boolean.TRUE, "flight type", outputIndex);
            if (!flightTypeString.isEmpty()) {
                flight.flightType = flightTypeString;
            }

            // Club
            ensureColumnExists(columnsMap, 13);
            String clubString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 13), Boolean.TRUE, "club", outputIndex);
            if (!clubString.isEmpty()) {
                flight.club = clubString;
            }

            // Flight mode
            if (doesColumnExist(columnsMap, 29)) {
                String flightModeString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 29), Boolean.TRUE, "flight mode", outputIndex);
                if (!flightModeString.isEmpty()) {
                    flight.flightMode = flightModeString;
                }
            }

            // Duplicate
            if (doesColumnExist(columnsMap, 24)) {
                String duplicateString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 24), Boolean.TRUE, "duplicate", outputIndex);
                if (!duplicateString.isEmpty()) {
                    flight.duplicate = duplicateString;
                }
            }

            // Billing
            if (doesColumnExist(columnsMap, 12)) {
                String billingString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 12), Boolean.TRUE, "billing", outputIndex);
                if (!billingString.isEmpty()) {
                    flight.billing = billingString;
                }
            }

            // Is billed information
            if (doesColumnExist(columnsMap, 15)) {
                String isBilledInfoString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 15), Boolean.TRUE, "is billed information", outputIndex);
                if (!isBilledInfoString.isEmpty()) {
                    flight.billed = isBilledInfoString;
                }
            }

            // Own cost information
            if (doesColumnExist(columnsMap, 25)) {
                Double parsedDouble = CsvParseUtil.parseDoubleComma(csvElements, getColumnIndex(columnsMap, 25), Boolean.TRUE, "own cost information", outputIndex);
                if (parsedDouble != null) {
                    flight.ownCost = parsedDouble;
                }
            }

            // Guest or landing fee
            if (doesColumnExist(columnsMap, 31)) {
                Double parsedDouble = CsvParseUtil.parseDoubleComma(csvElements, getColumnIndex(columnsMap, 31), Boolean.TRUE, "guest or landing fee", outputIndex);
                if (parsedDouble != null) {
                    flight.guestLandingFee = parsedDouble;
                }
            }

            // Total cost payed
            if (doesColumnExist(columnsMap, 32)) {
                Double parsedDouble = CsvParseUtil.parseDoubleComma(csvElements, getColumnIndex(columnsMap, 32), Boolean.TRUE, "total cost payed", outputIndex);
                if (parsedDouble != null) {
                    flight.totalCostPayed = parsedDouble;
                }
            }

            // Kilometers
            if (doesColumnExist(columnsMap, 33)) {
                Double parsedDouble = CsvParseUtil.parseDoubleComma(csvElements, getColumnIndex(columnsMap, 33), Boolean.TRUE, "kilometers", outputIndex);
                if (parsedDouble != null) {
                    flight.km = parsedDouble;
                }
            }

            // Airtow aircraft
            if (doesColumnExist(columnsMap, 42)) {
                String airtowAircraftString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 42), Boolean.TRUE, "airtow aircraft", outputIndex);
                if (!airtowAircraftString.isEmpty()) {
                    flight.airtowAircraft = airtowAircraftString;
                }
            }

            // Airtow height
            if (doesColumnExist(columnsMap, 43)) {
                Double parsedDouble = CsvParseUtil.parseDoubleComma(csvElements, getColumnIndex(columnsMap, 43), Boolean.TRUE, "airtow height", outputIndex);
                if (parsedDouble != null) {
                    flight.airtowHeight = parsedDouble;
                }
            }

            // Airtow time
            if (doesColumnExist(columnsMap, 44)) {
                Double parsedDouble = CsvParseUtil.parseDoubleComma(csvElements, getColumnIndex(columnsMap, 44), Boolean.TRUE, "airtow time", outputIndex);
                if (parsedDouble != null) {
                    flight.airtowTime = parsedDouble;
                }
            }

            // Winch
            if (doesColumnExist(columnsMap, 45)) {
                // Id 45 is the last title, which a 45-column header may omit; in that case this
                // section is skipped.
                String winchString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 45), Boolean.TRUE, "winch", outputIndex);
                if (!winchString.isEmpty()) {
                    flight.winch = winchString;
                }
            }

            // Training phase
            if (doesColumnExist(columnsMap, 16)) {
                String trainingPhaseString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 16), Boolean.TRUE, "training phase", outputIndex);
                if (!trainingPhaseString.isEmpty()) {
                    flight.trainingPhase = trainingPhaseString;
                }
            }

            // Solo instructor
            if (doesColumnExist(columnsMap, 27)) {
                // Column id 27 ("Flugauftrag von") fills the soloInstructor field.
                String soloInstructorString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 27), Boolean.TRUE, "solo instructor", outputIndex);
                if (!soloInstructorString.isEmpty()) {
                    flight.soloInstructor = soloInstructorString;
                }
            }

            // Remark
            if (doesColumnExist(columnsMap, 14)) {
                String remarkString = CsvParseUtil.extractNonNullString(csvElements, getColumnIndex(columnsMap, 14), Boolean.TRUE, "remark", outputIndex);
                if (!remarkString.isEmpty()) {
                    flight.remark = remarkString;
                }
            }

            // Add flight to result
            result.add(flight);
            // Advanced only after the flight is added, so any error raised while reading a row
            // reports the number that flight would get.
            outputIndex++;
        }

        // Each counted flight was added exactly once, so list size and counter agree; this is
        // checked only when assertions are enabled.
        assert (result.size() == outputIndex);

        // Check if flights are in chronological order
        if (result.size() > 1) {
            // The order is decided from the first two flights only; the list is never sorted.
            VfFlight firstFlight = result.get(0);
            VfFlight secondFlight = result.get(1);

            // A flight's reference time is its start time, else its off-block time, else none.
            Date firstDate = null, secondDate = null;
            if (firstFlight.startTime != null) {
                firstDate = firstFlight.startTime;
            } else if (firstFlight.offBlockTime != null) {
                firstDate = firstFlight.offBlockTime;
            }
            if (secondFlight.startTime != null) {
                secondDate = secondFlight.startTime;
            } else if (secondFlight.offBlockTime != null) {
                secondDate = secondFlight.offBlockTime;
            }

            // If the second flight is earlier than the first, the whole list is reversed; for
            // example, start times 10:00 then 09:00 give a reversed list. If either flight has no
            // reference time, the file order is kept, and later flights are never compared.
            if (firstDate != null && secondDate != null && secondDate.compareTo(firstDate) < 0) {
                // Reverse order
                List<VfFlight> revertedResult = new ArrayList<VfFlight>();
                for (int i = result.size() - 1; i >= 0; i--) {
                    revertedResult.add(result.get(i));
                }
                // The reversed copy replaces result; the list built during reading is not
                // modified.
                result = revertedResult;
            }
        }

        // Returns the flights in file order or reversed. Input holding only empty rows, a header
        // or the "Zeitspanne:" row yields an empty list.
        return result;
    }
}
