/*
 * nextInt passes java.util.Random's draw straight through. nextBits keeps the top bitCount bits of
 * one such draw via takeUpperBits.
 */
package random;

/**
 * All randomness comes from the java.util.Random returned by getImpl(), so subclasses choose the source.
 */
public abstract class AbstractPlatformRandom extends Random {

    public abstract java.util.Random getImpl();

    @Override
    public int nextBits(int bitCount) {
        return RandomKt.takeUpperBits(this.getImpl().nextInt(), bitCount);
    }

    @Override
    public int nextInt() {
        return this.getImpl().nextInt();
    }
}
