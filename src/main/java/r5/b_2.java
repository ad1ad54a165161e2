package r5;

import java.util.Random;

public final class b_2 extends a_2 {

    /**
     * The Random is fetched from this holder on every call and is not cached.
     */
    private final b_2$a c = new b_2$a();

    @Override
    public Random e() {
        Object value = this.c.get();
        return (Random) value;
    }
}
