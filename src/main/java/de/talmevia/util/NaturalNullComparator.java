/*
 * Orders Comparable values naturally and puts nulls first or last, as chosen in the constructor.
 * It can report 0 whenever equals holds, even where compareTo would not.
 */
package de.talmevia.util;

import java.util.Comparator;

public class NaturalNullComparator<T extends Comparable<T>> implements Comparator<T> {

	private static final int THIS_OR_LEFT_IS_SMALLER = -1;
	private static final int THIS_OR_LEFT_IS_GREATER = 1;

	private final boolean isEqualsMethodUsed;
	/**
	 * The sign used when only the left value is null; it is negated when only the right one is,
	 * which keeps compare antisymmetric.
	 */
	private final int nullComparedToNonNull;

	public NaturalNullComparator(final boolean isNullGreaterThanNonNull, final boolean isEqualsMethodUsed) {
		if (isNullGreaterThanNonNull) {
			nullComparedToNonNull = THIS_OR_LEFT_IS_GREATER;
		} else {
			nullComparedToNonNull = THIS_OR_LEFT_IS_SMALLER;
		}
		this.isEqualsMethodUsed = isEqualsMethodUsed;
	}

	@Override
	public int compare(final T o1, final T o2) {
		if (o1 == null) {
			if (o2 == null) {
				return 0;
			}

			return nullComparedToNonNull;
		}

		if (o2 == null) {
			return -nullComparedToNonNull;
		}

		if (isEqualsMethodUsed && o1.equals(o2)) {
			return 0;
		}
		return o1.compareTo(o2);
	}

}
