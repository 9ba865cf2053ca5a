/*
 * Checks that SortedFloatMap inserts int keys at the end, at the start or in between, replaces the
 * value of a repeated key, and returns the supplied default for keys it lacks.
 */
package app.assets.collections;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SortedFloatMapTest {
    @Test
    public void putKeepsKeysSortedAndReplacesExisting() {
        SortedFloatMap map = new SortedFloatMap(1);
        map.put(5, 0.5f);
        map.put(9, 0.9f); // after last
        map.put(1, 0.1f); // before first
        map.put(3, 0.3f); // between
        map.put(5, 5.5f); // replaces
        float[][] expected = {{1, 0.1f}, {3, 0.3f}, {5, 5.5f}, {9, 0.9f}, {0, -1}, {4, -1}, {10, -1}};
        for (float[] e : expected) assertEquals("key " + e[0], e[1], map.get((int) e[0], -1f), 0);
    }
}
