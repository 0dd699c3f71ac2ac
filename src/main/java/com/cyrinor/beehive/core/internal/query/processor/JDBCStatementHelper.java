package com.cyrinor.beehive.core.internal.query.processor;

import com.cyrinor.beehive.core.capi.jdbc.JDBCStatement;
import com.cyrinor.beehive.core.capi.query.processor.QueryExecutionException;
import com.cyrinor.beehive.core.capi.query.processor.QueryParameterHandler;
import com.cyrinor.beehive.core.capi.query.processor.QueryProcessor;
import com.cyrinor.beehive.core.capi.query.processor.QueryStatement;

import java.util.Iterator;
import java.util.Vector;

/**
 * This helper contains some useful methods used by some JDBC based query processors.
 */
public final class JDBCStatementHelper
{
    /**
     * Converts a query statement into a JDBC-compatible statement.
     * @param statement The query statement to convert.
     * @param processor The QueryProcessor from which a custom parameter handler
     *  can be retrieved for the query.
     * @param parameterConverter A generic object conversion. All objects are passed into this method before
     *  being added to the parameter list.
     * @param prependQueryName If the statement should contain the query name.
     * @return The compiled statement.
     */
    public static JDBCStatement convertToJDBCStatement(
            QueryStatement statement,
            QueryProcessor processor,
            QueryParameterHandler parameterConverter,
            boolean prependQueryName)
    {
        StringBuilder sql = new StringBuilder();
        Vector params = new Vector();
        // Tokens are appended in order, so the n-th "?" in the text always matches the n-th entry
        // in params.
        Iterator<QueryStatement.Token> i = statement.getTokens().iterator();
        while (i.hasNext())
        {
            QueryStatement.Token t = i.next();
            if (t.isQueryText())
            {
                sql.append(t.getQueryText());
            }
            else if (t.isParameter())
            {
                // Spaces around the placeholder keep it from fusing with the neighbouring query
                // text.
                sql.append(" ? ");
                params.add(parameterConverter.process(t.getParameterValue()));
            }
            else if (t.isCustomProcessing())
            {
                // With no processor, the hint is ignored and the plain parameter value is bound
                // instead of the custom object.
                if (null == processor)
                {
                    sql.append(" ? ");
                    params.add(parameterConverter.process(t.getParameterValue()));
                }
                else
                {
                    // An unknown hint is an error, not a silent fallback. The handler's result
                    // still passes through the generic converter.
                    QueryParameterHandler handler = processor.getParameterHandler(t.getCustomProcessingHint());
                    if (handler == null)
                        throw new QueryExecutionException("Unsupported custom processing '" +
                                t.getCustomProcessingHint() + "'.");
                    sql.append(" ? ");
                    params.add(parameterConverter.process(handler.process(t.getCustomObject())));
                }
            }
            else
                throw new RuntimeException();
        }
        // clean query (remove empty lines)
        String sqlText = sql.toString().replaceAll("\\n\\s*\\n", "\n");

        // prepend the query name as SQL comment
        String prefix = "";
        if (prependQueryName && statement.getQuery() != null)
        {
            prefix = "/*" + statement.getQuery() + "*/ ";
        }

        return new JDBCStatement(prefix + sqlText, params);
    }
}
