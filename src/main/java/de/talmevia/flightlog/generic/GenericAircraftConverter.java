package de.talmevia.flightlog.generic;

import de.talmevia.flightlog.util.SpecialMappingUtil;
import de.talmevia.util.EqualsUtil;
import de.talmevia.util.ObjectWrapper;

import java.util.Map;

public class GenericAircraftConverter {

	/* ########## Static methods for usability ########## */
	
	/**
	 * Produces a new aircraft object which is the result aircraft of various changes to the given aircraft.
	 * The type is mapped using the registration, category and engines are mapped using the original type.
	 * Registration and remark are taken over unchanged.
	 */
	public static GenericAircraft convert(GenericAircraft aircraft,
											// Aircraft type
											Map<String, ObjectWrapper<String>> aircraftRegistrationToTypeMapping,
											Map<String, String> aircraftTypeMapping,
											String nullMappedAircraftType,
											// Aircraft category
											Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping,
											Map<String, String> aircraftCategoryMapping,
											String nullMappedAircraftCategory,
											// Engines (derivable from aircraft type)
											Map<String, ObjectWrapper<String>> aircraftTypeToEnginesMapping,
											Map<String, String> aircraftEnginesMapping,
											String nullMappedAircraftEngines
										) {
		// Category and engines are looked up by the original type, not by the newly mapped type,
		// so a type change does not cascade in the same call.
		return new GenericAircraft(
				/* REGISTRATION: ABSOLUTELY INDEPENDENT */
				aircraft.registration,
				/* TYPE: USES REGISTRATION */
				SpecialMappingUtil.getTwoStageMapping(
						aircraft.registration,
						aircraft.type,
						aircraftRegistrationToTypeMapping,
						true,
						aircraftTypeMapping,
						null,
						true,
						nullMappedAircraftType
					),
				/* CATEGORY: USES TYPE */
				SpecialMappingUtil.getTwoStageMapping(
						aircraft.type,
						aircraft.category,
						aircraftTypeToCategoryMapping,
						true,
						aircraftCategoryMapping,
						null,
						true,
						nullMappedAircraftCategory
					),
				/* ENGINES: USES TYPE */
				SpecialMappingUtil.getTwoStageMapping(
						aircraft.type,
						aircraft.engines,
						aircraftTypeToEnginesMapping,
						true,
						aircraftEnginesMapping,
						null,
						true,
						nullMappedAircraftEngines
					),
				/* REMARK: ABSOLUTELY INDEPENDENT */
				aircraft.remark
			);
	}
	
	// TODO JAVADOC
	public static void modify(GenericAircraft aircraft,
							// Switch: Aircraft type
							boolean shallAircraftTypeBeChanged,
							// Aircraft type
							Map<String, ObjectWrapper<String>> aircraftRegistrationToTypeMapping,
							Map<String, String> aircraftTypeMapping,
							String nullMappedAircraftType,
							// Switch: Aircraft category
							boolean shallAircraftCategoryBeChanged,
							// Aircraft category
							Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping,
							Map<String, String> aircraftCategoryMapping,
							String nullMappedAircraftCategory,
							// Switch: Aircraft engines
							boolean shallAircraftEnginesBeChanged,
							// Aircraft engines
							Map<String, ObjectWrapper<String>> aircraftTypeToEnginesMapping,
							Map<String, String> aircraftEnginesMapping,
							String nullMappedAircraftEngines
						) {
		// Original values before modification
		final String oldType = aircraft.type;
		// Captured before any field is changed so category and engines map from the original type,
		// matching convert.
		final String oldCategory = aircraft.category;
		final String oldEngines = aircraft.engines;
		
		// Aircraft TYPE: Modify step-by-step
		if ( shallAircraftTypeBeChanged ) {
			// Registration is read from the object; this method never changes it, so the order of
			// steps does not affect it.
			final String newType = SpecialMappingUtil.getTwoStageMapping(aircraft.registration, oldType, aircraftRegistrationToTypeMapping, true, aircraftTypeMapping, null, true, nullMappedAircraftType);
			if ( !EqualsUtil.areEqual(newType, aircraft.type, true) ) {	// remark: If statement does not make much sense here
				aircraft.type = newType;
			}
		}
		// Aircraft CATEGORY: Modify step-by-step
		if ( shallAircraftCategoryBeChanged ) {
			// Uses oldType, not aircraft.type, because the type may already have been replaced
			// above.
			final String newCategory = SpecialMappingUtil.getTwoStageMapping(oldType, oldCategory, aircraftTypeToCategoryMapping, true, aircraftCategoryMapping, null, true, nullMappedAircraftCategory);
			if ( !EqualsUtil.areEqual(newCategory, aircraft.category, true) ) {	// remark: If statement does not make much sense here
				aircraft.category = newCategory;
			}
		}
		// Aircraft ENGINES: Modify step-by-step
		if ( shallAircraftEnginesBeChanged ) {
			final String newEngines = SpecialMappingUtil.getTwoStageMapping(oldType, oldEngines, aircraftTypeToEnginesMapping, true, aircraftEnginesMapping, null, true, nullMappedAircraftEngines);
			if ( !EqualsUtil.areEqual(newEngines, aircraft.engines, true) ) {	// remark: If statement does not make much sense here
				aircraft.engines = newEngines;
			}
		}
	}
	
}
