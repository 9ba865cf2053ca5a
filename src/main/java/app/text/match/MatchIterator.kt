/*
 * Splits matcher.input into the ranges that lie between matches, one IntRange per piece. advance
 * finds the next match from position, emits the text before it, then moves searchStart past the
 * match. If no match is left, or matchLimit is reached, it emits the rest of the input and sets
 * position to -1. state -1 means no range is computed yet, 1 means nextRange holds one, and 0
 * means the input is used up.
 */
package app.text.match

class MatchIterator internal constructor(private val matcher: Matcher) : Iterator<IntRange> {
    private var nextRange: IntRange? = null
    private var matchCount = 0
    private var state = -1

    // start index of the range to be returned next
    private var searchStart: Int = matcher.startIndex.coerceIn(0, matcher.input.length)

    /**
     * search offset:
     * -1 once finished,
     * else: the actual starting position in the input string while searching.
     **/
    private var position = searchStart

    private fun advance() {
        if (position < 0) {
            state = 0
            nextRange = null
            return
        }
        val matchLimit = matcher.matchLimit
        // With matchLimit 2, the first call counts 1 and splits at a match, and the second counts
        // 2 and yields the rest, so at most matchLimit ranges come out.
        if (matchLimit > 0 && ++matchCount >= matcher.matchLimit) {
            state = 1
            nextRange = IntRange(searchStart, matcher.input.lastIndex)
            position = -1
            return
        }
        if (position > matcher.input.length) {
            position = -1
            state = 1
            nextRange = IntRange(searchStart, matcher.input.lastIndex)
            return
        }

        val match = matcher.matcher(matcher.input, position)
        // After a zero-length match the search moves one extra character, so the same empty match
        // is not found again at the same spot.
        position = if (match == null) {
            nextRange = IntRange(searchStart, matcher.input.lastIndex)
            -1
        } else {
            val (index, length) = match
            nextRange = searchStart until index
            searchStart = index + length
            // position after next
            index + length + if (length != 0) 0 else 1
        }
        state = 1
    }

    override fun hasNext(): Boolean {
        if (state == -1) advance()
        return state == 1
    }

    override fun next(): IntRange {
        if (state == -1) advance()
        if (state == 0) throw NoSuchElementException()
        val result = nextRange as IntRange
        nextRange = null
        state = -1
        return result
    }
}
