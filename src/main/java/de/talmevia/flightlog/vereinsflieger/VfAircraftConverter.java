/*
 * Builds a GenericAircraft from a VfAircraft. The registration is copied unchanged. Type, category
 * and engines each come from lookups keyed by the aircraft's type.
 */
package de.talmevia.flightlog.vereinsflieger;

import de.talmevia.flightlog.generic.GenericAircraft;
import de.talmevia.flightlog.util.SpecialMappingUtil;
import de.talmevia.util.ObjectWrapper;
import de.talmevia.util.mapping.MappingUtil;

import java.util.Map;

class VfAircraftConverter {

	static GenericAircraft convert(VfAircraft vfAircraft, Map<String, String> aircraftTypeMapping,
			String nullAircraftTypeMapping, Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping,
			Map<String, String> aircraftCategoryMapping, String nullAircraftCategoryMapping,
			Map<String, ObjectWrapper<String>> aircraftTypeToEnginesMapping, String aircraftEngines) {
		// The category lookup is two-stage and takes both type and raw category. For engines, the
		// third argument is aircraftEngines wrapped in an ObjectWrapper, where the other lookups
		// pass null, and getObject unwraps the result. The final argument is null.
		return new GenericAircraft(vfAircraft.registration,
				MappingUtil.getMapping(vfAircraft.type, aircraftTypeMapping, null, true, nullAircraftTypeMapping),
				SpecialMappingUtil.getTwoStageMapping(vfAircraft.type, vfAircraft.category,
						aircraftTypeToCategoryMapping, true, aircraftCategoryMapping, null, true,
						nullAircraftCategoryMapping),
				MappingUtil.getMapping(vfAircraft.type, aircraftTypeToEnginesMapping, new ObjectWrapper<>(aircraftEngines), true).getObject(), null);
	}
}
