/*
 * Describes an endless track as a function of distance. TrackSequence segments give the centre
 * line, as an arc and then a straight run along endFrame, and getCurvatureAt tells how far the
 * cross-section is bent. The buildFrames pair turns both into Orientation frames across the width.
 * getHeightAt maps a distance to a height, and getPointAt maps a height back to a point. Object
 * placement uses one seeded Random and the mutable spawnCursor, so the layout depends on the order
 * of createObjects calls.
 */
package com.calnezo.kgl.game.track

import app.assets.FloatConverter
import app.geometry.FloatRangeKt
import app.math.vec2.Vec2Builder
import app.math.vec2.Vec2Kt
import app.math.vec3.Vec3FactoryKt
import app.math.vec3.Vec3Kt
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.random.Random

class TrackModel : TrackProvider, ObjectFactory {
    private val arcGenerator = ArcGenerator()
    private val curveCache = TrackSequence(arcGenerator)
    private val heightGetter: FloatConverter<TrackSegment> = HeightGetter()

    /**
     * Curvature stays 0 for the first flatLength units, then repeats every periodLength with
     * rampLength-long transitions.
     */
    private val flatLength = 200f
    private val rampLength = 100f
    private val periodLength = 1200f

    private val sampleSpacing = 20f

    private val objectGenerator = ObjectGenerator(sampleSpacing, 30, this)
    /**
     * Fixed seed, so the same sequence of calls gives the same objects every run.
     */
    private val randomSource = Random(5L)

    private val startSpawn = 50f
    private var spawnCursor = startSpawn

    private fun advanceSpawn() {
        val min = 15f
        // The gap grows with distance only past 1000, where 0.015 × cursor exceeds 15: at 2000 it
        // is 30 before the random factor.
        val gap = max(spawnCursor * 0.10f * 0.15f, min)
        spawnCursor += gap * FloatRangeKt.floatBetweenSquared(randomSource, 1f, 3f)
    }

    private fun buildFrames(
        position: FloatArray,
        axis: FloatArray,
        samples: FloatArray,
        turn: Float,
    ): Array<Orientation> {
        val up = axis.cross(TrackMathKt.getUpAxis()).normalize()
        val side = up.cross(axis).normalize()

        val count = samples.size
        return Array(count) { index ->
            val sample = samples[index]
            // Below 0.01 the cross-section is flat, which keeps 1/turn from exploding, and samples
            // 0..1 span a line of length 2π along up, centred on position + side.
            if (turn < 0.01) {
                val arc = (sample - 0.5f) * 2f * PI.toFloat()
                val point = position + side + arc * up
                return@Array Orientation(point, axis, side)
            }
            // Otherwise the same 2π width wraps onto a circle of radius 1/turn. Sample 0.5 gives
            // angle -π, normal = side and point = position + side, the flat centre, and at turn 1
            // the samples close a full circle of radius 1.
            val radius = 1f / turn
            val angle: Double = (-((0.5f - turn / 2f) + (sample * turn)) * 2f * PI.toFloat()).toDouble()
            val normal: FloatArray = -cos(angle).toFloat() * side + sin(angle).toFloat() * up
            val point: FloatArray = position - side * (radius - 1) + normal * radius
            return@Array Orientation(point, axis, normal)
        }
    }

    override fun getHeightAt(distance: Float): Float {
        // With no segment the height equals the distance.
        val segment: TrackSegment = curveCache.findSegment(distance) ?: return distance
        val start = segment.distance
        val end: Float = start + segment.arc.arcLength
        // Inside the arc, the height is interpolated linearly. For example, start 100, arc length
        // 50, heights 10→20 and distance 125 give 15. Past the arc, the height grows at the rate
        // of endFrame's xz length.
        return if (end > distance) {
            val before = segment.startHeight
            val after = segment.endHeight
            val progress: Float = distance - start
            before + (progress / segment.arc.arcLength * (after - before))
        } else {
            segment.run {
                endHeight + (vec2(endFrame[0], endFrame[2]).length() * (distance - this.distance - (arc.arcLength)))
            }
        }
    }

    override fun getCurvatureAt(distance: Float): Float {
        val flat: Float = flatLength
        if (distance < flat) return 0f
        val cycle = periodLength
        val ramp: Float = rampLength
        val hold: Float = cycle / 2f - ramp

        val past: Float = distance - flat
        val period = periodLength.toInt()
        // Integer division strips whole periods, which acts as a floor for non-negative past.
        val loop: Float = past - ((past.toInt() / period) * periodLength)
        // Here hold is 500, so each 1200 loop is 500 at 0, 100 rising, 500 at 1 and 100 falling;
        // distance 750 gives past 550, loop 550 and (550 - 500) / 100 = 0.5.
        return when {
            loop <= hold -> 0f
            loop <= (hold + ramp) -> (loop - (hold)) / ramp
            loop <= (2.times(hold) + ramp) -> 1f
            else -> (cycle - loop) / ramp
        }
    }

    private fun buildFrames(
        base: FloatArray,
        heading: FloatArray,
        steering: Float,
        samples: FloatArray,
        turn: Float,
    ): Array<Orientation> = buildFrames(
        position = base + heading * steering,
        axis = heading,
        samples = samples,
        turn = turn
    )

    override fun getFrameAt(trackPos: FloatArray): Orientation {
        // trackPos[0] is the distance along the track and trackPos[1] the single sample across it.
        return getFramesAround(trackPos[0], floatArrayOf(trackPos[1]))[0]
    }

    override fun createObjects(from: Float, to: Float): Array<FixedObject> {
        if (to < startSpawn) return emptyArray()
        val result = mutableListOf<FixedObject>()

        // One oak tree per call, at a random distance in the window and across position from
        // nextFloat, in [0, 1).
        repeat(1) {
            result += FixedObject(
                ObjectType.OAK_TREE,
                vec3(FloatRangeKt.floatBetween(randomSource, from, to), randomSource.nextFloat(), 0f)
            )
        }

        // A cursor already past to is kept for a later call.
        while (spawnCursor in from..to) {
            val barrierWidth = 6
            val warningPosition = vec3(spawnCursor, 0f, 0f)
            result += FixedObject(ObjectType.WARNING, warningPosition)
            // Six barriers sit at the centres of equal cells across the width: 1/12, 3/12, …,
            // 11/12.
            repeat(barrierWidth) { i ->
                val across = (i + 0.5f) / barrierWidth.toFloat()
                result += FixedObject(ObjectType.BARRIER, vec3(spawnCursor, across, 0f))
            }
            advanceSpawn()
        }
        return result.toTypedArray()
    }

    override fun getFramesAround(
        start: Float,
        distances: FloatArray,
    ): Array<Orientation> {
        val segment = curveCache.findSegment(start)
        val curvatureAt: Float = getCurvatureAt(start)

        // With no segment, the track is straight along the front axis from the origin.
        if (segment == null) return buildFrames(
            base = vec3(0f, 0f, 0f),
            heading = TrackMathKt.getFrontAxis(),
            steering = start,
            samples = distances,
            turn = curvatureAt,
        )
        // Inside the arc, offset drives curveTo; on the straight part, offset - arcLength is the
        // distance along endFrame.
        val offset = start - segment.distance

        return when {
            // Inside the arc, the frame bends along it. Past the arc, it continues straight along
            // endFrame.
            segment.distance + segment.arc.arcLength > start -> {
                val bend = TrackMathKt.curveTo(segment.startFrame, segment.baseDirection, segment.arc.radius, offset)
                buildFrames(
                    position = segment.startPosition + bend.offset,
                    axis = bend.direction,
                    samples = distances,
                    turn = curvatureAt
                )
            }

            else -> buildFrames(
                base = segment.endPosition,
                heading = segment.endFrame,
                steering = offset - segment.arc.arcLength,
                samples = distances,
                turn = curvatureAt
            )
        }
    }

    // start objects (before the track begins) followed by the generated chunks, limited to [from, to]
    override fun getObjectsBetween(from: Float, to: Float): Sequence<FixedObject> {
        val start = if (from < 0) TrackMathKt.getObjectTemplates().asSequence() else emptySequence()
        val spacing = sampleSpacing
        // With spacing 20, from 45 and to 100 give chunks 2 to 6, and the filter drops objects
        // outside [from, to]; toInt truncates toward zero, so from -30 starts at chunk -1.
        return (start + ((from / spacing).toInt()..(to / spacing).toInt() + 1).asSequence()
            .flatMap(ObjectSequenceMapper(this)::toSequence))
            .filter { it.position[0] in from..to }
    }

    override fun getPointAt(distance: Float): Frame {
        // distance is read as a height here: the segment is found through heightGetter, and the
        // steps below invert getHeightAt.
        val segment = curveCache.findSegment(distance, heightGetter)
        if (segment == null) {
            val position = TrackMathKt.getFrontAxis() * distance
            val axis = TrackMathKt.getFrontAxis()
            val heading = vec2(axis[0], axis[2])
            return Frame(position, heading, distance, null)
        }
        val heightSpan = segment.endHeight - segment.startHeight
        if (distance < segment.endHeight) {
            // Reverses the linear interpolation: heights 10→20 over arc length 50 map height 15 to
            // offset 25.
            val offset = (distance - segment.startHeight) / heightSpan * segment.arc.arcLength
            val bend = TrackMathKt.curveTo(segment.startFrame, segment.baseDirection, segment.arc.radius, offset)
            val position = segment.startPosition + bend.offset
            val direction = bend.direction
            val heading = vec2(direction[0], direction[2])
            return Frame(position, heading, segment.distance + offset, null)
        }
        val rest = distance - segment.endHeight
        val endDirection = segment.endFrame
        // Past the arc the height rises by endFrame's xz length per unit of distance, so dividing
        // turns the remaining height back into distance.
        val along = rest / vec2(endDirection[0], endDirection[2]).length()
        val position = segment.endPosition + segment.endFrame * along
        val direction = segment.endFrame
        val heading = vec2(direction[0], direction[2])
        return Frame(position, heading, segment.distance + segment.arc.arcLength + along, null)
    }

    companion object {
        // Read by ObjectSequenceMapper.
        @JvmStatic
        fun getObjectGenerator(owner: TrackModel): ObjectGenerator = owner.objectGenerator
    }
}

// Kotlin forms of the Java vector functions in app.math.vec2 and app.math.vec3.
private operator fun FloatArray.plus(other: FloatArray): FloatArray = Vec3Kt.plus(this, other)
private operator fun FloatArray.minus(other: FloatArray): FloatArray = Vec3Kt.minus(this, other)
private operator fun FloatArray.times(f: Float): FloatArray = Vec3Kt.times(this, f)
private operator fun Float.times(v: FloatArray): FloatArray = Vec3Kt.times(this, v)
private fun FloatArray.cross(rhs: FloatArray): FloatArray = Vec3Kt.cross(this, rhs)
private fun FloatArray.normalize(): FloatArray = Vec3Kt.normalize(this)
private fun vec3(x: Float, y: Float, z: Float): FloatArray = Vec3FactoryKt.create(x, y, z)
private fun vec2(x: Float, y: Float): FloatArray = Vec2Builder.create(x, y)
private fun FloatArray.length(): Float = Vec2Kt.length(this)

// One-argument findSegment: by distance.
private fun TrackSequence.findSegment(distance: Float): TrackSegment? =
    TrackSequence.`findSegment$default`(this, distance, null, 2, null)
