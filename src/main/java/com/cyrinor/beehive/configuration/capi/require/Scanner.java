package com.cyrinor.beehive.configuration.capi.require;

/**
 * Watches sources for changes and tells their observers.
 *
 * @param <T> the type of the watched sources
 */
public interface Scanner<T>
{
    /**
     * Starts watching the source for the observer.
     */
    void register(T source, Observer<T> observer);

    /**
     * Stops watching the source for the observer.
     */
    void unregister(T source, Observer<T> observer);
}
