/*
 * Resolves values from lookup maps in two composite patterns, and each single lookup goes to
 * MappingUtil.getMapping. The combined overloads first look up the pair (key1, key2) as one
 * ComparableArray key in a map of value arrays. Only when that lookup yields null is each key
 * resolved on its own in its own map, and either way the caller gets a new two-element Object
 * array. The two-stage overloads look up key1 in a map of ObjectWrapper values and fall back to a
 * lookup of key2 only when no wrapper comes back. Overloads differ only in which null-key and
 * unmapped-key arguments are passed through, and the class keeps no fields, so calls share no
 * state.
 */
package de.talmevia.flightlog.util;

import de.talmevia.util.ObjectWrapper;
import de.talmevia.util.comparable.ComparableArray;
import de.talmevia.util.mapping.MappingUtil;

import java.util.Map;

/**
 * Special mapping functions, e.g. for complex mapping constructs like {@code two-stage mappings}
 * or {@code combined {@link ComparableArray}-/{@link Object} mappings}.
 *
 */
public class SpecialMappingUtil
{

	/*
		Combined mappings / without mapping to the key if unmapped
	 */

	public static <K extends Comparable<K>, V> Object[] getCombinedMapping(K key1, K key2, Map<ComparableArray<K>, V[]> combinedMapping,
	                                                                  Map<K, V> mapping1, V unmappedMapping1, V nullMapping1,
	                                                                  Map<K, V> mapping2, V unmappedMapping2, V nullMapping2)
	{
		// The pair is looked up with null as its unmapped value, so a null result here is what
		// sends control to the per-key fallback below. A pair entry whose array has fewer than two
		// elements throws ArrayIndexOutOfBoundsException at the return.
		ComparableArray<K> keyArray = new ComparableArray<K>(key1, key2);
		V[] combinedMappingResult = MappingUtil.getMapping(keyArray, combinedMapping, null, false);
		if (combinedMappingResult == null)
		{
			// Fallback: key1 is mapped in mapping1 and key2 in mapping2 independently, so one
			// answer never mixes a pair result with single-key results.
			return new Object[]{MappingUtil.getMapping(key1, mapping1, unmappedMapping1, nullMapping1),
			                          MappingUtil.getMapping(key2, mapping2, unmappedMapping2, nullMapping2)};
		}

		// Only the first two elements are copied into the new array; for example, an entry {A, B,
		// C} returns {A, B}, and the stored array itself is not handed out.
		return new Object[]{combinedMappingResult[0], combinedMappingResult[1]};
	}

	/**
	 * Same flow as the overload above, but key2's null case is governed by isNullKey2Allowed
	 * instead of a nullMapping2 value.
	 */
	public static <K extends Comparable<K>, V> Object[] getCombinedMapping(K key1, K key2, Map<ComparableArray<K>, V[]> combinedMapping,
	                                                                  Map<K, V> mapping1, V unmappedMapping1, V nullMapping1,
	                                                                  Map<K, V> mapping2, V unmappedMapping2, boolean isNullKey2Allowed)
	{
		ComparableArray<K> keyArray = new ComparableArray<K>(key1, key2);
		V[] combinedMappingResult = MappingUtil.getMapping(keyArray, combinedMapping, null, false);
		if (combinedMappingResult == null)
		{
			return new Object[]{MappingUtil.getMapping(key1, mapping1, unmappedMapping1, nullMapping1),
			                          MappingUtil.getMapping(key2, mapping2, unmappedMapping2, isNullKey2Allowed)};
		}

		return new Object[]{combinedMappingResult[0], combinedMappingResult[1]};
	}

	/**
	 * Mirror of the previous overload: here the flag governs key1, and key2 keeps an explicit
	 * nullMapping2.
	 */
	public static <K extends Comparable<K>, V> Object[] getCombinedMapping(K key1, K key2, Map<ComparableArray<K>, V[]> combinedMapping,
	                                                                  Map<K, V> mapping1, V unmappedMapping1, boolean isNullKey1Allowed,
	                                                                  Map<K, V> mapping2, V unmappedMapping2, V nullMapping2)
	{
		ComparableArray<K> keyArray = new ComparableArray<K>(key1, key2);
		V[] combinedMappingResult = MappingUtil.getMapping(keyArray, combinedMapping, null, false);
		if (combinedMappingResult == null)
		{
			return new Object[]{MappingUtil.getMapping(key1, mapping1, unmappedMapping1, isNullKey1Allowed),
			                          MappingUtil.getMapping(key2, mapping2, unmappedMapping2, nullMapping2)};
		}

		return new Object[]{combinedMappingResult[0], combinedMappingResult[1]};
	}

	/**
	 * Both keys use flags for their null case, and the pair lookup step is unchanged.
	 */
	public static <K extends Comparable<K>, V> Object[] getCombinedMapping(K key1, K key2, Map<ComparableArray<K>, V[]> combinedMapping,
	                                                                  Map<K, V> mapping1, V unmappedMapping1, boolean isNullKey1Allowed,
	                                                                  Map<K, V> mapping2, V unmappedMapping2, boolean isNullKey2Allowed)
	{
		ComparableArray<K> keyArray = new ComparableArray<K>(key1, key2);
		V[] combinedMappingResult = MappingUtil.getMapping(keyArray, combinedMapping, null, false);
		if (combinedMappingResult == null)
		{
			return new Object[]{MappingUtil.getMapping(key1, mapping1, unmappedMapping1, isNullKey1Allowed),
			                          MappingUtil.getMapping(key2, mapping2, unmappedMapping2, isNullKey2Allowed)};
		}

		return new Object[]{combinedMappingResult[0], combinedMappingResult[1]};
	}


	/*
		Combined mappings / with optional mapping to the key if unmapped
	 */

	public static <T extends Comparable<T>> Object[] getCombinedMapping(T key1, T key2, Map<ComparableArray<T>, T[]> combinedMapping,
	                                                               Map<T, T> mapping1, T unmappedMapping1, boolean mapToKey1IfUnmapped, T nullMapping1,
	                                                               Map<T, T> mapping2, T unmappedMapping2, boolean mapToKey2IfUnmapped, T nullMapping2)
	{
		// Keys and values share the type T in this group. The mapToKey flags are passed only to
		// the per-key fallback lookups, never to the pair lookup.
		ComparableArray<T> keyArray = new ComparableArray<T>(key1, key2);
		T[] combinedMappingResult = MappingUtil.getMapping(keyArray, combinedMapping, null, false);
		if (combinedMappingResult == null)
		{
			return new Object[]{MappingUtil.getMapping(key1, mapping1, unmappedMapping1, mapToKey1IfUnmapped, nullMapping1),
			                          MappingUtil.getMapping(key2, mapping2, unmappedMapping2, mapToKey2IfUnmapped, nullMapping2)};
		}

		// A pair hit returns its first two elements as they are, so the mapToKey and null
		// arguments have no effect on this path.
		return new Object[]{combinedMappingResult[0], combinedMappingResult[1]};
	}

	/**
	 * Like the previous overload, except that key2's null case is controlled by isNullKey2Allowed.
	 */
	public static <T extends Comparable<T>> Object[] getCombinedMapping(T key1, T key2, Map<ComparableArray<T>, T[]> combinedMapping,
	                                                               Map<T, T> mapping1, T unmappedMapping1, boolean mapToKey1IfUnmapped, T nullMapping1,
	                                                               Map<T, T> mapping2, T unmappedMapping2, boolean mapToKey2IfUnmapped, boolean isNullKey2Allowed)
	{
		ComparableArray<T> keyArray = new ComparableArray<T>(key1, key2);
		T[] combinedMappingResult = MappingUtil.getMapping(keyArray, combinedMapping, null, false);
		if (combinedMappingResult == null)
		{
			return new Object[]{MappingUtil.getMapping(key1, mapping1, unmappedMapping1, mapToKey1IfUnmapped, nullMapping1),
			                          MappingUtil.getMapping(key2, mapping2, unmappedMapping2, mapToKey2IfUnmapped, isNullKey2Allowed)};
		}

		return new Object[]{combinedMappingResult[0], combinedMappingResult[1]};
	}

	/**
	 * Here key1's null case is controlled by isNullKey1Allowed, and key2 keeps nullMapping2.
	 */
	public static <T extends Comparable<T>> Object[] getCombinedMapping(T key1, T key2, Map<ComparableArray<T>, T[]> combinedMapping,
	                                                               Map<T, T> mapping1, T unmappedMapping1, boolean mapToKey1IfUnmapped, boolean isNullKey1Allowed,
	                                                               Map<T, T> mapping2, T unmappedMapping2, boolean mapToKey2IfUnmapped, T nullMapping2)
	{
		ComparableArray<T> keyArray = new ComparableArray<T>(key1, key2);
		T[] combinedMappingResult = MappingUtil.getMapping(keyArray, combinedMapping, null, false);
		if (combinedMappingResult == null)
		{
			return new Object[]{MappingUtil.getMapping(key1, mapping1, unmappedMapping1, mapToKey1IfUnmapped, isNullKey1Allowed),
			                          MappingUtil.getMapping(key2, mapping2, unmappedMapping2, mapToKey2IfUnmapped, nullMapping2)};
		}

		return new Object[]{combinedMappingResult[0], combinedMappingResult[1]};
	}

	/**
	 * Both null cases are controlled by flags, and the mapToKey flags still apply only to the
	 * fallback.
	 */
	public static <T extends Comparable<T>> Object[] getCombinedMapping(T key1, T key2, Map<ComparableArray<T>, T[]> combinedMapping,
	                                                               Map<T, T> mapping1, T unmappedMapping1, boolean mapToKey1IfUnmapped, boolean isNullKey1Allowed,
	                                                               Map<T, T> mapping2, T unmappedMapping2, boolean mapToKey2IfUnmapped, boolean isNullKey2Allowed)
	{
		ComparableArray<T> keyArray = new ComparableArray<T>(key1, key2);
		T[] combinedMappingResult = MappingUtil.getMapping(keyArray, combinedMapping, null, false);
		if (combinedMappingResult == null)
		{
			return new Object[]{MappingUtil.getMapping(key1, mapping1, unmappedMapping1, mapToKey1IfUnmapped, isNullKey1Allowed),
			                          MappingUtil.getMapping(key2, mapping2, unmappedMapping2, mapToKey2IfUnmapped, isNullKey2Allowed)};
		}

		return new Object[]{combinedMappingResult[0], combinedMappingResult[1]};
	}


	/*
		Two-stage mappings / without mapping to the key if unmapped
	 */

	public static <K1 extends Comparable<K1>, K2 extends Comparable<K2>, V> V getTwoStageMapping(K1 key1, K2 key2,
	                                                                                             Map<K1, ObjectWrapper<V>> mapping1, V nullMapping1,
	                                                                                             Map<K2, V> mapping2, V unmappedMapping2, V nullMapping2)
	{
		// mapping1 stores ObjectWrapper values, so a present entry holding null can be told apart
		// from an absent one. A non-null wrapper ends the lookup even if its content is null, and
		// only a null wrapper leads to stage two. nullMapping1 is handed over wrapped, so if
		// getMapping returns it, nullMapping1 becomes the result and key2 is never consulted.
		ObjectWrapper<V> result1Wrapper = MappingUtil.getMapping(key1, mapping1, null, new ObjectWrapper<V>(nullMapping1));
		if (result1Wrapper == null)
		{
			// Stage two resolves key2 in mapping2 with its own unmapped and null values; for
			// example, key1 absent from mapping1 and key2 mapped to V gives V.
			return MappingUtil.getMapping(key2, mapping2, unmappedMapping2, nullMapping2);
		}
		else
		{
			// The unwrapped content may be null and is returned as is, without trying mapping2.
			return result1Wrapper.getObject();
		}
	}

	/**
	 * Same two stages, but key2's null case is governed by isNullKey2Allowed.
	 */
	public static <K1 extends Comparable<K1>, K2 extends Comparable<K2>, V> V getTwoStageMapping(K1 key1, K2 key2,
	                                                                                             Map<K1, ObjectWrapper<V>> mapping1, V nullMapping1,
	                                                                                             Map<K2, V> mapping2, V unmappedMapping2, boolean isNullKey2Allowed)
	{
		ObjectWrapper<V> result1Wrapper = MappingUtil.getMapping(key1, mapping1, null, new ObjectWrapper<V>(nullMapping1));
		if (result1Wrapper == null)
		{
			return MappingUtil.getMapping(key2, mapping2, unmappedMapping2, isNullKey2Allowed);
		}
		else
		{
			return result1Wrapper.getObject();
		}
	}

	public static <K1 extends Comparable<K1>, K2 extends Comparable<K2>, V> V getTwoStageMapping(K1 key1, K2 key2,
	                                                                                             Map<K1, ObjectWrapper<V>> mapping1, boolean isNullKey1Allowed,
	                                                                                             Map<K2, V> mapping2, V unmappedMapping2, V nullMapping2)
	{
		// No wrapped nullMapping1 is supplied here, so for a null key1 the isNullKey1Allowed flag
		// alone decides whether stage two runs.
		ObjectWrapper<V> result1Wrapper = MappingUtil.getMapping(key1, mapping1, null, isNullKey1Allowed);
		if (result1Wrapper == null)
		{
			return MappingUtil.getMapping(key2, mapping2, unmappedMapping2, nullMapping2);
		}
		else
		{
			return result1Wrapper.getObject();
		}
	}

	public static <K1 extends Comparable<K1>, K2 extends Comparable<K2>, V> V getTwoStageMapping(K1 key1, K2 key2,
	                                                                                             Map<K1, ObjectWrapper<V>> mapping1, boolean isNullKey1Allowed,
	                                                                                             Map<K2, V> mapping2, V unmappedMapping2, boolean isNullKey2Allowed)
	{
		// Both stages use flags for their null keys; a null wrapper from stage one still falls
		// through to key2.
		ObjectWrapper<V> result1Wrapper = MappingUtil.getMapping(key1, mapping1, null, isNullKey1Allowed);
		if (result1Wrapper == null)
		{
			return MappingUtil.getMapping(key2, mapping2, unmappedMapping2, isNullKey2Allowed);
		}
		else
		{
			return result1Wrapper.getObject();
		}
	}


	/*
		Two stage mappings / with optional mapping to the key if unmapped
	 */

	public static <K extends Comparable<K>, T extends Comparable<T>> T getTwoStageMapping(K key1, T key2,
	                                                                                      Map<K, ObjectWrapper<T>> mapping1, T nullMapping1,
	                                                                                      Map<T, T> mapping2, T unmappedMapping2, boolean mapToKey2IfUnmapped, T nullMapping2)
	{
		// key2 and the values share the type T, which lets stage two take mapToKey2IfUnmapped.
		// Stage one is unchanged and gets no such flag.
		ObjectWrapper<T> result1Wrapper = MappingUtil.getMapping(key1, mapping1, null, new ObjectWrapper<T>(nullMapping1));
		if (result1Wrapper == null)
		{
			return MappingUtil.getMapping(key2, mapping2, unmappedMapping2, mapToKey2IfUnmapped, nullMapping2);
		}
		else
		{
			return result1Wrapper.getObject();
		}
	}

	public static <K extends Comparable<K>, T extends Comparable<T>> T getTwoStageMapping(K key1, T key2,
	                                                                                      Map<K, ObjectWrapper<T>> mapping1, T nullMapping1,
	                                                                                      Map<T, T> mapping2, T unmappedMapping2, boolean mapToKey2IfUnmapped, boolean isNullKey2Allowed)
	{
		// Differs from the previous overload only in passing isNullKey2Allowed to stage two.
		ObjectWrapper<T> result1Wrapper = MappingUtil.getMapping(key1, mapping1, null, new ObjectWrapper<T>(nullMapping1));
		if (result1Wrapper == null)
		{
			return MappingUtil.getMapping(key2, mapping2, unmappedMapping2, mapToKey2IfUnmapped, isNullKey2Allowed);
		}
		else
		{
			return result1Wrapper.getObject();
		}
	}

	public static <K extends Comparable<K>, T extends Comparable<T>> T getTwoStageMapping(K key1, T key2,
	                                                                                      Map<K, ObjectWrapper<T>> mapping1, boolean isNullKey1Allowed,
	                                                                                      Map<T, T> mapping2, T unmappedMapping2, boolean mapToKey2IfUnmapped, T nullMapping2)
	{
		// Stage one uses the isNullKey1Allowed flag in place of a wrapped nullMapping1.
		ObjectWrapper<T> result1Wrapper = MappingUtil.getMapping(key1, mapping1, null, isNullKey1Allowed);
		if (result1Wrapper == null)
		{
			return MappingUtil.getMapping(key2, mapping2, unmappedMapping2, mapToKey2IfUnmapped, nullMapping2);
		}
		else
		{
			return result1Wrapper.getObject();
		}
	}

	public static <K extends Comparable<K>, T extends Comparable<T>> T getTwoStageMapping(K key1, T key2,
	                                                                                      Map<K, ObjectWrapper<T>> mapping1, boolean isNullKey1Allowed,
	                                                                                      Map<T, T> mapping2, T unmappedMapping2, boolean mapToKey2IfUnmapped, boolean isNullKey2Allowed)
	{
		// Both stages use null-key flags, and only stage two can map an unmapped key to itself.
		ObjectWrapper<T> result1Wrapper = MappingUtil.getMapping(key1, mapping1, null, isNullKey1Allowed);
		if (result1Wrapper == null)
		{
			return MappingUtil.getMapping(key2, mapping2, unmappedMapping2, mapToKey2IfUnmapped, isNullKey2Allowed);
		}
		else
		{
			return result1Wrapper.getObject();
		}
	}
}
