/*
 * Holds one aerodrome name, as read by the CSV reader from a location column.
 */
package de.talmevia.flightlog.aid2024;

import de.talmevia.flightlog.Aerodrome;

class Aid2024Aerodrome implements Aerodrome
{
  String name;

  Aid2024Aerodrome()
  {
  }

  Aid2024Aerodrome(String name)
  {
    this.name = name;
  }
}
