package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import com.cyrinor.beehive.orm.internal.jdbc.JDBCStatementStringHandler;

/**
 * If one wants to customize JDBC statement strings, one extend {@link JDBCStatementStringHandler}.
 * 
 */
public class OracleJDBCStatementStringHandler implements JDBCStatementStringHandler
{
}
