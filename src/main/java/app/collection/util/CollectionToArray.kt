package app.collection.util

import java.util.Arrays

private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any?>(0);

fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    // a null target array is rejected with NullPointerException
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    val iterator = collection.iterator()
    // The size can report elements the iterator no longer yields, so an exhausted iterator is
    // treated like an empty collection.
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    // A new array keeps the component type of the given one, so callers get the runtime type they
    // asked for.
    var result: Array<Any?> = if (size <= array.size) array else
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            // result is full: grow it if more elements remain
            if (!iterator.hasNext()) return result
            // Grows by about half: index 10 gives (31 ushr 1) = 15; the unsigned shift keeps an
            // overflowed sum positive.
            var newSize: Int = (index * 3 + 1).ushr(1)
            // The growth overflowed or stalled, so it is capped just below Int.MAX_VALUE.
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newSize)
        } else if (!iterator.hasNext()) {
            if (result === array) {
                // the given array was large enough: mark the end with null
                array[index] = null
                return array
            } else {
                // trim the grown array to the element count
                return Arrays.copyOf(result, index)
            }
        }
    }
}
