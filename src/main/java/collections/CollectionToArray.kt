/*
 * Copies a collection into an Object array by walking its iterator, without trusting the reported
 * size. Both functions start from that size, grow the array by about half when more elements
 * arrive, and trim or null-mark it when fewer do. The one-argument form returns an array it owns
 * or the shared EMPTY. The two-argument form fills the caller's array when the elements fit, and
 * otherwise allocates one with the caller's runtime component type.
 */
@file:JvmName("CollectionToArray")

package collections

/**
 * Shared empty result, so an empty collection does not allocate a new array each time.
 */
private val EMPTY: Array<Any?> = emptyArray<Any?>()

/**
 * The result's length always equals the number of elements actually read, not the reported size
 * when the two differ.
 */
public fun toArray(collection: Collection<*>): Array<Any?> {
    val size: Int = collection.size
    if (size == 0) return EMPTY
    val it: Iterator<Any?> = collection.iterator()
    // The reported size can be nonzero while the iterator yields nothing, so this is checked
    // separately.
    if (!it.hasNext()) return EMPTY
    // index always points at the next free slot, starting from the reported count as the array
    // length.
    var result: Array<Any?> = arrayOfNulls<Any?>(size)
    var index: Int = 0
    while (true) {
        result[index++] = it.next()
        // A full array means either the end, so it is returned as is, or that the collection grew.
        if (index.compareTo(result.size) >= 0) {
            if (!it.hasNext()) return result
            // the collection grew while iterating: enlarge by about half, capped below Int.MAX_VALUE
            var newSize = index * 3 + 1 ushr 1
            // Growth is (index*3+1) ushr 1, e.g. 10 → 15. If the multiply overflows, the result
            // can fall to index or below, so growth is capped at 2147483645 and fails once that
            // size is reached.
            if (newSize <= index) {
                if (index < 2147483645) {
                    newSize = 2147483645
                }
                else {
                    throw OutOfMemoryError()
                }
            }
            // copyOf pads the new tail with nulls, which the loop then overwrites.
            result = result.copyOf(newSize)
        }
        else if (!it.hasNext()) {
            // The collection yielded fewer elements than size reported, so the array is trimmed to
            // the count read.
            return result.copyOf(index)
        }
    }
}

/**
 * Follows the Collection.toArray(T[]) rule: the result is array itself when the elements fit, and
 * a new array otherwise.
 */
public fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    var result: Array<Any?>
    val size: Int = collection.size
    if (size == 0) {
        // An empty collection writes a null into slot 0 of the caller's array to mark that no
        // elements follow.
        if (array.size > 0) array[0] = null
        result = array
    }
    else {
        val it: Iterator<Any?> = collection.iterator()
        if (it.hasNext()) {
            // The caller's array is reused when it fits. Otherwise a new array of the same
            // component type is made, so the runtime array type is kept.
            result = if (size.compareTo(array.size) <= 0) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType,
                    size) as Array<Any?>
            var index: Int = 0
            while (true) {
                result[index++] = it.next()
                if (index.compareTo(result.size) >= 0) {
                    if (!it.hasNext()) break
                    var newSize = index * 3 + 1 ushr 1
                    if (newSize <= index) {
                        if (index < 2147483645) {
                            newSize = 2147483645
                        }
                        else {
                            throw OutOfMemoryError()
                        }
                    }
                    // Array.copyOf keeps the runtime component type, so a grown array still
                    // matches the caller's type.
                    result = result.copyOf(newSize)
                }
                else if (!it.hasNext()) {
                    // This branch runs only when index < result.size, so the marker slot always
                    // exists; an exactly filled caller array gets no marker.
                    if (result === array) {
                        // mark the end of the elements in the caller's array
                        result[index] = null
                    }
                    else {
                        // The array was allocated here, so it is trimmed to exactly the elements
                        // read.
                        result = result.copyOf(index)
                    }
                    break
                }
            }
        }
        else {
            // The size was nonzero but the iterator was empty, so this is handled like an empty
            // collection.
            if (array.size > 0) array[0] = null
            result = array
        }
    }
    return result
}
