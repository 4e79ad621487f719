package de.talmevia.flightlog.aid;

import de.talmevia.flightlog.Aircraft;

/**
 * Aircraft as read from the CSV; registration or type stays null when its column is empty.
 */
public class AidAircraft implements Aircraft
{
  public String registration;
  public String type;

  public AidAircraft()
  {
  }

  public AidAircraft(String registration, String type)
  {
    this.registration = registration;
    this.type = type;
  }
}
