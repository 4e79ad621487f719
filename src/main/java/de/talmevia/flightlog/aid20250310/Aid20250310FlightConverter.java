/*
 * Converts one source flight into a GenericFlight and returns it with a warning slot in a
 * two-element array. convert passes the aircraft, crew and aerodromes to the sibling converters
 * and copies the times and counts. It then picks the start method and flight type through
 * getStartMethodAndFlightTypeMapping and builds the remark last. All lookup tables and defaults
 * arrive together in one ConversionArguments object, which the converter only reads.
 */
package de.talmevia.flightlog.aid20250310;

import de.talmevia.flightlog.generic.GenericCrewFunction;
import de.talmevia.flightlog.generic.GenericFlight;
import de.talmevia.flightlog.generic.GenericPerson;
import de.talmevia.flightlog.util.Util;
import de.talmevia.util.ObjectWrapper;
import de.talmevia.util.comparable.ComparableArray;
import de.talmevia.util.mapping.MappingUtil;

import java.util.Date;
import java.util.Map;

public class Aid20250310FlightConverter {
    /**
     * Separator passed to Util.combineRemarks when the price category and the source remark are
     * joined.
     */
    private static final String REMARK_END_MARK = ";";
    private static final boolean SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK = false;

    /**
     * Bundle of lookup maps and fallback values for convert. The fields are public, so callers may
     * fill them one by one after the no-argument constructor. Each String-keyed map with
     * ObjectWrapper values pairs with a plain String default field.
     */
    public static class ConversionArguments {
        public GenericPerson flightLogOwner;
        public Map<String, String[]> personNameToLastNameFirstNameMapping;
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

        public ConversionArguments() {

        }

        /**
         * Takes every field in declaration order and stores the references as given, so the maps
         * stay shared with the caller.
         */
        public ConversionArguments(GenericPerson flightLogOwner, Map<String, String[]> personNameToLastNameFirstNameMapping, Map<String, String> aircraftTypeMapping,
                String nullAircraftTypeMapping, Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping, String aircraftCategory,
                Map<String, ObjectWrapper<String>> aircraftTypeToEnginesMapping, String aircraftEngines, Map<String, String> aerodromeNameMapping,
                String nullAerodromeNameMapping, Map<ComparableArray<String>, String[]> aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping,
                Map<String, ObjectWrapper<String>> aircraftTypeToStartMethodMapping, Map<String, ObjectWrapper<String>> priceCategoryToStartMethodMapping, String startMethod,
                String flightRule, Map<String, ObjectWrapper<String>> priceCategoryToFlightTypeMapping, String flightType, boolean shallPriceCategoryBeIncluded) {
            this.flightLogOwner = flightLogOwner;
            this.personNameToLastNameFirstNameMapping = personNameToLastNameFirstNameMapping;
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
     * Returns a new two-element array holding the start method, then the flight type. The combined
     * map keyed by aircraft type and price category is tried first and decides both values at
     * once. Only when it yields null are the two values looked up separately.
     */
    private static String[] getStartMethodAndFlightTypeMapping(String aircraftType, String priceCategory, Map<ComparableArray<String>, String[]> aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping,
            Map<String, ObjectWrapper<String>> aircraftTypeToStartMethodMapping, Map<String, ObjectWrapper<String>> priceCategoryToStartMethodMapping, String startMethod,
            Map<String, ObjectWrapper<String>> priceCategoryToFlightTypeMapping, String flightType) {
        // Either key element may be null, for example when the flight has no aircraft or no price
        // category.
        ComparableArray<String> keyArray = new ComparableArray<String>(new String[] { aircraftType, priceCategory });
        String[] combinedMappingResult = MappingUtil.getMapping(keyArray, aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping, null, false);
        if (combinedMappingResult == null) {
            // The aircraft type is tried before the price category, so a type mapped to A and a
            // price category mapped to B give A. startMethod is used only when neither lookup
            // returns a wrapper.
            ObjectWrapper<String> startMethodWrapper = MappingUtil.getMapping(aircraftType, aircraftTypeToStartMethodMapping, null, true);
            if (startMethodWrapper == null) {
                startMethodWrapper = MappingUtil.getMapping(priceCategory, priceCategoryToStartMethodMapping, null, true);
            }
            String startMethodResult;
            if (startMethodWrapper == null) {
                startMethodResult = startMethod;
            }
            else {
                startMethodResult = startMethodWrapper.getObject();
            }
            // Unlike the start method lookups, the wrapped flightType is passed where those pass
            // null, and the result is unwrapped with no null check.
            String flightTypeResult = MappingUtil.getMapping(priceCategory, priceCategoryToFlightTypeMapping, new ObjectWrapper<String>(flightType), true).getObject();
            return new String[] { startMethodResult, flightTypeResult };
        }
        else {
            // Both values are copied into a fresh array, so callers never hold the map's own
            // array. Each mapped value must have at least two elements.
            return new String[] { combinedMappingResult[0], combinedMappingResult[1] };
        }
    }

    /**
     * Fills the GenericFlight field by field from the source and skips each nested object that is
     * null, so the matching result field keeps its initial value. Element 0 of the returned array
     * is the flight and element 1 is the warning.
     */
    public static Object[] convert(Aid20250310Flight aidFlight, ConversionArguments conversion) {
        GenericFlight result = new GenericFlight();
        String warning = null;
        if (aidFlight.aircraft != null) {
            result.aircraft = Aid20250310AircraftConverter.convert(aidFlight.aircraft, conversion.aircraftTypeMapping, conversion.nullAircraftTypeMapping, conversion.aircraftTypeToCategoryMapping,
                    conversion.aircraftCategory, conversion.aircraftTypeToEnginesMapping, conversion.aircraftEngines);
        }
        // With one crew member, that person takes seat 1 as PIC whichever source slot held them.
        // With both, crew1 is DUAL on seat 1 and crew2 is INSTRUCTOR on seat 2. With none, both
        // seats stay unset.
        if (aidFlight.crew1 == null) {
            if (aidFlight.crew2 == null) {
            }
            else {
                result.personOn1stSeat = Aid20250310PersonConverter.convert(aidFlight.crew2, conversion.personNameToLastNameFirstNameMapping);
                result.crewFunctionOn1stSeat = GenericCrewFunction.PIC.description;
            }
        }
        else {
            if (aidFlight.crew2 == null) {
                result.personOn1stSeat = Aid20250310PersonConverter.convert(aidFlight.crew1, conversion.personNameToLastNameFirstNameMapping);
                result.crewFunctionOn1stSeat = GenericCrewFunction.PIC.description;
            }
            else {
                result.personOn1stSeat = Aid20250310PersonConverter.convert(aidFlight.crew1, conversion.personNameToLastNameFirstNameMapping);
                result.crewFunctionOn1stSeat = GenericCrewFunction.DUAL.description;
                result.personOn2ndSeat = Aid20250310PersonConverter.convert(aidFlight.crew2, conversion.personNameToLastNameFirstNameMapping);
                result.crewFunctionOn2ndSeat = GenericCrewFunction.INSTRUCTOR.description;
            }
        }
        if (aidFlight.startLocation != null) {
            result.startLocation = Aid20250310AerodromeConverter.convert(aidFlight.startLocation, conversion.aerodromeNameMapping, conversion.nullAerodromeNameMapping);
        }
        if (aidFlight.landingLocation != null) {
            result.landingLocation = Aid20250310AerodromeConverter.convert(aidFlight.landingLocation, conversion.aerodromeNameMapping, conversion.nullAerodromeNameMapping);
        }
        // Dates are mutable, so each one is cloned to keep the result from sharing Date objects
        // with the source flight.
        if (aidFlight.startTime != null) {
            result.startTime = (Date) aidFlight.startTime.clone();
        }
        if (aidFlight.landingTime != null) {
            result.landingTime = (Date) aidFlight.landingTime.clone();
        }
        // The minute totals are copied as given, not recomputed from the times.
        result.airborneTotalMinutes = aidFlight.airborneTotalMinutes;
        if (aidFlight.offBlockTime != null) {
            result.offBlockTime = (Date) aidFlight.offBlockTime.clone();
        }
        if (aidFlight.onBlockTime != null) {
            result.onBlockTime = (Date) aidFlight.onBlockTime.clone();
        }
        result.blockTotalMinutes = aidFlight.blockTotalMinutes;
        result.count = aidFlight.landings;
        // The aircraft type is null when the flight has no aircraft, and the lookups still run
        // with that null.
        String[] resultStartMethodAndFlightType = getStartMethodAndFlightTypeMapping(aidFlight.aircraft == null ? null : aidFlight.aircraft.type, aidFlight.priceCategory,
                conversion.aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping, conversion.aircraftTypeToStartMethodMapping, conversion.priceCategoryToStartMethodMapping,
                conversion.startMethod, conversion.priceCategoryToFlightTypeMapping, conversion.flightType);
        result.startMethod = resultStartMethodAndFlightType[0];
        result.flightType = resultStartMethodAndFlightType[1];
        result.flightRule = conversion.flightRule;
        // Remarks are built in two steps. First the price category is combined onto whatever
        // remark the result already holds. Then the source remark is passed as the first argument,
        // with that text as the second, joined with REMARK_END_MARK.
        if (conversion.shallPriceCategoryBeIncluded && aidFlight.priceCategory != null) {
            result.remark = Util.combineRemarks(result.remark, aidFlight.priceCategory, REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
        }
        if (aidFlight.remark != null) {
            result.remark = Util.combineRemarks(aidFlight.remark, result.remark, REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
        }
        return new Object[] { result, warning };
    }
}
