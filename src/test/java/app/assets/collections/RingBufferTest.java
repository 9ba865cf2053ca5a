/*
 * Checks that RingBuffer hands elements back in insertion order, both after its tail wraps round
 * the array and after it grows while wrapped.
 */
package app.assets.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RingBufferTest {
    @Test
    public void keepsFifoOrderAcrossWrapAndGrowth() {
        // With capacity 3, removing 1 moves the head to index 1, so 3 fills the last slot and 4
        // the first.
        RingBuffer<Integer> buffer = new RingBuffer<>(3);
        buffer.addLast(1);
        buffer.addLast(2);
        assertEquals(1, (int) buffer.removeFirst());
        buffer.addLast(3);
        buffer.addLast(4); // wraps to the front of the array
        buffer.addLast(5); // full with head 1: grows
        buffer.addLast(6);
        for (int expected = 2; expected <= 6; expected++) {
            assertTrue(buffer.isNotEmpty());
            assertEquals(expected, (int) buffer.removeFirst());
        }
        assertFalse(buffer.isNotEmpty());
        // A drained buffer accepts and returns new elements.
        buffer.addLast(7);
        assertEquals(7, (int) buffer.removeFirst());
    }
}
