package de.talmevia.flightlog.dassu;

import de.talmevia.flightlog.Aircraft;

/**
 * Definition of aircraft used by dassu.de.
 *
 */
class DassuAircraft implements Aircraft {

	/**
	 * All fields may stay null when the empty constructor is used; the converter passes them on as
	 * they are.
	 */
	String registration;
	String type;
	String category;
	String remark;
	
	/**
	 * Initialize empty object.
	 */
	DassuAircraft() {
	}
	
	/**
	 * Initialize.
	 */
	DassuAircraft(
			String registration,
			String type,
			String category,
			String remark
			) {
		this.registration = registration;
		this.type = type;
		this.category = category;
		this.remark = remark;
	}
	
}
