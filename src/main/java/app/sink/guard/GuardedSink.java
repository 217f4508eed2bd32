package app.sink.guard;

import shared.contract.Contract;

/**
 * Adds no members; all its methods are inherited from Contract.
 */
public interface GuardedSink<T> extends Contract<T> {
}
