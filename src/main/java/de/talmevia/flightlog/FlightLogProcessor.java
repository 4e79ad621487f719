/*
 * Checks, completes and condenses a personal flight log held as a list of GenericFlight objects
 * that is expected to be in time order. hasProblemAddingBlockTimesToPersonalFlightLog checks the
 * times of a raw log. addBlockTimesToPersonalFlightLog then fills in missing off block times, on
 * block times and block totals, writing them into the flight objects from configured minute rules.
 * hasProblemInPersonalFlightLog checks the completed log.
 * hasProblemCreatingPersonalFlightLogAccumulated checks the details that
 * createPersonalFlightLogAccumulated needs to merge consecutive compatible flights into
 * GenericAccumulatedEntry rows. The checkers print one line per problem and return whether any was
 * found; the two builders print notes and throw WrongOrIncompleteDataException on data they cannot
 * use.
 */
package de.talmevia.flightlog;

import de.talmevia.flightlog.accumulated.GenericAccumulatedEntry;
import de.talmevia.flightlog.exception.WrongOrIncompleteDataException;
import de.talmevia.flightlog.generic.GenericFlight;
import de.talmevia.flightlog.generic.GenericPerson;
import de.talmevia.flightlog.generic.Statistic;
import de.talmevia.flightlog.util.Util;
import de.talmevia.util.EqualsUtil;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class FlightLogProcessor {
	/**
	 * Bundles the settings that addBlockTimesToPersonalFlightLog copies into local variables on
	 * entry. Every minute value is added to or subtracted from start and landing times through
	 * Calendar.MINUTE, and no value is range-checked anywhere in this class.
	 */
	public static class BlockTimesArguments {
		/**
		 * Tells, per aircraft category, whether flights of that category receive block times. The
		 * map is read with get(...).booleanValue(), so every category that occurs in the processed
		 * log needs a key; a missing key unboxes null and throws NullPointerException.
		 */
		public Map<String,Boolean> isAircraftCategoryObtainingBlockTimes;
		/**
		 * Minutes from off block to start. The first flight of the log gets the full value; for
		 * later flights the value is capped or scaled down so that it fits into the ground time
		 * before the flight.
		 */
		public int blockMinutesBeforeStart;
		/**
		 * Minutes from landing to on block. The last flight of the log gets the full value; for
		 * earlier flights the value is capped or scaled down so that it fits into the ground time
		 * after the flight.
		 */
		public int blockMinutesAfterLanding;
		/**
		 * Ground time threshold. An uninterrupted pair whose usable ground time does not exceed it
		 * has that whole time split between the two flights, so their block periods meet. It also
		 * widens the tolerance of the final airborne check for flights whose count is above one.
		 */
		public int blockMinutesWithoutInterruption;
		/**
		 * Ground minutes reserved when consecutive flights use different aircraft.
		 * getInterruptionMinutes reserves only the largest of the three change values that apply
		 * to a pair; the values are not added up.
		 */
		public int minutesToChangeAircraft;
		/**
		 * Ground minutes reserved when the persons on either seat differ between consecutive
		 * flights.
		 */
		public int minutesToChangeCrew;
		/**
		 * Ground minutes reserved when a flight starts somewhere other than where the previous
		 * flight landed.
		 */
		public int minutesToChangeLocation;
		
		/**
		 * Leaves the map null and every minute value zero. The map must be assigned before a
		 * flight that has an aircraft category is processed, because the lookup is unboxed
		 * directly.
		 */
		public BlockTimesArguments() {
		}
		
		/**
		 * Stores the map by reference, so changes that the caller makes to it later are visible
		 * through this object.
		 */
		public BlockTimesArguments(Map<String,Boolean> isAircraftCategoryObtainingBlockTimes,
				int blockMinutesBeforeStart, int blockMinutesAfterLanding, int blockMinutesWithoutInterruption,
				int minutesToChangeAircraft, int minutesToChangeCrew, int minutesToChangeLocation) {
			this.isAircraftCategoryObtainingBlockTimes = isAircraftCategoryObtainingBlockTimes;
			this.blockMinutesBeforeStart = blockMinutesBeforeStart;
			this.blockMinutesAfterLanding = blockMinutesAfterLanding;
			this.blockMinutesWithoutInterruption = blockMinutesWithoutInterruption;
			this.minutesToChangeAircraft = minutesToChangeAircraft;
			this.minutesToChangeCrew = minutesToChangeCrew;
			this.minutesToChangeLocation = minutesToChangeLocation;
		}
	}
	
	/**
	 * Settings for createPersonalFlightLogAccumulated, each keyed by aircraft category. In the
	 * seven "different" maps, a false value adds that detail to the accumulation id, so flights
	 * that differ in it never share an entry; a true value leaves the detail out. The two
	 * overlapping maps decide whether an entry may still be extended after a flight with another
	 * id of the same category, or a flight of another category, came in between.
	 */
	public static class AccumulationArguments {
		/**
		 * True lets the latest entry for an id be extended even though the previous flight of this
		 * category had a different id.
		 */
		public Map<String,Boolean> isAircraftCategoryAllowingOverlappingAccumulationsSameCategory;
		/**
		 * True lets the latest entry be extended even though the previous flight overall belonged
		 * to another category.
		 */
		public Map<String,Boolean> isAircraftCategoryAllowingOverlappingAccumulationsOtherCategories;
		public Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentAircrafts;
		public Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentAircraftTypes;
		public Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentFunctions;
		public Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentSeats;
		public Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentCrews;
		public Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentStartMethods;
		public Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentFlightTypes;
		/**
		 * Largest allowed gap, in whole minutes, between the end of an entry (its last on block
		 * time, or else its last landing) and the begin of the next flight (its off block time, or
		 * else its start). A larger gap opens a new entry.
		 */
		public Map<String,Integer> maxGapBetweenAccumulatedFlightsForAircraftCategory;
		
		/**
		 * Starts with ten empty TreeMaps. createPersonalFlightLogAccumulated unboxes every lookup
		 * directly, so each category that occurs in the log must be put into all ten maps before
		 * that call.
		 */
		public AccumulationArguments() {
			isAircraftCategoryAllowingOverlappingAccumulationsSameCategory = new TreeMap<String,Boolean>();
			isAircraftCategoryAllowingOverlappingAccumulationsOtherCategories = new TreeMap<String,Boolean>();
			isAircraftCategoryAllowingAccumulatingDifferentAircrafts = new TreeMap<String,Boolean>();
			isAircraftCategoryAllowingAccumulatingDifferentAircraftTypes = new TreeMap<String,Boolean>();
			isAircraftCategoryAllowingAccumulatingDifferentFunctions = new TreeMap<String,Boolean>();
			isAircraftCategoryAllowingAccumulatingDifferentSeats = new TreeMap<String,Boolean>();
			isAircraftCategoryAllowingAccumulatingDifferentCrews = new TreeMap<String,Boolean>();
			isAircraftCategoryAllowingAccumulatingDifferentStartMethods = new TreeMap<String,Boolean>();
			isAircraftCategoryAllowingAccumulatingDifferentFlightTypes = new TreeMap<String,Boolean>();
			maxGapBetweenAccumulatedFlightsForAircraftCategory = new TreeMap<String,Integer>();
		}

		/**
		 * Keeps the given maps by reference; none of them is copied or checked for missing
		 * categories.
		 */
		public AccumulationArguments(Map<String,Boolean> isAircraftCategoryAllowingOverlappingAccumulationsSameCategory,
				Map<String,Boolean> isAircraftCategoryAllowingOverlappingAccumulationsOtherCategories,
				Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentAircrafts,
				Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentAircraftTypes,
				Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentFunctions,
				Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentSeats,
				Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentCrews,
				Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentStartMethods,
				Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentFlightTypes,
				Map<String,Integer> maxGapBetweenAccumulatedFlightsForAircraftCategory) {
			this.isAircraftCategoryAllowingOverlappingAccumulationsSameCategory = isAircraftCategoryAllowingOverlappingAccumulationsSameCategory;
			this.isAircraftCategoryAllowingOverlappingAccumulationsOtherCategories = isAircraftCategoryAllowingOverlappingAccumulationsOtherCategories;
			this.isAircraftCategoryAllowingAccumulatingDifferentAircrafts = isAircraftCategoryAllowingAccumulatingDifferentAircrafts;
			this.isAircraftCategoryAllowingAccumulatingDifferentAircraftTypes = isAircraftCategoryAllowingAccumulatingDifferentAircraftTypes;
			this.isAircraftCategoryAllowingAccumulatingDifferentFunctions = isAircraftCategoryAllowingAccumulatingDifferentFunctions;
			this.isAircraftCategoryAllowingAccumulatingDifferentSeats = isAircraftCategoryAllowingAccumulatingDifferentSeats;
			this.isAircraftCategoryAllowingAccumulatingDifferentCrews = isAircraftCategoryAllowingAccumulatingDifferentCrews;
			this.isAircraftCategoryAllowingAccumulatingDifferentStartMethods = isAircraftCategoryAllowingAccumulatingDifferentStartMethods;
			this.isAircraftCategoryAllowingAccumulatingDifferentFlightTypes = isAircraftCategoryAllowingAccumulatingDifferentFlightTypes;
			this.maxGapBetweenAccumulatedFlightsForAircraftCategory = maxGapBetweenAccumulatedFlightsForAircraftCategory;
		}
	}
	
	/**
	 * Component indices that are passed to Util.appendToIdStringBuilder together with each part of
	 * the accumulation id. They are numbered consecutively from 0 in declaration order, so every
	 * kind of detail has its own index. createPersonalFlightLogAccumulated makes its calls in a
	 * different order from this one: the category, index 2, is appended first.
	 */
	private static final int ID_AIRCRAFT_FIELD_INDEX = 0;
	private static final int ID_AIRCRAFT_TYPE_FIELD_INDEX = ID_AIRCRAFT_FIELD_INDEX + 1;
	private static final int ID_AIRCRAFT_CATEGORY_FIELD_INDEX = ID_AIRCRAFT_TYPE_FIELD_INDEX + 1;
	private static final int ID_AIRCRAFT_ENGINES_FIELD_INDEX = ID_AIRCRAFT_CATEGORY_FIELD_INDEX + 1;
	private static final int ID_OWN_CREW_FUNCTION_FIELD_INDEX = ID_AIRCRAFT_ENGINES_FIELD_INDEX + 1;
	private static final int ID_OWN_SEAT_FIELD_INDEX = ID_OWN_CREW_FUNCTION_FIELD_INDEX + 1;
	private static final int ID_CREW_MEMBER_FIELD_INDEX = ID_OWN_SEAT_FIELD_INDEX + 1;
	private static final int ID_CREW_FUNCTION_OF_CREW_MEMBER_FIELD_INDEX = ID_CREW_MEMBER_FIELD_INDEX + 1;
	private static final int ID_SEAT_OF_CREW_MEMBER_FIELD_INDEX = ID_CREW_FUNCTION_OF_CREW_MEMBER_FIELD_INDEX + 1;
	private static final int ID_START_LOCATION_FIELD_INDEX = ID_SEAT_OF_CREW_MEMBER_FIELD_INDEX + 1;
	private static final int ID_LANDING_LOCATION_FIELD_INDEX = ID_START_LOCATION_FIELD_INDEX + 1;
	private static final int ID_START_METHOD_FIELD_INDEX = ID_LANDING_LOCATION_FIELD_INDEX + 1;
	private static final int ID_FLIGHT_RULE_FIELD_INDEX = ID_START_METHOD_FIELD_INDEX + 1;
	private static final int ID_FLIGHT_TYPE_FIELD_INDEX = ID_FLIGHT_RULE_FIELD_INDEX + 1;
	
	/**
	 * Converts a false condition into the checked WrongOrIncompleteDataException that the builders
	 * declare, and returns normally when the condition is true.
	 */
	private static void ensureFlightDetail(boolean condition) throws WrongOrIncompleteDataException {
		if(!condition) {
			throw new WrongOrIncompleteDataException();
		}
	}
	/**
	 * Same as the overload above, but with a message. The builders concatenate that message before
	 * the call, so the string is built even when the condition holds.
	 */
	private static void ensureFlightDetail(boolean condition, String message) throws WrongOrIncompleteDataException {
		if(!condition) {
			throw new WrongOrIncompleteDataException(message);
		}
	}
	
	/**
	 * Checks a raw log before block times are added, and returns true if any problem line was
	 * printed. The first loop checks each flight on its own: ownership, that at least one of the
	 * four times is present, and that start, landing, off block, on block, airborne minutes and
	 * block minutes agree with each other. The second loop checks each neighbouring pair for order
	 * and overlap. It compares the latest possible end of the earlier flight with the earliest
	 * possible begin of the later one. Messages use one-based flight numbers.
	 */
	public static boolean hasProblemAddingBlockTimesToPersonalFlightLog(List<GenericFlight> flights,
																	GenericPerson flightLogOwner, boolean isFlightLogOwnerNameSufficient,
																	String problemPrefix, PrintStream out) {
		// The array copy gives index access for the pair loop; the GenericFlight objects in it are
		// the same ones held in the list.
		GenericFlight flightsArray[] = flights.toArray(new GenericFlight[0]);
		
		boolean hasProblem = false;
		// A null prefix is replaced by an empty one; otherwise string concatenation would print
		// the word null in front of every message.
		String problemPrefixNonNull = (problemPrefix == null) ? "" : problemPrefix;
		for(int i = 0; i < flightsArray.length; ++i) {
			GenericFlight flight = flightsArray[i];
			
			// A flight belongs to the owner when either seat matches;
			// isFlightLogOwnerNameSufficient is passed through to the two-argument
			// GenericPerson.equals.
			if(	!flightLogOwner.equals(flight.personOn1stSeat, isFlightLogOwnerNameSufficient) &&
				!flightLogOwner.equals(flight.personOn2ndSeat, isFlightLogOwnerNameSufficient)) {
				out.println(problemPrefixNonNull + "Flight " + Integer.toString(i + 1) + " does not belong to " + ((flightLogOwner.hasNonEmptyDesignation()) ? "person " + flightLogOwner.designation() : "given person") + ".");
				hasProblem = true;
			}
			
			// This assertion expects a flight with nobody on either seat to have already failed
			// the ownership test just above.
			assert(flight.personOn1stSeat != null || flight.personOn2ndSeat != null || hasProblem);
			
			// A flight without any of the four times cannot be placed in time. In the pair loop
			// below, such a flight also leaves both its end and its begin null, so no overlap
			// comparison is made for it.
			if(	flight.startTime == null &&
				flight.landingTime == null &&
				flight.offBlockTime == null &&
				flight.onBlockTime == null) {
					out.println(problemPrefixNonNull + "Flight " + Integer.toString(i + 1) + " contains neither start time nor landing time nor off block time nor on block time.");
					hasProblem = true;
			}
			
			// Airborne minutes may not exceed the whole minutes between start and landing.
			// Example: a start at 10:00:30 and a landing at 10:45:00 are 44.5 minutes apart;
			// integer division truncates this to 44, so 45 airborne minutes are reported.
			if(	flight.startTime != null &&
				flight.landingTime != null) {
				if(flight.landingTime.getTime() < flight.startTime.getTime()) {
					out.println(problemPrefixNonNull + "The landing time is earlier than the start time in flight " + Integer.toString(i + 1) + ".");
					hasProblem = true;
				}
				else if(flight.airborneTotalMinutes != null) {
					if(flight.airborneTotalMinutes > (flight.landingTime.getTime() - flight.startTime.getTime()) / (60 * 1000)) {
						out.println(problemPrefixNonNull + "The airborne time is greater than the difference between landing time and start time in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
				}
			}
			
			// Applies the same rule to the block pair. When on block precedes off block, that is
			// reported instead of the size check, so a single flight gets only one of the two
			// messages.
			if(	flight.offBlockTime != null &&
				flight.onBlockTime != null) {
				if(flight.onBlockTime.getTime() < flight.offBlockTime.getTime()) {
					out.println(problemPrefixNonNull + "The on block time is earlier than the off block time in flight " + Integer.toString(i + 1) + ".");
					hasProblem = true;
				}
				else if(flight.blockTotalMinutes != null) {
					if(flight.blockTotalMinutes > (flight.onBlockTime.getTime() - flight.offBlockTime.getTime()) / (60L * 1000)) {
						out.println(problemPrefixNonNull + "The block time is greater than the difference between on block time and off block time in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
				}
			}
			
			// Off block time may not come after the start. Without a start time, the bound is the
			// latest possible start, which is landing minus airborne minutes. Example: a landing
			// at 12:00 with 50 airborne minutes reports any off block time after 11:10. Without
			// airborne minutes, the landing itself is the bound.
			if(flight.offBlockTime != null) {
				if(flight.startTime != null) {
					if(flight.offBlockTime.getTime() > flight.startTime.getTime()) {
						out.println(problemPrefixNonNull + "The off block time is later than the start time in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
				}
				else if(flight.landingTime != null) {
					if(flight.airborneTotalMinutes != null) {
						if(flight.offBlockTime.getTime() > flight.landingTime.getTime() - (flight.airborneTotalMinutes * 60L * 1000)) {
							out.println(problemPrefixNonNull + "The off block time is later than the latest possible start time in flight " + Integer.toString(i + 1) + ".");
							hasProblem = true;
						}
					}
					else if(flight.offBlockTime.getTime() > flight.landingTime.getTime()) {
						out.println(problemPrefixNonNull + "The off block time is later than the landing time in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
				}
			}
			
			// On block time may not come before the landing. Without a landing time, the bound is
			// the earliest possible landing, which is start plus airborne minutes, or the start
			// itself when airborne minutes are missing.
			if(flight.onBlockTime != null) {
				if(flight.landingTime != null) {
					if(flight.onBlockTime.getTime() < flight.landingTime.getTime()) {
						out.println(problemPrefixNonNull + "The on block time is earlier than the landing time in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
				}
				else if(flight.startTime != null) {
					if(flight.airborneTotalMinutes != null) {
						if(flight.onBlockTime.getTime() < flight.startTime.getTime() + (flight.airborneTotalMinutes * 60L * 1000)) {
							out.println(problemPrefixNonNull + "The on block time is earlier than the earliest possible landing time in flight " + Integer.toString(i + 1) + ".");
							hasProblem = true;
						}
					}
					else if(flight.onBlockTime.getTime() < flight.startTime.getTime()) {
						out.println(problemPrefixNonNull + "The on block time is earlier than the start time in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
				}
			}
			
			// Negative durations are reported on their own, independently of the time comparisons
			// above.
			if(flight.airborneTotalMinutes != null && flight.airborneTotalMinutes.intValue() < 0) {
				out.println(problemPrefixNonNull + "Airbourne time less than zero in flight " + Integer.toString(i + 1) + ".");
				hasProblem = true;
			}
			if(flight.blockTotalMinutes != null && flight.blockTotalMinutes.intValue() < 0) {
				out.println(problemPrefixNonNull + "Block time less than zero in flight " + Integer.toString(i + 1) + ".");
				hasProblem = true;
			}
			
			// The block period runs from off block, at or before the start, to on block, at or
			// after the landing. It therefore spans the airborne period, so block minutes may not
			// be fewer than airborne minutes.
			if(flight.blockTotalMinutes != null && flight.airborneTotalMinutes != null) {
				if(flight.blockTotalMinutes < flight.airborneTotalMinutes) {
					out.println(problemPrefixNonNull + "The block time is shorter than the airborne time in flight " + Integer.toString(i + 1) + ".");
					hasProblem = true;
				}
			}
		}
		
		// Pair loop over neighbours (i-1, i); messages name them i and i+1. For each side, one
		// value is taken from the recorded times and one is estimated from times plus durations.
		// The later end and the earlier begin are kept, so an overlap is still found when some
		// values are missing.
		for(int i = 1; i < flightsArray.length; ++i) {
			GenericFlight flight1 = flightsArray[i - 1];
			GenericFlight flight2 = flightsArray[i];
			
			// Recorded end of the earlier flight: the later of on block time and landing, or
			// whichever of the two exists. The else branch, where on block precedes the landing,
			// has already been reported by the first loop, which the assertion expects.
			Date endTime1 = null;
			if(flight1.onBlockTime != null) {
				if(flight1.landingTime != null) {
					if(flight1.onBlockTime.getTime() >= flight1.landingTime.getTime()) {
						endTime1 = flight1.onBlockTime;
					}
					else {
						assert(hasProblem);
						
						endTime1 = flight1.landingTime;
					}
				}
				else {
					endTime1 = flight1.onBlockTime;
				}
			}
			else {
				if(flight1.landingTime != null) {
					endTime1 = flight1.landingTime;
				}
			}
			// Estimated end: off block plus block minutes, compared with start plus airborne
			// minutes, keeping the later one. Example: off block at 09:50 with 70 block minutes
			// gives 11:00, and a start at 10:00 with 55 airborne minutes gives 10:55, so 11:00 is
			// used. When a duration is missing, its estimate equals the begin time.
			Date endTime1Estimated = null;
			if(flight1.offBlockTime != null) {
				Date onBlockTimeEstimated;
				if(flight1.blockTotalMinutes != null) {
					onBlockTimeEstimated = new Date(flight1.offBlockTime.getTime() + (flight1.blockTotalMinutes * 60L * 1000));
				}
				else {
					onBlockTimeEstimated = flight1.offBlockTime;
				}
				if(flight1.startTime != null) {
					Date landingTimeEstimated;
					if(flight1.airborneTotalMinutes != null) {
						landingTimeEstimated = new Date(flight1.startTime.getTime() + (flight1.airborneTotalMinutes * 60L * 1000));
					}
					else {
						landingTimeEstimated = flight1.startTime;
					}
					if(onBlockTimeEstimated.getTime() >= landingTimeEstimated.getTime()) {
						endTime1Estimated = onBlockTimeEstimated;
					}
					else {
						endTime1Estimated = landingTimeEstimated;
					}
				}
				else {
					endTime1Estimated = onBlockTimeEstimated;
				}
			}
			else {
				if(flight1.startTime != null) {
					if(flight1.airborneTotalMinutes != null) {
						endTime1Estimated = new Date(flight1.startTime.getTime() + (flight1.airborneTotalMinutes * 60L * 1000));
					}
					else {
						endTime1Estimated = flight1.startTime;
					}
				}
			}
			// The estimate replaces the recorded end only when it is later, which the assertion
			// treats as inconsistent data that was already reported. When no end was recorded, the
			// estimate is the only value available.
			if(endTime1Estimated != null) {
				if(endTime1 != null) {
					if(endTime1Estimated.getTime() > endTime1.getTime()) {
						assert(hasProblem);
						
						endTime1 = endTime1Estimated;
					}
				}
				else {
					endTime1 = endTime1Estimated;
				}
			}
			
			// Recorded begin of the later flight: the earlier of off block time and start,
			// mirroring the end computation above.
			Date beginTime2 = null;
			if(flight2.offBlockTime != null) {
				if(flight2.startTime != null) {
					if(flight2.offBlockTime.getTime() <= flight2.startTime.getTime()) {
						beginTime2 = flight2.offBlockTime;
					}
					else {
						assert(hasProblem);
						
						beginTime2 = flight2.startTime;
					}
				}
				else {
					beginTime2 = flight2.offBlockTime;
				}
			}
			else {
				if(flight2.startTime != null) {
					beginTime2 = flight2.startTime;
				}
			}
			// Estimated begin: on block minus block minutes, compared with landing minus airborne
			// minutes, keeping the earlier one. Example: on block at 12:10 with 70 block minutes
			// gives 11:00, and a landing at 12:00 with 55 airborne minutes gives 11:05, so 11:00
			// is used.
			Date beginTime2Estimated = null;
			if(flight2.onBlockTime != null) {
				Date offBlockTimeEstimated;
				if(flight2.blockTotalMinutes != null) {
					offBlockTimeEstimated = new Date(flight2.onBlockTime.getTime() - (flight2.blockTotalMinutes * 60L * 1000));
				}
				else {
					offBlockTimeEstimated = flight2.onBlockTime;
				}
				if(flight2.landingTime != null) {
					Date startTimeEstimated;
					if(flight2.airborneTotalMinutes != null) {
						startTimeEstimated = new Date(flight2.landingTime.getTime() - (flight2.airborneTotalMinutes * 60L * 1000));
					}
					else {
						startTimeEstimated = flight2.landingTime;
					}
					if(offBlockTimeEstimated.getTime() <= startTimeEstimated.getTime()) {
						beginTime2Estimated = offBlockTimeEstimated;
					}
					else {
						beginTime2Estimated = startTimeEstimated;
					}
				}
				else {
					beginTime2Estimated = offBlockTimeEstimated;
				}
			}
			else {
				if(flight2.landingTime != null) {
					if(flight2.airborneTotalMinutes != null) {
						beginTime2Estimated = new Date(flight2.landingTime.getTime() - (flight2.airborneTotalMinutes * 60L * 1000));
					}
					else {
						beginTime2Estimated = flight2.landingTime;
					}
				}
			}
			// The estimate replaces the recorded begin only when it is earlier, so the begin stays
			// the earliest value either source supports.
			if(beginTime2Estimated != null) {
				if(beginTime2 != null) {
					if(beginTime2Estimated.getTime() < beginTime2.getTime()) {
						assert(hasProblem);
						
						beginTime2 = beginTime2Estimated;
					}
				}
				else {
					beginTime2 = beginTime2Estimated;
				}
			}
			
			// Touching flights pass: a begin equal to the previous end is not reported. If either
			// side is still unknown, no comparison is made, and the assertion expects that flight
			// to have been reported for its missing times.
			if(	endTime1 != null &&
				beginTime2 != null) {
				if(beginTime2.getTime() < endTime1.getTime()) {
					out.println(problemPrefixNonNull + "The beginning of flight " + Integer.toString(i + 1) + " is earlier than the ending of flight " + Integer.toString(i) + " (unordererd or overlapping flights).");
					hasProblem = true;
				}
			}
			else {
				assert(hasProblem);
			}
		}
		
		return hasProblem;
	}
	
	/**
	 * Compares the aircraft, both seats, and the landing location of the first flight against the
	 * start location of the second. It returns null when all of them match, which marks the pair
	 * as continuous. Otherwise it returns the largest reservation among the changes found.
	 * Example: another aircraft (15) at another location (30) with the same crew gives 30. A
	 * change whose reservation is 0 still returns 0 rather than null, so the pair is still treated
	 * as interrupted.
	 */
	private static Integer getInterruptionMinutes(GenericFlight flight1, GenericFlight flight2,
			int minutesToChangeAircraft, int minutesToChangeCrew, int minutesToChangeLocation) {
		boolean isInterrupted = false;
		int minutesRequiredToChangeAircraft;
		if(EqualsUtil.areEqual(flight1.aircraft, flight2.aircraft, false)) {
			minutesRequiredToChangeAircraft = 0;
		}
		else {
			isInterrupted = true;
			minutesRequiredToChangeAircraft = minutesToChangeAircraft;
		}
		int minutesRequiredToChangeCrew;
		if(EqualsUtil.areEqual(flight1.personOn1stSeat, flight2.personOn1stSeat, true) &&
				EqualsUtil.areEqual(flight1.personOn2ndSeat, flight2.personOn2ndSeat, true)) {
			minutesRequiredToChangeCrew = 0;
		}
		else {
			isInterrupted = true;
			minutesRequiredToChangeCrew = minutesToChangeCrew;
		}
		int minutesRequiredToChangeLocation;
		if(EqualsUtil.areEqual(flight1.landingLocation, flight2.startLocation, false)) {
			minutesRequiredToChangeLocation = 0;
		}
		else {
			isInterrupted = true;
			minutesRequiredToChangeLocation = minutesToChangeLocation;
		}
		int interruptionMinutes = Math.max(Math.max(minutesRequiredToChangeAircraft, minutesRequiredToChangeCrew), minutesRequiredToChangeLocation);
		if(!isInterrupted) {
			return null;
		}
		else {
			return new Integer(interruptionMinutes);
		}
	}
	
	/**
	 * Usable ground time when both flights get block times: the whole minutes from the first
	 * landing to the second start, minus the reservation. Example: landing 10:00, start 10:40 and
	 * a 15-minute crew change give 25. A negative result means the gap cannot hold the
	 * reservation. The caller has checked both times for null beforehand. indexOfSecondFlight is
	 * the loop index, which is the one-based number of the first flight, so messages name flights
	 * index and index+1.
	 */
	private static int getMinutesAvailableForBlock(GenericFlight flight1, GenericFlight flight2, int indexOfSecondFlight, int interruptionMinutes) {
		long minutesOnGroundLong = (flight2.startTime.getTime() - flight1.landingTime.getTime()) / (60L * 1000);
		// Only a gap too long for int is guarded, because the cast below would otherwise wrap
		// around.
		if(minutesOnGroundLong > Integer.MAX_VALUE) {
			throw new ArithmeticException("Time interval between landing time in flight " + Integer.toString(indexOfSecondFlight) + " and start time in flight " + Integer.toString(indexOfSecondFlight + 1) + " is too long for variable type.");
		}
		int minutesOnGround = (int)minutesOnGroundLong;
		int minutesAvailableForBlock = minutesOnGround - interruptionMinutes;
		
		return minutesAvailableForBlock;
	}
	
	/**
	 * Used when only the second flight gets an off block time. The first flight ends at its on
	 * block time when it has one, and at its landing otherwise, so the new off block time cannot
	 * reach back into existing block time. Example: on block 10:10, start 10:30 and no
	 * interruption give 20.
	 */
	private static int getMinutesAvailableForBlockBeforeStart(GenericFlight flight1, GenericFlight flight2, int indexOfSecondFlight, int interruptionMinutes) {
		long minutesBeforeStartLong = (flight2.startTime.getTime() - ((flight1.onBlockTime == null) ? flight1.landingTime.getTime() : flight1.onBlockTime.getTime())) / (60L * 1000);
		if(minutesBeforeStartLong > Integer.MAX_VALUE) {
			throw new ArithmeticException("Time interval between landing time or on block time in flight " + Integer.toString(indexOfSecondFlight) + " and start time in flight " + Integer.toString(indexOfSecondFlight + 1) + " is too long for variable type.");
		}
		int minutesBeforeStart = (int)minutesBeforeStartLong;
		int minutesAvailableForBlockBeforeStart = minutesBeforeStart - interruptionMinutes;
		
		return minutesAvailableForBlockBeforeStart;
	}
	
	/**
	 * Used when only the first flight gets an on block time. The second flight begins at its off
	 * block time when it has one, and at its start otherwise. Example: landing 10:00, off block
	 * 10:25 and a 10-minute location change give 15.
	 */
	private static int getMinutesAvailableForBlockAfterLanding(GenericFlight flight1, GenericFlight flight2, int indexOfSecondFlight, int interruptionMinutes) {
		long minutesAfterLandingLong = (((flight2.offBlockTime == null) ? flight2.startTime.getTime() : flight2.offBlockTime.getTime()) - flight1.landingTime.getTime()) / (60L * 1000);
		if(minutesAfterLandingLong > Integer.MAX_VALUE) {
			throw new ArithmeticException("Time interval between landing time in flight " + Integer.toString(indexOfSecondFlight) + " and off block time or start time in flight " + Integer.toString(indexOfSecondFlight + 1) + " is too long for variable type.");
		}
		int minutesAfterLanding = (int)minutesAfterLandingLong;
		int minutesAvailableForBlockAfterLanding = minutesAfterLanding - interruptionMinutes;
		
		return minutesAvailableForBlockAfterLanding;
	}
	
	/**
	 * Writes block times into the flight objects, but only for categories set to obtain them and
	 * only where neither the time nor a block total exists yet. The first flight gets off block =
	 * start minus blockMinutesBeforeStart. Each neighbouring pair shares its ground time between
	 * the on block time of the earlier flight and the off block time of the later one. The last
	 * flight gets on block = landing plus blockMinutesAfterLanding. A final pass turns each off
	 * block/on block pair into blockTotalMinutes. Most gaps in the data are printed and the pair
	 * skipped; a pair not belonging to the owner throws.
	 */
	public static void addBlockTimesToPersonalFlightLog(List<GenericFlight> flights,
			GenericPerson flightLogOwner, boolean isFlightLogOwnerNameSufficient,
			BlockTimesArguments blockTimesArguments,
			PrintStream out) throws WrongOrIncompleteDataException {
		Map<String,Boolean> isAircraftCategoryObtainingBlockTimes = blockTimesArguments.isAircraftCategoryObtainingBlockTimes;
		int blockMinutesBeforeStart = blockTimesArguments.blockMinutesBeforeStart;
		int blockMinutesAfterLanding = blockTimesArguments.blockMinutesAfterLanding;
		int blockMinutesWithoutInterruption = blockTimesArguments.blockMinutesWithoutInterruption;
		int minutesToChangeAircraft = blockTimesArguments.minutesToChangeAircraft;
		int minutesToChangeCrew = blockTimesArguments.minutesToChangeCrew;
		int minutesToChangeLocation = blockTimesArguments.minutesToChangeLocation;
		
		// An empty list leaves nothing to do, and the blocks for the first and last flight below
		// index the array directly.
		GenericFlight flightsArray[] = flights.toArray(new GenericFlight[0]);
		
		if(flightsArray.length == 0) {
			return;
		}
		
		{
			// First flight: no earlier flight limits its off block time, so the full
			// blockMinutesBeforeStart is used. Example: a start at 08:00 with 10 minutes gives off
			// block at 07:50.
			int i = 0;
			GenericFlight flight2 = flightsArray[i];
		
			if(flight2.aircraft == null) {
				out.println("Missing aircraft in flight " + Integer.toString(i + 1) + ".");
			}
			else {
				if(flight2.aircraft.category == null) {
					out.println("Missing aircraft category in flight " + Integer.toString(i + 1) + ".");
				}
				else {
					// As in every lookup of this method, a category missing from the map unboxes
					// null and throws NullPointerException.
					boolean isAircraftCategory2RequiringBlockTime = isAircraftCategoryObtainingBlockTimes.get(flight2.aircraft.category).booleanValue();
					
					if(isAircraftCategory2RequiringBlockTime) {
						if(	flight2.offBlockTime == null &&
							flight2.blockTotalMinutes == null) {
							if(flight2.startTime == null) {
								out.println("Missing start time in flight " + Integer.toString(i + 1) + ".");
							}
							else {
								Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
								calendar.setTime(flight2.startTime);
								calendar.add(Calendar.MINUTE, -blockMinutesBeforeStart);
								assert(flight2.offBlockTime == null);
								assert(flight2.blockTotalMinutes == null);
								flight2.offBlockTime = calendar.getTime();
							}
						}
						else {
							out.println("Off block time or block time exists in flight " + Integer.toString(i + 1) + ".");
						}
					}
				}
			}
		}
		
		// Pairs (i-1, i), named i and i+1 in messages. Each iteration may set flight1.onBlockTime
		// and flight2.offBlockTime. A flight is the second member of one pair and the first member
		// of the next, so its off block time is set in one iteration and its on block time in the
		// following one.
		for(int i = 1; i < flightsArray.length; ++i) {
			
			GenericFlight flight1 = flightsArray[i - 1];
			GenericFlight flight2 = flightsArray[i];

			if(	flight1.aircraft == null ||
				flight2.aircraft == null) {
				out.println("Missing aircraft in flight " + Integer.toString(i) + " or " + Integer.toString(i + 1) + ".");
				continue;
			}
			if(	flight1.aircraft.category == null ||
				flight2.aircraft.category == null) {
				out.println("Missing aircraft category in flight " + Integer.toString(i) + " or " + Integer.toString(i + 1) + ".");
				continue;
			}
			
			// A pair is handled when at least one side's category obtains block times. A side
			// whose needed time already exists is reported and left alone, so recorded data is
			// never overwritten.
			boolean isAircraftCategory1RequiringBlockTime = isAircraftCategoryObtainingBlockTimes.get(flight1.aircraft.category).booleanValue();
			boolean isAircraftCategory2RequiringBlockTime = isAircraftCategoryObtainingBlockTimes.get(flight2.aircraft.category).booleanValue();
			if(isAircraftCategory1RequiringBlockTime || isAircraftCategory2RequiringBlockTime) {
				boolean isAircraft1RequiringOnBlockTime;
				if(isAircraftCategory1RequiringBlockTime) {
					if(flight1.onBlockTime == null) {
						isAircraft1RequiringOnBlockTime = true;
					}
					else {
						out.println("On block time exists in flight " + Integer.toString(i) + ".");
						isAircraft1RequiringOnBlockTime = false;
					}
				}
				else {
					isAircraft1RequiringOnBlockTime = false;
				}
				boolean isAircraft2RequiringOffBlockTime;
				if(isAircraftCategory2RequiringBlockTime) {
					if(flight2.offBlockTime == null) {
						isAircraft2RequiringOffBlockTime = true;
					}
					else {
						out.println("Off block time exists in flight " + Integer.toString(i + 1) + ".");
						isAircraft2RequiringOffBlockTime = false;
					}
				}
				else {
					isAircraft2RequiringOffBlockTime = false;
				}
				if(isAircraft1RequiringOnBlockTime || isAircraft2RequiringOffBlockTime) {
					// Block times already committed.
					
					if(	(	flight1.onBlockTime == null &&
							flight1.blockTotalMinutes != null) ||
						(	flight2.offBlockTime == null &&
							flight2.blockTotalMinutes != null)) {
							// A block total without its closing time (on block for the earlier
							// flight, off block for the later one) is only reported. One message
							// names whichever flights have it, and nothing is written for the
							// pair.
							if(	flight1.onBlockTime == null &&
								flight1.blockTotalMinutes != null &&
								flight2.offBlockTime == null &&
								flight2.blockTotalMinutes != null) {
								out.println("Block time without on block time exists in flight " + Integer.toString(i) + " and block time without off block exists in flight " + Integer.toString(i + 1) + ".");
							}
							else {
								if(flight1.onBlockTime == null &&
								flight1.blockTotalMinutes != null) {
									out.println("Block time without on block time exists in flight " + Integer.toString(i) + ".");
								}
								else {
									if(flight2.offBlockTime == null &&
										flight2.blockTotalMinutes != null) {
										out.println("Block time without off block time exists in flight " + Integer.toString(i + 1) + ".");
									}
								}
							}
					}
					else {
						// Missing landing or start times for the side being written are reported
						// in a fixed order, one message per pair, before any time is touched.
						if(	isAircraft1RequiringOnBlockTime &&
							flight1.landingTime == null &&
							isAircraft2RequiringOffBlockTime &&
							flight2.startTime == null) {
							out.println("Missing landing time in flight " + Integer.toString(i) + " and missing start time in flight " + Integer.toString(i + 1) + ".");
						}
						else {
							if(	isAircraft1RequiringOnBlockTime &&
								flight1.landingTime == null) {
								out.println("Missing landing time in flight " + Integer.toString(i) + ".");
							}
							else {
								if(	isAircraft2RequiringOffBlockTime &&
									flight2.startTime == null) {
									out.println("Missing start time in flight " + Integer.toString(i + 1) + ".");
								}
								else {
									// The side that is not written still needs one time to bound
									// the gap: the later flight needs a start or an off block
									// time, and the earlier flight needs a landing or an on block
									// time.
									if(	isAircraft1RequiringOnBlockTime &&
										flight2.startTime == null &&
										flight2.offBlockTime == null) {
										out.println("Missing off block time and missing start time in flight " + Integer.toString(i + 1) + ".");
									}
									else {
										if(	isAircraft2RequiringOffBlockTime &&
											flight1.landingTime == null &&
											flight1.onBlockTime == null) {
											out.println("Missing landing time and missing on block time in flight " + Integer.toString(i) + ".");
										}
										else {
											// Unlike the other problems, which only skip the pair,
											// a pair where neither flight has the owner on a seat
											// aborts the whole method with an exception. Block
											// times written for earlier pairs stay in place.
											ensureFlightDetail(flightLogOwner.equals(flight1.personOn1stSeat, isFlightLogOwnerNameSufficient) ||
																flightLogOwner.equals(flight1.personOn2ndSeat, isFlightLogOwnerNameSufficient) ||
																flightLogOwner.equals(flight2.personOn1stSeat, isFlightLogOwnerNameSufficient) ||
																flightLogOwner.equals(flight2.personOn2ndSeat, isFlightLogOwnerNameSufficient),
																	"Flight " + Integer.toString(i) + " or flight " + Integer.toString(i + 1) + " does not belong to " + ((flightLogOwner.hasNonEmptyDesignation()) ? "person " + flightLogOwner.designation() : "given person") + ".");
											
											assert(flight1.personOn1stSeat != null || flight1.personOn2ndSeat != null);

											// Both locations are needed to tell whether the
											// aircraft moved between the flights; without them the
											// pair is skipped.
											if(	flight1.landingLocation == null ||
												flight2.startLocation == null) {
												out.println("Missing landing location in flight " + Integer.toString(i) + " or missing start location in flight " + Integer.toString(i + 1) + ".");
												continue;
											}
											
											// A null result means the aircraft, crew and place are
											// unchanged, so interruptionMinutes is zero and the
											// pair counts as continuous.
											Integer interruptionMinutesObject = getInterruptionMinutes(flight1, flight2,
																									minutesToChangeAircraft, minutesToChangeCrew, minutesToChangeLocation);
											int interruptionMinutes;
											boolean isInterrupted;
											if(interruptionMinutesObject == null) {
												interruptionMinutes = 0;
												isInterrupted = false;
											}
											else {
												interruptionMinutes = interruptionMinutesObject.intValue();
												isInterrupted = true;
											}
										
											int blockMinutesBeforeStartToWrite = 0;
											int blockMinutesAfterLandingToWrite = 0;
											// Both sides get block times. When the usable time
											// holds both full allowances and the pair is either
											// interrupted or has more usable time than
											// blockMinutesWithoutInterruption, each side gets its
											// full allowance. Otherwise the usable time is split
											// in the ratio before:after. With both allowances
											// zero, both parts are zero.
											if(isAircraft1RequiringOnBlockTime && isAircraft2RequiringOffBlockTime) {
												int minutesAvailableForBlock = getMinutesAvailableForBlock(flight1, flight2, i, interruptionMinutes);
												
												// A negative value means the ground time cannot even
												// hold the reservation. The pair gets no block
												// times, and the final pass then reports the missing
												// block times of these flights.
												if(minutesAvailableForBlock < 0) {
													out.println("Time interval between landing time in flight " + Integer.toString(i) + " and start time in flight " + Integer.toString(i + 1) + " is too short for adding block times.");
													continue;
												}
												else {
													// Example of full allowances: landing 10:00, start
													// 10:30, crew change 15, before 10, after 5. The
													// usable time is 15, which is at least 15, and the
													// pair is interrupted, so on block is 10:05 and off
													// block 10:20, leaving the reserved 15 minutes
													// between them.
													if(	minutesAvailableForBlock >= blockMinutesBeforeStart + blockMinutesAfterLanding &&
														(	isInterrupted ||
															minutesAvailableForBlock > blockMinutesWithoutInterruption)) {
														blockMinutesBeforeStartToWrite = blockMinutesBeforeStart;
														blockMinutesAfterLandingToWrite = blockMinutesAfterLanding;
													}
													else {
														// Split the available minutes proportionally between off block and on block time.
														blockMinutesBeforeStartToWrite = (blockMinutesBeforeStart == 0 && blockMinutesAfterLanding == 0) ? 0 : (int)Math.ceil((double)minutesAvailableForBlock * (double)blockMinutesBeforeStart / (double)(blockMinutesBeforeStart + blockMinutesAfterLanding));
														blockMinutesAfterLandingToWrite = (blockMinutesBeforeStart == 0 && blockMinutesAfterLanding == 0) ? 0 : (int)Math.floor((double)minutesAvailableForBlock * (double)blockMinutesAfterLanding / (double)(blockMinutesBeforeStart + blockMinutesAfterLanding));
														
														assert(blockMinutesBeforeStartToWrite + blockMinutesAfterLandingToWrite == minutesAvailableForBlock);
													}
												}
											}
											else {
												// Only the earlier flight gets block time. Its on
												// block time may use the full allowance, but not
												// more than the ground time left before the later
												// flight's off block time or start. Example: landing
												// 10:00, later off block 10:03, allowance 5, no
												// interruption give 3 minutes.
												if(isAircraft1RequiringOnBlockTime) {
													int minutesAvailableForBlockAfterLanding = getMinutesAvailableForBlockAfterLanding(flight1, flight2, i, interruptionMinutes);
												
													if(minutesAvailableForBlockAfterLanding < 0) {
														out.println("Time interval between landing time in flight " + Integer.toString(i) + " and off block time or start time in flight " + Integer.toString(i + 1) + " is too short for adding block times.");
														continue;
													}
													else {
														blockMinutesAfterLandingToWrite = Math.min(blockMinutesAfterLanding, minutesAvailableForBlockAfterLanding);
													}
												}
												else {
													// Reaching this point with neither side needing a
													// time would contradict the enclosing condition. The
													// error is thrown directly, so it fires whether or
													// not assertions are enabled.
													if(!isAircraft2RequiringOffBlockTime) {
														throw new AssertionError();
													}
													// Only the later flight gets block time, capped by
													// the minutes left since the earlier flight's on
													// block time or landing.
													int minutesAvailableForBlockBeforeStart = getMinutesAvailableForBlockBeforeStart(flight1, flight2, i, interruptionMinutes);
												
													if(minutesAvailableForBlockBeforeStart < 0) {
														out.println("Time interval between landing time or on block time in flight " + Integer.toString(i) + " and start time in flight " + Integer.toString(i + 1) + " is too short for adding block times.");
														continue;
													}
													else {
														blockMinutesBeforeStartToWrite = Math.min(blockMinutesBeforeStart, minutesAvailableForBlockBeforeStart);
													}
												}
											}
											// The writes happen only after every check of the pair
											// has passed, so a skipped pair leaves both flights
											// unchanged.
											if(isAircraft1RequiringOnBlockTime) {
												Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
												calendar.setTime(flight1.landingTime);
												calendar.add(Calendar.MINUTE, blockMinutesAfterLandingToWrite);
												assert(flight1.onBlockTime == null);
												assert(flight1.blockTotalMinutes == null);
												flight1.onBlockTime = calendar.getTime();
											}
											if(isAircraft2RequiringOffBlockTime) {
												Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
												calendar.setTime(flight2.startTime);
												calendar.add(Calendar.MINUTE, -blockMinutesBeforeStartToWrite);
												assert(flight2.offBlockTime == null);
												assert(flight2.blockTotalMinutes == null);
												flight2.offBlockTime = calendar.getTime();
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		{
			// Last flight: nothing follows it, so the full blockMinutesAfterLanding is added to
			// the landing. Example: a landing at 17:20 with 5 minutes gives on block at 17:25.
			// With a single flight, the first-flight block above and this block handle the same
			// flight.
			int i = flightsArray.length;
			GenericFlight flight1 = flightsArray[i - 1];
			if(flight1.aircraft == null) {
				out.println("Missing aircraft in flight " + Integer.toString(i) + ".");
			}
			else {
				if(flight1.aircraft.category == null) {
					out.println("Missing aircraft category in flight " + Integer.toString(i) + ".");
				}
				else {
					boolean isAircraftCategory1RequiringBlockTime = isAircraftCategoryObtainingBlockTimes.get(flight1.aircraft.category).booleanValue();
					
					if(isAircraftCategory1RequiringBlockTime) {
						if(	flight1.onBlockTime == null &&
							flight1.blockTotalMinutes == null) {
							if(flight1.landingTime == null) {
								out.println("Missing landing time in flight " + Integer.toString(i) + ".");
							}
							else {
								Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
								calendar.setTime(flight1.landingTime);
								calendar.add(Calendar.MINUTE, blockMinutesAfterLanding);
								assert(flight1.onBlockTime == null);
								assert(flight1.blockTotalMinutes == null);
								flight1.onBlockTime = calendar.getTime();
							}
						}
						else {
							out.println("On block time or block time exists in flight " + Integer.toString(i) + ".");
						}
					}
				}
			}
		}
		
		// Final pass over every flight. For categories that obtain block times, it derives
		// blockTotalMinutes from the two block times, truncated to whole minutes; for example,
		// 09:50 to 11:02:30 gives 72. Flights that already have a block total, lack either block
		// time, or lack airborne minutes are only reported and get no total.
		for(int i = 0; i < flightsArray.length; ++i) {
			GenericFlight flight = flightsArray[i];

			if(flight.aircraft == null) {
				out.println("Missing aircraft in flight " + Integer.toString(i + 1) + ".");
			}
			else {
				if(flight.aircraft.category == null) {
					out.println("Missing aircraft category in flight " + Integer.toString(i + 1) + ".");
				}
				else {
					if(isAircraftCategoryObtainingBlockTimes.get(flight.aircraft.category).booleanValue()) {
						if(flight.blockTotalMinutes != null) {
							out.println("Block time exists in flight " + Integer.toString(i + 1) + ".");
						}
						else if(	flight.offBlockTime == null ||
									flight.onBlockTime == null) {
							out.println("Missing off block time or missing on block time in flight " + Integer.toString(i + 1) + ".");
						}
						else {
							if(flight.airborneTotalMinutes == null) {
								out.println("Missing airborne time in flight " + Integer.toString(i + 1) + ".");
							}
							else {
								// The airborne time is compared only when landingTime and
								// startTime are both given; the block total needs only the block
								// times. The comparison unboxes the Integer and compares it
								// numerically with the truncated minute difference.
								if(flight.startTime != null && flight.landingTime != null && flight.airborneTotalMinutes != (flight.landingTime.getTime() - flight.startTime.getTime()) / (60 * 1000)) {
									// When airborne minutes differ from the start-to-landing span,
									// a flight whose count is above one is still accepted if its
									// airborne minutes lie between the span minus
									// blockMinutesWithoutInterruption and the span itself. Any
									// other difference is reported and the flight gets no block
									// total. Example: span 60, airborne 50, count 3, threshold 15:
									// 50 lies within 45 to 60, so the note is printed and the
									// total is still added.
									if(	flight.count == null ||
										flight.count <= 1 ||
										flight.airborneTotalMinutes > (flight.landingTime.getTime() - flight.startTime.getTime()) / (60 * 1000) ||
										flight.airborneTotalMinutes < (flight.landingTime.getTime() - flight.startTime.getTime()) / (60 * 1000) - blockMinutesWithoutInterruption) {
										out.println("The airborne time differs from the difference between landing time and start time in flight " + Integer.toString(i + 1) + ".");
										continue;
									}
									else {
										out.println("The airborne time differs from the difference between landing time and start time in flight " + Integer.toString(i + 1) + " but block time can be added.");
									}
								}
								assert(flight.blockTotalMinutes == null);
								// The total is a Long holding whole minutes, computed from the
								// block times that were just written or that were already
								// recorded.
								flight.blockTotalMinutes = new Long((flight.onBlockTime.getTime() - flight.offBlockTime.getTime()) / (60L * 1000));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Checks a completed log: aircraft details, persons and crew functions, locations, times,
	 * count and start method, plus consistency rules per category and per additional activity. It
	 * then runs the same pair loop for order and overlap, and returns whether any line was
	 * printed. Start time, landing time and airborne minutes are mandatory here, so many later
	 * branches carry assertions that expect such a gap to have been reported already.
	 */
	public static boolean hasProblemInPersonalFlightLog(List<GenericFlight> flights,
																	GenericPerson flightLogOwner, boolean isFlightLogOwnerNameSufficient,
																	String problemPrefix, PrintStream out) {
		GenericFlight flightsArray[] = flights.toArray(new GenericFlight[0]);
		
		boolean hasProblem = false;
		String problemPrefixNonNull = (problemPrefix == null) ? "" : problemPrefix;

		// State shared across all flights. For each aircraft category, and for each additional
		// activity name, the first flight seen decides whether the optional values are present,
		// and every later flight is measured against that choice. Example: if the first flight of
		// category A has no block times, any later A flight with an off block time is reported for
		// having one.
		TreeMap<String,Boolean> isAircraftCategoryHavingBlockTime = new TreeMap<String,Boolean>();
		TreeMap<String,Boolean> isAdditionalActivityHavingTotalMinutes = new TreeMap<String,Boolean>();
		TreeMap<String,Boolean> isAdditionalActivityHavingCount = new TreeMap<String,Boolean>();
		TreeMap<String,Boolean> isAdditionalActivityHavingStarts = new TreeMap<String,Boolean>();
		TreeMap<String,Boolean> isAdditionalActivityHavingLandings = new TreeMap<String,Boolean>();
		
		for(int i = 0; i < flightsArray.length; ++i) {
			GenericFlight flight = flightsArray[i];
			
			Boolean isThisAircraftCategoryHavingBlockTime;

        	if(flight.aircraft == null) {
        		out.println(problemPrefixNonNull + "Missing aircraft in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	else {
        		if(flight.aircraft.registration == null) {
        			out.println(problemPrefixNonNull + "Missing aircraft registration in flight " + Integer.toString(i + 1) + ".");
        			hasProblem = true;
        		}
            	if(flight.aircraft.type == null) {
        			out.println(problemPrefixNonNull + "Missing aircraft type in flight " + Integer.toString(i + 1) + ".");
        			hasProblem = true;
        		}
        		if(flight.aircraft.category == null) {
        			out.println(problemPrefixNonNull + "Missing aircraft category in flight " + Integer.toString(i + 1) + ".");
        			hasProblem = true;
        		}
        	}
        	
        	// Missing persons and wrong ownership are reported as alternatives, so a flight with
        	// nobody on either seat gets only the first message.
        	if(	flight.personOn1stSeat == null &&
        		flight.personOn2ndSeat == null) {
        		out.println(problemPrefixNonNull + "Missing persons in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	else if(!flightLogOwner.equals(flight.personOn1stSeat, isFlightLogOwnerNameSufficient) &&
        			!flightLogOwner.equals(flight.personOn2ndSeat, isFlightLogOwnerNameSufficient)) {
        		out.println(problemPrefixNonNull + "Flight " + Integer.toString(i + 1) + " does not belong to " + ((flightLogOwner.hasNonEmptyDesignation()) ? "person " + flightLogOwner.designation() : "given person") + ".");
				hasProblem = true;
        	}
        	// The XOR catches a person without a crew function and a crew function without a
        	// person; both present, or both absent, passes.
        	if((flight.personOn1stSeat == null) ^ (flight.crewFunctionOn1stSeat == null)) {
        		out.println(problemPrefixNonNull + "Missing 1. person or missing crew function of 1. person in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	if((flight.personOn2ndSeat == null) ^ (flight.crewFunctionOn2ndSeat == null)) {
        		out.println(problemPrefixNonNull + "Missing 2. person or missing crew function of 2. person in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	if(flight.personOn1stSeat != null) {
        		if(flight.personOn1stSeat.lastName == null) {
        			out.println(problemPrefixNonNull + "Missing last name of 1. person in flight " + Integer.toString(i + 1) + ".");
        			hasProblem = true;
        		}
        		if(flight.personOn1stSeat.firstName == null) {
        			out.println(problemPrefixNonNull + "Missing first name of 1. person in flight " + Integer.toString(i + 1) + ".");
        			hasProblem = true;
        		}
        	}
        	if(flight.personOn2ndSeat != null) {
        		if(flight.personOn2ndSeat.lastName == null) {
        			out.println(problemPrefixNonNull + "Missing last name of 2. person in flight " + Integer.toString(i + 1) + ".");
        			hasProblem = true;
        		}
        		if(flight.personOn2ndSeat.firstName == null) {
        			out.println(problemPrefixNonNull + "Missing first name of 2. person in flight " + Integer.toString(i + 1) + ".");
        			hasProblem = true;
        		}
        	}
        	// Equal persons on both seats are reported; this uses the one-argument equals, not the
        	// owner comparison.
        	if(	flight.personOn1stSeat != null &&
        		flight.personOn2ndSeat != null &&
        		flight.personOn1stSeat.equals(flight.personOn2ndSeat)) {
        		out.println(problemPrefixNonNull + "Two equal persons in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	
        	// Each location must exist and carry a name; a location without a name gets its own
        	// message.
        	if(flight.startLocation == null) {
        		out.println(problemPrefixNonNull + "Missing start location in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	else if(flight.startLocation.name == null) {
        		out.println(problemPrefixNonNull + "Missing name of start location in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	if(flight.landingLocation == null) {
        		out.println(problemPrefixNonNull + "Missing landing location in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	else if(flight.landingLocation.name == null) {
        		out.println(problemPrefixNonNull + "Missing name of landing location in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	if(flight.startTime == null) {
        		out.println(problemPrefixNonNull + "Missing start time in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	if(flight.landingTime == null) {
        		out.println(problemPrefixNonNull + "Missing landing time in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	// Airborne minutes are mandatory here. A negative value is reported, and the size
        	// checks below still run.
        	if(flight.airborneTotalMinutes == null) {
        		out.println(problemPrefixNonNull + "Missing airborne time in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	else if(flight.airborneTotalMinutes.intValue() < 0) {
        		out.println(problemPrefixNonNull + "Airbourne time less than zero in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	// Same rule as in the block time checker: airborne minutes may not exceed the
        	// truncated span from start to landing.
        	if(	flight.startTime != null &&
        		flight.landingTime != null) {
        		if(flight.landingTime.getTime() < flight.startTime.getTime()) {
					out.println(problemPrefixNonNull + "The landing time is earlier than the start time in flight " + Integer.toString(i + 1) + ".");
					hasProblem = true;
				}
				else if(flight.airborneTotalMinutes != null) {
					if(flight.airborneTotalMinutes > (flight.landingTime.getTime() - flight.startTime.getTime()) / (60 * 1000)) {
						out.println(problemPrefixNonNull + "The airborne time is greater than the difference between landing time and start time in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
				}
				else {
					assert(hasProblem);
				}
        	}
			else {
				assert(hasProblem);
			}

        	if(	flight.aircraft == null ||
        		flight.aircraft.category == null) {
				assert(hasProblem);
			}
			else {
				// All flights of the same aircraft category must be either with or without block times.
								
				isThisAircraftCategoryHavingBlockTime = isAircraftCategoryHavingBlockTime.get(flight.aircraft.category);
				// The first flight of a category decides for that category, depending on whether
				// it has any of off block time, on block time or block total. Every later flight
				// of the category must then have all three or none of them.
				if(isThisAircraftCategoryHavingBlockTime == null) {
					if(flight.offBlockTime == null &&
           				flight.onBlockTime == null &&
           				flight.blockTotalMinutes == null) {
	           			isThisAircraftCategoryHavingBlockTime = new Boolean(false);
            		}
    	       		else {
        		   		isThisAircraftCategoryHavingBlockTime = new Boolean(true);
	           		}
    	       		isAircraftCategoryHavingBlockTime.put(flight.aircraft.category, isThisAircraftCategoryHavingBlockTime);
				}
				
				// The flight that made the decision is checked against it too, so a first flight
				// with only an off block time is reported for its missing on block time and block
				// total.
				if(isThisAircraftCategoryHavingBlockTime) {
					if(flight.offBlockTime == null) {
						out.println(problemPrefixNonNull + "Missing off block time in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
					if(flight.onBlockTime == null) {
						out.println(problemPrefixNonNull + "Missing on block time in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
					if(flight.blockTotalMinutes == null) {
        				out.println(problemPrefixNonNull + "Missing block time in flight " + Integer.toString(i + 1) + ".");
    	   				hasProblem = true;
        			}
        			else if(flight.blockTotalMinutes.intValue() < 0) {
        				out.println(problemPrefixNonNull + "Block time less than zero in flight " + Integer.toString(i + 1) + ".");
        				hasProblem = true;
        			}
				}
				else {
					if(flight.offBlockTime != null) {
						out.println(problemPrefixNonNull + "Off block time exists in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
					if(flight.onBlockTime != null) {
						out.println(problemPrefixNonNull + "On block time exists in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
					if(flight.blockTotalMinutes != null) {
        				out.println(problemPrefixNonNull + "Block time exists in flight " + Integer.toString(i + 1) + ".");
    		   			hasProblem = true;
        			}
				}
			}
			
			// Same block pair and ordering checks as in the block time checker. Assertions mark
			// the branches where a missing value must already have been reported above.
			if(	flight.offBlockTime != null &&
				flight.onBlockTime != null) {
				if(flight.onBlockTime.getTime() < flight.offBlockTime.getTime()) {
					out.println(problemPrefixNonNull + "The on block time is earlier than the off block time in flight " + Integer.toString(i + 1) + ".");
					hasProblem = true;
				}
				else if(flight.blockTotalMinutes != null) {
					if(flight.blockTotalMinutes > (flight.onBlockTime.getTime() - flight.offBlockTime.getTime()) / (60L * 1000)) {
						out.println(problemPrefixNonNull + "The block time is greater than the difference between on block time and off block time in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
				}
				else {
					assert(hasProblem);
				}
			}
			
			if(flight.offBlockTime != null) {
				if(flight.startTime != null) {
					if(flight.offBlockTime.getTime() > flight.startTime.getTime()) {
						out.println(problemPrefixNonNull + "The off block time is later than the start time in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
				}
				else {
					assert(hasProblem);
					
					if(flight.landingTime != null) {
						if(flight.airborneTotalMinutes != null) {
							if(flight.offBlockTime.getTime() > flight.landingTime.getTime() - (flight.airborneTotalMinutes * 60L * 1000)) {
								out.println(problemPrefixNonNull + "The off block time is later than the latest possible start time in flight " + Integer.toString(i + 1) + ".");
								hasProblem = true;
							}
						}
						else {
							assert(hasProblem);
							
							if(flight.offBlockTime.getTime() > flight.landingTime.getTime()) {
								out.println(problemPrefixNonNull + "The off block time is later than the landing time in flight " + Integer.toString(i + 1) + ".");
								hasProblem = true;
							}
						}
					}
					else {
						assert(hasProblem);
					}
				}
			}
			
			if(flight.onBlockTime != null) {
				if(flight.landingTime != null) {
					if(flight.onBlockTime.getTime() < flight.landingTime.getTime()) {
						out.println(problemPrefixNonNull + "The on block time is earlier than the landing time in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
				}
				else {
					assert(hasProblem);
					
					if(flight.startTime != null) {
						if(flight.airborneTotalMinutes != null) {
							if(flight.onBlockTime.getTime() < flight.startTime.getTime() + (flight.airborneTotalMinutes * 60L * 1000)) {
								out.println(problemPrefixNonNull + "The on block time is earlier than the earliest possible landing time in flight " + Integer.toString(i + 1) + ".");
								hasProblem = true;
							}
						}
						else {
							assert(hasProblem);
							
							if(flight.onBlockTime.getTime() < flight.startTime.getTime()) {
								out.println(problemPrefixNonNull + "The on block time is earlier than the start time in flight " + Integer.toString(i + 1) + ".");
								hasProblem = true;
							}
						}
					}
					else {
						assert(hasProblem);
					}
				}
			}
			
			// Block minutes may not be fewer than airborne minutes, for the same reason as in the
			// block time checker.
			if(flight.blockTotalMinutes != null && flight.airborneTotalMinutes != null) {
				if(flight.blockTotalMinutes < flight.airborneTotalMinutes) {
					out.println(problemPrefixNonNull + "The block time is shorter than the airborne time in flight " + Integer.toString(i + 1) + ".");
					hasProblem = true;
				}
			}
        	
        	// Count must be present and at least one. It is the weight that
        	// createPersonalFlightLogAccumulated applies to every tally of an entry.
        	if(flight.count == null) {
        		out.println(problemPrefixNonNull + "Missing count in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	else if(flight.count < 1) {
        		out.println(problemPrefixNonNull + "Count less than one in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	
           	if(flight.startMethod == null) {
           		out.println(problemPrefixNonNull + "Missing start method in flight " + Integer.toString(i + 1) + ".");
           		hasProblem = true;
           	}
           	
           	// additionalActivities lists the activity names and additionalRecordings maps each
           	// name to its Statistic. The assertions expect the two to have the same size and every
           	// name to have a statistic.
           	assert(flight.additionalRecordings.size() == flight.additionalActivities.size());
        	for(String additionalActivity : flight.additionalActivities) {
        		Statistic additionalStatistic = flight.additionalRecordings.get(additionalActivity);
        		assert(additionalStatistic != null);

        		// For each of the four statistic fields, the first flight carrying this activity
        		// decides whether the field is present, and later flights with the same activity
        		// are reported when they differ. Negative values are reported for every flight,
        		// including the first.
        		Boolean isThisAdditionalActivityHavingTotalMinutes = isAdditionalActivityHavingTotalMinutes.get(additionalActivity);
        		if(isThisAdditionalActivityHavingTotalMinutes == null) {
	           		isThisAdditionalActivityHavingTotalMinutes = new Boolean(additionalStatistic.totalMinutes != null);
        			isAdditionalActivityHavingTotalMinutes.put(additionalActivity, isThisAdditionalActivityHavingTotalMinutes);
        		}
        		else {
        			if(isThisAdditionalActivityHavingTotalMinutes) {
        				if(additionalStatistic.totalMinutes == null) {
	       					out.println(problemPrefixNonNull + "Missing total minutes" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
	       					hasProblem = true;
        				}
        			}
        			else {
        				if(additionalStatistic.totalMinutes != null) {
	       					out.println(problemPrefixNonNull + "Total minutes exist" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
	       					hasProblem = true;
        				}
        			}
        		}
           		if(additionalStatistic.totalMinutes != null && additionalStatistic.totalMinutes.intValue() < 0) {
           			out.println(problemPrefixNonNull + "Total minutes less than zero" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
            		hasProblem = true;
           		}

        		// Same first-decides rule for the count field of the activity.
        		Boolean isThisAdditionalActivityHavingCount = isAdditionalActivityHavingCount.get(additionalActivity);
        		if(isThisAdditionalActivityHavingCount == null) {
	           		isThisAdditionalActivityHavingCount = new Boolean(additionalStatistic.count != null);
        			isAdditionalActivityHavingCount.put(additionalActivity, isThisAdditionalActivityHavingCount);
        		}
        		else {
        			if(isThisAdditionalActivityHavingCount) {
        				if(additionalStatistic.count == null) {
	   				        out.println(problemPrefixNonNull + "Missing count" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
	           		        hasProblem = true;
        				}
        			}
        			else {
        				if(additionalStatistic.count != null) {
	   				        out.println(problemPrefixNonNull + "Count exists" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
	           		        hasProblem = true;
        				}
        			}
        		}
           		if(additionalStatistic.count != null && additionalStatistic.count < 0) {
           			out.println(problemPrefixNonNull + "Count less than zero" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
            		hasProblem = true;
           		}
           		
        		// Same rule for starts, and below for landings.
        		Boolean isThisAdditionalActivityHavingStarts = isAdditionalActivityHavingStarts.get(additionalActivity);
        		if(isThisAdditionalActivityHavingStarts == null) {
	           		isThisAdditionalActivityHavingStarts = new Boolean(additionalStatistic.starts != null);
        			isAdditionalActivityHavingStarts.put(additionalActivity, isThisAdditionalActivityHavingStarts);
        		}
        		else {
        			if(isThisAdditionalActivityHavingStarts) {
        				if(additionalStatistic.starts == null) {
	   				        out.println(problemPrefixNonNull + "Missing starts count" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
	           		        hasProblem = true;
        				}
        			}
        			else {
        				if(additionalStatistic.starts != null) {
	   				        out.println(problemPrefixNonNull + "Starts count exists" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
	           		        hasProblem = true;
        				}
        			}
        		}
           		if(additionalStatistic.starts != null && additionalStatistic.starts < 0) {
           			out.println(problemPrefixNonNull + "Start count less than zero" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
            		hasProblem = true;
           		}
           		
        		Boolean isThisAdditionalActivityHavingLandings = isAdditionalActivityHavingLandings.get(additionalActivity);
        		if(isThisAdditionalActivityHavingLandings == null) {
	           		isThisAdditionalActivityHavingLandings = new Boolean(additionalStatistic.landings != null);
        			isAdditionalActivityHavingLandings.put(additionalActivity, isThisAdditionalActivityHavingLandings);
        		}
        		else {
        			if(isThisAdditionalActivityHavingLandings) {
        				if(additionalStatistic.landings == null) {
	   				        out.println(problemPrefixNonNull + "Missing landings count" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
	           		        hasProblem = true;
        				}
        			}
        			else {
        				if(additionalStatistic.landings != null) {
	   				        out.println(problemPrefixNonNull + "Landings count exists" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
	           		        hasProblem = true;
        				}
        			}
        		}
           		if(additionalStatistic.landings != null && additionalStatistic.landings < 0) {
           			out.println(problemPrefixNonNull + "Landings count less than zero" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
            		hasProblem = true;
           		}
        	}
		}
		
		// Same overlap test as in the block time checker. A missing start or landing has already
		// been reported in the loop above, which the additional assertions expect.
		for(int i = 1; i < flightsArray.length; ++i) {
			GenericFlight flight1 = flightsArray[i - 1];
			GenericFlight flight2 = flightsArray[i];
			
			Date endTime1 = null;
			Date endTime1Estimated = null;
			if(flight1.onBlockTime != null) {
				if(flight1.landingTime != null) {
					if(flight1.onBlockTime.getTime() >= flight1.landingTime.getTime()) {
						endTime1 = flight1.onBlockTime;
					}
					else {
						assert(hasProblem);
						
						endTime1 = flight1.landingTime;
					}
				}
				else {
					assert(hasProblem);
					
					endTime1 = flight1.onBlockTime;
				}
			}
			else {
				if(flight1.landingTime != null) {
					endTime1 = flight1.landingTime;
				}
				else {
					assert(hasProblem);
				}
			}
			if(flight1.offBlockTime != null) {
				Date onBlockTimeEstimated;
				if(flight1.blockTotalMinutes != null) {
					onBlockTimeEstimated = new Date(flight1.offBlockTime.getTime() + (flight1.blockTotalMinutes * 60L * 1000));
				}
				else {
					onBlockTimeEstimated = flight1.offBlockTime;
				}
				if(flight1.startTime != null) {
					Date landingTimeEstimated;
					if(flight1.airborneTotalMinutes != null) {
						landingTimeEstimated = new Date(flight1.startTime.getTime() + (flight1.airborneTotalMinutes * 60L * 1000));
					}
					else {
						landingTimeEstimated = flight1.startTime;
					}
					if(onBlockTimeEstimated.getTime() >= landingTimeEstimated.getTime()) {
						endTime1Estimated = onBlockTimeEstimated;
					}
					else {
						endTime1Estimated = landingTimeEstimated;
					}
				}
				else {
					assert(hasProblem);
					
					endTime1Estimated = onBlockTimeEstimated;
				}
			}
			else {
				if(flight1.startTime != null) {
					if(flight1.airborneTotalMinutes != null) {
						endTime1Estimated = new Date(flight1.startTime.getTime() + (flight1.airborneTotalMinutes * 60L * 1000));
					}
					else {
						endTime1Estimated = flight1.startTime;
					}
				}
				else {
					assert(hasProblem);
				}
			}
			if(endTime1Estimated != null) {
				if(endTime1 != null) {
					if(endTime1Estimated.getTime() > endTime1.getTime()) {
						assert(hasProblem);
						
						endTime1 = endTime1Estimated;
					}
				}
				else {
					assert(hasProblem);
					
					endTime1 = endTime1Estimated;
				}
			}

			Date beginTime2 = null;
			Date beginTime2Estimated = null;
			if(flight2.offBlockTime != null) {
				if(flight2.startTime != null) {
					if(flight2.offBlockTime.getTime() <= flight2.startTime.getTime()) {
						beginTime2 = flight2.offBlockTime;
					}
					else {
						assert(hasProblem);
						
						beginTime2 = flight2.startTime;
					}
				}
				else {
					assert(hasProblem);
					
					beginTime2 = flight2.offBlockTime;
				}
			}
			else {
				if(flight2.startTime != null) {
					beginTime2 = flight2.startTime;
				}
				else {
					assert(hasProblem);
				}
			}
			if(flight2.onBlockTime != null) {
				Date offBlockTimeEstimated;
				if(flight2.blockTotalMinutes != null) {
					offBlockTimeEstimated = new Date(flight2.onBlockTime.getTime() - (flight2.blockTotalMinutes * 60L * 1000));
				}
				else {
					offBlockTimeEstimated = flight2.onBlockTime;
				}
				if(flight2.landingTime != null) {
					Date startTimeEstimated;
					if(flight2.airborneTotalMinutes != null) {
						startTimeEstimated = new Date(flight2.landingTime.getTime() - (flight2.airborneTotalMinutes * 60L * 1000));
					}
					else {
						startTimeEstimated = flight2.landingTime;
					}
					if(offBlockTimeEstimated.getTime() <= startTimeEstimated.getTime()) {
						beginTime2Estimated = offBlockTimeEstimated;
					}
					else {
						beginTime2Estimated = startTimeEstimated;
					}
				}
				else {
					assert(hasProblem);
					
					beginTime2Estimated = offBlockTimeEstimated;
				}
			}
			else {
				if(flight2.landingTime != null) {
					if(flight2.airborneTotalMinutes != null) {
						beginTime2Estimated = new Date(flight2.landingTime.getTime() - (flight2.airborneTotalMinutes * 60L * 1000));
					}
					else {
						beginTime2Estimated = flight2.landingTime;
					}
				}
				else {
					assert(hasProblem);
				}
			}
			if(beginTime2Estimated != null) {
				if(beginTime2 != null) {
					if(beginTime2Estimated.getTime() < beginTime2.getTime()) {
						assert(hasProblem);
						
						beginTime2 = beginTime2Estimated;
					}
				}
				else {
					assert(hasProblem);
					
					beginTime2 = beginTime2Estimated;
				}
			}
			if(	endTime1 != null &&
				beginTime2 != null) {
				if(beginTime2.getTime() < endTime1.getTime()) {
					out.println(problemPrefixNonNull + "The beginning of flight " + Integer.toString(i + 1) + " is earlier than the ending of flight " + Integer.toString(i) + " (unordererd or overlapping flights).");
					hasProblem = true;
				}
			}
			else {
				assert(hasProblem);
			}
		}
		
		return hasProblem;
	}
	
	/**
	 * Checks a log for createPersonalFlightLogAccumulated. Aircraft identity, aircraft type, the
	 * other crew member and the start method are required only when the four category maps make
	 * them part of the accumulation id. Locations need identifying features in every case. The
	 * remaining checks match hasProblemInPersonalFlightLog, including block time consistency per
	 * category, statistics per activity and the pair overlap test. A null map counts as allowing
	 * differences for every category.
	 */
	public static boolean hasProblemCreatingPersonalFlightLogAccumulated(List<GenericFlight> flights,
																	GenericPerson flightLogOwner, boolean isFlightLogOwnerNameSufficient,
																	Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentAircrafts,
																	Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentAircraftTypes,
																	Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentCrews,
																	Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentStartMethods,
																	String problemPrefix, PrintStream out) {
		// Each flag is true only when its map exists and holds at least one false value. While a
		// flag is false, the per-flight lookups in its map are skipped, so a null or all-true map
		// needs no key per category. When a flag is true, every category that occurs must have a
		// key, because the lookup is unboxed directly.
		final boolean existsAircraftCategoryNotAllowingAccumulatingDifferentAircrafts;
		{
			final Boolean falseObject = new Boolean(false);
			existsAircraftCategoryNotAllowingAccumulatingDifferentAircrafts = (isAircraftCategoryAllowingAccumulatingDifferentAircrafts != null) && isAircraftCategoryAllowingAccumulatingDifferentAircrafts.containsValue(falseObject);
		}
		final boolean existsAircraftCategoryNotAllowingAccumulatingDifferentAircraftTypes;
		{
			final Boolean falseObject = new Boolean(false);
			existsAircraftCategoryNotAllowingAccumulatingDifferentAircraftTypes = (isAircraftCategoryAllowingAccumulatingDifferentAircraftTypes != null) && isAircraftCategoryAllowingAccumulatingDifferentAircraftTypes.containsValue(falseObject);
		}
		final boolean existsAircraftCategoryNotAllowingAccumulatingDifferentCrews;
		{
			final Boolean falseObject = new Boolean(false);
			existsAircraftCategoryNotAllowingAccumulatingDifferentCrews = (isAircraftCategoryAllowingAccumulatingDifferentCrews != null) && isAircraftCategoryAllowingAccumulatingDifferentCrews.containsValue(falseObject);
		}
		final boolean existsAircraftCategoryNotAllowingAccumulatingDifferentStartMethods;
		{
			final Boolean falseObject = new Boolean(false);
			existsAircraftCategoryNotAllowingAccumulatingDifferentStartMethods = (isAircraftCategoryAllowingAccumulatingDifferentStartMethods != null) && isAircraftCategoryAllowingAccumulatingDifferentStartMethods.containsValue(falseObject);
		}
		
		GenericFlight flightsArray[] = flights.toArray(new GenericFlight[0]);
		
		boolean hasProblem = false;
		String problemPrefixNonNull = (problemPrefix == null) ? "" : problemPrefix;

		TreeMap<String,Boolean> isAircraftCategoryHavingBlockTime = new TreeMap<String,Boolean>();
		TreeMap<String,Boolean> isAdditionalActivityHavingTotalMinutes = new TreeMap<String,Boolean>();
		TreeMap<String,Boolean> isAdditionalActivityHavingCount = new TreeMap<String,Boolean>();
		TreeMap<String,Boolean> isAdditionalActivityHavingStarts = new TreeMap<String,Boolean>();
		TreeMap<String,Boolean> isAdditionalActivityHavingLandings = new TreeMap<String,Boolean>();
		
		for(int i = 0; i < flightsArray.length; ++i) {
			GenericFlight flight = flightsArray[i];
			
			Boolean isThisAircraftCategoryHavingBlockTime;

        	if(flight.aircraft == null) {
        		out.println(problemPrefixNonNull + "Missing aircraft in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	else {
            	// Aircraft identifying features are required only where the category keeps
            	// different aircraft apart, matching the id built during accumulation.
            	if(existsAircraftCategoryNotAllowingAccumulatingDifferentAircrafts) {
            		if(flight.aircraft.category != null) {
            			if(	!isAircraftCategoryAllowingAccumulatingDifferentAircrafts.get(flight.aircraft.category).booleanValue() &&
            				!flight.aircraft.hasDesignation()) {
          		   			out.println(problemPrefixNonNull + "Missing aircraft identifying features in flight " + Integer.toString(i + 1) + ".");
        	   				hasProblem = true;
            			}
            		}
            		else {
            			assert(hasProblem);
            		}
            	}
            	// Aircraft type is required only where the category keeps different types apart.
            	if(existsAircraftCategoryNotAllowingAccumulatingDifferentAircraftTypes) {
            		if(flight.aircraft.category != null) {
           		   		if(	!isAircraftCategoryAllowingAccumulatingDifferentAircraftTypes.get(flight.aircraft.category).booleanValue() &&
           		   			flight.aircraft.type == null) {
    	       		   		out.println(problemPrefixNonNull + "Missing aircraft type in flight " + Integer.toString(i + 1) + ".");
        	   				hasProblem = true;
           		   		}
            		}
            		else {
            			assert(hasProblem);
            		}
        	   	}
        		// A missing category is reported after the two checks that depend on it.
        		if(flight.aircraft.category == null) {
           			out.println(problemPrefixNonNull + "Missing aircraft category in flight " + Integer.toString(i + 1) + ".");
           			hasProblem = true;
       	   		}
       	   	}

        	if(	flight.personOn1stSeat == null &&
        		flight.personOn2ndSeat == null) {
        		out.println(problemPrefixNonNull + "Missing persons in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	else if(!flightLogOwner.equals(flight.personOn1stSeat, isFlightLogOwnerNameSufficient) &&
        			!flightLogOwner.equals(flight.personOn2ndSeat, isFlightLogOwnerNameSufficient)) {
        		out.println(problemPrefixNonNull + "Flight " + Integer.toString(i + 1) + " does not belong to " + ((flightLogOwner.hasNonEmptyDesignation()) ? "person " + flightLogOwner.designation() : "given person") + ".");
				hasProblem = true;
        	}
        	if((flight.personOn1stSeat == null) ^ (flight.crewFunctionOn1stSeat == null)) {
        		out.println(problemPrefixNonNull + "Missing 1. person or missing crew function of 1. person in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	if((flight.personOn2ndSeat == null) ^ (flight.crewFunctionOn2ndSeat == null)) {
        		out.println(problemPrefixNonNull + "Missing 2. person or missing crew function of 2. person in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
			// The owner's own seat always needs identifying features. The other seat needs them
			// only when the category keeps crews apart. The first seat is tested for the owner
			// before the second.
			if(flightLogOwner.equals(flight.personOn1stSeat, isFlightLogOwnerNameSufficient)) {
	    		if(!flight.personOn1stSeat.hasDesignation()) {
    	   			out.println(problemPrefixNonNull + "Missing identifying features of 1. person in flight " + Integer.toString(i + 1) + ".");
        			hasProblem = true;
        		}
	        	if(existsAircraftCategoryNotAllowingAccumulatingDifferentCrews) {
	            	if(flight.aircraft != null && flight.aircraft.category != null) {
	 			       	if(	!isAircraftCategoryAllowingAccumulatingDifferentCrews.get(flight.aircraft.category).booleanValue() &&
        	   					flight.personOn2ndSeat != null &&
        	   					!flight.personOn2ndSeat.hasDesignation()) {
           				   	out.println(problemPrefixNonNull + "Missing identifying features of 2. person in flight " + Integer.toString(i + 1) + ".");
		        	   		hasProblem = true;
	           			}
            		}
            		else {
            			assert(hasProblem);
            		}
        		}
			}
			else if(flightLogOwner.equals(flight.personOn2ndSeat, isFlightLogOwnerNameSufficient)) {
	        	if(existsAircraftCategoryNotAllowingAccumulatingDifferentCrews) {
	            	if(flight.aircraft != null && flight.aircraft.category != null) {
 			       		if(	!isAircraftCategoryAllowingAccumulatingDifferentCrews.get(flight.aircraft.category).booleanValue() &&
	   						flight.personOn1stSeat != null &&
           					!flight.personOn1stSeat.hasDesignation()) {
           					out.println(problemPrefixNonNull + "Missing identifying features of 1. person in flight " + Integer.toString(i + 1) + ".");
	       	    				hasProblem = true;
	           			}
            		}
            		else {
            			assert(hasProblem);
            		}
	       		}
	    		if(!flight.personOn2ndSeat.hasDesignation()) {
           			out.println(problemPrefixNonNull + "Missing identifying features of 2. person in flight " + Integer.toString(i + 1) + ".");
        			hasProblem = true;
        		}
			}
			else {
				assert(hasProblem);
			}
        	if(	flight.personOn1stSeat != null &&
        		flight.personOn2ndSeat != null &&
        		flight.personOn1stSeat.equals(flight.personOn2ndSeat)) {
        		out.println(problemPrefixNonNull + "Two equal persons in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}

        	// Both locations always need identifying features, because
        	// createPersonalFlightLogAccumulated always adds both locations to the id.
        	if(flight.startLocation == null) {
        		out.println(problemPrefixNonNull + "Missing start location in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
    	    else if(!flight.startLocation.hasDesignation()) {
   	    		out.println(problemPrefixNonNull + "Missing identifying features of start location in flight " + Integer.toString(i + 1) + ".");
       			hasProblem = true;
        	}
        	if(flight.landingLocation == null) {
        		out.println(problemPrefixNonNull + "Missing landing location in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
	        else if(!flight.landingLocation.hasDesignation()) {
	        	out.println(problemPrefixNonNull + "Missing identifying features of landing location in flight " + Integer.toString(i + 1) + ".");
				hasProblem = true;
    	    }
    	    if(flight.startTime == null) {
        		out.println(problemPrefixNonNull + "Missing start time in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	if(flight.landingTime == null) {
        		out.println(problemPrefixNonNull + "Missing landing time in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	if(flight.airborneTotalMinutes == null) {
        		out.println(problemPrefixNonNull + "Missing airborne time in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	else if(flight.airborneTotalMinutes.intValue() < 0) {
        		out.println(problemPrefixNonNull + "Airbourne time less than zero in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	if(	flight.startTime != null &&
        		flight.landingTime != null) {
        		if(flight.landingTime.getTime() < flight.startTime.getTime()) {
					out.println(problemPrefixNonNull + "The landing time is earlier than the start time in flight " + Integer.toString(i + 1) + ".");
					hasProblem = true;
				}
				else if(flight.airborneTotalMinutes != null) {
					if(flight.airborneTotalMinutes > (flight.landingTime.getTime() - flight.startTime.getTime()) / (60 * 1000)) {
						out.println(problemPrefixNonNull + "The airborne time is greater than the difference between landing time and start time in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
				}
				else {
					assert(hasProblem);
				}
        	}
			else {
				assert(hasProblem);
			}

        	if(	flight.aircraft == null ||
        		flight.aircraft.category == null) {
				assert(hasProblem);
			}
			else {
				// All flights of the same aircraft category must be either with or without block times.
								
				isThisAircraftCategoryHavingBlockTime = isAircraftCategoryHavingBlockTime.get(flight.aircraft.category);
				// Same first-decides rule for block times per category as in
				// hasProblemInPersonalFlightLog.
				if(isThisAircraftCategoryHavingBlockTime == null) {
					if(flight.offBlockTime == null &&
    					flight.onBlockTime == null &&
       					flight.blockTotalMinutes == null) {
           				isThisAircraftCategoryHavingBlockTime = new Boolean(false);
       				}
       				else {
       					isThisAircraftCategoryHavingBlockTime = new Boolean(true);
       				}
       				isAircraftCategoryHavingBlockTime.put(flight.aircraft.category, isThisAircraftCategoryHavingBlockTime);
       			}
				
				if(isThisAircraftCategoryHavingBlockTime) {
					if(flight.offBlockTime == null) {
						out.println(problemPrefixNonNull + "Missing off block time in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
					if(flight.onBlockTime == null) {
						out.println(problemPrefixNonNull + "Missing on block time in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
					if(flight.blockTotalMinutes == null) {
        				out.println(problemPrefixNonNull + "Missing block time in flight " + Integer.toString(i + 1) + ".");
    	   				hasProblem = true;
        			}
        			else if(flight.blockTotalMinutes.intValue() < 0) {
        				out.println(problemPrefixNonNull + "Block time less than zero in flight " + Integer.toString(i + 1) + ".");
        				hasProblem = true;
        			}
				}
				else {
					if(flight.offBlockTime != null) {
						out.println(problemPrefixNonNull + "Off block time exists in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
					if(flight.onBlockTime != null) {
						out.println(problemPrefixNonNull + "On block time exists in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
					if(flight.blockTotalMinutes != null) {
        				out.println(problemPrefixNonNull + "Block time exists in flight " + Integer.toString(i + 1) + ".");
    		   			hasProblem = true;
        			}
				}
			}
			
			if(	flight.offBlockTime != null &&
				flight.onBlockTime != null) {
				if(flight.onBlockTime.getTime() < flight.offBlockTime.getTime()) {
					out.println(problemPrefixNonNull + "The on block time is earlier than the off block time in flight " + Integer.toString(i + 1) + ".");
					hasProblem = true;
				}
				else if(flight.blockTotalMinutes != null) {
					if(flight.blockTotalMinutes > (flight.onBlockTime.getTime() - flight.offBlockTime.getTime()) / (60L * 1000)) {
						out.println(problemPrefixNonNull + "The block time is greater than the difference between on block time and off block time in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
				}
				else {
					assert(hasProblem);
				}
			}
			
			if(flight.offBlockTime != null) {
				if(flight.startTime != null) {
					if(flight.offBlockTime.getTime() > flight.startTime.getTime()) {
						out.println(problemPrefixNonNull + "The off block time is later than the start time in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
				}
				else {
					assert(hasProblem);
					
					if(flight.landingTime != null) {
						if(flight.airborneTotalMinutes != null) {
							if(flight.offBlockTime.getTime() > flight.landingTime.getTime() - (flight.airborneTotalMinutes * 60L * 1000)) {
								out.println(problemPrefixNonNull + "The off block time is later than the latest possible start time in flight " + Integer.toString(i + 1) + ".");
								hasProblem = true;
							}
						}
						else {
							assert(hasProblem);
							
							if(flight.offBlockTime.getTime() > flight.landingTime.getTime()) {
								out.println(problemPrefixNonNull + "The off block time is later than the landing time in flight " + Integer.toString(i + 1) + ".");
								hasProblem = true;
							}
						}
					}
					else {
						assert(hasProblem);
					}
				}
			}
			
			if(flight.onBlockTime != null) {
				if(flight.landingTime != null) {
					if(flight.onBlockTime.getTime() < flight.landingTime.getTime()) {
						out.println(problemPrefixNonNull + "The on block time is earlier than the landing time in flight " + Integer.toString(i + 1) + ".");
						hasProblem = true;
					}
				}
				else {
					assert(hasProblem);
					
					if(flight.startTime != null) {
						if(flight.airborneTotalMinutes != null) {
							if(flight.onBlockTime.getTime() < flight.startTime.getTime() + (flight.airborneTotalMinutes * 60L * 1000)) {
								out.println(problemPrefixNonNull + "The on block time is earlier than the earliest possible landing time in flight " + Integer.toString(i + 1) + ".");
								hasProblem = true;
							}
						}
						else {
							assert(hasProblem);
							
							if(flight.onBlockTime.getTime() < flight.startTime.getTime()) {
								out.println(problemPrefixNonNull + "The on block time is earlier than the start time in flight " + Integer.toString(i + 1) + ".");
								hasProblem = true;
							}
						}
					}
					else {
						assert(hasProblem);
					}
				}
			}
			
			if(flight.blockTotalMinutes != null && flight.airborneTotalMinutes != null) {
				if(flight.blockTotalMinutes < flight.airborneTotalMinutes) {
					out.println(problemPrefixNonNull + "The block time is shorter than the airborne time in flight " + Integer.toString(i + 1) + ".");
					hasProblem = true;
				}
			}
        	
        	if(flight.count == null) {
        		out.println(problemPrefixNonNull + "Missing count in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	else if(flight.count < 1) {
        		out.println(problemPrefixNonNull + "Count less than one in flight " + Integer.toString(i + 1) + ".");
        		hasProblem = true;
        	}
        	
        	// Start method is required only for categories that keep start methods apart, matching
        	// the id built during accumulation.
        	if(existsAircraftCategoryNotAllowingAccumulatingDifferentStartMethods) {
        		if(flight.aircraft != null && flight.aircraft.category != null) {
        			if(	!isAircraftCategoryAllowingAccumulatingDifferentStartMethods.get(flight.aircraft.category).booleanValue() &&
           				flight.startMethod == null) {
           				out.println(problemPrefixNonNull + "Missing start method in flight " + Integer.toString(i + 1) + ".");
           				hasProblem = true;
           			}
           		}
           		else {
           			assert(hasProblem);
            	}
        	}
           	
           	assert(flight.additionalRecordings.size() == flight.additionalActivities.size());
        	for(String additionalActivity : flight.additionalActivities) {
        		Statistic additionalStatistic = flight.additionalRecordings.get(additionalActivity);
        		assert(additionalStatistic != null);

        		// Same first-decides rules for the four activity statistic fields.
        		// createPersonalFlightLogAccumulated relies on them when it adds the fields of an
        		// activity together.
        		Boolean isThisAdditionalActivityHavingTotalMinutes = isAdditionalActivityHavingTotalMinutes.get(additionalActivity);
        		if(isThisAdditionalActivityHavingTotalMinutes == null) {
	           		isThisAdditionalActivityHavingTotalMinutes = new Boolean(additionalStatistic.totalMinutes != null);
        			isAdditionalActivityHavingTotalMinutes.put(additionalActivity, isThisAdditionalActivityHavingTotalMinutes);
        		}
        		else {
        			if(isThisAdditionalActivityHavingTotalMinutes) {
        				if(additionalStatistic.totalMinutes == null) {
	       					out.println(problemPrefixNonNull + "Missing total minutes" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
	       					hasProblem = true;
        				}
        			}
        			else {
        				if(additionalStatistic.totalMinutes != null) {
	       					out.println(problemPrefixNonNull + "Total minutes exist" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
	       					hasProblem = true;
        				}
        			}
        		}
           		if(additionalStatistic.totalMinutes != null && additionalStatistic.totalMinutes.intValue() < 0) {
           			out.println(problemPrefixNonNull + "Total minutes less than zero" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
            		hasProblem = true;
           		}

        		Boolean isThisAdditionalActivityHavingCount = isAdditionalActivityHavingCount.get(additionalActivity);
        		if(isThisAdditionalActivityHavingCount == null) {
	           		isThisAdditionalActivityHavingCount = new Boolean(additionalStatistic.count != null);
        			isAdditionalActivityHavingCount.put(additionalActivity, isThisAdditionalActivityHavingCount);
        		}
        		else {
        			if(isThisAdditionalActivityHavingCount) {
        				if(additionalStatistic.count == null) {
	   				        out.println(problemPrefixNonNull + "Missing count" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
	           		        hasProblem = true;
        				}
        			}
        			else {
        				if(additionalStatistic.count != null) {
	   				        out.println(problemPrefixNonNull + "Count exists" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
	           		        hasProblem = true;
        				}
        			}
        		}
           		if(additionalStatistic.count != null && additionalStatistic.count < 0) {
           			out.println(problemPrefixNonNull + "Count less than zero" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
            		hasProblem = true;
           		}
           		
        		Boolean isThisAdditionalActivityHavingStarts = isAdditionalActivityHavingStarts.get(additionalActivity);
        		if(isThisAdditionalActivityHavingStarts == null) {
	           		isThisAdditionalActivityHavingStarts = new Boolean(additionalStatistic.starts != null);
        			isAdditionalActivityHavingStarts.put(additionalActivity, isThisAdditionalActivityHavingStarts);
        		}
        		else {
        			if(isThisAdditionalActivityHavingStarts) {
        				if(additionalStatistic.starts == null) {
	   				        out.println(problemPrefixNonNull + "Missing starts count" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
	           		        hasProblem = true;
        				}
        			}
        			else {
        				if(additionalStatistic.starts != null) {
	   				        out.println(problemPrefixNonNull + "Starts count exists" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
	           		        hasProblem = true;
        				}
        			}
        		}
           		if(additionalStatistic.starts != null && additionalStatistic.starts < 0) {
           			out.println(problemPrefixNonNull + "Starts count less than zero" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
            		hasProblem = true;
           		}
           		
        		Boolean isThisAdditionalActivityHavingLandings = isAdditionalActivityHavingLandings.get(additionalActivity);
        		if(isThisAdditionalActivityHavingLandings == null) {
	           		isThisAdditionalActivityHavingLandings = new Boolean(additionalStatistic.landings != null);
        			isAdditionalActivityHavingLandings.put(additionalActivity, isThisAdditionalActivityHavingLandings);
        		}
        		else {
        			if(isThisAdditionalActivityHavingLandings) {
        				if(additionalStatistic.landings == null) {
	   				        out.println(problemPrefixNonNull + "Missing landings count" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
	           		        hasProblem = true;
        				}
        			}
        			else {
        				if(additionalStatistic.landings != null) {
	   				        out.println(problemPrefixNonNull + "Landings count exists" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
	           		        hasProblem = true;
        				}
        			}
        		}
           		if(additionalStatistic.landings != null && additionalStatistic.landings < 0) {
           			out.println(problemPrefixNonNull + "Landings count less than zero" + " for " + additionalActivity + " in flight " + Integer.toString(i + 1) + ".");
            		hasProblem = true;
           		}
        	}
		}
		
		// Same overlap test between neighbouring flights as in the other two checkers.
		for(int i = 1; i < flightsArray.length; ++i) {
			GenericFlight flight1 = flightsArray[i - 1];
			GenericFlight flight2 = flightsArray[i];
			
			Date endTime1 = null;
			Date endTime1Estimated = null;
			if(flight1.onBlockTime != null) {
				if(flight1.landingTime != null) {
					if(flight1.onBlockTime.getTime() >= flight1.landingTime.getTime()) {
						endTime1 = flight1.onBlockTime;
					}
					else {
						assert(hasProblem);
						
						endTime1 = flight1.landingTime;
					}
				}
				else {
					assert(hasProblem);
					
					endTime1 = flight1.onBlockTime;
				}
			}
			else {
				if(flight1.landingTime != null) {
					endTime1 = flight1.landingTime;
				}
				else {
					assert(hasProblem);
				}
			}
			if(flight1.offBlockTime != null) {
				Date onBlockTimeEstimated;
				if(flight1.blockTotalMinutes != null) {
					onBlockTimeEstimated = new Date(flight1.offBlockTime.getTime() + (flight1.blockTotalMinutes * 60L * 1000));
				}
				else {
					onBlockTimeEstimated = flight1.offBlockTime;
				}
				if(flight1.startTime != null) {
					Date landingTimeEstimated;
					if(flight1.airborneTotalMinutes != null) {
						landingTimeEstimated = new Date(flight1.startTime.getTime() + (flight1.airborneTotalMinutes * 60L * 1000));
					}
					else {
						landingTimeEstimated = flight1.startTime;
					}
					if(onBlockTimeEstimated.getTime() >= landingTimeEstimated.getTime()) {
						endTime1Estimated = onBlockTimeEstimated;
					}
					else {
						endTime1Estimated = landingTimeEstimated;
					}
				}
				else {
					assert(hasProblem);
					
					endTime1Estimated = onBlockTimeEstimated;
				}
			}
			else {
				if(flight1.startTime != null) {
					if(flight1.airborneTotalMinutes != null) {
						endTime1Estimated = new Date(flight1.startTime.getTime() + (flight1.airborneTotalMinutes * 60L * 1000));
					}
					else {
						endTime1Estimated = flight1.startTime;
					}
				}
				else {
					assert(hasProblem);
				}
			}
			if(endTime1Estimated != null) {
				if(endTime1 != null) {
					if(endTime1Estimated.getTime() > endTime1.getTime()) {
						assert(hasProblem);
						
						endTime1 = endTime1Estimated;
					}
				}
				else {
					assert(hasProblem);
					
					endTime1 = endTime1Estimated;
				}
			}

			Date beginTime2 = null;
			Date beginTime2Estimated = null;
			if(flight2.offBlockTime != null) {
				if(flight2.startTime != null) {
					if(flight2.offBlockTime.getTime() <= flight2.startTime.getTime()) {
						beginTime2 = flight2.offBlockTime;
					}
					else {
						assert(hasProblem);
						
						beginTime2 = flight2.startTime;
					}
				}
				else {
					assert(hasProblem);
					
					beginTime2 = flight2.offBlockTime;
				}
			}
			else {
				if(flight2.startTime != null) {
					beginTime2 = flight2.startTime;
				}
				else {
					assert(hasProblem);
				}
			}
			if(flight2.onBlockTime != null) {
				Date offBlockTimeEstimated;
				if(flight2.blockTotalMinutes != null) {
					offBlockTimeEstimated = new Date(flight2.onBlockTime.getTime() - (flight2.blockTotalMinutes * 60L * 1000));
				}
				else {
					offBlockTimeEstimated = flight2.onBlockTime;
				}
				if(flight2.landingTime != null) {
					Date startTimeEstimated;
					if(flight2.airborneTotalMinutes != null) {
						startTimeEstimated = new Date(flight2.landingTime.getTime() - (flight2.airborneTotalMinutes * 60L * 1000));
					}
					else {
						startTimeEstimated = flight2.landingTime;
					}
					if(offBlockTimeEstimated.getTime() <= startTimeEstimated.getTime()) {
						beginTime2Estimated = offBlockTimeEstimated;
					}
					else {
						beginTime2Estimated = startTimeEstimated;
					}
				}
				else {
					assert(hasProblem);
					
					beginTime2Estimated = offBlockTimeEstimated;
				}
			}
			else {
				if(flight2.landingTime != null) {
					if(flight2.airborneTotalMinutes != null) {
						beginTime2Estimated = new Date(flight2.landingTime.getTime() - (flight2.airborneTotalMinutes * 60L * 1000));
					}
					else {
						beginTime2Estimated = flight2.landingTime;
					}
				}
				else {
					assert(hasProblem);
				}
			}
			if(beginTime2Estimated != null) {
				if(beginTime2 != null) {
					if(beginTime2Estimated.getTime() < beginTime2.getTime()) {
						assert(hasProblem);
						
						beginTime2 = beginTime2Estimated;
					}
				}
				else {
					assert(hasProblem);
					
					beginTime2 = beginTime2Estimated;
				}
			}
			if(	endTime1 != null &&
				beginTime2 != null) {
				if(beginTime2.getTime() < endTime1.getTime()) {
					out.println(problemPrefixNonNull + "The beginning of flight " + Integer.toString(i + 1) + " is earlier than the ending of flight " + Integer.toString(i) + " (unordererd or overlapping flights).");
					hasProblem = true;
				}
			}
			else {
				assert(hasProblem);
			}
		}
		
		return hasProblem;
	}
	
	/**
	 * Merges the flights, in list order, into accumulated entries and returns the entries in the
	 * order they were created. For each flight it builds an accumulation id from the details that
	 * the category keeps apart. It then extends the latest entry with that id if the overlap
	 * rules, time order, calendar day and maximum gap allow it, and otherwise opens a new entry.
	 * Tallies per aircraft, type, person, crew function, start method, flight type and remark are
	 * weighted by flight.count. Missing required details throw WrongOrIncompleteDataException,
	 * while missing optional ones are only printed.
	 */
	public static List<GenericAccumulatedEntry> createPersonalFlightLogAccumulated(List<GenericFlight> flights,
																GenericPerson flightLogOwner, boolean isFlightLogOwnerNameSufficient,
																AccumulationArguments accumulationArguments,
																PrintStream out) throws WrongOrIncompleteDataException {
		Map<String,Boolean> isAircraftCategoryAllowingOverlappingAccumulationsSameCategory = accumulationArguments.isAircraftCategoryAllowingOverlappingAccumulationsSameCategory;
		Map<String,Boolean> isAircraftCategoryAllowingOverlappingAccumulationsOtherCategories = accumulationArguments.isAircraftCategoryAllowingOverlappingAccumulationsOtherCategories;
		
		Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentAircrafts = accumulationArguments.isAircraftCategoryAllowingAccumulatingDifferentAircrafts;
		Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentAircraftTypes = accumulationArguments.isAircraftCategoryAllowingAccumulatingDifferentAircraftTypes;
		Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentFunctions = accumulationArguments.isAircraftCategoryAllowingAccumulatingDifferentFunctions;
		Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentSeats = accumulationArguments.isAircraftCategoryAllowingAccumulatingDifferentSeats;
		Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentCrews = accumulationArguments.isAircraftCategoryAllowingAccumulatingDifferentCrews;
		Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentStartMethods = accumulationArguments.isAircraftCategoryAllowingAccumulatingDifferentStartMethods;
		Map<String,Boolean> isAircraftCategoryAllowingAccumulatingDifferentFlightTypes = accumulationArguments.isAircraftCategoryAllowingAccumulatingDifferentFlightTypes;
		Map<String,Integer> maxGapBetweenAccumulatedFlightsForAircraftCategory = accumulationArguments.maxGapBetweenAccumulatedFlightsForAircraftCategory;
		
		GenericFlight flightsArray[] = flights.toArray(new GenericFlight[0]);
		
		// Entries in creation order. This is the returned list, and it holds the same objects that
		// latestAccumulatedFlights refers to.
		final List<GenericAccumulatedEntry> result = new ArrayList<GenericAccumulatedEntry>();

		// The last entry created for each accumulation id. A new entry with the same id replaces
		// the old one, so a flight can join only the most recent entry for its id.
		TreeMap<String,GenericAccumulatedEntry> latestAccumulatedFlights = new TreeMap<String,GenericAccumulatedEntry>();
		
		// latestCategory holds the category of the previous flight, and
		// latestAccumulationIdForCategory holds the id of the previous flight of each category.
		// Both feed the overlap rules.
		String latestCategory = null;
		TreeMap<String,String> latestAccumulationIdForCategory = new TreeMap<String,String>();
		
		for(int i = 0; i < flightsArray.length; ++i) {
			GenericFlight flight = flightsArray[i];
			
			// accumulationId is refreshed from the builder after each append, so it always holds
			// every part added so far.
			StringBuilder accumulationIdBuilder = new StringBuilder();
			String accumulationId = accumulationIdBuilder.toString();
			
			// The category is required and always comes first. Every later map lookup is keyed by
			// it, so each settings map needs an entry for every category in the log.
			ensureFlightDetail((flight.aircraft != null) && (flight.aircraft.category != null), "Missing aircraft or missing aircraft category in flight " + Integer.toString(i + 1) + ".");
			accumulationId = Util.appendToIdStringBuilder(accumulationIdBuilder, ID_AIRCRAFT_CATEGORY_FIELD_INDEX, flight.aircraft.category, false).toString();
			// A false map value puts the detail into the id, so flights that differ in it get
			// different ids and never share an entry. In that case the detail must be present, or
			// the method throws.
			if(!isAircraftCategoryAllowingAccumulatingDifferentAircrafts.get(flight.aircraft.category).booleanValue()) {
				ensureFlightDetail(flight.aircraft.hasDesignation(), "Missing aircraft identifying features in flight " + Integer.toString(i + 1) + ".");
				accumulationId = Util.appendToIdStringBuilder(accumulationIdBuilder, ID_AIRCRAFT_FIELD_INDEX, flight.aircraft.idString(), false).toString();
			}
			if(!isAircraftCategoryAllowingAccumulatingDifferentAircraftTypes.get(flight.aircraft.category).booleanValue()) {
				ensureFlightDetail(flight.aircraft.type != null, "Missing aircraft type in flight " + Integer.toString(i + 1) + ".");
				accumulationId = Util.appendToIdStringBuilder(accumulationIdBuilder, ID_AIRCRAFT_TYPE_FIELD_INDEX, flight.aircraft.type, false).toString();
			}
			// Engines, and further below the flight rule, are added whenever present, regardless
			// of the settings. Flights that differ in them are therefore always kept apart.
			if(flight.aircraft.engines != null) {
				accumulationId = Util.appendToIdStringBuilder(accumulationIdBuilder, ID_AIRCRAFT_ENGINES_FIELD_INDEX, flight.aircraft.engines, false).toString();
			}
			
			// Finds the owner's seat and the person and function on the other seat. An owner on
			// neither seat ends in AssertionError, not WrongOrIncompleteDataException. Such
			// flights must therefore be excluded beforehand; the ownership check in
			// hasProblemCreatingPersonalFlightLogAccumulated reports them.
			final String ownCrewFunction;
			final int ownSeat;
			{
				final GenericPerson crewMember;
				final String crewFunctionOfCrewMember;
				final int seatOfCrewMember;
				if(flightLogOwner.equals(flight.personOn1stSeat, isFlightLogOwnerNameSufficient)) {
					ownSeat = 1;
					ownCrewFunction = flight.crewFunctionOn1stSeat;
					seatOfCrewMember = 2;
					crewMember = flight.personOn2ndSeat;
					crewFunctionOfCrewMember = flight.crewFunctionOn2ndSeat;
				}
				else if(flightLogOwner.equals(flight.personOn2ndSeat, isFlightLogOwnerNameSufficient)) {
					ownSeat = 2;
					ownCrewFunction = flight.crewFunctionOn2ndSeat;
					seatOfCrewMember = 1;
					crewMember = flight.personOn1stSeat;
					crewFunctionOfCrewMember = flight.crewFunctionOn1stSeat;
				}
				else {
					throw new AssertionError();
				}
				// The owner's crew function and seat enter the id according to the function and
				// seat switches of the category.
				if(!isAircraftCategoryAllowingAccumulatingDifferentFunctions.get(flight.aircraft.category).booleanValue()) {
					ensureFlightDetail(ownCrewFunction != null, "Missing own crew function in flight " + Integer.toString(i + 1) + ".");
					accumulationId = Util.appendToIdStringBuilder(accumulationIdBuilder, ID_OWN_CREW_FUNCTION_FIELD_INDEX, ownCrewFunction, false).toString();
				}
				if(!isAircraftCategoryAllowingAccumulatingDifferentSeats.get(flight.aircraft.category).booleanValue()) {
					assert(ownSeat == 1 || ownSeat == 2);
					accumulationId = Util.appendToIdStringBuilder(accumulationIdBuilder, ID_OWN_SEAT_FIELD_INDEX, Integer.toString(ownSeat), false).toString();
				}
				
				assert((crewMember == null) == (crewFunctionOfCrewMember == null));
				
				// The other crew member enters the id only when present and only when the category
				// keeps crews apart. Its function and seat then follow the same function and seat
				// switches as the owner's.
				if(!isAircraftCategoryAllowingAccumulatingDifferentCrews.get(flight.aircraft.category).booleanValue() &&
						crewMember != null) {
					ensureFlightDetail(crewMember.hasDesignation(), "Missing identifying features of crew member in flight " + Integer.toString(i + 1) + ".");
					accumulationId = Util.appendToIdStringBuilder(accumulationIdBuilder, ID_CREW_MEMBER_FIELD_INDEX, crewMember.idString(), false).toString();
					if(!isAircraftCategoryAllowingAccumulatingDifferentFunctions.get(flight.aircraft.category).booleanValue()) {
						ensureFlightDetail(crewFunctionOfCrewMember != null, "Missing function of crew member in flight " + Integer.toString(i + 1) + ".");
						accumulationId = Util.appendToIdStringBuilder(accumulationIdBuilder, ID_CREW_FUNCTION_OF_CREW_MEMBER_FIELD_INDEX, crewFunctionOfCrewMember, false).toString();
					}
					if(!isAircraftCategoryAllowingAccumulatingDifferentSeats.get(flight.aircraft.category).booleanValue()) {
						assert(seatOfCrewMember == 1 || seatOfCrewMember == 2);
						accumulationId = Util.appendToIdStringBuilder(accumulationIdBuilder, ID_SEAT_OF_CREW_MEMBER_FIELD_INDEX, Integer.toString(seatOfCrewMember), false).toString();
					}
				}
			}
			
			// Both locations are always part of the id, so every entry covers exactly one start
			// location and one landing location.
			ensureFlightDetail((flight.startLocation != null) && flight.startLocation.hasDesignation(), "Missing start location or missing identifying features of start location in flight " + Integer.toString(i + 1) + ".");
			accumulationId = Util.appendToIdStringBuilder(accumulationIdBuilder, ID_START_LOCATION_FIELD_INDEX, flight.startLocation.idString(), false).toString();
			ensureFlightDetail((flight.landingLocation != null) && flight.landingLocation.hasDesignation(), "Missing landing location or missing identifying features of landing location in flight " + Integer.toString(i + 1) + ".");
			accumulationId = Util.appendToIdStringBuilder(accumulationIdBuilder, ID_LANDING_LOCATION_FIELD_INDEX, flight.landingLocation.idString(), false).toString();
			
			if(!isAircraftCategoryAllowingAccumulatingDifferentStartMethods.get(flight.aircraft.category).booleanValue()) {
				ensureFlightDetail(flight.startMethod != null, "Missing start method in flight " + Integer.toString(i + 1) + ".");
				accumulationId = Util.appendToIdStringBuilder(accumulationIdBuilder, ID_START_METHOD_FIELD_INDEX, flight.startMethod, false).toString();
			}

			if(flight.flightRule != null) {
				accumulationId = Util.appendToIdStringBuilder(accumulationIdBuilder, ID_FLIGHT_RULE_FIELD_INDEX, flight.flightRule, false).toString();
			}

			// A flight type enters the id only when it is present, so under this switch flights
			// with a type and flights without one get different ids.
			if(!isAircraftCategoryAllowingAccumulatingDifferentFlightTypes.get(flight.aircraft.category).booleanValue()) {
				if(flight.flightType != null) {
					accumulationId = Util.appendToIdStringBuilder(accumulationIdBuilder, ID_FLIGHT_TYPE_FIELD_INDEX, flight.flightType, false).toString();
				}
			}

			GenericAccumulatedEntry accumulatedEntry = null;
			
			assert(accumulationId != null);
			// Two conditions decide whether an existing entry may be reused. Within the category,
			// either overlapping is allowed or the previous flight of this category had the same
			// id. Across categories, either overlapping is allowed or the previous flight was of
			// this category. Example: with both switches false, flights with ids A1, B1, A1 in
			// categories A, B, A give three entries, because B came in between.
			if(	(	isAircraftCategoryAllowingOverlappingAccumulationsSameCategory.get(flight.aircraft.category).booleanValue() ||
					EqualsUtil.areEqual(accumulationId, latestAccumulationIdForCategory.get(flight.aircraft.category), false)) &&
				(	isAircraftCategoryAllowingOverlappingAccumulationsOtherCategories.get(flight.aircraft.category).booleanValue() ||
					EqualsUtil.areEqual(latestCategory, flight.aircraft.category, false))) {
				
				// Only the latest entry for this id is a candidate; null means no entry with this
				// id exists yet.
				accumulatedEntry = latestAccumulatedFlights.get(accumulationId);

				if(accumulatedEntry != null) {
					
					// The end of the entry is its last on block time if one is recorded, and its
					// last landing otherwise. The begin of this flight is its off block time if
					// present, and its start otherwise.
					Date endTime1;
					if(accumulatedEntry.lastOnBlockTime == null) {
						endTime1 = accumulatedEntry.lastLandingTime;
					}
					else {
						assert(accumulatedEntry.lastOnBlockTime.getTime() >= accumulatedEntry.lastLandingTime.getTime());
						endTime1 = accumulatedEntry.lastOnBlockTime;
					}
					
					Date beginTime2;
					if(flight.offBlockTime == null) {
						beginTime2 = flight.startTime;
					}
					else {
						// An off block time after the start throws before it is used as the begin.
						ensureFlightDetail(flight.offBlockTime.getTime() <= flight.startTime.getTime(), "Problem with start time, landing time, airborne time, off block time, on block time, or block time in flight " + Integer.toString(i + 1) + ".");
						beginTime2 = flight.offBlockTime;
					}
					
					// Time order across the entry: start, landing, off block and on block times
					// may not go backwards; off block and on block times must be present in both
					// or in neither; and the flight may not begin before the entry ends. Any
					// violation throws instead of opening a new entry.
					ensureFlightDetail(	flight.startTime != null && accumulatedEntry.firstStartTime != null &&
							flight.startTime.getTime() >= accumulatedEntry.firstStartTime.getTime() &&
							flight.landingTime != null && accumulatedEntry.lastLandingTime != null &&
							flight.landingTime.getTime() >= accumulatedEntry.lastLandingTime.getTime() &&
							(flight.offBlockTime == null) == (accumulatedEntry.firstOffBlockTime == null) &&
							(flight.offBlockTime == null || accumulatedEntry.firstOffBlockTime == null || flight.offBlockTime.getTime() >= accumulatedEntry.firstOffBlockTime.getTime()) &&
							(flight.onBlockTime == null) == (accumulatedEntry.lastOnBlockTime == null) &&
							(flight.onBlockTime == null || accumulatedEntry.lastOnBlockTime == null || flight.onBlockTime.getTime() >= accumulatedEntry.lastOnBlockTime.getTime()) &&
							endTime1 != null &&
							beginTime2 != null &&
							beginTime2.getTime() >= endTime1.getTime(),
							"Problem with start time, landing time, airborne time, off block time, on block time, or block time in flight " + Integer.toString(i + 1) + ".");
					
					// UTC calendars fix the day boundaries for the day rule below, independently
					// of the default time zone.
					Calendar startTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					startTimeCalendar.setTime(flight.startTime);
					Calendar firstStartTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					firstStartTimeCalendar.setTime(accumulatedEntry.firstStartTime);

					Calendar landingTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					landingTimeCalendar.setTime(flight.landingTime);
					Calendar lastLandingTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					lastLandingTimeCalendar.setTime(accumulatedEntry.lastLandingTime);

					Calendar offBlockTimeCalendar = null;
					if(flight.offBlockTime != null) {
						offBlockTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
						offBlockTimeCalendar.setTime(flight.offBlockTime);
					}
					Calendar firstOffBlockTimeCalendar = null;
					if(accumulatedEntry.firstOffBlockTime != null) {
						firstOffBlockTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
						firstOffBlockTimeCalendar.setTime(accumulatedEntry.firstOffBlockTime);
					}
					Calendar onBlockTimeCalendar = null;
					if(flight.onBlockTime != null) {
						onBlockTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
						onBlockTimeCalendar.setTime(flight.onBlockTime);
					}
					Calendar lastOnBlockTimeCalendar = null;
					if(accumulatedEntry.lastOnBlockTime != null) {
						lastOnBlockTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
						lastOnBlockTimeCalendar.setTime(accumulatedEntry.lastOnBlockTime);
					}
					// Different days must not be accumulated.
					if(	startTimeCalendar.get(Calendar.YEAR) > firstStartTimeCalendar.get(Calendar.YEAR) ||
						startTimeCalendar.get(Calendar.MONTH) > firstStartTimeCalendar.get(Calendar.MONTH) ||
						startTimeCalendar.get(Calendar.DATE) > firstStartTimeCalendar.get(Calendar.DATE) ||
						landingTimeCalendar.get(Calendar.YEAR) > lastLandingTimeCalendar.get(Calendar.YEAR) ||
						landingTimeCalendar.get(Calendar.MONTH) > lastLandingTimeCalendar.get(Calendar.MONTH) ||
						landingTimeCalendar.get(Calendar.DATE) > lastLandingTimeCalendar.get(Calendar.DATE) ||
						(	offBlockTimeCalendar != null &&
							firstOffBlockTimeCalendar != null &&
							(	offBlockTimeCalendar.get(Calendar.YEAR) > firstOffBlockTimeCalendar.get(Calendar.YEAR) ||
								offBlockTimeCalendar.get(Calendar.MONTH) > firstOffBlockTimeCalendar.get(Calendar.MONTH) ||
								offBlockTimeCalendar.get(Calendar.DATE) > firstOffBlockTimeCalendar.get(Calendar.DATE)
							)
						) ||
						(	onBlockTimeCalendar != null &&
							lastOnBlockTimeCalendar != null &&
							(	onBlockTimeCalendar.get(Calendar.YEAR) > lastOnBlockTimeCalendar.get(Calendar.YEAR) ||
								onBlockTimeCalendar.get(Calendar.MONTH) > lastOnBlockTimeCalendar.get(Calendar.MONTH) ||
								onBlockTimeCalendar.get(Calendar.DATE) > lastOnBlockTimeCalendar.get(Calendar.DATE)
							)
						) ||
						(beginTime2.getTime() - endTime1.getTime()) / (60L * 1000) > maxGapBetweenAccumulatedFlightsForAircraftCategory.get(flight.aircraft.category).intValue()) {
						
						// Dropping the candidate makes the code below open a new entry. The gap is
						// measured in whole minutes; for example, an end at 11:00 and a begin at
						// 11:45 give 45, which a maximum of 30 rejects. The maximum is unboxed
						// directly, so every category needs an entry in that map.
						accumulatedEntry = null;
					}
				}
			}
			// Updated for every flight, whether it joined an entry or not, so the overlap test of
			// the next flight sees this one.
			latestCategory = flight.aircraft.category;
			latestAccumulationIdForCategory.put(flight.aircraft.category, accumulationId);
			boolean isFirstFlightOfEntry = false;
			
			// A new entry takes its fixed details from this flight: category, engines, cloned
			// locations, first start and off block times, and flight rule. Later flights that join
			// do not change them, which the assertions below expect.
			if(accumulatedEntry == null) {
				isFirstFlightOfEntry = true;
				
				accumulatedEntry = new GenericAccumulatedEntry();
				result.add(accumulatedEntry);
				
				latestAccumulatedFlights.put(accumulationId, accumulatedEntry);
				
				accumulatedEntry.aircraftCategory = flight.aircraft.category;
				if(flight.aircraft.engines != null) {
					accumulatedEntry.aircraftEngines = flight.aircraft.engines;
				}
				
				accumulatedEntry.startLocation = flight.startLocation.clone();
				accumulatedEntry.landingLocation = flight.landingLocation.clone();
				
				if(flight.startTime != null) {
					accumulatedEntry.firstStartTime = (Date)flight.startTime.clone();
				}
				if(flight.offBlockTime != null) {
					accumulatedEntry.firstOffBlockTime = (Date)flight.offBlockTime.clone();
				}
				
				if(flight.flightRule != null) {
					accumulatedEntry.flightRule = flight.flightRule;
				}
			}
			
			// The count is the weight for every tally below and for the entry's total count.
			ensureFlightDetail(flight.count != null, "Missing count in flight " + Integer.toString(i + 1) + ".");
			
			if(!flight.aircraft.hasDesignation()) {
				out.println("Missing aircraft identifying features in flight " + Integer.toString(i + 1) + ".");
			}
			// Each tally pairs a list of distinct values in first-seen order with a map from value
			// to summed count, and the assertions expect both to have the same size. Example:
			// aircraft X with count 2, then X again with count 3, gives the list [X] and a count
			// of 5.
			assert(accumulatedEntry.aircraftsCounts.size() == accumulatedEntry.aircrafts.size());
			Integer accumulatedAircraftCount;
			accumulatedAircraftCount = accumulatedEntry.aircraftsCounts.get(flight.aircraft);
			if(accumulatedAircraftCount != null) {
				assert(accumulatedEntry.aircrafts.contains(flight.aircraft));
				// Clones are stored as keys and list items instead of the flight's own objects.
				accumulatedEntry.aircraftsCounts.put(flight.aircraft.clone(), new Integer(accumulatedAircraftCount + flight.count));
			}
			else {
				assert(!accumulatedEntry.aircrafts.contains(flight.aircraft));
				accumulatedEntry.aircrafts.add(flight.aircraft.clone());
				accumulatedEntry.aircraftsCounts.put(flight.aircraft.clone(), flight.count);
			}

        	// The type tally is updated only when a type is present; otherwise the gap is only
        	// printed.
        	if(flight.aircraft.type == null) {
        		out.println("Missing aircraft type in flight " + Integer.toString(i + 1) + ".");
        	}
        	else {
        		assert(accumulatedEntry.aircraftsTypesCounts.size() == accumulatedEntry.aircraftsTypes.size());
        		Integer accumulatedAircraftTypeCount;
        		accumulatedAircraftTypeCount = accumulatedEntry.aircraftsTypesCounts.get(flight.aircraft.type);
        		if(accumulatedAircraftTypeCount != null) {
        			assert(accumulatedEntry.aircraftsTypes.contains(flight.aircraft.type));
        			accumulatedEntry.aircraftsTypesCounts.put(flight.aircraft.type, new Integer(accumulatedAircraftTypeCount + flight.count));
        		}
        		else {
        			assert(!accumulatedEntry.aircraftsTypes.contains(flight.aircraft.type));
        			accumulatedEntry.aircraftsTypes.add(flight.aircraft.type);
        			accumulatedEntry.aircraftsTypesCounts.put(flight.aircraft.type, flight.count);
        		}
        	}
        	
        	assert(accumulatedEntry.aircraftCategory.equals(flight.aircraft.category));
        	assert(EqualsUtil.areEqual(accumulatedEntry.aircraftEngines, flight.aircraft.engines, true));
        	
        	// A person on a seat needs a crew function, or the method throws. Missing identifying
        	// features are only printed. Persons and crew functions are tallied separately for
        	// each seat.
        	if(flight.personOn1stSeat != null) {
       			ensureFlightDetail(flight.crewFunctionOn1stSeat != null, "Missing crew function of 1. person in flight " + Integer.toString(i + 1) + ".");
           		if(!flight.personOn1stSeat.hasDesignation()) {
           			out.println("Missing identifying features of 1. person in flight " + Integer.toString(i + 1) + ".");
           		}

               	assert(accumulatedEntry.personsOn1stSeatCounts.size() == accumulatedEntry.personsOn1stSeat.size());
           		Integer accumulatedPersonOn1stSeatCount;
           		accumulatedPersonOn1stSeatCount = accumulatedEntry.personsOn1stSeatCounts.get(flight.personOn1stSeat);
           		if(accumulatedPersonOn1stSeatCount != null) {
           			assert(accumulatedEntry.personsOn1stSeat.contains(flight.personOn1stSeat));
           			accumulatedEntry.personsOn1stSeatCounts.put(flight.personOn1stSeat.clone(), new Integer(accumulatedPersonOn1stSeatCount + flight.count));
           		}
           		else {
           			assert(!accumulatedEntry.personsOn1stSeat.contains(flight.personOn1stSeat));
           			accumulatedEntry.personsOn1stSeat.add(flight.personOn1stSeat.clone());
           			accumulatedEntry.personsOn1stSeatCounts.put(flight.personOn1stSeat.clone(), flight.count);
           		}
           	}
			// A crew function without a person on that seat throws.
			if(flight.crewFunctionOn1stSeat != null) {
				ensureFlightDetail(flight.personOn1stSeat != null, "Missing 1. person in flight " + Integer.toString(i + 1) + ".");

				assert(accumulatedEntry.crewFunctionsOn1stSeatCounts.size() == accumulatedEntry.crewFunctionsOn1stSeat.size());
	        	Integer accumulatedFunctionOn1stSeatCount;
				accumulatedFunctionOn1stSeatCount = accumulatedEntry.crewFunctionsOn1stSeatCounts.get(flight.crewFunctionOn1stSeat);
				if(accumulatedFunctionOn1stSeatCount != null) {
					assert(accumulatedEntry.crewFunctionsOn1stSeat.contains(flight.crewFunctionOn1stSeat));
					accumulatedEntry.crewFunctionsOn1stSeatCounts.put(flight.crewFunctionOn1stSeat, new Integer(accumulatedFunctionOn1stSeatCount + flight.count));
				}
				else {
	       			assert(!accumulatedEntry.crewFunctionsOn1stSeat.contains(flight.crewFunctionOn1stSeat));
	       			accumulatedEntry.crewFunctionsOn1stSeat.add(flight.crewFunctionOn1stSeat);
    	       		accumulatedEntry.crewFunctionsOn1stSeatCounts.put(flight.crewFunctionOn1stSeat, flight.count);
				}
        	}
			if(flight.personOn2ndSeat != null) {
       			ensureFlightDetail(flight.crewFunctionOn2ndSeat != null, "Missing crew function of 2. person in flight " + Integer.toString(i + 1) + ".");
           		if(!flight.personOn2ndSeat.hasDesignation()) {
           			out.println("Missing identifying features of 2. person in flight " + Integer.toString(i + 1) + ".");
           		}

               	assert(accumulatedEntry.personsOn2ndSeatCounts.size() == accumulatedEntry.personsOn2ndSeat.size());
           		Integer accumulatedPersonOn2ndSeatCount;
           		accumulatedPersonOn2ndSeatCount = accumulatedEntry.personsOn2ndSeatCounts.get(flight.personOn2ndSeat);
           		if(accumulatedPersonOn2ndSeatCount != null) {
           			assert(accumulatedEntry.personsOn2ndSeat.contains(flight.personOn2ndSeat));
           			accumulatedEntry.personsOn2ndSeatCounts.put(flight.personOn2ndSeat.clone(), new Integer(accumulatedPersonOn2ndSeatCount + flight.count));
           		}
           		else {
           			assert(!accumulatedEntry.personsOn2ndSeat.contains(flight.personOn2ndSeat));
           			accumulatedEntry.personsOn2ndSeat.add(flight.personOn2ndSeat.clone());
           			accumulatedEntry.personsOn2ndSeatCounts.put(flight.personOn2ndSeat.clone(), flight.count);
           		}
           	}
			if(flight.crewFunctionOn2ndSeat != null) {
				ensureFlightDetail(flight.personOn2ndSeat != null, "Missing 2. person in flight " + Integer.toString(i + 1) + ".");

		        assert(accumulatedEntry.crewFunctionsOn2ndSeatCounts.size() == accumulatedEntry.crewFunctionsOn2ndSeat.size());
	        	Integer accumulatedFunctionOn2ndSeatCount;
				accumulatedFunctionOn2ndSeatCount = accumulatedEntry.crewFunctionsOn2ndSeatCounts.get(flight.crewFunctionOn2ndSeat);
				if(accumulatedFunctionOn2ndSeatCount != null) {
					assert(accumulatedEntry.crewFunctionsOn2ndSeat.contains(flight.crewFunctionOn2ndSeat));
					accumulatedEntry.crewFunctionsOn2ndSeatCounts.put(flight.crewFunctionOn2ndSeat, new Integer(accumulatedFunctionOn2ndSeatCount + flight.count));
				}
				else {
	       			assert(!accumulatedEntry.crewFunctionsOn2ndSeat.contains(flight.crewFunctionOn2ndSeat));
	       			accumulatedEntry.crewFunctionsOn2ndSeat.add(flight.crewFunctionOn2ndSeat);
    	       		accumulatedEntry.crewFunctionsOn2ndSeatCounts.put(flight.crewFunctionOn2ndSeat, flight.count);
				}
        	}

			assert(accumulatedEntry.startLocation != null && accumulatedEntry.startLocation.equals(flight.startLocation));
			assert(accumulatedEntry.landingLocation != null && accumulatedEntry.landingLocation.equals(flight.landingLocation));
			
			// The start must exist and may not precede the entry's first start; for a new entry
			// this compares the flight with itself.
			ensureFlightDetail(flight.startTime != null, "Missing start time in flight " + Integer.toString(i + 1) + ".");
			ensureFlightDetail(accumulatedEntry.firstStartTime != null && accumulatedEntry.firstStartTime.getTime() <= flight.startTime.getTime(), "Problem with start time, landing time, airborne time, off block time, on block time, or block time in flight " + Integer.toString(i + 1) + ".");
			
			ensureFlightDetail(flight.landingTime != null, "Missing landing time in flight " + Integer.toString(i + 1) + ".");
			// Landing times may not go backwards within the entry; lastLandingTime is then
			// advanced to this flight's landing.
			ensureFlightDetail(	isFirstFlightOfEntry ||
								accumulatedEntry.lastLandingTime != null && accumulatedEntry.lastLandingTime.getTime() <= flight.landingTime.getTime(), "Problem with start time, landing time, airborne time, off block time, on block time, or block time in flight " + Integer.toString(i + 1) + ".");
			accumulatedEntry.lastLandingTime = (Date)flight.landingTime.clone();
			
			ensureFlightDetail(flight.airborneTotalMinutes != null, "Missing airborne time in flight " + Integer.toString(i + 1) + ".");
			// Airborne minutes are summed, starting from zero on a new entry. Example: 45 and then
			// 30 give 75.
			accumulatedEntry.airborneTotalMinutes = new Long(((isFirstFlightOfEntry) ? 0 : accumulatedEntry.airborneTotalMinutes) + flight.airborneTotalMinutes);
			
			// Off block times must be present in all flights of an entry or in none, and may not
			// precede the first. On block times follow the same rule, with lastOnBlockTime
			// advanced each time.
			if(flight.offBlockTime == null) {
				ensureFlightDetail(accumulatedEntry.firstOffBlockTime == null, "Problem with start time, landing time, airborne time, off block time, on block time, or block time in flight " + Integer.toString(i + 1) + ".");
			}
			else {
				ensureFlightDetail(accumulatedEntry.firstOffBlockTime != null && accumulatedEntry.firstOffBlockTime.getTime() <= flight.offBlockTime.getTime(), "Problem with start time, landing time, airborne time, off block time, on block time, or block time in flight " + Integer.toString(i + 1) + ".");
			}
			if(flight.onBlockTime == null) {
				ensureFlightDetail(accumulatedEntry.lastOnBlockTime == null, "Problem with start time, landing time, airborne time, off block time, on block time, or block time in flight " + Integer.toString(i + 1) + ".");
			}
			else {
				ensureFlightDetail(	isFirstFlightOfEntry ||
									accumulatedEntry.lastOnBlockTime != null && accumulatedEntry.lastOnBlockTime.getTime() <= flight.onBlockTime.getTime(), "Problem with start time, landing time, airborne time, off block time, on block time, or block time in flight " + Integer.toString(i + 1) + ".");
				accumulatedEntry.lastOnBlockTime = (Date)flight.onBlockTime.clone();
			}
			// Block totals follow the same all-or-none rule and are summed like airborne minutes.
			if(flight.blockTotalMinutes == null) {
				ensureFlightDetail(accumulatedEntry.blockTotalMinutes == null, "Problem with start time, landing time, airborne time, off block time, on block time, or block time in flight " + Integer.toString(i + 1) + ".");
			}
			else {
				ensureFlightDetail(	isFirstFlightOfEntry ||
									accumulatedEntry.blockTotalMinutes != null, "Problem with start time, landing time, airborne time, off block time, on block time, or block time in flight " + Integer.toString(i + 1) + ".");
				accumulatedEntry.blockTotalMinutes = new Long(((isFirstFlightOfEntry) ? 0 : accumulatedEntry.blockTotalMinutes) + flight.blockTotalMinutes);
			}
			
			// The entry count is the sum of the flight counts; for example, 1 and 3 give 4.
			accumulatedEntry.count = new Integer(((isFirstFlightOfEntry) ? 0 : accumulatedEntry.count) + flight.count);
			
           	// Start methods are tallied when present; a missing one is only printed here, since
           	// the id check above has already thrown where the method is required.
           	if(flight.startMethod == null) {
           		out.println("Missing start method in flight " + Integer.toString(i + 1) + ".");
           	}
           	else {
        		assert(accumulatedEntry.startMethodsCounts.size() == accumulatedEntry.startMethods.size());
        		Integer accumulatedStartMethodCount;
        		accumulatedStartMethodCount = accumulatedEntry.startMethodsCounts.get(flight.startMethod);
        		if(accumulatedStartMethodCount != null) {
           			assert(accumulatedEntry.startMethods.contains(flight.startMethod));
           			accumulatedEntry.startMethodsCounts.put(flight.startMethod, new Integer(accumulatedStartMethodCount + flight.count));
           		}
           		else {
           			assert(!accumulatedEntry.startMethods.contains(flight.startMethod));
           			accumulatedEntry.startMethods.add(flight.startMethod);
           			accumulatedEntry.startMethodsCounts.put(flight.startMethod, flight.count);
           		}
           	}
			
        	// Whenever a flight rule is present it is part of the id, so every flight of an entry
        	// carries the entry's rule.
        	assert(EqualsUtil.areEqual(accumulatedEntry.flightRule, flight.flightRule, true));

        	// Flight types, and below them remarks, are tallied when present and weighted by
        	// count. A remark repeated on several flights appears once, with the summed count.
        	if(flight.flightType != null) {
	           	assert(accumulatedEntry.flightTypesCounts.size() == accumulatedEntry.flightTypes.size());
    	       	Integer accumulatedFlightTypeCount;
        	   	accumulatedFlightTypeCount = accumulatedEntry.flightTypesCounts.get(flight.flightType);
        		if(accumulatedFlightTypeCount != null) {
	           		assert(accumulatedEntry.flightTypes.contains(flight.flightType));
	           		accumulatedEntry.flightTypesCounts.put(flight.flightType, new Integer(accumulatedFlightTypeCount + flight.count));
        		}
	       		else {
    	       		assert(!accumulatedEntry.flightTypes.contains(flight.flightType));
        	   		accumulatedEntry.flightTypes.add(flight.flightType);
           			accumulatedEntry.flightTypesCounts.put(flight.flightType, flight.count);
           		}
        	}

        	if(flight.remark != null) {
           		assert(accumulatedEntry.remarksCounts.size() == accumulatedEntry.remarks.size());
           		Integer accumulatedRemarkCount;
           		accumulatedRemarkCount = accumulatedEntry.remarksCounts.get(flight.remark);
           		if(accumulatedRemarkCount != null) {
           			assert(accumulatedEntry.remarks.contains(flight.remark));
           			accumulatedEntry.remarksCounts.put(flight.remark, new Integer(accumulatedRemarkCount + flight.count));
           		}
           		else {
           			assert(!accumulatedEntry.remarks.contains(flight.remark));
           			accumulatedEntry.remarks.add(flight.remark);
           			accumulatedEntry.remarksCounts.put(flight.remark, flight.count);
           		}
           	}
           	

			// Additional statistics are added field by field into the entry's own Statistic
			// objects. A field is summed only when both sides have it, and the assertions expect
			// both to lack it otherwise, which the per-activity consistency check requires.
			assert(flight.additionalRecordings.size() == flight.additionalActivities.size());
        	for(String additionalActivity : flight.additionalActivities) {
        		Statistic additionalStatistic = flight.additionalRecordings.get(additionalActivity);
        		assert(additionalStatistic != null);
	        	
        		Statistic accumulatedAdditionalStatistic = accumulatedEntry.additionalRecordings.get(additionalActivity);
        		if(accumulatedAdditionalStatistic != null) {
	           		assert(accumulatedEntry.additionalActivities.contains(additionalActivity));
        			if(	additionalStatistic.totalMinutes != null &&
        				accumulatedAdditionalStatistic.totalMinutes != null) {
        				accumulatedAdditionalStatistic.totalMinutes = new Long(accumulatedAdditionalStatistic.totalMinutes + additionalStatistic.totalMinutes);
        			}
        			else {
        				assert(	additionalStatistic.totalMinutes == null &&
        						accumulatedAdditionalStatistic.totalMinutes == null);
        			}
        			if(	additionalStatistic.count != null &&
        				accumulatedAdditionalStatistic.count != null) {
        				accumulatedAdditionalStatistic.count = new Integer(accumulatedAdditionalStatistic.count + additionalStatistic.count);
        			}
        			else {
        				assert(	additionalStatistic.count == null &&
        						accumulatedAdditionalStatistic.count == null);
        			}
        			if(	additionalStatistic.starts != null &&
        				accumulatedAdditionalStatistic.starts != null) {
        				accumulatedAdditionalStatistic.starts = new Integer(accumulatedAdditionalStatistic.starts + additionalStatistic.starts);
        			}
        			else {
        				assert(	additionalStatistic.starts == null &&
        						accumulatedAdditionalStatistic.starts == null);
        			}
        			if(	additionalStatistic.landings != null &&
        				accumulatedAdditionalStatistic.landings != null) {
        				accumulatedAdditionalStatistic.landings = new Integer(accumulatedAdditionalStatistic.landings + additionalStatistic.landings);
        			}
        			else {
        				assert(	additionalStatistic.landings == null &&
        						accumulatedAdditionalStatistic.landings == null);
        			}
        		}
        		else {
	           		assert(!accumulatedEntry.additionalActivities.contains(additionalActivity));
	           		accumulatedEntry.additionalActivities.add(additionalActivity);
	           		// The first occurrence of an activity in an entry gets a new Statistic rather
	           		// than the flight's own object, so the sums assigned later change only the
	           		// entry.
	           		accumulatedEntry.additionalRecordings.put(additionalActivity, new Statistic(	(additionalStatistic.totalMinutes == null) ? null : new Long(additionalStatistic.totalMinutes),
	           																		(additionalStatistic.count == null) ? null : new Integer(additionalStatistic.count),
	           																		(additionalStatistic.starts == null) ? null : new Integer(additionalStatistic.starts),
	           																		(additionalStatistic.landings == null) ? null : new Integer(additionalStatistic.landings)));
        		}
        	}
		}
		
		// The entries come out ordered by their first flight, because each entry is appended when
		// its first flight is processed.
		return result;
	}
}
