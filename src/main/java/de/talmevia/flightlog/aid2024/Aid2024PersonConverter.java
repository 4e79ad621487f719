/*
 * Builds a generic person by splitting the single name with Util.splitName and passing the first
 * two entries of the result, in that order, plus null to GenericPerson.
 */
package de.talmevia.flightlog.aid2024;

import de.talmevia.flightlog.generic.GenericPerson;
import de.talmevia.flightlog.util.Util;

class Aid2024PersonConverter
{
  static GenericPerson convert(Aid2024Person aidPerson)
  {
    String[] lastNameAndFirstName = Util.splitName(aidPerson.name);
    return new GenericPerson(lastNameAndFirstName[0], lastNameAndFirstName[1],
                             null);
  }
}
