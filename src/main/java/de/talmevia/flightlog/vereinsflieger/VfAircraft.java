/*
 * Holds an aircraft's registration, type and category, set field by field or through the
 * three-argument constructor.
 */
package de.talmevia.flightlog.vereinsflieger;

import de.talmevia.flightlog.Aircraft;

class VfAircraft implements Aircraft {

	String registration;
	String type;
	String category;

	VfAircraft() {
	}

	VfAircraft(String registration, String type, String category) {
		this.registration = registration;
		this.type = type;
		this.category = category;
	}
}
