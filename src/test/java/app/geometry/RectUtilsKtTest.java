/*
 * Checks RectUtilsKt geometry on the square 0..10 by 0..10. subtractAll splits each minuend into
 * the rectangles a cutter leaves uncovered, intersects counts shared edges as contact, and area
 * multiplies the sides. Bounds take minX, maxX, minY, maxY in that order.
 */
package app.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

public class RectUtilsKtTest {
    private static final Bounds SQUARE = new Bounds(0, 10, 0, 10);

    /**
     * Subtracts cutter from SQUARE alone and prints each piece as [minX maxX minY maxY] in result
     * order, so one string captures both the pieces and their order.
     */
    private static String pieces(Bounds cutter, float minSide) {
        StringBuilder out = new StringBuilder();
        for (Bounds b : RectUtilsKt.subtractAll(new Bounds[] {SQUARE}, cutter, minSide)) {
            out.append(String.format("[%.0f %.0f %.0f %.0f]", b.getMinX(), b.getMaxX(), b.getMinY(), b.getMaxY()));
        }
        return out.toString();
    }

    @Test
    public void subtractLeavesTheUncoveredPieces() {
        Bounds apart = new Bounds(20, 30, 0, 10);
        // A disjoint cutter returns the same instance, not a copy. A cutter that covers the whole
        // square leaves nothing.
        assertSame(SQUARE, RectUtilsKt.subtractAll(new Bounds[] {SQUARE}, apart, 1)[0]);
        assertEquals("", pieces(new Bounds(-1, 11, -1, 11), 1));
        // A hole leaves top, left, right and bottom; pieces no wider than minSide are dropped.
        assertEquals("[0 10 4 10][0 3 2 4][5 10 2 4][0 10 0 2]", pieces(new Bounds(3, 5, 2, 4), 1));
        // The left piece would be x 0..1, width 1, which is not wider than minSide 1, so it is
        // dropped.
        assertEquals("[0 10 4 10][5 10 2 4][0 10 0 2]", pieces(new Bounds(1, 5, 2, 4), 1));
        // A cutter inside along x that sticks out along y: the side pieces stay inside the square.
        assertEquals("[0 10 8 10][0 3 0 8][5 10 0 8]", pieces(new Bounds(3, 5, -5, 8), 1));
        // A band across the square.
        assertEquals("[0 10 5 10][0 10 0 3]", pieces(new Bounds(-5, 20, 3, 5), 1));
        // One side covered: the opposite border remains.
        assertEquals("[0 10 0 5]", pieces(new Bounds(-1, 11, 5, 20), 1));
        assertEquals("[0 10 5 10]", pieces(new Bounds(-1, 11, -5, 5), 1));
        assertEquals("[0 5 0 10]", pieces(new Bounds(5, 20, -1, 11), 1));
        assertEquals("[5 10 0 10]", pieces(new Bounds(-5, 5, -1, 11), 1));
        // One corner covered: two borders remain.
        assertEquals("[0 5 5 10][0 10 0 5]", pieces(new Bounds(5, 15, 5, 15), 1));
        assertEquals("[5 10 5 10][0 10 0 5]", pieces(new Bounds(-5, 5, 5, 15), 1));
        // Pieces above and below the cutter span the full width of the square. Side pieces span
        // only the cutter's y range clipped to the square, here y 0..5, so the right piece is [5
        // 10 0 5].
        assertEquals("[0 10 5 10][5 10 0 5]", pieces(new Bounds(-5, 5, -5, 5), 1));
        assertEquals("[0 10 5 10][0 5 0 5]", pieces(new Bounds(5, 15, -5, 5), 1));
    }

    @Test
    public void subtractAllRejectsOverlappingMinuends() {
        Bounds right = new Bounds(10, 20, 0, 10);
        // Minuends that share the edge x = 10 are accepted and, with a far cutter, come back
        // unchanged in input order. The overlap x 9..10 throws.
        Bounds[] result = RectUtilsKt.subtractAll(new Bounds[] {SQUARE, right}, new Bounds(30, 40, 0, 1), 1);
        assertEquals(Arrays.asList(SQUARE, right), Arrays.asList(result));
        assertThrows(IllegalArgumentException.class, () -> RectUtilsKt.subtractAll(
            new Bounds[] {SQUARE, new Bounds(9, 20, 0, 10)}, new Bounds(30, 40, 0, 1), 1));
    }

    @Test
    public void intersectsCountsTouchingAndAreaIsWidthTimesHeight() {
        // Edges and corners that only touch count as intersecting, while any gap, even 0.5, does
        // not. The area here is 2 by 3, which gives 6.
        assertTrue(RectUtilsKt.intersects(SQUARE, new Bounds(10, 20, 10, 20)));
        assertTrue(RectUtilsKt.intersects(SQUARE, new Bounds(-10, 0, -10, 0)));
        assertTrue(RectUtilsKt.intersects(SQUARE, new Bounds(2, 3, -5, 15)));
        assertFalse(RectUtilsKt.intersects(SQUARE, new Bounds(10.5f, 20, 0, 10)));
        assertFalse(RectUtilsKt.intersects(SQUARE, new Bounds(0, 10, -5, -0.5f)));
        assertEquals(6, RectUtilsKt.area(new Bounds(1, 3, 2, 5)), 0);
    }
}
