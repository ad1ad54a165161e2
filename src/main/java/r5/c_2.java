package r5;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class c_2 extends Object {

    /**
     * Stateless front that forwards every call to b.
     */
    public static final a_2 a = new a_2((DefaultConstructorMarker) null);

    private static final c_2 b;

    public static final c_2 a() {
        return b;
    }

    public abstract int b(int until);

    public abstract int c();

    /**
     * Returns a value in [from, until). If until - from overflows int, the span turns negative and
     * the else branch draws full ints until one lands in range.
     */
    public int d(int from, int until) {
        d_2.b(from, until);
        int n = until - from;
        int it;
        if (n > 0 || n == Integer.MIN_VALUE) {
            int rnd;
            // -n & n keeps only the lowest set bit, so it equals n only for powers of two. For
            // example, with n = 8, -8 & 8 = 8.
            if ((-n & n) == n) {
                rnd = this.b(d_2.c(n));
                it = from + rnd;
                return it;
            }

            int bits;
            do {
                // Uses 31 non-negative bits. Overflow in the loop test marks a draw in the last
                // partial block of size n, and rejecting it removes modulo bias.
                bits = this.c() >>> 1;
                rnd = bits % n;
            } while (bits - rnd + (n - 1) < 0);

            it = from + rnd;
            return it;
        } else {
            do {
                it = this.c();
            } while (from > it || until <= it);

            return it;
        }
    }

    static {
        b = k5.b_2.a.b();
    }

    public static final class a_2 extends c_2 implements Serializable {

        private a_2() {
            super();
        }

        public a_2(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public int b(int until) {
            return c_2.a().b(until);
        }

        @Override
        public int c() {
            return c_2.a().c();
        }

        @Override
        public int d(int from, int until) {
            return c_2.a().d(from, until);
        }
    }
}
