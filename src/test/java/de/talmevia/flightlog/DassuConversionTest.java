/*
 * Tests the conversion of DassuFlight rows from two CSV files into generic flights. One file has
 * persons with customer numbers and the other has a person without one. The arguments use the
 * customer number prefix and three flags, and leave every other argument null. The converted
 * flights are written to a temporary generic CSV file and read back, and the seats, crew
 * functions, person remarks, times and remark are then checked.
 */
package de.talmevia.flightlog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.talmevia.flightlog.dassu.DassuFlight;
import de.talmevia.flightlog.dassu.DassuFlightConverter;
import de.talmevia.flightlog.dassu.DassuFlightsCsvReader;
import de.talmevia.flightlog.generic.GenericFlight;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DassuConversionTest {

	@TempDir
	Path tempDir;

	@Test
	void convertsAccessFlugleitungFlightsIncludingPersonWithoutCustomerNumber() throws Exception {
		// The first result is copied into an ArrayList so that the second file's flights can be
		// appended to it.
		List<DassuFlight> dassuFlights = new ArrayList<>(DassuFlightsCsvReader.readDassuFlightsFromCsvElements(TestFiles.readCsv("dassu.csv")));
		dassuFlights.addAll(DassuFlightsCsvReader.readDassuFlightsFromCsvElements(TestFiles.readCsv("dassu_no_customer_number.csv")));

		// As getDassuConversionArguments builds them: default prefix, serial and airtow numbers
		// in the remark, no cash.
		DassuFlightConverter.ConversionArguments conversion = new DassuFlightConverter.ConversionArguments("Dassu-Kd.-Nr. ",
				null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, true, true, false);

		List<GenericFlight> converted = TestFiles.convert(dassuFlights, flight -> DassuFlightConverter.convert(flight, conversion));
		List<GenericFlight> flights = TestFiles.writeAndReadBack(converted, tempDir);

		assertEquals(4, flights.size());

		GenericFlight solo = flights.get(0);
		assertEquals("Müller", solo.personOn1stSeat.lastName);
		// The person remark is the prefix followed directly by the customer number.
		assertEquals("Dassu-Kd.-Nr. 1234", solo.personOn1stSeat.remark);
		assertEquals("PIC", solo.crewFunctionOn1stSeat);
		assertNull(solo.personOn2ndSeat);
		assertEquals(27L, solo.airborneTotalMinutes);
		assertEquals("W", solo.startMethod);
		// The source codes W and N come through unchanged.
		assertEquals("N", solo.flightType);

		GenericFlight training = flights.get(1);
		assertEquals("Dual", training.crewFunctionOn1stSeat);
		assertEquals("Schäfer", training.personOn2ndSeat.lastName);
		assertEquals("Dassu-Kd.-Nr. 5678", training.personOn2ndSeat.remark);
		assertEquals("Instructor", training.crewFunctionOn2ndSeat);
		assertEquals(65L, training.airborneTotalMinutes);
		// Several source values are joined with "; " into one remark: the text, a number, and a
		// line with a registration and a name.
		assertEquals("Thermikschulung; 1002; F 17 D-EFGH Huber", training.remark);

		GenericFlight passengerFlight = flights.get(2);
		assertEquals("Huber", passengerFlight.personOn1stSeat.lastName);
		assertEquals("PIC", passengerFlight.crewFunctionOn1stSeat);
		assertEquals("Gast", passengerFlight.personOn2ndSeat.lastName);
		assertEquals("Dassu-Kd.-Nr. 3456", passengerFlight.personOn2ndSeat.remark);
		assertEquals("Passenger", passengerFlight.crewFunctionOn2ndSeat);

		GenericFlight withoutCustomerNumber = flights.get(3);
		assertEquals("Maria", withoutCustomerNumber.personOn2ndSeat.firstName);
		// Without a customer number the remark is null, not the prefix alone.
		assertNull(withoutCustomerNumber.personOn2ndSeat.remark);
		assertEquals("Passenger", withoutCustomerNumber.crewFunctionOn2ndSeat);
		assertEquals(40L, withoutCustomerNumber.airborneTotalMinutes);
	}
}
