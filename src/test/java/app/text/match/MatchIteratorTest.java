/*
 * Checks that MatchIterator yields the text between the matches a Matcher finds, as inclusive
 * IntRanges. It also checks that the iterator honours a start offset and a limit on the number of
 * ranges.
 */
package app.text.match;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.Pair;
import kotlin.ranges.IntRange;
import org.junit.Test;

public class MatchIteratorTest {
    private static List<String> split(String input, int start, int limit, boolean emptyMatches) {
        // The finder returns the next match at or after from as (index, length), or null when none
        // is left. In empty mode it matches zero characters at every position up to and including
        // the end.
        MatchIterator it = new MatchIterator(new Matcher(input, start, limit, (text, from) -> {
            if (emptyMatches) return from <= text.length() ? new Pair<>(from, 0) : null;
            int at = text.toString().indexOf(',', from);
            return at < 0 ? null : new Pair<>(at, 1);
        }));
        List<String> parts = new ArrayList<>();
        // The cap of 10 stops an iterator that never ends from hanging the test.
        while (it.hasNext() && parts.size() < 10) {
            IntRange range = it.next();
            // Ranges are inclusive, so the substring ends at last + 1, and an empty part has last
            // one below first.
            parts.add(input.substring(range.getFirst(), range.getLast() + 1));
        }
        return parts;
    }

    @Test
    public void yieldsTheRangesBetweenDelimiters() {
        assertEquals(Arrays.asList("a", "b", "", "c", ""), split("a,b,,c,", 0, 0, false));
        assertEquals(Arrays.asList("b", "c"), split("a,b,c", 2, 0, false));
        // A negative start is clamped to 0; an input without delimiters is one range, even when empty.
        assertEquals(Arrays.asList("a", "b"), split("a,b", -4, 0, false));
        assertEquals(Arrays.asList(""), split("", 0, 0, false));
    }

    @Test
    public void aLimitMakesTheRestTheLastRange() {
        // With limit 2 the second range runs uncut to the end. Limit 1 returns the whole input,
        // and 0 sets no limit.
        assertEquals(Arrays.asList("a", "b,,c"), split("a,b,,c", 0, 2, false));
        assertEquals(Arrays.asList("a,b"), split("a,b", 0, 1, false));
    }

    @Test
    public void anEmptyMatchMovesOnByOneCharacter() {
        assertEquals(Arrays.asList("", "a", "b", ""), split("ab", 0, 0, true));
    }

    @Test
    public void nextPastTheEndThrows() {
        MatchIterator it = new MatchIterator(new Matcher("x", 0, 0, (text, from) -> null));
        assertEquals(new IntRange(0, 0), it.next());
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::next);
    }
}
