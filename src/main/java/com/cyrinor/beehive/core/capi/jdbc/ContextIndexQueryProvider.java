package com.cyrinor.beehive.core.capi.jdbc;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.query.Query;

import java.util.Collection;

/**
 * This <code>ContextIndexQueryProvider</code> interface defines a provider for obtaining
 * (VLC) queries supporting a Context Index.
 *
 */
public interface ContextIndexQueryProvider extends Provider
{
    /**
     * This constant describes the name suffix for a context index query
     * provider. If a class name is provided, this class name is used in a
     * lookup attempt. If no query provider with the class name could be looked
     * up, the class name plus the suffix is used for another lookup attempt.
     */
    public static final String NAME_SUFFIX = "_ContextIndexQueryProvider";

    /**
     * If no implementation specific query provider for the given class
     * contains a generic one, this one public is used for query construction.
     */
    public static final String GENERAL_PROVIDER = "GeneralContextIndexQueryProvider";

    /**
     * Returns the queries which are needed for updating a context index
     * field after creating a persistent object.
     *
     * @param objectClassName name of the class of the object for which
     *                        queries are needed (either updating of a context
     *                        indexed fields or adding of dependent objects'
     *                        creation identifiers)
     * @return a collection containing all the queries that need to be performed
     *            in order to update a context
     * index field after creating a persistent object
     */
    public Collection<Query> getQueries(String objectClassName);
}
