package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import com.cyrinor.beehive.core.internal.jdbc.JDBCDataSourceMgrImpl;

/**
 * Oracle specific implementation extending <code>JDBCDataSourceMgrImpl</code> with sql dialect implementation.
 *
 */
public class OracleJDBCDataSourceMgrImpl extends JDBCDataSourceMgrImpl
{
    /**
     * Returns the current used SQL dialect, "Oracle".
     * 
     *
     * @return SQL dialict as String
     */
    @Override
    public String getSqlDialect()
    {
        // A fixed value that does not depend on the connection or the configuration.
        return "Oracle";
    }
}
