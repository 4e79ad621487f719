/*
 * Resolves a key to a value through an optional map, treating a null map like an empty one so that
 * an absent key yields the unmapped value. The overloads differ in how they treat a null key: they
 * either return a fixed null value or reject it unless it is allowed. The two same-type overloads
 * can return the key itself when it has no entry.
 */
package de.talmevia.util.mapping;

import java.util.Map;

public class MappingUtil {
	
	public static <K extends Comparable<K>, V> V getMapping(K key, Map<K, V> mapping, V unmappedMapping, V nullMapping) {
		V result;
		
		if (key == null) {
			result = nullMapping;
		} else {
			if (mapping == null) {
				result = unmappedMapping;
			} else {
				// getOrDefault falls back only when the key has no entry, so a key mapped
				// explicitly to null still yields null.
				result = mapping.getOrDefault(key, unmappedMapping);
			}
		}
		
		return result;
	}
	
	public static <K extends Comparable<K>, V> V getMapping(K key, Map<K, V> mapping, V unmappedMapping, boolean isNullKeyAllowed) {
		V result;
		
		// A null key that is allowed passes this check and goes to the same lookup as any other
		// key.
		if (key == null && !isNullKeyAllowed) {
			throw new NullPointerException();
		} else {
			if (mapping == null) {
				result = unmappedMapping;
			} else {
				result = mapping.getOrDefault(key, unmappedMapping);
			}
		}
		
		return result;
	}
	
	public static <T extends Comparable<T>> T getMapping(T key, Map<T, T> mapping, T unmappedMapping,
			boolean mapToKeyIfUnmapped, T nullMapping) {
		T result;
		
		if (key == null) {
			result = nullMapping;
		} else {
			if (mapToKeyIfUnmapped) {
				
				// An explicit unmapped value contradicts mapping to the key itself
				if (unmappedMapping != null) {
					throw new IllegalArgumentException();
				}
				
				if (mapping == null) {
					result = key;
				} else {
					result = mapping.getOrDefault(key, key);
				}
			} else {
				if (mapping == null) {
					result = unmappedMapping;
				} else {
					result = mapping.getOrDefault(key, unmappedMapping);
				}
			}
		}
		
		return result;
	}
	
	public static <T extends Comparable<T>> T getMapping(T key, Map<T, T> mapping, T unmappedMapping,
			boolean mapToKeyIfUnmapped, boolean isNullKeyAllowed) {
		T result;
		
		if (key == null && !isNullKeyAllowed) {
			throw new NullPointerException();
		} else {
			if (mapToKeyIfUnmapped) {
				
				if (unmappedMapping != null) {
					throw new IllegalArgumentException();
				}
				
				if (mapping == null) {
					result = key;
				} else {
					result = mapping.getOrDefault(key, key);
				}
			} else {
				if (mapping == null) {
					result = unmappedMapping;
				} else {
					result = mapping.getOrDefault(key, unmappedMapping);
				}
			}
		}
		
		return result;
	}
}
