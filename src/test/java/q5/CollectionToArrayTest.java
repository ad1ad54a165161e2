package q5;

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
        assertArrayEquals(new Object[] {"a", "b"}, f_2.a(Arrays.asList("a", "b")));
        assertSame(f_2.a(Collections.emptyList()), f_2.a(reporting(3)));
        assertArrayEquals(new Object[] {"a"}, f_2.a(reporting(3, "a")));
        assertArrayEquals(new Object[] {"a", "b", "c"}, f_2.a(reporting(2, "a", "b", "c")));
    }

    @Test
    public void reusesTheCallersArrayWhenItFitsAndMarksTheEnd() {
        Object[] roomy = {"x", "x", "x", "x"};
        assertSame(roomy, f_2.b(Arrays.asList("a", "b"), roomy));
        assertArrayEquals(new Object[] {"a", "b", null, "x"}, roomy);
        f_2.b(Collections.emptyList(), roomy);
        assertEquals(null, roomy[0]);

        String[] small = new String[1];
        Object[] made = f_2.b(reporting(2, "a", "b", "c"), small);
        assertEquals(String[].class, made.getClass());
        assertArrayEquals(new Object[] {"a", "b", "c"}, made);
        assertArrayEquals(new Object[] {null}, small);
    }
}
