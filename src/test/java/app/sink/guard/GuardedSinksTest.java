/*
 * Checks that GuardedSinks.nonNull() passes non-null values of any type and throws
 * NullPointerException on null, and that each call returns the same instance whatever its type
 * argument.
 */
package app.sink.guard;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.sink.Sink;

import org.junit.Test;

public class GuardedSinksTest {

    @Test
    public void nonNullAcceptsAnyValueAndRejectsNull() {
        Sink<Object> sink = GuardedSinks.nonNull();
        sink.accept("value");
        sink.accept(0);
        assertThrows(NullPointerException.class, () -> sink.accept(null));
        assertSame(sink, GuardedSinks.<String>nonNull());
    }
}
