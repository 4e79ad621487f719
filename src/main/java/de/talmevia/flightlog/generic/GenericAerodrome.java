package de.talmevia.flightlog.generic;

import de.talmevia.flightlog.Aerodrome;
import de.talmevia.flightlog.util.Util;
import de.talmevia.util.EqualsUtil;
import de.talmevia.util.StringUtil;

/**
 * Represents an aerodrome. An aerodrome has a name and a remark, both oriented at the writing of the name/remark in the log book format.
 * 
 * TODO GPS coordinates
 * 
 */
public class GenericAerodrome implements Aerodrome, Comparable<GenericAerodrome> {
	
	// TODO optional ICAO code, IATA code
	
	/**
	 * The name of the aerodrome as it is in the log book format.
	 * Identification hint: The "name" can contain location, ICAO code or IATA code; example: "Speyer, Germany EDRY".
	 */
	public String name;
	
	// TODO maybe add field abbreviation / alias (e.g. ETHS for Turkheim, ?ZZMG? for Marktoberdorf, ETOB for Buchel)
	
	/**
	 * The remark of the aerodrome as it is in the log book format.
	 * Identification hint: Remark can contain info about the location of several aerodromes with the same name (Landing site slightly nord of "Strellhorn"), what kind of aircraft is allowed to land there (Ultralight).
	 */
	public String remark;
	
	/**
	 * Empty constructor. Leaves the fields "name" and "remark" null.
	 */
	public GenericAerodrome() {
	}
	
	/**
	 * Initializes a aerodrome object with the given name and remark.
	 * @param name The aerodrome name.
	 * @param remark The aerodrome remark.
	 */
	public GenericAerodrome(String name, String remark) {
		this.name = name;
		this.remark = remark;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public GenericAerodrome clone() {
		return new GenericAerodrome(name, remark);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Constant hash keeps hashCode consistent with the case-insensitive equals, at the cost of
		// every instance landing in one hash bucket.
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
		return areFieldsEqual((GenericAerodrome) object);
	}
	
	private boolean areFieldsEqual(GenericAerodrome other) {
		// The third argument true is also passed for every field; equality must stay consistent
		// with hashCode and compareTo.
		if ( !EqualsUtil.areEqual(name, other.name, true)
			|| !EqualsUtil.areEqual(remark, other.remark, true) ) {
			return false;
		}
		// Everything is OK (because we checked all fields successfully)!
		return true;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(GenericAerodrome object) {
		if ( object == null ) {
			throw new NullPointerException();
		}
		// Equal objects return 0 first, so the field comparison below only runs for objects that
		// differ.
		if ( this.equals(object) ) {
			return 0;
		} else {
		
			/*
			 * Non-null values are sorted before null values.
			 */
			if ( name != null && object.name == null ) {
				return -1;
			} else if ( name == null && object.name != null ) {
				return 1;
			} else if ( name != null && object.name != null ) {
				// Case-sensitive String comparison, while equals is called with a flag; names
				// differing only in case can reach the AssertionError below if they count as equal
				// there.
				if ( name.compareTo(object.name) != 0 ) {
					return name.compareTo(object.name);
				}
			}
			
			if ( remark != null && object.remark == null ) {
				return -1;
			} else if ( remark == null && object.remark != null ) {
				return 1;
			} else if ( remark != null && object.remark != null ) {
				if ( remark.compareTo(object.remark) != 0 ) {
					return remark.compareTo(object.remark);
				}
			}
			
			/* unreachable code */
			throw new AssertionError();
		}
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
		// Never returns null; a null designation becomes "".
		final String d = this.designation();
		return (d == null) ? "" : d;
	}
	
	public String designation() {
		// Name and bracketed remark joined by a space, e.g. "Speyer, Germany EDRY" and
		// "Ultralight" give "Speyer, Germany EDRY (Ultralight)".
		return StringUtil.concat(this.name, StringUtil.addPrefixSuffix(this.remark, "(", ")"), " ");
	}

	public boolean hasDesignation() {
		// True if either field is non-null, even if it is empty; hasNonEmptyDesignation also
		// excludes empty strings.
		return !(this.name == null && this.remark == null);
	}

	public boolean hasNonEmptyDesignation() {
		return ((this.name != null && !this.name.isEmpty()) || (this.remark != null && !this.remark.isEmpty()));
	}

	public String safeDesignation() {
		String d = this.designation();
		// Falls back to "?" when the designation is null or empty.
		return ( (d != null && !d.isEmpty()) ? d : DESIGNATION_INSTEAD_OF_NULL_OR_EMPTY );
	}
	
	public String idString() {
		return Util.idString(new String[] { this.name, this.remark }, false);
	}

}
