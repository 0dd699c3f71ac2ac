package com.cyrinor.beehive.core.capi.query;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.core.internal.domain.ApplicationQueryExecutor;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Query executor addressed by query name and a parameter map; each method has an overload taking a
 * QueryContext.
 */
public interface QueryExecutor 
{
    /**
     * The name this manager should be registered with within the system registry.
     */
    public final static String NAME = QueryExecutor.class.getName();
       

    public int executeCountQuery(String queryName, Map<String, Object> parameters)
            throws QueryRejectedException;

    public int executeCountQuery(String queryName, Map<String, Object> parameters, QueryContext context)
            throws QueryRejectedException;
    
    public <T> Iterator<T> executeObjectsQuery(String queryName, Map<String, Object> parameters)
            throws QueryRejectedException;
    
    public <T> Iterator<T> executeObjectsQuery(String queryName, Map<String, Object> parameters, QueryContext context)
            throws QueryRejectedException;
    
    public <T> PageableIterator<T> executePageableQuery(String queryName, Map<String, Object> parameters)
            throws QueryRejectedException;
    
    public <T> PageableIterator<T> executePageableQuery(String queryName, Map<String, Object> parameters, QueryContext context)
            throws QueryRejectedException;
    
    /**
     * Unlike the count, object and pageable variants, the update variants declare no
     * QueryRejectedException.
     */
    public void executeUpdateQuery(String queryName, Map<String, Object> parameters);
    
    public void executeUpdateQuery(String queryName, Map<String, Object> parameters, QueryContext context);
    
    public Query initQuery(String queryName, Map<String, Object> parameters);
    
    public QueryContext getContext();

    /**
     * Creates a Collection out of an Iterator provided by executeQuery.
     * @return Collection
     */
    public <T> Collection<T> getCollection(String queryName, Map<String, Object> parameters);
    
    /**
     * Returns an object out an Iterator provided by executeQuery.
     * @return the queried object
     */
    public <T> T getObject(String queryName, Map<String, Object> parameters);
    
    /**
     * Creates a QueryExecutor instance
     *
     * @return QueryExecutor instance
     */
    public static QueryExecutor create()
    {
        // Each call builds a new instance. Its referenced services are filled only by the
        // injection below, so the instance must not be used before that call.
        QueryExecutor result = new ApplicationQueryExecutor();
        // inject referenced component services.    
        NamingMgr.injectMembers(result);
        return result;
    }
}
