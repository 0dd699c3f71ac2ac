package com.cyrinor.beehive.core.capi.util;

import com.google.common.base.Predicate;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;

import java.util.Collection;
import java.util.Collections;

/**
 * Predicate that accepts persistent objects whose domain
 * is one of the given domains.
 */
public class DomainPredicate<T extends PersistentObject> implements Predicate<T>
{
    /**
     * The Domains to filter with
     */
    private Collection<Domain> domains;

    /**
     * Create a new predicate with a collection of domains
     * @param domains the Domains to filter with
     */
    public DomainPredicate(Collection<Domain> domains)
    {
        // Keeps the caller's collection, not a copy, so later changes to it change what apply()
        // accepts.
        this.domains = domains;
    }
    
    /**
     * Create a new predicate with one domain
     * @param domain the Domain to use
     */
    public DomainPredicate(Domain domain)
    {
        // Singleton set is immutable and holds exactly this one domain.
        this.domains = Collections.singleton(domain);
    }
    
    /*(non-Javadoc)
     * @see com.google.common.base.Predicate#apply(java.lang.Object)
     */
    @Override
    public boolean apply(T obj)
    {
        // Membership relies on Domain.equals, and a null obj throws NullPointerException.
        return domains.contains(obj.getDomain());
    }

}
