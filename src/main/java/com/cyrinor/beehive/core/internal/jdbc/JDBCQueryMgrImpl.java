/*
 * Runs a count query on a connection from the injected shared connection manager and reads its
 * result as the total row count. If the count is above zero, the row query goes into a
 * JDBCSequence, which runs it later when rows are requested, and is paired with the count in a
 * PageableIteratorImpl. Otherwise an empty iterator with count 0 is returned. The string variant
 * with one query builds its count query and delegates to the variant with two strings. Statements
 * are always closed in finally blocks, and the connection is closed on an SQLException.
 */
package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.jdbc.JDBCQueryMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCStatement;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.search.QueryException;
import com.cyrinor.beehive.core.internal.paging.PageableIteratorImpl;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

/**
 *  Implementation of the 'JDBCQueryMgr' API.
 *
 * 
 */
public class JDBCQueryMgrImpl 
implements JDBCQueryMgr
{
    // Instance Variables --------------------------------------------------------

    /**
     * The JDBCSharedConnectionMgr service to be used throughout this service.
     */
    @Inject
    private JDBCSharedConnectionMgr connMgr;

    // JDBCQueryMgr Interface Implementation -------------------------------------- 

    /**
     *  Executes the given query and returns an iterator for querying the
     *  connected results.
     */
    @Override
    public PageableIterator executeQuery(String query, String aDataSourceID)
        throws QueryException, SystemException
    {
        // The query becomes a derived table, e.g. "select id from t" turns into "select count(1)
        // from (select id from t) counttable", so any valid select can be counted without parsing
        // it.
        StringBuffer buf = new StringBuffer("select count(1) from (");
        buf.append(query).append(") counttable");
        return executeQuery(buf.toString(), query, aDataSourceID);
    }

    /**
     *  Executes the given queries and returns an iterator for querying the
     *  connected results.
     */
    @Override
    public PageableIterator executeQuery(String countQuery, String query, String aDataSourceID)
        throws QueryException, SystemException
    {
        Connection con = null; 
        Statement stmt = null;
        int count = 0;

        try
        {
            // get connection to database
            con = connMgr.getConnection(aDataSourceID);

            // create the statement
            stmt = con.createStatement();

            // run the count query
            long time = System.currentTimeMillis();
            // Only the time spent executing the count query is measured and logged, not the time
            // spent reading its result.
            ResultSet temp = stmt.executeQuery(countQuery);
            time = System.currentTimeMillis() - time;
            // Only the first column of the first row is read; if the count query yields no row,
            // count stays 0 and the empty iterator is returned.
            if (temp.next())
            {
                count = temp.getInt(1);
            }            
            Logger.logPerformance("jdbc.query", this, "core.PERF_JDBC_QueryCount", time);
        }
        catch(SQLException ex)
        {
            // The connection is closed before the SQLException is wrapped in a QueryException; the
            // statement is still closed by the finally block.
            JDBCUtils.close(con);
            throw new QueryException("Error executing query. Reason: "
                                   + ex.getMessage(), ex);
        }
        finally
        {
            JDBCUtils.close(stmt);
        }

        // For example, a count of 42 yields an iterator reporting 42 rows, while 0 or a negative
        // value yields an empty iterator and the row query never runs.
        if (count > 0)
        {
            // The sequence receives only the query text and data source ID, so it prepares and
            // executes its own statement when rows are first fetched.
            JDBCSequence sequence = new JDBCSequence(query, aDataSourceID);
            return new PageableIteratorImpl(sequence, count);
        }
        else
        {
            return new PageableIteratorImpl(new ArrayList(0).iterator(), 0);
        }
    }

    /**
     *  Executes the given query and returns an iterator for querying the
     *  connected results.
     */
    @Override
    public PageableIterator executeQuery(JDBCStatement countQuery, JDBCStatement query, String aDataSourceID)
        throws QueryException, SystemException
    {
        Connection con = null;
        PreparedStatement stmt = null;
        int count = 0;

        try
        {
            // get connection to database
            con = connMgr.getConnection(aDataSourceID);

            // prepare the count query statement 
            stmt = con.prepareStatement(countQuery.getStatement());

            // Parameters are bound in iterator order starting at index 1, so two parameters go to
            // positions 1 and 2.
            Iterator paramIterator = countQuery.createParametersIterator();
            int i = 1;

            Logger.debug(this, "Binding SQL parameters");
            
            while (paramIterator.hasNext())
            {
                // fill values into statement
                Object parameter = paramIterator.next();
                // Calling getClass() here means a null parameter raises a NullPointerException
                // before any binding is attempted.
                Logger.debug(this, "Parameter {} {} of class {}", new Integer(i), parameter, parameter.getClass().getName());
                // BigDecimal values go through setBigDecimal, and every other type through
                // setObject.
                if (parameter instanceof BigDecimal)
                {
                    stmt.setBigDecimal(i++, (BigDecimal)parameter);
                }
                else
                {
                    stmt.setObject(i++, parameter);
                }
            }

            long time = System.currentTimeMillis();
            ResultSet temp = stmt.executeQuery();
            time = System.currentTimeMillis() - time;
            if (temp.next())
            {
                count = temp.getInt(1);
            }            
            Logger.logPerformance("jdbc.query", this, "core.PERF_JDBC_QueryCount", time);
        }
        catch(SQLException ex)
        {
            JDBCUtils.close(con);
            throw new QueryException("Error executing query. Reason: "
                                   + ex.getMessage(), ex);
        }
        finally
        {
            JDBCUtils.close(stmt);
        }

        if (count > 0)
        {
            // The JDBCStatement constructor also copies the statement's parameters, so the
            // sequence binds them again when it runs the row query.
            JDBCSequence sequence = new JDBCSequence(query, aDataSourceID);
            return new PageableIteratorImpl(sequence, count);
        }
        else
        {
            return new PageableIteratorImpl(new ArrayList(0).iterator(), 0);
        }
    }

    /**
     *  Returns a JDBC connection for the given data source.
     */
    @Override
    public Connection getConnection(String aDataSourceID)
        throws SQLException
    {
        // The manager returns null when the data source ID resolves to no DataSourceInfo, data
        // source name or DataSource.
        return connMgr.getConnection(aDataSourceID);
    }
}
