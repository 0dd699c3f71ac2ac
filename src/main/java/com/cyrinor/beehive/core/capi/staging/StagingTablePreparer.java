package com.cyrinor.beehive.core.capi.staging;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A StagingTablePreparer is the provider of business objects taking care
 * of maintaining the database concept for StagingTables.
 */
public interface StagingTablePreparer extends StagingEntityPreparer
{
    /**
     * Setting up the staging table environment.
     *
     * @param connection the database connection to work with.
     * @throws java.sql.SQLException to indicate a database problem.
     */
    public void prepareTableEnvironment(Connection connection) throws SQLException;

    /**
     * Removing the staging table environment.
     * 
     * @param connection the database connection to work with.
     * @throws java.sql.SQLException to indicate a database problem.
     */
    public void removeTableEnvironment(Connection connection) throws SQLException;

    /**
     * This method will be called by providers of StagingTable business
     * objects.
     *
     * @param stagingTable the staging table on which will be worked.
     */
    public void setStagingTable(StagingTable stagingTable);
}
