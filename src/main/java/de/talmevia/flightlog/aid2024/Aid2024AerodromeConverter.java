/*
 * Turns a CSV aerodrome into a generic one by passing its raw name, the name table and the
 * fallback string to MappingUtil.getMapping; the second GenericAerodrome argument is always null.
 */
package de.talmevia.flightlog.aid2024;

import de.talmevia.flightlog.generic.GenericAerodrome;
import de.talmevia.util.mapping.MappingUtil;

import java.util.Map;

class Aid2024AerodromeConverter
{
  static GenericAerodrome convert(Aid2024Aerodrome aidAerodrome,
                                  Map<String, String> aerodromeNameMapping,
                                  String nullAerodromeNameMapping)
  {
    return new GenericAerodrome(MappingUtil.getMapping(aidAerodrome.name,
                                           aerodromeNameMapping, null, true,
                                           nullAerodromeNameMapping),
                                null);
  }
}
