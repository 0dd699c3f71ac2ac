package com.cyrinor.beehive.core.capi.query.processor;

import com.cyrinor.beehive.core.capi.query.QueryContext;

/**
 * Interface for the query processor.
 */
public interface QueryProcessor {

    /**
     * Executes a query statement.
     * @param queryStatement the query statement to execute.
     * @param context the query context, which contains additional information used for query execution.
     * @return QueryResult
     */
    public QueryResult executeSelectQuery(QueryStatement queryStatement, QueryContext context) throws QueryRejectedException;

    /**
     * Executes a query statement, which represents an update to the system.
     * @param queryStatements the query statements to execute.
     * @param context the query context, which contains additional information used for query execution.
     */
    public void executeUpdateQuery(QueryStatement[] queryStatements, QueryContext context);
    
    /**
     * Returns a QueryParameterHandler, which can process the parameter.
     * @param processing the name of the processing hint.
     * @return the handler for the processing hint
     */
    public QueryParameterHandler getParameterHandler(String processing);
    


}
