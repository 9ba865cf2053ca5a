package app.assets.collections;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BinarySearchTest {
    @Test
    public void findsIndexOrComplementOfInsertionPoint() {
        IntList keys = new IntList(4);
        assertEquals(-1, BinarySearch.search(keys, 7));
        keys.insert(0, 2);
        keys.insert(1, 5);
        keys.insert(2, 9);
        int[][] cases = {{2, 0}, {5, 1}, {9, 2}, {1, ~0}, {6, -3}, {10, ~3}};
        for (int[] c : cases) assertEquals("value " + c[0], c[1], BinarySearch.search(keys, c[0]));
    }
}
