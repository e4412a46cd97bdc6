/*
 * Checks that addSuppressed(cause, exception) leaves the exception as the only entry in the
 * cause's suppressed list.
 */
package app.compat;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ThrowableSuppressorTest {
    @Test
    public void attachesTheExceptionToTheCauseAsSuppressed() {
        Throwable cause = new IllegalStateException("cause");
        Throwable exception = new RuntimeException("exception");

        new ThrowableSuppressor().addSuppressed(cause, exception);

        assertArrayEquals(new Throwable[]{exception}, cause.getSuppressed());
    }
}
