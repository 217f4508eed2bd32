package app.sink;

/**
 * A sink, consumer or reporter of values.
 *
 * @param <T> The element type, use broad type, e.g. `Object` to accept anything.
 */
public interface Sink<T> {

    /**
     * Invoked when a new value is available.
     *
     * @param value The value to accept.
     */
    void accept(T value);
}
