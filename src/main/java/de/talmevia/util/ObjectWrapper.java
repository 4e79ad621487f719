package de.talmevia.util;

/**
 * Holds one value, null allowed, so that a mapping to null can be told apart from no mapping.
 */
public class ObjectWrapper<T> {

	/**
	 * Fixed at construction; there is no setter.
	 */
	private final T object;

	public ObjectWrapper(T object) {
		this.object = object;
	}

	public T getObject() {
		return object;
	}

}
