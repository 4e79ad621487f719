/*
 * Tests the two-argument equals of GenericPerson. With true, last and first name decide and the
 * remark is ignored. With false, the remark must match as well, and a different first name fails
 * either way.
 */
package de.talmevia.flightlog;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talmevia.flightlog.generic.GenericPerson;

import org.junit.jupiter.api.Test;

class GenericPersonEqualsTest {

	@Test
	void remarkCountsOnlyWhenNamesAreNotSufficient() {
		GenericPerson instructor = new GenericPerson("Sample", "Alex", "FI");
		GenericPerson student = new GenericPerson("Sample", "Alex", "Student");
		GenericPerson other = new GenericPerson("Sample", "Chris", "FI");

		assertTrue(instructor.equals(student, true));
		assertFalse(instructor.equals(student, false));
		assertTrue(instructor.equals(new GenericPerson("Sample", "Alex", "FI"), false));
		assertFalse(instructor.equals(other, true));
	}
}
