/*
 * Checks Closer.closeQuietly. With no cause, a failure from close is thrown as the same exception.
 * With a cause, the failure is added to the cause's suppressed list and nothing is thrown. A null
 * closeable with a null cause does nothing.
 */
package io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.Closeable;
import java.io.IOException;

import org.junit.Test;

public class CloserTest {
    private final IOException closeError = new IOException("close");
    private final Closeable failing = () -> {
        throw closeError;
    };

    @Test
    public void aCloseFailureIsThrownWithoutCauseAndSuppressedIntoTheCause() {
        try {
            Closer.closeQuietly(failing, null);
            fail();
        } catch (Throwable thrown) {
            assertSame(closeError, thrown);
        }
        RuntimeException cause = new RuntimeException("body");
        Closer.closeQuietly(failing, cause);
        assertArrayEquals(new Throwable[] {closeError}, cause.getSuppressed());
        Closer.closeQuietly(null, null);
    }
}
