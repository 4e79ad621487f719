package de.talmevia.flightlog.generic;

import de.talmevia.flightlog.Flight;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Represents a flight.
 * 
 * A flight consists of start + landing date/time and also of block times, two persons with their crew functions,
 * the aircraft, the start and landing locations and further data about the flight.
 * 
 */
public class GenericFlight implements Flight {
	
	/**
	 * Used **public** to access it.
	 * The aircraft used for the flight.
	 */
	public GenericAircraft aircraft;
	
	// TODO crew function can be null -> try to define this as appropriate
	/**
	 * Used **public** to access it.
	 * The first of the two persons.
	 */
	public GenericPerson personOn1stSeat;
	/**
	 * Used **public** to access it.
	 * The crew function of the first of the two persons.
	 */
	public String crewFunctionOn1stSeat;
	/**
	 * Used **public** to access it.
	 * The second of the two persons.
	 */
	public GenericPerson personOn2ndSeat;
	/**
	 * Used **public** to access it.
	 * The crew function of the second of the two persons.
	 */
	public String crewFunctionOn2ndSeat;
	
	/**
	 * Used **public** to access it.
	 * The start location.
	 */
	public GenericAerodrome startLocation;
	
	/**
	 * Used **public** to access it.
	 * The landing location.
	 */
	public GenericAerodrome landingLocation;
	
	/**
	 * Used **public** to access it.
	 * The start time.
	 */
	public Date startTime;
	
	/**
	 * Used **public** to access it.
	 * The landing time.
	 */
	public Date landingTime;
	
	/**
	 * Used **public** to access it.
	 * Holds the flight time in minutes that passed between starting and landing (in the air).
	 */
	public Long airborneTotalMinutes;
	
	/**
	 * Used **public** to access it.
	 * Off-block time.
	 * 
	 * Explanation compared to other times:
	 * Off-block time -> the time when the engine is started / the parking brake is disengaged
	 * On-block time -> the time when the engine is stopped / the parking brake is engaged
	 * "Block time" -> spent between off-block and on-block
	 * "Airborne time" -> spent between start and landing
	 */
	public Date offBlockTime;
	
	/**
	 * Used **public** to access it.
	 * On-block time.
	 */
	public Date onBlockTime;
	
	/**
	 * Used **public** to access it.
	 * Holds the block time in minutes, which is normally longer than the airborne time.
	 */
	public Long blockTotalMinutes;
	
	/**
	 * Used **public** to access it.
	 * Number of flights grouped in this entry, e.g. count = 3 if it consisted of three flights.
	 */
	public Integer count;
	
	///////////////////////////////// Start & Flight Method /////////////////////////////////
	
	// TODO move the startMethod to the enum class
	/**
	 * Used **public** to access it.
	 * Start Method.
	 */
	public String startMethod;
	
	/**
	 * Used **public** to access it.
	 * Flight Rule.
	 */
	public String flightRule;
	
	/**
	 * Used **public** to access it.
	 * Flight Type.
	 */
	public String flightType;
	
	///////////////////////////////// Additional Data /////////////////////////////////
	
	/**
	 * Used **public** to access it.
	 * additional activities in the aircraft during the flight or part of the flight, e.g. measurements with a sensor
	 */
	public List<String> additionalActivities = new ArrayList<String>();
	
	/**
	 * Used **public** to access it.
	 * contains the recordings that happened during this flight
	 */
	public Map<String, Statistic> additionalRecordings = new TreeMap<String, Statistic>();

	/**
	 * Used **public** to access it.
	 * Can contain any remark you want to add about this flight.
	 */
	public String remark;
	
}
