/*
 * Splits a non-null VfPerson's name via Util.splitName and builds a GenericPerson from both parts,
 * with null third argument.
 */
package de.talmevia.flightlog.vereinsflieger;

import de.talmevia.flightlog.generic.GenericPerson;
import de.talmevia.flightlog.util.Util;

public class VfPersonConverter {
	public static GenericPerson convert(VfPerson vfPerson) {
		String[] lastNameAndFirstName = Util.splitName(vfPerson.name);

		return new GenericPerson(lastNameAndFirstName[0], lastNameAndFirstName[1], null);
	}
}
