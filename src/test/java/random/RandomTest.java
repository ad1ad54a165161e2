/*
 * Checks that Random.DEFAULT.nextInt(lo, hi) stays in the half-open range from lo up to hi. The
 * tested ranges include the full int span and -5 up to Integer.MAX_VALUE, where hi minus lo
 * overflows an int. An empty range must throw with an exact message. A second test checks that the
 * default random is a PlatformThreadLocalRandom whose getImpl gives one instance per thread.
 */
package random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class RandomTest {

    @Test
    public void drawsStayInTheirRange() {
        int[][] ranges = {{3, 4}, {-8, 8}, {10, 17}, {Integer.MIN_VALUE, Integer.MAX_VALUE}, {-5, Integer.MAX_VALUE}};
        for (int[] range : ranges) {
            for (int i = 0; i < 500; i++) {
                int value = Random.DEFAULT.nextInt(range[0], range[1]);
                assertTrue(range[0] + ".." + value, value >= range[0] && value < range[1]);
            }
        }
        try {
            // lo equal to hi leaves no value to draw, so it is rejected.
            Random.DEFAULT.nextInt(5, 5);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Random range is empty: [5, 5).", expected.getMessage());
        }
    }

    @Test
    public void eachThreadDrawsFromItsOwnRandom() throws Exception {
        PlatformThreadLocalRandom random = (PlatformThreadLocalRandom) Random.getDefaultRandom();
        java.util.Random mine = random.getImpl();
        assertSame(mine, random.getImpl());
        AtomicReference<java.util.Random> other = new AtomicReference<>();
        Thread thread = new Thread(() -> other.set(random.getImpl()));
        thread.start();
        thread.join();
        // The other thread gets its own java.util.Random, not the one this thread uses.
        assertNotSame(mine, other.get());
    }
}
