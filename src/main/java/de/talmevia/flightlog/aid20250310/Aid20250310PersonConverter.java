/*
 * Builds a GenericPerson from a CSV crew name: without a mapping the name is split by
 * Util.splitName, otherwise it is looked up in the given mapping.
 */
package de.talmevia.flightlog.aid20250310;

import de.talmevia.flightlog.generic.GenericPerson;
import de.talmevia.flightlog.util.Util;
import de.talmevia.util.mapping.MappingUtil;

import java.util.Map;

class Aid20250310PersonConverter {

	static GenericPerson convert(final Aid20250310Person aidPerson, final Map<String, String[]> personNameToLastNameFirstNameMapping)
	{
		final String[] lastNameAndFirstName;
		if (personNameToLastNameFirstNameMapping == null) {
			lastNameAndFirstName = Util.splitName(aidPerson.name);
		}
		else {
			lastNameAndFirstName = MappingUtil.getMapping(aidPerson.name, personNameToLastNameFirstNameMapping, new String[] {aidPerson.name, null}, null);
		}

		// Index 0 becomes the last name and index 1 the first name, so every mapping value needs
		// at least two entries.
		return new GenericPerson(lastNameAndFirstName[0], lastNameAndFirstName[1], null);
	}
}
