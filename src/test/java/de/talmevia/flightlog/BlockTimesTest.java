/*
 * Tests adding block times to the owner's flights. The first test runs the problem check, adds
 * block times for the Airplane category, writes and reads the flights back, and then checks the
 * gaps to start and landing, blocks shared across short ground stops, and every block total. The
 * second test checks that a block total comes from block times alone when start and landing times
 * are missing. The third test checks that a flight log with overlapping flights is refused.
 */
package de.talmevia.flightlog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talmevia.flightlog.generic.GenericFlight;
import de.talmevia.flightlog.generic.GenericPerson;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockTimesTest {

	private static final GenericPerson OWNER = new GenericPerson("Sample", "Alex", null);

	@TempDir
	Path tempDir;

	/**
	 * Counts whole minutes between two dates; toMinutes truncates, so 4 minutes 59 seconds count
	 * as 4.
	 */
	private static long minutesBetween(Date earlier, Date later) {
		return TimeUnit.MILLISECONDS.toMinutes(later.getTime() - earlier.getTime());
	}

	@Test
	void addsBlockTimesWithTheOfferedDefaults() throws Exception {
		List<GenericFlight> flights = TestFiles.readGenericFlights("generic_blocktimes.csv");
		PrintStream out = new PrintStream(new ByteArrayOutputStream());
		// This file must pass the check before block times are added.
		assertFalse(FlightLogProcessor.hasProblemAddingBlockTimesToPersonalFlightLog(flights, OWNER, true, "Problem: ", out));

		Map<String, Boolean> categories = new TreeMap<>();
		categories.put("Airplane", true);
		// Only Airplane is answered yes. The expected gaps below follow from the six numbers
		// together with the ground times in the file.
		FlightLogProcessor.addBlockTimesToPersonalFlightLog(flights, OWNER, true,
				new FlightLogProcessor.BlockTimesArguments(categories, 4, 2, 7, 2, 2, 15), out);
		// The round trip makes the checks see the times as written and read back, not only the
		// objects in memory.
		flights = TestFiles.writeAndReadBack(flights, tempDir);

		assertEquals(4, minutesBetween(flights.get(0).offBlockTime, flights.get(0).startTime));
		// 5 minutes on the ground: one block goes on.
		assertEquals(flights.get(0).onBlockTime, flights.get(1).offBlockTime);
		// 30 minutes on the ground: the block is interrupted with the full minutes.
		assertEquals(2, minutesBetween(flights.get(2).landingTime, flights.get(2).onBlockTime));
		assertEquals(4, minutesBetween(flights.get(3).offBlockTime, flights.get(3).startTime));
		// Each of the seven flights gets a block total, and the list compares all of them in file
		// order.
		assertEquals(List.of(25L, 26L, 45L, 45L, 34L, 36L, 36L), flights.stream().map(flight -> flight.blockTotalMinutes).toList());
	}

	@Test
	void addsBlockTotalToFlightWithBlockTimesButNoStartOrLandingTime() throws Exception {
		GenericFlight flight = TestFiles.readGenericFlights("generic_blocktimes.csv").get(0);
		// Block times are set 5 minutes outside start and landing before those two are cleared, so
		// the total can only come from off block to on block.
		flight.offBlockTime = new Date(flight.startTime.getTime() - TimeUnit.MINUTES.toMillis(5));
		flight.onBlockTime = new Date(flight.landingTime.getTime() + TimeUnit.MINUTES.toMillis(5));
		flight.startTime = null;
		flight.landingTime = null;
		List<GenericFlight> flights = List.of(flight);
		PrintStream out = new PrintStream(new ByteArrayOutputStream());
		assertFalse(FlightLogProcessor.hasProblemAddingBlockTimesToPersonalFlightLog(flights, OWNER, true, "Problem: ", out));

		FlightLogProcessor.addBlockTimesToPersonalFlightLog(flights, OWNER, true,
				new FlightLogProcessor.BlockTimesArguments(Map.of("Airplane", true), 4, 2, 7, 2, 2, 15), out);

		assertEquals(30L, flight.blockTotalMinutes);
	}

	@Test
	void refusesFlightsWithProblems() throws Exception {
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		assertTrue(FlightLogProcessor.hasProblemAddingBlockTimesToPersonalFlightLog(TestFiles.readGenericFlights("generic_problems.csv"),
				OWNER, true, "Problem: ", new PrintStream(report)));
		// contains checks only the start of the message; the full text also carries an explanation
		// in parentheses.
		assertTrue(report.toString().contains("Problem: The beginning of flight 2 is earlier than the ending of flight 1"));
	}
}
