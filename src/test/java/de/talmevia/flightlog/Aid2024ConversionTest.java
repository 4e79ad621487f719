/*
 * Tests the conversion of an Aid2024 CSV file into generic flights, using a fixed set of answers
 * for the converter. The file is parsed into Aid2024Flight objects and each one is converted. The
 * results are then written to a temporary generic CSV file and read back, so the checks cover only
 * what survives that round trip. The assertions check the seats and crew functions for the owner
 * in either seat, the time totals, and the mapped category, start method, flight type and remark.
 */
package de.talmevia.flightlog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.talmevia.flightlog.aid2024.Aid2024Flight;
import de.talmevia.flightlog.aid2024.Aid2024FlightConverter;
import de.talmevia.flightlog.aid2024.Aid2024FlightsCsvReader;
import de.talmevia.flightlog.generic.GenericFlight;
import de.talmevia.flightlog.generic.GenericPerson;
import de.talmevia.util.NaturalNullComparator;
import de.talmevia.util.ObjectWrapper;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Aid2024ConversionTest {

	@TempDir
	Path tempDir;

	/**
	 * Builds a sorted map from alternating keys and values. For example, mapping("Schulung",
	 * "Training", "Charter", "Private") puts Schulung at i = 0 and Charter at i = 2. An odd number
	 * of arguments fails with ArrayIndexOutOfBoundsException, because the last key has no value.
	 */
	private static Map<String, ObjectWrapper<String>> mapping(String... keysAndValues) {
		Map<String, ObjectWrapper<String>> result = new TreeMap<>(new NaturalNullComparator(true, true));
		for (int i = 0; i < keysAndValues.length; i += 2)
			result.put(keysAndValues[i], new ObjectWrapper<>(keysAndValues[i + 1]));
		return result;
	}

	@Test
	void convertsAircraftInfoDesk2024FileToGenericFlights() throws Exception {
		List<Aid2024Flight> aidFlights = Aid2024FlightsCsvReader.readAidFlightsFromCsvElements(TestFiles.readCsv("aid2024.csv"));
		GenericPerson owner = new GenericPerson("Sample", "Alex", null);

		// Answers: category from type, start method from type, flight type from price category,
		// price category into the remark.
		Aid2024FlightConverter.ConversionArguments conversion = new Aid2024FlightConverter.ConversionArguments();
		conversion.aircraftTypeToCategoryMapping = mapping("C172", "Airplane");
		conversion.aircraftTypeToStartMethodMapping = mapping("C172", "Self");
		conversion.priceCategoryToFlightTypeMapping = mapping("Schulung", "Training", "Charter", "Private");
		conversion.shallPriceCategoryBeIncluded = true;
		conversion.flightLogOwner = owner;

		// Each converter result is an array whose first element is the generic flight; the other
		// elements are dropped.
		List<GenericFlight> converted = TestFiles.convert(aidFlights, flight -> Aid2024FlightConverter.convert(flight, conversion));
		List<GenericFlight> flights = TestFiles.writeAndReadBack(converted, tempDir);

		assertEquals(2, flights.size());
		GenericFlight first = flights.get(0);
		// Here the owner sits on the second seat as instructor, while the other person keeps the
		// first seat with Dual.
		assertEquals("MEIER", first.personOn1stSeat.lastName);
		assertEquals("Dual", first.crewFunctionOn1stSeat);
		assertEquals("Sample", first.personOn2ndSeat.lastName);
		assertEquals("Alex", first.personOn2ndSeat.firstName);
		assertEquals("Instructor", first.crewFunctionOn2ndSeat);
		assertEquals(60L, first.airborneTotalMinutes);
		assertEquals(70L, first.blockTotalMinutes);
		assertEquals("D-EABC", first.aircraft.registration);
		assertEquals("Airplane", first.aircraft.category);
		assertEquals("Self", first.startMethod);
		assertEquals("Training", first.flightType);
		// The flight's own remark comes first, and the price category follows after a semicolon
		// and a space, because shallPriceCategoryBeIncluded is true.
		assertEquals("Platzrunden; Schulung", first.remark);
		assertEquals("EDFE", first.startLocation.name);
		assertEquals("EDFM", first.landingLocation.name);

		GenericFlight second = flights.get(1);
		assertEquals("Sample", second.personOn1stSeat.lastName);
		assertEquals("PIC", second.crewFunctionOn1stSeat);
		// With no second person, the owner flies alone as PIC and the second seat stays null.
		assertNull(second.personOn2ndSeat);
		assertEquals(45L, second.airborneTotalMinutes);
		assertEquals(55L, second.blockTotalMinutes);
		assertEquals(2, second.count);
		assertEquals("Private", second.flightType);
		// With no remark of its own, the price category is the whole remark, with no leading
		// separator.
		assertEquals("Charter", second.remark);
	}
}
