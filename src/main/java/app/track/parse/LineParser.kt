/*
 * Turns space-separated key=value lines into maps and comma-separated integers into Padding or
 * Spacing.
 */
@file:JvmName("LineParser")

package app.track.parse

// Whitespace outside quotes: an even number of quotes follows it, so face="DejaVu Sans" stays whole.
private val WHITESPACE_PATTERN = Regex("\\s(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")

/**
 * Surrounding quotes are stripped once from each value; a piece without exactly one '=' throws
 * MissingFieldException, and a repeated key keeps its last value, so a=1 b="x y" gives {a=1, b=x
 * y}.
 */
fun parseAttributes(line: String): Map<String, String> {
    val map = mutableMapOf<String, String>()
    line
        .split(WHITESPACE_PATTERN)
        .forEach { entry ->
            val trimmed = entry.trim()
            if (trimmed.isNotEmpty()) {
                val parts = trimmed.split("=")
                if (parts.size != 2) {
                    throw MissingFieldException()
                }
                val value = parts[1]
                if (value.startsWith("\"") && value.endsWith("\"")) {
                    map[parts[0]] = value.substring(1, value.length -1)
                } else {
                    map[parts[0]] = value
                }
            }

        }
    return map
}

/**
 * Needs four integers, as in 1,2,3,4; fewer parts throw, and extra parts are ignored.
 */
fun parseRect(value: String): Padding {
    return value
        .split(",")
        .map {
            it.toInt()
        }
        .let { (left, top, right, bottom) ->
            Padding(left, top, right, bottom)
        }

}

/**
 * Reads width and height from the first two parts.
 */
fun parseSize(value: String): Spacing {
    return value
        .split(",")
        .map {
            it.toInt()
        }
        .let { (width, height) ->
            Spacing(width, height)
        }
}
