/*
 * Checks CollectionToArrayKt's two copy functions against collections whose size() is wrong, so
 * the results must follow what the iterator yields rather than the reported size.
 */
package app.util.collections;

import static org.junit.Assert.*;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;

public class CollectionToArrayTest {
    /** A collection whose size() disagrees with what its iterator yields. */
    private static Collection<String> sized(int size, String... items) {
        return new AbstractCollection<String>() {
            @Override public Iterator<String> iterator() { return Arrays.asList(items).iterator(); }
            @Override public int size() { return size; }
        };
    }

    @Test
    public void toArrayHoldsWhatTheIteratorYields() {
        assertArrayEquals(new Object[]{"a", "b"}, CollectionToArrayKt.toArray(List.of("a", "b")));
        // An over-reported size of 5 still yields two slots. An under-reported size of 2 yields
        // all 4 or 5 items, so the array grows past the reported size as often as needed.
        assertArrayEquals(new Object[]{"a", "b"}, CollectionToArrayKt.toArray(sized(5, "a", "b")));
        assertArrayEquals(new Object[]{"a", "b", "c", "d"}, CollectionToArrayKt.toArray(sized(2, "a", "b", "c", "d")));
        assertArrayEquals(new Object[]{"a", "b", "c", "d", "e"}, CollectionToArrayKt.toArray(sized(2, "a", "b", "c", "d", "e")));
        assertEquals(0, CollectionToArrayKt.toArray(sized(3)).length);
        assertEquals(0, CollectionToArrayKt.toArray(List.of()).length);
    }

    @Test
    public void toArrayIntoFillsTheGivenArrayOrAnArrayOfItsType() {
        String[] large = {"x", "x", "x", "x"};
        // A larger array is filled and returned. The slot after the last element is set to null,
        // and later slots keep their old values.
        assertSame(large, CollectionToArrayKt.toArrayInto(List.of("a", "b"), large));
        assertArrayEquals(new String[]{"a", "b", null, "x"}, large);
        String[] exact = new String[2];
        assertSame(exact, CollectionToArrayKt.toArrayInto(List.of("a", "b"), exact));
        assertArrayEquals(new String[]{"a", "b"}, exact);
        String[] empty = {"x", "x"};
        assertSame(empty, CollectionToArrayKt.toArrayInto(List.of(), empty));
        assertArrayEquals(new String[]{null, "x"}, empty);

        // A too-small array is replaced by a new one of the same runtime type, here String[],
        // sized to the items.
        Object[] grown = CollectionToArrayKt.toArrayInto(List.of("a", "b", "c"), new String[1]);
        assertEquals(String[].class, grown.getClass());
        assertArrayEquals(new String[]{"a", "b", "c"}, grown);
        // A reported size of 4 with one item gives a String[] of length 1, trimmed to what the
        // iterator yielded.
        Object[] trimmed = CollectionToArrayKt.toArrayInto(sized(4, "a"), new String[0]);
        assertEquals(String[].class, trimmed.getClass());
        assertArrayEquals(new String[]{"a"}, trimmed);
        assertArrayEquals(new String[]{"a", "b", "c"}, CollectionToArrayKt.toArrayInto(sized(1, "a", "b", "c"), new String[1]));
        // The target array is required, and null throws NullPointerException.
        assertThrows(NullPointerException.class, () -> CollectionToArrayKt.toArrayInto(List.of("a"), null));
    }
}
