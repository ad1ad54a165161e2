/*
 * Base class for int random generation. Subclasses supply nextBits and nextInt, and nextInt(from,
 * until) builds a uniform bounded draw on top of them. The static DEFAULT forwards every call to
 * defaultRandom, which the static initializer gets once from PlatformImplementations. Default
 * reads defaultRandom at call time, so DEFAULT being created earlier in the static order causes no
 * null.
 */
package random;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Random {

    /**
     * Stateless front that forwards every call to defaultRandom.
     */
    public static final Default DEFAULT = new Default((DefaultConstructorMarker) null);

    private static final Random defaultRandom;

    public static final Random getDefaultRandom() {
        return defaultRandom;
    }

    public abstract int nextBits(int bitCount);

    public abstract int nextInt();

    /**
     * Returns a value in [from, until). If until - from overflows int, the span turns negative and
     * the else branch draws full ints until one lands in range.
     */
    public int nextInt(int from, int until) {
        RandomKt.checkRangeBounds(from, until);
        int n = until - from;
        int it;
        // n == Integer.MIN_VALUE is a span of exactly 2^31, for example from = Integer.MIN_VALUE
        // and until = 0. It passes the power-of-two test, and fastLog2 gives 31.
        if (n > 0 || n == Integer.MIN_VALUE) {
            int rnd;
            // -n & n keeps only the lowest set bit, so it equals n only for powers of two. For
            // example, with n = 8, -8 & 8 = 8.
            if ((-n & n) == n) {
                // With n = 8, fastLog2 gives 3 and nextBits(3) yields 0 to 7, so no draw is
                // rejected.
                rnd = this.nextBits(RandomKt.fastLog2(n));
                it = from + rnd;
                return it;
            }

            int bits;
            do {
                // Uses 31 non-negative bits. Overflow in the loop test marks a draw in the last
                // partial block of size n, and rejecting it removes modulo bias.
                bits = this.nextInt() >>> 1;
                rnd = bits % n;
            } while (bits - rnd + (n - 1) < 0);

            it = from + rnd;
            return it;
        } else {
            // Here the span exceeds 2^31, so each draw is accepted with probability above one
            // half.
            do {
                it = this.nextInt();
            } while (from > it || until <= it);

            return it;
        }
    }

    static {
        defaultRandom = PlatformImplementations.IMPLEMENTATIONS.defaultPlatformRandom();
    }

    public static final class Default extends Random implements Serializable {

        private Default() {
            super();
        }

        public Default(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public int nextBits(int bitCount) {
            return Random.getDefaultRandom().nextBits(bitCount);
        }

        @Override
        public int nextInt() {
            return Random.getDefaultRandom().nextInt();
        }

        @Override
        public int nextInt(int from, int until) {
            return Random.getDefaultRandom().nextInt(from, until);
        }
    }
}
