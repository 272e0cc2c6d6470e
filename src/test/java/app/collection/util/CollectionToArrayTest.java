/*
 * Checks CollectionToArrayKt.toArray for three array sizes. An array with room is filled in place,
 * with null marking the end. A short array is replaced by a new array of the same component type.
 * An empty collection only nulls the first slot.
 */
package app.collection.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class CollectionToArrayTest {
    @Test
    public void fillsALargeArrayReplacesASmallOneAndMarksAnEmptyCollection() {
        String[] large = {"x", "x", "x", "x"};
        assertSame(large, CollectionToArrayKt.toArray(Arrays.asList("a", "b"), large));
        // Trace: "a" and "b" fill slots 0 and 1, slot 2 gets the null end marker, and slot 3 keeps
        // its "x".
        assertArrayEquals(new String[] {"a", "b", null, "x"}, large);

        String[] small = new String[1];
        Object[] grown = CollectionToArrayKt.toArray(Arrays.asList("a", "b", "c"), small);
        assertNotSame(small, grown);
        assertEquals(String[].class, grown.getClass());
        assertArrayEquals(new String[] {"a", "b", "c"}, grown);

        String[] marked = {"x", "x"};
        CollectionToArrayKt.toArray(Collections.emptyList(), marked);
        assertNull(marked[0]);
        assertEquals("x", marked[1]);
    }
}
