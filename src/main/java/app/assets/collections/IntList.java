/*
 * Growable int array with the same layout as FloatList: only the first size slots of elements
 * count, insert shifts later values right, and capacity doubles when full. SortedFloatMap keeps
 * its sorted keys in it for BinarySearch.
 */
package app.assets.collections;

import app.assets.ArrayUtilsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class IntList implements Iterable<Integer>, KMappedMarker {
    private int[] elements;
    private int size;

    public IntList(int initialCapacity) {
        this.elements = new int[initialCapacity];
        this.size = 0;
    }

    public final int size() {
        return this.size;
    }

    public final void insert(int index, int value) {
        if (this.elements.length == this.size) {
            this.grow();
        }
        // Copying downward from the last element keeps every value intact while it opens a gap at
        // index.
        for (int i = this.size - 1; i >= index; --i) {
            this.elements[i + 1] = this.elements[i];
        }
        this.elements[index] = value;
        ++this.size;
    }

    private final void grow() {
        // At least 1, since doubling an empty array would give length 0.
        int[] copy = new int[Math.max(1, this.elements.length * 2)];
        ArrayUtilsKt.copyInts(this.elements, copy, 0);
        this.elements = copy;
    }

    public final int get(int index) {
        return this.elements[index];
    }

    @Override
    public IntIterator iterator() {
        return new IntList.IntListIterator(0);
    }

    public final class IntListIterator extends IntIterator {

        /**
         * @param index the index of element to return the first time {@link #nextInt()} is called
         */
        public IntListIterator(int index) {
            this.index = index;
        }

        @Override
        public boolean hasNext() {
            // Reads size on each call, not once when the iterator is created.
            return IntList.this.size() > this.index;
        }

        @Override
        public int nextInt() {
            return IntList.this.get(this.index++);
        }

        private int index;
    }
}
