package de.talmevia.util.csv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.talmevia.util.csv.CsvReader.CsvElement;

import java.io.BufferedReader;
import java.io.FilterReader;
import java.io.StringReader;
import java.util.List;

import org.junit.jupiter.api.Test;

class CsvReaderTest {

	private static List<String> values(List<CsvElement> row) {
		return row.stream().map(element -> element.value).toList();
	}

	@Test
	void readsReaderWhoseNextDataHasNotArrivedYet() throws Exception {
		// Like a pipe or console, this reader never reports data as ready before it is read.
		BufferedReader notReady = new BufferedReader(new FilterReader(new StringReader("\"a\";b\nc;d\n")) {
			@Override
			public boolean ready() {
				return false;
			}
		});

		List<List<CsvElement>> csv = CsvReader.readCsv(notReady, ';', true);

		assertEquals(2, csv.size());
		// Surrounding quotes are removed from the value.
		assertEquals(List.of("a", "b"), values(csv.get(0)));
		assertEquals(List.of("c", "d"), values(csv.get(1)));
	}

	@Test
	void leavesOutTheLinesToIgnore() throws Exception {
		// With false, the single-field line "Title" is not returned; only the two-field row is.
		List<List<CsvElement>> csv = CsvReader.readCsv("Title\na;b\n", ';', false);

		assertEquals(1, csv.size());
		assertEquals(List.of("a", "b"), values(csv.get(0)));
	}
}
