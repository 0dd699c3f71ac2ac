package com.cyrinor.beehive.core.dbinit.preparer.database;

import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.sql.SQLException;

/**
* <p>
* Now implemented as NOOP.
* </p>
*/
public class XMLIndexesPreparer extends Preparer
{
    @Override
    public boolean prepare()
    {
        // Reports success without touching the database. The createXMLIndex methods below do
        // nothing either.
        return true;
    }

    /**
     * @param ormClass
     * @throws SQLException
     */
    public void createXMLIndexes(String ormClass) throws SQLException
    {
        // no-op
    }

    /**
     * @param tableName
     * @param columnName
     * @throws SQLException
     */
    public void createXMLIndex(String tableName, String columnName) throws SQLException
    {
        // no-op
    }

    @Override
    public boolean isDDL()
    {
        // Still flagged as DDL although nothing is executed.
        return true;
    }
}
