/*
 * Holds a person from the source flight records as one combined name string.
 */
package de.talmevia.flightlog.vereinsflieger;

import de.talmevia.flightlog.Person;

public class VfPerson implements Person
{
	public String name; //lastName, firstName
	
	public VfPerson() {
	}
	
	public VfPerson(String name) {
		this.name = name;
	}
}
