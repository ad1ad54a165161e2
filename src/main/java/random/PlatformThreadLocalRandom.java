/*
 * Backs AbstractPlatformRandom with a ThreadLocal. getImpl asks the holder on each call, so every
 * thread draws from its own java.util.Random, which initialValue makes on that thread's first
 * call.
 */
package random;

public final class PlatformThreadLocalRandom extends AbstractPlatformRandom {

    /**
     * The Random is fetched from this holder on every call and is not cached.
     */
    private final ThreadLocalRandomHolder implStorage = new ThreadLocalRandomHolder();

    @Override
    public java.util.Random getImpl() {
        return this.implStorage.get();
    }

    /**
     * One Random per thread, made on first use.
     */
    private static final class ThreadLocalRandomHolder extends ThreadLocal<java.util.Random> {

        @Override
        protected java.util.Random initialValue() {
            return new java.util.Random();
        }
    }
}
