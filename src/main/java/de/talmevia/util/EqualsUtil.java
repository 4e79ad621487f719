/*
 * Equality checks whose results for null cases are chosen by flags rather than fixed. Each shorter
 * overload fills the missing flags with false and hands off to the fullest form. The array form
 * first settles null arrays, component types and lengths, then compares element by element through
 * the object form.
 */
package de.talmevia.util;

public class EqualsUtil {

	/**
	 * Both null gives the first flag and exactly one null gives the second. After that, an
	 * optional exact runtime-class match applies, then obj1.equals.
	 */
	public static boolean areEqualObjects(final Object obj1, final Object obj2, final boolean shallBeEqualWhenBothAreNull,
			final boolean shallBeEqualWhenOneIsNull, final boolean shallClassBeChecked) {

		if (obj1 == null && obj2 == null) {
			return shallBeEqualWhenBothAreNull;
		} else if (obj1 == null || obj2 == null) {
			return shallBeEqualWhenOneIsNull;
		}

		// The classes must be identical, so an ArrayList and a LinkedList with the same elements
		// are unequal here, although List.equals would call them equal.
		if (shallClassBeChecked && obj1.getClass() != obj2.getClass()) {
			return false;
		}

		return obj1.equals(obj2);
	}

	/**
	 * One null argument always counts as unequal here.
	 */
	public static boolean areEqualObjects(final Object obj1, final Object obj2, final boolean shallBeEqualWhenBothAreNull,
			final boolean shallClassBeChecked) {
		return areEqualObjects(obj1, obj2, shallBeEqualWhenBothAreNull, false, shallClassBeChecked);
	}

	public static boolean areEqual(final Object obj1, final Object obj2, final boolean shallBeEqualWhenBothAreNull,
			final boolean shallBeEqualWhenOneIsNull) {
		return areEqualObjects(obj1, obj2, shallBeEqualWhenBothAreNull, shallBeEqualWhenOneIsNull, false);
	}

	/**
	 * One null argument counts as unequal, and no class check is made.
	 */
	public static boolean areEqual(final Object obj1, final Object obj2, final boolean shallBeEqualWhenBothAreNull) {
		return areEqualObjects(obj1, obj2, shallBeEqualWhenBothAreNull, false, false);
	}

	/**
	 * Null arrays take the two flags. The component-type check compares the declared array types,
	 * so a String[] and an Object[] with the same contents differ. Unequal lengths fail unless the
	 * tail rule applies.
	 */
	public static boolean areEqual(final Object[] array1, final Object[] array2, final boolean shallBeEqualWhenBothAreNull,
			final boolean shallBeEqualWhenOneIsNull, final boolean shallElementsBeEqualWhenBothAreNull,
			final boolean shallElementsBeEqualWhenOneIsNull, final boolean shallElementsClassBeChecked,
			final boolean shallNullElementsBeEqualToSmallerArraySize) {

		if (array1 == null && array2 == null) {
			return shallBeEqualWhenBothAreNull;
		}
		if (array1 == null || array2 == null) {
			return shallBeEqualWhenOneIsNull;
		}

		if (shallElementsClassBeChecked && array1.getClass().getComponentType() != array2.getClass().getComponentType()) {
			return false;
		}

		final int iLimit;
		if (array1.length != array2.length) {
			// Tail rule: the longer array may exceed the shorter one only by nulls, so {a} equals
			// {a,null} but not {a,b}.
			if (!shallNullElementsBeEqualToSmallerArraySize) {
				return false;
			}

			final Object[] arrayBigger;
			final int sizeBigger;
			if (array1.length < array2.length) {
				iLimit = array1.length;
				sizeBigger = array2.length;
				arrayBigger = array2;
			} else if (array1.length > array2.length) {
				iLimit = array2.length;
				sizeBigger = array1.length;
				arrayBigger = array1;
			} else {
				// Cannot be reached, because this branch runs only when the lengths differ.
				throw new AssertionError();
			}
			for (int i = iLimit; i < sizeBigger; i++) {
				if (arrayBigger[i] != null) {
					return false;
				}
			}

		} else {
			iLimit = array1.length;
		}

		for (int i = 0; i < iLimit; i++) {
			// Elements are compared without a class check, so shallElementsClassBeChecked affects
			// only the array component types.
			if (!areEqual(array1[i], array2[i], shallElementsBeEqualWhenBothAreNull, shallElementsBeEqualWhenOneIsNull)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * One-null cases are unequal for both the arrays and their elements.
	 */
	public static boolean areEqual(final Object[] array1, final Object[] array2, final boolean shallBeEqualWhenBothAreNull,
			final boolean shallElementsBeEqualWhenBothAreNull, final boolean shallElementsClassBeChecked,
			final boolean shallNullElementsBeEqualToSmallerArraySize) {
		return areEqual(array1, array2, shallBeEqualWhenBothAreNull, false, shallElementsBeEqualWhenBothAreNull, false,
				shallElementsClassBeChecked, shallNullElementsBeEqualToSmallerArraySize);
	}

	/**
	 * No component-type check is made.
	 */
	public static boolean areEqual(final Object[] array1, final Object[] array2, final boolean shallBeEqualWhenBothAreNull,
			final boolean shallBeEqualWhenOneIsNull, final boolean shallElementsBeEqualWhenBothAreNull,
			final boolean shallElementsBeEqualWhenOneIsNull, final boolean shallNullElementsBeEqualToSmallerArraySize) {
		return areEqual(array1, array2, shallBeEqualWhenBothAreNull, shallBeEqualWhenOneIsNull, shallElementsBeEqualWhenBothAreNull,
				shallElementsBeEqualWhenOneIsNull, false, shallNullElementsBeEqualToSmallerArraySize);
	}

	/**
	 * One-null cases are unequal, and no component-type check is made.
	 */
	public static boolean areEqual(final Object[] array1, final Object[] array2, final boolean shallBeEqualWhenBothAreNull,
			final boolean shallElementsBeEqualWhenBothAreNull, final boolean shallNullElementsBeEqualToSmallerArraySize) {
		return areEqual(array1, array2, shallBeEqualWhenBothAreNull, false, shallElementsBeEqualWhenBothAreNull, false, false,
				shallNullElementsBeEqualToSmallerArraySize);
	}

}
