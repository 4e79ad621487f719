package de.talmevia.flightlog.dassu;

import de.talmevia.flightlog.Aerodrome;

/**
 * Definition of airport used by dassu.de.
 *
 */
class DassuAerodrome implements Aerodrome {

	/**
	 * Fields are package-private so the converter reads them directly; either may be null.
	 */
	String name;
	String remark;
	
	/**
	 * Initialize empty object.
	 */
	DassuAerodrome() {
	}
	
	/**
	 * Initialize.
	 */
	DassuAerodrome(String name, String remark) {
		this.name = name;
		this.remark = remark;
	}
	
}
