package com.cyrinor.beehive.core.capi.preference;

/**
 * A preference at a domain level.  This interface provides access to domain
 * preferences.
 */
public interface DomainPreference extends Preference
{
    /**
     * Returns the internal system identifier of the domain.
     *
     * @return the internal system identifier of the domain
     */
    String getDomainID();
}
