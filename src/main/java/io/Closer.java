package io;

import kotlin.ExceptionsKt;

import java.io.Closeable;

public final class Closer {
    /**
     * A failure from close() propagates when cause is null. When cause is non-null, that failure
     * goes to ExceptionsKt.addSuppressed along with cause instead.
     */
    public static final void closeQuietly(Closeable closeable, Throwable cause) {

        try {

            if (null != closeable) {

                if (null == cause) closeable.close();

                else try {

                    closeable.close();

                } catch (Throwable closeError) {

                    ExceptionsKt.addSuppressed(cause, closeError);
                }
            }

        } catch (Throwable thrown) {

            // Rethrows the original throwable unwrapped, even checked ones.
            throw rethrowUnchecked(thrown);
        }
    }

    // Throws any throwable on without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Never returns; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
