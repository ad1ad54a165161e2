/*
 * Has a single shared instance. defaultPlatformRandom builds a new PlatformThreadLocalRandom on
 * every call, and Random's static initializer calls it once.
 */
package random;

/**
 * Chooses the default random source: one java.util.Random per thread.
 */
public final class PlatformImplementations {

    public static final PlatformImplementations IMPLEMENTATIONS = new PlatformImplementations();

    private PlatformImplementations() {
    }

    public Random defaultPlatformRandom() {
        return new PlatformThreadLocalRandom();
    }
}
