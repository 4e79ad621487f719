/*
 * Tests that the full check of a personal flight log reports every problem in the problems
 * resource, one per line. No prefix appears when null is passed. The expected order is ownership,
 * then airborne time, then ordering, which is not the order of the flights.
 */
package de.talmevia.flightlog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talmevia.flightlog.generic.GenericPerson;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProfoundCheckTest {

	@Test
	void reportsEachProblemOfTheFlightLog() throws Exception {
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		assertTrue(FlightLogProcessor.hasProblemInPersonalFlightLog(TestFiles.readGenericFlights("generic_problems.csv"),
				new GenericPerson("Sample", "Alex", null), true, null, new PrintStream(report)));

		assertEquals(List.of(
				"Flight 3 does not belong to person Alex Sample.",
				"The airborne time is greater than the difference between landing time and start time in flight 4.",
				"The beginning of flight 2 is earlier than the ending of flight 1 (unordererd or overlapping flights)."),
				report.toString().lines().toList());
	}
}
