/*
 * Tests modifying generic flights through crew function, start method and flight type mappings.
 * The flights are read, each is modified in place with one set of arguments, and the result is
 * written and read back before checking both changed and unchanged values.
 */
package de.talmevia.flightlog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talmevia.flightlog.generic.GenericFlight;
import de.talmevia.flightlog.generic.GenericFlightConverter;
import de.talmevia.util.comparable.ComparableArray;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModificationTest {

	@TempDir
	Path tempDir;

	@Test
	void appliesCrewFunctionAndStartMethodAndFlightTypeChanges() throws Exception {
		List<GenericFlight> flights = TestFiles.readGenericFlights("generic.csv");

		// A crew function change alone must be enough for main to run the stage.
		GenericFlightConverter.ModificationArguments modification = new GenericFlightConverter.ModificationArguments();
		Map<String, String> crewFunctionMapping = new TreeMap<>();
		crewFunctionMapping.put("Instructor", "FI");
		modification.crewFunctionMapping = crewFunctionMapping;
		modification.shallCrewFunctionBeChanged = true;
		// Setting only the crew function flag and its mapping already makes shallFlightBeChanged
		// true.
		assertTrue(modification.shallFlightBeChanged());

		// Keys are start method and flight type pairs, wrapped in ComparableArray so the TreeMap
		// can order them; both values are replaced together.
		Map<ComparableArray<String>, String[]> startMethodAndFlightTypeMapping = new TreeMap<>();
		startMethodAndFlightTypeMapping.put(new ComparableArray<>(new String[] { "Winch", "Passenger flight" }),
				new String[] { "Aerotow", "Guest flight" });
		modification.startMethodAndFlightTypeMapping = startMethodAndFlightTypeMapping;
		modification.shallStartMethodBeChanged = true;
		modification.shallFlightTypeBeChanged = true;

		for (GenericFlight flight : flights)
			GenericFlightConverter.modify(flight, modification);
		flights = TestFiles.writeAndReadBack(flights, tempDir);

		assertEquals("Dual", flights.get(0).crewFunctionOn1stSeat);
		// Instructor on the second seat becomes FI, while Dual on the first seat has no mapping
		// and stays.
		assertEquals("FI", flights.get(0).crewFunctionOn2ndSeat);
		assertEquals("Self", flights.get(0).startMethod);
		assertEquals("Training", flights.get(0).flightType);
		assertEquals("Aerotow", flights.get(2).startMethod);
		assertEquals("Guest flight", flights.get(2).flightType);
		// Null values stay null, since no mapping key contains null.
		assertNull(flights.get(3).startMethod);
		assertNull(flights.get(3).crewFunctionOn1stSeat);
	}
}
