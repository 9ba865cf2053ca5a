/*
 * Rectangle helpers on Bounds: area, point containment, and two overlap tests that differ on
 * touching edges, plus subtraction of one rectangle from a set. subtractAll first rejects any
 * minuend set whose rectangles overlap with positive area, then calls subtractRect on each and
 * concatenates the pieces. subtractRect picks one case by how the two rectangles lie. The cases
 * are: apart, fully covered, subtrahend inside along one axis (up to four pieces, with thin ones
 * dropped by minSide), minuend inside along one axis (one piece), or one corner inside (two
 * pieces).
 */
package app.geometry

/**
 * Area is width times height; for example, x from 0 to 2 and y from 0 to 3 gives 6.
 */
fun Bounds.area(): Float {
    // Inverted bounds, with a max below its min on one axis, give a negative area.
    return (maxX - minX) * (maxY - minY)
}

/**
 * Edges are inclusive, so a point on the border counts as inside.
 */
fun Bounds.contains(x: Float, y: Float): Boolean {
    return x >= minX && x <= maxX &&
            y >= minY && y <= maxY
}

/**
 * Returns the number of ordered pairs of rectangles in the array that overlap,
 * not counting rectangles that only touch. Each overlapping pair is counted twice.
 */
fun Array<Bounds>.numberOfIntersectsExclusive(): Int {
    // Every ordered pair is tested, so two overlapping rectangles give a count of 2.
    var count = 0
    // n rectangles take n·(n−1) tests; 3 rectangles take 6.
    for (i in indices) {
        for (j in indices) {
            if (i == j) {
                continue
            }
            if (overlaps(this[i], this[j])) {
                count ++
            }
        }
    }

    return count
}

/**
 * The comparisons use >=, so rectangles that share only an edge do not overlap.
 */
private fun overlaps(first: Bounds, second: Bounds): Boolean {
    // If one rectangle is on left side of other
    if (first.minX >= second.maxX || second.minX >= first.maxX) {
        return false
    }
    // If one rectangle is above other
    return !(first.minY >= second.maxY || second.minY >= first.maxY)
}

/**
 * Unlike overlaps, the comparisons use >, so rectangles that share only an edge or corner
 * intersect.
 */
fun Bounds.intersects(other: Bounds): Boolean {
    // A zero-width box still intersects a box it touches: x 2..2 and x 0..2 share x = 2.
    return !(minX > other.maxX ||
            other.minX > maxX ||
            minY > other.maxY ||
            other.minY > maxY)
}

/**
 * Subtract the subtrahend from each of the minuend rectangles.
 * Return the remaining pieces.
 * The minuend rectangles must not overlap.
 */
fun subtractAll(minuend: Array<Bounds>, subtrahend: Bounds, minSide:Float): Array<Bounds> {
    // Only overlap with positive area is rejected; touching rectangles and an empty array pass.
    if(minuend.numberOfIntersectsExclusive() > 0) {
        // The exception carries no message.
        throw IllegalArgumentException()
    }

    // Retain all the non-overlapping sides.
    val result = mutableListOf<Bounds>()
    for (t in minuend) {
        // Pieces keep the order of the minuend rectangles.
        result.addAll(subtractRect(t, subtrahend, minSide))
    }

    // An empty minuend array gives an empty result.
    return result.toTypedArray()
}

/**
 * Subtract subtrahend from minuend.
 * Retain all non-overlapping sides.
 */
private fun subtractRect(minuend: Bounds, subtrahend: Bounds, minSide: Float): Array<Bounds> {
    // Touching rectangles pass this test. Minuend x 0..2 and subtrahend x 2..4, with equal y
    // ranges, reach the four-border case, which with minSide 1 returns a left piece equal to the
    // whole minuend.
    if(!minuend.intersects(subtrahend)) {
        return arrayOf(minuend)
    }

    // Minuend is fully covered by the subtrahend.
    if(minuend.minY >= subtrahend.minY &&
        minuend.maxY <= subtrahend.maxY &&
        minuend.minX >= subtrahend.minX &&
        minuend.maxX <= subtrahend.maxX)
    {
        // A fully covered minuend leaves no pieces.
        return arrayOf()
    }

    // Subtrahend lies within the minuend along one axis: up to 4 borders remain.
    if(subtrahend.minY >= minuend.minY &&
        subtrahend.maxY <= minuend.maxY ||
        subtrahend.minX >= minuend.minX &&
        subtrahend.maxX <= minuend.maxX)
    {
        // Left and right pieces span only the subtrahend's Y range inside the minuend, so they never
        // overlap the top or bottom pieces. For example, minuend 0..10 by 0..10, subtrahend x 3..5, y 2..4,
        // minSide 1 gives four pieces.
        val result = mutableListOf<Bounds>()
        // Top border
        if(minuend.maxY - subtrahend.maxY > minSide) {
            // The test is strict, so a piece exactly minSide thick is dropped too; the top and
            // bottom pieces span the full minuend width.
            result.add(Bounds(
                minuend.minX, minuend.maxX,
                subtrahend.maxY, minuend.maxY
            ))
        }
        // Left border
        if (subtrahend.minX - minuend.minX > minSide) {
            // maxOf and minOf clip to the minuend when the subtrahend sticks out in y. A 0..10
            // square minus x 3..5, y −5..15 gives left 0..3 and right 5..10, both y 0..10. It
            // gives no top or bottom piece, since those differences are negative.
            result.add(Bounds(
                minuend.minX, subtrahend.minX,
                maxOf(subtrahend.minY, minuend.minY), minOf(subtrahend.maxY, minuend.maxY)
            ))
        }
        // Right border
        if (minuend.maxX - subtrahend.maxX > minSide) {
            result.add(Bounds(
                subtrahend.maxX, minuend.maxX,
                maxOf(subtrahend.minY, minuend.minY), minOf(subtrahend.maxY, minuend.maxY)
            ))
        }
        // Bottom border
        if (subtrahend.minY - minuend.minY > minSide) {
            result.add(Bounds(
                minuend.minX, minuend.maxX,
                minuend.minY, subtrahend.minY
            ))
        }
        // The result is empty when every border is minSide or thinner.
        return result.toTypedArray()
    }

    // Check for 1 border.
    // Minuend lies within the subtrahend along X: top or bottom border remains.
    if(minuend.minX >= subtrahend.minX &&
        minuend.maxX <= subtrahend.maxX
    ) {
        // When the minuend starts below the subtrahend, only the lower part remains.
        if(minuend.minY < subtrahend.minY) {
            // Bottom border
            return arrayOf(Bounds(
                minuend.minX, minuend.maxX,
                minuend.minY, subtrahend.minY
            ))
        }
        // Top border
        return arrayOf(Bounds(
            minuend.minX, minuend.maxX,
            subtrahend.maxY, minuend.maxY
        ))
    }
    // Minuend lies within the subtrahend along Y: left or right border remains.
    if(minuend.minY >= subtrahend.minY &&
        minuend.maxY <= subtrahend.maxY)
    {
        // This case and the corner cases ignore minSide. For example, minuend x 0..10, y 4..6
        // minus x 5..15, y 0..10 keeps only x 0..5, y 4..6.
        if(minuend.minX < subtrahend.minX) {
            // Left border
            return arrayOf(Bounds(
                minuend.minX, subtrahend.minX,
                minuend.minY, minuend.maxY
            ))
        }

        // Right border
        return arrayOf(Bounds(
            subtrahend.maxX, minuend.maxX,
            minuend.minY, minuend.maxY
        ))
    }

    // Check for 1 overlapping corner -> 2 remaining borders
    // If bottom left is inside
    if(minuend.contains(subtrahend.minX, subtrahend.minY))
    {
        // The two pieces share no area because the left piece starts at the subtrahend's minY.
        return arrayOf(
            // Left border
            Bounds(
                minuend.minX, subtrahend.minX,
                subtrahend.minY, minuend.maxY
            ),
            // Bottom border
            Bounds(
                minuend.minX, minuend.maxX,
                minuend.minY, subtrahend.minY
            ))
    }

    // If bottom right is inside
    if(minuend.contains(subtrahend.maxX, subtrahend.minY))
    {
        // The right piece starts where the bottom piece ends, at the subtrahend's minY. A 0..10
        // square minus x −5..6, y 3..15 gives x 6..10, y 3..10 and x 0..10, y 0..3.
        return arrayOf(
            // Right border
            Bounds(
                subtrahend.maxX, minuend.maxX,
                subtrahend.minY, minuend.maxY
            ),
            // Bottom border
            Bounds(
                minuend.minX, minuend.maxX,
                minuend.minY, subtrahend.minY
            ))
    }

    // If top right is inside
    if(minuend.contains(subtrahend.maxX, subtrahend.maxY))
    {
        // A 0..10 square minus x −5..6, y −5..4 gives the top x 0..10, y 4..10 and the right x
        // 6..10, y 0..4.
        return arrayOf(
            // Top border
            Bounds(
                minuend.minX, minuend.maxX,
                subtrahend.maxY, minuend.maxY
            ),
            // Right border
            Bounds(
                subtrahend.maxX, minuend.maxX,
                minuend.minY, subtrahend.maxY
            ))
    }

    // If top left is inside
    if(minuend.contains(subtrahend.minX, subtrahend.maxY))
    {
        // The left piece ends at the subtrahend's maxY, where the top piece begins. A 0..10 square
        // minus x 4..15, y −5..6 gives x 0..10, y 6..10 and x 0..4, y 0..6.
        return arrayOf(
            // Top border
            Bounds(
                minuend.minX, minuend.maxX,
                subtrahend.maxY, minuend.maxY
            ),
            // Left border
            Bounds(
                minuend.minX, subtrahend.minX,
                minuend.minY, subtrahend.maxY
            ))
    }

    // Thrown when none of the cases above matches.
    throw Exception()
}
