@file:JvmName("AppMapsKt")
package kotlin.collections

import java.util.LinkedHashMap

@Suppress("UNCHECKED_CAST")
public fun <K, V> emptyMap(): Map<K, V> = java.util.Collections.emptyMap()

/**
 * Returns a new read-only map of given pairs.
 * The specified map [pairs] are populated into map in order of iteration.
 *
 * If multiple pairs have the same key, the resulting map will contain the value from the last of those pairs.
 *
 * Entries of the map are iterated in the order they were specified.
 */
public fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> =
        if (pairs.size > 0) pairs.toMap(LinkedHashMap<K, V>(mapCapacity(pairs.size))) else emptyMap()


/**
 * Calculate the initial capacity of a map.
 */
public fun mapCapacity(expectedSize: Int): Int {
    // Sizes 0 to 2 get one spare slot, so 2 becomes 3.
    if (expectedSize < 3) {
        return expectedSize + 1
    }
    // Adding a third keeps the map under the default 0.75 load factor, so 12 becomes 16 and no
    // resize is needed.
    if (expectedSize < 1 shl 30) {
        return expectedSize + expectedSize / 3
    }
    // Past 2^30, adding a third would overflow Int.
    return Integer.MAX_VALUE // any large value
}

public fun <K, V> MutableMap<in K, in V>.putAll(pairs: Array<out Pair<K, V>>) {
    // A later pair with an existing key overwrites the earlier value.
    for ((key, value) in pairs) {
        put(key, value)
    }
}

/**
 * Donates the elements from the array into the [destination].
 */
public fun <K, V, M : MutableMap<in K, in V>> Array<out Pair<K, V>>.toMap(destination: M): M {
    destination.putAll(this)
    return destination
}
