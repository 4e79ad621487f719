/*
 * Holds one crew member's name as the flight CSV spells it.
 */
package de.talmevia.flightlog.aid20250310;

import de.talmevia.flightlog.Person;

public class Aid20250310Person implements Person {

	public String name;

	Aid20250310Person() {}

	Aid20250310Person(final String name) {
		this.name = name;
	}
}
