/*
 * Checks HsvConverter.hsvToRgb across the six hue sectors, at a sector boundary, with zero
 * saturation and at hue 1.
 */
package app.track.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class HsvConverterTest {
    @Test
    public void eachSectorAndGrey() {
        // h at a quarter into each sector, s = 1, v = 1: the rising or falling channel is 0.25 or 0.75.
        float[][] cases = {
            {1 / 24f, 1, 0.25f, 0}, {5 / 24f, 0.75f, 1, 0}, {9 / 24f, 0, 1, 0.25f},
            {13 / 24f, 0, 0.75f, 1}, {17 / 24f, 0.25f, 0, 1}, {21 / 24f, 1, 0, 0.75f}};
        for (float[] c : cases) {
            assertArrayEquals("h " + c[0], new float[] {c[1], c[2], c[3]}, HsvConverter.hsvToRgb(c[0], 1, 1), 1e-5f);
        }
        // h = 0.5 is the start of the fourth sector and yields cyan exactly, with zero tolerance.
        assertArrayEquals(new float[] {0, 1, 1}, HsvConverter.hsvToRgb(0.5f, 1, 1), 0);
        assertArrayEquals(new float[] {0.6f, 0.6f, 0.6f}, HsvConverter.hsvToRgb(0.7f, 0, 0.6f), 0);
        // h = 1 throws instead of wrapping round to the first sector.
        assertThrows(Exception.class, () -> HsvConverter.hsvToRgb(1, 1, 1));
    }
}
