/*
 * Converts one parsed CSV flight into a GenericFlight, taking the flight log owner, default values
 * and lookup tables from a ConversionArguments bundle. convert copies times and totals, delegates
 * aircraft, aerodromes and student to the sibling converters, and seats the owner according to
 * whether a student is present. It derives start method and flight type through a chain of lookups
 * and builds the remark last, from the optional price category and the flight's own remark. No
 * state is kept between calls; every input comes from the two arguments.
 */
package de.talmevia.flightlog.aid2024;

import de.talmevia.flightlog.generic.GenericCrewFunction;
import de.talmevia.flightlog.generic.GenericFlight;
import de.talmevia.flightlog.generic.GenericPerson;
import de.talmevia.flightlog.util.Util;
import de.talmevia.util.ObjectWrapper;
import de.talmevia.util.comparable.ComparableArray;
import de.talmevia.util.mapping.MappingUtil;

import java.util.Date;
import java.util.Map;

public class Aid2024FlightConverter
{
  /**
   * Separator handed to Util.combineRemarks whenever price category and remark are joined; the
   * false flag below is passed with it as that method's last argument.
   */
  private static final String REMARK_END_MARK = ";";
  private static final boolean SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK = false;

  /**
   * Bundles every setting convert reads, so one instance can serve every flight of a file. The
   * no-argument constructor leaves all references null and the flag false for assignment field by
   * field.
   */
  public static class ConversionArguments
  {
    public GenericPerson flightLogOwner;
    public Map<String, String> aircraftTypeMapping;
    public String nullAircraftTypeMapping;
    public Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping;
    public String aircraftCategory;
    public Map<String, ObjectWrapper<String>> aircraftTypeToEnginesMapping;
    public String aircraftEngines;
    public Map<String, String> aerodromeNameMapping;
    public String nullAerodromeNameMapping;
    public Map<ComparableArray<String>, String[]> aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping;
    public Map<String, ObjectWrapper<String>> aircraftTypeToStartMethodMapping;
    public Map<String, ObjectWrapper<String>> priceCategoryToStartMethodMapping;
    public String startMethod;
    public String flightRule;
    public Map<String, ObjectWrapper<String>> priceCategoryToFlightTypeMapping;
    public String flightType;
    public boolean shallPriceCategoryBeIncluded;

    public ConversionArguments()
    {
    }

    /**
     * Constructor with all arguments
     */
    public ConversionArguments(
        GenericPerson flightLogOwner,
        Map<String, String> aircraftTypeMapping, String nullAircraftTypeMapping,
        Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping, String aircraftCategory,
        Map<String, ObjectWrapper<String>> aircraftTypeToEnginesMapping, String aircraftEngines,
        Map<String, String> aerodromeNameMapping, String nullAerodromeNameMapping,
        Map<ComparableArray<String>, String[]> aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping,
        Map<String, ObjectWrapper<String>> aircraftTypeToStartMethodMapping,
        Map<String, ObjectWrapper<String>> priceCategoryToStartMethodMapping,
        String startMethod,
        String flightRule,
        Map<String, ObjectWrapper<String>> priceCategoryToFlightTypeMapping,
        String flightType,
        boolean shallPriceCategoryBeIncluded)
    {
      this.flightLogOwner = flightLogOwner;
      this.aircraftTypeMapping = aircraftTypeMapping;
      this.nullAircraftTypeMapping = nullAircraftTypeMapping;
      this.aircraftTypeToCategoryMapping = aircraftTypeToCategoryMapping;
      this.aircraftCategory = aircraftCategory;
      this.aircraftTypeToEnginesMapping = aircraftTypeToEnginesMapping;
      this.aircraftEngines = aircraftEngines;
      this.aerodromeNameMapping = aerodromeNameMapping;
      this.nullAerodromeNameMapping = nullAerodromeNameMapping;
      this.aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping = aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping;
      this.aircraftTypeToStartMethodMapping = aircraftTypeToStartMethodMapping;
      this.priceCategoryToStartMethodMapping = priceCategoryToStartMethodMapping;
      this.startMethod = startMethod;
      this.flightRule = flightRule;
      this.priceCategoryToFlightTypeMapping = priceCategoryToFlightTypeMapping;
      this.flightType = flightType;
      this.shallPriceCategoryBeIncluded = shallPriceCategoryBeIncluded;
    }
  }

  /**
   * @return An array of size 2, with the first entry being the new start
   *         method string and the second entry the new flight type string.
   * @throws IndexOutOfBoundsException
   *                                  a mapping found in aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping has less than two elements
   */
  private static String[] getStartMethodAndFlightTypeMapping(String aircraftType, String priceCategory,
      Map<ComparableArray<String>, String[]> aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping,
      Map<String, ObjectWrapper<String>> aircraftTypeToStartMethodMapping, Map<String, ObjectWrapper<String>> priceCategoryToStartMethodMapping,
      String startMethod,
      Map<String, ObjectWrapper<String>> priceCategoryToFlightTypeMapping, String flightType)
  {
    // The combined key is the pair of aircraft type and price category, in that order; either
    // entry may be null, for example when the flight has no aircraft or no price category.
    ComparableArray<String> keyArray = new ComparableArray<>( new String[] { aircraftType, priceCategory } );
    String[] combinedMappingResult = MappingUtil.getMapping( keyArray, aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping, null, false );
    if ( combinedMappingResult == null )
    {
      // Without a combined hit, the start method comes from the first source that has an entry:
      // the aircraft type table, then the price category table, then the startMethod default.
      // Example: with type A and category P both listed, A's value wins.
      ObjectWrapper<String> startMethodWrapper = MappingUtil.getMapping( aircraftType, aircraftTypeToStartMethodMapping, null, true );
      if ( startMethodWrapper == null )
      {
        startMethodWrapper = MappingUtil.getMapping( priceCategory, priceCategoryToStartMethodMapping, null, true );
      }
      String startMethodResult;
      // A null wrapper means neither table had an entry; a wrapper holding null is a real mapping
      // and yields a null start method instead of the default.
      if ( startMethodWrapper == null )
      {
        startMethodResult = startMethod;
      }
      else
      {
        startMethodResult = startMethodWrapper.getObject();
      }
      // The flight type is looked up apart from the start method, by price category only, with a
      // wrapper of the flightType default passed as the default argument.
      String flightTypeResult = MappingUtil.getMapping( priceCategory, priceCategoryToFlightTypeMapping, new ObjectWrapper<>( flightType ), true ).getObject();
      return new String[] { startMethodResult, flightTypeResult };
    }
    // A combined hit supplies both values at once and no single-key table is consulted; only its
    // first two entries are copied into a fresh array, so extra entries are ignored and the mapped
    // array itself is not handed out.
    return new String[] { combinedMappingResult[0], combinedMappingResult[1] };
  }

  /**
   * @return new Object[] { GenericFlight convertedFlight, Object warning }, where warning is always null.
   */
  public static Object[] convert(Aid2024Flight aidFlight, ConversionArguments conversion)
  {
    GenericFlight result = new GenericFlight();
    String warning = null;
    // Without an aircraft the generic aircraft stays unset, and the start method lookup below
    // receives a null type.
    if ( aidFlight.aircraft != null )
    {
      result.aircraft = Aid2024AircraftConverter.convert(aidFlight.aircraft, conversion.aircraftTypeMapping, conversion.nullAircraftTypeMapping,
                                                    conversion.aircraftTypeToCategoryMapping, conversion.aircraftCategory,
                                                    conversion.aircraftTypeToEnginesMapping, conversion.aircraftEngines);
    }
    // No student means the owner flew alone, as PIC on the first seat. With a student, the student
    // takes the first seat as DUAL and the owner moves to the second seat as INSTRUCTOR.
    if ( aidFlight.student == null )
    {
      result.personOn1stSeat = conversion.flightLogOwner;
      result.crewFunctionOn1stSeat = GenericCrewFunction.PIC.description;
    }
    else
    {
      result.personOn1stSeat = Aid2024PersonConverter.convert(aidFlight.student);
      result.crewFunctionOn1stSeat = GenericCrewFunction.DUAL.description;
      result.personOn2ndSeat = conversion.flightLogOwner;
      result.crewFunctionOn2ndSeat = GenericCrewFunction.INSTRUCTOR.description;
    }
    if ( aidFlight.startLocation != null )
    {
      result.startLocation = Aid2024AerodromeConverter.convert(aidFlight.startLocation, conversion.aerodromeNameMapping, conversion.nullAerodromeNameMapping);
    }
    if ( aidFlight.landingLocation != null )
    {
      result.landingLocation = Aid2024AerodromeConverter.convert(aidFlight.landingLocation, conversion.aerodromeNameMapping, conversion.nullAerodromeNameMapping);
    }
    if ( aidFlight.startTime != null )
    {
      // Dates are cloned so the generic flight does not share mutable Date objects with the
      // source; later changes to either one leave the other untouched.
      result.startTime = (Date) aidFlight.startTime.clone();
    }
    if ( aidFlight.landingTime != null )
    {
      result.landingTime = (Date) aidFlight.landingTime.clone();
    }
    // Minute totals are boxed immutable values, so they are assigned directly, null included.
    result.airborneTotalMinutes = aidFlight.airborneTotalMinutes;
    if ( aidFlight.offBlockTime != null )
    {
      result.offBlockTime = (Date) aidFlight.offBlockTime.clone();
    }
    if ( aidFlight.onBlockTime != null )
    {
      result.onBlockTime = (Date) aidFlight.onBlockTime.clone();
    }
    result.blockTotalMinutes = aidFlight.blockTotalMinutes;
    // The landing count becomes the generic count unchanged, null included.
    result.count = aidFlight.landings;
    // The aircraft type is read from the raw CSV aircraft, not the mapped generic one, so these
    // tables are keyed by the type text from the file.
    String[] resultStartMethodAndFlightType = getStartMethodAndFlightTypeMapping( aidFlight.aircraft == null ? null : aidFlight.aircraft.type,
                                                                                  aidFlight.priceCategory,
                                                                                  conversion.aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping,
                                                                                  conversion.aircraftTypeToStartMethodMapping,
                                                                                  conversion.priceCategoryToStartMethodMapping, conversion.startMethod,
                                                                                  conversion.priceCategoryToFlightTypeMapping, conversion.flightType );
    result.startMethod = resultStartMethodAndFlightType[0];
    result.flightType = resultStartMethodAndFlightType[1];
    // The flight rule is not looked up; every converted flight gets the same configured value.
    result.flightRule = conversion.flightRule;
    // The price category enters the remark only when requested and present; it is combined with
    // whatever result.remark holds at this point.
    if (conversion.shallPriceCategoryBeIncluded && aidFlight.priceCategory != null)
    {
      result.remark = Util.combineRemarks( result.remark, aidFlight.priceCategory, REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK );
    }
    // The flight's own remark is passed first and the text built so far second, so the remark
    // comes ahead of any price category. Example: remark R with category P gives combineRemarks(R,
    // combineRemarks(result.remark, P, ...), ...).
    if ( aidFlight.remark != null )
    {
      result.remark = Util.combineRemarks( aidFlight.remark, result.remark, REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK );
    }
    return new Object[] { result, warning };
  }
}
