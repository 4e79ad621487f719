/*
 * Tests the conversion of VfFlight rows into generic flights with fixed answers, including engine
 * counters in the remark. The first test writes the converted flights and reads them back, and
 * then checks the registrations, seats, crew functions, airborne time and remark. The second test
 * checks the converted flights directly and shows that an empty flight time still yields a flight.
 */
package de.talmevia.flightlog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talmevia.flightlog.generic.GenericFlight;
import de.talmevia.flightlog.generic.GenericPerson;
import de.talmevia.flightlog.vereinsflieger.VfFlight;
import de.talmevia.flightlog.vereinsflieger.VfFlightConverter;
import de.talmevia.flightlog.vereinsflieger.VfFlightsCsvReader;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VereinsfliegerConversionTest {

	@TempDir
	Path tempDir;

	/**
	 * Converts without a round trip, so each test decides whether to write and read back.
	 */
	private static List<GenericFlight> convert(String resourceName) throws Exception {
		List<VfFlight> vfFlights = VfFlightsCsvReader.readVfFlightsFromCsvElements(TestFiles.readCsv(resourceName));
		// Answers: no start method or flight type changes, no block times equal to airborne
		// times, no duty time, engine time into the remark, nothing else into it.
		VfFlightConverter.ConversionArguments conversion = new VfFlightConverter.ConversionArguments();
		conversion.shallEngineTimeBeIncluded = true;
		conversion.flightLogOwner = new GenericPerson("Müller", "Hans", null);
		conversion.isFlightLogOwnerNameSufficient = true;
		List<GenericFlight> result = TestFiles.convert(vfFlights, flight -> VfFlightConverter.convert(flight, conversion));
		return result;
	}

	@Test
	void convertsVereinsfliegerFileOldestFirstWithEngineCountersInRemark() throws Exception {
		List<GenericFlight> flights = TestFiles.writeAndReadBack(convert("vereinsflieger.csv"), tempDir);

		// Three flights, oldest first, so index 0 is the earliest.
		assertEquals(3, flights.size());
		GenericFlight training = flights.get(0);
		assertEquals("D-1234", training.aircraft.registration);
		assertEquals("Müller", training.personOn1stSeat.lastName);
		assertEquals("Dual", training.crewFunctionOn1stSeat);
		assertEquals("Schmidt", training.personOn2ndSeat.lastName);
		assertEquals("Instructor", training.crewFunctionOn2ndSeat);
		assertEquals(12L, training.airborneTotalMinutes);

		GenericFlight crossCountry = flights.get(1);
		assertEquals("D-EABC", crossCountry.aircraft.registration);
		assertEquals("PIC", crossCountry.crewFunctionOn1stSeat);
		assertEquals("Meier", crossCountry.personOn2ndSeat.lastName);
		assertEquals("Passenger", crossCountry.crewFunctionOn2ndSeat);
		// The engine counters reach the remark because shallEngineTimeBeIncluded is true; contains
		// checks only this part of the remark.
		assertTrue(crossCountry.remark.contains("Motor: Start 1234.5, Stop 1235.6"), crossCountry.remark);

		GenericFlight solo = flights.get(2);
		assertEquals("D-5417", solo.aircraft.registration);
		assertEquals("PIC", solo.crewFunctionOn1stSeat);
		assertNull(solo.personOn2ndSeat);
	}

	@Test
	void convertsFlightWithEmptyFlugzeit() throws Exception {
		List<GenericFlight> flights = convert("vereinsflieger_no_flugzeit.csv");

		assertEquals(3, flights.size());
		assertEquals("D-5417", flights.get(2).aircraft.registration);
		// An empty flight time gives a null airborne total, and the flight is still kept, so all
		// three flights come back.
		assertNull(flights.get(2).airborneTotalMinutes);
	}
}
