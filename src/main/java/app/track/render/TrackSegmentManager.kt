/*
 * Builds, caches and frees building meshes along a track, one per segment index, each 150 units
 * long. getVisibleSegments picks a window of indices around a track distance, releases the index
 * just below it and fills misses through buildSegment and upload. buildSegment cuts squares around
 * three earlier track points out of a square around the segment's point, scatters buildings in
 * what is left and sets their heights from a pool of track samples that appendSamples extends. One
 * seeded Random feeds all placement, so the results depend on build order.
 */
package app.track.render

import app.geometry.Bounds
import app.geometry.area
import app.geometry.intersects
import app.geometry.subtractAll
import app.gl.BufferFactory
import app.gl.GlApi
import app.gl.render.SegmentMesh
import app.gl.render.TrackSegment
import app.assets.collections.FloatList
import app.assets.collections.ObjectPool
import app.math.vec2.Vec2Builder
import app.math.vec2.Vec2Kt
import app.math.vec3.Vec3
import com.calnezo.kgl.game.track.TrackProvider
import kotlin.math.max
import kotlin.random.Random

class TrackSegmentManager {

    /**
     * Uploaded meshes by segment index, freed by the unload step of getVisibleSegments or by
     * releaseAll.
     */
    private val segmentsByIndex = mutableMapOf<Int, TrackSegment>()

    /**
     * Starts at -1 - 27 = -28, so the first sampling begins 27 samples, 324 units, before distance
     * zero.
     */
    private var lastSampleIndex = -1 - BUILDING_SAMPLE_SEGMENTS * LOAD_BEHIND_SEGMENTS

    /**
     * Room for 9 * (5 + 3) + 1 = 73 samples; heights read every sample it holds.
     */
    private var recentSamples = ObjectPool<Vec3>(BUILDING_SAMPLE_SEGMENTS * (LOAD_AHEAD_SEGMENTS + LOAD_BEHIND_SEGMENTS) + 1)
    private val meshWriter = BuildingMeshBuilder(2000f)

    private val random = Random(23_424L)
    private val halfSize = Vec2Builder.create(300f,300f)

    private fun randomBetween(min: Float, max: Float) = min + random.nextFloat() * (max - min)

    private fun getOrCreateSegment(
        kgl: GlApi,
        track: TrackProvider,
        pathIndex: Int
    ): TrackSegment {

        // Segment i is built from track distance i * 150, on a cache miss only.
        return segmentsByIndex[pathIndex]
            ?: buildSegment(track, pathIndex * SEGMENT_LENGTH)
                .upload(kgl)
                .also {
                    segmentsByIndex[pathIndex] = it
                }

    }

    private fun buildSegment(track: TrackProvider, trackDistance: Float): SegmentMesh {

        val midPoint = track.getPointAt(trackDistance)

        // Sampling runs first so the pool reaches 45 samples past this segment's start before
        // heights are read.
        appendSamples(track, trackDistance)

        // Subtract other polygons
        val trackSegmentBounds =
            (1..3).map {
                val forward = track.getPointAt(trackDistance - SEGMENT_LENGTH * it).position
                val midPoint = Vec2Builder.create(forward[0], forward[2])
                Bounds(
                    midPoint - halfSize,
                    midPoint + halfSize
                )
            }

        val trackPoint = midPoint.position
        val trackPosition = Vec2Builder.create(trackPoint[0], trackPoint[2])
        val buildingAreaBounds = arrayOf(
            Bounds(
                trackPosition - halfSize,
                trackPosition + halfSize
            )
        )

        // Shared by all free spaces, so no two buildings of the segment overlap
        val buildings = mutableListOf<Building>()
        // Each cutter replaces the free spaces by their parts outside it, dropping pieces narrower
        // than 40 or lower than 120.
        trackSegmentBounds.fold(buildingAreaBounds) { prev, cutter ->
            subtractAll(prev, cutter, 0.1f)
                .filter {
                    it.width >= MINIMUM_BUILDING_WIDTH * 4f && it.height >= MINIMUM_BUILDING_HEIGHT
                }
                .toTypedArray()
        }
            .forEach { fillSpace ->
                val spaceArea = fillSpace.area() / 100_000
                // A 300 by 400 space gives 1.2 * 16 = 19 attempts; a rejected attempt is not
                // retried.
                val buildingCount = (spaceArea * BUILDING_DENSITY).toInt()
                for (i in 1..buildingCount) {

                    val width = randomBetween(
                        MINIMUM_BUILDING_WIDTH,
                        MINIMUM_BUILDING_WIDTH * 4f
                    )
                    // Depth runs from a third of the width to three times it, so footprints range
                    // up to 40 by 120.
                    val depth = randomBetween(1f / 3f, 3f) * width

                    val buildingDimensions = Vec2Builder.create(width, depth)
                    // The filter above keeps every space at least 40 by 120, the largest
                    // footprint, so neither random range is inverted.
                    val buildingPosition = Vec2Builder.create(
                        randomBetween(fillSpace.minX, fillSpace.maxX - width),
                        randomBetween(fillSpace.minY, fillSpace.maxY - depth)
                    )
                    val buildingArea = Bounds(
                        buildingPosition,
                        buildingPosition + buildingDimensions
                    )

                    if (buildings.none { it.bounds.intersects(buildingArea) }) {
                        // Stays at Float.MAX_VALUE if no sample lies within 10 units of the
                        // footprint.
                        var lowestSampledHeight = Float.MAX_VALUE
                        val sampleSize = Vec2Builder.create(10f, 10f)
                        var totalHeight = 0f
                        for (sample in recentSamples) {
                            val components = sample.components
                            val samplePosition = Vec2Builder.create(components[0], components[2])
                            val height = components[1]
                            val intersects = Bounds(samplePosition - sampleSize, samplePosition + sampleSize)
                            if (buildingArea.intersects(intersects)) {
                                if (height < lowestSampledHeight) {
                                    lowestSampledHeight = height
                                }
                            }
                            // The average covers every sample in the pool, not only those near the
                            // footprint.
                            totalHeight += height
                        }
                        val averageHeight = totalHeight / recentSamples.size

                        // Near a sample the building sits 4 to 8 below the lowest one, so a lowest
                        // sample of 50 gives 42 to 46; otherwise the height is the average plus a
                        // product of two random fractions times 300, minus 20, which ranges from
                        // -20 to 280 around the average and leans low.
                        val height = if (lowestSampledHeight != Float.MAX_VALUE) {
                            lowestSampledHeight - randomBetween(4f, 8f)
                        } else {
                            averageHeight + random.nextFloat() * random.nextFloat() * 300f - 20f
                        }
                        buildings.add(
                            Building(
                                buildingArea,
                                height,
                                randomColor(), null
                            )
                        )
                    }
                }
        }

        // Pre-sized for the vertex data of every building
        val vertices = FloatList(buildings.size * 330)
        buildings.forEach {
            meshWriter.appendVertices(it, vertices)
        }

        val trackMesh = BufferFactory.allocate(vertices.size() * 4).apply {
            this.putRange(
                vertices.toArray(),
                0,
                vertices.size()
            )
        }

        // Counts 11 floats as one vertex and 4 bytes per float: 2200 floats give 200 vertices and
        // 8800 bytes.
        return SegmentMesh(
            buffer = trackMesh,
            vertexCount = vertices.size() / 11,
            byteLength = vertices.size() * 4
        )
    }

    private fun randomColor() = HsvConverter.hsvToRgb(
        randomBetween(0f, 1f),
        randomBetween(0.1f, 0.25f),
        randomBetween(0.4f, 0.6f))

    private fun appendSamples(
        track: TrackProvider,
        trackDistance: Float
    ) {

        // Distance 300 gives sample 25, so sampling goes up to index 70, 840 units along.
        val sampleIndex = (trackDistance / BUILDING_SAMPLE_RATE).toInt()

        val stopAt = sampleIndex + BUILDING_SAMPLE_SEGMENTS * LOAD_AHEAD_SEGMENTS

        while (lastSampleIndex < stopAt) {
            // lastSampleIndex only grows, so each sample is taken once and building an earlier
            // segment adds none.
            val samplePoint = track.getPointAt((lastSampleIndex + 1) * BUILDING_SAMPLE_RATE).position
            recentSamples.add(Vec3.of(samplePoint))
            lastSampleIndex += 1
        }
    }

    /**
     * Sampling restarts 324 units before zero; the sample pool and the Random keep their state.
     */
    fun releaseAll(kgl: GlApi) {
        segmentsByIndex.values.forEach {
            it.release(kgl)
        }
        segmentsByIndex.clear()
        lastSampleIndex = -1 - BUILDING_SAMPLE_SEGMENTS * LOAD_BEHIND_SEGMENTS
    }

    fun getVisibleSegments(
        kgl: GlApi,
        track: TrackProvider,
        position: Float
    ): Array<TrackSegment> {

        val trackDistance =
            track.getHeightAt(
                max(
                    0f,
                    position
                )
            )

        val pathIndex = (trackDistance / SEGMENT_LENGTH).toInt()
        val bottomIndex = pathIndex - LOAD_BEHIND_SEGMENTS
        // Only this one index is released per call, so a jump of several segments leaves the ones
        // passed cached until releaseAll.
        val unloadIndex = bottomIndex - 1

        segmentsByIndex.remove(unloadIndex)?.release(kgl)

        // Returns empty only when trackDistance is at most -39, as 60 is added before comparing
        // with 21.
        if (trackDistance + BUILDING_SPACING <= SEGMENT_SIZE) {
            return emptyArray()
        }


        // While bottomIndex is at most 1 the window starts one segment behind;
        // otherwise it starts three behind.
        val cameraIndex = if (bottomIndex * BUILDING_SAMPLE_RATE < SEGMENT_SIZE) {
            pathIndex - 1
        } else {
            LOAD_BEHIND_SEGMENTS
        }

        // At pathIndex 2, bottomIndex -1 gives cameraIndex 1 and 7 segments, indices 1 to 7; at
        // pathIndex 10, cameraIndex 3 gives 9 segments, indices 7 to 15.
        val bottomAdjustment = cameraIndex + 1
        val segmentCount = bottomAdjustment + LOAD_AHEAD_SEGMENTS

        return Array(segmentCount) { index ->
            val normalizedIndex = index - cameraIndex
            getOrCreateSegment(kgl, track, pathIndex + normalizedIndex)
        }
    }

    companion object {

        private const val SEGMENT_SIZE = 3 * 7
        private const val SEGMENT_LENGTH = 150f

        private const val BUILDING_SPACING = 30f + 30f
        private const val BUILDING_SAMPLE_SEGMENTS = 9
        private const val BUILDING_SAMPLE_RATE = 12f

        private const val LOAD_AHEAD_SEGMENTS = 5
        private const val LOAD_BEHIND_SEGMENTS = 3


        private const val MINIMUM_BUILDING_WIDTH = 10f
        /**
         * Works out to 30, and the height to 120, which buildSegment uses as the minimum
         * free-space height.
         */
        private const val MINIMUM_BUILDING_DEPTH = MINIMUM_BUILDING_WIDTH * 3
        private const val MINIMUM_BUILDING_HEIGHT = 4 * MINIMUM_BUILDING_DEPTH
        private const val BUILDING_DENSITY = 16f

    }

}

// Kotlin forms of the Java vector functions in app.math.vec2.
private operator fun FloatArray.plus(rhs: FloatArray): FloatArray = Vec2Kt.plus(this, rhs)
private operator fun FloatArray.minus(rhs: FloatArray): FloatArray = Vec2Kt.minus(this, rhs)
