package de.talmevia.flightlog.aid;

import de.talmevia.flightlog.Person;

/**
 * Holds the student name as one string; splitting it happens on conversion.
 */
class AidPerson implements Person
{
  String name;

  AidPerson()
  {
  }

  AidPerson(String name)
  {
    this.name = name;
  }
}
