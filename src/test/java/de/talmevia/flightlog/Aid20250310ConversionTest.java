/*
 * Tests the conversion of an Aid20250310 CSV file into generic flights when person names must be
 * mapped to last and first names. The converter gets one category and one start method for all
 * flights, a name table, and a price category mapping that also covers a missing category. As in
 * the other conversion tests, the converted flights are written to a temporary generic CSV file
 * and read back before they are checked.
 */
package de.talmevia.flightlog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.talmevia.flightlog.aid20250310.Aid20250310Flight;
import de.talmevia.flightlog.aid20250310.Aid20250310FlightConverter;
import de.talmevia.flightlog.aid20250310.Aid20250310FlightsCsvReader;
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

class Aid20250310ConversionTest {

	@TempDir
	Path tempDir;

	@Test
	void convertsAircraftInfoDesk2025FileWithPersonNameMapping() throws Exception {
		List<Aid20250310Flight> aidFlights = Aid20250310FlightsCsvReader.readAidFlightsFromCsvElements(TestFiles.readCsv("aid2025.csv"));

		// Answers: one category for all aircraft, names set per person, start method and flight
		// type set separately for all flights, price category into the remark.
		Aid20250310FlightConverter.ConversionArguments conversion = new Aid20250310FlightConverter.ConversionArguments();
		conversion.flightLogOwner = new GenericPerson("Müller", "Jörg", null);
		conversion.aircraftCategory = "Airplane";
		// Keys are the names as written in the source. A TreeMap with natural String order is
		// case-sensitive, so the upper-case form and the last name alone each need their own
		// entry, both mapping to the same person.
		Map<String, String[]> names = new TreeMap<>();
		names.put("MÜLLER, Jörg", new String[] { "Müller", "Jörg" });
		names.put("Schäfer, Anna", new String[] { "Schäfer", "Anna" });
		names.put("Müller", new String[] { "Müller", "Jörg" });
		conversion.personNameToLastNameFirstNameMapping = names;
		conversion.startMethod = "Self";
		// A TreeMap with natural order throws NullPointerException on a null key, so this
		// comparator is given for the entry that maps a missing price category.
		Map<String, ObjectWrapper<String>> flightTypes = new TreeMap<>(new NaturalNullComparator(true, true));
		flightTypes.put("Charter", new ObjectWrapper<>("Private"));
		flightTypes.put("Schulung", new ObjectWrapper<>("Training"));
		// Flights without a price category get a wrapped null, so their flight type stays null;
		// the wrapper tells this mapping apart from no mapping.
		flightTypes.put(null, new ObjectWrapper<>(null));
		conversion.priceCategoryToFlightTypeMapping = flightTypes;
		conversion.shallPriceCategoryBeIncluded = true;

		List<GenericFlight> converted = TestFiles.convert(aidFlights, flight -> Aid20250310FlightConverter.convert(flight, conversion));
		List<GenericFlight> flights = TestFiles.writeAndReadBack(converted, tempDir);

		assertEquals(3, flights.size());
		GenericFlight solo = flights.get(0);
		assertEquals("Müller", solo.personOn1stSeat.lastName);
		assertEquals("Jörg", solo.personOn1stSeat.firstName);
		assertEquals("PIC", solo.crewFunctionOn1stSeat);
		assertEquals(85L, solo.blockTotalMinutes);
		// The source remark comes first, then the price category after "; ".
		assertEquals("Rundflug; Charter", solo.remark);

		GenericFlight training = flights.get(1);
		assertEquals("Müller", training.personOn1stSeat.lastName);
		// On this flight the owner takes the first seat with Dual and the other person the second
		// seat as instructor.
		assertEquals("Dual", training.crewFunctionOn1stSeat);
		assertEquals("Schäfer", training.personOn2ndSeat.lastName);
		assertEquals("Anna", training.personOn2ndSeat.firstName);
		assertEquals("Instructor", training.crewFunctionOn2ndSeat);
		assertEquals(45L, training.airborneTotalMinutes);
		assertEquals(65L, training.blockTotalMinutes);
		assertEquals("Training", training.flightType);
		assertEquals("Self", training.startMethod);

		GenericFlight third = flights.get(2);
		assertEquals("Jörg", third.personOn1stSeat.firstName);
		assertEquals("D-EXYZ", third.aircraft.registration);
		// The third flight has neither a block total nor a price category, and null survives the
		// CSV round trip as null.
		assertNull(third.blockTotalMinutes);
		assertNull(third.flightType);
	}
}
