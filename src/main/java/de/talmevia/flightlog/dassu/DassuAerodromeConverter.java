package de.talmevia.flightlog.dassu;

import de.talmevia.flightlog.generic.GenericAerodrome;
import de.talmevia.util.mapping.MappingUtil;

import java.util.Map;

/**
 * Methods for converting {@link DassuAerodrome} to {@link GenericAerodrome} objects.
 *
 */
class DassuAerodromeConverter {
	
	/**
	 * Converts the passed {@link DassuAerodrome} to a {@link GenericAerodrome}.
	 * 
	 * @param dassuAerodrome The {@link DassuAerodrome} to be converted.
	 * @param aerodromeNameMapping Mapping of the aerodrome names.
	 * @param nullAerodromeNameMapping The mapping for no name (could be <code>null</code>).
	 * @return The converted {@link GenericAerodrome}.
	 */
	static GenericAerodrome convert(
			DassuAerodrome dassuAerodrome,
			Map<String, String> aerodromeNameMapping,
			String nullAerodromeNameMapping) {
		// The name goes through the name mapping, with nullAerodromeNameMapping used when the name
		// is null; the remark is passed on unchanged.
		return new GenericAerodrome (
				MappingUtil.getMapping(
						dassuAerodrome.name,
						aerodromeNameMapping,
						null,
						true,
						nullAerodromeNameMapping),
				
				dassuAerodrome.remark );
	}
	
}
