/*
 * keys and values share indexes. get and put find a key by binary search, and put inserts into
 * both lists at the same position so the two stay aligned.
 */
package app.assets.collections;

// Int-to-float map stored as parallel lists kept sorted by key.
public final class SortedFloatMap {
    private IntList keys;
    private FloatList values;

    public SortedFloatMap(int initialCapacity) {
        this.keys = new IntList(initialCapacity);
        this.values = new FloatList(initialCapacity);
    }

    public final float get(int key, float defaultValue) {
        int index = BinarySearch.search(this.keys, key);
        return index >= 0 ? this.values.get(index) : defaultValue;
    }

    public final void put(int key, float value) {
        int index = BinarySearch.search(this.keys, key);
        if (index >= 0) {
            this.values.set(index, value);
        } else {
            // Undoes the complement: with keys [3, 7], putting 5 makes the search return -2, which
            // gives index 1.
            index = ~index;
            this.keys.insert(index, key);
            this.values.insert(index, value);
        }
    }
}
