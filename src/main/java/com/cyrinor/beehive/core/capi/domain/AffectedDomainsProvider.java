package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.Provider;

import java.util.Iterator;

/**
 * An AffectedDomainsProvider returns a list of {@link Domain} objects, which are linked to the supplied domainObject.
 */
public interface AffectedDomainsProvider extends Provider
{
    /**
     * getAffectedDomains
     * Returns a list of {@link Domain} objects, which are linked to the supplied domainObject.
     * 
     * @param domainObject the domain object.
     * @return a list of domain objects, which are linked to the supplied domain object.
     */
    Iterator<Domain> getAffectedDomains(Object domainObject);
}
