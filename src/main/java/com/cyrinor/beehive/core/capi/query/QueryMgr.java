package com.cyrinor.beehive.core.capi.query;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.query.processor.QueryProcessor;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;

import java.util.Iterator;
import java.util.List;

/**
 * The query manager is responsible for execution queries and managing the query processors. A query can be used by
 * different query processors. Therfore it is necessary to load a query definition from a configuration set by a query
 * name like the following:
 * <pre>
 * ...
 * Query query = queryMgr.loadQuery("F177364e696c01f905bfab18600000000000669940751"); 
 * 
 * ...
 * </pre>
 * 
 */
public interface QueryMgr extends Manager {
    /** 
     * The name this manager should be registered with within the system registry.
     */
    public final static String REGISTRY_NAME = "QueryMgr";

    /**
     * Loads a Query object from a configuration setup by a Domain and a Query id 
     * (for the database representation).
     * @param domain the domain of the query object.
     * @param queryId the id of the query object.
     * @return The Query. 
     * @deprecated use {@link #loadQuery(Application, String)}
     */
    @Deprecated
    public Query loadQuery(Domain domain, String queryId);
    
    /**
     * Loads a Query object from a configuration setup by an Application and a Query id
     * (for the database representation).
     * @param app the application for which to load the query.
     * @param queryId the id of the query object.
     * @return The Query.
     */
    public Query loadQuery(Application app, String queryId);

    /**
     * Loads a Query object from a configuration setup by a query id 
     * (for the database representation).
     * @param queryId the id of the query object.
     * @return The Query. 
     * @deprecated use {@link #loadQuery(Application, String)}
     */
    @Deprecated 
    public Query loadQuery(String queryId);

    /**
     * Executes a query and returns the returned row count.
     * 
     * @param q the query object describing the query which should be executed.
     * @param context the query context (can be <code>null</code>)
     */
    public int executeCountQuery(Query q, QueryContext context) throws QueryRejectedException;

    /**
     * Executes a query and returns the quieried objects.
     * 
     * @param q the query object describing the query which should be executed.
     * @param context the query context (can be <code>null</code>)
     */
    public Iterator executeObjectsQuery(Query q, QueryContext context) throws QueryRejectedException;

    /**
     * Executes a query and returns the quieried objects.
     * 
     * @param q the query object describing the query which should be executed.
     * @param context the query context (can be <code>null</code>)
     */
    public PageableIterator executePageableQuery(Query q, QueryContext context) throws QueryRejectedException;
    
    /**
     * Executes a update query.
     * 
     * @param q the query object describing the query which should be executed.
     * @param context the query context (can be <code>null</code>)
     */
    public void executeUpdateQuery(Query q, QueryContext context);
    
    /**
     * Returns a query processor for a name.
     * @param processorname the name of the processor, to get the processor for. 
     */
    public QueryProcessor getQueryProcessor(String processorname);
    
    /**
     * Returns the extension names for a query, looked up by a domain name given as a plain string,
     * not by a Domain or Application object as loadQuery takes. Query.setParameters accepts a set
     * of extension names next to its parameters, so such names can be passed on there.
     */
    public List<String> getQueryExtensions(String domainName, String queryName);
}
