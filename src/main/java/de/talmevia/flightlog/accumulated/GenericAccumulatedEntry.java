/*
 * Holds the values of one accumulated row. Each multi-valued column is a list giving the output
 * order, paired with a TreeMap that tallies how often each value occurred. Single-valued columns
 * are plain fields that stay null when absent. GenericAccumulatedEntriesCsvWriter reads every
 * field and requires each list element to be a key in its count map. It also requires count to be
 * set whenever a list is non-empty, and additionalActivities to list the keys of
 * additionalRecordings.
 */
package de.talmevia.flightlog.accumulated;

import de.talmevia.flightlog.generic.GenericAerodrome;
import de.talmevia.flightlog.generic.GenericAircraft;
import de.talmevia.flightlog.generic.GenericPerson;
import de.talmevia.flightlog.generic.Statistic;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GenericAccumulatedEntry
{	
	public List<GenericAircraft> aircrafts = new ArrayList<GenericAircraft>();
	/**
	 * A TreeMap without a comparator orders keys naturally, so GenericAircraft keys, and
	 * GenericPerson keys in the person maps, must be Comparable or put throws ClassCastException.
	 */
	public Map<GenericAircraft, Integer> aircraftsCounts = new TreeMap<GenericAircraft, Integer>();
	
	public List<String> aircraftsTypes = new ArrayList<String>();
	public Map<String, Integer> aircraftsTypesCounts = new TreeMap<String, Integer>();
	
	public String aircraftCategory;
	public String aircraftEngines;
	
	public List<GenericPerson> personsOn1stSeat = new ArrayList<GenericPerson>();
	public Map<GenericPerson, Integer> personsOn1stSeatCounts = new TreeMap<GenericPerson, Integer>();
	
	public List<String> crewFunctionsOn1stSeat = new ArrayList<String>();
	public Map<String, Integer> crewFunctionsOn1stSeatCounts = new TreeMap<String, Integer>();
	
	public List<GenericPerson> personsOn2ndSeat = new ArrayList<GenericPerson>();
	public Map<GenericPerson, Integer> personsOn2ndSeatCounts = new TreeMap<GenericPerson, Integer>();
	
	public List<String> crewFunctionsOn2ndSeat = new ArrayList<String>();
	public Map<String, Integer> crewFunctionsOn2ndSeatCounts = new TreeMap<String, Integer>();
	
	public GenericAerodrome startLocation;
	public GenericAerodrome landingLocation;
	
	public Date firstStartTime;
	public Date lastLandingTime;
	public Long airborneTotalMinutes;
	
	public Date firstOffBlockTime;
	public Date lastOnBlockTime;
	public Long blockTotalMinutes;
	
	/**
	 * A list value whose tally equals this count is written without an "(Nx)" suffix.
	 */
	public Integer count;
	
	public List<String> startMethods = new ArrayList<String>();
	public Map<String, Integer> startMethodsCounts = new TreeMap<String, Integer>();
	
	public String flightRule;
	
	public List<String> flightTypes = new ArrayList<String>();
	public Map<String, Integer> flightTypesCounts = new TreeMap<String, Integer>();
	
	public List<String> remarks = new ArrayList<String>();
	public Map<String, Integer> remarksCounts = new TreeMap<String, Integer>();
	
	public List<String> additionalActivities = new ArrayList<String>();
	/**
	 * Holds the statistics for each activity name; additionalActivities fixes the order in which
	 * they are written.
	 */
	public Map<String, Statistic> additionalRecordings = new TreeMap<String, Statistic>();
}
