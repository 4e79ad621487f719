/*
 * Looks up values in maps keyed by ComparableWrapper, using either a wrapper the caller built or a
 * raw key wrapped on each call. The fallback rules match MappingUtil: a null map acts as empty,
 * and mapToKeyIfUnmapped returns the key's own value, in which case unmappedMapping must be null.
 */
package de.talmevia.util.mapping;

import de.talmevia.util.comparable.ComparableWrapper;

import java.util.Map;

public class WrapperMappingUtil {
	
	public static <T extends Comparable<T>> T getMapping(ComparableWrapper<T> keyWrapper, Map<ComparableWrapper<T>, T> mapping, T unmappedMapping, boolean mapToKeyIfUnmapped) {
		T result;
		
		if (keyWrapper == null) {
			throw new NullPointerException();
		} else {
			if (mapToKeyIfUnmapped) {
				
				if (unmappedMapping != null) {
					throw new IllegalArgumentException();
				}
				
				if (mapping == null) {
					// The fallback is the value from getObject, not the wrapper.
					result = keyWrapper.getObject();
				} else {
					result = mapping.getOrDefault(keyWrapper, keyWrapper.getObject());
				}
			} else {
				if (mapping == null) {
					result = unmappedMapping;
				} else {
					result = mapping.getOrDefault(keyWrapper, unmappedMapping);
				}
			}
		}
		
		return result;
	}
	
	public static <T extends Comparable<T>> T getMapping(T key, Map<ComparableWrapper<T>, T> mapping, T unmappedMapping, boolean mapToKeyIfUnmapped) {
		T result;
		
		if (mapToKeyIfUnmapped) {
			
			if (unmappedMapping != null) {
				throw new IllegalArgumentException();
			}
			
			if (mapping == null) {
				result = key;
			} else {
				// A new wrapper is built for each lookup, so a hit depends on the map's key
				// equality for wrappers, not on identity.
				result = mapping.getOrDefault(new ComparableWrapper<>(key), key);
			}
		} else {
			if (mapping == null) {
				result = unmappedMapping;
			} else {
				result = mapping.getOrDefault(new ComparableWrapper<>(key), unmappedMapping);
			}
		}
		
		return result;
	}
}
