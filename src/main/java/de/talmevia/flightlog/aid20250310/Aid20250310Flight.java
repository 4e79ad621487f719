/*
 * Holds one flight as read from the source log in public fields, all of reference type and so
 * nullable. Aid20250310FlightConverter reads them, cloning the Date fields and using priceCategory
 * for start method, flight type and possibly the remark.
 */
package de.talmevia.flightlog.aid20250310;

import de.talmevia.flightlog.Flight;

import java.util.Date;

public class Aid20250310Flight implements Flight {
    public Aid20250310Aircraft aircraft;
    public Aid20250310Person crew1;
    public Aid20250310Person crew2;
    public Aid20250310Aerodrome startLocation;
    public Aid20250310Aerodrome landingLocation;
    public Date startTime;
    public Date landingTime;
    public Long airborneTotalMinutes;
    public Date offBlockTime;
    public Date onBlockTime;
    public Long blockTotalMinutes;
    public Integer landings;
    public String priceCategory;
    public String remark;
    public String track;
    public String capzlogAero;
    public String cloudLog;
}
