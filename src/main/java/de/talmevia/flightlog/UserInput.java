/*
 * Gathers, through a chain of modal Swing dialogs, the settings needed to convert and process
 * flight logs, and packs the answers into argument objects for the format converters and for
 * FlightLogProcessor. Most methods scan the given flights for distinct values (aircraft types,
 * registrations, price categories, crew functions and so on) and ask one question per value, keyed
 * in a TreeMap by that value. Empty values are collected by a flag and asked about once at the
 * end, stored under a null key or in a separate null-mapping field. Many prompts offer the
 * previous answer as initial text, so runs of equal answers only need confirming.
 * getBlockTimesArguments takes a category-to-flag map of the kind
 * fillMapIsAircraftCategoryObtainingBlockTimes fills, and passes it on as given.
 */
package de.talmevia.flightlog;

import de.talmevia.flightlog.aid2024.Aid2024Flight;
import de.talmevia.flightlog.aid2024.Aid2024FlightConverter;
import de.talmevia.flightlog.aid20250310.Aid20250310Flight;
import de.talmevia.flightlog.aid20250310.Aid20250310FlightConverter;
import de.talmevia.flightlog.aid20250310.Aid20250310Person;
import de.talmevia.flightlog.dassu.DassuFlight;
import de.talmevia.flightlog.dassu.DassuFlightConverter;
import de.talmevia.flightlog.generic.GenericAerodrome;
import de.talmevia.flightlog.generic.GenericEngineConfiguration;
import de.talmevia.flightlog.generic.GenericFlight;
import de.talmevia.flightlog.generic.GenericFlightConverter;
import de.talmevia.flightlog.generic.GenericFlightRule;
import de.talmevia.flightlog.generic.GenericPerson;
import de.talmevia.flightlog.vereinsflieger.VfFlight;
import de.talmevia.flightlog.vereinsflieger.VfFlightConverter;
import de.talmevia.util.EqualsUtil;
import de.talmevia.util.NaturalNullComparator;
import de.talmevia.util.ObjectWrapper;
import de.talmevia.util.StringUtil;
import de.talmevia.util.comparable.ComparableArray;
import de.talmevia.util.csv.CsvReader;
import de.talmevia.util.csv.CsvReader.CsvFormatException;
import de.talmevia.util.csv.CsvReader.FileFormatException;
import de.talmevia.util.csv.CsvWriter;
import de.talmevia.util.dialog.Dialogs;
import de.talmevia.util.dialog.Dialogs.CancelationException;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Only static methods and constants, with no instance state: each method runs its own dialog
 * sequence and hands every answer back in its result, or in the map passed in.
 */
class UserInput {
	/**
	 * Initial text of the customer-number prefix prompt in getDassuConversionArguments; the user
	 * may edit it or cancel to leave it empty.
	 */
	private static final String DEFAULT_DASSU_CUSTOMER_NUMBER_REMARK_PREFIX = "Dassu-Kd.-Nr. ";

	/**
	 * Prefill for the first getBlockTimesArguments prompt; the accepted range there is 0 to
	 * Integer.MAX_VALUE.
	 */
	private static final int DEFAULT_BLOCK_MINUTES_BEFORE_START = 4;
	/**
	 * Prefill for the after-landing prompt, same accepted range as before-start.
	 */
	private static final int DEFAULT_BLOCK_MINUTES_AFTER_LANDING = 2;
	/**
	 * Evaluates to 4 + 2 + 1 = 7. getBlockTimesArguments subtracts both block defaults and 1 again
	 * (7 - 4 - 2 - 1 = 0), raises that to at least 1, and adds it to the user's own two block
	 * values, so with these constants the offered default is the entered sum plus 1.
	 */
	private static final int DEFAULT_BLOCK_MINUTES_WITHOUT_INTERRUPTION = DEFAULT_BLOCK_MINUTES_BEFORE_START
			+ DEFAULT_BLOCK_MINUTES_AFTER_LANDING + 1;
	/**
	 * This constant and the next two prefill the three change-time prompts at the end of
	 * getBlockTimesArguments, each accepting 0 to Integer.MAX_VALUE.
	 */
	private static final int DEFAULT_MINUTES_TO_CHANGE_AIRCRAFT = 2;
	private static final int DEFAULT_MINUTES_TO_CHANGE_CREW = 2;
	private static final int DEFAULT_MINUTES_TO_CHANGE_LOCATION = 15;

	/**
	 * Starting prefill for the per-category gap prompt in getAccumulationArguments; from the
	 * second category on, the previous answer replaces it.
	 */
	private static final int DEFAULT_MAX_GAP_FOR_ACCUMULATING = 30;

	/**
	 * Asks in turn for aircraft categories, an optional split of person names, start methods and
	 * flight types, and whether to add the price category to remarks. flightLogOwner is stored in
	 * the result and, in the name step, its lastName and firstName are read, so it must not be
	 * null if that step is chosen.
	 */
	static Aid20250310FlightConverter.ConversionArguments getAid20250310ConversionArguments(List<Aid20250310Flight> aidFlights, GenericPerson flightLogOwner)
			throws CancelationException, IOException {
		// Fields not set by a chosen branch keep whatever the ConversionArguments constructor gave
		// them.
		Aid20250310FlightConverter.ConversionArguments result = new Aid20250310FlightConverter.ConversionArguments();

		// A "no" answer fills only aircraftCategory; a "yes" fills only
		// aircraftTypeToCategoryMapping, so at most one of the two is set by this step.
		if (!Dialogs.showBooleanDialog(null,
				"Derive aircraft category from aircraft type?\n(Otherwise, one aircraft category will be set for all aircrafts.)",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null, false,
				false)) {
			// one aircraft category will be set for all aircrafts
			result.aircraftCategory = Dialogs.showStringDialog(null,
					"All aircraft categories shall be set to:\n(Cancel for leaving empty.)", null, true, false);
		} else {
			// determine possible aircraft types and prompt to map them to categories
			Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping = new TreeMap<>(
					new NaturalNullComparator(true, true));
			// The map above uses NaturalNullComparator because a null key is added for the empty
			// type; a TreeMap with natural ordering rejects null keys with a NullPointerException.
			boolean existsNullAircraftType = false;
			// Keeps the last answer and offers it as prefill for the next new type. Example:
			// answering "X" for the first type makes the second type's prompt start with "X".
			String newAircraftCategory = null;
			// Types are asked in order of first appearance in aidFlights, not sorted.
			for (Aid20250310Flight aidFlight : aidFlights) {
				// Flights without any aircraft are skipped here, so they add no key, not even the
				// null one; the start-method step below treats them differently.
				if (aidFlight.aircraft != null) {
					if (aidFlight.aircraft.type != null) {
						// containsKey limits prompting to one per distinct type; a cancelled
						// prompt still stores the key with a wrapped null, so that type is not
						// asked again.
						if (!aircraftTypeToCategoryMapping.containsKey(aidFlight.aircraft.type)) {
							newAircraftCategory = Dialogs.showStringDialog(null,
									"Aircraft category for aircraft type " + aidFlight.aircraft.type
											+ " shall be set to:\n(Cancel for leaving empty.)",
									newAircraftCategory, true, false);
							aircraftTypeToCategoryMapping.put(aidFlight.aircraft.type,
									new ObjectWrapper<>(newAircraftCategory));
						}
					} else {
						// Only records that an empty type occurred; its single prompt runs after
						// the loop so it comes last.
						if (!existsNullAircraftType) {
							existsNullAircraftType = true;
						}
					}
				}
			}
			if (existsNullAircraftType) {
				// This prompt has no prefill, unlike the named types, which receive the previous
				// answer.
				String nullAircraftTypeToCategoryMapping = Dialogs.showStringDialog(null,
						"Aircraft category for empty aircraft type shall be set to:\n(Cancel for leaving empty.)", null,
						true, false);
				// The null key holds the answer for every aircraft whose type is null.
				aircraftTypeToCategoryMapping.put(null, new ObjectWrapper<>(nullAircraftTypeToCategoryMapping));
			}
			result.aircraftTypeToCategoryMapping = aircraftTypeToCategoryMapping;
		}

		// "Yes" builds a name-to-[last, first] map; "no" leaves
		// personNameToLastNameFirstNameMapping unset.
		if (Dialogs.showBooleanDialog(null,
				"Set last and first names of persons?\n(Otherwise, unchanged person names will be split automatically.)",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null, false,
				false)) {
			// A plain TreeMap suffices: null names are filtered out below, so no null key is
			// added.
			Map<String, String[]> personNameToLastNameFirstNameMapping = new TreeMap<>();
			for (Aid20250310Flight aidFlight : aidFlights) {
				// Both crew seats are scanned together, so a name seen on either seat is asked
				// once.
				for (Aid20250310Person person : new Aid20250310Person[] { aidFlight.crew1, aidFlight.crew2 }) {
					// A null person, a null name, or a name already answered skips the prompt.
					if (person != null && person.name != null && !personNameToLastNameFirstNameMapping.containsKey(person.name)) {
						String initialValue;
						// The match ignores case and checks either owner name part;
						// String.equalsIgnoreCase returns false for a null argument, so a null
						// owner part never matches.
						if (person.name.equalsIgnoreCase(flightLogOwner.lastName)
								|| person.name.equalsIgnoreCase(flightLogOwner.firstName)) {
							// Prefill "last;first" in the same semicolon form the answer is parsed
							// from; each non-null part goes through
							// CsvWriter.quoteIfIsEmptyOrContainsQuotes, and a null part leaves
							// nothing beside the separator.
							initialValue = (flightLogOwner.lastName == null ? ""
									: CsvWriter.quoteIfIsEmptyOrContainsQuotes(flightLogOwner.lastName)) + ";"
									+ (flightLogOwner.firstName == null ? ""
									: CsvWriter.quoteIfIsEmptyOrContainsQuotes(flightLogOwner.firstName));
						} else {
							// Otherwise the lower-cased name, passed through
							// StringUtil.startWithUpperCase, is offered as last name with nothing
							// after the trailing semicolon as first name.
							initialValue = (person.name == null ? ""
									: CsvWriter.quoteIfIsEmptyOrContainsQuotes(StringUtil.startWithUpperCase(person.name.toLowerCase()))) + ";";
						}
						// Null until a parse succeeds; the loop below leaves only with a
						// two-element array.
						String[] newPersonLastNameFirstName = null;
						// Stays null for the first prompt, so the hint appears only on repeated
						// prompts.
						String hint = null;
						do {
							// This overload takes the hint before the initial value; initialValue
							// is reused unchanged on every retry.
							String newPersonLastNameFirstNameString = Dialogs.showStringDialog(null,
									"Person last name and first name for person name " + person.name + " shall be set to:",
									hint, initialValue, false, false);
							// On a parse error the array keeps its previous value; that is enough,
							// since any array kept from an earlier round already failed the length
							// test and forces another prompt.
							try {
								newPersonLastNameFirstName = CsvReader.readCsvLineToStrings(newPersonLastNameFirstNameString,
										';', null).toArray(new String[0]);
							} catch (CsvFormatException | FileFormatException e) {
							}
							// Set after the first attempt. Example: entering "a;b;c" parses to
							// three fields, the loop repeats, and the second prompt shows the
							// hint.
							if (hint == null) {
								hint = "Please enter two quoted or unquoted strings, separated by a semicolon.";
							}
						} while (newPersonLastNameFirstName == null || newPersonLastNameFirstName.length != 2);
						// Index 0 is the last name and index 1 the first name, the same order as
						// the prefill.
						personNameToLastNameFirstNameMapping.put(person.name, newPersonLastNameFirstName);
					}
				}
			}
			result.personNameToLastNameFirstNameMapping = personNameToLastNameFirstNameMapping;
		}

		// Read twice: here to choose between the combined mapping and separate settings, and again
		// before the flight-type step, which is skipped when this is true.
		boolean shallStartMethodFlightTypeCombinationBeChanged = Dialogs.showBooleanDialog(null,
				"Derive start method and flight type from combination of aircraft type and price category?\n(Otherwise, start method and flight type can be set separately.)",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
				false, false);

		if (shallStartMethodFlightTypeCombinationBeChanged) {
			// only possible combinations of aircraft type and price category are relevant
			TreeSet<ComparableArray<String>> aircraftTypeAndPriceCategorySet = new TreeSet<>();
			// The TreeSet drops duplicate pairs and orders them. A flight with no aircraft and one
			// whose aircraft has a null type both give a null first element, which the prompt text
			// points out.
			for (Aid20250310Flight aidFlight : aidFlights) {
				aircraftTypeAndPriceCategorySet.add(new ComparableArray<>(new String[] { aidFlight.aircraft != null && aidFlight.aircraft.type != null ? aidFlight.aircraft.type : null,
						aidFlight.priceCategory }));
			}
			// Plain TreeMap keyed by ComparableArray, relying on its own ordering for lookups.
			Map<ComparableArray<String>, String[]> aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping = new TreeMap<>();
			// Carries the last accepted pair into the next prompt's prefill; starting with two
			// nulls makes the first prefill ";".
			String[] newStartMethodAndFlightType = new String[2];
			// pollFirst hands out combinations in ascending order and empties the set, so each one
			// is asked once.
			while (!aircraftTypeAndPriceCategorySet.isEmpty()) {
				ComparableArray<String> aircraftTypeAndPriceCategory = aircraftTypeAndPriceCategorySet.pollFirst();
				// Keys come from a set, so a repeat here would mean set and map disagree on
				// equality; the AssertionError stops instead of overwriting an earlier answer.
				if (aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping.containsKey(aircraftTypeAndPriceCategory)) {
					throw new AssertionError();
				}
				// Display text "type;priceCategory", each null part shown as nothing and each
				// other part passed through CsvWriter.quoteIfIsEmptyOrContainsQuotes.
				String aircraftTypeAndPriceCategoryString = (aircraftTypeAndPriceCategory.getArray()[0] == null ? ""
						: CsvWriter.quoteIfIsEmptyOrContainsQuotes(aircraftTypeAndPriceCategory.getArray()[0]))
						+ ";" + (
						aircraftTypeAndPriceCategory.getArray()[1] == null ? ""
								: CsvWriter.quoteIfIsEmptyOrContainsQuotes(aircraftTypeAndPriceCategory.getArray()[1]));
				// Built from the previous combination's answer, so consecutive combinations
				// sharing a result need only confirming.
				String previousStartMethodAndFlightTypeString = (newStartMethodAndFlightType[0] == null ? ""
						: CsvWriter.quoteIfIsEmptyOrContainsQuotes(newStartMethodAndFlightType[0])) + ";" + (newStartMethodAndFlightType[1] == null ? ""
						: CsvWriter.quoteIfIsEmptyOrContainsQuotes(newStartMethodAndFlightType[1]));
				String hint = null;
				do {
					String newStartMethodAndFlightTypeString = Dialogs.showStringDialog(null,
							"Start method and flight type for combination of aircraft type and price category\n" + aircraftTypeAndPriceCategoryString + "\nshall be set to:\n(There is no distinction between empty aircraft and empty aircraft type.)",
							hint, previousStartMethodAndFlightTypeString, false, false);
					try {
						// Here a parse error resets the array to null, which always forces another
						// prompt.
						newStartMethodAndFlightType = CsvReader.readCsvLineToStrings(
								newStartMethodAndFlightTypeString, ';', null).toArray(new String[0]);
					} catch (CsvFormatException | FileFormatException e) {
						// invalid input, prompt again
						newStartMethodAndFlightType = null;
					}
					if (hint == null) {
						hint = "Please enter two quoted or unquoted strings, separated by a semicolon.";
					}
				} while (newStartMethodAndFlightType == null || newStartMethodAndFlightType.length != 2);
				// The stored array is also still held in newStartMethodAndFlightType, which makes
				// it the next prefill.
				aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping.put(aircraftTypeAndPriceCategory,
						newStartMethodAndFlightType);
			}
			result.aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping = aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping;
		} else {
			// derive start methods from aircraft types or price categories, or set one start method for all flights
			if (Dialogs.showBooleanDialog(null,
					"Derive start method from aircraft type?\n(Otherwise, start method can be derived from price category\nor one start method will be set for all flights.)",
					UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
					false, false)) {
				// determine possible aircraft types and prompt to map them to start methods
				Map<String, ObjectWrapper<String>> aircraftTypeToStartMethodMapping = new TreeMap<>(
						new NaturalNullComparator(true, true));
				// The null key in this map covers both flights without aircraft and aircraft with
				// a null type.
				boolean existsNullAircraftOrType = false;
				// Previous start method, offered as prefill for the next type.
				String newStartMethod = null;
				for (Aid20250310Flight aidFlight : aidFlights) {
					// Both missing aircraft and missing type fall to the else branch, so neither
					// kind of flight adds a named key.
					if (aidFlight.aircraft != null && aidFlight.aircraft.type != null) {
						if (!aircraftTypeToStartMethodMapping.containsKey(aidFlight.aircraft.type)) {
							newStartMethod = Dialogs.showStringDialog(null,
									"Start method of flight with aircraft type " + aidFlight.aircraft.type
											+ " shall be set to:\n(Cancel for leaving empty.)", newStartMethod, true,
									false);
							aircraftTypeToStartMethodMapping.put(aidFlight.aircraft.type,
									new ObjectWrapper<>(newStartMethod));
						}
					} else {
						if (!existsNullAircraftOrType) {
							existsNullAircraftOrType = true;
						}
					}
				}
				// One extra prompt for all flights lacking aircraft or type, asked after the named
				// types.
				if (existsNullAircraftOrType) {
					String nullAircraftOrTypeToStartMethodMapping = Dialogs.showStringDialog(null,
							"Start method of flight with empty aircraft or empty aircraft type shall be set to:\n(Cancel for leaving empty.)",
							null, true, false);
					aircraftTypeToStartMethodMapping.put(null, new ObjectWrapper<>(nullAircraftOrTypeToStartMethodMapping));
				}
				// Only this mapping is set on this path; the price-category mapping and the single
				// startMethod stay unset.
				result.aircraftTypeToStartMethodMapping = aircraftTypeToStartMethodMapping;
			} else {
				// Chosen only when type-based start methods were declined; "no" here falls back to
				// one start method for all flights.
				if (Dialogs.showBooleanDialog(null,
						"Derive start method from price category?\n(Otherwise, one start method will be set for all flights.)",
						UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null,
						null, false, false)) {
					// determine possible price categories and prompt to map them to start methods
					Map<String, ObjectWrapper<String>> priceCategoryToStartMethodMapping = new TreeMap<>(
							new NaturalNullComparator(true, true));
					// Price categories are plain strings on the flight, so an empty one is simply
					// a null priceCategory.
					boolean existsNullPriceCategory = false;
					// Previous answer prefilled, as for the type-based mapping.
					String newStartMethod = null;
					for (Aid20250310Flight aidFlight : aidFlights) {
						if (aidFlight.priceCategory != null) {
							if (!priceCategoryToStartMethodMapping.containsKey(aidFlight.priceCategory)) {
								newStartMethod = Dialogs.showStringDialog(null,
										"Start method for price category " + aidFlight.priceCategory
												+ " shall be set to:\n(Cancel for leaving empty.)", newStartMethod, true,
										false);
								priceCategoryToStartMethodMapping.put(aidFlight.priceCategory,
										new ObjectWrapper<>(newStartMethod));
							}
						} else {
							if (!existsNullPriceCategory) {
								existsNullPriceCategory = true;
							}
						}
					}
					// Flights with a null priceCategory share the null key's answer.
					if (existsNullPriceCategory) {
						String nullPriceCategoryToStartMethodMapping = Dialogs.showStringDialog(null,
								"Start method for empty price category shall be set to:\n(Cancel for leaving empty.)",
								null, true, false);
						priceCategoryToStartMethodMapping.put(null, new ObjectWrapper<>(nullPriceCategoryToStartMethodMapping));
					}
					// Only this start-method mapping is set on this path.
					result.priceCategoryToStartMethodMapping = priceCategoryToStartMethodMapping;
				} else {
					// one start method will be set for all flights
					result.startMethod = Dialogs.showStringDialog(null,
							"All start methods shall be set to:\n(Cancel for leaving empty.)", null, true, false);
				}
			}
		}

		// The combined mapping already yields flight types, so this step runs only when it was
		// declined.
		if (!shallStartMethodFlightTypeCombinationBeChanged) {
			// determine possible price categories and prompt to map them to flight types
			if (Dialogs.showBooleanDialog(null,
					"Derive flight type from price category?\n(Otherwise, one flight type will be set for all flights.)",
					UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
					false, false)) {
				// Same collection pattern as the start-method step, but the answers become flight
				// types.
				Map<String, ObjectWrapper<String>> priceCategoryToFlightTypeMapping = new TreeMap<>(
						new NaturalNullComparator(true, true));
				boolean existsNullPriceCategory = false;
				// Previous flight type offered as prefill for the next category.
				String newFlightType = null;
				for (Aid20250310Flight aidFlight : aidFlights) {
					if (aidFlight.priceCategory != null) {
						if (!priceCategoryToFlightTypeMapping.containsKey(aidFlight.priceCategory)) {
							newFlightType = Dialogs.showStringDialog(null, "Flight type for price category "
									+ aidFlight.priceCategory + " shall be set to:\n(Cancel for leaving empty.)",
									newFlightType, true, false);
							priceCategoryToFlightTypeMapping.put(aidFlight.priceCategory,
									new ObjectWrapper<>(newFlightType));
						}
					} else {
						if (!existsNullPriceCategory) {
							existsNullPriceCategory = true;
						}
					}
				}
				// Empty price categories get one prompt after the named ones.
				if (existsNullPriceCategory) {
					String nullPriceCategoryToFlightTypeMapping = Dialogs.showStringDialog(null,
							"Flight type for empty price category shall be set to:\n(Cancel for leaving empty.)", null,
							true, false);
					priceCategoryToFlightTypeMapping.put(null, new ObjectWrapper<>(nullPriceCategoryToFlightTypeMapping));
				}
				// With "no" below instead, a single flightType is set and this mapping stays
				// unset.
				result.priceCategoryToFlightTypeMapping = priceCategoryToFlightTypeMapping;
			} else {
				// one flight type will be set for all flights
				result.flightType = Dialogs.showStringDialog(null,
						"All flight types shall be set to:\n(Cancel for leaving empty.)", null, true, false);
			}
		}

		// Asked on every path, after all start-method and flight-type choices.
		result.shallPriceCategoryBeIncluded = Dialogs.showBooleanDialog(null,
				"Include price category into the remark of each flight?",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
				false, false);

		// Stored as given; the only reads in this method happen in the name step.
		result.flightLogOwner = flightLogOwner;

		return result;
	}

	/**
	 * Asks the same questions and sets the same result fields as
	 * getAid20250310ConversionArguments, except that there is no person-name step; flightLogOwner
	 * is only stored.
	 */
	static Aid2024FlightConverter.ConversionArguments getAid2024ConversionArguments(List<Aid2024Flight> aidFlights, GenericPerson flightLogOwner)
			throws CancelationException, IOException {
		Aid2024FlightConverter.ConversionArguments result = new Aid2024FlightConverter.ConversionArguments();

		// "No" sets one category for all aircraft; "yes" builds a type-keyed map whose null key
		// covers aircraft with a null type.
		if (!Dialogs.showBooleanDialog(null,
				"Derive aircraft category from aircraft type?\n(Otherwise, one aircraft category will be set for all aircrafts.)",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null, false,
				false)) {
			// one aircraft category will be set for all aircrafts
			result.aircraftCategory = Dialogs.showStringDialog(null,
					"All aircraft categories shall be set to:\n(Cancel for leaving empty.)", null, true, false);
		} else {
			// determine possible aircraft types and prompt to map them to categories
			Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping = new TreeMap<>(
					new NaturalNullComparator(true, true));
			// As in the other converter, flights without aircraft add nothing to this map.
			boolean existsNullAircraftType = false;
			// The last answer prefills the next new type's prompt.
			String newAircraftCategory = null;
			for (Aid2024Flight aidFlight : aidFlights) {
				if (aidFlight.aircraft != null) {
					if (aidFlight.aircraft.type != null) {
						if (!aircraftTypeToCategoryMapping.containsKey(aidFlight.aircraft.type)) {
							newAircraftCategory = Dialogs.showStringDialog(null,
									"Aircraft category for aircraft type " + aidFlight.aircraft.type
											+ " shall be set to:\n(Cancel for leaving empty.)",
									newAircraftCategory, true, false);
							aircraftTypeToCategoryMapping.put(aidFlight.aircraft.type,
									new ObjectWrapper<>(newAircraftCategory));
						}
					} else {
						if (!existsNullAircraftType) {
							existsNullAircraftType = true;
						}
					}
				}
			}
			if (existsNullAircraftType) {
				String nullAircraftTypeToCategoryMapping = Dialogs.showStringDialog(null,
						"Aircraft category for empty aircraft type shall be set to:\n(Cancel for leaving empty.)", null,
						true, false);
				aircraftTypeToCategoryMapping.put(null, new ObjectWrapper<>(nullAircraftTypeToCategoryMapping));
			}
			result.aircraftTypeToCategoryMapping = aircraftTypeToCategoryMapping;
		}

		// True selects the combined type-and-price-category mapping and skips the separate
		// flight-type step below.
		boolean shallStartMethodFlightTypeCombinationBeChanged = Dialogs.showBooleanDialog(null,
				"Derive start method and flight type from combination of aircraft type and price category?\n(Otherwise, start method and flight type can be set separately.)",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
				false, false);

		if (shallStartMethodFlightTypeCombinationBeChanged) {
			// only possible combinations of aircraft type and price category are relevant
			TreeSet<ComparableArray<String>> aircraftTypeAndPriceCategorySet = new TreeSet<>();
			for (Aid2024Flight aidFlight : aidFlights) {
				// Pairs of aircraft type (null if aircraft or type is missing) and price category,
				// deduplicated and sorted by the TreeSet.
				aircraftTypeAndPriceCategorySet.add(new ComparableArray<>(new String[] { aidFlight.aircraft != null && aidFlight.aircraft.type != null ? aidFlight.aircraft.type : null,
						aidFlight.priceCategory }));
			}
			Map<ComparableArray<String>, String[]> aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping = new TreeMap<>();
			// Two nulls give ";" as the first prefill; afterwards the last accepted pair is
			// offered.
			String[] newStartMethodAndFlightType = new String[2];
			while (!aircraftTypeAndPriceCategorySet.isEmpty()) {
				// Ascending order via pollFirst; the set is drained, ending the loop.
				ComparableArray<String> aircraftTypeAndPriceCategory = aircraftTypeAndPriceCategorySet.pollFirst();
				// Cannot trigger while set and map order keys the same way; it guards against
				// overwriting an answer.
				if (aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping.containsKey(aircraftTypeAndPriceCategory)) {
					throw new AssertionError();
				}
				String aircraftTypeAndPriceCategoryString = (aircraftTypeAndPriceCategory.getArray()[0] == null ? ""
						: CsvWriter.quoteIfIsEmptyOrContainsQuotes(aircraftTypeAndPriceCategory.getArray()[0]))
						+ ";" + (
						aircraftTypeAndPriceCategory.getArray()[1] == null ? ""
								: CsvWriter.quoteIfIsEmptyOrContainsQuotes(aircraftTypeAndPriceCategory.getArray()[1]));
				// Prefill from the previous combination's answer, joined with a semicolon and
				// quoted through CsvWriter.quoteIfIsEmptyOrContainsQuotes.
				String previousStartMethodAndFlightTypeString = (newStartMethodAndFlightType[0] == null ? ""
						: CsvWriter.quoteIfIsEmptyOrContainsQuotes(newStartMethodAndFlightType[0])) + ";" + (newStartMethodAndFlightType[1] == null ? ""
						: CsvWriter.quoteIfIsEmptyOrContainsQuotes(newStartMethodAndFlightType[1]));
				String hint = null;
				do {
					String newStartMethodAndFlightTypeString = Dialogs.showStringDialog(null,
							"Start method and flight type for combination of aircraft type and price category\n" + aircraftTypeAndPriceCategoryString + "\nshall be set to:\n(There is no distinction between empty aircraft and empty aircraft type.)",
							hint, previousStartMethodAndFlightTypeString, false, false);
					// A CSV error sets the array to null, so the do-while repeats and then shows
					// the hint.
					try {
						newStartMethodAndFlightType = CsvReader.readCsvLineToStrings(
								newStartMethodAndFlightTypeString, ';', null).toArray(new String[0]);
					} catch (CsvFormatException | FileFormatException e) {
						// invalid input, prompt again
						newStartMethodAndFlightType = null;
					}
					if (hint == null) {
						hint = "Please enter two quoted or unquoted strings, separated by a semicolon.";
					}
				} while (newStartMethodAndFlightType == null || newStartMethodAndFlightType.length != 2);
				// Each stored value is a two-element array, start method first.
				aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping.put(aircraftTypeAndPriceCategory,
						newStartMethodAndFlightType);
			}
			result.aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping = aircraftTypeAndPriceCategoryToStartMethodAndFlightTypeMapping;
		} else {
			// derive start methods from aircraft types or price categories, or set one start method for all flights
			if (Dialogs.showBooleanDialog(null,
					"Derive start method from aircraft type?\n(Otherwise, start method can be derived from price category\nor one start method will be set for all flights.)",
					UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
					false, false)) {
				// determine possible aircraft types and prompt to map them to start methods
				Map<String, ObjectWrapper<String>> aircraftTypeToStartMethodMapping = new TreeMap<>(
						new NaturalNullComparator(true, true));
				boolean existsNullAircraftOrType = false;
				String newStartMethod = null;
				for (Aid2024Flight aidFlight : aidFlights) {
					// The null key also covers flights without aircraft here, since the condition
					// checks both at once.
					if (aidFlight.aircraft != null && aidFlight.aircraft.type != null) {
						if (!aircraftTypeToStartMethodMapping.containsKey(aidFlight.aircraft.type)) {
							newStartMethod = Dialogs.showStringDialog(null,
									"Start method of flight with aircraft type " + aidFlight.aircraft.type
											+ " shall be set to:\n(Cancel for leaving empty.)", newStartMethod, true,
									false);
							aircraftTypeToStartMethodMapping.put(aidFlight.aircraft.type,
									new ObjectWrapper<>(newStartMethod));
						}
					} else {
						if (!existsNullAircraftOrType) {
							existsNullAircraftOrType = true;
						}
					}
				}
				// Single prompt for all flights lacking aircraft or type.
				if (existsNullAircraftOrType) {
					String nullAircraftOrTypeToStartMethodMapping = Dialogs.showStringDialog(null,
							"Start method of flight with empty aircraft or empty aircraft type shall be set to:\n(Cancel for leaving empty.)",
							null, true, false);
					aircraftTypeToStartMethodMapping.put(null, new ObjectWrapper<>(nullAircraftOrTypeToStartMethodMapping));
				}
				result.aircraftTypeToStartMethodMapping = aircraftTypeToStartMethodMapping;
			} else {
				// Last fallback chain: price-category mapping, else one start method for every
				// flight.
				if (Dialogs.showBooleanDialog(null,
						"Derive start method from price category?\n(Otherwise, one start method will be set for all flights.)",
						UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null,
						null, false, false)) {
					// determine possible price categories and prompt to map them to start methods
					Map<String, ObjectWrapper<String>> priceCategoryToStartMethodMapping = new TreeMap<>(
							new NaturalNullComparator(true, true));
					boolean existsNullPriceCategory = false;
					String newStartMethod = null;
					for (Aid2024Flight aidFlight : aidFlights) {
						if (aidFlight.priceCategory != null) {
							if (!priceCategoryToStartMethodMapping.containsKey(aidFlight.priceCategory)) {
								newStartMethod = Dialogs.showStringDialog(null,
										"Start method for price category " + aidFlight.priceCategory
												+ " shall be set to:\n(Cancel for leaving empty.)", newStartMethod, true,
										false);
								priceCategoryToStartMethodMapping.put(aidFlight.priceCategory,
										new ObjectWrapper<>(newStartMethod));
							}
						} else {
							if (!existsNullPriceCategory) {
								existsNullPriceCategory = true;
							}
						}
					}
					// Flights with null priceCategory share the null key's answer.
					if (existsNullPriceCategory) {
						String nullPriceCategoryToStartMethodMapping = Dialogs.showStringDialog(null,
								"Start method for empty price category shall be set to:\n(Cancel for leaving empty.)",
								null, true, false);
						priceCategoryToStartMethodMapping.put(null, new ObjectWrapper<>(nullPriceCategoryToStartMethodMapping));
					}
					result.priceCategoryToStartMethodMapping = priceCategoryToStartMethodMapping;
				} else {
					// one start method will be set for all flights
					result.startMethod = Dialogs.showStringDialog(null,
							"All start methods shall be set to:\n(Cancel for leaving empty.)", null, true, false);
				}
			}
		}

		// Skipped when the combined mapping was chosen, because that mapping already supplies
		// flight types.
		if (!shallStartMethodFlightTypeCombinationBeChanged) {
			// determine possible price categories and prompt to map them to flight types
			if (Dialogs.showBooleanDialog(null,
					"Derive flight type from price category?\n(Otherwise, one flight type will be set for all flights.)",
					UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
					false, false)) {
				Map<String, ObjectWrapper<String>> priceCategoryToFlightTypeMapping = new TreeMap<>(
						new NaturalNullComparator(true, true));
				boolean existsNullPriceCategory = false;
				String newFlightType = null;
				// Categories are asked in order of first appearance, each once.
				for (Aid2024Flight aidFlight : aidFlights) {
					if (aidFlight.priceCategory != null) {
						if (!priceCategoryToFlightTypeMapping.containsKey(aidFlight.priceCategory)) {
							newFlightType = Dialogs.showStringDialog(null, "Flight type for price category "
									+ aidFlight.priceCategory + " shall be set to:\n(Cancel for leaving empty.)",
									newFlightType, true, false);
							priceCategoryToFlightTypeMapping.put(aidFlight.priceCategory,
									new ObjectWrapper<>(newFlightType));
						}
					} else {
						if (!existsNullPriceCategory) {
							existsNullPriceCategory = true;
						}
					}
				}
				// The empty-category answer is stored under the null key after the named ones.
				if (existsNullPriceCategory) {
					String nullPriceCategoryToFlightTypeMapping = Dialogs.showStringDialog(null,
							"Flight type for empty price category shall be set to:\n(Cancel for leaving empty.)", null,
							true, false);
					priceCategoryToFlightTypeMapping.put(null, new ObjectWrapper<>(nullPriceCategoryToFlightTypeMapping));
				}
				result.priceCategoryToFlightTypeMapping = priceCategoryToFlightTypeMapping;
			} else {
				// one flight type will be set for all flights
				result.flightType = Dialogs.showStringDialog(null,
						"All flight types shall be set to:\n(Cancel for leaving empty.)", null, true, false);
			}
		}

		// Asked on every path, as the last question.
		result.shallPriceCategoryBeIncluded = Dialogs.showBooleanDialog(null,
				"Include price category into the remark of each flight?",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
				false, false);

		result.flightLogOwner = flightLogOwner;

		return result;
	}

	/**
	 * Asks about start-method and flight-type rewrites, then which optional values go into each
	 * flight's remark. flightLogOwner and isFlightLogOwnerNameSufficient are only copied into the
	 * result.
	 */
	static VfFlightConverter.ConversionArguments getVfConversionArguments(List<VfFlight> vfFlights, GenericPerson flightLogOwner,
			boolean isFlightLogOwnerNameSufficient) throws CancelationException, IOException {
		VfFlightConverter.ConversionArguments result = new VfFlightConverter.ConversionArguments();

		// "Yes" maps three-part combinations to new pairs; "no" offers the narrower
		// club-and-flight-type mapping, and a second "no" leaves both mappings unset.
		if (Dialogs.showBooleanDialog(null,
				"Apply changes to start method and flight type depending on the combination of start method, club, and flight type?\n(Otherwise, flight type can be changed separately depending on the combination of club and flight type.)",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
				false, false)) {
			// determine combinations of start method, club and flight type and prompt to map them to other start methods and flight types
			TreeSet<ComparableArray<String>> startMethodAndClubAndFlightTypeSet = new TreeSet<>();
			// Every flight adds its [start method, club, flight type] triple; any element may be
			// null and the TreeSet keeps one copy per triple.
			for (VfFlight vfFlight : vfFlights) {
				startMethodAndClubAndFlightTypeSet.add(new ComparableArray<>(new String[] { vfFlight.startMethod, vfFlight.club, vfFlight.flightType })
				);
			}
			// Each value will be a two-element [start method, flight type] array.
			Map<ComparableArray<String>, String[]> startMethodAndClubAndFlightTypeToStartMethodAndFlightTypeMapping = new TreeMap<>();
			// Triples are asked in ascending order; pollFirst empties the set.
			while (!startMethodAndClubAndFlightTypeSet.isEmpty()) {
				ComparableArray<String> startMethodAndClubAndFlightType = startMethodAndClubAndFlightTypeSet.pollFirst();
				// Keys come from a set, so a repeat means inconsistent equality; the
				// AssertionError stops before an answer is overwritten.
				if (startMethodAndClubAndFlightTypeToStartMethodAndFlightTypeMapping.containsKey(startMethodAndClubAndFlightType)) {
					throw new AssertionError();
				}
				// All three parts are shown, null parts as nothing and the rest through
				// CsvWriter.quoteIfIsEmptyOrContainsQuotes.
				String startMethodAndClubAndFlightTypeString = (startMethodAndClubAndFlightType.getArray()[0] == null ? ""
						: CsvWriter.quoteIfIsEmptyOrContainsQuotes(startMethodAndClubAndFlightType.getArray()[0]))
						+ ";" + (
						startMethodAndClubAndFlightType.getArray()[1] == null ? ""
								: CsvWriter.quoteIfIsEmptyOrContainsQuotes(startMethodAndClubAndFlightType.getArray()[1]))
						+ ";" + (
						startMethodAndClubAndFlightType.getArray()[2] == null ? ""
								: CsvWriter.quoteIfIsEmptyOrContainsQuotes(startMethodAndClubAndFlightType.getArray()[2]));
				// Prefill drops the club, so accepting it maps the triple to its own start method
				// and flight type. Example: triple "W;C;T" is prefilled as "W;T".
				String startMethodAndFlightTypeString = (startMethodAndClubAndFlightType.getArray()[0] == null ? ""
						: CsvWriter.quoteIfIsEmptyOrContainsQuotes(startMethodAndClubAndFlightType.getArray()[0]))
						+ ";" + (
						startMethodAndClubAndFlightType.getArray()[2] == null ? ""
								: CsvWriter.quoteIfIsEmptyOrContainsQuotes(startMethodAndClubAndFlightType.getArray()[2]));
				// Reset for each triple, so the prefill never carries over from the previous
				// triple.
				String[] newStartMethodAndFlightType = null;
				String hint = null;
				do {
					String newStartMethodAndFlightTypeString = Dialogs.showStringDialog(null,
							"Start method and flight type for combination of start method, club, and flight type\n"
									+ startMethodAndClubAndFlightTypeString + "\nshall be changed into:",
							hint, startMethodAndFlightTypeString, false, false);
					// A parse error keeps the previous array; any kept array has already failed
					// the two-field test, so the prompt repeats.
					try {
						newStartMethodAndFlightType = CsvReader.readCsvLineToStrings(
								newStartMethodAndFlightTypeString, ';', null).toArray(new String[0]);
					} catch (CsvFormatException | FileFormatException e) {
					}
					// Set after the first try, so only repeated prompts show the hint.
					if (hint == null) {
						hint = "Please enter two quoted or unquoted strings, separated by a semicolon.";
					}
				} while (newStartMethodAndFlightType == null || newStartMethodAndFlightType.length != 2);
				// The club is part of the key only; the stored value has no club.
				startMethodAndClubAndFlightTypeToStartMethodAndFlightTypeMapping.put(startMethodAndClubAndFlightType,
						newStartMethodAndFlightType);
			}
			result.startMethodAndClubAndFlightTypeToStartMethodAndFlightTypeMapping = startMethodAndClubAndFlightTypeToStartMethodAndFlightTypeMapping;
		} else {
			// determine combinations of club and flight type and prompt to map them to other flight types
			if (Dialogs.showBooleanDialog(null,
					"Apply changes to flight type depending on the combination of club and flight type?",
					UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
					false, false)) {
				// Pairs of club and flight type; duplicates collapse in the TreeSet.
				TreeSet<ComparableArray<String>> clubAndFlightTypeSet = new TreeSet<>();
				for (VfFlight vfFlight : vfFlights) {
					clubAndFlightTypeSet.add(new ComparableArray<>(new String[] { vfFlight.club, vfFlight.flightType }));
				}
				// Plain TreeMap keyed by ComparableArray; values are wrapped flight types.
				Map<ComparableArray<String>, ObjectWrapper<String>> clubAndFlightTypeToFlightTypeMapping = new TreeMap<>();
				while (!clubAndFlightTypeSet.isEmpty()) {
					ComparableArray<String> clubAndFlightType = clubAndFlightTypeSet.pollFirst();
					// Same guard as in the triple loop: a key repeated from a set should not
					// occur.
					if (clubAndFlightTypeToFlightTypeMapping.containsKey(clubAndFlightType)) {
						throw new AssertionError();
					}
					// Display text "club;flightType", null parts shown as nothing.
					String clubAndFlightTypeString = (clubAndFlightType.getArray()[0] == null ? ""
							: CsvWriter.quoteIfIsEmptyOrContainsQuotes(clubAndFlightType.getArray()[0]))
							+ ";" + (
							clubAndFlightType.getArray()[1] == null ? ""
									: CsvWriter.quoteIfIsEmptyOrContainsQuotes(clubAndFlightType.getArray()[1]));
					// The prompt is prefilled with the pair's own flight type, so accepting it
					// leaves the flight type as it was.
					String newFlightType = Dialogs.showStringDialog(null,
							"Flight type for combination of club and flight type\n" + clubAndFlightTypeString
									+ "\nshall be changed into:",
							clubAndFlightType.getArray()[1], false, false);
					// One entry per distinct pair, holding the new flight type.
					clubAndFlightTypeToFlightTypeMapping.put(clubAndFlightType, new ObjectWrapper<>(newFlightType));
				}
				result.clubAndFlightTypeToFlightTypeMapping = clubAndFlightTypeToFlightTypeMapping;
			}
		}

		// Asked regardless of the choices above.
		result.shallBlockTimeEqualToAirborneTimeBeIncluded = Dialogs.showBooleanDialog(null,
				"Include off block time, on block time, and block time even if they are equal to start time, landing time and airborne time?",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
				false, false);

		// Labels of the three choices; the row order of optionKeys must follow this order.
		String[] optionValues = new String[] { "No", "If different from block or airborne time", "Always" };
		// Keys at each index belong to the option at the same index: n/N the first, d/D the
		// second, y/Y/z/Z/j/J the third.
		char[][] optionKeys = new char[][] { { 'n', 'N' }, { 'd', 'D' }, { 'y', 'Y', 'z', 'Z', 'j', 'J' } };
		// The value returned by showOptionDialog for these three options goes into the result
		// field as it is.
		result.shallDutyTimeBeIncluded = Dialogs.showOptionDialog(null,
				"Include duty time into the remark of each flight?", UIManager.getString("OptionPane.inputDialogTitle"),
				JOptionPane.QUESTION_MESSAGE, null, optionValues, optionKeys, null, false, false);

		// This and the following three questions each set one independent flag; their order only
		// fixes the order of prompts.
		result.shallEngineTimeBeIncluded = Dialogs.showBooleanDialog(null,
				"Include engine time into the remark of each flight?",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
				false, false);

		result.shallFlightModeBeIncluded = Dialogs.showBooleanDialog(null,
				"Include flight mode into the remark of each flight?",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
				false, false);

		result.shallWinchBeIncluded = Dialogs.showBooleanDialog(null,
				"Include winch information into the remark of each flight?",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
				false, false);

		result.shallBillingInformationBeIncluded = Dialogs.showBooleanDialog(null,
				"Include billing information into the remark of each flight?",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
				false, false);

		// Copied as given; no prompt in this method reads the owner.
		result.flightLogOwner = flightLogOwner;

		// Passed through from the caller without a prompt.
		result.isFlightLogOwnerNameSufficient = isFlightLogOwnerNameSufficient;

		return result;
	}

	/**
	 * Asks for a remark prefix for customer numbers and three include-in-remark flags, then builds
	 * the arguments in one constructor call; dassuFlights is not read here.
	 */
	static DassuFlightConverter.ConversionArguments getDassuConversionArguments(List<DassuFlight> dassuFlights)
			throws CancelationException, IOException {
		// Prefilled with DEFAULT_DASSU_CUSTOMER_NUMBER_REMARK_PREFIX; the prompt text says
		// cancelling leaves it empty.
		String customerNumberRemarkPrefix = Dialogs.showStringDialog(null,
				"Customer numbers of persons will be put into the person's remark together with this text:\n(Cancel for leaving empty.)",
				DEFAULT_DASSU_CUSTOMER_NUMBER_REMARK_PREFIX, true, false);
		// The three questions are independent; their answers are only passed to the constructor
		// below.
		boolean shallSerialNumberBeIncluded = Dialogs.showBooleanDialog(null,
				"Include serial number into the remark of each flight?",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
				false, false);
		boolean shallAirtowNumberBeIncluded = Dialogs.showBooleanDialog(null,
				"Include airtow number into the remark of each flight?",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null, false,
				false);
		boolean shallCashBeIncluded = Dialogs.showBooleanDialog(null,
				"Include cash information into the remark of each flight?",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null, false,
				false);

		// After the prefix come fifteen positional nulls, then the three flags; a change to the
		// constructor's parameter order means recounting these positions.
		return new DassuFlightConverter.ConversionArguments(customerNumberRemarkPrefix, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null, shallSerialNumberBeIncluded,
				shallAirtowNumberBeIncluded, shallCashBeIncluded);
	}

	/**
	 * Handles each aspect (aircraft type, category, engines, crew functions, aerodrome names,
	 * start method and flight type, flight rules, flight types) the same way: ask whether to
	 * change it, build a mapping from its distinct current values, and set the matching
	 * shall...BeChanged flag only if some answer would alter at least one flight. A mapping is
	 * stored in the result only when its flag is set.
	 */
	static GenericFlightConverter.ModificationArguments getModificationArguments(List<GenericFlight> genericFlights)
			throws CancelationException, IOException {
		// Every flag and mapping not set below keeps the value given by the ModificationArguments
		// constructor.
		GenericFlightConverter.ModificationArguments result = new GenericFlightConverter.ModificationArguments();

		// A "no" skips the whole type step, leaving shallAircraftTypeBeChanged as constructed.
		if (Dialogs.showBooleanDialog(null, "Apply changes to aircraft types?",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null, false,
				false)) {
			// "Yes" keys new types by registration; "no" keys them by current type, with a
			// separate field for null types.
			if (Dialogs.showBooleanDialog(null,
					"Derive new aircraft type from aircraft registration?\n(Otherwise, new type will be derived from current type.)",
					UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
					false, false)) {
				// determine possible aircraft registrations and prompt to map them to types
				Map<String, ObjectWrapper<String>> aircraftRegistrationToTypeMapping = new TreeMap<>(
						new NaturalNullComparator(true, true));
				// Set by the first flight that has an aircraft but no registration; later ones of
				// that kind are compared against it.
				boolean existsNullAircraftRegistration = false;
				// That first flight's type, used as prefill of the empty-registration prompt and
				// as the baseline for change checks.
				String nullAircraftRegistrationType = null;
				for (GenericFlight genericFlight : genericFlights) {
					if (genericFlight.aircraft != null) {
						if (genericFlight.aircraft.registration != null) {
							if (!aircraftRegistrationToTypeMapping.containsKey(genericFlight.aircraft.registration)) {
								// The current type is the prefill; the message reads "leaving" or
								// "setting" empty depending on whether that type is null.
								String newAircraftType = Dialogs.showStringDialog(null,
										"Aircraft type for aircraft registration " + genericFlight.aircraft.registration
												+ " shall be changed into:\n(Cancel for "
												+ (genericFlight.aircraft.type == null ? "leaving " : "setting ") + "empty.)",
										genericFlight.aircraft.type, true, false);
								// The key is stored even when the answer is null, so the
								// registration is not asked again.
								aircraftRegistrationToTypeMapping.put(genericFlight.aircraft.registration,
										new ObjectWrapper<>(newAircraftType));
								// The flag turns true as soon as the answer differs from this
								// flight's current type; once true, the short-circuit skips later
								// comparisons.
								if (!result.shallAircraftTypeBeChanged
										&& !EqualsUtil.areEqual(genericFlight.aircraft.type, newAircraftType, true)) {
									result.shallAircraftTypeBeChanged = true;
								}
							} else {
								// A later flight with the same registration may have a different
								// current type. Example: two flights with registration R1 and
								// types A and B; the user keeps A for the first, and the second
								// flight's B differs, so the flag is set.
								if (!result.shallAircraftTypeBeChanged
										&& !EqualsUtil.areEqual(genericFlight.aircraft.type,
										aircraftRegistrationToTypeMapping.get(genericFlight.aircraft.registration)
												.getObject(), true)) {
									result.shallAircraftTypeBeChanged = true;
								}
							}
						} else {
							// The first empty-registration flight only records its type; nothing
							// is asked yet.
							if (!existsNullAircraftRegistration) {
								existsNullAircraftRegistration = true;
								nullAircraftRegistrationType = genericFlight.aircraft.type;
							} else {
								// Later empty-registration flights count as a change if their type
								// differs from the recorded one, since all share one answer.
								if (!result.shallAircraftTypeBeChanged
										&& !EqualsUtil.areEqual(genericFlight.aircraft.type, nullAircraftRegistrationType, true)) {
									result.shallAircraftTypeBeChanged = true;
								}
							}
						}
					}
				}
				// The single prompt for empty registrations runs after all named ones, prefilled
				// with the recorded type.
				if (existsNullAircraftRegistration) {
					String nullAircraftRegistrationToTypeMapping = Dialogs.showStringDialog(null,
							"Aircraft type for empty aircraft registration shall be changed into:\n(Cancel for " + (
									nullAircraftRegistrationType == null ? "leaving " : "setting ") + "empty.)",
							nullAircraftRegistrationType, true, false);
					aircraftRegistrationToTypeMapping.put(null, new ObjectWrapper<>(nullAircraftRegistrationToTypeMapping));
					// A change is also flagged when the answer differs from the recorded type.
					if (!result.shallAircraftTypeBeChanged
							&& !EqualsUtil.areEqual(nullAircraftRegistrationType, nullAircraftRegistrationToTypeMapping, true)) {
						result.shallAircraftTypeBeChanged = true;
					}
				}
				// If no answer would change any flight, the registration map is dropped and the
				// result keeps no type mapping.
				if (result.shallAircraftTypeBeChanged) {
					result.aircraftRegistrationToTypeMapping = aircraftRegistrationToTypeMapping;
				}
			} else {
				// determine possible aircraft types and prompt to map them to types
				Map<String, String> aircraftTypeMapping = new TreeMap<>();
				// Stays null unless empty types exist and the user enters a value.
				String nullAircraftTypeMapping = null;
				boolean existsNullAircraftType = false;
				// Flights without aircraft contribute nothing to this branch.
				for (GenericFlight genericFlight : genericFlights) {
					if (genericFlight.aircraft != null) {
						if (genericFlight.aircraft.type != null) {
							if (!aircraftTypeMapping.containsKey(genericFlight.aircraft.type)) {
								// The current type is the prefill, and this prompt carries no
								// cancel-to-empty note, unlike the registration branch.
								String newAircraftType = Dialogs.showStringDialog(null,
										"Aircraft type " + genericFlight.aircraft.type + " shall be changed into:",
										genericFlight.aircraft.type, false, false);
								// A plain TreeMap works because null types never reach this put.
								aircraftTypeMapping.put(genericFlight.aircraft.type, newAircraftType);
								// The current type is non-null here, so equals compares directly;
								// any differing answer sets the flag.
								if (!result.shallAircraftTypeBeChanged
										&& !genericFlight.aircraft.type.equals(newAircraftType)) {
									result.shallAircraftTypeBeChanged = true;
								}
							}
						} else {
							if (!existsNullAircraftType) {
								existsNullAircraftType = true;
							}
						}
					}
				}
				// Asked once, after all named types, with no prefill.
				if (existsNullAircraftType) {
					nullAircraftTypeMapping = Dialogs.showStringDialog(null,
							"Empty aircraft type shall be changed into:\n(Cancel for leaving empty.)", null, true,
							false);
					// For empty types, any non-null answer counts as a change.
					if (!result.shallAircraftTypeBeChanged
							&& nullAircraftTypeMapping != null) {
						result.shallAircraftTypeBeChanged = true;
					}
				}
				// Both the map and the null-type answer are stored together, or neither.
				if (result.shallAircraftTypeBeChanged) {
					result.aircraftTypeMapping = aircraftTypeMapping;
					result.nullAircraftTypeMapping = nullAircraftTypeMapping;
				}
			}
		}

		// Same structure as the type step, applied to aircraft categories.
		if (Dialogs.showBooleanDialog(null, "Apply changes to aircraft categories?",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null, false,
				false)) {
			// The mapping is keyed by the types currently on the flights, and the prompt adds
			// "(unchanged)" when a type mapping was set up above to say so.
			if (Dialogs.showBooleanDialog(null,
					"Derive new aircraft category from "
							+ (result.shallAircraftTypeBeChanged ? "(unchanged) " : "")
							+ "aircraft type?\n(Otherwise, new category will be derived from current category.)",
					UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
					false, false)) {
				// determine possible aircraft types and prompt to map them to categories
				Map<String, ObjectWrapper<String>> aircraftTypeToCategoryMapping = new TreeMap<>(
						new NaturalNullComparator(true, true));
				// Records whether any aircraft has a null type; its answer goes under the null key
				// after the loop.
				boolean existsNullAircraftType = false;
				// Category of the first null-type aircraft; serves as prefill and as baseline for
				// the other null-type aircraft.
				String nullAircraftTypeCategory = null;
				for (GenericFlight genericFlight : genericFlights) {
					if (genericFlight.aircraft != null) {
						if (genericFlight.aircraft.type != null) {
							if (!aircraftTypeToCategoryMapping.containsKey(genericFlight.aircraft.type)) {
								// Prefilled with the first such flight's current category; the
								// message wording depends on whether that category is null.
								String newAircraftCategory = Dialogs.showStringDialog(null,
										"Aircraft category for aircraft type " + genericFlight.aircraft.type
												+ " shall be changed into:\n(Cancel for "
												+ (genericFlight.aircraft.category == null ? "leaving " : "setting ") + "empty.)",
										genericFlight.aircraft.category, true, false);
								aircraftTypeToCategoryMapping.put(genericFlight.aircraft.type,
										new ObjectWrapper<>(newAircraftCategory));
								// Flagged when the chosen category differs from this flight's
								// current one.
								if (!result.shallAircraftCategoryBeChanged
										&& !EqualsUtil.areEqual(genericFlight.aircraft.category, newAircraftCategory, true)) {
									result.shallAircraftCategoryBeChanged = true;
								}
							} else {
								// Later flights of an already-asked type are still checked, since
								// their current categories may differ from the mapped one.
								if (!result.shallAircraftCategoryBeChanged
										&& !EqualsUtil.areEqual(genericFlight.aircraft.category,
										aircraftTypeToCategoryMapping.get(genericFlight.aircraft.type).getObject(),
										true)) {
									result.shallAircraftCategoryBeChanged = true;
								}
							}
						} else {
							if (!existsNullAircraftType) {
								existsNullAircraftType = true;
								// Only the first null-type flight sets the baseline; later ones
								// are compared to it below.
								nullAircraftTypeCategory = genericFlight.aircraft.category;
							} else {
								if (!result.shallAircraftCategoryBeChanged
										&& !EqualsUtil.areEqual(genericFlight.aircraft.category, nullAircraftTypeCategory, true)) {
									result.shallAircraftCategoryBeChanged = true;
								}
							}
						}
					}
				}
				// The empty-type prompt runs once, after all named types.
				if (existsNullAircraftType) {
					String nullAircraftTypeToCategoryMapping = Dialogs.showStringDialog(null,
							"Aircraft category for empty aircraft type shall be changed into:\n(Cancel for " + (
									nullAircraftTypeCategory == null ? "leaving " : "setting ") + "empty.)",
							nullAircraftTypeCategory, true, false);
					aircraftTypeToCategoryMapping.put(null, new ObjectWrapper<>(nullAircraftTypeToCategoryMapping));
					// A change from the recorded category also sets the flag.
					if (!result.shallAircraftCategoryBeChanged
							&& !EqualsUtil.areEqual(nullAircraftTypeCategory, nullAircraftTypeToCategoryMapping, true)) {
						result.shallAircraftCategoryBeChanged = true;
					}
				}
				// Without any change the map is not stored.
				if (result.shallAircraftCategoryBeChanged) {
					result.aircraftTypeToCategoryMapping = aircraftTypeToCategoryMapping;
				}
			} else {
				// determine possible aircraft categories and prompt to map them to other categories
				Map<String, String> aircraftCategoryMapping = new TreeMap<>();
				// Receives the answer for aircraft whose category is null; stays null if none
				// exist.
				String nullAircraftCategoryMapping = null;
				boolean existsNullAircraftCategory = false;
				for (GenericFlight genericFlight : genericFlights) {
					if (genericFlight.aircraft != null) {
						if (genericFlight.aircraft.category != null) {
							// Each distinct current category is asked once, prefilled with itself.
							if (!aircraftCategoryMapping.containsKey(genericFlight.aircraft.category)) {
								String newAircraftCategory = Dialogs.showStringDialog(null,
										"Aircraft category " + genericFlight.aircraft.category
												+ " shall be changed into:",
										genericFlight.aircraft.category, false, false);
								// Null categories never reach this put, so the plain TreeMap needs
								// no null-aware comparator.
								aircraftCategoryMapping.put(genericFlight.aircraft.category, newAircraftCategory);
								// A differing answer for any category marks the step as changing.
								if (!result.shallAircraftCategoryBeChanged
										&& !genericFlight.aircraft.category.equals(newAircraftCategory)) {
									result.shallAircraftCategoryBeChanged = true;
								}
							}
						} else {
							if (!existsNullAircraftCategory) {
								existsNullAircraftCategory = true;
							}
						}
					}
				}
				// Asked only if some aircraft has a null category; cancelling keeps it null.
				if (existsNullAircraftCategory) {
					nullAircraftCategoryMapping = Dialogs.showStringDialog(null,
							"Empty aircraft category shall be changed into:\n(Cancel for leaving empty.)", null, true,
							false);
					// Any non-null answer for empty categories counts as a change.
					if (!result.shallAircraftCategoryBeChanged
							&& nullAircraftCategoryMapping != null) {
						result.shallAircraftCategoryBeChanged = true;
					}
				}
				// Map and null answer are stored together, only when something changes.
				if (result.shallAircraftCategoryBeChanged) {
					result.aircraftCategoryMapping = aircraftCategoryMapping;
					result.nullAircraftCategoryMapping = nullAircraftCategoryMapping;
				}
			}
		}

		// Same structure again, for engine configurations.
		if (Dialogs.showBooleanDialog(null, "Apply changes to aircraft engine configurations?",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
				false, false)) {
			// use all possible aircraft engine configurations as initial value for unknown aircraft engines
			String allGenericEngineConfigurations = null;
			// Joins the description of every GenericEngineConfiguration value with " / " into one
			// prefill string for aircraft whose engines are null.
			for (GenericEngineConfiguration genericEngineConfiguration : GenericEngineConfiguration.values()) {
				allGenericEngineConfigurations = StringUtil.concat(
						allGenericEngineConfigurations, genericEngineConfiguration.description, " / ");
			}
			// Keys are the flights' current types; "(unchanged)" is added to the prompt when a
			// type mapping was set up above.
			if (Dialogs.showBooleanDialog(null,
					"Derive new aircraft engine configuration from "
							+ (result.shallAircraftTypeBeChanged ? "(unchanged) " : "")
							+ "aircraft type?\n(Otherwise, new engine configuration will be derived from current engine configuration.)",
					UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
					false, false)) {
				// determine possible aircraft types and prompt to map them to aircraft engine configurations
				Map<String, ObjectWrapper<String>> aircraftTypeToEnginesMapping = new TreeMap<>(
						new NaturalNullComparator(true, true));
				// Marks that some aircraft has a null type; the prompt for them runs after the
				// loop.
				boolean existsNullAircraftType = false;
				// Engines of the first null-type aircraft, used as prefill and as the baseline for
				// the others.
				String nullAircraftTypeEngines = null;
				for (GenericFlight genericFlight : genericFlights) {
					if (genericFlight.aircraft != null) {
						if (genericFlight.aircraft.type != null) {
							if (!aircraftTypeToEnginesMapping.containsKey(genericFlight.aircraft.type)) {
								// Prefill is the flight's engines, or the list of all
								// configurations when they are null.
								String newAircraftEngines = Dialogs.showStringDialog(null,
										"Aircraft engine configuration for aircraft type "
												+ genericFlight.aircraft.type + " shall be changed into:\n(Cancel for "
												+ (genericFlight.aircraft.engines == null ? "leaving " : "setting ") + "empty.)",
										genericFlight.aircraft.engines == null ? allGenericEngineConfigurations
												: genericFlight.aircraft.engines, true, false);
								aircraftTypeToEnginesMapping.put(genericFlight.aircraft.type,
										new ObjectWrapper<>(newAircraftEngines));
								// Flags the step once a chosen configuration differs from the
								// flight's current one.
								if (!result.shallAircraftEnginesBeChanged
										&& !EqualsUtil.areEqual(genericFlight.aircraft.engines, newAircraftEngines, true)) {
									result.shallAircraftEnginesBeChanged = true;
								}
							} else {
								// Other flights of an already-asked type are checked against the
								// mapped value, as their engines may differ.
								if (!result.shallAircraftEnginesBeChanged
										&& !EqualsUtil.areEqual(genericFlight.aircraft.engines,
										aircraftTypeToEnginesMapping.get(genericFlight.aircraft.type).getObject(),
										true)) {
									result.shallAircraftEnginesBeChanged = true;
								}
							}
						} else {
							if (!existsNullAircraftType) {
								existsNullAircraftType = true;
								// Only the first null-type flight's engines are recorded; later
								// ones are compared below.
								nullAircraftTypeEngines = genericFlight.aircraft.engines;
							} else {
								if (!result.shallAircraftEnginesBeChanged
										&& !EqualsUtil.areEqual(genericFlight.aircraft.engines, nullAircraftTypeEngines, true)) {
									result.shallAircraftEnginesBeChanged = true;
								}
							}
						}
					}
				}
				// The empty-type prompt falls back to the list of all configurations when the
				// recorded engines are null.
				if (existsNullAircraftType) {
					String nullAircraftTypeToEnginesMapping = Dialogs.showStringDialog(null,
							"Aircraft engine configuration for empty aircraft type shall be changed into:\n(Cancel for " + (
									nullAircraftTypeEngines == null ? "leaving " : "setting ") + "empty.)",
							nullAircraftTypeEngines == null ? allGenericEngineConfigurations : nullAircraftTypeEngines,
							true, false);
					aircraftTypeToEnginesMapping.put(null, new ObjectWrapper<>(nullAircraftTypeToEnginesMapping));
					// A differing answer from the recorded engines sets the flag.
					if (!result.shallAircraftEnginesBeChanged
							&& !EqualsUtil.areEqual(nullAircraftTypeEngines, nullAircraftTypeToEnginesMapping, true)) {
						result.shallAircraftEnginesBeChanged = true;
					}
				}
				// The map is kept only if some flight would change.
				if (result.shallAircraftEnginesBeChanged) {
					result.aircraftTypeToEnginesMapping = aircraftTypeToEnginesMapping;
				}
			} else {
				// determine possible aircraft engine configurations and prompt to map them to other aircraft engine configurations, use all possible aircraft engine configurations as initial value for unknown aircraft engines
				Map<String, String> aircraftEnginesMapping = new TreeMap<>();
				// Answer for aircraft with null engines; stays null if none exist or the user
				// cancels.
				String nullAircraftEnginesMapping = null;
				boolean existsNullAircraftEngines = false;
				for (GenericFlight genericFlight : genericFlights) {
					if (genericFlight.aircraft != null) {
						if (genericFlight.aircraft.engines != null) {
							// Each distinct engine value is asked once.
							if (!aircraftEnginesMapping.containsKey(genericFlight.aircraft.engines)) {
								// Cancelling is allowed here, and EqualsUtil.areEqual decides
								// whether the answer counts as a change.
								String newAircraftEngines = Dialogs.showStringDialog(null,
										"Aircraft engine configuration " + genericFlight.aircraft.engines
												+ " shall be changed into:\n(Cancel for setting empty.)",
										genericFlight.aircraft.engines == null ? allGenericEngineConfigurations
												: genericFlight.aircraft.engines, true, false);
								// Null engine values never become keys, so a plain TreeMap is
								// enough.
								aircraftEnginesMapping.put(genericFlight.aircraft.engines, newAircraftEngines);
								if (!result.shallAircraftEnginesBeChanged
										&& !EqualsUtil.areEqual(genericFlight.aircraft.engines, newAircraftEngines, true)) {
									result.shallAircraftEnginesBeChanged = true;
								}
							}
						} else {
							if (!existsNullAircraftEngines) {
								existsNullAircraftEngines = true;
							}
						}
					}
				}
				// Asked only when some aircraft has null engines.
				if (existsNullAircraftEngines) {
					// Prefilled with the list of all configurations, since there is no current
					// value to show.
					nullAircraftEnginesMapping = Dialogs.showStringDialog(null,
							"Empty aircraft engine configuration shall be changed into:\n(Cancel for leaving empty.)",
							allGenericEngineConfigurations, true, false);
					if (!result.shallAircraftEnginesBeChanged
							&& nullAircraftEnginesMapping != null) {
						result.shallAircraftEnginesBeChanged = true;
					}
				}
				// Stored together only when something would change.
				if (result.shallAircraftEnginesBeChanged) {
					result.aircraftEnginesMapping = aircraftEnginesMapping;
					result.nullAircraftEnginesMapping = nullAircraftEnginesMapping;
				}
			}
		}

		// Crew functions of both seats are gathered into one mapping.
		if (Dialogs.showBooleanDialog(null, "Apply changes to crew functions?",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null, false,
				false)) {
			// determine possible crew functions and prompt to map them to other crew functions
			Map<String, String> crewFunctionMapping = new TreeMap<>();
			// Answer for an empty crew function on a seat with a person; stays null otherwise.
			String nullCrewFunctionWithPersonMapping = null;
			boolean existsNullCrewFunctionWithPerson = false;
			for (GenericFlight genericFlight : genericFlights) {
				// Parallel arrays: index 0 is the first seat and index 1 the second, so
				// crewFunctions[i] belongs to genericPersons[i].
				String[] crewFunctions = new String[] { genericFlight.crewFunctionOn1stSeat, genericFlight.crewFunctionOn2ndSeat };
				GenericPerson[] genericPersons = new GenericPerson[] { genericFlight.personOn1stSeat, genericFlight.personOn2ndSeat };
				for (int i = 0; i < crewFunctions.length; i++) {
					String crewFunction = crewFunctions[i];
					if (crewFunction != null) {
						// A function seen on either seat is asked once.
						if (!crewFunctionMapping.containsKey(crewFunction)) {
							// Prefilled with the current function; no cancel-to-empty note is
							// offered.
							String newCrewFunction = Dialogs.showStringDialog(null,
									"Crew function " + crewFunction + " shall be changed into:", crewFunction, false,
									false);
							crewFunctionMapping.put(crewFunction, newCrewFunction);
							// Any differing answer for a named function marks the step as
							// changing.
							if (!result.shallCrewFunctionBeChanged
									&& !crewFunction.equals(newCrewFunction)) {
								result.shallCrewFunctionBeChanged = true;
							}
						}
					} else {
						// only an empty crew function of a seat with a person is relevant
						if (genericPersons[i] != null) {
							// Reached only for a seat with a person and no function; empty seats
							// without a person are ignored.
							if (!existsNullCrewFunctionWithPerson) {
								existsNullCrewFunctionWithPerson = true;
							}
						}
					}
				}
			}
			// One prompt covers every occupied seat without a function.
			if (existsNullCrewFunctionWithPerson) {
				nullCrewFunctionWithPersonMapping = Dialogs.showStringDialog(null,
						"Empty crew function of non-empty person shall be changed into:\n(Cancel for leaving empty.)",
						null, true, false);
				// Any non-null answer counts as a change.
				if (!result.shallCrewFunctionBeChanged
						&& nullCrewFunctionWithPersonMapping != null) {
					result.shallCrewFunctionBeChanged = true;
				}
			}
			// Both mapping parts are stored together, or neither.
			if (result.shallCrewFunctionBeChanged) {
				result.crewFunctionMapping = crewFunctionMapping;
				result.nullCrewFunctionWithPersonMapping = nullCrewFunctionWithPersonMapping;
			}
		}

		// Aerodrome names from start and landing locations share one mapping.
		if (Dialogs.showBooleanDialog(null, "Apply changes to aerodrome names?",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
				false, false)) {
			// determine possible aerodrome names and prompt to map them to other aerodrome names
			Map<String, String> aerodromeNameMapping = new TreeMap<>();
			// Answer for aerodromes whose name is null; stays null if none exist.
			String nullAerodromeNameMapping = null;
			boolean existsNullAerodromeName = false;
			for (GenericFlight genericFlight : genericFlights) {
				// A name used as both start and landing location is asked once.
				for (GenericAerodrome aerodrome : new GenericAerodrome[] {genericFlight.startLocation, genericFlight.landingLocation }) {
					// A missing aerodrome object is skipped; only a present aerodrome with a null
					// name counts as empty.
					if (aerodrome != null) {
						if (aerodrome.name != null) {
							if (!aerodromeNameMapping.containsKey(aerodrome.name)) {
								// The current name is the prefill, so accepting it keeps the name.
								String newAerodromeName = Dialogs.showStringDialog(null,
										"Aerodrome name " + aerodrome.name + " shall be changed into:",
										aerodrome.name, false, false);
								aerodromeNameMapping.put(aerodrome.name, newAerodromeName);
								// A differing answer for any name sets the flag.
								if (!result.shallAerodromeNameBeChanged
										&& !aerodrome.name.equals(newAerodromeName)) {
									result.shallAerodromeNameBeChanged = true;
								}
							}
						} else {
							if (!existsNullAerodromeName) {
								existsNullAerodromeName = true;
							}
						}
					}
				}
			}
			// Asked once, after all named aerodromes.
			if (existsNullAerodromeName) {
				nullAerodromeNameMapping = Dialogs.showStringDialog(null,
						"Empty aerodrome name shall be changed into:\n(Cancel for leaving empty.)", null, true,
						false);
				if (!result.shallAerodromeNameBeChanged
						&& nullAerodromeNameMapping != null) {
					result.shallAerodromeNameBeChanged = true;
				}
			}
			// Map and null answer are stored only if something would change.
			if (result.shallAerodromeNameBeChanged) {
				result.aerodromeNameMapping = aerodromeNameMapping;
				result.nullAerodromeNameMapping = nullAerodromeNameMapping;
			}
		}

		// True replaces the separate start-method and flight-type steps below with one pair
		// mapping.
		boolean shallStartMethodFlightTypeCombinationBeChanged = Dialogs.showBooleanDialog(null,
				"Apply changes to the combinations of start method and flight type?\n(Otherwise, start method and flight type can be changed separately.)",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
				false, false);

		if (shallStartMethodFlightTypeCombinationBeChanged) {
			// Plain TreeMap keyed by ComparableArray pairs; null parts live inside the key array.
			Map<ComparableArray<String>, String[]> startMethodAndFlightTypeMapping = new TreeMap<>();
			for (GenericFlight genericFlight : genericFlights) {
				// Built per flight; lookups rely on ComparableArray's ordering to match equal
				// pairs.
				ComparableArray<String> startMethodAndFlightType = new ComparableArray<>(
						new String[] { genericFlight.startMethod, genericFlight.flightType });
				// Pairs are asked in order of first appearance, each once.
				if (!startMethodAndFlightTypeMapping.containsKey(startMethodAndFlightType)) {
					// Serves both as display text and as prefill, so accepting it maps the pair to
					// itself.
					String startMethodAndFlightTypeString = (genericFlight.startMethod == null ? ""
							: CsvWriter.quoteIfIsEmptyOrContainsQuotes(genericFlight.startMethod)) + ";" + (
							genericFlight.flightType == null ? ""
									: CsvWriter.quoteIfIsEmptyOrContainsQuotes(genericFlight.flightType));
					// Null until a two-field parse succeeds; the loop repeats until then.
					String[] newStartMethodAndFlightType = null;
					String hint = null;
					do {
						String newStartMethodAndFlightTypeString = Dialogs.showStringDialog(null,
								"Combination of start method and flight type\n" + startMethodAndFlightTypeString
										+ "\nshall be changed into:",
								hint, startMethodAndFlightTypeString, false, false);
						// A parse error keeps the previous array, which already failed the length
						// test, so the loop asks again.
						try {
							newStartMethodAndFlightType = CsvReader.readCsvLineToStrings(
									newStartMethodAndFlightTypeString, ';', null).toArray(new String[0]);
						} catch (CsvFormatException | FileFormatException e) {
						}
						if (hint == null) {
							hint = "Please enter two quoted or unquoted strings, separated by a semicolon.";
						}
					} while (newStartMethodAndFlightType == null || newStartMethodAndFlightType.length != 2);
					// The stored value is the two-element array: new start method first, new
					// flight type second.
					startMethodAndFlightTypeMapping.put(startMethodAndFlightType, newStartMethodAndFlightType);
					// The two flags are independent. Example: changing "W;T" into "W;U" sets only
					// shallFlightTypeBeChanged.
					if (!result.shallStartMethodBeChanged
							&& !EqualsUtil.areEqual(genericFlight.startMethod, newStartMethodAndFlightType[0], true)) {
						result.shallStartMethodBeChanged = true;
					}
					// The flight-type half of the pair is checked separately from the start-method
					// half.
					if (!result.shallFlightTypeBeChanged
							&& !EqualsUtil.areEqual(genericFlight.flightType, newStartMethodAndFlightType[1], true)) {
						result.shallFlightTypeBeChanged = true;
					}
				}
			}
			// The map is stored if either half would change anything.
			if (result.shallStartMethodBeChanged || result.shallFlightTypeBeChanged) {
				result.startMethodAndFlightTypeMapping = startMethodAndFlightTypeMapping;
			}
		}

		// Separate start-method changes are asked only without the combined mapping.
		if (!shallStartMethodFlightTypeCombinationBeChanged) {
			if (Dialogs.showBooleanDialog(null, "Apply changes to start methods?",
					UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
					false, false)) {
				// determine possible start methods and prompt to map them to other start methods
				Map<String, String> startMethodMapping = new TreeMap<>();
				// Answer for flights whose start method is null.
				String nullStartMethodMapping = null;
				boolean existsNullStartMethod = false;
				for (GenericFlight genericFlight : genericFlights) {
					// Each distinct non-null start method is asked once.
					if (genericFlight.startMethod != null) {
						if (!startMethodMapping.containsKey(genericFlight.startMethod)) {
							// Prefilled with itself and without a cancel-to-empty note.
							String newStartMethod = Dialogs.showStringDialog(null,
									"Start method " + genericFlight.startMethod + " shall be changed into:",
									genericFlight.startMethod, false, false);
							startMethodMapping.put(genericFlight.startMethod, newStartMethod);
							// Any differing answer sets the flag.
							if (!result.shallStartMethodBeChanged
									&& !genericFlight.startMethod.equals(newStartMethod)) {
								result.shallStartMethodBeChanged = true;
							}
						}
					} else {
						if (!existsNullStartMethod) {
							existsNullStartMethod = true;
						}
					}
				}
				// Asked only when some flight has no start method.
				if (existsNullStartMethod) {
					nullStartMethodMapping = Dialogs.showStringDialog(null,
							"Empty start method shall be changed into:\n(Cancel for leaving empty.)", null, true,
							false);
					if (!result.shallStartMethodBeChanged
							&& nullStartMethodMapping != null) {
						result.shallStartMethodBeChanged = true;
					}
				}
				// Map and null answer are stored together, only on a change.
				if (result.shallStartMethodBeChanged) {
					result.startMethodMapping = startMethodMapping;
					result.nullStartMethodMapping = nullStartMethodMapping;
				}
			}
		}

		// Asked regardless of the combined start-method choice, since flight rules are not part of
		// that pair.
		if (Dialogs.showBooleanDialog(null, "Apply changes to flight rules?",
				UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
				false, false)) {
			// use all possible flight rules as initial value for unknown flight rules
			String allGenericFlightRules = null;
			// Joins the description of every GenericFlightRule value with " / " as the prefill for
			// flights without a flight rule.
			for (GenericFlightRule genericFlightRule : GenericFlightRule.values()) {
				allGenericFlightRules = StringUtil.concat(
						allGenericFlightRules, genericFlightRule.description, " / ");
			}
			// determine possible flight rules and prompt to map them to other flight rules, use all possible flight rules as initial value for unknown flight rules
			Map<String, String> flightRuleMapping = new TreeMap<>();
			// Answer for flights with a null flight rule.
			String nullFlightRuleMapping = null;
			boolean existsNullFlightRule = false;
			for (GenericFlight genericFlight : genericFlights) {
				// Each distinct non-null rule is asked once.
				if (genericFlight.flightRule != null) {
					if (!flightRuleMapping.containsKey(genericFlight.flightRule)) {
						// Prefill is the current rule; the prompt says cancelling sets it empty.
						String newFlightRule = Dialogs.showStringDialog(null,
								"Flight rule " + genericFlight.flightRule
										+ " shall be changed into:\n(Cancel for setting empty.)",
								genericFlight.flightRule, true, false);
						flightRuleMapping.put(genericFlight.flightRule, newFlightRule);
						// Compared with EqualsUtil.areEqual, which also handles a null answer from
						// cancelling.
						if (!result.shallFlightRuleBeChanged
								&& !EqualsUtil.areEqual(genericFlight.flightRule, newFlightRule, true)) {
							result.shallFlightRuleBeChanged = true;
						}
					}
				} else {
					if (!existsNullFlightRule) {
						existsNullFlightRule = true;
					}
				}
			}
			// Asked once for all flights without a rule.
			if (existsNullFlightRule) {
				// Prefilled with the list of all rules, since there is no current value.
				nullFlightRuleMapping = Dialogs.showStringDialog(null,
						"Empty flight rule shall be changed into:\n(Cancel for leaving empty.)", allGenericFlightRules,
						true, false);
				if (!result.shallFlightRuleBeChanged
						&& nullFlightRuleMapping != null) {
					result.shallFlightRuleBeChanged = true;
				}
			}
			// Stored together only if a rule would change.
			if (result.shallFlightRuleBeChanged) {
				result.flightRuleMapping = flightRuleMapping;
				result.nullFlightRuleMapping = nullFlightRuleMapping;
			}
		}

		// Separate flight-type changes, again only without the combined mapping.
		if (!shallStartMethodFlightTypeCombinationBeChanged) {
			if (Dialogs.showBooleanDialog(null, "Apply changes to flight types?",
					UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null, null,
					false, false)) {
				// determine possible flight types and prompt to map them to other flight types
				Map<String, String> flightTypeMapping = new TreeMap<>();
				String nullFlightTypeMapping = null;
				boolean existsNullFlightType = false;
				// Each distinct non-null flight type is asked once; null ones are collected for a
				// single later prompt.
				for (GenericFlight genericFlight : genericFlights) {
					if (genericFlight.flightType != null) {
						if (!flightTypeMapping.containsKey(genericFlight.flightType)) {
							// Cancelling is allowed here and, per the prompt, sets the type empty.
							String newFlightType = Dialogs.showStringDialog(null,
									"Flight type " + genericFlight.flightType
											+ " shall be changed into:\n(Cancel for setting empty.)",
									genericFlight.flightType, true, false);
							flightTypeMapping.put(genericFlight.flightType, newFlightType);
							if (!result.shallFlightTypeBeChanged
									&& !EqualsUtil.areEqual(genericFlight.flightType, newFlightType, true)) {
								result.shallFlightTypeBeChanged = true;
							}
						}
					} else {
						if (!existsNullFlightType) {
							existsNullFlightType = true;
						}
					}
				}
				// Asked once, after all named types, without prefill.
				if (existsNullFlightType) {
					nullFlightTypeMapping = Dialogs.showStringDialog(null,
							"Empty flight type shall be changed into:\n(Cancel for leaving empty.)", null, true,
							false);
					if (!result.shallFlightTypeBeChanged
							&& nullFlightTypeMapping != null) {
						result.shallFlightTypeBeChanged = true;
					}
				}
				// Map and null answer are stored only on a change.
				if (result.shallFlightTypeBeChanged) {
					result.flightTypeMapping = flightTypeMapping;
					result.nullFlightTypeMapping = nullFlightTypeMapping;
				}
			}
		}

		// Each step above stored its mapping only when the matching flag became true.
		return result;
	}

	/**
	 * Asks, for each aircraft category not yet a key in the caller's map, whether block times
	 * should be added, and stores the answer there. Returns true when at least one category asked
	 * in this call got "yes"; entries already in the map are neither asked nor counted.
	 */
	static boolean fillMapIsAircraftCategoryObtainingBlockTimes(Map<String, Boolean> isAircraftCategoryObtainingBlockTimes, List<GenericFlight> genericFlights)
			throws CancelationException, IOException {
		// Tracks only answers from this call, not flags already in the map.
		boolean isAnyAircraftCategoryObtainingBlockTimes = false;
		// Holds the previous answer, passed as default to the next category's prompt; null for the
		// first one.
		Boolean isObtainingBlockTimesObject = null;
		for (GenericFlight genericFlight : genericFlights) {
			if (genericFlight.aircraft != null && genericFlight.aircraft.category != null) {
				// Flights without aircraft or category are skipped, so null never becomes a key.
				if (!isAircraftCategoryObtainingBlockTimes.containsKey(genericFlight.aircraft.category)) {
					// Categories are asked in order of first appearance in genericFlights.
					isObtainingBlockTimesObject = Dialogs.showBooleanDialog(null,
							"Add block times for aircraft category " + genericFlight.aircraft.category + "?",
							UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null,
							isObtainingBlockTimesObject, false, false);
					// A new String with the same characters is the key; TreeMap compares strings
					// by content, so lookups with the original still match.
					isAircraftCategoryObtainingBlockTimes.put(new String(genericFlight.aircraft.category),
							isObtainingBlockTimesObject);
					// Unboxes the stored Boolean. Example: categories G and M, G answered no and M
					// yes, returns true.
					if (!isAnyAircraftCategoryObtainingBlockTimes && isObtainingBlockTimesObject) {
						isAnyAircraftCategoryObtainingBlockTimes = true;
					}
				}
			}
		}
		// False also when the list is empty or every category was already in the map.
		return isAnyAircraftCategoryObtainingBlockTimes;
	}

	/**
	 * Asks six integer settings in sequence and bundles them with the given category map, which is
	 * passed on as it is.
	 */
	static FlightLogProcessor.BlockTimesArguments getBlockTimesArguments(Map<String, Boolean> isAircraftCategoryObtainingBlockTimes)
			throws CancelationException, IOException {
		// Accepted range is 0 to Integer.MAX_VALUE.
		int blockMinutesBeforeStart = Dialogs.showIntegerDialog(null, "Block minutes before start:",
				new Integer(DEFAULT_BLOCK_MINUTES_BEFORE_START), Integer.valueOf(0), Integer.valueOf(Integer.MAX_VALUE),
				false, false);
		// Same range; this value and the previous one set the lower bound of the next prompt.
		int blockMinutesAfterLanding = Dialogs.showIntegerDialog(null, "Block minutes after landing:",
				new Integer(DEFAULT_BLOCK_MINUTES_AFTER_LANDING), Integer.valueOf(0),
				Integer.valueOf(Integer.MAX_VALUE), false, false);
		// Prefill is before + after + 1 with these constants, and the minimum is before + after.
		// Example: accepting 4 and 2 gives prefill 7 and minimum 6; entering 10 and 5 gives
		// prefill 16 and minimum 15.
		int blockMinutesWithoutInterruption = Dialogs.showIntegerDialog(null,
				"Do not interrupt block time for consecutive flights\nwith a ground time up to ... minutes:",
				new Integer(
						Math.max(blockMinutesBeforeStart + blockMinutesAfterLanding + Math.max(1, DEFAULT_BLOCK_MINUTES_WITHOUT_INTERRUPTION - DEFAULT_BLOCK_MINUTES_BEFORE_START - DEFAULT_BLOCK_MINUTES_AFTER_LANDING - 1), 0)),
				Integer.valueOf(Math.max(blockMinutesBeforeStart + blockMinutesAfterLanding, 0)),
				Integer.valueOf(Integer.MAX_VALUE), false, false);
		// This and the next two prompts use the change-time defaults, each accepting 0 to
		// Integer.MAX_VALUE.
		int minutesToChangeAircraft = Dialogs.showIntegerDialog(null, "Minutes required for changing the aircraft:",
				new Integer(DEFAULT_MINUTES_TO_CHANGE_AIRCRAFT), Integer.valueOf(0), Integer.valueOf(Integer.MAX_VALUE),
				false, false);
		int minutesToChangeCrew = Dialogs.showIntegerDialog(null, "Minutes required for changing a crew member:",
				new Integer(DEFAULT_MINUTES_TO_CHANGE_CREW), Integer.valueOf(0), Integer.valueOf(Integer.MAX_VALUE),
				false, false);
		int minutesToChangeLocation = Dialogs.showIntegerDialog(null, "Minutes required for changing the location:",
				new Integer(DEFAULT_MINUTES_TO_CHANGE_LOCATION), Integer.valueOf(0),
				Integer.valueOf(Integer.MAX_VALUE), false, false);
		// Constructor arguments are positional, in the order the prompts were asked.
		return new FlightLogProcessor.BlockTimesArguments(isAircraftCategoryObtainingBlockTimes,
				blockMinutesBeforeStart, blockMinutesAfterLanding, blockMinutesWithoutInterruption,
				minutesToChangeAircraft, minutesToChangeCrew, minutesToChangeLocation);
	}

	/**
	 * For each aircraft category, asks nine yes/no questions and a maximum gap, filling ten
	 * category-keyed maps for AccumulationArguments. Each question's prefill is the answer given
	 * for the previous category.
	 */
	static FlightLogProcessor.AccumulationArguments getAccumulationArguments(List<GenericFlight> genericFlights)
			throws CancelationException, IOException {
		// Plain TreeMaps: null categories are skipped below, so no null key is added.
		Map<String, Boolean> isAircraftCategoryAllowingOverlappingAccumulationsSameCategory = new TreeMap<>();
		Map<String, Boolean> isAircraftCategoryAllowingOverlappingAccumulationsOtherCategories = new TreeMap<>();
		Map<String, Boolean> isAircraftCategoryAllowingAccumulatingDifferentAircrafts = new TreeMap<>();
		Map<String, Boolean> isAircraftCategoryAllowingAccumulatingDifferentAircraftTypes = new TreeMap<>();
		Map<String, Boolean> isAircraftCategoryAllowingAccumulatingDifferentFunctions = new TreeMap<>();
		Map<String, Boolean> isAircraftCategoryAllowingAccumulatingDifferentSeats = new TreeMap<>();
		Map<String, Boolean> isAircraftCategoryAllowingAccumulatingDifferentCrews = new TreeMap<>();
		Map<String, Boolean> isAircraftCategoryAllowingAccumulatingDifferentStartMethods = new TreeMap<>();
		Map<String, Boolean> isAircraftCategoryAllowingAccumulatingDifferentFlightTypes = new TreeMap<>();
		// Gap minutes per category, filled by the integer prompt in the loop.
		Map<String, Integer> maxGapBetweenAccumulatedFlightsForAircraftCategory = new TreeMap<>();

		// These hold the previous category's answers as defaults; null for the first category.
		Boolean isAllowingOverlappingAccumulationsSameCategoryObject = null;
		Boolean isAllowingOverlappingAccumulationsOtherCategoriesObject = null;
		Boolean isAllowingAccumulatingDifferentAircraftsObject = null;
		Boolean isAllowingAccumulatingDifferentAircraftTypesObject = null;
		Boolean isAllowingAccumulatingDifferentFunctionsObject = null;
		Boolean isAllowingAccumulatingDifferentSeatsObject = null;
		Boolean isAllowingAccumulatingDifferentCrewsObject = null;
		Boolean isAllowingAccumulatingDifferentStartMethodsObject = null;
		Boolean isAllowingAccumulatingDifferentFlightTypesObject = null;

		// Starts at DEFAULT_MAX_GAP_FOR_ACCUMULATING (30), then follows the user's last answer.
		Integer maxGapBetweenAccumulatedFlightsObject = new Integer(DEFAULT_MAX_GAP_FOR_ACCUMULATING);

		// Categories are handled in order of first appearance in genericFlights.
		for (GenericFlight genericFlight : genericFlights) {
			// Flights without aircraft or category get no entry in any map.
			if (genericFlight.aircraft != null && genericFlight.aircraft.category != null) {
				// Each map is checked on its own, but all are filled for a category on its first
				// flight, so that category's questions are asked one after another.
				if (!isAircraftCategoryAllowingOverlappingAccumulationsSameCategory
						.containsKey(genericFlight.aircraft.category)) {
					// The answer is both stored and kept as the default for the next category.
					isAllowingOverlappingAccumulationsSameCategoryObject = Dialogs.showBooleanDialog(null,
							"Allow overlapping accumulated entries for aircraft category " + genericFlight.aircraft.category
									+ " if overlapping with same category?",
							UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null,
							isAllowingOverlappingAccumulationsSameCategoryObject, false, false);
					isAircraftCategoryAllowingOverlappingAccumulationsSameCategory.put(
							new String(genericFlight.aircraft.category),
							isAllowingOverlappingAccumulationsSameCategoryObject);
				}
				if (!isAircraftCategoryAllowingOverlappingAccumulationsOtherCategories
						.containsKey(genericFlight.aircraft.category)) {
					isAllowingOverlappingAccumulationsOtherCategoriesObject = Dialogs.showBooleanDialog(null,
							"Allow overlapping accumulated entries for aircraft category " + genericFlight.aircraft.category
									+ " if overlapping with other category?",
							UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null,
							isAllowingOverlappingAccumulationsOtherCategoriesObject, false, false);
					isAircraftCategoryAllowingOverlappingAccumulationsOtherCategories.put(
							new String(genericFlight.aircraft.category),
							isAllowingOverlappingAccumulationsOtherCategoriesObject);
				}
				if (!isAircraftCategoryAllowingAccumulatingDifferentAircrafts
						.containsKey(genericFlight.aircraft.category)) {
					isAllowingAccumulatingDifferentAircraftsObject = Dialogs.showBooleanDialog(null,
							"Accumulate flights of different aircrafts for aircraft category " + genericFlight.aircraft.category + "?",
							UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null,
							isAllowingAccumulatingDifferentAircraftsObject, false, false);
					isAircraftCategoryAllowingAccumulatingDifferentAircrafts.put(
							new String(genericFlight.aircraft.category), isAllowingAccumulatingDifferentAircraftsObject);
				}
				if (!isAircraftCategoryAllowingAccumulatingDifferentAircraftTypes
						.containsKey(genericFlight.aircraft.category)) {
					// The different-aircraft map was filled just above for this category; if it
					// says no, the type question is skipped and false is stored.
					if (isAircraftCategoryAllowingAccumulatingDifferentAircrafts
							.containsKey(genericFlight.aircraft.category)
							&& !isAircraftCategoryAllowingAccumulatingDifferentAircrafts.get(genericFlight.aircraft.category)
							.booleanValue()) {
						// The skipped prompt does not update
						// isAllowingAccumulatingDifferentAircraftTypesObject, so the next
						// category's type prefill is the last answer actually given.
						isAircraftCategoryAllowingAccumulatingDifferentAircraftTypes
								.put(new String(genericFlight.aircraft.category), new Boolean(false));
					} else {
						// Asked only when accumulating different aircraft is allowed for this
						// category.
						isAllowingAccumulatingDifferentAircraftTypesObject = Dialogs.showBooleanDialog(null,
								"Accumulate flights of different aircraft types for aircraft category "
										+ genericFlight.aircraft.category + "?",
								UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null,
								isAllowingAccumulatingDifferentAircraftTypesObject, false, false);
						isAircraftCategoryAllowingAccumulatingDifferentAircraftTypes.put(
								new String(genericFlight.aircraft.category), isAllowingAccumulatingDifferentAircraftTypesObject);
					}
				}
				if (!isAircraftCategoryAllowingAccumulatingDifferentFunctions
						.containsKey(genericFlight.aircraft.category)) {
					isAllowingAccumulatingDifferentFunctionsObject = Dialogs.showBooleanDialog(null,
							"Accumulate flights with different crew functions for aircraft category "
									+ genericFlight.aircraft.category + "?",
							UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null,
							isAllowingAccumulatingDifferentFunctionsObject, false, false);
					isAircraftCategoryAllowingAccumulatingDifferentFunctions.put(
							new String(genericFlight.aircraft.category), isAllowingAccumulatingDifferentFunctionsObject);
				}
				if (!isAircraftCategoryAllowingAccumulatingDifferentSeats
						.containsKey(genericFlight.aircraft.category)) {
					isAllowingAccumulatingDifferentSeatsObject = Dialogs.showBooleanDialog(null,
							"Accumulate flights on different seats for aircraft category " + genericFlight.aircraft.category + "?",
							UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null,
							isAllowingAccumulatingDifferentSeatsObject, false, false);
					isAircraftCategoryAllowingAccumulatingDifferentSeats.put(
							new String(genericFlight.aircraft.category), isAllowingAccumulatingDifferentSeatsObject);
				}
				if (!isAircraftCategoryAllowingAccumulatingDifferentCrews
						.containsKey(genericFlight.aircraft.category)) {
					isAllowingAccumulatingDifferentCrewsObject = Dialogs.showBooleanDialog(null,
							"Accumulate flights with different crews for aircraft category " + genericFlight.aircraft.category + "?",
							UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null,
							isAllowingAccumulatingDifferentCrewsObject, false, false);
					isAircraftCategoryAllowingAccumulatingDifferentCrews.put(
							new String(genericFlight.aircraft.category), isAllowingAccumulatingDifferentCrewsObject);
				}
				if (!isAircraftCategoryAllowingAccumulatingDifferentStartMethods
						.containsKey(genericFlight.aircraft.category)) {
					isAllowingAccumulatingDifferentStartMethodsObject = Dialogs.showBooleanDialog(null,
							"Accumulate flights with different start methods for aircraft category " + genericFlight.aircraft.category + "?",
							UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null,
							isAllowingAccumulatingDifferentStartMethodsObject, false, false);
					isAircraftCategoryAllowingAccumulatingDifferentStartMethods.put(
							new String(genericFlight.aircraft.category), isAllowingAccumulatingDifferentStartMethodsObject);
				}
				if (!isAircraftCategoryAllowingAccumulatingDifferentFlightTypes
						.containsKey(genericFlight.aircraft.category)) {
					isAllowingAccumulatingDifferentFlightTypesObject = Dialogs.showBooleanDialog(null,
							"Accumulate flights with different flight types for aircraft category "
									+ genericFlight.aircraft.category + "?",
							UIManager.getString("OptionPane.inputDialogTitle"), JOptionPane.QUESTION_MESSAGE, null,
							isAllowingAccumulatingDifferentFlightTypesObject, false, false);
					isAircraftCategoryAllowingAccumulatingDifferentFlightTypes.put(
							new String(genericFlight.aircraft.category), isAllowingAccumulatingDifferentFlightTypesObject);
				}
				if (!maxGapBetweenAccumulatedFlightsForAircraftCategory
						.containsKey(genericFlight.aircraft.category)) {
					// Prefilled with the previous category's gap, or 30 at first; range 0 to
					// Integer.MAX_VALUE.
					maxGapBetweenAccumulatedFlightsObject = Dialogs.showIntegerDialog(null,
							"Maximum gap in minutes between flights for accumulating for aircraft category "
									+ genericFlight.aircraft.category + ":",
							maxGapBetweenAccumulatedFlightsObject, Integer.valueOf(0), Integer.valueOf(Integer.MAX_VALUE),
							false, false);
					// Stored per category; the same value also becomes the next category's
					// prefill.
					maxGapBetweenAccumulatedFlightsForAircraftCategory.put(
							new String(genericFlight.aircraft.category), maxGapBetweenAccumulatedFlightsObject);
				}
			}
		}

		// Maps are passed positionally in the order the questions were asked for each category.
		return new FlightLogProcessor.AccumulationArguments(
				isAircraftCategoryAllowingOverlappingAccumulationsSameCategory,
				isAircraftCategoryAllowingOverlappingAccumulationsOtherCategories,
				isAircraftCategoryAllowingAccumulatingDifferentAircrafts,
				isAircraftCategoryAllowingAccumulatingDifferentAircraftTypes,
				isAircraftCategoryAllowingAccumulatingDifferentFunctions,
				isAircraftCategoryAllowingAccumulatingDifferentSeats,
				isAircraftCategoryAllowingAccumulatingDifferentCrews,
				isAircraftCategoryAllowingAccumulatingDifferentStartMethods,
				isAircraftCategoryAllowingAccumulatingDifferentFlightTypes,
				maxGapBetweenAccumulatedFlightsForAircraftCategory);
	}
}
