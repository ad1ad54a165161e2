/*
 * Checks that CollectionToArray.toArray copies whatever the iterator yields, even when size()
 * reports a different count. reporting() builds a collection whose size() returns a fixed number
 * regardless of its elements. The tests cover the no-argument form and the form that takes a
 * caller's array.
 */
package collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class CollectionToArrayTest {

    /** A collection whose size differs from what its iterator yields, as one changed while read. */
    private static Collection<Object> reporting(int size, Object... elements) {
        List<Object> list = Arrays.asList(elements);
        return new AbstractCollection<Object>() {
            @Override
            public Iterator<Object> iterator() {
                return list.iterator();
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    @Test
    public void copiesEveryElementEvenWhenTheSizeIsWrong() {
        assertArrayEquals(new Object[] {"a", "b"}, CollectionToArray.toArray(Arrays.asList("a", "b")));
        // A collection that reports 3 but yields nothing gives back the same array instance as an
        // empty list does.
        assertSame(CollectionToArray.toArray(Collections.emptyList()), CollectionToArray.toArray(reporting(3)));
        assertArrayEquals(new Object[] {"a"}, CollectionToArray.toArray(reporting(3, "a")));
        // Reporting 2 while yielding three elements still gives all three.
        assertArrayEquals(new Object[] {"a", "b", "c"}, CollectionToArray.toArray(reporting(2, "a", "b", "c")));
    }

    @Test
    public void reusesTheCallersArrayWhenItFitsAndMarksTheEnd() {
        Object[] roomy = {"x", "x", "x", "x"};
        assertSame(roomy, CollectionToArray.toArray(Arrays.asList("a", "b"), roomy));
        // The array that fits is filled in place, the slot after the last element is set to null,
        // and later slots keep their old values.
        assertArrayEquals(new Object[] {"a", "b", null, "x"}, roomy);
        CollectionToArray.toArray(Collections.emptyList(), roomy);
        // An empty collection still writes the null end marker at index 0.
        assertEquals(null, roomy[0]);

        String[] small = new String[1];
        Object[] made = CollectionToArray.toArray(reporting(2, "a", "b", "c"), small);
        // A new array is made because three elements do not fit in one slot, and it keeps the
        // caller's String[] type.
        assertEquals(String[].class, made.getClass());
        assertArrayEquals(new Object[] {"a", "b", "c"}, made);
        assertArrayEquals(new Object[] {null}, small);
    }
}
