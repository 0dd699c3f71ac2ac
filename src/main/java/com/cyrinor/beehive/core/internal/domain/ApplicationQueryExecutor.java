/*
 * Executes named queries for an application. Every entry point first builds a Query with
 * initQuery, which loads the definition for the application and copies in the parameters. It then
 * hands the Query to QueryMgr along with a QueryContext carrying the ORM engine's current JDBC
 * connection. Update queries also open a transaction when none is active and then commit it or
 * roll it back themselves. getCollection and getObject log rejected queries instead of throwing.
 */
package com.cyrinor.beehive.core.internal.domain;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryExecutor;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryRejectedException;
import com.cyrinor.beehive.orm.capi.common.ORMHelper;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Query execution within application context.
 *
 */
public class ApplicationQueryExecutor implements QueryExecutor
{

    /**
     * Not final: the no-argument constructor leaves it null and initQuery fills it from
     * appProvider on first use, after which that application is kept for all later queries.
     */
    private Application application;
    /**
     * queryMgr, ormMgr and appProvider are assigned only by Guice field injection, so an instance
     * must be injected before any query method is called.
     */
    @Inject
    private QueryMgr queryMgr;

    @Inject
    private ORMMgr ormMgr;

    @Inject
    private CurrentApplicationProvider appProvider;

    /**
     * Creates a new query executor.
     *
     * @param application the current application
     */
    public ApplicationQueryExecutor(Application application)
    {
        this.application = application;
    }

    /**
     * Creates a new empty query executor without reference to the current application context.
     */
    public ApplicationQueryExecutor()
    {
    }


    /**
     * {@inheritDoc}
     */
    public int executeCountQuery(String queryName,
                                 Map<String, Object> parameters)
                          throws QueryRejectedException
    {
        // The shorter overloads build a fresh context per call, so each query uses the connection
        // that is current at that moment.
        return executeCountQuery(queryName, parameters, getContext());
    }

    /**
     * {@inheritDoc}
     */
    public int executeCountQuery(String queryName,
                                 Map<String, Object> parameters,
                                 QueryContext context)
                          throws QueryRejectedException
    {
        Query query = initQuery(queryName, parameters);
        // An explicit null context is replaced by a fresh one; initQuery runs first, so query
        // loading errors surface before any connection is fetched.
        if (context == null)
        {
            context = getContext();
        }
        return queryMgr.executeCountQuery(query, context);
    }


    /**
     * {@inheritDoc}
     */
    public <T> Iterator<T> executeObjectsQuery(String queryName,
                                               Map<String, Object> parameters)
                                        throws QueryRejectedException
    {
        return executeObjectsQuery(queryName, parameters, getContext());
    }

    /**
     * {@inheritDoc}
     */
    public <T> Iterator<T> executeObjectsQuery(String queryName,
                                               Map<String, Object> parameters,
                                               QueryContext context)
                                        throws QueryRejectedException
    {
        Query query = initQuery(queryName, parameters);

        if (context == null)
        {
            context = getContext();
        }
        return queryMgr.executeObjectsQuery(query, context);
    }

    /**
     * {@inheritDoc}
     */
    public void executeUpdateQuery(String queryName,
                                   Map<String, Object> parameters)
    {
        executeUpdateQuery(queryName, parameters, getContext());
    }

    /**
     * {@inheritDoc}
     */
    public void executeUpdateQuery(String queryName,
                                   Map<String, Object> parameters,
                                   QueryContext context)
    {
        Query query = initQuery(queryName, parameters);

        if (context == null)
        {
            context = getContext();
        }

        // needCommit is true only if this call began the transaction; a transaction that was
        // already active is left to its owner to commit or roll back.
        boolean needCommit = prepareTransaction();
        try
        {
            queryMgr.executeUpdateQuery(query, context);
        }
        catch (RuntimeException e)
        {
            // Rolls back only a transaction this method started, then rethrows the original
            // exception unchanged.
            if (needCommit)
            {
                ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction().rollback();
            }
            throw e;
        }
        // Reached only on success: with no active transaction the sequence is begin, execute,
        // commit; with one already active it is just execute.
        if (needCommit)
        {
            commit();
        }
    }

    /**
     * {@inheritDoc}
     */
    public <T> PageableIterator<T> executePageableQuery(String queryName,
                                                        Map<String, Object> parameters)
                                                 throws QueryRejectedException
    {
        return executePageableQuery(queryName, parameters, getContext());
    }

    /**
     * {@inheritDoc}
     */
    public <T> PageableIterator<T> executePageableQuery(String queryName,
                                                        Map<String, Object> parameters,
                                                        QueryContext context)
                                                 throws QueryRejectedException
    {
        Query query = initQuery(queryName, parameters);
        if (context == null)
        {
            context = getContext();
        }

        return queryMgr.executePageableQuery(query, context);
    }

    /**
     * {@inheritDoc}
     */
    public Query initQuery(String queryName, Map<String, Object> parameters)
    {
        if (application == null)
        {
            // Resolved once and cached in the field, so the executor stays bound to the first
            // application the provider returned, even if the current application changes later.
            application = appProvider.get();
        }
        Query query = queryMgr.loadQuery(application,queryName);
        // A null or empty map leaves the loaded query as it is; otherwise each entry sets the
        // query parameter of the same name.
        if (parameters != null && parameters.size()>0)
        {
            for (String key : parameters.keySet())
            {
                query.setParameter(key, parameters.get(key));
            }
        }
        return query;
    }

    /**
     * {@inheritDoc}
     */
    public QueryContext getContext()
    {
        // A new context per call; only the JDBC connection is set, and everything else keeps the
        // QueryContext defaults.
        QueryContext context = new QueryContext();
        try
        {
            Connection con = ormMgr.getORMEngine().getJDBCManager().getCurrentConnection();
            context.setJDBCConnection(con);
            return context;
        }
        catch (SQLException e)
        {
            // The SQLException is wrapped unchecked because the QueryExecutor signatures declare
            // no SQLException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts transaction.
     *
     * @return  {@code true} if the transaction was not yet active.
     */
    private boolean prepareTransaction()
    {
        Transaction currentTransaction = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
        boolean result = !currentTransaction.isActive();
        if (result)
        {
            currentTransaction.begin();
        }
        return result;
    }

    /**
     * Executes commit on the transaction. Transaction is surely active at this point.
     */
    private void commit()
    {
        // Fetches the current transaction again rather than holding a reference, relying on the
        // one begun in prepareTransaction still being current.
        ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction().commit();
    }

    /**
     * {@inheritDoc}
     */
    public <T> Collection<T> getCollection(String queryName,
                                           Map<String, Object> parameters)
    {
        // Drains the whole iterator into a list; rejection can only come from executeObjectsQuery
        // before iteration starts, so a rejected query yields an empty list.
        ArrayList<T> result = new ArrayList<T>();
        try
        {
            Iterator<T> iter = executeObjectsQuery(queryName, parameters);
            while (iter.hasNext())
            {
                result.add(iter.next());
            }
        }
        catch (QueryRejectedException e)
        {

            // Rejection is logged rather than rethrown, so callers receive an empty collection
            // instead of an exception.
            Logger.error(this, "Exception while executing {} with params {}.", queryName, parameters, e);
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public <T> T getObject(String queryName,
                           Map<String, Object> parameters)
    {
        // Only the first result is read; null is returned when there are no results or the query
        // is rejected, and callers cannot tell these two cases apart.
        T result = null;
        Iterator<T> iter = null;
        try
        {
            iter = executeObjectsQuery(queryName, parameters);
            if (iter.hasNext())
            {
                result = iter.next();
            }
        }
        catch (QueryRejectedException e)
        {

            Logger.error(this, "Exception while executing {} with params {}.", queryName, parameters, e);
        }
        finally
        {
            // The iterator is closed because the remaining results are never read; iter is still
            // null here if executeObjectsQuery threw.
            ORMHelper.closeIterator(iter);
        }

        return result;
    }

}
