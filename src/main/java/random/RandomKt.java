/*
 * Package-private helpers behind Random's range check and bit drawing.
 */
package random;

final class RandomKt {

    private RandomKt() {
    }

    /** Range check: until must be greater than from. */
    static void checkRangeBounds(int from, int until) {
        if (until <= from) {
            throw new IllegalArgumentException("Random range is empty: [" + from + ", " + until + ").");
        }
    }

    /** The index of the highest set bit of value. */
    static int fastLog2(int value) {
        return 31 - Integer.numberOfLeadingZeros(value);
    }

    /** The top bitCount bits of value, or 0 when bitCount is 0. */
    static int takeUpperBits(int value, int bitCount) {
        // Java takes shift counts mod 32, so bitCount 0 would leave value unshifted; the mask
        // -bitCount >> 31 is 0 then and all ones otherwise. For example, bitCount 3 keeps value
        // >>> 29.
        return (value >>> (32 - bitCount)) & (-bitCount >> 31);
    }
}
