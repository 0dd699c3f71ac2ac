package com.cyrinor.beehive.configuration.capi.require;

/**
 * Gets notified when an observed source changes.
 *
 * @param <T> the type of the observed source
 */
public interface Observer<T>
{
    /**
     * Called when the given source changed.
     *
     * @param source the changed source
     */
    void update(T source);
}
