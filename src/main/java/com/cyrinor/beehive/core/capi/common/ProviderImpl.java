package com.cyrinor.beehive.core.capi.common;

/**
 * Common base class for providers.
 * 
 * Unless you need specific aspects of a certain {@link ProviderImpl}, you should extend this abstract class when
 * implementing your custom providers.
 */
@Deprecated
public abstract class ProviderImpl implements Provider
{
}
