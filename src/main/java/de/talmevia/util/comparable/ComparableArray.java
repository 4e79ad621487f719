package de.talmevia.util.comparable;

import java.util.Arrays;

/**
 * Orders arrays by null-ness first, then length, then element by element using the elements'
 * natural order. Only the wrapped array takes part in equality and ordering; the three flags never
 * do.
 */
public class ComparableArray<T extends Comparable<T>> implements
		Comparable<ComparableArray<T>> {
	
	/**
	 * Sign convention for compareTo: a positive result means this instance sorts after the other
	 * one.
	 */
	private static final int THIS_OR_LEFT_IS_GREATER = 1;
	private static final int THIS_OR_LEFT_IS_SMALLER = -1;
	

	private T[] array;

	/**
	 * Holds +1 or -1, the result returned when this side is null and the other is not; the
	 * opposite case returns its negation.
	 */
	private final int nullComparedToNonNull;
	/**
	 * Holds +1 or -1, the result returned when this array is shorter than the other; the longer
	 * side gets the negation.
	 */
	private final int shortLengthComparedToLongLength;
	private final boolean isEqualsMethodUsed;

	/**
	 * Default constructor where objects another can be set later by using
	 * setter, if desired.
	 * @param isNullGreaterThanNonNull If null references shall be considered greater
	 * 			than all non-null references, this value needs to be {@code true}.
	 * 			This value is important because the {@code Comparable} interface
	 * 			does not specify the comparison order when at least one reference
	 * 			is a null reference.
	 * @param isShortLengthGreaterThanLongLength If the array with less entries
	 * 			shall be considered greater than the array with more entries,
	 * 			this value needs to be {@code true}. This value is decoupled
	 * 			from the value for null comparison because users might choose
	 * 			different comparison orders in these two cases.
	 * @param isEqualsMethodUsed If a user wants the comparison to be consistent
	 * 			with the {@code equals} method, this value needs to be {@code true}.
	 * @see Comparable
	 */
	public ComparableArray (boolean isNullGreaterThanNonNull, 
			boolean isShortLengthGreaterThanLongLength,
			boolean isEqualsMethodUsed) {
		// With true, a null sorts last in ascending order, because null compared to non-null
		// yields +1.
		if (isNullGreaterThanNonNull) {
			nullComparedToNonNull = THIS_OR_LEFT_IS_GREATER;
		} else {
			nullComparedToNonNull = THIS_OR_LEFT_IS_SMALLER;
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
	 * @param isNullGreaterThanNonNull If null references shall be considered greater
	 * 			than all non-null references, this value needs to be {@code true}.
	 * 			This value is important because the {@code Comparable} interface
	 * 			does not specify the comparison order when at least one reference
	 * 			is a null reference.
	 * @param isShortLengthGreaterThanLongLength If the array with less entries
	 * 			shall be considered greater than the array with more entries,
	 * 			this value needs to be {@code true}. This value is decoupled
	 * 			from the value for null comparison because users might choose
	 * 			different comparison orders in these two cases.
	 * @param isEqualsMethodUsed If a user wants the comparison to be consistent
	 * 			with the {@code equals} method, this value needs to be {@code true}.
	 * @see Comparable
	 */
	public ComparableArray (T[] array, boolean isNullGreaterThanNonNull,
			boolean isShortLengthGreaterThanLongLength,
			boolean isEqualsMethodUsed) {
		this(isNullGreaterThanNonNull, isShortLengthGreaterThanLongLength,
				isEqualsMethodUsed);
		this.array = array;
	}

	/**
	 * Default constructor where comparison will use the following default
	 * values:
	 * <ul>
	 * <li>null considered greater than non-null values ({@code isNullGreaterThanNonNull = true})</li>
	 * <li>shorter length considered greater than longer length
	 * 		({@code isShortLengthGreaterThanLongLength = true})</li>
	 * <li>{@code equals} method will be used ({@code isEqualsMethodUsed = true})</li>
	 * </ul>
	 * 
	 * Instances of this classes can still be modified later by using its
	 * setters, if desired.
	 * @see Comparable
	 */
	public ComparableArray () {
		this(true, true, true);
	}
	
	/**
	 * Constructor where object to be compared with another can be set at
	 * construction time. Objects another can still be set later by using
	 * setter, if desired. Comparison will use the following default
	 * values:
	 * <ul>
	 * <li>null considered greater than non-null values ({@code isNullGreaterThanNonNull = true})</li>
	 * <li>shorter length considered greater than longer length
	 * 		({@code isShortLengthGreaterThanLongLength = true})</li>
	 * <li>{@code equals} method will be used ({@code isEqualsMethodUsed = true})</li>
	 * </ul>
	 * 
	 * @param array Object that is to be compared to another using 
	 * 			{@code #compareTo}</code>.
	 * 
	 * Instances of this classes can still be modified later by using its
	 * setters, if desired.
	 * @see Comparable
	 */
	public ComparableArray (T... array) {
		this(array, true, true, true);
	}

	public T[] getArray() {
		return array;
	}

	public void setArray(T[] array) {
		this.array = array;
	}


	/**
	 * A constant hash keeps equal instances in the same bucket whatever array they hold, at the
	 * price of every instance sharing one bucket.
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
		ComparableArray<?> other = (ComparableArray<?>) obj;
		// Compares element by element with each element's equals, so two distinct arrays with
		// equal contents count as equal.
		if (!Arrays.equals(array, other.getArray()))
			return false;
		return true;
	}

	@Override
	/**
	 * Other properties are ignored because only the object
	 * influences the order.
	 */
	public int compareTo(ComparableArray<T> other) {
		if (other == null) {
			throw new NullPointerException();
		}
		// With the flag set, equality decides 0 up front, so the later code only ever sees unequal
		// arrays.
		if (isEqualsMethodUsed && equals(other)) {
			return 0;
		}

		T[] otherArray = other.getArray();

		// Given the check above, equal arrays are impossible here; an AssertionError signals that
		// equals and this check disagree.
		if (isEqualsMethodUsed && Arrays.equals(array, otherArray)) {
			throw new AssertionError();
		}

		// Null handling comes before any length access, so no NullPointerException can arise from
		// a null array.
		if (array != null && otherArray == null) {
			return -nullComparedToNonNull;
		}
		if (array == null && otherArray != null) {
			return nullComparedToNonNull;
		}
		// Reachable only when the flag is off, because two null arrays are equal under
		// Arrays.equals.
		if (array == null && otherArray == null) {
			return 0;
		}

		// Length decides before any element, so with the default flags [5] sorts after [1, 2]: the
		// shorter one is greater.
		if (array.length < otherArray.length) {
			return shortLengthComparedToLongLength;
		}
		if (array.length > otherArray.length) {
			return -shortLengthComparedToLongLength;
		}

		int iLessThan = array.length;
		for (int i = 0; i < iLessThan; ++i) {
			// Null elements follow the same null rule as whole arrays, so [null] against [3] gives
			// +1 with the defaults.
			if (array[i] != null && otherArray[i] == null) {
				return -nullComparedToNonNull;
			}
			if (array[i] == null && otherArray[i] != null) {
				return nullComparedToNonNull;
			}
			if (array[i] != null && otherArray[i] != null) {
				// The first unequal element decides, and its compareTo result is returned
				// unchanged, not clamped to +1 or -1.
				int comparison = array[i].compareTo(otherArray[i]);
				if (comparison != 0) {
					return comparison;
				}
			}
		}

		// With equal lengths and every element comparing as 0, the arrays should have been equal;
		// with the flag set, reaching this point means an element's compareTo disagrees with its
		// equals.
		if (isEqualsMethodUsed) {
			throw new AssertionError();
		}

		return 0;
	}
}
