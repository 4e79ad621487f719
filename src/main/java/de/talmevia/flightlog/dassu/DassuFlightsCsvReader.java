/*
 * Turns a CSV export of flights into DassuFlight objects, one per data row.
 * readDassuFlightsFromCsvFile reads the file through CsvReader and hands the resulting rows to
 * readDassuFlightsFromCsvElements, which does all the parsing. Every non-empty row must have
 * exactly 27 columns, and an optional first row with the expected German column names is skipped.
 * Columns are parsed by position through CsvParseUtil, and an empty value means the matching
 * flight field, or the whole person, aircraft or aerodrome object, is not assigned. A malformed
 * row aborts the whole read with an exception, and the reader's own messages give the 1-based
 * flight number.
 */
package de.talmevia.flightlog.dassu;

import de.talmevia.flightlog.exception.FileFormatException;
import de.talmevia.flightlog.exception.ParsingException;
import de.talmevia.flightlog.util.CsvParseUtil;
import de.talmevia.util.csv.CsvReader;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DassuFlightsCsvReader
{
	/**
	 * Both the header check and every data row rely on this count; a row with more or fewer
	 * elements is rejected before any column is read, so adding a column means changing this
	 * constant, the header test and the position-based parsing together.
	 */
	public static final int NUMBER_OF_COLUMNS = 27;

	@SuppressWarnings("null")
	public static List<DassuFlight> readDassuFlightsFromCsvFile(String csvPath, String charsetName)
		throws CsvReader.CsvFormatException, IOException, ParsingException, FileFormatException
	{
		// Passed unchanged to CsvReader.readFile as its removeEmptyElementsUntilSize argument; it
		// is handled entirely inside CsvReader, and the parser below does not use it.
		int removeEmptyElementsUntilSize = 59;
		List<List<CsvReader.CsvElement>> csv = CsvReader.readFile(csvPath, charsetName, removeEmptyElementsUntilSize, true);
		
		return readDassuFlightsFromCsvElements(csv);
	}

	/**
	 * Accepts rows that are already split into elements and throws on the first bad row, so
	 * callers get either every flight or an exception, never a partial list.
	 */
	public static List<DassuFlight> readDassuFlightsFromCsvElements(List<List<CsvReader.CsvElement>> csv)
		throws CsvReader.CsvFormatException, IOException, ParsingException, FileFormatException
	{
		List<DassuFlight> result = new ArrayList<DassuFlight>();
		
		// Built once per call and reused for both time columns; being local, it is never shared
		// between concurrent calls, which matters because SimpleDateFormat keeps mutable state
		// while parsing.
		final SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm z");
		
		int inputIndex = -1;
		int nonEmptyInputIndex = -1;
		// Counts the flights added so far; outputIndex + 1 is the 1-based flight number used in
		// error messages, so skipped blank lines and a skipped header do not shift it.
		int outputIndex = 0;
		
		// Cleared on the first non-empty row only, so blank lines before the header do not stop
		// the header from being recognised.
		boolean isFirstLine = true;
		
		for (List<CsvReader.CsvElement> csvLine : csv)
		{
			++inputIndex;
			
			if (csvLine.isEmpty())
			{
				continue;
			}
			
			++nonEmptyInputIndex;
			
			CsvReader.CsvElement[] csvElements = csvLine.toArray(new CsvReader.CsvElement[csvLine.size()]);
			
			// The width is checked before the header test, so a header row with the wrong number
			// of cells fails here as flight 1 rather than being skipped.
			if (csvElements.length != NUMBER_OF_COLUMNS)
			{
				throw new FileFormatException("Wrong number of csv fields in flight " + Integer.toString(outputIndex + 1) + ".");
			}
			
			if (isFirstLine)
			{
				isFirstLine = false;
				
				// The header is skipped only if all 27 cells are string elements equal,
				// case-sensitively, to the expected names; a single differing cell makes the first
				// row be parsed as an ordinary flight.
				if (csvElements[0].isString && csvElements[0].value.equals("Nummer")
				 && csvElements[1].isString && csvElements[1].value.equals("Pilotennr")
				 && csvElements[2].isString && csvElements[2].value.equals("Pilotennachname")
				 && csvElements[3].isString && csvElements[3].value.equals("Pilotenvorname")
				 && csvElements[4].isString && csvElements[4].value.equals("Lehrernr")
				 && csvElements[5].isString && csvElements[5].value.equals("Lehrernachname")
				 && csvElements[6].isString && csvElements[6].value.equals("Lehrervorname")
				 && csvElements[7].isString && csvElements[7].value.equals("Begleiternr")
				 && csvElements[8].isString && csvElements[8].value.equals("Begleiternachname")
				 && csvElements[9].isString && csvElements[9].value.equals("Begleitervorname")
				 && csvElements[10].isString && csvElements[10].value.equals("Kennzeichen")
				 && csvElements[11].isString && csvElements[11].value.equals("Muster")
				 && csvElements[12].isString && csvElements[12].value.equals("Klasse")
				 && csvElements[13].isString && csvElements[13].value.equals("Startort")
				 && csvElements[14].isString && csvElements[14].value.equals("Landeort")
				 && csvElements[15].isString && csvElements[15].value.equals("Startzeit")
				 && csvElements[16].isString && csvElements[16].value.equals("Landezeit")
				 && csvElements[17].isString && csvElements[17].value.equals("Flugstunden")
				 && csvElements[18].isString && csvElements[18].value.equals("Flugminuten")
				 && csvElements[19].isString && csvElements[19].value.equals("Anz")
				 && csvElements[20].isString && csvElements[20].value.equals("Startart")
				 && csvElements[21].isString && csvElements[21].value.equals("FSchleppNr")
				 && csvElements[22].isString && csvElements[22].value.equals("FSchleppInfo")
				 && csvElements[23].isString && csvElements[23].value.equals("Flugart")
				 && csvElements[24].isString && csvElements[24].value.equals("Bar")
				 && csvElements[25].isString && csvElements[25].value.equals("Kassiert")
				 && csvElements[26].isString && csvElements[26].value.equals("Bemerkung"))
				{
					continue;
				}
			}
			
			DassuFlight flight = new DassuFlight();
			
			// Each CsvParseUtil call gets the column position, a field label and outputIndex;
			// columns are read strictly by position, so the header text is never used to locate a
			// field.
			String serialNumberString = CsvParseUtil.extractNonNullString(csvElements, 0, true, "serial number", outputIndex);
			
			if (!serialNumberString.isEmpty())
			{
				flight.serialNumber = serialNumberString;
			}
			
			Integer pilotCustomerNumber = CsvParseUtil.parseInteger(csvElements, 1, false, "pilot customer number", outputIndex);
			String pilotLastName = CsvParseUtil.extractNonNullString(csvElements, 2, true, "pilot last name", outputIndex);
			String pilotFirstName = CsvParseUtil.extractNonNullString(csvElements, 3, true, "pilot first name", outputIndex);
			
			// A pilot object is created if any of the three columns has a value; for example, a
			// row with only a last name gives a pilot whose customerNumber and firstName stay
			// null. With all three empty, flight.pilot is not assigned at all.
			if ((pilotCustomerNumber != null) || !(pilotLastName.isEmpty() && pilotFirstName.isEmpty()))
			{
				DassuPerson person = new DassuPerson();
				
				if (pilotCustomerNumber != null)
				{
					person.customerNumber = pilotCustomerNumber;
				}
				
				if (!pilotLastName.isEmpty())
				{
					person.lastName = pilotLastName;
				}
				
				if (!pilotFirstName.isEmpty())
				{
					person.firstName = pilotFirstName;
				}
				
				flight.pilot = person;
			}
			
		
			Integer instructorCustomerNumber = CsvParseUtil.parseInteger(csvElements, 4, false, "instructor customer number", outputIndex);
			String instructorLastName = CsvParseUtil.extractNonNullString(csvElements, 5, true, "instructor last name", outputIndex);
			String instructorFirstName = CsvParseUtil.extractNonNullString(csvElements, 6, true, "instructor first name", outputIndex);
				
			// Same rule as for the pilot: no instructor object unless a number or a name is
			// present.
			if ((instructorCustomerNumber != null) || !(instructorLastName.isEmpty() && instructorFirstName.isEmpty()))
			{
				DassuPerson person = new DassuPerson();
				
				if (instructorCustomerNumber != null)
				{
					person.customerNumber = instructorCustomerNumber;
				}
				
				if (!instructorLastName.isEmpty())
				{
					person.lastName = instructorLastName;
				}
				
				if (!instructorFirstName.isEmpty())
				{
					person.firstName = instructorFirstName;
				}
				
				flight.instructor = person;
			}
			
		
			Integer passengerCustomerNumber = CsvParseUtil.parseInteger(csvElements, 7, false, "passenger customer number", outputIndex);
			String passengerLastName = CsvParseUtil.extractNonNullString(csvElements, 8, true, "passenger last name", outputIndex);
			String passengerFirstName = CsvParseUtil.extractNonNullString(csvElements, 9, true, "passenger first name", outputIndex);
				
			// Same rule again for the passenger columns.
			if ((passengerCustomerNumber != null) || !(passengerLastName.isEmpty() && passengerFirstName.isEmpty()))
			{
				DassuPerson person = new DassuPerson();
				
				if (passengerCustomerNumber != null)
				{
					person.customerNumber = passengerCustomerNumber;
				}
				
				if (!passengerLastName.isEmpty())
				{
					person.lastName = passengerLastName;
				}
				
				if (!passengerFirstName.isEmpty())
				{
					person.firstName = passengerFirstName;
				}
				
				flight.passenger = person;
			}
			
		
			String aircraftRegistrationString = CsvParseUtil.extractNonNullString(csvElements, 10, true, "aircraft registration", outputIndex);
			String aircraftTypeString = CsvParseUtil.extractNonNullString(csvElements, 11, true, "aircraft type", outputIndex);
			String aircraftCategoryString = CsvParseUtil.extractNonNullString(csvElements, 12, true, "aircraft category", outputIndex);
			
			// An aircraft object exists only when registration, type or category is non-empty; the
			// empty ones stay unassigned on it.
			if (!(aircraftRegistrationString.isEmpty() && aircraftTypeString.isEmpty() && aircraftCategoryString.isEmpty()))
			{
				DassuAircraft aircraft = new DassuAircraft();
				
				if (!aircraftRegistrationString.isEmpty())
				{
					aircraft.registration = aircraftRegistrationString;
				}
				
				if (!aircraftTypeString.isEmpty())
				{
					aircraft.type = aircraftTypeString;
				}
				
				if (!aircraftCategoryString.isEmpty())
				{
					aircraft.category = aircraftCategoryString;
				}
				
				flight.aircraft = aircraft;
			}
			
		
			String startLocationName = CsvParseUtil.extractNonNullString(csvElements, 13, true, "start location name", outputIndex);
			
			if (!startLocationName.isEmpty())
			{
				// Only the name comes from the file, so the second constructor argument is passed
				// as null.
				flight.startLocation = new DassuAerodrome(startLocationName, null);
			}
					
			String landingLocationName = CsvParseUtil.extractNonNullString(csvElements, 14, true, "landing location name", outputIndex);
			
			if (!landingLocationName.isEmpty())
			{
				flight.landingLocation = new DassuAerodrome(landingLocationName, null);
			}
			
		
			// When parseDate returns null, startTime is left unassigned; the same formatter and
			// "UTC" argument are used for the landing time.
			Date startTimeDate = CsvParseUtil.parseDate(csvElements, 15, false, "UTC", inputDateFormat, "start time", outputIndex);
			
			if (startTimeDate != null)
			{
				flight.startTime = startTimeDate;
			}
			
		
			Date landingTimeDate = CsvParseUtil.parseDate(csvElements, 16, false, "UTC", inputDateFormat, "landing time", outputIndex);
			
			if (landingTimeDate != null)
			{
				flight.landingTime = landingTimeDate;
			}
			
		
			String airborneHoursString = CsvParseUtil.extractNonNullString(csvElements, 17, false, "airborne hours", outputIndex);
			String airborneMinutesString = CsvParseUtil.extractNonNullString(csvElements, 18, false, "airborne minutes", outputIndex);
			
			// The duration is stored as total minutes: hours times 60 plus minutes, with an empty
			// part counting as zero. For example, hours "1" and minutes "30" give 90, and minutes
			// "45" alone gives 45. If both are empty, airborneTotalMinutes is not assigned.
			if (!airborneHoursString.isEmpty() || !airborneMinutesString.isEmpty())
			{
				long airborneTotalMinutes = 0;
				
				try
				{
					if (!airborneHoursString.isEmpty())
					{
						airborneTotalMinutes += 60 * Long.parseLong(airborneHoursString);
					}
					
					if (!airborneMinutesString.isEmpty())
					{
						airborneTotalMinutes += Long.parseLong(airborneMinutesString);
					}
				}
				catch (NumberFormatException e)
				{
					// Raised when either part is not a whole number, for example "1.5"; the Long
					// parser's message is appended after the flight number.
					throw new ParsingException("Airborne hours or minutes cannot be parsed in flight " + Integer.toString(outputIndex + 1) + "." + " " + e.getMessage());
				}
				
				flight.airborneTotalMinutes = new Long(airborneTotalMinutes);
			}
			
		
			Integer count = CsvParseUtil.parseInteger(csvElements, 19, false, "count", outputIndex);
			
			if (count != null)
			{
				flight.count = count;
			}
			
		
			String startMethodString = CsvParseUtil.extractNonNullString(csvElements, 20, true, "start method", outputIndex);
			
			if (!startMethodString.isEmpty())
			{
				flight.startMethod = startMethodString;
			}
			
		
			Integer airtowNumber = CsvParseUtil.parseInteger(csvElements, 21, false, "airtow number", outputIndex);
			
			if (airtowNumber != null)
			{
				flight.airtowNumber = airtowNumber;
			}
			
		
			String airtowDataString = CsvParseUtil.extractNonNullString(csvElements, 22, true, "airtow information", outputIndex);
			
			if (!airtowDataString.isEmpty())
			{
				flight.airtowData = airtowDataString;
			}
			
		
			String flightTypeString = CsvParseUtil.extractNonNullString(csvElements, 23, true, "flight type", outputIndex);
			
			if (!flightTypeString.isEmpty())
			{
				flight.flightType = flightTypeString;
			}
			
		
			Double cash = CsvParseUtil.parseDouble(csvElements, 24, false, "cash", outputIndex);
			
			if (cash != null)
			{
				flight.cash = cash;
			}
			
		
			String isEncashedString = CsvParseUtil.extractNonNullString(csvElements, 25, false, "is encashed information", outputIndex);
			
			if (!isEncashedString.isEmpty())
			{
				// Only the exact lowercase texts true and false are accepted; any other non-empty
				// value, such as TRUE or 1, aborts the read.
				if (isEncashedString.equals("true"))
				{
					flight.isEncashed = new Boolean(true);
				}
				else if (isEncashedString.equals("false"))
				{
					flight.isEncashed = new Boolean(false);
				}
				else
				{
					throw new ParsingException("Is encashed information \"" + isEncashedString + "\" cannot be parsed in flight " + Integer.toString(outputIndex + 1) + ".");
				}
			}
			
		
			String remarkString = CsvParseUtil.extractNonNullString(csvElements, 26, true, "remark", outputIndex);
			
			if (!remarkString.isEmpty())
			{
				flight.remark = remarkString;
			}
		
			// Reached only when every column parsed, so a flight is added whole or not at all, and
			// outputIndex advances in step with the list.
			result.add(flight);
			++outputIndex;
		}
		
		// Holds because each added flight increments outputIndex exactly once; it is only checked
		// when assertions are enabled.
		assert(result.size() == outputIndex);
		
		return result;
	}
}
