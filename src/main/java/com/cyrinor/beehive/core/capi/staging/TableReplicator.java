package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

/**
 * Moves the content of one staging table between source and live systems.
 * replicateToDestinationTable pushes source changes into a replication table in the live system.
 * replicateToLiveTable pulls them from there into the live table, and cleanUpTables drops the
 * destination table afterwards. Both replication steps take the date as a checksum for the same
 * replication process, and domainID and groupID filter the content in each. The Statement variant
 * of replicateToLiveTable runs through a statement the caller creates and closes.
 * cleanUpDeletionTables (by domain ID) deletes older deletion records, while cleanUpDeletionTable
 * (by Domain) only puts the records into a readable sequence. restoreDomainInLiveTable restores by
 * domain ID without a date, and undoReplication uses a Domain and a date.
 */
public interface TableReplicator
{
    /**
     * Returns the staging table related to this TableReplicator.
     * 
     * @return the staging table related to this TableReplicator.
     */
    public StagingTable getStagingTable();

    /**
     * Sets the staging table related to this TableReplicator.
     * 
     * @param stagingTable the staging table to set.
     */
    public void setStagingTable(StagingTable stagingTable);

    /**
     * Returns the ForeignKey bind to this TableReplicator.
     * 
     * @return the ForeignKey.
     */
    public ForeignKey getForeignKey();

    /**
     * Sets the ForeignKey to this TableReplicatur.
     * 
     * @param value to set the ForeignKey to.
     */
    public void setForeignKey(ForeignKey value);

    /**
     * Replicates the data from the editing agents shadow table to the live system.
     * 
     * @param connection the database connection to work with.
     * @param domainID the domain which is being published into live.
     * @param date the date to use as a publication date.
     * @throws java.sql.SQLException to indicate a database problem.
     * @throws SystemException if a not database specific problem occurs.
     */
    public void synchronizeTable(Connection connection, String domainID, Date date)
        throws SQLException, SystemException;

    /**
     * Restores the domain in the live system to its version before replication.
     * 
     * @param connection the database connection to work with.
     * @param domainID the domain which is being restored.
     * @throws java.sql.SQLException to indicate a database problem.
     * @throws SystemException if a not database specific problem occurs.
     */
    public void restoreDomainInLiveTable(Connection connection, String domainID)
        throws SQLException, SystemException;

    /**
     * Restores the domain in the live system to its version before replication.
     * 
     * @param connection the database connection to work with.
     * @param domain the domain which is being restored.
     * @param date the date to used to restore.
     * @throws java.sql.SQLException to indicate a database problem.
     * @throws SystemException if a not database specific problem occurs.
     */
    public void undoReplication(Connection connection, Domain domain, Date date)
        throws SQLException, SystemException;

    /**
     * Pushes changes made within the source content database to a replication table within
     * the live system.
     * 
     * @param connection the database connection to work with.
     * @param domainID the domain to use as content filter.
     * @param groupID the staging group to use as content filter.
     * @param date the date to use as a checksum for the replication process.
     * @param mode the staging mode to be used for the replication.
     * @throws java.sql.SQLException to indicate a database problem.
     * @throws SystemException if a not database specific problem occurs.
     */
    public void replicateToDestinationTable(Connection connection, String domainID,
            String groupID, Date date, String mode) throws SQLException, SystemException;

    /**
     * Pulls changes made within the editing content database from a replication table within
     * the live system.
     * 
     * @param statement is a generic SQL statement object used to execute the statements.
     * @param domainID the domain to use as content filter.
     * @param groupID the staging group to use as content filter.
     * @param date the date to use as a checksum for the replication process.
     * @param mode the staging mode to be used for the replication.
     * @throws java.sql.SQLException to indicate a database problem.
     * @throws SystemException if a not database specific problem occurs.
     */
    public void replicateToLiveTable(Statement statement, String domainID, String groupID,
            Date date, String mode) throws SQLException, SystemException;

    /**
     * Pulls changes made within the editing content database from a replication table within the
     * live system.
     * 
     * @param connection the database connection to work with.
     * @param domainID the domain to use as content filter.
     * @param groupID the staging group to use as content filter.
     * @param date the date to use as a checksum for the replication process.
     * @param mode the staging mode to be used for the replication.
     * @throws java.sql.SQLException to indicate a database problem.
     * @throws SystemException if a not database specific problem occurs.
     */
    public void replicateToLiveTable(Connection connection, String domainID, String groupID,
            Date date, String mode) throws SQLException, SystemException;

    /**
     * Cleans up the destination table within the live system since it is not more required.
     * 
     * @param connection the database connection to work with.
     */
    public void cleanUpTables(Connection connection);

    /**
     * Cleans up the deletion table within the live system for the given domain since it is not
     * anymore required. Older deletion records are deleted.
     * 
     * @param connection the database connection to work with.
     * @param domainID the domain to work with.
     * @param date the date to be used.
     */
    public void cleanUpDeletionTables(Connection connection, String domainID, Date date)
        throws SystemException, SQLException;

    /**
     * Brings the deletion table within the live system for the given domain and date into a
     * readable sequence of records.
     * 
     * @param connection the database connection to work with.
     * @param domain the domain to work with.
     * @param date the date to be used.
     */
    public void cleanUpDeletionTable(Connection connection, Domain domain, Date date)
        throws SQLException, SystemException;

    /**
     * Method, which can be used to find out, if the table file behind the table has changed one
     * again (agent restart).
     * 
     * @return true, if the there was a modification of the underlying StagingTablePreparer object.
     */
    public boolean hasTableChanged();
}
