package com.cyrinor.beehive.core.capi.domain;

import com.google.inject.Provider;

/**
 * This is the CurrentApplicationProvider.
 * <p>
 * Provides access to current application
 */
public interface CurrentApplicationProvider extends Provider<Application>
{
}
