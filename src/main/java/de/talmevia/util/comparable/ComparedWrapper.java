package de.talmevia.util.comparable;

import de.talmevia.util.EqualsUtil;

import java.util.Comparator;

/**
 * Orders one wrapped value by a supplied comparator. Null values are passed straight to the
 * comparator, so it must accept them.
 */
public class ComparedWrapper<T> implements Comparable<ComparedWrapper<T>> {

	private T object;
	private final Comparator<? super T> objectComparator;
	private final boolean isEqualsMethodUsed;

	/**
	 * Default constructor where objects another can be set later by using
	 * setter, if desired.
	 * @param objectComparator Comparator used to compare the wrapped objects.
	 * @param isEqualsMethodUsed If a user wants the comparison to be consistent
	 * 			with the {@code equals} method, this value needs to be {@code true}.
	 */
	public ComparedWrapper(Comparator<? super T> objectComparator, boolean isEqualsMethodUsed) {
		this.objectComparator = objectComparator;
		this.isEqualsMethodUsed = isEqualsMethodUsed;
	}

	/**
	 * Constructor where object to be compared with another can be set at
	 * construction time. Objects another can still be set later by using
	 * setter, if desired.
	 * @param object Object that is to be compared to another using 
	 * 			{@code #compareTo}</code>.
	 * @param objectComparator Comparator used to compare the wrapped objects.
	 * @param isEqualsMethodUsed If a user wants the comparison to be consistent
	 * 			with the {@code equals} method, this value needs to be {@code true}.
	 */
	public ComparedWrapper(T object,
			Comparator<? super T> objectComparator, boolean isEqualsMethodUsed) {
		this(objectComparator, isEqualsMethodUsed);
		this.object = object;
	}

	/**
	 * Default constructor where comparison will use the following default
	 * values:
	 * <ul>
	 * <li>{@code equals} method will be used ({@code isEqualsMethodUsed = true})</li>
	 * </ul>
	 * 
	 * Instances of this classes can still be modified later by using its
	 * setters, if desired.
	 */
	public ComparedWrapper (Comparator<? super T> objectComparator) {
		this(objectComparator, true);
	}
	
	/**
	 * Constructor where object to be compared with another can be set at
	 * construction time. Objects another can still be set later by using
	 * setter, if desired. Comparison will use the following default
	 * values:
	 * <ul>
	 * <li>{@code equals} method will be used ({@code isEqualsMethodUsed = true})</li>
	 * </ul>
	 * 
	 * @param object Object that is to be compared to another using
	 *            {@code #compareTo}</code>.
	 * 
	 *            Instances of this classes can still be modified later by using
	 *            its setters, if desired.
	 * @see Comparable
	 */
	public ComparedWrapper(T object,
			Comparator<? super T> objectComparator) {
		this(object, objectComparator, true);
	}

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}


	/**
	 * A constant hash keeps hashCode consistent with the value-based equals.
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
		ComparedWrapper<?> other = (ComparedWrapper<?>) obj;
		if (!EqualsUtil.areEqual(object, other.getObject(), true))
			return false;
		return true;
	}

	@Override
	public int compareTo(ComparedWrapper<T> other) {
		if (other == null) {
			throw new NullPointerException();
		}
		// With the flag set, values equal by EqualsUtil return 0 before the comparator runs.
		if (isEqualsMethodUsed && equals(other)) {
			return 0;
		}

		T otherObject = other.getObject();

		if (isEqualsMethodUsed && EqualsUtil.areEqual(object, otherObject, true)) {
			throw new AssertionError();
		}

		// Both values may be null here, and the comparator receives them unchanged.
		int comparison = objectComparator.compare(object, otherObject);
		// A 0 for values that are not equal means the comparator disagrees with equals, which the
		// flag forbids.
		if (isEqualsMethodUsed && comparison == 0) {
			throw new AssertionError();
		}
		return comparison;
	}
}
