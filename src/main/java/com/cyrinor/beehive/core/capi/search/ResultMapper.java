package com.cyrinor.beehive.core.capi.search;

import java.util.NoSuchElementException;

/**
 * Interface that defines mapping behaviour for following classes:
 * JDBCResultIterator
 * LDAPResultIterator
 */
public interface ResultMapper
{

    /**
     * Resolve search result object into another representation. In general resolving
     * means to retrieve persistent object from a key or return an other object
     * representation (i.e. String).
     *
     * @param key the key to search for
     * @return resolved search result
     * @exception NoSuchElementException is thrown if the key is not valid
     */
    Object resolve(Object key) throws NoSuchElementException;
}
