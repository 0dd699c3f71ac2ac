package com.cyrinor.beehive.core.capi.domain;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The AffectedDomain provider for any the PersistentObjects
 *
 */
public class PersistentObjectADProviderImpl implements AffectedDomainsProvider
{
    /**
     * Creates a new class which extracts the affected domains from the message body object.
     */
    public PersistentObjectADProviderImpl()
    {
        // empty constructor
    }

    /**
     * Determines the affected domains from the given message body object. Throws a
     * ClassCastException if the given object is not from the expected type.
     *
     * @param orm   the ORM (Object to relational mapping) object to extract the domains
     * @throws ClassCastException if the given message body object is not from the expected type
     * @return      the domains where the message should be send to
     */
    public Iterator<Domain> getAffectedDomains(Object orm)
    {
        Set<Domain> domains = new HashSet<Domain>();
        // Any object that is not a PersistentObject fails here with ClassCastException. A null orm
        // passes the cast and fails on the next line with a NullPointerException.
        PersistentObject persistentObject = (PersistentObject) orm;
        // The set holds at most one entry; if getDomain() returns null, the iterator yields a
        // single null.
        domains.add(persistentObject.getDomain());
        return domains.iterator();
    }
}
