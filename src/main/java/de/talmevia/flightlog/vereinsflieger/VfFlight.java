/*
 * Carries one flight's data as public fields, with no behaviour. It covers the aircraft, up to
 * four people, the start and landing aerodromes, several time spans, engine readings, landings,
 * billing, and tow or winch details.
 */
package de.talmevia.flightlog.vereinsflieger;

import de.talmevia.flightlog.Flight;

import java.util.Date;

public class VfFlight implements Flight {

	public VfAircraft aircraft;
	public VfPerson pilot;
	public VfPerson passengerOrInstructor;
	public VfPerson passenger2;
	public VfPerson passenger3;
	public VfAerodrome startLocation;
	public VfAerodrome landingLocation;
	public Date startTime;
	public Date landingTime;
	/**
	 * Each span (airborne, block, duty) has a pair of Date fields plus a separate Long total in
	 * minutes, and nothing here keeps the total consistent with the pair.
	 */
	public Long airborneTotalMinutes;
	public Date offBlockTime;
	public Date onBlockTime;
	public Long blockTotalMinutes;
	public Date checkInTime;
	public Date checkOutTime;
	public Long dutyTotalMinutes;
	/**
	 * Engine readings are Doubles, not Dates, unlike the time spans above.
	 */
	public Double engineStart;
	public Double engineStop;
	public Double engineTime;
	public Long picTotalMinutes;
	public Long instructorTotalMinutes;
	public Long dualTotalMinutes;
	public Integer landings;
	public String startMethod;
	public String flightType;
	public String club;
	public String flightMode;
	public String duplicate;
	public String billing;
	public String billed;
	public Double ownCost;
	public Double guestLandingFee;
	public Double totalCostPayed;
	public Double km;
	public String airtowAircraft;
	public Double airtowHeight;
	public Double airtowTime;
	public String winch;
	public String trainingPhase;
	public String soloInstructor;
	public String remark;
}
