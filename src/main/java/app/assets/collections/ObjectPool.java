/*
 * A bounded list that keeps only the newest elements. offer writes into a fixed array used as a
 * ring that starts at head, and once the array is full it overwrites the oldest element and
 * returns it. get, size and clear present the ring as an ordinary list from oldest to newest, and
 * add goes through offer.
 */
package app.assets.collections;

import java.util.AbstractList;
import java.util.Arrays;

/**
 * List of at most capacity elements, oldest first, backed by a circular array. Adding to a full
 * pool drops the oldest element.
 */
public final class ObjectPool<T> extends AbstractList<T> {
    private final Object[] elements;
    /**
     * Array slot of the oldest element; it moves only when a full pool drops one.
     */
    private int head;
    private int size;

    public ObjectPool(int capacity) {
        this.elements = new Object[capacity];
    }

    /**
     * Appends value and returns the element that fell out to make room for it, or null while the
     * pool is not yet full.
     */
    @SuppressWarnings("unchecked")
    public final T offer(T value) {
        if (this.size < this.elements.length) {
            // The next free slot wraps around; with capacity 3, head 2 and size 1 it is slot 0.
            this.elements[(this.head + this.size) % this.elements.length] = value;
            ++this.size;
            return null;
        }
        T dropped = (T) this.elements[this.head];
        this.elements[this.head] = value;
        this.head = (this.head + 1) % this.elements.length;
        return dropped;
    }

    @Override
    public boolean add(T value) {
        this.offer(value);
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException("Index: " + index + ", size: " + this.size);
        }
        // Logical index counts from head; with capacity 4 and head 3, index 2 reads slot 1.
        return (T) this.elements[(this.head + index) % this.elements.length];
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public void clear() {
        // Nulling the slots removes the pool's references to the cleared elements.
        Arrays.fill(this.elements, null);
        this.head = 0;
        this.size = 0;
    }
}
