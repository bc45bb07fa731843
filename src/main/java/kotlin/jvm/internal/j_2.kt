/*
 * Copies a collection into an array and treats size only as a first guess. The iterator decides
 * how many elements are copied, and the array grows when more arrive and is trimmed when fewer do.
 * a returns the shared empty array when nothing is copied, and b reuses the caller's buffer when
 * it fits.
 */
@file:JvmName("j_2")

package kotlin.jvm.internal

@JvmField
public val a: Array<Any?> = arrayOfNulls<Any>(0)

public fun a(collection: Collection<*>): Array<Any?> {
    val inputSize = collection.size
    if (inputSize == 0) return a

    val iter = collection.iterator()
    if (!iter.hasNext()) return a

    var result = arrayOfNulls<Any>(inputSize)
    var i = 0
    while (true) {
        result[i++] = iter.next()
        if (i >= result.size) {
            if (!iter.hasNext()) return result

            // grow by about half, capped just below Int.MAX_VALUE
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                newSize = 2147483645
                if (i >= 2147483645) throw OutOfMemoryError()
            }
            result = result.copyOf(newSize)
        } else if (!iter.hasNext()) {
            // When there are fewer elements than size, for example 5 copied into 8 slots, the
            // result is an array of length 5.
            return result.copyOf(i)
        }
    }
}

public fun b(collection: Collection<*>, buffer: Array<Any?>): Array<Any?> {
    val inputSize = collection.size
    if (inputSize == 0) {
        if (buffer.isNotEmpty())
            buffer[0] = null
        return buffer
    }

    val iter = collection.iterator()
    if (!iter.hasNext()) {
        if (buffer.isNotEmpty())
            buffer[0] = null
        return buffer
    }

    var result = if (inputSize <= buffer.size) {
        buffer
    }
    else { // buffer.size < inputSize
        // The array is created reflectively with the buffer's component type, so the caller can
        // cast the result back to its own array type.
        java.lang.reflect.Array.newInstance(buffer.javaClass.componentType, inputSize) as Array<Any?>
    }

    var i = 0
    while (true) {
        result[i++] = iter.next()
        if (i >= result.size) {
            if (!iter.hasNext()) return result

            // grow by about half, capped just below Int.MAX_VALUE
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                newSize = 2147483645
                if (i >= 2147483645) throw OutOfMemoryError()
            }
            result = result.copyOf(newSize)
        } else if (!iter.hasNext()) {
            if (result === buffer) {
                buffer[i] = null // null-terminate
                return buffer
            }
            return result.copyOf(i)
        }
    }
}
