/*
 * Plain holder for one flight as read from a CSV row; reference fields stay null when their column
 * is empty, and the two durations are totals in minutes.
 */
package de.talmevia.flightlog.aid2024;

import de.talmevia.flightlog.Flight;

import java.util.Date;

public class Aid2024Flight implements Flight
{
  public Aid2024Person student;
  public Aid2024Aircraft aircraft;
  public Aid2024Aerodrome startLocation;
  public Aid2024Aerodrome landingLocation;
  public Date startTime;
  public Date landingTime;
  public Long airborneTotalMinutes;
  public Date offBlockTime;
  public Date onBlockTime;
  public Long blockTotalMinutes;
  public Integer landings;
  public String priceCategory;
  public String track;
  public String remark;
}
