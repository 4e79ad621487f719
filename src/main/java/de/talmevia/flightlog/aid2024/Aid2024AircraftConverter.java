/*
 * Turns a CSV aircraft into a GenericAircraft. The registration is copied as is. The raw type is
 * looked up in three independent tables: one for the generic type text, one for the category and
 * one for the engines. The type lookup goes through MappingUtil with its own fallback string,
 * while category and engines each fall back to a configured default when the type has no entry;
 * the last constructor argument is always null.
 */
package de.talmevia.flightlog.aid2024;

import de.talmevia.flightlog.generic.GenericAircraft;
import de.talmevia.util.ObjectWrapper;
import de.talmevia.util.mapping.MappingUtil;

import java.util.Map;

class Aid2024AircraftConverter
{
  /**
   * @return the mapped category, or aircraftCategory if the type has no mapping
   */
  private static String getCategoryMapping(String type, Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping, String aircraftCategory)
  {
    // A null wrapper means the table has no entry for the type. A wrapper holding null is a real
    // entry, so a type mapped to null yields a null category rather than aircraftCategory.
    // Example: an unlisted type X gives aircraftCategory, and X listed with a wrapped null gives
    // null.
    ObjectWrapper<String> resultCategoryWrapper = MappingUtil.getMapping( type, aircraftTypeToCategoryMapping, null, true );
    if ( resultCategoryWrapper == null )
    {
      return aircraftCategory;
    }
    return resultCategoryWrapper.getObject();
  }

  /**
   * @return the mapped engines, or aircraftEngines if the type has no mapping
   */
  private static String getEnginesMapping(String type, Map<String, ObjectWrapper<String>> aircraftTypeToEnginesMapping, String aircraftEngines)
  {
    // Same rule as for the category: only a missing entry selects the aircraftEngines default,
    // while an entry wrapping null yields null.
    ObjectWrapper<String> resultEnginesWrapper = MappingUtil.getMapping( type, aircraftTypeToEnginesMapping, null, true );
    if ( resultEnginesWrapper == null )
    {
      return aircraftEngines;
    }
    return resultEnginesWrapper.getObject();
  }

  static GenericAircraft convert(Aid2024Aircraft aidAircraft,
                                 Map<String, String> aircraftTypeMapping,
                                 String nullAircraftTypeMapping,
                                 Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping,
                                 String aircraftCategory,
                                 Map<String, ObjectWrapper<String>> aircraftTypeToEnginesMapping,
                                 String aircraftEngines)
  {
    // All three lookups use the original CSV type, not the mapped generic type, so the category
    // and engine tables are keyed by the text as it appears in the file.
    return new GenericAircraft(aidAircraft.registration,
                               MappingUtil.getMapping(aidAircraft.type, aircraftTypeMapping,
                                          null, true, nullAircraftTypeMapping),
                               getCategoryMapping( aidAircraft.type, aircraftTypeToCategoryMapping, aircraftCategory ),
                               getEnginesMapping( aidAircraft.type, aircraftTypeToEnginesMapping, aircraftEngines ),
                               null);
  }
}
