package r5;

final class d_2 {

    private d_2() {
    }

    /** Range check: until must be greater than from. */
    static void b(int from, int until) {
        if (until <= from) {
            throw new IllegalArgumentException("Random range is empty: [" + from + ", " + until + ").");
        }
    }

    /** fastLog2: the index of the highest set bit of value. */
    static int c(int value) {
        return 31 - Integer.numberOfLeadingZeros(value);
    }

    /** takeUpperBits: the top bitCount bits of value, or 0 when bitCount is 0. */
    static int d(int value, int bitCount) {
        return (value >>> (32 - bitCount)) & (-bitCount >> 31);
    }
}
