/*
 * Static helpers that join, slice and combine arrays through reflection, so one method serves any
 * element type, primitives included. The joining methods sum the lengths of the non-null inputs,
 * allocate once, then copy in order. The slicing methods check every index before they allocate.
 * The String variants join elements position by position, through StringUtil.concat or, for four
 * or more arrays, through one StringBuilder per position; both routes skip null and empty strings.
 * Results are new arrays, and the inputs are never written.
 */
package de.talmevia.util;

import java.lang.reflect.Array;
import java.util.Arrays;

public class ArrayUtil {

	/**
	 * Number of arrays at which concatStringElements switches from repeated StringUtil.concat
	 * calls to builders: 3 arrays take the string route and 4 take the builder route.
	 */
	private static final int STRING_BUILDER_THRESHOLD = 4;

	/**
	 * Joins arrays of one component type into one array, skipping null entries; for example (new
	 * int[]{1,2}, null, new int[]{3}) gives {1,2,3}. Returns null when the varargs array is null,
	 * is empty, or holds only nulls.
	 */
	public static <T> T concat(T... arrays) {
		if (arrays == null) {
			return null;
		}
		@SuppressWarnings("unchecked")
		T arraysArray = (T) arrays;
		// Reads the runtime component type of the varargs array itself, so a call with plain
		// values such as Integer arguments is rejected here.
		Class<?> arrayType = arraysArray.getClass().getComponentType();
		if (!arrayType.isArray()) {
			throw new IllegalArgumentException("Argument is not an array of arrays.");
		}

		// The element type of the result, for example int when the inputs are int[] arrays.
		final Class<?> concreteArrayType = arrayType.getComponentType();
		T resultArray = null;
		int size = 0;
		int pos = 0;

		boolean existsNonNullEntry = false;
		// The first pass only sums lengths, so the result is allocated once at its final size.
		for (int i = 0; i < arrays.length; i++) {
			if (arrays[i] != null) {
				if (!existsNonNullEntry) {
					existsNonNullEntry = true;
				}
				size += Array.getLength(arrays[i]);
			}
		}
		// An all-null input yields null, but a single non-null empty array yields an empty array.
		if (!existsNonNullEntry) {
			return null;
		}

		resultArray = (T) Array.newInstance(concreteArrayType, size);

		for (int i = 0; i < arrays.length; i++) {
			if (arrays[i] != null) {
				final int currentLength = Array.getLength(arrays[i]);
				// System.arraycopy takes Object arguments, so primitive arrays copy without
				// boxing.
				System.arraycopy(arrays[i], 0, resultArray, pos, currentLength);
				pos += currentLength;
			}
		}

		return resultArray;
	}

	/**
	 * With showIndices set, picks the elements at the given indices in the given order, so repeats
	 * are copied again. Otherwise it removes those positions. Out-of-range indices, or more
	 * indices than elements, throw IllegalArgumentException.
	 */
	public static <T> T subset(T array, int[] indices, boolean showIndices) {
		if (array == null) {
			return null;
		}
		Class<?> arrayType = array.getClass().getComponentType();
		int size = Array.getLength(array);
		if (indices.length > size) {
			throw new IllegalArgumentException();
		}
		for (int i = 0, l = indices.length; i < l; i++) {
			if (indices[i] < 0 || indices[i] >= size) {
				throw new IllegalArgumentException();
			}
		}

		if (showIndices) {
			T resultArray = (T) Array.newInstance(arrayType, indices.length);
			// Example: {a,b,c} with {2,0} gives {c,a}.
			for (int i = 0, j = 0, l = indices.length; i < l; i++, j++) {
				System.arraycopy(array, indices[i], resultArray, j, 1);
			}
			return resultArray;
		} else {

			// excluded indices must be given in ascending order
			int duplicateCount = 0;
			// Comparing each index with the next rejects a descending step and counts repeats.
			// Example: size 5 with {1,1,3} gives duplicateCount 1 and newSize 5-3+1=3.
			for (int i = 0, l = indices.length - 1; i < l; i++) {
				if (indices[i + 1] < indices[i]) {
					throw new IllegalArgumentException();
				}
				if (indices[i + 1] == indices[i]) {
					duplicateCount++;
				}
			}
			// A repeated excluded index takes its element out only once.
			final int newSize = size - indices.length + duplicateCount;
			final T resultArray = (T) Array.newInstance(arrayType, newSize);
			int index = 0;
			final int iLimit = size;
			final int jLimit = indices.length;
			// j points at the next excluded index; the while loop steps past repeats already
			// passed, so position i is dropped exactly when it is listed. Trace {a,b,c,d,e} with
			// {1,1,3}: i=1 matches, j=1; at i=2 j moves to 2 and c is kept; i=3 matches. The
			// result is {a,c,e}.
			for (int i = 0, j = 0; i < iLimit; i++) {
				while (j < jLimit && indices[j] < i) {
					j++;
				}
				if (j < jLimit && indices[j] == i) {
					j++;
				} else {
					System.arraycopy(array, i, resultArray, index, 1);
					index++;
				}
			}
			return resultArray;

		}

	}

	/**
	 * Copies the half-open range [from,to), so {a,b,c,d} with 1,3 gives {b,c}. An empty range
	 * throws, and so does any call on a zero-length array, because from must be below size.
	 */
	public static <T> T subset(T array, int from, int to) {
		if (array == null) {
			return null;
		}
		Class<?> arrayType = array.getClass().getComponentType();
		int size = Array.getLength(array);
		if (from < 0 || from >= size || to <= 0 || to > size || to <= from) {
			throw new IllegalArgumentException();
		}

		T resultArray = (T) Array.newInstance(arrayType, to - from);
		for (int i = from, j = 0; i < to; i++, j++) {
			System.arraycopy(array, i, resultArray, j, 1);
		}
		return resultArray;

	}

	/**
	 * Returns null only when both inputs are null, and a copy of the other array when just one is
	 * null. Arrays.copyOf pads the first array with null slots, which arraycopy then fills: {"a"}
	 * and {"b","c"} give {"a","b","c"}.
	 */
	public static String[] concatStringArrays(final String[] firstArray, final String[] secondArray) {
		String[] resultArray;
		if (firstArray == null) {
			if (secondArray == null) {
				resultArray = null;
			} else {
				resultArray = Arrays.copyOf(secondArray, secondArray.length);
			}
		} else {
			if (secondArray == null) {
				resultArray = Arrays.copyOf(firstArray, firstArray.length);
			} else {
				resultArray = Arrays.copyOf(firstArray, firstArray.length + secondArray.length);
				System.arraycopy(secondArray, 0, resultArray, firstArray.length, secondArray.length);
			}
		}
		return resultArray;
	}

	/**
	 * Same rules as the generic concat, but typed to String[]. A call with exactly two arrays
	 * resolves to the two-argument overload, because Java prefers non-varargs methods.
	 */
	public static String[] concatStringArrays(String[]... arrays) {
		if (arrays == null) {
			return null;
		}

		String[] resultArray = null;
		int size = 0;
		int pos = 0;

		boolean existsNonNullEntry = false;
		for (int i = 0; i < arrays.length; i++) {
			if (arrays[i] != null) {
				if (!existsNonNullEntry) {
					existsNonNullEntry = true;
				}
				size += Array.getLength(arrays[i]);
			}
		}
		if (!existsNonNullEntry) {
			return null;
		}

		resultArray = new String[size];

		for (int i = 0; i < arrays.length; i++) {
			if (arrays[i] != null) {
				final int currentLength = Array.getLength(arrays[i]);
				System.arraycopy(arrays[i], 0, resultArray, pos, currentLength);
				pos += currentLength;
			}
		}

		return resultArray;
	}

	/**
	 * Joins the two arrays element by element, which requires equal lengths. With "-", {"a",""}
	 * and {"b","c"} give {"a-b","c"}, because StringUtil.concat drops empty sides without a
	 * separator.
	 */
	public static String[] concatStringElements(final String[] firstArray, final String[] secondArray, final String separator) {
		String[] resultArray;
		if (firstArray == null) {
			if (secondArray == null) {
				resultArray = null;
			} else {
				resultArray = Arrays.copyOf(secondArray, secondArray.length);
			}
		} else {
			if (secondArray == null) {
				resultArray = Arrays.copyOf(firstArray, firstArray.length);
			} else {
				if (firstArray.length != secondArray.length) {
					throw new IllegalArgumentException();
				}
				resultArray = new String[firstArray.length];
				for (int i = 0, l = firstArray.length; i < l; i++) {
					resultArray[i] = StringUtil.concat(firstArray[i], secondArray[i], separator);
				}
			}
		}
		return resultArray;
	}

	/**
	 * Null input and inputs of fewer than four arrays take the string route.
	 */
	public static String[] concatStringElements(final String[][] arrays, final String separator) {
		if (arrays != null && arrays.length >= STRING_BUILDER_THRESHOLD) {
			return concatStringElementsUsingStringBuilders(arrays, separator);
		} else {
			return concatStringElementsUsingStrings(arrays, separator);
		}
	}

	/**
	 * Starts from a copy of the first non-null array and folds each later array into it position
	 * by position. Null arrays are skipped, a length mismatch throws, and the result is null if
	 * every array is null.
	 */
	private static String[] concatStringElementsUsingStrings(final String[][] arrays, final String separator) {
		if (arrays == null) {
			return null;
		}
		String[] resultArray = null;
		for (int i = 0; i < arrays.length; i++) {

			if (arrays[i] == null) {
				continue;
			} else if (resultArray == null) {
				resultArray = Arrays.copyOf(arrays[i], arrays[i].length);
			} else {
				if (resultArray.length != arrays[i].length) {
					throw new IllegalArgumentException();
				}
				for (int j = 0, l = resultArray.length; j < l; j++) {
					resultArray[j] = StringUtil.concat(resultArray[j], arrays[i][j], separator);
				}
			}
		}
		return resultArray;
	}

	/**
	 * One builder per position avoids creating an intermediate String for every array. The
	 * builders are sized by the first non-null array and start as null slots.
	 */
	private static String[] concatStringElementsUsingStringBuilders(final String[][] arrays, final String separator) {
		if (arrays == null) {
			return null;
		}
		StringBuilder[] stringBuilderArray = null;
		for (int i = 0; i < arrays.length; i++) {

			if (arrays[i] == null) {
				continue;
			} else if (stringBuilderArray == null) {
				stringBuilderArray = new StringBuilder[arrays[i].length];
			} else if (stringBuilderArray.length != arrays[i].length) {
				throw new IllegalArgumentException();
			}

			for (int j = 0, l = stringBuilderArray.length; j < l; j++) {
				String currentString = arrays[i][j];
				// Null and empty strings add nothing, and no separator goes around them. As in
				// StringUtil.concat, a position with only null stays null, and one with an empty
				// string becomes empty.
				if (currentString == null || (currentString.isEmpty() && stringBuilderArray[j] != null)) {
					continue;
				}
				if (stringBuilderArray[j] == null) {
					stringBuilderArray[j] = new StringBuilder(currentString);
				} else {
					// A builder that holds only an empty string takes the next value without a
					// separator, so "" then "x" gives "x" and not "-x".
					if (stringBuilderArray[j].length() == 0 || separator == null || separator.isEmpty()) {
						stringBuilderArray[j].append(currentString);
					} else {
						stringBuilderArray[j].append(separator).append(currentString);
					}
				}
			}
		}
		// No non-null array was seen.
		if (stringBuilderArray == null) {
			return null;
		}
		String[] resultArray = new String[stringBuilderArray.length];
		for (int j = 0, l = stringBuilderArray.length; j < l; j++) {
			// Positions that only ever met null stay null in the result.
			if (stringBuilderArray[j] != null) {
				resultArray[j] = stringBuilderArray[j].toString();
			}
		}
		return resultArray;
	}

	/**
	 * If prefix and suffix are both null or empty, returns a plain copy. Otherwise each element
	 * goes through StringUtil.addPrefixSuffix, which returns null and empty elements unchanged.
	 */
	public static String[] addPrefixSuffixToStringElements(final String[] array, final String prefix, final String suffix) {
		String[] resultArray;
		if (array == null) {
			resultArray = null;
		} else {
			if ((prefix == null || prefix.isEmpty()) && (suffix == null || suffix.isEmpty())) {
				resultArray = Arrays.copyOf(array, array.length);
			} else {
				resultArray = new String[array.length];
				for (int i = 0, l = array.length; i < l; i++) {
					resultArray[i] = StringUtil.addPrefixSuffix(array[i], prefix, suffix);
				}
			}
		}
		return resultArray;
	}

	/**
	 * Returns the common length of the non-null arrays; (new int[2], null, new int[2]) gives 2.
	 * Returns -1 when the varargs array is null or holds no non-null entry, and throws when two
	 * lengths differ.
	 */
	public static <T> int length(T... arrays) {
		if (arrays == null) {
			return -1;
		}

		@SuppressWarnings("unchecked")
		T arraysArray = (T) arrays;
		Class<?> arrayType = arraysArray.getClass().getComponentType();
		if (!arrayType.isArray()) {
			throw new IllegalArgumentException("Argument is not an array of arrays.");
		}

		int size = -1;

		for (int i = 0; i < arrays.length; i++) {
			if (arrays[i] == null) {
				continue;
			}
			if (size == -1) {
				size = Array.getLength(arrays[i]);
			} else if (size != Array.getLength(arrays[i])) {
				throw new IllegalArgumentException();
			}
		}

		return size;

	}

}
