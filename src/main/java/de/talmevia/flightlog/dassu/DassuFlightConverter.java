package de.talmevia.flightlog.dassu;

import de.talmevia.flightlog.generic.GenericCrewFunction;
import de.talmevia.flightlog.generic.GenericFlight;
import de.talmevia.flightlog.util.SpecialMappingUtil;
import de.talmevia.flightlog.util.Util;
import de.talmevia.util.ObjectWrapper;
import de.talmevia.util.comparable.ComparableArray;

import java.util.Date;
import java.util.Map;

/**
 * Static methods for converting {@link DassuFlight} to {@link GenericFlight} objects.
 *
 */
public class DassuFlightConverter {

	/**
	 * Separator placed between remark parts; with the flag below set to false, the last part gets
	 * no trailing mark.
	 */
	private static final String REMARK_END_MARK = ";";
	private static final boolean SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK = false;
	
	private static final String AIRTOW_NUMBER_SYMBOL = "F";
	
	private static final String CURRENCY_SYMBOL = "EUR";
	
	
	/**
	 * Public fields, so callers may fill an empty instance instead of using the long constructor.
	 * Unset maps and strings stay null and are passed on to the mapping utilities as null.
	 */
	public static class ConversionArguments {
		/** Prefix the remark with information about the DASSU customer number. */
		public String customerNumberRemarkPrefix;
		
		// Aircraft configuration
		/* DASSU carries an aircraft type for each registration.
		 * Use an aircraft type mapping with the aircraft type and the category field */
		public Map<String,String> aircraftTypeMapping;
		public String nullAircraftTypeMapping;
		public Map<String,ObjectWrapper<String>> aircraftTypeToCategoryMapping;
		public Map<String,String> aircraftCategoryMapping;
		public String nullAircraftCategoryMapping;
		public Map<String,ObjectWrapper<String>> aircraftTypeToEnginesMapping;
		public String aircraftEngines;
		
		// place mapping
		public Map<String,String> aerodromeNameMapping;
		public String nullAerodromeNameMapping;
		
		// startMethod / flightType management
		public Map<ComparableArray<String>, String[]> startMethodAndFlightTypeMapping;
		public Map<String, String> startMethodMapping;
		public String nullStartMethodMapping;
		
		public String flightRule;

		public Map<String, String> flightTypeMapping;
		public String nullFlightTypeMapping;
		
		
		// additional remarks
		/** Add the system internal serial number of the flight to the remark. */
		public boolean shallSerialNumberBeIncluded;
		/** Add the airtow flight number to the remark. */
		public boolean shallAirtowNumberBeIncluded;
		/** Add the amount of cash payed to the remark. */
		public boolean shallCashBeIncluded;
		
		
		/**
		 * Construct an empty {@link ConversionArguments} object.
		 */
		public ConversionArguments() {
		}
		
		/**
		 * Construct and fill a {@link ConversionArguments} object.
		 */
		public ConversionArguments(
				// customer number management
				String customerNumberRemarkPrefix,

				// Aircraft configuration
				/* DASSU carries an aircraft type for each registration.
				 * Use an aircraft type mapping with the aircraft type and the category field */
				Map<String,String> aircraftTypeMapping,
				String nullAircraftTypeMapping,
				Map<String,ObjectWrapper<String>> aircraftTypeToCategoryMapping,
				Map<String,String> aircraftCategoryMapping,
				String nullAircraftCategoryMapping,
				Map<String,ObjectWrapper<String>> aircraftTypeToEnginesMapping,
				String aircraftEngines,

				// place mapping
				Map<String,String> aerodromeNameMapping,
				String nullAerodromeNameMapping,
				
				// startMethod / flightType management
				Map<ComparableArray<String>, String[]> startMethodAndFlightTypeMapping,
				Map<String, String> startMethodMapping,
				String nullStartMethodMapping,
				
				String flightRule,
				
				Map<String, String> flightTypeMapping,
				String nullFlightTypeMapping,
				
				// additional remarks
				/** Add the system internal serial number of the flight to the remark. */
				boolean shallSerialNumberBeIncluded,
				/** Add the airtow flight number to the remark. */
				boolean shallAirtowNumberBeIncluded,
				/** Add the amount of cash payed to the remark. */
				boolean shallCashBeIncluded ) {

			this.customerNumberRemarkPrefix = customerNumberRemarkPrefix;
			
			this.aircraftTypeMapping = aircraftTypeMapping;
			this.nullAircraftTypeMapping = nullAircraftTypeMapping;
			this.aircraftTypeToCategoryMapping = aircraftTypeToCategoryMapping;
			this.aircraftCategoryMapping = aircraftCategoryMapping;
			this.nullAircraftCategoryMapping = nullAircraftCategoryMapping;
			this.aircraftTypeToEnginesMapping = aircraftTypeToEnginesMapping;
			this.aircraftEngines = aircraftEngines;
			
			this.aerodromeNameMapping = aerodromeNameMapping;
			this.nullAerodromeNameMapping = nullAerodromeNameMapping;
			
			this.startMethodAndFlightTypeMapping = startMethodAndFlightTypeMapping;
			this.startMethodMapping = startMethodMapping;
			this.nullStartMethodMapping = nullStartMethodMapping;
			this.flightRule = flightRule;
			this.flightTypeMapping = flightTypeMapping;
			this.nullFlightTypeMapping = nullFlightTypeMapping;
			
			this.shallSerialNumberBeIncluded = shallSerialNumberBeIncluded;
			this.shallAirtowNumberBeIncluded = shallAirtowNumberBeIncluded;
			this.shallCashBeIncluded = shallCashBeIncluded;
		}
	}
	
	
	/**
	 * Converts the passed {@link DassuFlight} to a {@link GenericFlight}.
	 * 
	 * @param dassuFlight The {@link DassuFlight} to be converted.
	 * @param conversion The conversion arguments.
	 * @return The converted {@link GenericFlight} at position 0 and warnings at position 1.
	 */
	public static Object[] convert(
			DassuFlight dassuFlight,
			ConversionArguments conversion) {


		// The remark is built up step by step in this order: serial number, extra passenger,
		// airtow, cash. The flight's own remark is put in front last of all.
		GenericFlight result = new GenericFlight();
		
		// Only one warning is kept; the seat branches below each set it at most once.
		String warning = null;

		
		if ( conversion.shallSerialNumberBeIncluded && dassuFlight.serialNumber != null ) {
			
			result.remark = Util.combineRemarks(
					result.remark,
					dassuFlight.serialNumber,
					REMARK_END_MARK,
					SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
			
		}
		
		if ( dassuFlight.aircraft != null )
			result.aircraft = DassuAircraftConverter.convert(
					dassuFlight.aircraft,
					
					conversion.aircraftTypeMapping,
					conversion.nullAircraftTypeMapping,
					conversion.aircraftTypeToCategoryMapping,
					conversion.aircraftCategoryMapping,
					conversion.nullAircraftCategoryMapping,
					conversion.aircraftTypeToEnginesMapping,
					conversion.aircraftEngines );
		
		
		// Seat assignment by who is present. Pilot alone gives PIC on seat 1. Pilot and instructor
		// give DUAL on seat 1 and instructor on seat 2. No pilot makes the instructor or passenger
		// fill the seats and sets a warning. A flight with no person at all leaves both seats
		// empty and gives no warning.
		if ( dassuFlight.pilot == null ) {
			if ( dassuFlight.passenger == null ) {
				// With no pilot and no passenger, the instructor takes seat 2 and seat 1 stays
				// empty.
				if ( dassuFlight.instructor != null ) {
					// instructor on 2nd seat
					result.personOn2ndSeat = DassuPersonConverter.convert(
							dassuFlight.instructor,
							conversion.customerNumberRemarkPrefix);
					result.crewFunctionOn2ndSeat = GenericCrewFunction.INSTRUCTOR.description;
					
					warning = "Instructor without student";
					
				}
			} else {
				
				// passenger on 2nd seat
				result.personOn2ndSeat = DassuPersonConverter.convert(
						dassuFlight.passenger,
						conversion.customerNumberRemarkPrefix);
				result.crewFunctionOn2ndSeat = GenericCrewFunction.PASSENGER.description;
				// An instructor with a passenger and no pilot is placed on seat 1 as INSTRUCTOR,
				// not as PIC.
				if ( dassuFlight.instructor != null ) {
					
					// instructor on 1st seat
					result.personOn1stSeat = DassuPersonConverter.convert(
							dassuFlight.instructor,
							conversion.customerNumberRemarkPrefix);
					result.crewFunctionOn1stSeat = GenericCrewFunction.INSTRUCTOR.description;
					
					warning = "Instructor with passenger";
					
				} else {
					warning = "Passenger without pilot";
				}
				
			}
			
		} else { // dassuFlight.pilot != null
			if ( dassuFlight.instructor == null ) {
				// pilot on 1st seat
				result.personOn1stSeat = DassuPersonConverter.convert(
						dassuFlight.pilot,
						conversion.customerNumberRemarkPrefix);
				result.crewFunctionOn1stSeat = GenericCrewFunction.PIC.description;
				
				if ( dassuFlight.passenger != null ) {
					
					result.personOn2ndSeat = DassuPersonConverter.convert(
							dassuFlight.passenger,
							conversion.customerNumberRemarkPrefix);
					result.crewFunctionOn2ndSeat = GenericCrewFunction.PASSENGER.description;

				}
				
			} else { // dassuFlight.instructor != null
				// pilot on 1st seat, instructor on 2nd seat
				result.personOn1stSeat = DassuPersonConverter.convert(
						dassuFlight.pilot,
						conversion.customerNumberRemarkPrefix);
				result.crewFunctionOn1stSeat = GenericCrewFunction.DUAL.description;
				
				result.personOn2ndSeat = DassuPersonConverter.convert(
						dassuFlight.instructor,
						conversion.customerNumberRemarkPrefix);
				result.crewFunctionOn2ndSeat = GenericCrewFunction.INSTRUCTOR.description;
				
				// additional passenger
				if ( dassuFlight.passenger != null ) {
					
					String designation = DassuPersonConverter.convert(
							dassuFlight.passenger,
							conversion.customerNumberRemarkPrefix).designation();
					
					// Without a designation only the word for the crew function is kept, so the
					// remark shows that a passenger was on board but not who.
					if ( designation == null || designation.isEmpty() ) {

						// data can't be stored
						result.remark = Util.combineRemarks(
								result.remark,
								GenericCrewFunction.PASSENGER.description,
								REMARK_END_MARK,
								SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
				
						warning = "More than two crew members and " + GenericCrewFunction.PASSENGER.description + " without identifying features";
						
					} else {
						
						// Save passeners data in remark
						result.remark = Util.combineRemarks(
								result.remark,
								GenericCrewFunction.PASSENGER.description + ": "
										+ designation,
								REMARK_END_MARK,
								SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
						
						warning = "More than two crew members";
					}
				}
			}
			
		}

		
		if ( dassuFlight.startLocation != null )
			result.startLocation = DassuAerodromeConverter.convert(
					dassuFlight.startLocation,
					
					conversion.aerodromeNameMapping,
					conversion.nullAerodromeNameMapping );
		
		if ( dassuFlight.landingLocation != null )
			result.landingLocation = DassuAerodromeConverter.convert(
					dassuFlight.landingLocation,
					
					conversion.aerodromeNameMapping,
					conversion.nullAerodromeNameMapping );
		
		
		// The dates are cloned so that changes to the result do not alter the source flight's Date
		// objects.
		if ( dassuFlight.startTime != null )
			result.startTime = (Date) dassuFlight.startTime.clone();
		if ( dassuFlight.landingTime != null )
			result.landingTime = (Date) dassuFlight.landingTime.clone();
		result.airborneTotalMinutes = dassuFlight.airborneTotalMinutes;
		
		result.count = dassuFlight.count;
		
		
		// Start method and flight type are mapped together, so a pair entry can override the
		// separate mappings. Index 0 holds the start method and index 1 the flight type.
		Object[] resultStartMethodAndFlightType = SpecialMappingUtil.getCombinedMapping(
				dassuFlight.startMethod,
				dassuFlight.flightType,
				conversion.startMethodAndFlightTypeMapping,
				conversion.startMethodMapping,
				null,
				true,
				conversion.nullStartMethodMapping,
				conversion.flightTypeMapping,
				null,
				true,
				conversion.nullFlightTypeMapping );
		result.startMethod = (String) resultStartMethodAndFlightType[0];
		result.flightType = (String) resultStartMethodAndFlightType[1];
		
		
		// The airtow data is kept in the remark. When enabled, it gets the airtow number in front,
		// for example "F 12 data"; without data, the number alone is written, for example "F 12".
		if ( dassuFlight.airtowData != null ) {
			
			if ( conversion.shallAirtowNumberBeIncluded && dassuFlight.airtowNumber != null ) {
				
				result.remark = Util.combineRemarks(
						result.remark,
						AIRTOW_NUMBER_SYMBOL + " " + dassuFlight.airtowNumber.toString() + " " + dassuFlight.airtowData,
						REMARK_END_MARK,
						SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
				
			} else {
				
				result.remark = Util.combineRemarks(
						result.remark,
						dassuFlight.airtowData,
						REMARK_END_MARK,
						SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
				
			}
			
		} else {
			if ( conversion.shallAirtowNumberBeIncluded && dassuFlight.airtowNumber != null ) {
				
				result.remark = Util.combineRemarks(
						result.remark,
						AIRTOW_NUMBER_SYMBOL + " " + dassuFlight.airtowNumber.toString(),
						REMARK_END_MARK,
						SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
				
			}
			
		}
		
		result.flightRule = conversion.flightRule;
		
		// Formatted with two decimals in the default locale, for example 7.5 becomes "7.50 EUR"
		// (or "7,50 EUR" in a German locale).
		if ( conversion.shallCashBeIncluded && dassuFlight.cash != null ) {
			
			result.remark = Util.combineRemarks(
					result.remark,
					String.format("%.2f", dassuFlight.cash) + " " + CURRENCY_SYMBOL,
					REMARK_END_MARK,
					SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
			
		}
		
		
		if ( dassuFlight.remark != null ) {
			
			// The arguments are swapped here, so the flight's own remark comes first and the
			// generated parts follow it.
			result.remark = Util.combineRemarks(
					dassuFlight.remark,
					result.remark,
					REMARK_END_MARK,
					SHALL_END_MARK_BE_ADDED_TO_LAST_REMARK);
			
		}
		
		// Index 0 holds the GenericFlight and index 1 the warning, which is null when the seat
		// assignment gave no warning.
		return new Object[] {
				result,
				warning };
	}
}
