package k5;

import r5.c_2;

/**
 * Chooses the default random source: one java.util.Random per thread.
 */
public final class b_2 {

    public static final b_2 a = new b_2();

    private b_2() {
    }

    public c_2 b() {
        return new r5.b_2();
    }
}
