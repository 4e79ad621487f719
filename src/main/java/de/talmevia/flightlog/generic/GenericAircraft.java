package de.talmevia.flightlog.generic;

import de.talmevia.flightlog.Aircraft;
import de.talmevia.flightlog.util.Util;
import de.talmevia.util.EqualsUtil;
import de.talmevia.util.StringUtil;

/**
 * Represents an aircraft. The members "registration", "type", "category", "engines" and "remark" each are Strings and are oriented at the writing of the entities in the log book format.
 */
public class GenericAircraft implements Aircraft, Comparable<GenericAircraft> {
	
	// TODO implement stricter engine configuration?
	
	/**
	 * The registration of the aircraft as it is in the log book format.
	 */
	public String registration;	// aircraft registration: example: "CN-ABC", "PH-678"
	
	/**
	 * The type of the aircraft as it is in the log book format.
	 * Identification hint: The "type" can contain following aircraft informations: ICAO flight plan designator, manufacturer, further type infos (example: "AT90 Air Tractor Inc.").
	 */
	public String type;	// aircraft type / variant: example: "A4 An-124/224"
	
	/**
	 * The category of the aircraft as it is in the log book format.
	 * Identification hint: The "category" can contain following aircraft informations: indicator in words how complex the aircraft type is,
	 * whether the aircraft is one with pressurization options, a jet, a high-performance airplane, a night VFR aircraft.
	 */
	public String category;	// aircraft category, properties and limitations: example: "as land plane, night VFR"
	
	/**
	 * The engine configuration of the aircraft as it is in the log book format.
	 * Derivable from the type.
	 * Identification hint: only "SE" or "ME"
	 */
	public String engines;	// engine configuration: example: "SE" or "ME"
	
	/**
	 * The remark of the aircraft as it is in the log book format.
	 * Identification hint: Remark can contain info about the aircraft which type or registration are exactly the same as other aircraft (longitudinal arrester hook for carrier landings of Naval Aviation).
	 */
	public String remark;	// aircraft remark: example: "Skydiving Aircraft"
	
	/**
	 * Empty constructor. Leaves the fields "registration", "type", "category", "engines" and "remark" null.
	 */
	public GenericAircraft() {
	}
	
	/**
	 * Initializes a aircraft object with the given registration, type, category, engines and remark.
	 */
	public GenericAircraft(String registration, String type, String category, String engines, String remark) {
		this.registration = registration;
		this.type = type;
		this.category = category;
		this.engines = engines;
		this.remark = remark;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public GenericAircraft clone() {
		return new GenericAircraft(
				/* REGISTRATION */
				this.registration,
				/* TYPE */
				this.type,
				/* CATEGORY */
				this.category,
				/* ENGINES */
				this.engines,
				/* REMARK */
				this.remark
			);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Constant hash matches the field-by-field equals; every aircraft falls into the same hash
		// bucket.
		return 1;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {
		if ( this == object ) { return true; }
		if ( object == null ) { return false; }
		if ( getClass() != object.getClass() ) { return false; }
		return areFieldsEqual((GenericAircraft) object);
	}
	
	private boolean areFieldsEqual(GenericAircraft other) {
		if ( !EqualsUtil.areEqual(this.registration, other.registration, true)
			|| !EqualsUtil.areEqual(this.type, other.type, true)
			|| !EqualsUtil.areEqual(this.category, other.category, true)
			|| !EqualsUtil.areEqual(this.engines, other.engines, true)
			|| !EqualsUtil.areEqual(this.remark, other.remark, true) ) {
			return false;
		}
		// Everything is OK (because we checked all fields successfully)!
		return true;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(GenericAircraft object) {
		if ( object == null ) {
			throw new NullPointerException();
		}
		// Equal objects return 0 here, so the chain below is only reached when some field differs.
		if ( this.equals(object) ) {
			return 0;
		} else {
		
			/*
			 * Non-null values are sorted before null values.
			 */
			if ( this.registration != null && object.registration == null ) {
				return -1;
			} else if ( this.registration == null && object.registration != null ) {
				return 1;
			} else if ( this.registration != null && object.registration != null ) {
				// Case-sensitive comparison, while equals is called with a flag; values that count
				// as equal there but differ here in case still order correctly, only exact ties
				// reach the end.
				if ( this.registration.compareTo(object.registration) != 0 ) {
					return this.registration.compareTo(object.registration);
				}
			}
			
			if ( this.type != null && object.type == null ) {
				return -1;
			} else if ( this.type == null && object.type != null ) {
				return 1;
			} else if ( this.type != null && object.type != null ) {
				if ( this.type.compareTo(object.type) != 0 ) {
					return this.type.compareTo(object.type);
				}
			}
			
			if ( this.category != null && object.category == null ) {
				return -1;
			} else if ( this.category == null && object.category != null ) {
				return 1;
			} else if ( this.category != null && object.category != null ) {
				if ( this.category.compareTo(object.category) != 0 ) {
					return this.category.compareTo(object.category);
				}
			}
			
			if ( this.engines != null && object.engines == null ) {
				return -1;
			} else if ( this.engines == null && object.engines != null ) {
				return 1;
			} else if ( this.engines != null && object.engines != null ) {
				if ( this.engines.compareTo(object.engines) != 0 ) {
					return this.engines.compareTo(object.engines);
				}
			}
			
			if ( this.remark != null && object.remark == null ) {
				return -1;
			} else if ( this.remark == null && object.remark != null ) {
				return 1;
			} else if ( this.remark != null && object.remark != null ) {
				if ( this.remark.compareTo(object.remark) != 0 ) {
					return this.remark.compareTo(object.remark);
				}
			}
			
		}
		/* unreachable code */
		throw new AssertionError();
	}

	/**
	 * Instead of a null value or an empty string, this string is written when the designation is printed.
	 */
	private static final String DESIGNATION_INSTEAD_OF_NULL_OR_EMPTY = "?";
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Lists every field, e.g. "CN-ABC (A4 An-124/224, as land plane, SE, Skydiving Aircraft)";
		// designation below uses only registration and remark.
		final String d = StringUtil.concat(this.registration, StringUtil.addPrefixSuffix(StringUtil.concat(new String[] { this.type, this.category, this.engines, this.remark }, ", "), "(", ")"), " ");
		return (d == null) ? "" : d;
	}
	
	public String designation() {
		return StringUtil.concat(this.registration, StringUtil.addPrefixSuffix(this.remark, "(", ")"), " ");
	}

	public boolean hasDesignation() {
		// Only registration and remark count toward the designation; type, category and engines
		// are ignored.
		return !(this.registration == null && this.remark == null);
	}

	public boolean hasNonEmptyDesignation() {
		return ((this.registration != null && !this.registration.isEmpty()) || (this.remark != null && !this.remark.isEmpty()));
	}

	public String safeDesignation() {
		String d = this.designation();
		// Falls back to "?" when the designation is null or empty.
		return ( (d != null && !d.isEmpty()) ? d : DESIGNATION_INSTEAD_OF_NULL_OR_EMPTY );
	}

	public String idString() {
		return Util.idString(new String[] { this.registration, this.type, this.category, this.engines, this.remark }, false);
	}

}
