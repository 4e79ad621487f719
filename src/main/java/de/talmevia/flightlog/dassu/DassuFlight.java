/*
 * Holds one flight record as package-visible fields that DassuFlightConverter reads to build a
 * GenericFlight, skipping null references.
 */
package de.talmevia.flightlog.dassu;

import de.talmevia.flightlog.Flight;

import java.util.Date;

/**
 * Definition of flight used by dassu.de
 *
 */
public class DassuFlight implements Flight {

	String serialNumber;
	
	/**
	 * Which of these three are null decides seat and crew-function assignment.
	 */
	DassuPerson pilot;
	DassuPerson instructor;
	DassuPerson passenger;
	
	DassuAircraft aircraft;
	
	DassuAerodrome startLocation;
	DassuAerodrome landingLocation;
	
	Date startTime;
	Date landingTime;
	
	Long airborneTotalMinutes;
	
	Integer count;
	
	String startMethod;
	
	Integer airtowNumber;
	String airtowData;
	
	String flightType;
	
	Double cash;
	Boolean isEncashed;
	
	String remark;

}
