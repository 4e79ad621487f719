/*
 * Converts a generic flight record by passing each of its coded attributes through caller-supplied
 * mapping tables, either into a new flight or in place. ConversionArguments holds the tables
 * together with a fallback value for each attribute group, and ModificationArguments adds one flag
 * per group. convert builds a fresh GenericFlight: aircraft and aerodromes go to their own
 * converters, and dates, persons and additional recordings are copied. modify changes only the
 * groups whose flags are set and writes a field only when the mapped result differs from its
 * current value. Start method and flight type are always mapped together through one combined
 * lookup.
 */
package de.talmevia.flightlog.generic;

import de.talmevia.flightlog.util.SpecialMappingUtil;
import de.talmevia.util.EqualsUtil;
import de.talmevia.util.ObjectWrapper;
import de.talmevia.util.comparable.ComparableArray;
import de.talmevia.util.mapping.MappingUtil;

import java.util.Date;
import java.util.Map;

public class GenericFlightConverter {

	/**
	 * Bundle of mapping inputs for convert and modify; for most attribute groups there is a lookup
	 * map plus a companion value that is handed, unchanged, to the mapping utilities as their last
	 * argument.
	 */
	public static class ConversionArguments {
		/**
		 * The three ObjectWrapper maps are keyed by registration or aircraft type and are only
		 * forwarded to GenericAircraftConverter; their lookup rules live there.
		 */
		public Map<String, ObjectWrapper<String>> aircraftRegistrationToTypeMapping;
		public Map<String, String> aircraftTypeMapping;
		public String nullAircraftTypeMapping;
		public Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping;
		public Map<String, String> aircraftCategoryMapping;
		public String nullAircraftCategoryMapping;
		public Map<String, ObjectWrapper<String>> aircraftTypeToEnginesMapping;
		public Map<String, String> aircraftEnginesMapping;
		public String nullAircraftEnginesMapping;
		public Map<String, String> crewFunctionMapping;
		public String nullCrewFunctionWithPersonMapping;
		public Map<String, String> aerodromeNameMapping;
		public String nullAerodromeNameMapping;
		/**
		 * Keyed by a start method and flight type pair so one entry can yield both values;
		 * getCombinedMapping receives it together with the separate start method and flight type
		 * tables.
		 */
		public Map<ComparableArray<String>, String[]> startMethodAndFlightTypeMapping;
		public Map<String, String> startMethodMapping;
		public String nullStartMethodMapping;
		public Map<String, String> flightRuleMapping;
		public String nullFlightRuleMapping;
		public Map<String, String> flightTypeMapping;
		public String nullFlightTypeMapping;

		/**
		 * Leaves every field null, so callers must fill the public fields before use; convert and
		 * modify read them directly and do not check them for null.
		 */
		public ConversionArguments() {
		}

		/**
		 * Stores each argument in the field of the same name; the maps are kept by reference, so
		 * later changes by the caller are visible to convert and modify.
		 */
		public ConversionArguments(Map<String, ObjectWrapper<String>> aircraftRegistrationToTypeMapping,
								   Map<String, String> aircraftTypeMapping,
								   String nullAircraftTypeMapping,
								   Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping,
								   Map<String, String> aircraftCategoryMapping,
								   String nullAircraftCategoryMapping,
								   Map<String, ObjectWrapper<String>> aircraftTypeToEnginesMapping,
								   Map<String, String> aircraftEnginesMapping,
								   String nullAircraftEnginesMapping,
								   Map<String, String> crewFunctionMapping,
								   String nullCrewFunctionWithPersonMapping,
								   Map<String, String> aerodromeNameMapping,
								   String nullAerodromeNameMapping,
								   Map<ComparableArray<String>, String[]> startMethodAndFlightTypeMapping,
								   Map<String, String> startMethodMapping,
								   String nullStartMethodMapping,
								   Map<String, String> flightRuleMapping,
								   String nullFlightRuleMapping,
								   Map<String, String> flightTypeMapping,
								   String nullFlightTypeMapping) {
			this.aircraftRegistrationToTypeMapping = aircraftRegistrationToTypeMapping;
			this.aircraftTypeMapping = aircraftTypeMapping;
			this.nullAircraftTypeMapping = nullAircraftTypeMapping;
			this.aircraftTypeToCategoryMapping = aircraftTypeToCategoryMapping;
			this.aircraftCategoryMapping = aircraftCategoryMapping;
			this.nullAircraftCategoryMapping = nullAircraftCategoryMapping;
			this.aircraftTypeToEnginesMapping = aircraftTypeToEnginesMapping;
			this.aircraftEnginesMapping = aircraftEnginesMapping;
			this.nullAircraftEnginesMapping = nullAircraftEnginesMapping;
			this.crewFunctionMapping = crewFunctionMapping;
			this.nullCrewFunctionWithPersonMapping = nullCrewFunctionWithPersonMapping;
			this.aerodromeNameMapping = aerodromeNameMapping;
			this.nullAerodromeNameMapping = nullAerodromeNameMapping;
			this.startMethodAndFlightTypeMapping = startMethodAndFlightTypeMapping;
			this.startMethodMapping = startMethodMapping;
			this.nullStartMethodMapping = nullStartMethodMapping;
			this.flightRuleMapping = flightRuleMapping;
			this.nullFlightRuleMapping = nullFlightRuleMapping;
			this.flightTypeMapping = flightTypeMapping;
			this.nullFlightTypeMapping = nullFlightTypeMapping;
		}
	}

	/**
	 * Adds one flag per attribute group for modify; convert takes a plain ConversionArguments and
	 * never reads these flags.
	 */
	public static class ModificationArguments extends ConversionArguments {
		public boolean shallAircraftTypeBeChanged;
		public boolean shallAircraftCategoryBeChanged;
		public boolean shallAircraftEnginesBeChanged;
		public boolean shallCrewFunctionBeChanged;
		public boolean shallAerodromeNameBeChanged;
		public boolean shallStartMethodBeChanged;
		public boolean shallFlightRuleBeChanged;
		public boolean shallFlightTypeBeChanged;

		public ModificationArguments() {
		}

		/**
		 * Same parameter order as the parent constructor, with the eight flags appended in the
		 * order the fields are declared.
		 */
		public ModificationArguments(
				Map<String, ObjectWrapper<String>> aircraftRegistrationToTypeMapping,
				Map<String, String> aircraftTypeMapping,
				String nullAircraftTypeMapping,
				Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping,
				Map<String, String> aircraftCategoryMapping,
				String nullAircraftCategoryMapping,
				Map<String, ObjectWrapper<String>> aircraftTypeToEnginesMapping,
				Map<String, String> aircraftEnginesMapping,
				String nullAircraftEnginesMapping,
				Map<String, String> crewFunctionMapping,
				String nullCrewFunctionWithPersonMapping,
				Map<String, String> aerodromeNameMapping,
				String nullAerodromeNameMapping,
				Map<ComparableArray<String>, String[]> startMethodAndFlightTypeMapping,
				Map<String, String> startMethodMapping,
				String nullStartMethodMapping,
				Map<String, String> flightRuleMapping,
				String nullFlightRuleMapping,
				Map<String, String> flightTypeMapping,
				String nullFlightTypeMapping,
				boolean shallAircraftTypeBeChanged,
				boolean shallAircraftCategoryBeChanged,
				boolean shallAircraftEnginesBeChanged,
				boolean shallCrewFunctionBeChanged,
				boolean shallAerodromeNameBeChanged,
				boolean shallStartMethodBeChanged,
				boolean shallFlightRuleBeChanged,
				boolean shallFlightTypeBeChanged) {
			super(aircraftRegistrationToTypeMapping,
					aircraftTypeMapping,
					nullAircraftTypeMapping,
					aircraftTypeToCategoryMapping,
					aircraftCategoryMapping,
					nullAircraftCategoryMapping,
					aircraftTypeToEnginesMapping,
					aircraftEnginesMapping,
					nullAircraftEnginesMapping,
					crewFunctionMapping,
					nullCrewFunctionWithPersonMapping,
					aerodromeNameMapping,
					nullAerodromeNameMapping,
					startMethodAndFlightTypeMapping,
					startMethodMapping,
					nullStartMethodMapping,
					flightRuleMapping,
					nullFlightRuleMapping,
					flightTypeMapping,
					nullFlightTypeMapping);
			this.shallAircraftTypeBeChanged = shallAircraftTypeBeChanged;
			this.shallAircraftCategoryBeChanged = shallAircraftCategoryBeChanged;
			this.shallAircraftEnginesBeChanged = shallAircraftEnginesBeChanged;
			this.shallCrewFunctionBeChanged = shallCrewFunctionBeChanged;
			this.shallAerodromeNameBeChanged = shallAerodromeNameBeChanged;
			this.shallStartMethodBeChanged = shallStartMethodBeChanged;
			this.shallFlightRuleBeChanged = shallFlightRuleBeChanged;
			this.shallFlightTypeBeChanged = shallFlightTypeBeChanged;
		}

		/**
		 * True when at least one of the three aircraft flags is set; modify uses it to decide
		 * whether to call GenericAircraftConverter at all.
		 */
		public boolean shallAircraftBeChanged() {
			return shallAircraftTypeBeChanged ||
					shallAircraftCategoryBeChanged ||
					shallAircraftEnginesBeChanged;
		}

		/**
		 * Aerodrome changes currently depend on the name flag alone.
		 */
		public boolean shallAerodromeBeChanged() {
			return shallAerodromeNameBeChanged;
		}

		/**
		 * True if any of the eight flags is set, via the two grouped checks plus the four single
		 * flags.
		 */
		public boolean shallFlightBeChanged() {
			return shallAircraftBeChanged() ||
					shallAerodromeBeChanged() ||
					shallCrewFunctionBeChanged ||
					shallStartMethodBeChanged ||
					shallFlightRuleBeChanged ||
					shallFlightTypeBeChanged;
		}
	}

	/**
	 * Returns a new flight and leaves the input untouched; mutable parts (persons, dates,
	 * statistics) are cloned or rebuilt so the two flights share none of them. Nested aircraft and
	 * aerodromes are replaced by their converters' results, and a null aircraft or location stays
	 * null.
	 */
	public static GenericFlight convert(GenericFlight flight, ConversionArguments arguments) {
		GenericFlight convertedFlight = new GenericFlight();

		if (flight.aircraft != null) {
			convertedFlight.aircraft = GenericAircraftConverter.convert(flight.aircraft,
					arguments.aircraftRegistrationToTypeMapping,
					arguments.aircraftTypeMapping,
					arguments.nullAircraftTypeMapping,
					arguments.aircraftTypeToCategoryMapping,
					arguments.aircraftCategoryMapping,
					arguments.nullAircraftCategoryMapping,
					arguments.aircraftTypeToEnginesMapping,
					arguments.aircraftEnginesMapping,
					arguments.nullAircraftEnginesMapping);
		}

		// The crew function is mapped even on an empty seat; the only difference is that an empty
		// seat passes null as the last argument, while an occupied seat passes
		// nullCrewFunctionWithPersonMapping.
		if (flight.personOn1stSeat == null) {
			convertedFlight.crewFunctionOn1stSeat = MappingUtil.getMapping(flight.crewFunctionOn1stSeat, arguments.crewFunctionMapping, null, true, null);
		} else {
			// The person is copied only when present, so an empty seat stays null in the result.
			convertedFlight.personOn1stSeat = flight.personOn1stSeat.clone();
			convertedFlight.crewFunctionOn1stSeat = MappingUtil.getMapping(flight.crewFunctionOn1stSeat, arguments.crewFunctionMapping, null, true, arguments.nullCrewFunctionWithPersonMapping);
		}

		if (flight.personOn2ndSeat == null) {
			convertedFlight.crewFunctionOn2ndSeat = MappingUtil.getMapping(flight.crewFunctionOn2ndSeat, arguments.crewFunctionMapping, null, true, null);
		} else {
			convertedFlight.personOn2ndSeat = flight.personOn2ndSeat.clone();
			convertedFlight.crewFunctionOn2ndSeat = MappingUtil.getMapping(flight.crewFunctionOn2ndSeat, arguments.crewFunctionMapping, null, true, arguments.nullCrewFunctionWithPersonMapping);
		}

		if (flight.startLocation != null) {
			convertedFlight.startLocation = GenericAerodromeConverter.convert(flight.startLocation, arguments.aerodromeNameMapping, arguments.nullAerodromeNameMapping);
		}

		if (flight.landingLocation != null) {
			convertedFlight.landingLocation = GenericAerodromeConverter.convert(flight.landingLocation, arguments.aerodromeNameMapping, arguments.nullAerodromeNameMapping);
		}

		// Date is mutable, so each timestamp is cloned to keep later edits on one flight from
		// leaking into the other.
		if (flight.startTime != null) {
			convertedFlight.startTime = (Date)flight.startTime.clone();
		}

		if (flight.landingTime != null) {
			convertedFlight.landingTime = (Date)flight.landingTime.clone();
		}

		// Minute totals and the count are copied as they are and are not recomputed from the start
		// and landing times.
		convertedFlight.airborneTotalMinutes = flight.airborneTotalMinutes;

		if (flight.offBlockTime != null) {
			convertedFlight.offBlockTime = (Date)flight.offBlockTime.clone();
		}

		if (flight.onBlockTime != null) {
			convertedFlight.onBlockTime = (Date)flight.onBlockTime.clone();
		}

		convertedFlight.blockTotalMinutes = flight.blockTotalMinutes;

		convertedFlight.count = flight.count;

		// Both values come from one call because a combined pair entry can set them together; the
		// result array holds the start method at index 0 and the flight type at index 1.
		Object[] startMethodAndFlightType = SpecialMappingUtil.getCombinedMapping(
				flight.startMethod,
				flight.flightType,
				arguments.startMethodAndFlightTypeMapping,
				arguments.startMethodMapping,
				null,
				true,
				arguments.nullStartMethodMapping,
				arguments.flightTypeMapping,
				null,
				true,
				arguments.nullFlightTypeMapping);

		convertedFlight.startMethod = (String) startMethodAndFlightType[0];
		convertedFlight.flightType = (String) startMethodAndFlightType[1];

		// Flight rule is mapped on its own table; it is not part of the combined lookup.
		convertedFlight.flightRule = MappingUtil.getMapping(flight.flightRule, arguments.flightRuleMapping, null, true, arguments.nullFlightRuleMapping);

		convertedFlight.remark = flight.remark;

		// The two additional collections must both exist and match in size; otherwise the flight
		// is rejected. The checks run after the other fields are converted, so a bad flight throws
		// and no partial result is returned.
		if (flight.additionalActivities == null || flight.additionalRecordings == null) {
			throw new IllegalStateException("Illegal state of generic flight.");
		}

		if (flight.additionalActivities.size() != flight.additionalRecordings.size()) {
			throw new IllegalStateException("Illegal state of generic flight.");
		}

		// Each activity must have a recording: for example, activities "A" and "B" with recordings
		// only for "A" and "C" pass the size check (2 and 2), but the lookup for "B" returns null
		// and throws.
		if (!flight.additionalActivities.isEmpty()) {
			for (String additionalActivity : flight.additionalActivities) {
				Statistic additionalRecording = flight.additionalRecordings.get(additionalActivity);

				if (additionalRecording == null) {
					throw new IllegalStateException("Illegal state of generic flight.");
				}

				convertedFlight.additionalActivities.add(additionalActivity);
				// A new Statistic is built from the four values so the converted flight does not
				// share the recording objects with the input.
				convertedFlight.additionalRecordings.put(additionalActivity, new Statistic(
						additionalRecording.totalMinutes,
						additionalRecording.count,
						additionalRecording.starts,
						additionalRecording.landings
				));
			}
		}

		return convertedFlight;
	}

	/**
	 * Changes the flight in place. For each group whose flag is set, the value is mapped from the
	 * flight's original value and written only when it differs from the current one; groups
	 * without a flag are left alone.
	 */
	public static void modify(GenericFlight flight, ModificationArguments arguments) {
		// Mappings are always applied to the values the flight had before this modification
		String startMethod = flight.startMethod;
		String flightType = flight.flightType;
		String flightRule = flight.flightRule;
		String crewFunctionOn1stSeat = flight.crewFunctionOn1stSeat;
		String crewFunctionOn2ndSeat = flight.crewFunctionOn2ndSeat;

		// The aircraft converter receives all three flags and decides per attribute; it is skipped
		// when there is no aircraft or no aircraft flag is set.
		if (flight.aircraft != null && arguments.shallAircraftBeChanged()) {
			GenericAircraftConverter.modify(flight.aircraft,
					arguments.shallAircraftTypeBeChanged,
					arguments.aircraftRegistrationToTypeMapping,
					arguments.aircraftTypeMapping,
					arguments.nullAircraftTypeMapping,
					arguments.shallAircraftCategoryBeChanged,
					arguments.aircraftTypeToCategoryMapping,
					arguments.aircraftCategoryMapping,
					arguments.nullAircraftCategoryMapping,
					arguments.shallAircraftEnginesBeChanged,
					arguments.aircraftTypeToEnginesMapping,
					arguments.aircraftEnginesMapping,
					arguments.nullAircraftEnginesMapping);
		}

		// Unlike the aircraft and aerodrome branches, this branch runs even when a seat has no
		// person; the person check only selects which fallback value is passed.
		if (arguments.shallCrewFunctionBeChanged) {
			String resultCrewFunctionOn1stSeat;
			if (flight.personOn1stSeat == null) {
				resultCrewFunctionOn1stSeat = MappingUtil.getMapping(crewFunctionOn1stSeat, arguments.crewFunctionMapping, null, true, null);
			} else {
				resultCrewFunctionOn1stSeat = MappingUtil.getMapping(crewFunctionOn1stSeat, arguments.crewFunctionMapping, null, true, arguments.nullCrewFunctionWithPersonMapping);
			}

			// Writing only on a difference leaves the field untouched when the mapping returns an
			// equal value.
			if (!EqualsUtil.areEqual(resultCrewFunctionOn1stSeat, flight.crewFunctionOn1stSeat, true)) {
				flight.crewFunctionOn1stSeat = resultCrewFunctionOn1stSeat;
			}

			String resultCrewFunctionOn2ndSeat;
			if (flight.personOn2ndSeat == null) {
				resultCrewFunctionOn2ndSeat = MappingUtil.getMapping(crewFunctionOn2ndSeat, arguments.crewFunctionMapping, null, true, null);
			} else {
				resultCrewFunctionOn2ndSeat = MappingUtil.getMapping(crewFunctionOn2ndSeat, arguments.crewFunctionMapping, null, true, arguments.nullCrewFunctionWithPersonMapping);
			}

			if (!EqualsUtil.areEqual(resultCrewFunctionOn2ndSeat, flight.crewFunctionOn2ndSeat, true)) {
				flight.crewFunctionOn2ndSeat = resultCrewFunctionOn2ndSeat;
			}
		}

		// Start and landing aerodromes are modified independently, each only when present.
		if (flight.startLocation != null && arguments.shallAerodromeBeChanged()) {
			GenericAerodromeConverter.modify(flight.startLocation, arguments.shallAerodromeNameBeChanged, arguments.aerodromeNameMapping, arguments.nullAerodromeNameMapping);
		}

		if (flight.landingLocation != null && arguments.shallAerodromeBeChanged()) {
			GenericAerodromeConverter.modify(flight.landingLocation, arguments.shallAerodromeNameBeChanged, arguments.aerodromeNameMapping, arguments.nullAerodromeNameMapping);
		}

		// The combined lookup runs if either flag is set, but each result below is written only
		// under its own flag. For example, with only shallFlightTypeBeChanged set, a pair entry
		// may produce a new start method that is then discarded.
		if (arguments.shallStartMethodBeChanged || arguments.shallFlightTypeBeChanged) {
			Object[] startMethodAndFlightType = SpecialMappingUtil.getCombinedMapping(
					startMethod,
					flightType,
					arguments.startMethodAndFlightTypeMapping,
					arguments.startMethodMapping,
					null,
					true,
					arguments.nullStartMethodMapping,
					arguments.flightTypeMapping,
					null,
					true,
					arguments.nullFlightTypeMapping);

			String resultStartMethod = (String) startMethodAndFlightType[0];
			String resultFlightType = (String) startMethodAndFlightType[1];

			if (arguments.shallStartMethodBeChanged && !EqualsUtil.areEqual(resultStartMethod, flight.startMethod, true)) {
				flight.startMethod = resultStartMethod;
			}

			if (arguments.shallFlightTypeBeChanged && !EqualsUtil.areEqual(resultFlightType, flight.flightType, true)) {
				flight.flightType = resultFlightType;
			}
		}

		// Uses the snapshot taken at the start, so the lookup sees the rule the flight had before
		// this call.
		if (arguments.shallFlightRuleBeChanged) {
			String resultFlightRule = MappingUtil.getMapping(flightRule, arguments.flightRuleMapping, null, true, arguments.nullFlightRuleMapping);
			if (!EqualsUtil.areEqual(resultFlightRule, flight.flightRule, true)) {
				flight.flightRule = resultFlightRule;
			}
		}
	}
}
