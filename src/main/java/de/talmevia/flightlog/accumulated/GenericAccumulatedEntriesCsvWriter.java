/*
 * Writes a list of accumulated entries to a semicolon-separated CSV file in the given charset. The
 * file starts with one header row of 22 quoted labels, followed by one row per entry in list
 * order. Text fields are wrapped in double quotes with each embedded quote doubled, while dates,
 * minute totals and the count are written unquoted. Null values and empty lists leave their field
 * empty. Multi-valued columns join their items with ", " and add an "(Nx)" suffix when an item's
 * tally in the matching count map differs from the entry's count. The additional recordings column
 * is checked for consistency first and throws IllegalStateException on a mismatch, after earlier
 * rows have already been written.
 */
package de.talmevia.flightlog.accumulated;

import de.talmevia.flightlog.generic.GenericAircraft;
import de.talmevia.flightlog.generic.GenericPerson;
import de.talmevia.flightlog.generic.Statistic;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

//from accumulated object list to a CSV file
public class GenericAccumulatedEntriesCsvWriter
{
	//format: csv
	public static void writeGenericAccumulatedEntriesToCsvFile(List<GenericAccumulatedEntry> accumulatedEntries, String csvPath, String charsetName) throws IOException
	{		
		// Declared outside the try so the finally block can close it; it stays null if opening
		// fails, which the null check there handles.
		BufferedWriter bufferedWriter = null;
		
		try
		{
			// Paths.get and Charset.forName run before the file is opened, so an unknown charset
			// name throws without creating the file. With the default open options an existing
			// file is truncated and a missing one is created.
			bufferedWriter = Files.newBufferedWriter(Paths.get(csvPath), Charset.forName(charsetName));
			
			//create headers	
			String charsForQuotationsEscaping = "\"\"";
			// Every quoted field is built as opening quote, text with each quote doubled, closing
			// quote; for example the text 12" wing becomes "12"" wing".
			String quotationBefore = "\"";
			String quotationAfter = "\"";
			
			// The header labels contain no quotes, so these replace calls leave them unchanged;
			// each label but the last is followed by a semicolon.
			bufferedWriter.write(quotationBefore + "Aircraft".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			bufferedWriter.write(quotationBefore + "Aircraft type".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			bufferedWriter.write(quotationBefore + "Aircraft category".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			bufferedWriter.write(quotationBefore + "Aircraft engines".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			
			bufferedWriter.write(quotationBefore + "1. Person".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			bufferedWriter.write(quotationBefore + "1. Person function".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			bufferedWriter.write(quotationBefore + "2. Person".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			bufferedWriter.write(quotationBefore + "2. Person function".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			
			bufferedWriter.write(quotationBefore + "Start location".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			bufferedWriter.write(quotationBefore + "Landing location".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			bufferedWriter.write(quotationBefore + "Start date/time".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			bufferedWriter.write(quotationBefore + "Landing date/time".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			bufferedWriter.write(quotationBefore + "Airborne minutes total".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			bufferedWriter.write(quotationBefore + "Off block date/time".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			bufferedWriter.write(quotationBefore + "On block date/time".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			bufferedWriter.write(quotationBefore + "Block minutes total".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			bufferedWriter.write(quotationBefore + "Count".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			bufferedWriter.write(quotationBefore + "Start method".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			bufferedWriter.write(quotationBefore + "Flight rule".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			bufferedWriter.write(quotationBefore + "Flight type".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			bufferedWriter.write(quotationBefore + "Remark".replace("\"", charsForQuotationsEscaping) + quotationAfter); bufferedWriter.write(";");
			// The last label gets no trailing separator, giving 22 header fields.
			bufferedWriter.write(quotationBefore + "Additional recordings of total minutes/count/starts/landings".replace("\"", charsForQuotationsEscaping) + quotationAfter);
			
			// Rows end with the platform's line separator, so line endings depend on the system
			// running the code.
			bufferedWriter.write(System.getProperty("line.separator"));
						
			// One formatter serves all four date columns: weekday, dd.MM.yyyy, HH:mm and zone
			// name, with the weekday abbreviation taken from the default locale. Forcing UTC makes
			// the same Date print the same text whatever the host's time zone.
			SimpleDateFormat dateFormatterOutput = new SimpleDateFormat("EEE dd.MM.yyyy HH:mm z");
			dateFormatterOutput.setTimeZone(TimeZone.getTimeZone("UTC"));
		
			// An empty list produces a file with only the header row.
			for (GenericAccumulatedEntry accumulatedEntry : accumulatedEntries)
			{
				//aircrafts
				if (false == accumulatedEntry.aircrafts.isEmpty())
				{
					// An empty list writes nothing here, leaving an empty unquoted field;
					// otherwise all items share one pair of quotes.
					bufferedWriter.write(quotationBefore);
					
					// The flag makes the separator empty before the first item and ", " before
					// each later one.
					boolean listFirstEntryFinished = false;
					
					for (GenericAircraft aircraft : accumulatedEntry.aircrafts)
					{
						String listSeparator = (listFirstEntryFinished ? ", " : "");
						listFirstEntryFinished = true;
						// The suffix appears only when this aircraft's tally differs from the
						// entry's count. With count 5, an aircraft tallied 5 times prints as its
						// designation alone, and one tallied 2 times prints as its designation
						// followed by (2x). Both values are unboxed, so the map must hold every
						// listed aircraft and count must be non-null.
						bufferedWriter.write(listSeparator + aircraft.safeDesignation().replace("\"", charsForQuotationsEscaping) + ((accumulatedEntry.aircraftsCounts.get(aircraft).intValue() == accumulatedEntry.count) ? "" : " (" + Integer.toString(accumulatedEntry.aircraftsCounts.get(aircraft)) + "x)"));
					}
					
					bufferedWriter.write(quotationAfter);
				}		
				// The separator is written whether or not the field had content, so later columns
				// keep their positions.
				bufferedWriter.write(";");
				
				//aircraft types
				if (false == accumulatedEntry.aircraftsTypes.isEmpty())
				{
					bufferedWriter.write(quotationBefore);
					
					boolean listFirstEntryFinished = false;
					
					for (String aircraftType : accumulatedEntry.aircraftsTypes)
					{
						String listSeparator = (listFirstEntryFinished ? ", " : "");
						listFirstEntryFinished = true;
						// Same join and suffix rule as the aircraft column, looked up by type name
						// in aircraftsTypesCounts.
						bufferedWriter.write(listSeparator + aircraftType.replace("\"", charsForQuotationsEscaping) + ((accumulatedEntry.aircraftsTypesCounts.get(aircraftType).intValue() == accumulatedEntry.count) ? "" : " (" + Integer.toString(accumulatedEntry.aircraftsTypesCounts.get(aircraftType)) + "x)"));
					}
					
					bufferedWriter.write(quotationAfter);
				}		
				bufferedWriter.write(";");
				
				//aircraft category
				{bufferedWriter.write((null == accumulatedEntry.aircraftCategory) ? ("") : (quotationBefore + accumulatedEntry.aircraftCategory.replace("\"", charsForQuotationsEscaping) + quotationAfter));}
				bufferedWriter.write(";");
				
				//aircraft engines
				{bufferedWriter.write((null == accumulatedEntry.aircraftEngines) ? ("") : (quotationBefore + accumulatedEntry.aircraftEngines.replace("\"", charsForQuotationsEscaping) + quotationAfter));}
				bufferedWriter.write(";");
				
				//persons on 1st seat	
				if (false == accumulatedEntry.personsOn1stSeat.isEmpty())
				{
					bufferedWriter.write(quotationBefore);
					
					boolean listFirstEntryFinished = false;
					
					for (GenericPerson person : accumulatedEntry.personsOn1stSeat)
					{
						String listSeparator = (listFirstEntryFinished ? ", " : "");
						listFirstEntryFinished = true;
						// Tallies are looked up by the GenericPerson object itself, not by its
						// printed designation.
						bufferedWriter.write(listSeparator + person.safeDesignation().replace("\"", charsForQuotationsEscaping) + ((accumulatedEntry.personsOn1stSeatCounts.get(person).intValue() == accumulatedEntry.count) ? "" : " (" + Integer.toString(accumulatedEntry.personsOn1stSeatCounts.get(person)) + "x)"));
					}
					
					bufferedWriter.write(quotationAfter);
				}		
				bufferedWriter.write(";");
				
				//crew functions on 1st seat
				if (false == accumulatedEntry.crewFunctionsOn1stSeat.isEmpty())
				{
					bufferedWriter.write(quotationBefore);
					
					boolean listFirstEntryFinished = false;
					
					for (String crewFunction : accumulatedEntry.crewFunctionsOn1stSeat)
					{
						String listSeparator = (listFirstEntryFinished ? ", " : "");
						listFirstEntryFinished = true;
						bufferedWriter.write(listSeparator + crewFunction.replace("\"", charsForQuotationsEscaping) + ((accumulatedEntry.crewFunctionsOn1stSeatCounts.get(crewFunction).intValue() == accumulatedEntry.count) ? "" : " (" + Integer.toString(accumulatedEntry.crewFunctionsOn1stSeatCounts.get(crewFunction)) + "x)"));
					}
					
					bufferedWriter.write(quotationAfter);
				}		
				bufferedWriter.write(";");
					
				//persons on 2nd seat	
				if (false == accumulatedEntry.personsOn2ndSeat.isEmpty())
				{
					bufferedWriter.write(quotationBefore);
					
					boolean listFirstEntryFinished = false;
					
					for (GenericPerson person : accumulatedEntry.personsOn2ndSeat)
					{
						String listSeparator = (listFirstEntryFinished ? ", " : "");
						listFirstEntryFinished = true;
						// The second seat uses its own list and count map, independent of the
						// first seat's.
						bufferedWriter.write(listSeparator + person.safeDesignation().replace("\"", charsForQuotationsEscaping) + ((accumulatedEntry.personsOn2ndSeatCounts.get(person).intValue() == accumulatedEntry.count) ? "" : " (" + Integer.toString(accumulatedEntry.personsOn2ndSeatCounts.get(person)) + "x)"));
					}
					
					bufferedWriter.write(quotationAfter);
				}		
				bufferedWriter.write(";");
				
				//crew functions on 2nd seat
				if (false == accumulatedEntry.crewFunctionsOn2ndSeat.isEmpty())
				{
					bufferedWriter.write(quotationBefore);
					
					boolean listFirstEntryFinished = false;
					
					for (String crewFunction : accumulatedEntry.crewFunctionsOn2ndSeat)
					{
						String listSeparator = (listFirstEntryFinished ? ", " : "");
						listFirstEntryFinished = true;
						bufferedWriter.write(listSeparator + crewFunction.replace("\"", charsForQuotationsEscaping) + ((accumulatedEntry.crewFunctionsOn2ndSeatCounts.get(crewFunction).intValue() == accumulatedEntry.count) ? "" : " (" + Integer.toString(accumulatedEntry.crewFunctionsOn2ndSeatCounts.get(crewFunction)) + "x)"));
					}
					
					bufferedWriter.write(quotationAfter);
				}		
				bufferedWriter.write(";");
						
				//start location
				{bufferedWriter.write((null == accumulatedEntry.startLocation) ? ("") : (quotationBefore + accumulatedEntry.startLocation.safeDesignation().replace("\"", charsForQuotationsEscaping) + quotationAfter));}
				bufferedWriter.write(";");
				
				//landing location
				{bufferedWriter.write((null == accumulatedEntry.landingLocation) ? ("") : (quotationBefore + accumulatedEntry.landingLocation.safeDesignation().replace("\"", charsForQuotationsEscaping) + quotationAfter));}
				bufferedWriter.write(";");
				
				//start date time
				{bufferedWriter.write((null == accumulatedEntry.firstStartTime) ? ("") : dateFormatterOutput.format(accumulatedEntry.firstStartTime));}
				bufferedWriter.write(";");
				
				//landing date time
				{bufferedWriter.write((null == accumulatedEntry.lastLandingTime) ? ("") : dateFormatterOutput.format(accumulatedEntry.lastLandingTime));}
				bufferedWriter.write(";");
				
				//airborne minutes
				{bufferedWriter.write((null == accumulatedEntry.airborneTotalMinutes) ? ("") : accumulatedEntry.airborneTotalMinutes.toString());}
				// Minute totals and the count are written through toString, so 90 minutes appears
				// as 90 and not as hours.
				bufferedWriter.write(";");
				
				//off block date time
				{bufferedWriter.write((null == accumulatedEntry.firstOffBlockTime) ? ("") : dateFormatterOutput.format(accumulatedEntry.firstOffBlockTime));}
				bufferedWriter.write(";");
				
				//on block time
				{bufferedWriter.write((null == accumulatedEntry.lastOnBlockTime) ? ("") : dateFormatterOutput.format(accumulatedEntry.lastOnBlockTime));}
				bufferedWriter.write(";");
				
				//block minutes total
				{bufferedWriter.write((null == accumulatedEntry.blockTotalMinutes) ? ("") : accumulatedEntry.blockTotalMinutes.toString());}
				bufferedWriter.write(";");
				
				//flight count
				{bufferedWriter.write((null == accumulatedEntry.count) ? ("") : accumulatedEntry.count.toString());}
				bufferedWriter.write(";");
				
				//start methods
				if (false == accumulatedEntry.startMethods.isEmpty())
				{
					bufferedWriter.write(quotationBefore);
					
					boolean listFirstEntryFinished = false;
					
					for (String startMethod : accumulatedEntry.startMethods)
					{
						String listSeparator = (listFirstEntryFinished ? ", " : "");
						listFirstEntryFinished = true;
						// Start methods follow the same join and (Nx) suffix rule.
						bufferedWriter.write(listSeparator + startMethod.replace("\"", charsForQuotationsEscaping) + ((accumulatedEntry.startMethodsCounts.get(startMethod).intValue() == accumulatedEntry.count) ? "" : " (" + Integer.toString(accumulatedEntry.startMethodsCounts.get(startMethod)) + "x)"));
					}
					
					bufferedWriter.write(quotationAfter);
				}		
				bufferedWriter.write(";");
				
				//flight rule
				{bufferedWriter.write((null == accumulatedEntry.flightRule) ? ("") : (quotationBefore + accumulatedEntry.flightRule.replace("\"", charsForQuotationsEscaping) + quotationAfter));}
				bufferedWriter.write(";");
							
				//flight type
				{		
					// Unlike the other columns, this block writes its trailing separator inside
					// its own braces.
					if (false == accumulatedEntry.flightTypes.isEmpty())
					{
						bufferedWriter.write(quotationBefore);
						
						boolean listFirstEntryFinished = false;
						
						for (String flightType : accumulatedEntry.flightTypes)
						{
							String listSeparator = (listFirstEntryFinished ? ", " : "");
							listFirstEntryFinished = true;
							bufferedWriter.write(listSeparator + flightType.replace("\"", charsForQuotationsEscaping) + ((accumulatedEntry.flightTypesCounts.get(flightType).intValue() == accumulatedEntry.count) ? "" : " (" + Integer.toString(accumulatedEntry.flightTypesCounts.get(flightType)) + "x)"));
						}
						
						bufferedWriter.write(quotationAfter);
					}		
					bufferedWriter.write(";");
				}
				
				//remark
				if (false == accumulatedEntry.remarks.isEmpty())
				{
					// Remark is the last field every row gets, and no semicolon follows it here.
					bufferedWriter.write(quotationBefore);
					
					boolean listFirstEntryFinished = false;
					
					for (String remark : accumulatedEntry.remarks)
					{
						String listSeparator = (listFirstEntryFinished ? ", " : "");
						listFirstEntryFinished = true;
						// A remark tallied on every accumulated flight appears once without a
						// suffix.
						bufferedWriter.write(listSeparator + remark.replace("\"", charsForQuotationsEscaping) + ((accumulatedEntry.remarksCounts.get(remark).intValue() == accumulatedEntry.count) ? "" : " (" + Integer.toString(accumulatedEntry.remarksCounts.get(remark)) + "x)"));
					}
					
					bufferedWriter.write(quotationAfter);
				}	
				
				//additional recordings
				{
					// These checks run before anything of this column is written. By then the
					// row's earlier fields and all previous rows are already in the writer, so the
					// exception leaves a partial file once the finally block closes it.
					if ((null == accumulatedEntry.additionalActivities) || (null == accumulatedEntry.additionalRecordings))
					{
						throw new IllegalStateException("Illegal state of accumulated entry.");
					}
					
					// The list gives the output order and the map gives the values. Equal sizes
					// alone do not prove matching keys, so each key is also looked up below.
					if (accumulatedEntry.additionalActivities.size() != accumulatedEntry.additionalRecordings.size())
					{
						throw new IllegalStateException("Illegal state of accumulated entry.");
					}
					
					if (false == accumulatedEntry.additionalActivities.isEmpty())
					{
						// The separator before the last column is written only here. A row without
						// additional activities therefore ends after the Remark field and has one
						// field fewer than the header.
						bufferedWriter.write(";");
						
						bufferedWriter.write(quotationBefore);
						
						boolean listFirstEntryFinished = false;						
						
						for (String additionalActivityKey : accumulatedEntry.additionalActivities)
						{
							Statistic additionalActivityStatistic = accumulatedEntry.additionalRecordings.get(additionalActivityKey);
							
							if (null == additionalActivityStatistic)
							{
								throw new IllegalStateException("Illegal state of accumulated entry.");
							}
							
							String listSeparator = (listFirstEntryFinished ? ", " : "");
							listFirstEntryFinished = true;
							// Each activity prints as key (minutes min/count/starts S/landings L),
							// with a null part left empty but its slashes kept. For example, 30
							// minutes, count 2, no starts and 2 landings give key (30 min/2//2 L).
							// No (Nx) suffix is used in this column.
							bufferedWriter.write(listSeparator + additionalActivityKey.replace("\"", charsForQuotationsEscaping) + " (" + ((null == additionalActivityStatistic.totalMinutes) ? (""):(additionalActivityStatistic.totalMinutes.toString() + " min")) + "/" + ((null == additionalActivityStatistic.count) ? (""):(additionalActivityStatistic.count.toString())) + "/" + ((null == additionalActivityStatistic.starts) ? (""):(additionalActivityStatistic.starts.toString() + " S")) + "/" + ((null == additionalActivityStatistic.landings) ? (""):(additionalActivityStatistic.landings.toString() + " L")) + ")");
						}
						
						bufferedWriter.write(quotationAfter);
					}	
				}
				
				// The line separator follows every row, including rows that stop after the Remark
				// field.
				bufferedWriter.write(System.getProperty("line.separator"));
			}						
		}
		finally
		{
			// Closing in finally flushes the buffer and releases the file even when a write or a
			// consistency check throws. An exception from close itself replaces any earlier one.
			if (null != bufferedWriter)
			{
				bufferedWriter.close();
			}
		}
	}
}
