/*
 * Helpers for finishing and creating buffers, building view models by reflection, and making
 * single-element lists.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import collections.Buffer
import java.util.Collections

// Marks the buffer read-only; an empty one is swapped for the shared empty buffer.
fun finishOrEmpty(b: Buffer<*>): Buffer<*> {
    b.checkMutable()
    b.isReadOnly = true

    return if (b.length > 0) b else Buffer.EMPTY
}

/**
 * Each new buffer is built by passing 10 to the Buffer constructor.
 */
fun <E> createBuffer(): Buffer<E> = Buffer(0xa)

/**
 * A missing or inaccessible no-argument constructor becomes a RuntimeException naming the class; a
 * class that is not a ViewModel fails the cast.
 */
fun Class<*>.createInstance(): ViewModel =
    try {
        getDeclaredConstructor().newInstance() as ViewModel
    } catch (e: NoSuchMethodException) {
        throw RuntimeException("Cannot create an instance of $this", e)
    } catch (e: InstantiationException) {
        throw RuntimeException("Cannot create an instance of $this", e)
    } catch (e: IllegalAccessException) {
        throw RuntimeException("Cannot create an instance of $this", e)
    }

/**
 * The returned list is fixed, so adding or removing an element throws
 * UnsupportedOperationException.
 */
fun <T> wrapInList(element: T): List<T> = Collections.singletonList(element)
