/*
 * Holds an aircraft's registration and type as read from one CSV row; either stays null when its
 * column is empty.
 */
package de.talmevia.flightlog.aid2024;

import de.talmevia.flightlog.Aircraft;

public class Aid2024Aircraft implements Aircraft
{
  public String registration;
  public String type;

  public Aid2024Aircraft()
  {
  }

  public Aid2024Aircraft(String registration, String type)
  {
    this.registration = registration;
    this.type = type;
  }
}
