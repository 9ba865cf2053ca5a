/*
 * Checks ObjectPool as a list of fixed capacity that, once full, evicts its oldest element on
 * every insert.
 */
package app.assets.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

public class ObjectPoolTest {
    @Test
    public void fullPoolDropsOldestAndHandsItBack() {
        ObjectPool<String> pool = new ObjectPool<>(3);
        assertNull(pool.offer("a"));
        assertNull(pool.offer("b"));
        assertNull(pool.offer("c"));
        assertEquals("a", pool.offer("d"));
        assertEquals(Arrays.asList("b", "c", "d"), pool);
        // add evicts too, but it returns true rather than the dropped element. The pool becomes c,
        // d, e, so index 1 is d and the next offer drops c.
        assertTrue(pool.add("e"));
        assertEquals("d", pool.get(1));
        assertEquals("c", pool.offer("f"));
        assertEquals(Arrays.asList("d", "e", "f"), pool);
        assertThrows(IndexOutOfBoundsException.class, () -> pool.get(3));
        assertThrows(IndexOutOfBoundsException.class, () -> pool.get(-1));
        pool.clear();
        // Index checks follow the current size, not the capacity. After clear even index 0 throws,
        // and the next offer has nothing to evict.
        assertThrows(IndexOutOfBoundsException.class, () -> pool.get(0));
        assertNull(pool.offer("g"));
        assertEquals(Arrays.asList("g"), pool);
    }
}
