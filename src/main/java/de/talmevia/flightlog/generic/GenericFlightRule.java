/*
 * Lists the flight rule kinds, each with a readable label; the SFTD entries repeat the other four
 * rules.
 */
package de.talmevia.flightlog.generic;

public enum GenericFlightRule {

	VFR_DAY("VFR (day)"),
	VFR_NIGHT("VFR (night)"),
	IFR("IFR"),
	MIXED("Mixed"),
	SFTD_VFR_DAY("SFTD VFR (day)"),
	SFTD_VFR_NIGHT("SFTD VFR (night)"),
	SFTD_IFR("SFTD IFR"),
	SFTD_MIXED("SFTD Mixed");

	public final String description;

	GenericFlightRule(
			String description) {
		this.description = description;
	}
}
