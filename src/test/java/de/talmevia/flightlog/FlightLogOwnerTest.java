package de.talmevia.flightlog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.talmevia.flightlog.generic.GenericPerson;
import de.talmevia.util.dialog.Dialogs;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/**
 * Runs the headless dialogs on answers given as standard input. Dialogs keeps the standard input
 * it finds when it is first used, and no other test uses it.
 */
class FlightLogOwnerTest {

	@Test
	void asksForTheOwnerWhenNoPersonIsOnEveryFlightUntilTheInputEnds() throws Exception {
		// Last name, first name, and cancel for the remark, piped in at once.
		System.setIn(new ByteArrayInputStream("Sample\nAlex\n\t\t\n".getBytes(StandardCharsets.ISO_8859_1)));
		// The private method is reached by reflection, so renaming it or changing its parameter
		// types breaks this test at run time, not at compile time.
		Method lookup = FlightLogTransformer.class.getDeclaredMethod("getFlightLogOwnerFromGenericFlights", List.class, boolean.class);
		lookup.setAccessible(true);

		// Flight 3 of this file has neither seat in common with the other flights.
		GenericPerson owner = (GenericPerson) lookup.invoke(null, TestFiles.readGenericFlights("generic_problems.csv"), true);

		assertEquals("Sample", owner.lastName);
		assertEquals("Alex", owner.firstName);
		// A cancelled remark gives null, not an empty string.
		assertNull(owner.remark);
		// All answers are read, so the next prompts end with the input.
		assertThrows(EOFException.class, () -> Dialogs.showBooleanDialog(null, "Add block times?", null,
				JOptionPane.QUESTION_MESSAGE, null, null, false, false));
		// Both dialog kinds must fail with EOFException once the piped answers are used up.
		assertThrows(EOFException.class, () -> Dialogs.showStringDialog(null, "Remark:", "none", false, false));
	}
}
