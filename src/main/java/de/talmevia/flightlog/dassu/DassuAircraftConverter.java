package de.talmevia.flightlog.dassu;

import de.talmevia.flightlog.generic.GenericAircraft;
import de.talmevia.flightlog.util.SpecialMappingUtil;
import de.talmevia.util.ObjectWrapper;
import de.talmevia.util.mapping.MappingUtil;

import java.util.Map;

/**
 * Methods for converting {@link DassuAircraft} to {@link GenericAircraft} objects.
 *
 */
class DassuAircraftConverter {

	/**
	 * Converts the passed {@link DassuAircraft} to a {@link GenericAircraft}.
	 * 
	 * @param dassuAircraft The {@link DassuAircraft} to be converted.
	 * @param aircraftTypeMapping Mapping of the aircraft type names.
	 * @param nullAircraftTypeMapping The mapping for no type (could be <code>null</code>).
	 * @param aircraftTypeToCategoryMapping Mapping of aircraft types to categories which is overruling the category mapping.
	 * @param aircraftCategoryMapping Mapping of the aircraft category names.
	 * @param nullAircraftCategoryMapping The mapping for no category (could be <code>null</code>).
	 * @param aircraftTypeToEnginesMapping Mapping of aircraft types to engines.
	 * @param aircraftEngines The constant engine description.
	 * @return The converted {@link GenericAircraft}.
	 */
	static GenericAircraft convert(
			DassuAircraft dassuAircraft,
			Map<String, String> aircraftTypeMapping,
			String nullAircraftTypeMapping,
			Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping,
			Map<String, String> aircraftCategoryMapping,
			String nullAircraftCategoryMapping,
			Map<String, ObjectWrapper<String>> aircraftTypeToEnginesMapping,
			String aircraftEngines) {
		// The type drives three lookups: the type name, the category (a type-to-category entry
		// takes priority over the plain category mapping) and the engines. When no engine entry
		// matches, the wrapper built from aircraftEngines is returned, so getObject() is always
		// called on a non-null wrapper.
		return new GenericAircraft (
				dassuAircraft.registration,
				MappingUtil.getMapping(
						dassuAircraft.type,
						aircraftTypeMapping,
						null,
						true,
						nullAircraftTypeMapping),
				
				SpecialMappingUtil.getTwoStageMapping(
						dassuAircraft.type,
						dassuAircraft.category,
						aircraftTypeToCategoryMapping,
						true,
						aircraftCategoryMapping,
						null,
						true,
						nullAircraftCategoryMapping ),
				
				MappingUtil.getMapping(
						dassuAircraft.type,
						aircraftTypeToEnginesMapping,
						new ObjectWrapper<String>(aircraftEngines),
						true).getObject(),
				
				dassuAircraft.remark );
	}

}
