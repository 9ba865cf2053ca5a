/*
 * Growable float array in which only the first size slots of elements count, and capacity doubles
 * whenever an add or insert finds the array full. insert shifts later values right by one, addAll
 * keeps growing until the whole input fits and then appends it, and the nested iterator walks
 * indexes 0 to size - 1 through get.
 */
package app.assets.collections;

import app.assets.ArrayUtilsKt;
import kotlin.collections.FloatIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class FloatList implements Iterable<Float>, KMappedMarker {
    private float[] elements;
    private int size;

    public FloatList() {
        this(100);
    }

    public FloatList(int initialCapacity) {
        this.elements = new float[initialCapacity];
        this.size = 0;
    }

    public final void insert(int index, float value) {
        if (this.elements.length == this.size) {
            this.grow();
        }
        // Shifting from the end backwards moves each value before its slot is overwritten.
        // Inserting at 1 into [a, b, c] moves c, then b, which leaves [a, _, b, c].
        for (int i = this.size - 1; i >= index; --i) {
            this.elements[i + 1] = this.elements[i];
        }
        ++this.size;
        this.elements[index] = value;
    }

    private final void grow() {
        // Doubling an empty array would still give length 0, so capacity is at least 1.
        float[] copy = new float[Math.max(1, this.elements.length * 2)];
        ArrayUtilsKt.copyFloats(this.elements, copy, 0);
        this.elements = copy;
    }

    public final void addAll(float[] elements) {
        Intrinsics.checkParameterIsNotNull(elements, "elements");
        // One doubling may not be enough for a large input: size 3 in capacity 4 with 10 more
        // values grows to 8, then to 16.
        while (this.elements.length - this.size < elements.length) {
            this.grow();
        }
        ArrayUtilsKt.copyFloats(elements, this.elements, this.size);
        this.size += elements.length;
    }

    public final boolean add(float value) {
        if (this.elements.length == this.size) {
            this.grow();
        }
        this.elements[this.size++] = value;
        return true;
    }

    public final float[] toArray() {
        // Returns the backing array itself, whose length is the capacity, so the slots from size
        // upward are not elements.
        return this.elements;
    }

    public final int size() {
        return this.size;
    }

    public final float get(int index) {
        return this.elements[index];
    }

    @Override
    public FloatIterator iterator() {
        return new FloatList.FloatListIterator(0);
    }

    public final float set(int index, float value) {
        if(index >= size) {
            throw new IndexOutOfBoundsException();
        } else {
            float previous = this.elements[index];
            this.elements[index] = value;
            return previous;
        }
    }

    public final class FloatListIterator extends FloatIterator {

        public FloatListIterator(int index) {
            this.index = index;
        }

        @Override
        public boolean hasNext() {
            return FloatList.this.size() > this.index;
        }

        @Override
        public float nextFloat() {
            return FloatList.this.get(this.index++);
        }

        private int index;
    }
}
