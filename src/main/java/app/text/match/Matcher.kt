package app.text.match

/**
 * What MatchIterator splits: the input, the index to start from, the most ranges to give (0 or
 * less for no limit) and a search that returns the index and length of the next delimiter at or
 * after a position, or null when there is none.
 */
class Matcher(
    val input: CharSequence,
    val startIndex: Int,
    val matchLimit: Int,
    val matcher: (CharSequence, Int) -> Pair<Int, Int>?
)
