/*
 * Checks TrackModel's geometry and objects. Curvature bends the flat track into a closed tube once
 * each period, and cross-section frames sit around the centre line. Heights map from distance
 * along TrackSequence's arcs, and warning, barrier, oak and arrow objects are placed for normal
 * and tutorial ranges. Heights and points are compared against segments from a separately built
 * TrackSequence, so both must derive the same arcs.
 */
package com.calnezo.kgl.game.track;

import static app.math.vec3.Vec3Kt.dot;
import static app.math.vec3.Vec3Kt.length;
import static app.math.vec3.Vec3Kt.minus;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import kotlin.sequences.SequencesKt;
import org.junit.Test;

public class TrackModelTest {
    private final TrackModel track = new TrackModel();

    @Test
    public void curvatureIsFlatThenRampsIntoTubeEachPeriod() {
        // Flat until 700, a linear ramp to 1 by 800, full tube until 1300, flat again by 1400;
        // 1950 and 2250 repeat 750 and 1050 one 1200-long period later.
        float[][] cases = {{-50, 0}, {199, 0}, {700, 0}, {750, 0.5f}, {800, 1}, {1050, 1}, {1300, 1},
            {1350, 0.5f}, {1400, 0}, {1950, 0.5f}, {2250, 1}};
        for (float[] c : cases) assertEquals("at " + c[0], c[1], track.getCurvatureAt(c[0]), 1e-4f);
        // The ramp climbs 1 over 100 units, so a 0.5 step changes curvature by at most 0.005.
        for (float d = 0; d < 3000; d += 0.5f) {
            assertTrue("jump at " + d, Math.abs(track.getCurvatureAt(d + 0.5f) - track.getCurvatureAt(d)) <= 0.0051f);
        }
    }

    @Test
    public void crossSectionClosesOnlyInTube() {
        float[] samples = {0f, 1f};
        // Samples 0 and 1 are the two edges of the cross-section.
        Orientation[] flat = track.getFramesAround(150, samples);
        Orientation[] half = track.getFramesAround(750, samples);
        Orientation[] tube = track.getFramesAround(1000, samples);
        // Flat, the edges lie 2π apart, the width of a radius-1 circle unrolled.
        assertEquals(2 * Math.PI, length(minus(flat[0].getPoint(), flat[1].getPoint())), 1e-3);
        float gap = length(minus(half[0].getPoint(), half[1].getPoint()));
        assertTrue(gap > 1 && gap < 2 * Math.PI);
        // At full curvature they meet, closing the tube.
        assertEquals(0, length(minus(tube[0].getPoint(), tube[1].getPoint())), 1e-4);
    }

    @Test
    public void heightsAndPointsFollowTrackBeforeInsideAndPastArcs() {
        TrackSegment first = new TrackSequence(new ArcGenerator()).findSegment(100, new DistanceGetter());
        float arcEnd = 100 + first.getArc().getArcLength();
        // Before the first arc at 100, height equals distance and the point sits on the straight
        // at (0, 0, -d).
        assertEquals(50, track.getHeightAt(50), 0);
        assertEquals(100, track.getHeightAt(100), 1e-4);
        // Halfway along the arc, the height is halfway between its start and end.
        assertEquals((100 + first.getEndHeight()) / 2, track.getHeightAt(100 + first.getArc().getArcLength() / 2), 1e-3);
        assertEquals(first.getEndHeight(), track.getHeightAt(arcEnd), 1e-3);
        assertArrayEquals(new float[] {0, 0, -50}, track.getPointAt(50).getPosition(), 0);

        float[] lastCentre = track.getFramesAround(0, new float[] {0.5f})[0].getPoint();
        for (float d = 0; d < 1500; d += 0.125f) {
            float h = track.getHeightAt(d);
            float step = track.getHeightAt(d + 0.125f) - h;
            // Height never falls and rises at most 0.126 per 0.125 step, about as fast as
            // distance.
            assertTrue("height slope at " + d, step >= -1e-4f && step <= 0.126f);
            // The point at this height is the centre line that the frames at d are built around.
            Frame point = track.getPointAt(h);
            Orientation frame = track.getFramesAround(d, new float[] {0.5f})[0];
            float[] toSide = minus(frame.getPoint(), point.getPosition());
            // The middle sample lies one unit from the centre line, square to the frame's axis.
            assertEquals("side at " + d, 1, length(toSide), 2e-3);
            assertEquals("along at " + d, 0, dot(toSide, frame.getAxis()), 5e-3);
            float[] heading = point.getHeading();
            float[] axis = frame.getAxis();
            // heading is an (x, z) pair: its cross with the axis's x and z is 0, so they are
            // parallel, and the positive dot below makes them point the same way.
            assertEquals("heading at " + d, 0, heading[0] * axis[2] - heading[1] * axis[0], 1e-3);
            assertTrue(heading[0] * axis[0] + heading[1] * axis[2] > 0);
            // Successive middle points stay under 0.2 apart, so the frames never jump.
            assertTrue("centre jumps at " + d, length(minus(frame.getPoint(), lastCentre)) < 0.2f);
            lastCentre = frame.getPoint();
        }
    }

    @Test
    public void barrierRowsAndTreesSpawnAheadWithGrowingGaps() {
        List<FixedObject> objects = SequencesKt.toList(track.getObjectsBetween(0, 5000));
        float row = -1;
        int trees = 0;
        for (int i = 0; i < objects.size(); i++) {
            FixedObject o = objects.get(i);
            float x = o.getPosition()[0];
            float y = o.getPosition()[1];
            assertTrue(x >= 40 && x <= 5000);
            if (o.getType() == ObjectType.OAK_TREE) {
                trees++;
                assertTrue(y >= 0 && y < 1);
                continue;
            }
            assertEquals(ObjectType.WARNING, o.getType());
            // Each gap is at least max(1.5% of the last row's distance, 15) and under three times
            // that: after a row at 2000 the next lies in [2030, 2090).
            float min = Math.max(row * 0.015f, 15);
            // The first row is always at 50.
            assertTrue("gap after " + row, row < 0 ? x == 50 : x - row >= min && x - row < 3 * min);
            row = x;
            assertEquals(0, y, 0);
            // Six barriers follow each warning at the centres of six equal slots, 1/12 to 11/12,
            // so a row spans the whole width.
            for (int k = 0; k < 6; k++) {
                FixedObject b = objects.get(++i);
                assertEquals(ObjectType.BARRIER, b.getType());
                assertArrayEquals(new float[] {x, (2 * k + 1) / 12f, 0}, b.getPosition(), 1e-6f);
            }
        }
        assertTrue(row > 4700);
        // (5000 - 40) / 20 = 248.
        assertEquals(248, trees); // one in each 20 from 40 on
    }

    @Test
    public void tutorialObjectsOnlyBehindStart() {
        List<FixedObject> before = SequencesKt.toList(track.getObjectsBetween(-120, 40));
        // Six barriers, then the warning, all at -10, then an oak and the arrows at -50.
        assertEquals(9, before.size());
        for (int i = 0; i < 7; i++) {
            FixedObject o = before.get(i);
            assertEquals(-10, o.getPosition()[0], 0);
            assertEquals(i < 6 ? ObjectType.BARRIER : ObjectType.WARNING, o.getType());
            assertEquals(i < 6 ? (2 * i + 1) / 12f : 0, o.getPosition()[1], 1e-3);
        }
        assertEquals(ObjectType.OAK_TREE, before.get(7).getType());
        assertEquals(ObjectType.ARROWS, before.get(8).getType());
        assertEquals(-50, before.get(8).getPosition()[0], 0);
        // Nothing lies past -10 on the tutorial side, and ranges from 0 return no negative or
        // arrow objects.
        assertEquals(0, SequencesKt.count(track.getObjectsBetween(-9, 40)));
        assertTrue(SequencesKt.none(track.getObjectsBetween(0, 60),
            o -> o.getPosition()[0] < 0 || o.getType() == ObjectType.ARROWS));
    }
}
