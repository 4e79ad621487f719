/*
 * Holds a student name exactly as read from the CSV, before any splitting.
 */
package de.talmevia.flightlog.aid2024;

import de.talmevia.flightlog.Person;

class Aid2024Person implements Person
{
  String name;

  Aid2024Person()
  {
  }

  Aid2024Person(String name)
  {
    this.name = name;
  }
}
