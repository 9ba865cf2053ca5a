/*
 * Static factory that returns a new, empty Android SparseArray of any element type.
 */
package app.assets.collections;

import android.util.SparseArray;

public final class SparseArrays {

    public static final <T> SparseArray<T> create() {
        return new SparseArray<T>();
    }
}
