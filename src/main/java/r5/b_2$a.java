package r5;

import java.util.Random;

/**
 * One Random per thread, made on first use.
 */
final class b_2$a extends ThreadLocal<Random> {

    @Override
    protected Random initialValue() {
        return new Random();
    }
}
