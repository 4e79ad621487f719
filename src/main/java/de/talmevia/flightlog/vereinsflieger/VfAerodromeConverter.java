/*
 * Turns a VfAerodrome into a GenericAerodrome by looking up its name in a name mapping.
 */
package de.talmevia.flightlog.vereinsflieger;

import de.talmevia.flightlog.generic.GenericAerodrome;
import de.talmevia.util.mapping.MappingUtil;

import java.util.Map;

class VfAerodromeConverter {

	static GenericAerodrome convert(VfAerodrome vfAerodrome,
			Map<String, String> aerodromeNameMapping, String nullAerodromeNameMapping) {
		// The lookup receives the raw name, the mapping, null, true and nullAerodromeNameMapping.
		// The second GenericAerodrome argument is always null.
		return new GenericAerodrome(MappingUtil.getMapping(vfAerodrome.name, aerodromeNameMapping, null, true,
				nullAerodromeNameMapping), null);
	}
}
