/*
 * Builds a GenericAircraft from a source aircraft. The registration is copied unchanged, while the
 * type, category and engines each come from a lookup keyed by the source type. Category and
 * engines share one pattern: the map holds wrapped values, and when the lookup returns no wrapper
 * the caller's default is used instead.
 */
package de.talmevia.flightlog.aid20250310;

import de.talmevia.flightlog.generic.GenericAircraft;
import de.talmevia.util.ObjectWrapper;
import de.talmevia.util.mapping.MappingUtil;

import java.util.Map;

class Aid20250310AircraftConverter {
    private static String getCategoryMapping(String type, Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping, String aircraftCategory) {
        // A null wrapper means the lookup gave nothing, so the caller's aircraftCategory is used.
        // A wrapper that is found but holds null still wins, so the map can set a type's category
        // to null explicitly.
        ObjectWrapper<String> resultCategoryWrapper = MappingUtil.getMapping(type, aircraftTypeToCategoryMapping, null, true);
        if (resultCategoryWrapper == null) {
            return aircraftCategory;
        }
        else {
            return resultCategoryWrapper.getObject();
        }
    }

    private static String getEnginesMapping(String type, Map<String, ObjectWrapper<String>> aircraftTypeToEnginesMapping, String aircraftEngines) {
        // Same pattern as the category lookup, with aircraftEngines as the fallback.
        ObjectWrapper<String> resultEnginesWrapper = MappingUtil.getMapping(type, aircraftTypeToEnginesMapping, null, true);
        if (resultEnginesWrapper == null) {
            return aircraftEngines;
        }
        else {
            return resultEnginesWrapper.getObject();
        }
    }

    static GenericAircraft convert(Aid20250310Aircraft aidAircraft, Map<String, String> aircraftTypeMapping, String nullAircraftTypeMapping,
            Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping, String aircraftCategory,
            Map<String, ObjectWrapper<String>> aircraftTypeToEnginesMapping, String aircraftEngines) {
        return new GenericAircraft(aidAircraft.registration,
                MappingUtil.getMapping(aidAircraft.type, aircraftTypeMapping, null, true, nullAircraftTypeMapping),
                getCategoryMapping(aidAircraft.type, aircraftTypeToCategoryMapping, aircraftCategory),
                getEnginesMapping(aidAircraft.type, aircraftTypeToEnginesMapping, aircraftEngines), null);
    }
}
