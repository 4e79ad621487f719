package de.talmevia.util.comparable;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Like ComparableArray, but elements are ordered by a supplied comparator, so T need not be
 * Comparable. The null-ness flag covers only whole arrays; null elements are left to the
 * comparator.
 */
public class ComparedArray<T> implements
		Comparable<ComparedArray<T>> {
	
	private static final int THIS_OR_LEFT_IS_GREATER = 1;
	private static final int THIS_OR_LEFT_IS_SMALLER = -1;
	

	private T[] array;
	/**
	 * Used only for elements of two non-null arrays of equal length; it is never given a whole
	 * array.
	 */
	private final Comparator<? super T> elementComparator;

	/**
	 * Holds +1 or -1, the result returned when this array is null and the other is not.
	 */
	private final int nullArrayComparedToNonNullArray;
	/**
	 * Holds +1 or -1, the result returned when this array is shorter; [1, 2] against [1] gives +1
	 * with the defaults.
	 */
	private final int shortLengthComparedToLongLength;
	private final boolean isEqualsMethodUsed;

	/**
	 * Default constructor where objects another can be set later by using
	 * setter, if desired.
	 * @param elementComparator Comparator used to compare the array elements.
	 * @param isNullArrayGreaterThanNonNullArray If a null array references shall be considered greater
	 * 			than all non-null array references, this value needs to be {@code true}.
	 * @param isShortLengthGreaterThanLongLength If the array with less entries
	 * 			shall be considered greater than the array with more entries,
	 * 			this value needs to be {@code true}. This value is decoupled
	 * 			from the value for null array comparison because users might choose
	 * 			different comparison orders in these two cases.
	 * @param isEqualsMethodUsed If a user wants the comparison to be consistent
	 * 			with the {@code equals} method, this value needs to be {@code true}.
	 */
	public ComparedArray (Comparator<? super T> elementComparator, boolean isNullArrayGreaterThanNonNullArray,
			boolean isShortLengthGreaterThanLongLength,
			boolean isEqualsMethodUsed) {
		this.elementComparator = elementComparator;
		if (isNullArrayGreaterThanNonNullArray) {
			nullArrayComparedToNonNullArray = THIS_OR_LEFT_IS_GREATER;
		} else {
			nullArrayComparedToNonNullArray = THIS_OR_LEFT_IS_SMALLER;
		}
		if (isShortLengthGreaterThanLongLength) {
			shortLengthComparedToLongLength = THIS_OR_LEFT_IS_GREATER;
		} else {
			shortLengthComparedToLongLength = THIS_OR_LEFT_IS_SMALLER;
		}
		this.isEqualsMethodUsed = isEqualsMethodUsed;
	}

	/**
	 * Constructor where object to be compared with another can be set at
	 * construction time. Objects another can still be set later by using
	 * setter, if desired.
	 * @param array Object that is to be compared to another using 
	 * 			{@code #compareTo}</code>.
	 * @param elementComparator Comparator used to compare the array elements.
	 * @param isNullArrayGreaterThanNonNullArray If a null array references shall be considered greater
	 * 			than all non-null array references, this value needs to be {@code true}.
	 * @param isShortLengthGreaterThanLongLength If the array with less entries
	 * 			shall be considered greater than the array with more entries,
	 * 			this value needs to be {@code true}. This value is decoupled
	 * 			from the value for null array comparison because users might choose
	 * 			different comparison orders in these two cases.
	 * @param isEqualsMethodUsed If a user wants the comparison to be consistent
	 * 			with the {@code equals} method, this value needs to be {@code true}.
	 */
	public ComparedArray (T[] array, Comparator<? super T> elementComparator,
			boolean isNullArrayGreaterThanNonNullArray,
			boolean isShortLengthGreaterThanLongLength,
			boolean isEqualsMethodUsed) {
		this(elementComparator, isNullArrayGreaterThanNonNullArray,
				isShortLengthGreaterThanLongLength, isEqualsMethodUsed);
		this.array = array;
	}

	/**
	 * Default constructor where comparison will use the following default
	 * values:
	 * <ul>
	 * <li>null considered greater than non-null values ({@code isNullArrayGreaterThanNonNullArray = true})</li>
	 * <li>shorter length considered greater than longer length
	 * 		({@code isShortLengthGreaterThanLongLength = true})</li>
	 * <li>{@code equals} method will be used ({@code isEqualsMethodUsed = true})</li>
	 * </ul>
	 * 
	 * Instances of this classes can still be modified later by using its
	 * setters, if desired.
	 * @param elementComparator Comparator used to compare the array elements.
	 */
	public ComparedArray (Comparator<? super T> elementComparator) {
		this(elementComparator, true, true, true);
	}

	/**
	 * Constructor where object to be compared with another can be set at
	 * construction time. Objects another can still be set later by using
	 * setter, if desired. Comparison will use the following default
	 * values:
	 * <ul>
	 * <li>null considered greater than non-null values ({@code isNullArrayGreaterThanNonNullArray = true})</li>
	 * <li>shorter length considered greater than longer length
	 * 		({@code isShortLengthGreaterThanLongLength = true})</li>
	 * <li>{@code equals} method will be used ({@code isEqualsMethodUsed = true})</li>
	 * </ul>
	 * 
	 * Instances of this classes can still be modified later by using its
	 * setters, if desired.
	 * @param array Object that is to be compared to another using 
	 * 			{@code #compareTo}</code>.
	 * @param elementComparator Comparator used to compare the array elements.
	 */
	public ComparedArray (T[] array, Comparator<? super T> elementComparator) {
		this(array, elementComparator, true, true, true);
	}

	public T[] getArray() {
		return array;
	}

	public void setArray(T[] array) {
		this.array = array;
	}


	/**
	 * A constant hash stays consistent with the content-based equals below.
	 */
	@Override
	public int hashCode() {
		int result = 1;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ComparedArray<?> other = (ComparedArray<?>) obj;
		// Equality uses the elements' equals, not the comparator, so the two can disagree and
		// trigger the assertions in compareTo.
		if (!Arrays.equals(array, other.getArray()))
			return false;
		return true;
	}

	@Override
	/**
	 * Other properties are ignored because only the object
	 * influences the order.
	 */
	public int compareTo(ComparedArray<T> other) {
		if (other == null) {
			throw new NullPointerException();
		}
		if (isEqualsMethodUsed && equals(other)) {
			return 0;
		}

		T[] otherArray = other.getArray();

		// Equal arrays have already returned 0 above, so this fires only if equals and
		// Arrays.equals diverge.
		if (isEqualsMethodUsed && Arrays.equals(array, otherArray)) {
			throw new AssertionError();
		}

		if (array != null && otherArray == null) {
			return -nullArrayComparedToNonNullArray;
		}
		if (array == null && otherArray != null) {
			return nullArrayComparedToNonNullArray;
		}
		// Reachable only with the flag off; two null arrays otherwise count as equal.
		if (array == null && otherArray == null) {
			return 0;
		}

		// Length is checked before any element, so the comparator never sees index pairs past the
		// shorter array.
		if (array.length < otherArray.length) {
			return shortLengthComparedToLongLength;
		}
		if (array.length > otherArray.length) {
			return -shortLengthComparedToLongLength;
		}

		int iLessThan = array.length;
		for (int i = 0; i < iLessThan; i++) {
			// can throw NPE if the element comparator does not support null
			// elements
			int comparison = elementComparator.compare(array[i], otherArray[i]);
			if (comparison != 0) {
				// The first non-zero comparator result is returned as is, keeping its magnitude.
				return comparison;
			}
		}

		// Every element compared as 0 yet the arrays were unequal under equals; with the flag set,
		// this means the comparator is inconsistent with equals.
		if (isEqualsMethodUsed) {
			throw new AssertionError();
		}

		return 0;
	}
}
