package app.sink.guard;

import app.sink.Sink;

public final class GuardedSinks {


    /**
     * Every call returns the same shared enum instance, whatever T is.
     */
    public static <T> Sink<T> nonNull() {
        @SuppressWarnings("unchecked") // Safe, the implementation only checks values for null
        final Sink<T> sink = (Sink<T>) NonNullSink.INSTANCE;
        return sink;
    }



    private enum NonNullSink implements Sink<Object> {
        INSTANCE;


        @Override
        public void accept(final Object value) {
            /* Crash on any null value */
            if(value == null) {
                // Throwing null itself raises a NullPointerException.
                throw null;
            }
        }
    }
}
