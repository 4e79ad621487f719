package de.talmevia.flightlog.aid;

import de.talmevia.flightlog.Flight;

import java.util.Date;

/**
 * One CSV row; every field stays null when its column is empty.
 */
public class AidFlight implements Flight
{
  public AidPerson student;
  public AidAircraft aircraft;
  public AidAerodrome startLocation;
  public AidAerodrome landingLocation;
  public Date startTime;
  public Date landingTime;
  /**
   * Parsed from an hours-and-minutes column, independent of startTime and landingTime.
   */
  public Long airborneTotalMinutes;
  public Date offBlockTime;
  public Date onBlockTime;
  public Long blockTotalMinutes;
  public Integer landings;
  public String priceCategory;
  public String track;
  public String remark;
}
