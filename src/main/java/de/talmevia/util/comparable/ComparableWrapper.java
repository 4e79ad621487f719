package de.talmevia.util.comparable;

import de.talmevia.util.EqualsUtil;

/**
 * Wraps one value so that null can be ordered according to a flag. The wrapped value alone decides
 * both equals and compareTo.
 */
public class ComparableWrapper<T extends Comparable<T>> implements
		Comparable<ComparableWrapper<T>> {
	
	private static final int THIS_OR_LEFT_IS_GREATER = 1;
	private static final int THIS_OR_LEFT_IS_SMALLER = -1;
	

	private T object;

	/**
	 * Holds +1 or -1, the result returned when this wrapped value is null and the other is not.
	 */
	private final int nullComparedToNonNull;
	private final boolean isEqualsMethodUsed;

	/**
	 * Default constructor where objects another can be set later by using
	 * setter, if desired.
	 * @param isNullGreaterThanNonNull If null references shall be considered greater
	 * 			than all non-null references, this value needs to be {@code true}.
	 * 			This value is important because the {@code Comparable} interface
	 * 			does not specify the comparison order when at least one reference
	 * 			is a null reference.
	 * @param isEqualsMethodUsed If a user wants the comparison to be consistent
	 * 			with the {@code equals} method, this value needs to be {@code true}.
	 * @see Comparable
	 */
	public ComparableWrapper (boolean isNullGreaterThanNonNull, 
			boolean isEqualsMethodUsed) {
		if (isNullGreaterThanNonNull) {
			nullComparedToNonNull = THIS_OR_LEFT_IS_GREATER;
		} else {
			nullComparedToNonNull = THIS_OR_LEFT_IS_SMALLER;
		}
		this.isEqualsMethodUsed = isEqualsMethodUsed;
	}

	/**
	 * Constructor where object to be compared with another can be set at
	 * construction time. Objects another can still be set later by using
	 * setter, if desired.
	 * @param object Object that is to be compared to another using 
	 * 			{@code #compareTo}</code>.
	 * @param isNullGreaterThanNonNull If null references shall be considered greater
	 * 			than all non-null references, this value needs to be {@code true}.
	 * 			This value is important because the {@code Comparable} interface
	 * 			does not specify the comparison order when at least one reference
	 * 			is a null reference.
	 * @param isEqualsMethodUsed If a user wants the comparison to be consistent
	 * 			with the {@code equals} method, this value needs to be {@code true}.
	 * @see Comparable
	 */
	public ComparableWrapper (T object, 
			boolean isNullGreaterThanNonNull, boolean isEqualsMethodUsed) {
		this(isNullGreaterThanNonNull, isEqualsMethodUsed);
		this.object = object;
	}

	/**
	 * Default constructor where comparison will use the following default
	 * values:
	 * <ul>
	 * <li>null considered greater than non-null values ({@code isNullGreaterThanNonNull = true})</li>
	 * <li>{@code equals} method will be used ({@code isEqualsMethodUsed = true})</li>
	 * </ul>
	 * 
	 * Instances of this classes can still be modified later by using their
	 * setters, if desired.
	 * @see Comparable
	 */
	public ComparableWrapper () {
		this(true, true);
	}
	
	/**
	 * Constructor where object to be compared with another can be set at
	 * construction time. Objects another can still be set later by using
	 * setter, if desired. Comparison will use the following default
	 * values:
	 * <ul>
	 * <li>null considered greater than non-null values ({@code isNullGreaterThanNonNull = true})</li>
	 * <li>{@code equals} method will be used ({@code isEqualsMethodUsed = true})</li>
	 * </ul>
	 * 
	 * @param object Object that is to be compared to another using 
	 * 			{@code #compareTo}</code>.
	 * 
	 * Instances of this classes can still be modified later by using its
	 * setters, if desired.
	 * @see Comparable
	 */
	public ComparableWrapper (T object) {
		this(object, true, true);
	}

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}


	/**
	 * A constant hash is consistent with equals for any wrapped value, since equal instances
	 * always get the same hash.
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
		ComparableWrapper<?> other = (ComparableWrapper<?>) obj;
		// The value compared in equals is the same one compareTo uses, so both agree when the flag
		// is set.
		if (!EqualsUtil.areEqual(object, other.getObject(), true))
			return false;
		return true;
	}

	@Override
	/**
	 * Other properties are ignored because only the object
	 * influences the order.
	 */
	public int compareTo(ComparableWrapper<T> other) {
		if (other == null) {
			throw new NullPointerException();
		}
		// With the flag set, equal wrapped values return 0 here and are never passed to the
		// value's compareTo.
		if (isEqualsMethodUsed && equals(other)) {
			return 0;
		}

		T otherObject = other.getObject();

		// Unreachable when equals is consistent with EqualsUtil, since equal values already
		// returned above.
		if (isEqualsMethodUsed 
				&& EqualsUtil.areEqual(object, otherObject, true)) {
			throw new AssertionError();
		}

		if (object != null && otherObject == null) {
			return -nullComparedToNonNull;
		}
		if (object == null && otherObject != null) {
			return nullComparedToNonNull;
		}
		// Reachable only with the flag off, because two nulls are equal through EqualsUtil.
		if (object == null && otherObject == null) {
			return 0;
		}
		int comparison = object.compareTo(otherObject);
		// With the flag set, only unequal values get here; a 0 from compareTo means the type's
		// compareTo is inconsistent with its equals.
		if (isEqualsMethodUsed && comparison == 0) {
			throw new AssertionError();
		}
		return comparison;
	}
}
