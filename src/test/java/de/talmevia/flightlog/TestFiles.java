package de.talmevia.flightlog;

import de.talmevia.flightlog.generic.GenericFlight;
import de.talmevia.flightlog.generic.GenericFlightsCsvReader;
import de.talmevia.flightlog.generic.GenericFlightsCsvWriter;
import de.talmevia.util.csv.CsvReader;
import de.talmevia.util.csv.CsvReader.CsvElement;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Reads the test resources and writes flights the way FlightLogTransformer.main does.
 */
final class TestFiles {

	/**
	 * The same charset is used for reading and writing, so umlauts in names come back unchanged.
	 */
	private static final String CHARSET = "ISO-8859-1";

	private TestFiles() {
	}

	static List<List<CsvElement>> readCsv(String resourceName) throws Exception {
		String path = Paths.get(TestFiles.class.getResource("/" + resourceName).toURI()).toString();
		// The reader arguments are the same as in writeAndReadBack, so resources and written files
		// are parsed alike.
		return CsvReader.readFile(path, CHARSET, 59, true);
	}

	static List<GenericFlight> readGenericFlights(String resourceName) throws Exception {
		return GenericFlightsCsvReader.readGenericFlightsFromCsvElements(readCsv(resourceName));
	}

	/**
	 * Converts each flight as FlightLogTransformer.main does, keeping the generic flight of each
	 * converter result.
	 */
	static <T> List<GenericFlight> convert(List<T> flights, Function<T, Object[]> converter) {
		List<GenericFlight> result = new ArrayList<>();
		for (T flight : flights)
			result.add((GenericFlight) converter.apply(flight)[0]);
		return result;
	}

	/**
	 * Writes the flights as generic CSV into the directory and reads the file back.
	 */
	static List<GenericFlight> writeAndReadBack(List<GenericFlight> flights, Path directory) throws Exception {
		// The file name is fixed, so a second call in the same directory overwrites the first.
		// GenericFlightsCsvTest reads this file by its name.
		String path = directory.resolve("written.csv").toString();
		GenericFlightsCsvWriter.writeGenericFlightsToCsvFile(flights, path, CHARSET);
		return GenericFlightsCsvReader.readGenericFlightsFromCsvElements(CsvReader.readFile(path, CHARSET, 59, true));
	}
}
