package com.cyrinor.beehive.core.capi.query.processor;

import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCRow;
import com.cyrinor.beehive.core.capi.jdbc.JDBCStatement;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.internal.jdbc.ColumnValueGetter;
import com.cyrinor.beehive.core.internal.jdbc.JDBCSequence;
import com.cyrinor.beehive.core.internal.query.QueryImpl;
import com.cyrinor.beehive.core.internal.query.QueryInterpreterInterceptor;
import com.cyrinor.beehive.core.internal.query.processor.JDBCRowToRowMapper;
import com.cyrinor.beehive.core.internal.query.processor.JDBCStatementHelper;
import com.cyrinor.beehive.core.internal.search.MappingIterator;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;
import javax.sql.DataSource;

/**
 * JDBC query processor.
 */
public class JDBCQueryProcessor extends AbstractQueryProcessor {
    /**
     * column name for fetching the overall row count for paging purposes.
     */
    public static final String ROWCOUNT_COLUMNNAME = "ROWCOUNT";
    
    /**
     * The query context configuration entry prefix for the read types.
     */
    public static final String CONFIGURATION_READTYPE_PREFIX = "readType.";
    
    /**
     * The query context configuration entry name for setting the datasource name to use
     */
    public static final String CONFIGURATION_DATASOURCENAME = "dataSourceName";

    /**
     * The query context configuration entry name for setting if the query name is to be prepended to the SQL when being executed
     */
    public static final String CONFIGURATION_PREPENDQUERYNAME = "prependQueryName";

    /**
     * Used only when the query context carries no JDBC connection of its own.
     */
    @Inject
    JDBCDataSourceMgr dataSourceMgr;
    
    /**
     * Parameter converter, which is called for every parameter.
     * @see #convertToJDBCStatement(QueryStatement, QueryContext)
     */
    protected final QueryParameterHandler parameterConverter = new QueryParameterHandler() {
        // Every parameter passes through adjustParameterObject, so subclasses override that method
        // rather than this handler.
        public Object process(Object parameter) {
            return adjustParameterObject(parameter);
        }
    };

    /**
     * Method executeSelectQuery.
     * @param queryStmt
     * @param context
     * @return QueryResult
     * @see com.cyrinor.beehive.core.capi.query.processor.QueryProcessor#executeSelectQuery(QueryStatement, QueryContext)
     */
    public QueryResult executeSelectQuery(QueryStatement queryStmt, QueryContext context) throws QueryRejectedException {
        JDBCStatement jdbcStmt = convertToJDBCStatement(queryStmt, context);

        // The interceptor sees the converted statement before anything is executed.
        if (queryStmt.getQuery() instanceof QueryImpl && null != ((QueryImpl)queryStmt.getQuery()).getInterpreterInterceptor()) {
            ((QueryImpl)queryStmt.getQuery()).getInterpreterInterceptor().interpreted((QueryImpl)queryStmt.getQuery(), jdbcStmt);
        }

        // build column type mapping and execute statement:
        Map<String, ColumnValueGetter> columnMapping = buildColumnTypeMapping(context.getConfiguration());

        Logger.debug(this, "ISH-CORE-2602: Executing SQL: {} [binds: {}]", jdbcStmt.getStatement(), jdbcStmt.getParameters());
        JDBCSequence elements = null;
        // A connection supplied by the caller is used as is, with result set caching turned off.
        // Otherwise the data source is looked up by name.
        if (context.getJDBCConnection() != null) {
            elements = new JDBCSequence(jdbcStmt, context.getJDBCConnection(), columnMapping);
            elements.disableResultSetCaching();
        }
        else {
            String dataSourceName = (String)context.getConfiguration().get(CONFIGURATION_DATASOURCENAME);
            if (dataSourceName == null) {
                // With no data source name configured, the one named "default" is used.
                dataSourceName = "default";
            }
            // An unknown name fails here with a readable message rather than later inside the
            // sequence.
            if (null == dataSourceMgr.getDataSource(dataSourceName)) {
                throw new QueryExecutionException("Unknown data source with name '" + dataSourceName + "'.");
            }
            elements = new JDBCSequence(jdbcStmt, dataSourceName, columnMapping);
        }
        QueryResult result = null;
        try {
            // execute query now - in a try catch SQL catch block to transform
            // possible sql exceptions into a runtime exception.
            elements.performPrefetch();
        } catch (SQLException ex) {
            // A failure here happens before the try/finally below, so the interceptor's executed
            // callback is not called. The exception carries the SQL text and the bind values.
            throw QueryExecutionException.create(ex, jdbcStmt);
        }
        try {
            if (!elements.hasNext()) {
                // An empty result reports a row count of 0, not the unknown value -1.
                return (result = new QueryResult(Iterators.createEmptyIterator(), 0));
            }

            // store the complete row count for paging purposes.
            JDBCRow first = elements.peek();
            // A ROWCOUNT column in the first row supplies the total count for paging. Its name is
            // handed to the row mapper.
            if (first.getObject(ROWCOUNT_COLUMNNAME) != null) {
                // The value must be a Number. intValue silently truncates counts beyond the int
                // range.
                int count = ((Number)first.getObject(ROWCOUNT_COLUMNNAME)).intValue();
                return (
                    result =
                        new QueryResult(
                            new MappingIterator(elements, new JDBCRowToRowMapper(ROWCOUNT_COLUMNNAME)),
                            count));
            }

            // Without a ROWCOUNT column the row count stays -1, meaning unknown.
            return (result = new QueryResult(new MappingIterator(elements, new JDBCRowToRowMapper())));
        } finally {
            if (queryStmt.getQuery() instanceof QueryImpl) {
                QueryInterpreterInterceptor interpreterInterceptor =
                    ((QueryImpl)queryStmt.getQuery()).getInterpreterInterceptor();
                if (null != interpreterInterceptor) {
                    // Reports the result even if building it failed, in which case result is null.
                    interpreterInterceptor.executed((QueryImpl)queryStmt.getQuery(), context, result);
                }
            }
        }
    }

    /**
     * Method executeUpdateQuery.
     * @param queryStatements
     * @param context
     * @see com.cyrinor.beehive.core.capi.query.processor.QueryProcessor#executeUpdateQuery(QueryStatement[], QueryContext)
     */
    public void executeUpdateQuery(QueryStatement[] queryStatements, QueryContext context) {
        Connection con = null;
        try {
            // A connection from the caller is neither committed nor closed here, so the caller
            // owns its transaction.
            con = context.getJDBCConnection();
            if (con != null) {
                executeUpdateStatements(con, queryStatements, context);
            }
            else {
                String dataSourceName = (String)context.getConfiguration().get(CONFIGURATION_DATASOURCENAME);
                if (dataSourceName == null) {
                    dataSourceName = "default";
                }
                DataSource dataSource = dataSourceMgr.getDataSource(dataSourceName);
                if (null == dataSource) {
                    throw new QueryExecutionException("Unknown data source with name '" + dataSourceName + "'.");
                }
                try {
                    con = dataSource.getConnection();
                    // Auto-commit is off so that all statements commit together. If any statement
                    // throws, commit is skipped and the connection is only closed.
                    con.setAutoCommit(false);
                    executeUpdateStatements(con, queryStatements, context);
                    con.commit();
                }
                finally {
                    JDBCUtils.close(con);
                }
            }

        }
        catch (SQLException ex) {
            // Covers failures of getConnection, setAutoCommit and commit, which carry no statement
            // text.
            throw new QueryExecutionException(ex);
        }
    }

    
    protected void executeUpdateStatements(
            Connection con,
            QueryStatement[] queryStatements,
            QueryContext context) throws QueryExecutionException {
        // iterate over all query statements
        for (int t = 0; t < queryStatements.length; t++) {
            // Statements run in array order. A failure stops the loop after earlier statements
            // have already run.
            JDBCStatement jdbcStmt = convertToJDBCStatement(queryStatements[t], context);
            Logger.debug(this, "ISH-CORE-2603: Executing SQL: {} [binds: {}]", jdbcStmt.getStatement(), jdbcStmt.getParameters());

            // then execute the statement
            try {
                JDBCUtils.execute(con, jdbcStmt.getStatement(), jdbcStmt.getParameters().toArray(), false);
            } catch (SQLException e) {
                throw QueryExecutionException.create(e, jdbcStmt);
            } finally {
                if (queryStatements[t].getQuery() instanceof QueryImpl) {
                    QueryInterpreterInterceptor interpreterInterceptor =
                        ((QueryImpl)queryStatements[t].getQuery()).getInterpreterInterceptor();
                    if (null != interpreterInterceptor) {
                        // Both callbacks fire even when execution failed, and executed always
                        // receives a null result for updates.
                        interpreterInterceptor.interpreted((QueryImpl)queryStatements[t].getQuery(), jdbcStmt);
                        interpreterInterceptor.executed((QueryImpl)queryStatements[t].getQuery(), context, null);
                    }
                }
            }
        }
    }
    

    /**
     * Converts a query statement and its parameters into a JDBC statement.
     * @param queryStatement the query statement to convert.
     * @param context
     * @return JDBCStatement
     */
    protected JDBCStatement convertToJDBCStatement(QueryStatement queryStatement, QueryContext context) {
    	// boolean, ob Query-Name im Query dem SQL hinzuzufügen.
    	boolean prependQueryName = Boolean.parseBoolean((String)context.getConfiguration().get(CONFIGURATION_PREPENDQUERYNAME));
        // The flag must be stored as a String; a missing entry parses as false, and only "true" in
        // any letter case enables it. Any other value type throws ClassCastException.
        return JDBCStatementHelper.convertToJDBCStatement(queryStatement, this, this.parameterConverter, prependQueryName);
    }
    
    /**
     * Adjusts a parameter value before it is used. Default implementation simply returns the provided object. Subclasses
     * can overwrite that method to provide special behaviour required for access certain JDBC databases.
     * @param paramValue the original parameter.
     * @return the parameter object to use for statement invocation.
     */
    protected Object adjustParameterObject(Object paramValue) {
        // Returns the value unchanged; subclasses adapt values for particular databases here.
        return paramValue;
    }

    /**
     * Extracts additional parameter mapping from the provided map and builds an internal
     * map which defines the column readtypes.
     */
    protected Map<String, ColumnValueGetter> buildColumnTypeMapping(Map<String, Object> configuration) 
    {
        Map<String, ColumnValueGetter> mapping = new HashMap<String, ColumnValueGetter>();
        for (Iterator<Map.Entry<String, Object>> i = configuration.entrySet().iterator(); i.hasNext();) {
            Map.Entry<String, Object> entry = i.next();
            String key = entry.getKey();
            if (key.startsWith(CONFIGURATION_READTYPE_PREFIX)) {
                // For example, the key "readType.PRICE" maps the column "PRICE".
                String columnName = key.substring(CONFIGURATION_READTYPE_PREFIX.length());
                // Non-string values are accepted through String.valueOf. An unknown getter name
                // throws before any SQL runs.
                ColumnValueGetter getter = ColumnValueGetter.getInstance(String.valueOf(entry.getValue()));
                if (getter == null) {
                    throw new QueryExecutionException(
                        "Unknown column value getting method '" + entry.getValue() + "'.");
                }
                mapping.put(columnName, getter);
            }
        }
        if (mapping.isEmpty()) {
            // Returns null rather than an empty map when no read types are configured.
            return null;
        }
        return mapping;
    }
}
