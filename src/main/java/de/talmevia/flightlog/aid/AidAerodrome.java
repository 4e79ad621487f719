package de.talmevia.flightlog.aid;

import de.talmevia.flightlog.Aerodrome;

/**
 * Holds the aerodrome name exactly as read from one flight row.
 */
class AidAerodrome implements Aerodrome
{
  String name;

  AidAerodrome()
  {
  }

  AidAerodrome(String name)
  {
    this.name = name;
  }
}
