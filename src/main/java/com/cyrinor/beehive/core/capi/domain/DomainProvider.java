package com.cyrinor.beehive.core.capi.domain;

/**
 * This is the interface for the a domain provider.
 * <p>
 * Provides access to a domain
 */
public interface DomainProvider
{
    /**
     * Returns a provided domain.
     *
     * @return the domain
     */
    public  Domain getDomain();
}
