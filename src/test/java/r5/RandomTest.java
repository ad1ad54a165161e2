package r5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class RandomTest {

    @Test
    public void drawsStayInTheirRange() {
        int[][] ranges = {{3, 4}, {-8, 8}, {10, 17}, {Integer.MIN_VALUE, Integer.MAX_VALUE}, {-5, Integer.MAX_VALUE}};
        for (int[] range : ranges) {
            for (int i = 0; i < 500; i++) {
                int value = c_2.a.d(range[0], range[1]);
                assertTrue(range[0] + ".." + value, value >= range[0] && value < range[1]);
            }
        }
        try {
            c_2.a.d(5, 5);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Random range is empty: [5, 5).", expected.getMessage());
        }
    }

    @Test
    public void eachThreadDrawsFromItsOwnRandom() throws Exception {
        b_2 random = (b_2) c_2.a();
        Random mine = random.e();
        assertSame(mine, random.e());
        AtomicReference<Random> other = new AtomicReference<>();
        Thread thread = new Thread(() -> other.set(random.e()));
        thread.start();
        thread.join();
        assertNotSame(mine, other.get());
    }
}
