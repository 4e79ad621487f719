package de.talmevia.flightlog.generic;

import de.talmevia.util.EqualsUtil;
import de.talmevia.util.mapping.MappingUtil;

import java.util.Map;

public class GenericAerodromeConverter {
	
	/* ########## Static methods for usability ########## */
	
	/**
	 * Produces a new aerodrome object whose name is mapped from the name of the given aerodrome.
	 * The remark is taken over unchanged.
	 */
	public static GenericAerodrome convert(GenericAerodrome aerodrome,
											// Aerodrome name
											Map<String, String> aerodromeNameMapping,
											String nullMappedAerodromeName
										) {
		// Returns a new object; the given aerodrome is left untouched and must be non-null.
		return new GenericAerodrome(
				/* NAME */
				MappingUtil.getMapping(
						aerodrome.name,
						aerodromeNameMapping,
						null,
						true,
						nullMappedAerodromeName
					),
				/* REMARK */
				aerodrome.remark
			);
	}
	
	// TODO JAVADOC
	public static void modify(GenericAerodrome aerodrome,
							// Switch
							boolean shallAerodromeNameBeChanged,
							// Aerodrome name
							Map<String, String> aerodromeNameMapping,
							String nullMappedAerodromeName
						) {
		// Original value before modification
		final String oldName = aerodrome.name;
		
		// Aerodrome: Modify step-by-step
		if ( shallAerodromeNameBeChanged ) {
			// Maps from the value captured before any change, so the result does not depend on
			// earlier edits to the object.
			final String newName = MappingUtil.getMapping(oldName, aerodromeNameMapping, null, true, nullMappedAerodromeName);
			if ( !EqualsUtil.areEqual(newName, aerodrome.name, true) ) {	// remark: If statement does not make much sense here
				aerodrome.name = newName;
			}
		}
	}
	
}
