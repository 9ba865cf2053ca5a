/*
 * Checks that TrackSequence chains arc segments end to start from distance 100, each after a short
 * straight. It also checks that findSegment finds them by distance or by height in either
 * direction, appending segments on demand. curveTo's chord geometry is then checked on a quarter
 * turn.
 */
package com.calnezo.kgl.game.track;

import static app.math.vec3.Vec3Kt.dot;
import static app.math.vec3.Vec3Kt.length;
import static app.math.vec3.Vec3Kt.minus;
import static app.math.vec3.Vec3Kt.plus;
import static app.math.vec3.Vec3Kt.times;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class TrackSequenceTest {
    private final TrackSequence sequence = new TrackSequence(new ArcGenerator());
    private final DistanceGetter byDistance = new DistanceGetter();

    /**
     * Samples every unit from 100 and keeps each segment once, by identity, in order.
     */
    private List<TrackSegment> segmentsUpTo(float end) {
        List<TrackSegment> list = new ArrayList<>();
        for (float d = 100; d < end; d += 1) {
            TrackSegment s = sequence.findSegment(d, byDistance);
            if (list.isEmpty() || list.get(list.size() - 1) != s) list.add(s);
        }
        return list;
    }

    @Test
    public void segmentsChainEndToStart() {
        List<TrackSegment> list = segmentsUpTo(1500);
        TrackSegment first = list.get(0);
        assertEquals(100, first.getDistance(), 0);
        assertEquals(100, first.getStartHeight(), 0);
        assertArrayEquals(new float[] {0, 0, -100}, first.getStartPosition(), 0);
        for (int i = 1; i < list.size(); i++) {
            TrackSegment a = list.get(i - 1);
            TrackSegment b = list.get(i);
            Arc arc = b.getArc();
            assertTrue(arc.getWidth() >= 0 && arc.getWidth() < 4);
            assertTrue(arc.getRadius() >= 30 && arc.getRadius() < 90);
            // A segment starts after the previous arc plus a straight as long as the new arc's
            // width: e.g. 100 + 60 + 2 = 162.
            assertEquals(a.getDistance() + a.getArc().getArcLength() + arc.getWidth(), b.getDistance(), 1e-3);
            float[] straight = times(a.getEndFrame(), arc.getWidth());
            assertArrayEquals(plus(a.getEndPosition(), straight), b.getStartPosition(), 1e-3f);
            // The straight gains its full xz length in height.
            assertEquals(a.getEndHeight() + (float) Math.hypot(straight[0], straight[2]), b.getStartHeight(), 1e-3);
            // The frame array is shared between the two segments.
            assertSame(a.getEndFrame(), b.getStartFrame());
            // The arc's chord is 2r·sin(θ/2) long; its xz length is what the height gains.
            float[] chord = minus(b.getEndPosition(), b.getStartPosition());
            double theta = arc.getArcLength() / arc.getRadius();
            assertEquals(2 * arc.getRadius() * Math.sin(theta / 2), length(chord), 0.05);
            assertEquals(Math.hypot(chord[0], chord[2]), b.getEndHeight() - b.getStartHeight(), 0.05);
            assertEquals(1, length(b.getEndFrame()), 1e-4);
            // The end heading is the start heading turned by θ.
            assertEquals(Math.cos(theta), dot(b.getStartFrame(), b.getEndFrame()), 1e-3);
        }
    }

    @Test
    public void findSegmentWalksBothWaysByDistanceOrHeight() {
        // Nothing precedes the first segment at 100.
        assertNull(sequence.findSegment(99.9f, byDistance));
        List<TrackSegment> list = segmentsUpTo(400);
        TrackSegment third = list.get(2);
        // A lookup far ahead appends segments; later lookups behind still find the old ones.
        assertTrue(sequence.findSegment(5000, byDistance).getDistance() > 4900);
        assertSame(third, sequence.findSegment(third.getDistance() + 0.01f, byDistance));
        assertSame(list.get(1), sequence.findSegment(third.getDistance() - 0.01f, byDistance));
        // Below 100 the lookup is still null after the sequence has grown.
        assertNull(sequence.findSegment(50, byDistance));
        HeightGetter byHeight = new HeightGetter();
        assertSame(third, sequence.findSegment(third.getStartHeight() + 0.01f, byHeight));
        assertSame(list.get(1), sequence.findSegment(third.getStartHeight() - 0.01f, byHeight));
        // Heights start at 100 too.
        assertNull(sequence.findSegment(99, byHeight));
    }

    @Test
    public void curveToTurnsAlongChord() {
        // r 60 and θ π/2 give a chord of about 84.85, half way between the two headings.
        float[] front = TrackMathKt.getFrontAxis();
        // Turning about up keeps the curve flat: r 60 and arc length 30π give θ = π/2.
        CurveStep flat = TrackMathKt.curveTo(front, TrackMathKt.getUpAxis(), 60, (float) (30 * Math.PI));
        assertEquals(84.85f, length(flat.getOffset()), 0.01f);
        assertEquals(84.85f, flat.getXzLength(), 0.01f);
        // After a quarter turn the heading is square to front.
        assertEquals(0, dot(flat.getDirection(), front), 1e-5);
        assertEquals(Math.sqrt(0.5), dot(flat.getOffset(), front) / 84.85, 1e-4);
        // Stepping back r along the new heading from the end leaves a point r from the start, as
        // on a quarter circle.
        assertEquals(1, length(plus(flat.getOffset(), times(flat.getDirection(), -60))) / 60, 1e-4);
        CurveStep climb = TrackMathKt.curveTo(front, new float[] {1, 0, 0}, 60, (float) (30 * Math.PI));
        // Turning about x lifts the curve out of the xz plane, so only 60 of the 84.85 chord
        // counts as xz length.
        assertEquals(60, climb.getXzLength(), 0.01f);
    }
}
