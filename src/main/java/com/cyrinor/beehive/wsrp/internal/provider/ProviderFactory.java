package com.cyrinor.beehive.wsrp.internal.provider;

/**
 * Hands out the Provider through which WSRP code reaches its managers.
 */
public interface ProviderFactory
{
    public Provider getProvider();
}
