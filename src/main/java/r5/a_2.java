package r5;

import java.util.Random;

/**
 * All randomness comes from the Random returned by e(), so subclasses choose the source.
 */
public abstract class a_2 extends c_2 {

    public abstract Random e();

    @Override
    public int b(int until) {
        return d_2.d(this.e().nextInt(), until);
    }

    @Override
    public int c() {
        return this.e().nextInt();
    }
}
