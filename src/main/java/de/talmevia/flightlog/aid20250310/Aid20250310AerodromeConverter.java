/*
 * Turns a source aerodrome into a GenericAerodrome whose name comes from a MappingUtil lookup over
 * aerodromeNameMapping, with nullAerodromeNameMapping as the final lookup argument.
 */
package de.talmevia.flightlog.aid20250310;

import de.talmevia.flightlog.generic.GenericAerodrome;
import de.talmevia.util.mapping.MappingUtil;

import java.util.Map;

class Aid20250310AerodromeConverter {
    static GenericAerodrome convert(Aid20250310Aerodrome aidAerodrome, Map<String, String> aerodromeNameMapping, String nullAerodromeNameMapping) {
        return new GenericAerodrome(MappingUtil.getMapping(aidAerodrome.name, aerodromeNameMapping, null, true, nullAerodromeNameMapping), null);
    }
}
