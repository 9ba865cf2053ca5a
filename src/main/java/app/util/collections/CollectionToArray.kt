/*
 * Copies a collection into an Object array, sized from size but filled by the iterator, so the
 * result holds exactly the elements iterated even if size was wrong.
 */
package app.util.collections

import java.lang.reflect.Array as JArray

/**
 * Every empty collection gets this shared zero-length array, so those calls allocate nothing.
 */
private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

internal fun Collection<*>.toArray(): Array<Any?> {
    val thisSize = this.size
    if (thisSize == 0) return EMPTY_ARRAY
    val it = iterator()
    if (!it.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any>(thisSize)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // grow by about half, capped just below Int.MAX_VALUE
            val newSize = ((i * 3 + 1) ushr 1).let {
                // ushr reads i*3+1 as unsigned, so 1.5× stays right past Int overflow (i =
                // 1,000,000,000 gives 1,500,000,000); only when it wraps past 32 bits does it fall
                // to i or below, and the size is pinned to Int.MAX_VALUE - 2.
                if (it <= i) {
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    Int.MAX_VALUE - 2
                } else it
            }
            result = result.copyOf(newSize)
        } else {
            // Fewer elements than size: a size of 5 with 3 iterated gives copyOf(3).
            if (!it.hasNext()) return result.copyOf(i)
        }
    }
}

@Suppress("UNCHECKED_CAST")
internal fun <T> Collection<T>.toArrayInto(array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val thisSize = this.size
    if (thisSize == 0) {
        if (array.isNotEmpty()) {
            (array as Array<T?>)[0] = null
        }
        return array
    }
    val it = iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) {
            (array as Array<T?>)[0] = null
        }
        return array
    }
    // A larger result is made by reflection with the caller's component type, so the runtime array
    // type is kept.
    var result = if (thisSize <= array.size) {
        array
    } else {
        val newType = array.javaClass
        JArray.newInstance(newType.componentType, thisSize) as Array<Any?>
    }
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            val newSize = ((i * 3 + 1) ushr 1).let {
                if (it <= i) {
                    if (i >= (Int.MAX_VALUE - 2)) throw OutOfMemoryError()
                    Int.MAX_VALUE - 2
                } else
                    it
            }
            result = result.copyOf(newSize)
        } else {
            if (!it.hasNext()) {
                // When the caller's array has room left, a null after the last element marks the
                // end; a new array is trimmed instead.
                if (result === array)
                    (array as Array<T?>)[i] = null // null-terminate
                else
                    result = result.copyOf(i)
                return result
            }
        }
    }
}
