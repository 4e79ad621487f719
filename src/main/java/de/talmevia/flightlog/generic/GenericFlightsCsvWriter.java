/*
 * Writes flights to a semicolon-separated CSV file in the given charset: one fixed header row,
 * then one row per flight in list order. Text cells are wrapped in double quotes with inner quotes
 * doubled, while numbers and dates are written bare. A null value, or a null holder object such as
 * a missing aircraft, becomes an empty cell. All dates go through one formatter set to UTC. Each
 * extra activity adds five more cells after the fixed columns, so a data row can be wider than the
 * header.
 */
package de.talmevia.flightlog.generic;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

/**
 * Internal class for writing a list of flights (i.e. {@link GenericFlight}) to a CSV file.
 */
public class GenericFlightsCsvWriter {

	/**
	 * Writes a list of flights (i.e. {@link GenericFlight}) to a CSV file.
	 * @param genericFlights The list of flights which shall be written in the CSV file.
	 * @param csvPath Path where the CSV file shall be written to.
	 * @param charsetName CSV file's charset.
	 * @throws IOException
	 */
	public static void writeGenericFlightsToCsvFile(List<GenericFlight> genericFlights, String csvPath, String charsetName) throws IOException {

		// Starts as null so the finally block can tell whether the writer was ever opened.
		BufferedWriter bufferedWriter = null;
		try {
			final Path pathToWrite = Paths.get(csvPath);
			// Charset.forName is evaluated before the file is opened, so an unknown charset name
			// throws before anything is written. Files.newBufferedWriter with no options creates
			// the file or truncates an existing one.
			bufferedWriter = Files.newBufferedWriter(pathToWrite, Charset.forName(charsetName));

			{ // Write headlines of table columns (1st row in table):
				// Header cells use the same quote-and-double-quotes pattern as data cells. None of
				// these literals contains a quote, so replace leaves them unchanged.
				bufferedWriter.write("\"" + "Aircraft registration".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "Aircraft type".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "Aircraft category".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "Aircraft engines".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "Aircraft remark".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "1. Person last name".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "1. Person first name".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "1. Person remark".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "1. Person function".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "2. Person last name".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "2. Person first name".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "2. Person remark".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "2. Person function".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "Start location name".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "Start location remark".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "Landing location name".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "Landing location remark".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "Start date/time".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "Landing date/time".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "Airborne minutes total".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "Off block date/time".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "On block date/time".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "Block minutes total".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "Count".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "Start method".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "Flight rule".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "Flight type".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write("\"" + "Remark".replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				// This single header cell stands for every appended activity group. Each group
				// takes five data cells: name, minutes, count, starts and landings.
				bufferedWriter.write("\"" + "Additional recordings of total minutes/count/starts/landings".replace("\"", "\"\"") + "\"");
				// Uses the platform line separator, so rows end with CRLF on Windows and LF on
				// most other systems.
				bufferedWriter.write(System.getProperty("line.separator"));
			}

			// One formatter is created per call and reused for every row. Setting UTC makes the
			// text for an instant independent of the JVM default time zone.
			final SimpleDateFormat outputDateFormat = FormatFactory.createCsvSimpleDateFormat();
			outputDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			for (GenericFlight genericFlight : genericFlights) {
				// Write data of current flight in a row of the table.

				bufferedWriter.write(genericFlight.aircraft != null && genericFlight.aircraft.registration != null ? "\"" + genericFlight.aircraft.registration.replace("\"", "\"\"") + "\"" : "");
				bufferedWriter.write(";");
				// Cells are escaped the CSV way by doubling inner quotes, e.g. the type ab"c is
				// written as "ab""c". A null aircraft gives empty cells for all five aircraft
				// columns, keeping the column count fixed.
				bufferedWriter.write(genericFlight.aircraft != null && genericFlight.aircraft.type != null ? "\"" + genericFlight.aircraft.type.replace("\"", "\"\"") + "\"" : "");
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.aircraft != null && genericFlight.aircraft.category != null ? "\"" + genericFlight.aircraft.category.replace("\"", "\"\"") + "\"" : "");
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.aircraft != null && genericFlight.aircraft.engines != null ? "\"" + genericFlight.aircraft.engines.replace("\"", "\"\"") + "\"" : "");
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.aircraft != null && genericFlight.aircraft.remark != null ? "\"" + genericFlight.aircraft.remark.replace("\"", "\"\"") + "\"" : "");
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.personOn1stSeat != null && genericFlight.personOn1stSeat.lastName != null ? "\"" + genericFlight.personOn1stSeat.lastName.replace("\"", "\"\"") + "\"" : "");
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.personOn1stSeat != null && genericFlight.personOn1stSeat.firstName != null ? "\"" + genericFlight.personOn1stSeat.firstName.replace("\"", "\"\"") + "\"" : "");
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.personOn1stSeat != null && genericFlight.personOn1stSeat.remark != null ? "\"" + genericFlight.personOn1stSeat.remark.replace("\"", "\"\"") + "\"" : "");
				bufferedWriter.write(";");
				// The crew function is read from the flight itself, not from the seat's person
				// object. So it is written even when personOn1stSeat is null.
				bufferedWriter.write(genericFlight.crewFunctionOn1stSeat == null ? "" : "\"" + genericFlight.crewFunctionOn1stSeat.replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.personOn2ndSeat != null && genericFlight.personOn2ndSeat.lastName != null ? "\"" + genericFlight.personOn2ndSeat.lastName.replace("\"", "\"\"") + "\"" : "");
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.personOn2ndSeat != null && genericFlight.personOn2ndSeat.firstName != null ? "\"" + genericFlight.personOn2ndSeat.firstName.replace("\"", "\"\"") + "\"" : "");
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.personOn2ndSeat != null && genericFlight.personOn2ndSeat.remark != null ? "\"" + genericFlight.personOn2ndSeat.remark.replace("\"", "\"\"") + "\"" : "");
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.crewFunctionOn2ndSeat == null ? "" : "\"" + genericFlight.crewFunctionOn2ndSeat.replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.startLocation != null && genericFlight.startLocation.name != null ? "\"" + genericFlight.startLocation.name.replace("\"", "\"\"") + "\"" : "");
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.startLocation != null && genericFlight.startLocation.remark != null ? "\"" + genericFlight.startLocation.remark.replace("\"", "\"\"") + "\"" : "");
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.landingLocation != null && genericFlight.landingLocation.name != null ? "\"" + genericFlight.landingLocation.name.replace("\"", "\"\"") + "\"" : "");
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.landingLocation != null && genericFlight.landingLocation.remark != null ? "\"" + genericFlight.landingLocation.remark.replace("\"", "\"\"") + "\"" : "");
				bufferedWriter.write(";");
				// Dates are unquoted and formatted in UTC by the formatter above; a null time
				// gives an empty cell.
				bufferedWriter.write(genericFlight.startTime == null ? "" : outputDateFormat.format(genericFlight.startTime));
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.landingTime == null ? "" : outputDateFormat.format(genericFlight.landingTime));
				bufferedWriter.write(";");
				// Numeric totals are written with toString and no quotes, so 90 minutes appears as
				// 90.
				bufferedWriter.write(genericFlight.airborneTotalMinutes == null ? "" : genericFlight.airborneTotalMinutes.toString());
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.offBlockTime == null ? "" : outputDateFormat.format(genericFlight.offBlockTime));
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.onBlockTime == null ? "" : outputDateFormat.format(genericFlight.onBlockTime));
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.blockTotalMinutes == null ? "" : genericFlight.blockTotalMinutes.toString());
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.count == null ? "" : genericFlight.count.toString());
				bufferedWriter.write(";");
				// The start method, flight rule, flight type and remark cells follow the same
				// null-to-empty and quote-doubling rules as the text cells above.
				bufferedWriter.write(genericFlight.startMethod == null ? "" : "\"" + genericFlight.startMethod.replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.flightRule == null ? "" : "\"" + genericFlight.flightRule.replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.flightType == null ? "" : "\"" + genericFlight.flightType.replace("\"", "\"\"") + "\"");
				bufferedWriter.write(";");
				bufferedWriter.write(genericFlight.remark == null ? "" : "\"" + genericFlight.remark.replace("\"", "\"\"") + "\"");

				// This check runs after the fixed cells of the current row are already written but
				// before its line separator. If it throws, the file keeps the earlier rows plus
				// this partial row, and the finally block still closes the writer.
				if (genericFlight.additionalActivities == null || genericFlight.additionalRecordings == null) {
					throw new IllegalStateException("Illegal state of generic flight.");
				}
				else if (genericFlight.additionalActivities.size() != genericFlight.additionalRecordings.size()) {
					// The loop below walks the activity names and looks each one up in
					// additionalRecordings. Matching sizes is required before starting, but it
					// does not prove every name is a key there.
					throw new IllegalStateException("Illegal state of generic flight.");
				}
				else if (!genericFlight.additionalActivities.isEmpty()) {
					// Groups appear in the iteration order of additionalActivities. Each group
					// starts with its own leading separator because the remark cell ends without
					// one. For example, activity Tow with Statistic(30, 2, null, null) appends
					// ;"Tow";30;2;; to the row.
					for (String additionalActivity : genericFlight.additionalActivities) {
						bufferedWriter.write(";");
						bufferedWriter.write("\"" + additionalActivity.replace("\"", "\"\"") + "\"");

						final Statistic additionalStatistic = genericFlight.additionalRecordings.get(additionalActivity);
						// Catches an activity name that has no entry in the map, even though the
						// sizes matched. The row is then left partially written, as with the
						// checks above.
						if (additionalStatistic == null) {
							throw new IllegalStateException("Illegal state of generic flight.");
						}

						bufferedWriter.write(";");
						// Null statistic values become empty cells, so every group always has
						// exactly five cells whatever is filled in.
						bufferedWriter.write(additionalStatistic.totalMinutes == null ? "" : additionalStatistic.totalMinutes.toString());
						bufferedWriter.write(";");
						bufferedWriter.write(additionalStatistic.count == null ? "" : additionalStatistic.count.toString());
						bufferedWriter.write(";");
						bufferedWriter.write(additionalStatistic.starts == null ? "" : additionalStatistic.starts.toString());
						bufferedWriter.write(";");
						bufferedWriter.write(additionalStatistic.landings == null ? "" : additionalStatistic.landings.toString());
					}
				}
				// Ends the row after all activity groups, or straight after the remark cell when
				// there are none.
				bufferedWriter.write(System.getProperty("line.separator"));
			}
		}
		finally {
			// bufferedWriter stays null if Paths.get, Charset.forName or opening the file threw,
			// so there is nothing to close.
			if (bufferedWriter != null) {
				// Closing flushes the buffered text to the file. It also runs after an exception
				// in the loop, so rows written before the failure reach the file.
				bufferedWriter.close();
			}
		}
	}
}
