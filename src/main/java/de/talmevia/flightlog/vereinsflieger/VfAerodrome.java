/*
 * Holds one aerodrome's name as given in a flight record.
 */
package de.talmevia.flightlog.vereinsflieger;

import de.talmevia.flightlog.Aerodrome;

class VfAerodrome implements Aerodrome {

	String name;

	VfAerodrome() {
	}

	VfAerodrome(String name) {
		this.name = name;
	}
}
