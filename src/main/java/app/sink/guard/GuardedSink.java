package app.sink.guard;

import app.sink.Sink;

/**
 * Adds no members; all its methods are inherited from Sink.
 */
public interface GuardedSink<T> extends Sink<T> {
}
