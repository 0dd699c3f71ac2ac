package com.cyrinor.beehive.core.internal.query;

import com.cyrinor.beehive.core.capi.jdbc.JDBCStatement;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.processor.QueryResult;
import com.cyrinor.beehive.core.capi.query.processor.QueryStatement;
import com.cyrinor.beehive.core.internal.query.definition.QueryTemplate;
import com.cyrinor.beehive.core.internal.query.definition.QueryTemplateStatement;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Callback interface to receive notifications about the QUERY interpretation process
 *
 */
public interface QueryInterpreterInterceptor
{
    /**
     * Reduces an array of {@code QueryInterpreterInterceptor} into a single {@code QueryInterpreterInterceptor}.
     * It will call all interceptors for every method call.
     * <b>NOTE:</b> Exceptions thrown by the interceptors are not propagated, only logged.
     *
     * @param interpreterInterceptors the array of {QueryInterpreterInterceptor} to ve delegated tio the resulting interceptor
     * @return a {@code QueryInterpreterInterceptor}
     */
    static QueryInterpreterInterceptor fromMultiple(QueryInterpreterInterceptor... interpreterInterceptors)
    {
        // Every call on the proxy goes to each non-null delegate in array order, and that includes
        // toString, equals and hashCode. The proxy returns the result of the last delegate that
        // did not throw.
        return (QueryInterpreterInterceptor) Proxy.newProxyInstance(QueryInterpreterInterceptor.class.getClassLoader(), new Class[] {QueryInterpreterInterceptor.class},
                (proxy, method, args) ->
                    {
                    Object result = null;
                    for (QueryInterpreterInterceptor queryInterpreterInterceptor : interpreterInterceptors)
                    {
                        if (null != queryInterpreterInterceptor)
                        {
                            try
                            {
                                // args is null for methods without parameters, which Method.invoke
                                // accepts.
                                result = method.invoke(queryInterpreterInterceptor, args);
                            }
                            catch (InvocationTargetException e)
                            {
                                // An exception thrown inside a delegate is logged and swallowed,
                                // and the loop goes on with the next delegate.
                                Logger.error(QueryInterpreterInterceptor.class, "Failed to invoke method '{}'", method.getName(), e);
                            }
                        }
                    }
                    // If the array is empty or holds only nulls, every call returns null.
                    return result;
                } );
    }

    /**
     * Called before a new query has been going to be interpreted
     * @param query
     * @param template
     */
    default void aboutToBeInterpreted(QueryImpl query, QueryTemplate template){};

    /**
     * Called before a new sub query has been going to be fetched
     * @param query
     * @param subquery
     */
    default void subQueryAboutToBeInterpreted(QueryImpl query, QueryImpl subquery){};
    /**
     * Called when a sub query has been interpreted
     * @param query
     * @param subquery
     * @param subQueryTokens
     */
    default void subQueryInterpreted(QueryImpl query, QueryImpl subquery, List<QueryStatement.Token> subQueryTokens){};

    /**
     * Called when the query has been interpreted
     * @param query the {@code QueryImpl} instance
     * @param statement the resulting execution statement
     */
    default void interpreted(QueryImpl query, JDBCStatement statement){};

    /**
     * Called when a statement has been interpreted
     * @param query
     * @param statement
     * @param tokens
     */
    default void interpreted(QueryImpl query, QueryTemplateStatement statement, List<QueryStatement.Token> tokens)
    {
        // empty default implementation
    }

    /**
     * Called when the query template dictionary has been read
     * @param query the {@code QueryImpl} instance
     * @param statement the current query template statement instance
     * @param key the key name
     * @param iteratorName the optional iterator name
     * @param value the value
     */
    default void paramLookup(QueryImpl query, QueryTemplateStatement statement, String key, String iteratorName, Object value)
    {
        // empty default implementation
    }

    /*
     * Called when a query template property has been set with an assigned value
     * @param query the {@code QueryImpl} instance
     * @param toBeSeenQuery the query object that will, for example, receive the property
     * @param statement the current query template statement instance
     * @param toBeSeenName the name that will be used in the seen query
     * @param keyName the name used in query result set or the parameter dictionary
     * @param value the value
     */
    default void paramSet(QueryImpl query, QueryImpl toBeSeenQuery, QueryTemplateStatement statement, String toBeSeenName, String keyName, Object value)
    {
        // empty default implementation
    }

    /*
     * Called when a query template preprocessing value has been set
     * @param query the {@code QueryImpl} instance
     * @param queryTemplate the query template, where the property is defined
     * @param input the input
     * @param output the output
     * @param value the value
     */
    default void preprocessingSet(QueryImpl query, QueryTemplate queryTemplate, String input, String output, Object value)
    {
        // empty default implementation
    }

    /**
     * Called when a new loop entry in a template has been created
     * @param query the {@code QueryImpl} instance
     * @param statement the current query template statement instance
     * @param key the key name
     * @param iteratorName
     * @param value the value
     */
    default void loopEntry(QueryImpl query, QueryTemplateStatement statement, String key, String iteratorName, Object value)
    {
        // empty default implementation
    }

    /**
     * Called when a loop entry in a template has ended
     * @param query the {@code QueryImpl} instance
     * @param statement the current query template statement instance
     * @param key the key name
     * @param iteratorName
     */
    default void endLoopEntry(QueryImpl query, QueryTemplateStatement statement, String key, String iteratorName)
    {
        // empty default implementation
    }

    /**
     * Called when the query has been executed
     * @param query the {@code QueryImpl} instance
     * @param context the execution context
     * @param result the execution result
     */
    default void executed(QueryImpl query, QueryContext context, QueryResult result)
    {
        // empty default implementation
    }
}
