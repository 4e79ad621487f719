/*
 * Tests reading and writing generic CSV files. One test reads the resource, writes it back out,
 * and requires an identical file along with the parsed values. The other two tests feed the reader
 * in-memory CSV text: one with the header line removed, and one with a row of the wrong width.
 */
package de.talmevia.flightlog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.talmevia.flightlog.exception.FileFormatException;
import de.talmevia.flightlog.generic.GenericFlight;
import de.talmevia.flightlog.generic.GenericFlightsCsvReader;
import de.talmevia.flightlog.generic.Statistic;
import de.talmevia.util.csv.CsvReader;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenericFlightsCsvTest {

	@TempDir
	Path tempDir;

	@Test
	void writesReadFlightsUnchanged() throws Exception {
		List<GenericFlight> flights = TestFiles.readGenericFlights("generic.csv");
		List<GenericFlight> readBack = TestFiles.writeAndReadBack(flights, tempDir);

		Path original = Paths.get(getClass().getResource("/generic.csv").toURI());
		// The written file must equal the resource line by line, so writing has to keep field
		// order, quoting and empty fields exactly.
		assertEquals(Files.readAllLines(original, StandardCharsets.ISO_8859_1),
				Files.readAllLines(tempDir.resolve("written.csv"), StandardCharsets.ISO_8859_1));
		assertEquals(4, readBack.size());
		GenericFlight first = readBack.get(0);
		assertEquals(List.of("Sensor A", "Photo"), first.additionalActivities);
		Statistic sensor = first.additionalRecordings.get("Sensor A");
		assertEquals(30L, sensor.totalMinutes);
		assertEquals(1, sensor.count);
		assertEquals(2, sensor.starts);
		assertEquals(3, sensor.landings);
		// Quotes inside a field survive reading and writing unchanged.
		assertEquals("Circuits; \"touch and go\"", first.remark);
		assertEquals("Grass runway 07", first.startLocation.remark);
	}

	@Test
	void readsFileWithoutHeader() throws Exception {
		List<String> lines = Files.readAllLines(Paths.get(getClass().getResource("/generic.csv").toURI()), StandardCharsets.ISO_8859_1);
		String withoutHeader = String.join("\n", lines.subList(1, lines.size())) + "\n";

		// The reader accepts rows without the header line and still maps every field.
		List<GenericFlight> flights = GenericFlightsCsvReader.readGenericFlightsFromCsvElements(CsvReader.readCsv(withoutHeader, ';', true));

		assertEquals(4, flights.size());
		assertEquals("D-EABC", flights.get(0).aircraft.registration);
	}

	@Test
	void refusesRowWithWrongFieldCount() throws Exception {
		String header = Files.readAllLines(Paths.get(getClass().getResource("/generic.csv").toURI()), StandardCharsets.ISO_8859_1).get(0);
		// One quoted field and 29 separators make 30 fields, which the reader refuses as the wrong
		// count; flight 1 is the first row after the header.
		String row = "\"D-EABC\"" + ";".repeat(29);
		FileFormatException exception = assertThrows(FileFormatException.class,
				() -> GenericFlightsCsvReader.readGenericFlightsFromCsvElements(CsvReader.readCsv(header + "\n" + row + "\n", ';', true)));
		assertEquals("Wrong number of csv fields in flight 1.", exception.getMessage());
	}
}
