/*
 * Converts one VfFlight into a GenericFlight plus an optional warning text, driven by a
 * ConversionArguments holder of lookup maps, fallback values and inclusion switches. Aircraft,
 * people and aerodromes go through their own converters, start method and flight type through a
 * layered map lookup, and times are copied as cloned Dates. Seat roles come from which of the pic,
 * instructor and dual minute fields is set, relative to the flight log owner, and extra passengers
 * fill free seats or go into the remark. Source fields with no generic counterpart become
 * German-labelled remark entries joined by ";", with the source remark put in front at the end.
 * Warnings from every step are gathered in one StringBuilder, separated by spaces.
 */
package de.talmevia.flightlog.vereinsflieger;

import de.talmevia.flightlog.generic.GenericCrewFunction;
import de.talmevia.flightlog.generic.GenericFlight;
import de.talmevia.flightlog.generic.GenericPerson;
import de.talmevia.flightlog.util.Util;
import de.talmevia.util.EqualsUtil;
import de.talmevia.util.ObjectWrapper;
import de.talmevia.util.StringUtil;
import de.talmevia.util.comparable.ComparableArray;
import de.talmevia.util.mapping.MappingUtil;

import java.util.Date;
import java.util.Map;

public class VfFlightConverter {
	/**
	 * Mutable holder for the settings of a conversion; convert only reads it. With the no-argument
	 * constructor every map and string is null, every flag false and shallDutyTimeBeIncluded 0, so
	 * duty time is left out; flightLogOwner must still be set before converting a flight with a
	 * pilot or second-seat person, because it is dereferenced for the crew-function check.
	 */
	public static class ConversionArguments {
		public GenericPerson flightLogOwner;
		public boolean isFlightLogOwnerNameSufficient;
		public Map<String, String> aircraftTypeMapping;
		public String nullAircraftTypeMapping;
		public Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping;
		public Map<String, String> aircraftCategoryMapping;
		public String nullAircraftCategoryMapping;
		public Map<String, ObjectWrapper<String>> aircraftTypeToEnginesMapping;
		public String aircraftEngines;
		public Map<String, String> aerodromeNameMapping;
		public String nullAerodromeNameMapping;
		/**
		 * Keyed by (start method, club, flight type); a hit supplies start method at index 0 and
		 * flight type at index 1 and takes priority over startMethodMapping,
		 * clubAndFlightTypeToFlightTypeMapping and flightTypeMapping.
		 */
		public Map<ComparableArray<String>, String[]> startMethodAndClubAndFlightTypeToStartMethodAndFlightTypeMapping;
		public Map<String, String> startMethodMapping;
		public String nullStartMethodMapping;
		/**
		 * Copied unchanged into every converted flight.
		 */
		public String flightRule;
		/**
		 * Keyed by (club, flight type); consulted only when the three-part key has no entry, and a
		 * present wrapper overrides flightTypeMapping.
		 */
		public Map<ComparableArray<String>, ObjectWrapper<String>> clubAndFlightTypeToFlightTypeMapping;
		public Map<String, String> flightTypeMapping;
		public String nullFlightTypeMapping;
		/**
		 * When true, off-block, on-block and block minutes are copied even when they equal start
		 * time, landing time and airborne minutes.
		 */
		public boolean shallBlockTimeEqualToAirborneTimeBeIncluded;
		/**
		 * 0 or below omits duty time; 1 adds it only when check-in, check-out or duty minutes
		 * differ from the block values (airborne values where a block value is null); 2 or more
		 * adds it whenever any of the three is present.
		 */
		public int shallDutyTimeBeIncluded;
		public boolean shallEngineTimeBeIncluded;
		public boolean shallFlightModeBeIncluded;
		public boolean shallWinchBeIncluded;
		public boolean shallBillingInformationBeIncluded;

		public ConversionArguments() {}

		/**
		 * Assigns each argument to the field of the same name; the parameters follow the field
		 * order.
		 */
		public ConversionArguments(GenericPerson flightLogOwner, boolean isFlightLogOwnerNameSufficient, Map<String, String> aircraftTypeMapping, String nullAircraftTypeMapping, Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping,
				Map<String, String> aircraftCategoryMapping, String nullAircraftCategoryMapping, Map<String, ObjectWrapper<String>> aircraftTypeToEnginesMapping,
				String aircraftEngines, Map<String, String> aerodromeNameMapping, String nullAerodromeNameMapping,
				Map<ComparableArray<String>, String[]> startMethodAndClubAndFlightTypeToStartMethodAndFlightTypeMapping, Map<String, String> startMethodMapping,
				String nullStartMethodMapping, String flightRule, Map<ComparableArray<String>, ObjectWrapper<String>> clubAndFlightTypeToFlightTypeMapping,
				Map<String, String> flightTypeMapping, String nullFlightTypeMapping, boolean shallBlockTimeEqualToAirborneTimeBeIncluded, int shallDutyTimeBeIncluded,
				boolean shallEngineTimeBeIncluded, boolean shallFlightModeBeIncluded, boolean shallWinchBeIncluded, boolean shallBillingInformationBeIncluded) {
			this.flightLogOwner = flightLogOwner;
			this.isFlightLogOwnerNameSufficient = isFlightLogOwnerNameSufficient;
			this.aircraftTypeMapping = aircraftTypeMapping;
			this.nullAircraftTypeMapping = nullAircraftTypeMapping;
			this.aircraftTypeToCategoryMapping = aircraftTypeToCategoryMapping;
			this.aircraftCategoryMapping = aircraftCategoryMapping;
			this.nullAircraftCategoryMapping = nullAircraftCategoryMapping;
			this.aircraftTypeToEnginesMapping = aircraftTypeToEnginesMapping;
			this.aircraftEngines = aircraftEngines;
			this.aerodromeNameMapping = aerodromeNameMapping;
			this.nullAerodromeNameMapping = nullAerodromeNameMapping;
			this.startMethodAndClubAndFlightTypeToStartMethodAndFlightTypeMapping = startMethodAndClubAndFlightTypeToStartMethodAndFlightTypeMapping;
			this.startMethodMapping = startMethodMapping;
			this.nullStartMethodMapping = nullStartMethodMapping;
			this.flightRule = flightRule;
			this.clubAndFlightTypeToFlightTypeMapping = clubAndFlightTypeToFlightTypeMapping;
			this.flightTypeMapping = flightTypeMapping;
			this.nullFlightTypeMapping = nullFlightTypeMapping;
			this.shallBlockTimeEqualToAirborneTimeBeIncluded = shallBlockTimeEqualToAirborneTimeBeIncluded;
			this.shallDutyTimeBeIncluded = shallDutyTimeBeIncluded;
			this.shallEngineTimeBeIncluded = shallEngineTimeBeIncluded;
			this.shallFlightModeBeIncluded = shallFlightModeBeIncluded;
			this.shallWinchBeIncluded = shallWinchBeIncluded;
			this.shallBillingInformationBeIncluded = shallBillingInformationBeIncluded;
		}
	}

	/**
	 * Separator passed to every Util.combineRemarks call in convert.
	 */
	private static final String REMARK_END_MARK = ";";
	/**
	 * Passed as the last combineRemarks argument for generated remarks; the passenger remarks pass
	 * a literal false, the same value.
	 */
	private static final boolean SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK = false;

	/**
	 * Resolves start method and flight type together and returns them as {startMethod,
	 * flightType}. A hit for the triple (startMethod, club, flightType) decides both. Otherwise
	 * start method is mapped alone through startMethodMapping with nullStartMethodMapping passed
	 * along, and flight type through the (club, flightType) pair, with flightTypeMapping used only
	 * when the pair has no entry. Example: no triple entry but a pair entry: startMethodMapping
	 * decides the start method and flightTypeMapping is never consulted.
	 */
	private static String[] getStartMethodAndFlightTypeMapping(String startMethod, String flightType, String club,
			Map<ComparableArray<String>, String[]> startMethodAndClubAndFlightTypeToStartMethodAndFlightTypeMapping, Map<String, String> startMethodMapping, String nullStartMethodMapping,
			Map<ComparableArray<String>, ObjectWrapper<String>> clubAndFlightTypeToFlightTypeMapping,
			Map<String, String> flightTypeMapping, String nullFlightTypeMapping) {
		
		ComparableArray<String> keyArray1 = new ComparableArray<String>(new String[] { startMethod, club, flightType });
		// A hit must hold at least two elements; only indexes 0 and 1 are read, copied into a new
		// array, so callers never get the map's own array.
		String[] combinedMappingResult1 = MappingUtil.getMapping(keyArray1, startMethodAndClubAndFlightTypeToStartMethodAndFlightTypeMapping, null, false);
		if (combinedMappingResult1 == null) {
			String startMethodResult = MappingUtil.getMapping(startMethod, startMethodMapping, null, true, nullStartMethodMapping);
			
			ComparableArray<String> keyArray2 = new ComparableArray<String>(new String[] { club, flightType });
			ObjectWrapper<String> combinedMappingResult2 = MappingUtil.getMapping(keyArray2, clubAndFlightTypeToFlightTypeMapping, null, false);
			String flightTypeResult;
			// A null wrapper means the pair has no entry; a non-null wrapper is used whatever it
			// holds, so the pair map overrides flightTypeMapping.
			if (combinedMappingResult2 == null)
				flightTypeResult = MappingUtil.getMapping(flightType, flightTypeMapping, null, true, nullFlightTypeMapping);
			else
				flightTypeResult = combinedMappingResult2.getObject();
			
			return new String[] { startMethodResult, flightTypeResult };
		} else
			return new String[] { combinedMappingResult1[0], combinedMappingResult1[1] };
	}

	/**
	 * Derives a seat's crew function from which minute field is set, tested in the order
	 * instructor, pic, dual, and from whether the person equals the flight log owner under
	 * isFlightLogOwnerNameSufficient. The owner and another person get mirrored roles, so two
	 * filled seats complement each other. Example: instructorTotalMinutes = 60, owner on seat 2,
	 * someone else on seat 1: seat 2 becomes INSTRUCTOR and seat 1 DUAL. With all three null the
	 * owner is PASSENGER and the other person PIC.
	 */
	private static String getCrewFunctionString(GenericPerson person, GenericPerson flightLogOwner, boolean isFlightLogOwnerNameSufficient,
			Long picTotalMinutes, Long instructorTotalMinutes, Long dualTotalMinutes) {
		if (flightLogOwner.equals(person, isFlightLogOwnerNameSufficient)) {
			if (instructorTotalMinutes != null) //flight log owner is competent instructor
				return GenericCrewFunction.INSTRUCTOR.description;
			else if (picTotalMinutes != null) //flight log owner is supervised (selected as pilot)
				return GenericCrewFunction.PIC.description;
			else if (dualTotalMinutes != null) //flight log owner is non-competent instructor
				return GenericCrewFunction.DUAL.description;
			else //flight log owner is supervised (selected as passenger_or_instructor)
				return GenericCrewFunction.PASSENGER.description;
		} else {
			if (instructorTotalMinutes != null) //person is competent instructor
				return GenericCrewFunction.DUAL.description;
			else if (picTotalMinutes != null) //person is supervised
				return GenericCrewFunction.PASSENGER.description;
			else if (dualTotalMinutes != null) //person is non-competent instructor
				return GenericCrewFunction.INSTRUCTOR.description;
			else //person is supervised
				return GenericCrewFunction.PIC.description;
		}
	}

	/**
	 * Returns a two-element array: index 0 the GenericFlight, index 1 the warnings as a String, or
	 * null when none was raised. The steps run in a fixed order because later ones read what
	 * earlier ones set: passengers depend on the seats already filled, and the remark grows entry
	 * by entry with the source remark prepended last.
	 */
	public static Object[] convert(VfFlight vfFlight, VfFlightConverter.ConversionArguments conversion) {
		GenericFlight result = new GenericFlight();
		// Each warning is appended with a single space as separator; the text is returned only
		// when non-empty.
		StringBuilder warning = new StringBuilder();

		if (vfFlight.aircraft != null)
			result.aircraft = VfAircraftConverter.convert(vfFlight.aircraft, conversion.aircraftTypeMapping,
					conversion.nullAircraftTypeMapping, conversion.aircraftTypeToCategoryMapping,
					conversion.aircraftCategoryMapping, conversion.nullAircraftCategoryMapping,
					conversion.aircraftTypeToEnginesMapping, conversion.aircraftEngines);
		
		// The pilot goes to seat 1; a null crew function keeps the person but leaves the function
		// unset and adds a warning.
		if (vfFlight.pilot != null) {
			GenericPerson person = VfPersonConverter.convert(vfFlight.pilot);
			result.personOn1stSeat = person;

			String crewFunctionString = getCrewFunctionString(person, conversion.flightLogOwner, conversion.isFlightLogOwnerNameSufficient,
					vfFlight.picTotalMinutes, vfFlight.instructorTotalMinutes, vfFlight.dualTotalMinutes);
			if (crewFunctionString == null)
				StringUtil.append(warning, "Crew function for 1st seat cannot be determined.", " ");
			else
				result.crewFunctionOn1stSeat = crewFunctionString;
		}
		// Same handling for seat 2, using the same minute fields as seat 1, so both roles are
		// derived from one set of values.
		if (vfFlight.passengerOrInstructor != null) {
			GenericPerson person = VfPersonConverter.convert(vfFlight.passengerOrInstructor);
			result.personOn2ndSeat = person;

			String crewFunctionString = getCrewFunctionString(person, conversion.flightLogOwner, conversion.isFlightLogOwnerNameSufficient,
					vfFlight.picTotalMinutes, vfFlight.instructorTotalMinutes, vfFlight.dualTotalMinutes);
			if (crewFunctionString == null)
				StringUtil.append(warning, "Crew function for 2nd seat cannot be determined.", " ");
			else
				result.crewFunctionOn2ndSeat = crewFunctionString;
		}
		// A second passenger takes the first free seat as PASSENGER, with a warning. With both
		// seats taken it appears only in the remark, labelled with its designation when there is
		// one; a null or empty designation leaves only the passenger label.
		if (vfFlight.passenger2 != null) {
			GenericPerson person = VfPersonConverter.convert(vfFlight.passenger2);
			String crewFunctionString = GenericCrewFunction.PASSENGER.description;
			// A seat is free only when both person and crew function are null; a seat whose person
			// has an undetermined crew function stays taken.
			if (result.personOn1stSeat == null && result.crewFunctionOn1stSeat == null) {
				result.personOn1stSeat = person;
				result.crewFunctionOn1stSeat = crewFunctionString;
				StringUtil.append(warning, "Second passenger without person on 1st seat.", " ");
			} else if (result.personOn2ndSeat == null && result.crewFunctionOn2ndSeat == null) {
				result.personOn2ndSeat = person;
				result.crewFunctionOn2ndSeat = crewFunctionString;
				StringUtil.append(warning, "Second passenger without person on 2nd seat", " ");
			} else {
				String designation = person.designation();
				if (designation == null || designation.isEmpty()) {
					result.remark = Util.combineRemarks(result.remark, GenericCrewFunction.PASSENGER.description, REMARK_END_MARK, false);
					StringUtil.append(warning, "Second passenger without identifying features.", " ");
				} else {
					result.remark = Util.combineRemarks(result.remark, GenericCrewFunction.PASSENGER.description + ": " + designation, REMARK_END_MARK, false);
					StringUtil.append(warning, "More than two crew members.", " ");
				}
			}
		}
		// Handled like the second passenger but afterwards, so it only gets a seat left free by
		// the pilot, second-seat person and second passenger.
		if (vfFlight.passenger3 != null) {
			GenericPerson person = VfPersonConverter.convert(vfFlight.passenger3);
			String crewFunctionString = GenericCrewFunction.PASSENGER.description;
			if (result.personOn1stSeat == null && result.crewFunctionOn1stSeat == null) {
				result.personOn1stSeat = person;
				result.crewFunctionOn1stSeat = crewFunctionString;
				StringUtil.append(warning, "Third passenger without person on 1st seat.", " ");
			} else if (result.personOn2ndSeat == null && result.crewFunctionOn2ndSeat == null) {
				result.personOn2ndSeat = person;
				result.crewFunctionOn2ndSeat = crewFunctionString;
				StringUtil.append(warning, "Third passenger without person on 2nd seat.", " ");
			} else {
				String designation = person.designation();
				if (designation == null || designation.isEmpty()) {
					result.remark = Util.combineRemarks(result.remark, GenericCrewFunction.PASSENGER.description, REMARK_END_MARK, false);
					StringUtil.append(warning, "Third passenger without identifying features.", " ");
				} else {
					result.remark = Util.combineRemarks(result.remark, GenericCrewFunction.PASSENGER.description + ": " + designation, REMARK_END_MARK, false);
					StringUtil.append(warning, "More than two crew members.", " ");
				}
			}
		}
		
		// Both aerodromes use the same name mapping and null fallback.
		if (vfFlight.startLocation != null)
			result.startLocation = VfAerodromeConverter.convert(vfFlight.startLocation, conversion.aerodromeNameMapping, conversion.nullAerodromeNameMapping);
		if (vfFlight.landingLocation != null)
			result.landingLocation = VfAerodromeConverter.convert(vfFlight.landingLocation, conversion.aerodromeNameMapping, conversion.nullAerodromeNameMapping);
		// Cloned so the result does not share mutable Date objects with the source flight.
		if (vfFlight.startTime != null) result.startTime = ((Date)vfFlight.startTime.clone());
		if (vfFlight.landingTime != null) result.landingTime = ((Date)vfFlight.landingTime.clone());
		// Copied as is, including null; zero only adds a warning and does not stop the conversion.
		result.airborneTotalMinutes = vfFlight.airborneTotalMinutes;
		if (EqualsUtil.areEqual(result.airborneTotalMinutes, new Long(0), true)) StringUtil.append(warning, "Check crew functions and other information (Vereinsflieger has problems when airborne time is 0).", " ");
		// Block data is copied as a group when any block field is present and either the option
		// forces it or that field differs from its airborne counterpart. Example: off-block 10:00
		// equal to start, on-block 11:05 against landing 11:00, option false: on-block differs, so
		// all three block fields are copied, the matching off-block time too.
		if ((vfFlight.offBlockTime != null && (conversion.shallBlockTimeEqualToAirborneTimeBeIncluded || !EqualsUtil.areEqual(vfFlight.offBlockTime, vfFlight.startTime, true)))
				|| (vfFlight.onBlockTime != null && (conversion.shallBlockTimeEqualToAirborneTimeBeIncluded || !EqualsUtil.areEqual(vfFlight.onBlockTime, vfFlight.landingTime, true)))
				|| (vfFlight.blockTotalMinutes != null && (conversion.shallBlockTimeEqualToAirborneTimeBeIncluded || !EqualsUtil.areEqual(vfFlight.blockTotalMinutes, vfFlight.airborneTotalMinutes, true)))
				) {
			if (vfFlight.offBlockTime != null) result.offBlockTime = ((Date)vfFlight.offBlockTime.clone());
			if (vfFlight.onBlockTime != null) result.onBlockTime = ((Date)vfFlight.onBlockTime.clone());
			result.blockTotalMinutes = vfFlight.blockTotalMinutes;
		}
		result.count = vfFlight.landings;

		String[] resultStartMethodAndFlightType = getStartMethodAndFlightTypeMapping(vfFlight.startMethod, vfFlight.flightType, vfFlight.club,
				conversion.startMethodAndClubAndFlightTypeToStartMethodAndFlightTypeMapping, conversion.startMethodMapping, conversion.nullStartMethodMapping,
				conversion.clubAndFlightTypeToFlightTypeMapping, conversion.flightTypeMapping, conversion.nullFlightTypeMapping);
		result.startMethod = resultStartMethodAndFlightType[0];
		result.flightType = resultStartMethodAndFlightType[1];
		result.flightRule = conversion.flightRule;

		// Remark entries are appended in the order below, joined with REMARK_END_MARK.
		if (conversion.shallFlightModeBeIncluded && vfFlight.flightMode != null)
			result.remark = Util.combineRemarks(result.remark, "Flugmodus: " + vfFlight.flightMode, REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
		// Comparisons use the source block fields, falling back to start time, landing time and
		// airborne minutes where a block field is null, whether or not block data was copied. The
		// entry joins check-in and check-out with " - " and the duty minutes, suffixed " min",
		// with ", "; e.g. all three present with 95 minutes gives "Dienstzeit: <in> - <out>, 95
		// min".
		if ((conversion.shallDutyTimeBeIncluded > 0) && (
					(vfFlight.checkInTime != null && (conversion.shallDutyTimeBeIncluded > 1 || !EqualsUtil.areEqual(vfFlight.checkInTime, vfFlight.offBlockTime == null ? vfFlight.startTime : vfFlight.offBlockTime, true)))
					|| (vfFlight.checkOutTime != null && (conversion.shallDutyTimeBeIncluded > 1 || !EqualsUtil.areEqual(vfFlight.checkOutTime, vfFlight.onBlockTime == null ? vfFlight.landingTime : vfFlight.onBlockTime, true)))
					|| (vfFlight.dutyTotalMinutes != null && (conversion.shallDutyTimeBeIncluded > 1 || !EqualsUtil.areEqual(vfFlight.dutyTotalMinutes, vfFlight.blockTotalMinutes == null ? vfFlight.airborneTotalMinutes : vfFlight.blockTotalMinutes, true)))
				)) result.remark = Util.combineRemarks(result.remark, "Dienstzeit: " +
						StringUtil.concat(StringUtil.concat(vfFlight.checkInTime == null ? null : vfFlight.checkInTime.toString(), vfFlight.checkOutTime == null ? null : vfFlight.checkOutTime.toString(), " - "), StringUtil.addPrefixSuffix(vfFlight.dutyTotalMinutes == null ? null : vfFlight.dutyTotalMinutes.toString(), null, " min"), ", "),
						REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
		// Starts empty so that isEmpty below shows whether any airtow detail was added; aircraft,
		// non-zero height and non-zero time are joined with ", ".
		String airtowRemarkString = "";
		if (vfFlight.airtowAircraft != null) airtowRemarkString = StringUtil.concat(airtowRemarkString, vfFlight.airtowAircraft, ", ");
		if (vfFlight.airtowHeight != null && !EqualsUtil.areEqual(vfFlight.airtowHeight, new Double(0), true)) airtowRemarkString = StringUtil.concat(airtowRemarkString, StringUtil.addPrefixSuffix(vfFlight.airtowHeight.toString(), "Höhe ", null), ", ");
		if (vfFlight.airtowTime != null && !EqualsUtil.areEqual(vfFlight.airtowTime, new Double(0), true)) airtowRemarkString = StringUtil.concat(airtowRemarkString, StringUtil.addPrefixSuffix(vfFlight.airtowTime.toString(), "Zeit ", null), ", ");
		if (!airtowRemarkString.isEmpty()) result.remark = Util.combineRemarks(result.remark, "F-Schlepp: " + airtowRemarkString, REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
		// A winch value of "0" counts as no winch.
		if (conversion.shallWinchBeIncluded && vfFlight.winch != null && !EqualsUtil.areEqual(vfFlight.winch, "0", true))
			result.remark = Util.combineRemarks(result.remark, "Winde: " + vfFlight.winch, REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
		// Added when the option is on and any engine value is non-zero; all three values then go
		// into the entry, even one that is zero.
		if (conversion.shallEngineTimeBeIncluded && (
					(vfFlight.engineStart != null && !EqualsUtil.areEqual(vfFlight.engineStart, new Double(0), true))
					|| (vfFlight.engineStop != null && !EqualsUtil.areEqual(vfFlight.engineStop, new Double(0), true))
					|| (vfFlight.engineTime != null && !EqualsUtil.areEqual(vfFlight.engineTime, new Double(0), true))
				)) result.remark = Util.combineRemarks(result.remark, "Motor: " +
						StringUtil.concat(new String[] { StringUtil.addPrefixSuffix(vfFlight.engineStart == null ? null : vfFlight.engineStart.toString(), "Start ", null),
							StringUtil.addPrefixSuffix(vfFlight.engineStop == null ? null : vfFlight.engineStop.toString(), "Stop ", null),
							StringUtil.addPrefixSuffix(vfFlight.engineTime == null ? null : vfFlight.engineTime.toString(), "Zeit ", null)
						}, ", "),
					REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
		// A distance of zero adds no entry.
		if (vfFlight.km != null && !EqualsUtil.areEqual(vfFlight.km, new Double(0), true)) result.remark = Util.combineRemarks(result.remark, vfFlight.km.toString() + " km", REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
		// "Nein" means no training phase and adds no entry; duplicate below is treated the same.
		if (vfFlight.trainingPhase != null && !EqualsUtil.areEqual(vfFlight.trainingPhase, "Nein", true)) result.remark = Util.combineRemarks(result.remark, "Ausbildungsschritt: " + vfFlight.trainingPhase, REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
		if (vfFlight.soloInstructor != null) result.remark = Util.combineRemarks(result.remark, "Flugauftrag von " + vfFlight.soloInstructor, REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
		if (vfFlight.duplicate != null && !EqualsUtil.areEqual(vfFlight.duplicate, "Nein", true)) result.remark = Util.combineRemarks(result.remark, "Duplikat: " + vfFlight.duplicate, REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
		// Billing entries need the option; zero amounts are skipped, while billing and billed text
		// are taken whenever non-null.
		if (conversion.shallBillingInformationBeIncluded) {
			if (vfFlight.billing != null) result.remark = Util.combineRemarks(result.remark, "Abr.: " + vfFlight.billing, REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
			if (vfFlight.billed != null) result.remark = Util.combineRemarks(result.remark, "Abgerechnet: " + vfFlight.billed, REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
			if (vfFlight.ownCost != null && !EqualsUtil.areEqual(vfFlight.ownCost, new Double(0), true)) result.remark = Util.combineRemarks(result.remark, "Eigene Kosten (Bezahlt): " + vfFlight.ownCost.toString(), REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
			if (vfFlight.guestLandingFee != null && !EqualsUtil.areEqual(vfFlight.guestLandingFee, new Double(0), true)) result.remark = Util.combineRemarks(result.remark, "Gast/Landegeb.: " + vfFlight.guestLandingFee.toString(), REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
			if (vfFlight.totalCostPayed != null && !EqualsUtil.areEqual(vfFlight.totalCostPayed, new Double(0), true)) result.remark = Util.combineRemarks(result.remark, "Gesamtkosten (Bezahlt): " + vfFlight.totalCostPayed.toString(), REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
		}
		// The source remark goes first and the generated entries after it, so the arguments are in
		// the opposite order to the calls above.
		if (vfFlight.remark != null) result.remark = Util.combineRemarks(vfFlight.remark, result.remark, REMARK_END_MARK, SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);

		return new Object[] { result, warning.length() == 0 ? null : warning.toString() };
	}
}
