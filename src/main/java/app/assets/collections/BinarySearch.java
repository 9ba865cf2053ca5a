/*
 * Binary search over an IntList sorted in ascending order; search just delegates to binarySearch.
 */
package app.assets.collections;

public final class BinarySearch {

    public static final int search(IntList list, int value) {
        return binarySearch(list, value);
    }

    // Returns the index of value, or the bitwise complement of its insertion point.
    private static final int binarySearch(IntList list, int value) {
        int from = 0;
        int to = list.size();
        int low = from;
        int high = to - 1;

        while (low <= high) {
            // The unsigned shift halves the sum correctly even if low + high overflows int.
            int mid = low + high >>> 1;
            int midVal = list.get(mid);
            if (midVal < value) {
                low = mid + 1;
            } else {
                if (midVal <= value) {
                    return mid;
                }

                high = mid - 1;
            }
        }

        // Searching for 6 in [2, 5, 9] ends with low at 2 and returns ~2, which is -3.
        return ~low;
    }
}
