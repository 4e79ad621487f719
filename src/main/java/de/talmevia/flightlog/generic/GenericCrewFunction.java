package de.talmevia.flightlog.generic;

/**
 * Represents a crew function which can be assigned to a person for a flight.
 */
public enum GenericCrewFunction {
	
	/**
	 * The description is the text shown in the log book; several values are abbreviations kept as
	 * written.
	 */
	PIC("PIC"),
	INSTRUCTOR("Instructor"),
	DUAL("Dual"),
	PASSENGER("Passenger"),
	EXAMINER("Examiner"),
	COPILOT("Copilot"),
	SOLO("Solo"),
	SPIC("SPIC"),
	PICUS("PICUS"),
	FSTD("FSTD"),
	SFI("SFI"),
	SFE("SFE");
	
	public final String description;
	
	private GenericCrewFunction(String description) {
		this.description = description;
	}
	
}
