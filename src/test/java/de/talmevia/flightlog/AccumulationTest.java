/*
 * Tests that one owner's flights are merged into accumulated log entries and written as CSV, and
 * that bad input is refused. The first test runs the problem check, builds the answers,
 * accumulates, writes the entries to a temporary file, and then checks both the entry objects and
 * the written rows. The other two tests cover the two ways input is refused: an exception thrown
 * by the accumulation itself, and a true result with a report line from the check that runs before
 * it.
 */
package de.talmevia.flightlog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talmevia.flightlog.accumulated.GenericAccumulatedEntriesCsvWriter;
import de.talmevia.flightlog.accumulated.GenericAccumulatedEntry;
import de.talmevia.flightlog.exception.WrongOrIncompleteDataException;
import de.talmevia.flightlog.generic.GenericFlight;
import de.talmevia.flightlog.generic.GenericPerson;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AccumulationTest {

	/**
	 * Shared by all three tests; the report text checked in the last test names this person.
	 */
	private static final GenericPerson OWNER = new GenericPerson("Sample", "Alex", null);

	@TempDir
	Path tempDir;

	@Test
	void accumulatesFlightsWithinGapAndDay() throws Exception {
		List<GenericFlight> flights = TestFiles.readGenericFlights("generic_accumulate.csv");
		// Output goes into a discarded buffer, so the calls print nothing during the test.
		PrintStream out = new PrintStream(new ByteArrayOutputStream());
		// The check first runs with null for all four answer maps, before any question is
		// answered, and must already find no problem in this file.
		assertFalse(FlightLogProcessor.hasProblemCreatingPersonalFlightLogAccumulated(flights, OWNER, true, null, null, null, null, "Problem: ", out));

		// Every question answered yes for both categories, with a maximum gap of 30 minutes.
		Map<String, Boolean> yes = new TreeMap<>(Map.of("Glider", true, "TMG", true));
		Map<String, Integer> maxGap = new TreeMap<>(Map.of("Glider", 30, "TMG", 30));
		// Nine maps of yes answers come first and the gap map in minutes comes last; every map is
		// keyed by aircraft category.
		FlightLogProcessor.AccumulationArguments arguments = new FlightLogProcessor.AccumulationArguments(
				yes, yes, yes, yes, yes, yes, yes, yes, yes, maxGap);
		assertFalse(FlightLogProcessor.hasProblemCreatingPersonalFlightLogAccumulated(flights, OWNER, true, yes, yes, yes, yes, "Problem: ", out));
		List<GenericAccumulatedEntry> entries = FlightLogProcessor.createPersonalFlightLogAccumulated(flights, OWNER, true, arguments, out);

		Path written = tempDir.resolve("accumulated.csv");
		GenericAccumulatedEntriesCsvWriter.writeGenericAccumulatedEntriesToCsvFile(entries, written.toString(), "ISO-8859-1");
		List<String> lines = Files.readAllLines(written, StandardCharsets.ISO_8859_1);

		// The list index of an entry is one less than its row: the row at index 1 belongs to
		// entries.get(0), so one line comes before the entry rows.
		assertEquals(5, lines.size());
		GenericAccumulatedEntry gliders = entries.get(0);
		assertEquals(66L, gliders.airborneTotalMinutes);
		assertEquals(4, gliders.count);
		assertEquals(4, gliders.additionalRecordings.get("Winch").count);
		// In the first entry's row, 66 is the airborne total and 4 is the count. The later columns
		// give the Winch recording, and each distinct flight type or remark with its number of
		// flights, so Training (3x) plus Passenger (1x) adds up to the 4 flights.
		assertTrue(lines.get(1).endsWith(";66;;;;4;\"Winch\";;\"Training (3x), Passenger (1x)\";\"Platzrunde (2x)\";\"Winch (/4/4 S/4 L)\""), lines.get(1));
		// Gliders and TMG flights go into separate entries, and this one is the second.
		assertEquals("TMG", entries.get(1).aircraftCategory);
		// More than 30 minutes after the last glider flight, a new entry opens.
		assertEquals(22L, entries.get(2).airborneTotalMinutes);
		assertEquals(4, entries.get(2).count);
		// The next day opens a new entry.
		assertEquals(8L, entries.get(3).airborneTotalMinutes);
		assertEquals(1, entries.get(3).count);
	}

	@Test
	void refusesFlightWithoutStartTimeOpeningAnEntry() throws Exception {
		List<GenericFlight> flights = TestFiles.readGenericFlights("generic_accumulate.csv");
		// Flight numbers in messages count from 1, so clearing the start time at list index 0
		// yields the message for flight 1.
		flights.get(0).startTime = null;
		Map<String, Boolean> yes = new TreeMap<>(Map.of("Glider", true, "TMG", true));
		FlightLogProcessor.AccumulationArguments arguments = new FlightLogProcessor.AccumulationArguments(
				yes, yes, yes, yes, yes, yes, yes, yes, yes, new TreeMap<>(Map.of("Glider", 30, "TMG", 30)));

		WrongOrIncompleteDataException exception = assertThrows(WrongOrIncompleteDataException.class,
				() -> FlightLogProcessor.createPersonalFlightLogAccumulated(flights, OWNER, true, arguments, new PrintStream(new ByteArrayOutputStream())));
		assertEquals("Missing start time in flight 1.", exception.getMessage());
	}

	@Test
	void refusesFlightsWithProblems() throws Exception {
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		// With the problems resource the check returns true even before any answer map is given,
		// and it writes each problem behind the given prefix.
		assertTrue(FlightLogProcessor.hasProblemCreatingPersonalFlightLogAccumulated(TestFiles.readGenericFlights("generic_problems.csv"),
				OWNER, true, null, null, null, null, "Problem: ", new PrintStream(report)));
		assertTrue(report.toString().contains("Problem: Flight 3 does not belong to person Alex Sample."));
	}
}
