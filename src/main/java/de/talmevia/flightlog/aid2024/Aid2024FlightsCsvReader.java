/*
 * Reads a semicolon-separated flight log export into a list of Aid2024Flight objects, one per data
 * row, in file order. readAidFlightsFromCsvFile tokenizes the whole file with CsvReader and passes
 * the rows to readAidFlightsFromCsvElements. That method skips empty rows and recognised title or
 * column header rows among the first two input rows, and requires exactly sixteen fields in each
 * non-empty row. It then fills a flight from fixed column positions, leaving a field null when its
 * column is empty. Minute totals that fail to parse end the read with an exception naming the
 * 1-based flight number.
 */
package de.talmevia.flightlog.aid2024;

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

public class Aid2024FlightsCsvReader
{
  /**
   * Every non-empty row, header rows included, must have exactly this many fields, one for each
   * column 0 to 15.
   */
  public static final int NUMBER_OF_COLUMNS = 16;

  // Fields are separated by ';' (59)
  public static List<Aid2024Flight> readAidFlightsFromCsvFile(String csvPath, String charsetName) throws CsvReader.CsvFormatException, IOException, ParsingException,
      FileFormatException
  {
    // The whole file is read into rows of elements before any flight is built, so a CSV format
    // error surfaces before field parsing starts.
    List<List<CsvReader.CsvElement>> csv = CsvReader.readFile(csvPath, charsetName, 59, true);
    return readAidFlightsFromCsvElements( csv );
  }

  public static List<Aid2024Flight> readAidFlightsFromCsvElements(List<List<CsvReader.CsvElement>> csv) throws CsvReader.CsvFormatException, IOException, ParsingException,
      FileFormatException
  {
    List<Aid2024Flight> result = new ArrayList<>();
    // The pattern expects a day.month.two-digit-year date, a 24-hour time and a zone offset; this
    // formatter is local to the call and shared by every parseDate call below.
    SimpleDateFormat inputDateFormat = new SimpleDateFormat( "dd.MM.yy HH:mm Z" );
    // inputIndex counts every row, empty ones included, and starts at -1 so the first row gets 0
    // after its increment. outputIndex counts flights already added; plus one, it names the
    // current flight in error messages.
    int inputIndex = -1;
    int nonEmptyInputIndex = -1;
    int outputIndex = 0;
    for ( List<CsvReader.CsvElement> csvLine : csv )
    {
      inputIndex++;
      if ( csvLine.isEmpty() )
      {
        continue;
      }
      nonEmptyInputIndex++;
      CsvReader.CsvElement[] csvElements = csvLine.toArray( new CsvReader.CsvElement[csvLine.size()] );
      // The field count is checked before the header test, so a header row with a different count
      // is rejected, not skipped. The message uses the number the flight would get, for example 1
      // while no flight has been added yet.
      if ( csvElements.length != NUMBER_OF_COLUMNS )
      {
        throw new FileFormatException( "Wrong number of csv fields in flight " + Integer.toString( outputIndex + 1 ) + "." );
      }
      // Only rows at input positions 0 and 1 can be skipped as headers; since empty rows also
      // advance inputIndex, a blank first line leaves only position 1. A row is skipped as a title
      // row (first field equal to the title word or starting with it plus an underscore, the other
      // fifteen empty) or as the exact column header row, with isString false in every field; any
      // other row here is parsed as a flight.
      if ( inputIndex <= 1 )
      {
        if ( ( !csvElements[0].isString && ( csvElements[0].value.equals( "Flugbuch" ) || csvElements[0].value.startsWith( "Flugbuch_" ) )
               && !csvElements[1].isString && csvElements[1].value.isEmpty()
               && !csvElements[2].isString && csvElements[2].value.isEmpty()
               && !csvElements[3].isString && csvElements[3].value.isEmpty()
               && !csvElements[4].isString && csvElements[4].value.isEmpty()
               && !csvElements[5].isString && csvElements[5].value.isEmpty()
               && !csvElements[6].isString && csvElements[6].value.isEmpty()
               && !csvElements[7].isString && csvElements[7].value.isEmpty()
               && !csvElements[8].isString && csvElements[8].value.isEmpty()
               && !csvElements[9].isString && csvElements[9].value.isEmpty()
               && !csvElements[10].isString && csvElements[10].value.isEmpty()
               && !csvElements[11].isString && csvElements[11].value.isEmpty()
               && !csvElements[12].isString && csvElements[12].value.isEmpty()
               && !csvElements[13].isString && csvElements[13].value.isEmpty()
               && !csvElements[14].isString && csvElements[14].value.isEmpty()
               && !csvElements[15].isString && csvElements[15].value.isEmpty() )
            || ( !csvElements[0].isString && csvElements[0].value.equals( "Datum" )
                 && !csvElements[1].isString && csvElements[1].value.equals( "LFZ Typ" )
                 && !csvElements[2].isString && ( csvElements[2].value.equals( "Kennzeichen" ) || csvElements[2].value.equals( "Callsign" ) )
                 && !csvElements[3].isString && csvElements[3].value.equals( "von" )
                 && !csvElements[4].isString && csvElements[4].value.equals( "nach" )
                 && !csvElements[5].isString && csvElements[5].value.equals( "Start" )
                 && !csvElements[6].isString && csvElements[6].value.equals( "Landung" )
                 && !csvElements[7].isString && csvElements[7].value.equals( "BlockOff" )
                 && !csvElements[8].isString && csvElements[8].value.equals( "BlockOn" )
                 && !csvElements[9].isString && csvElements[9].value.equals( "Landungen" )
                 && !csvElements[10].isString && csvElements[10].value.equals( "Flugstunden" )
                 && !csvElements[11].isString && csvElements[11].value.equals( "Blockzeit" )
                 && !csvElements[12].isString && csvElements[12].value.equals( "Preiskategorie" )
                 && !csvElements[13].isString && ( csvElements[13].value.equals( "Sch\u00fcler" ) || csvElements[13].value.equals( "Sch\u00fcler/Pilot" ) )
                 && !csvElements[14].isString && csvElements[14].value.equals( "Bemerkung" )
                 && !csvElements[15].isString && csvElements[15].value.equals( "Track" ) ) )
        {
          continue;
        }
      }
      Aid2024Flight flight = new Aid2024Flight();
      // Column 2 holds the registration and column 1 the type; both come back as non-null strings,
      // with empty meaning absent.
      String aircraftRegistrationString = CsvParseUtil.extractNonNullString(csvElements, 2, null, "aircraft registration", outputIndex);
      String aircraftTypeString = CsvParseUtil.extractNonNullString(csvElements, 1, null, "aircraft type", outputIndex);
      // An aircraft is created when either field is present, so a row with only a type yields an
      // aircraft with a null registration.
      if (!aircraftRegistrationString.isEmpty() || !aircraftTypeString.isEmpty())
      {
        Aid2024Aircraft aircraft = new Aid2024Aircraft();
        if (!aircraftRegistrationString.isEmpty())
        {
          aircraft.registration = aircraftRegistrationString;
        }
        if (!aircraftTypeString.isEmpty())
        {
          aircraft.type = aircraftTypeString;
        }
        flight.aircraft = aircraft;
      }
      // Columns 3 and 4 name the start and landing aerodromes; an empty name leaves that location
      // null.
      String startLocationName = CsvParseUtil.extractNonNullString(csvElements, 3, null, "start location name", outputIndex);
      if ( !startLocationName.isEmpty() )
      {
        flight.startLocation = new Aid2024Aerodrome( startLocationName );
      }
      String landingLocationName = CsvParseUtil.extractNonNullString(csvElements, 4, null, "landing location name", outputIndex);
      if ( !landingLocationName.isEmpty() )
      {
        flight.landingLocation = new Aid2024Aerodrome( landingLocationName );
      }
      // Each time is parsed by passing column 0 together with its own time column (5 to 8), the
      // zone name "UTC" and the shared format; a null result leaves the flight field null.
      Date startTime = CsvParseUtil.parseDate(csvElements, 0, 5, null, null, "UTC", inputDateFormat, "start time", outputIndex);
      if ( startTime != null )
      {
        flight.startTime = startTime;
      }
      Date landingTime = CsvParseUtil.parseDate(csvElements, 0, 6, null, null, "UTC", inputDateFormat, "landing time", outputIndex);
      if ( landingTime != null )
      {
        flight.landingTime = landingTime;
      }
      Date offBlockTime = CsvParseUtil.parseDate(csvElements, 0, 7, null, null, "UTC", inputDateFormat, "off block time", outputIndex);
      if ( offBlockTime != null )
      {
        flight.offBlockTime = offBlockTime;
      }
      Date onBlockTime = CsvParseUtil.parseDate(csvElements, 0, 8, null, null, "UTC", inputDateFormat, "on block time", outputIndex);
      if ( onBlockTime != null )
      {
        flight.onBlockTime = onBlockTime;
      }
      // Column 9 holds the landing count; a null parse result leaves landings null.
      Integer parsedInteger = CsvParseUtil.parseInteger(csvElements, 9, null, "landings", outputIndex);
      if ( parsedInteger != null )
      {
        flight.landings = parsedInteger;
      }
      // Column 10 holds airborne hours and minutes, turned into a single total of minutes by
      // Util.parseTotalMinutes.
      String hoursMinutesString = CsvParseUtil.extractNonNullString(csvElements, 10, null, "airborne hours and minutes", outputIndex);
      if ( !hoursMinutesString.isEmpty() )
      {
        Long parsedLong;
        try
        {
          parsedLong = Util.parseTotalMinutes( hoursMinutesString );
        }
        catch ( ParsingException e )
        {
          // The underlying parse error is replaced by one naming the 1-based flight number, for
          // example flight 3 when two flights were already added; the original message is dropped.
          throw new ParsingException( "Airborne hours and minutes cannot be parsed in flight " + Integer.toString( outputIndex + 1 ) + "." );
        }
        flight.airborneTotalMinutes = parsedLong;
      }
      // Column 11, the block time, goes through the same parsing and error handling.
      hoursMinutesString = CsvParseUtil.extractNonNullString(csvElements, 11, null, "block hours and minutes", outputIndex);
      if ( !hoursMinutesString.isEmpty() )
      {
        Long parsedLong;
        try
        {
          parsedLong = Util.parseTotalMinutes( hoursMinutesString );
        }
        catch ( ParsingException e )
        {
          throw new ParsingException( "Block hours and minutes cannot be parsed in flight " + Integer.toString( outputIndex + 1 ) + "." );
        }
        flight.blockTotalMinutes = parsedLong;
      }
      // The price category is kept as raw text; the converter later uses it as a lookup key.
      String priceCategoryString = CsvParseUtil.extractNonNullString(csvElements, 12, null, "price category", outputIndex);
      if ( !priceCategoryString.isEmpty() )
      {
        flight.priceCategory = priceCategoryString;
      }
      // A non-empty column 13 gives the flight a student, whom the converter seats first with the
      // owner as instructor; the name stays whole here and is split only during conversion.
      String studentName = CsvParseUtil.extractNonNullString(csvElements, 13, null, "student name", outputIndex);
      if ( !studentName.isEmpty() )
      {
        flight.student = new Aid2024Person( studentName );
      }
      String remarkString = CsvParseUtil.extractNonNullString(csvElements, 14, null, "remark", outputIndex);
      if (!remarkString.isEmpty())
      {
        flight.remark = remarkString;
      }
      // Column 15 is stored as raw text without further checks.
      String trackString = CsvParseUtil.extractNonNullString(csvElements, 15, null, "track", outputIndex);
      if (!trackString.isEmpty())
      {
        flight.track = trackString;
      }
      result.add( flight );
      // outputIndex advances only after a flight is added, so skipped header rows and empty rows
      // never shift flight numbers.
      outputIndex++;
    }
    // Holds because each added flight advances outputIndex exactly once; checked only when
    // assertions are enabled.
    assert result.size() == outputIndex;
    return result;
  }
}
