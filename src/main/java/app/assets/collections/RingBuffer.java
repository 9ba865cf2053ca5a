/*
 * Logical position i lives at physical slot (head + i) % length. removeFirst therefore advances
 * head instead of shifting values, and addLast writes just past the last element. grow copies the
 * elements out in logical order so the array is linear again.
 */
package app.assets.collections;

import kotlin.jvm.internal.DefaultConstructorMarker;

// FIFO queue backed by a circular array that doubles in size when full.
public final class RingBuffer<T> {
    private Object[] elements;
    private int head;
    private int size;

    public RingBuffer(int initialCapacity) {
        this.elements = new Object[initialCapacity];
    }

    // Default-argument constructor: bit 0 of mask selects the default capacity of 10.
    public RingBuffer(int initialCapacity, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 10 : initialCapacity);
    }

    public final void addLast(T value) {
        if (this.size == this.elements.length) {
            this.grow();
        }
        this.elements[this.physicalIndex(this.size)] = value;
        ++this.size;
    }

    public final boolean isNotEmpty() {
        return this.size != 0;
    }

    private final int physicalIndex(int logicalIndex) {
        // With length 4, head 3 and logical index 1, this wraps to slot 0.
        return (this.head + logicalIndex) % this.elements.length;
    }

    private final void grow() {
        Object[] newArray = new Object[this.elements.length * 2];
        int index = 0;

        for (int count = this.size; index < count; index++) {
            newArray[index] = this.elements[this.physicalIndex(index)];
        }

        // The elements now start at slot 0 in order, so head must go back to 0.
        this.head = 0;
        this.elements = newArray;
    }

    public final T removeFirst() {
        T value = (T) this.elements[this.head];
        // Clears the slot so the buffer keeps no reference to the removed value.
        this.elements[this.head] = null;
        --this.size;
        this.head = this.size == 0 ? 0 : (this.head + 1) % this.elements.length;
        return value;
    }
}
