package de.talmevia.flightlog.generic;

import de.talmevia.flightlog.Person;
import de.talmevia.flightlog.util.Util;
import de.talmevia.util.EqualsUtil;
import de.talmevia.util.StringUtil;

/**
 * Annotations for flights in order to relate them to persons (i.e. first name, last name, and additional remark).
 */
public class GenericPerson implements Person, Comparable<GenericPerson> {

	/**
	 * Returned by safeDesignation when the designation is null or empty.
	 */
	final private static String DESIGNATION_INSTEAD_OF_NULL_OR_EMPTY = "?";

	/**
	 * This person's last name.
	 */
	public String lastName;

	/**
	 * This person's first name.
	 */
	public String firstName;

	/**
	 * This person's remark.
	 */
	public String remark;


	/**
	 * Constructs an instance of this class.
	 */
	public GenericPerson() {
		super();
	}

	/**
	 * Constructs an instance of this class, initialized with the param's values.
	 *
	 * @param lastName  This person's last name.
	 * @param firstName This person's first name.
	 * @param remark    This person's remark.
	 */
	public GenericPerson(String lastName, String firstName, String remark) {
		super();
		this.lastName = lastName;
		this.firstName = firstName;
		this.remark = remark;
	}

	@Override
	public GenericPerson clone() {
		return new GenericPerson(this.lastName, this.firstName, this.remark);
	}

	@Override
	public int hashCode() {
		// A constant hash keeps equal objects with equal hashes even though equals compares
		// strings through EqualsUtil with a flag. Hashed collections of persons then degrade to
		// linear lookup.
		return 1; // Use 1 to be consistent with equals method;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		} else if (this.getClass() != obj.getClass()) {
			return false;
		}

		// Exact class match and a comparison that includes the remark. Two persons differing only
		// in remark are not equal here.
		return this.areFieldsEqual((GenericPerson) obj, false); // The classes of this and the param obj are the same! So cast is possible. Use the raw object.equals(Object obj) and not the custom method especially for that class, with following parameter: boolean areEqualNamesSufficient.
	}

	/**
	 * This equals-method does not compare the remark in case that equal names are sufficient.
	 *
	 * @param obj               The object to compare.
	 * @param areEqualNamesSufficient If this is TRUE: If the last name equals the param's last name and the first name equals the param's first name, then the objects are equal. If this is FALSE: If the object is from another class (here: not GenericPerson), then the objects are not equal.
	 * @return True, if the param object is equal to this object.
	 */
	public boolean equals(Object obj, boolean areEqualNamesSufficient) {
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		} else if (!(obj instanceof GenericPerson)) {
			return false;
		} else if (!areEqualNamesSufficient && this.getClass() != obj.getClass()) {
			return false;
		}

		// The flag is passed on, so the remark is ignored only when equal names are sufficient.
		return this.areFieldsEqual((GenericPerson) obj, areEqualNamesSufficient); // The instance types of this and the param obj are both GenericPerson (or at least supertype)! So cast is possible. Use the custom method.
	}

	private boolean areFieldsEqual(GenericPerson other, boolean areEqualNamesSufficient) {
		if (EqualsUtil.areEqual(this.lastName, other.lastName, true)
				&& EqualsUtil.areEqual(this.firstName, other.firstName, true)
				&& (areEqualNamesSufficient || EqualsUtil.areEqual(this.remark, other.remark, true))) {
			return true;
		}

		return false;
	}

	@Override
	public int compareTo(GenericPerson other) {
		if (other == null) {
			throw new NullPointerException();
		}

		// Uses the strict equals, which includes the remark. Reaching the final line therefore
		// means the fields differ in a way the string comparisons below do not detect.
		if (this.equals(other)) {
			return 0;
		} else if (this.lastName != null && other.lastName == null) {
			return -1; // This object is smaller
		} else if (this.lastName == null && other.lastName != null) {
			return 1; // This object is bigger
		} else if (this.lastName != null && other.lastName != null) {
			final int compRes = this.lastName.compareTo(other.lastName);
			if (compRes != 0) {
				return compRes; // This object is smaller/equals/bigger then other, proportionally
			}
		}
		if (this.firstName != null && other.firstName == null) {
			return -1; // This object is smaller
		} else if (this.firstName == null && other.firstName != null) {
			return 1; // This object is bigger
		} else if (this.firstName != null && other.firstName != null) {
			final int compRes = this.firstName.compareTo(other.firstName);
			if (compRes != 0) {
				return compRes; // This object is smaller/equals/bigger then other, proportionally
			}
		}
		if (this.remark != null && other.remark == null) {
			return -1; // This object is smaller
		} else if (this.remark == null && other.remark != null) {
			return 1; // This object is bigger
		} else if (this.remark != null && other.remark != null) {
			final int compRes = this.remark.compareTo(other.remark);
			if (compRes != 0) {
				return compRes; // This object is smaller/equals/bigger then other, proportionally
			}
		}

		// Reached only if the fields compare equal by String.compareTo but not by
		// EqualsUtil.areEqual.
		throw new AssertionError();
	}

	@Override
	public String toString() {
		final String designation = this.designation();

		return designation == null ? "" : designation;
	}

	public String designation() {
		// First name comes first here, while compareTo and idString start with the last name. The
		// remark appears in parentheses.
		return StringUtil.concat(new String[]{this.firstName, this.lastName, StringUtil.addPrefixSuffix(this.remark, "(", ")")}, " ");
	}

	public boolean hasDesignation() {
		// Returns true even when every field is empty. hasNonEmptyDesignation is the check for
		// that case.
		if ((this.lastName == null) && (this.firstName == null) && (this.remark == null)) {
			return false;
		} else {
			return true;
		}
	}

	public boolean hasNonEmptyDesignation() {
		if (((this.lastName != null) && (!this.lastName.isEmpty()))
				|| ((this.firstName != null) && (!this.firstName.isEmpty()))
				|| ((this.remark != null) && (!this.remark.isEmpty()))) {
			return true;
		} else {
			return false;
		}
	}

	public String safeDesignation() {
		final String designation = this.designation();

		return (designation == null || designation.isEmpty()) ? GenericPerson.DESIGNATION_INSTEAD_OF_NULL_OR_EMPTY : designation;
	}

	public String idString() {
		// The field order here is last name, first name, remark.
		return Util.idString(new String[]{this.lastName, this.firstName, this.remark}, false);
	}
}
