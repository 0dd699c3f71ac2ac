package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import com.cyrinor.beehive.orm.capi.query.SQLFeature;
import com.cyrinor.beehive.orm.internal.query.SQLManagerImpl;

/**
 * Oracle implementation of the <code>SQLManagerImpl</code>.
 */
public class OracleSQLManagerImpl extends SQLManagerImpl
{
    /**
     * Returns support value for SQL feature
     * 
     * @param sqlFeature
     *            the SQL feature to test support
     * @return true if the SQL feature is supported
     */
    @Override
    public boolean isSupported(SQLFeature sqlFeature)
    {
        switch (sqlFeature)
        {
            // Reported as supported; every other feature is decided by the super class.
            case AutonomousTransaction:
                return true;
            default: return super.isSupported(sqlFeature);
        }
    }
}
