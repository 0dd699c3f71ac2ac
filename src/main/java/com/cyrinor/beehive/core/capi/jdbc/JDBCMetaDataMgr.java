package com.cyrinor.beehive.core.capi.jdbc;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.orm.capi.description.TableDescription;

import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This is the interface for the JDBCMetaDataMgr manager. It provides a
 * generalization of all metadata operations.
 *
 */
public interface JDBCMetaDataMgr
    extends Manager
{
    /**
     * Registry name of the manager
     */
    public static final String REGISTRY_NAME = "JDBCMetaDataMgr";

    /**
     * The constant for the output target DIRECT_EXECUTION. If this value is set
     * the resulting DDL is directly executed on the database
     */
    static final int OUTPUT_TARGET_DIRECT_EXECUTION = 1;

    /**
     * The constant for the output target OUTPUT_STREAM. If this value is set the
     * resulting DDL is written to the stream obtained by getOutputStream()
     * instead of being executed.
     */
    static final int OUTPUT_TARGET_OUTPUT_STREAM = 2;

    /**
     * Gathers the statistics of the database schema.
     *
     * @return the result of the call
     */
    public StoredProcedureCallResult gatherDatabaseSchemaStatistics();

    /**
     * Synchronizes all text indexes.
     *
     * @return the result of executing the index regeneration.
     */
    public StoredProcedureCallResult synchronizeAllTextIndexes();

    /**
     * Optimizes all text indexes.
     *
     * @return the result of executing the index optimization
     */
    public StoredProcedureCallResult optimizeAllTextIndexes();

    /**
     * Deletes the statistics of the database schema.
     *
     * @return the result of the call
     */
    public StoredProcedureCallResult deleteDatabaseSchemaStatistics();

    /**
     * Gathers the statistics of the given tables.
     *
     * @param connection The connection on which to call the stored procedure.
     * @param tableNames the name of the table for which statistics should be gathered
     *
     * @return a StoredProcedureCallResult object for all tables provided.
     */
    public StoredProcedureCallResult[] gatherDatabaseTableStatistics(Connection connection, String... tableNames);


    /**
     * Gathers the statistics of the given tables using a new connection.
     *
     * @param tableNames the name of the table for which statistics should be gathered
     *
     * @return a StoredProcedureCallResult object for all tables provided.
     */
    default public StoredProcedureCallResult[] gatherDatabaseTableStatistics(String... tableNames)
    {
        // Opens a connection only for this call. The try-with-resources block closes it again
        // whether the delegate returns normally or throws. The delegate itself declares no
        // SQLException, so the catch below only sees failures from opening or closing this
        // connection.
        try (Connection connection = JDBCUtils.getConnection())
        {
            // The varargs array is passed on unchanged. An empty tableNames array reaches the
            // delegate as an empty array, not as null.
            return gatherDatabaseTableStatistics(connection, tableNames);
        }
        catch (SQLException e)
        {
            // On a connection failure the result always has exactly one element, however many
            // table names were given. Callers cannot match results to tables by index in that
            // case. If closing fails after a successful delegate call, that result is discarded
            // and this error result is returned instead. The runtime array type is
            // StoredFunctionCallResult[], so storing a plain StoredProcedureCallResult into it
            // later throws ArrayStoreException.
            return new StoredFunctionCallResult[]{new StoredFunctionCallResult(0L, e)};
        }
    }

    /**
     * Clear all DB Metadata caches of this manager.
     * Data will be fetched again from the DB.
     */
    public void clearDBMetaDataCaches();

    /**
     * get all columns installed for the given table
     *
     * @param statement the HiStatement providing the connection
     * @param aTablename the tablename to get a vector of columns for
     * @return a vector of column names 'TABLENAME.COLUMNNAME'
     * @throws SQLException if an error occurs
     * @deprecated use {@link JDBCMetaDataMgr#getColumnNames(Connection, String)} instead.
     */
    @Deprecated
    public Vector<String> getColumnNames( Statement statement,
                                                                                            String aTablename )
        throws SQLException;

    /**
     * get all columns installed for the given table
     *
     * @param con the connection object
     * @param aTablename the tablename to get a vector of columns for
     * @return a vector of column names 'TABLENAME.COLUMNNAME'
     * @throws SQLException if an error occurs
     */
    public Vector<String> getColumnNames( Connection con,
                                           String aTablename )
        throws SQLException;

    /**
     * Returns the database object type ('TABLE', 'VIEW' ...) for the given object name.
     *
     * @param con the DB connection
     * @param objectName the database object name
     * @return the database object type
     */
    public String getObjectType(Connection con, String objectName);

    /**
     * Returns the column names including the column type of a given table (database object).
     * If no columns are found an empty Map is returned.
     * @param con the connection object
     * @param objectName the database object name to get all column types for
     * @return the result set with table with all columns and the corresponding table name uppercased. The table name is '*' if the object
     *         has been found but does not provide columns.
     */
    public Map<String, String> getColumnTypes(Connection con, String objectName);

    /**
     * get primary key columns for a table
     *
     * @param statement the HiStatement providing the connection
     * @param aTablename the tablename to get a vector of columns for
     * @return a vector of column names 'TABLENAME.COLUMNNAME'
     * @throws SQLException if an error occurs
     */
    public Vector<String> getPrimaryKey( Statement statement,
                                                                           String aTablename )
        throws SQLException;

    /**
     * get primary key columns for a table
     *
     * @param connection the connection
     * @param aTablename the tablename to get a vector of columns for
     * @return a vector of column names 'TABLENAME.COLUMNNAME'
     * @throws SQLException if an error occurs
     */
    public Vector<String> getPrimaryKey( Connection connection,
                                          String aTablename )
        throws SQLException;

    /**
     * Returns a List with the names of all indexes of a table. If no indexes are found an empty List is returned.
     * @param con            the connection
     * @param aTablename     the table name
     * @return a list with all index names in uppercase as String objects.
     * @throws SQLException
     */
    public List<String> getIndexNames(Connection con, String aTablename)
        throws SQLException;

    /**
     * Returns the constraints belonging to the given table name.
     * @param con
     * @param tableName
     * @return A Map containing constraints belonging to the given table name. If none can be found an empty map is returned.
     * @throws SQLException
     */
    public Map<String, Constraint> getConstraintsOfTable(Connection con, String tableName) throws SQLException;


    /**
     *
     * Initializes all database constraints at once for performance reasons.
     *
     * Instead of making a single request for every single constraint name, all constraints can be
     * requested and added to the cache using this approach.
     *
     * @param con the connection.
     *
     * @throws SQLException
     */
    public void initializeAllConstraints(Connection con)
        throws SQLException; 

    /**
     * Returns the indexes belonging to the given table name.
     * @param con
     * @param tableName
     * @return A Map containing indexes belonging to the given table name. If none can be found an empty map is returned.
     * @throws SQLException
     */
    public Map<String, Index> getIndexesOfTable(Connection con, String tableName) throws SQLException;

    /**
     *
     * Initializes all database indexes at once for performance reasons.
     *
     * Instead of making a single request for every single index name, all indexes can be
     * requested and added to the cache using this approach.
     *
     * @param con the connection.
     *
     * @throws SQLException
     */
    public void initializeAllIndexes(Connection con)
        throws SQLException;

    /**
     * Re-compiles all invalid database objects.
     * @deprecated do not use this any longer.
     *
     * @param con the connection to use
     * @throws SQLException if an error occurs
     */
    @Deprecated
    public void recompileInvalidDBObjects( Connection con )
        throws SQLException;

    /**
     * Rename a table. Use this method if you don't want to have a direct dependency on oracle in your manager.
     *
     * @param con the connection.
     * @param oldTableName the old table name.
     * @param newTableName the new table name.
     * @throws SQLException if an error occurs.
     */
    public void renameTable( Connection con, String oldTableName, String newTableName )
        throws SQLException;

    /**
     * Drop a database element. Like a 'drop table' statement but without dependencies to oracle.
     *
     * @param con the connection.
     * @param objectName the name of the element to drop.
     * @throws SQLException if an error occurs.
     */
    public void dropElement( Connection con, String objectName )
        throws SQLException;

    /**
     * Drop a table if the table currently exists.
     *
     * @param con the connection.
     * @param tableName the table name.
     * @throws SQLException if an error occurs.
     */
    public void dropTable( Connection con, String tableName )
        throws SQLException;

    /**
     * Drop a view if the view currently exists.
     *
     * @param con the connection.
     * @param viewName the view name.
     * @throws SQLException if an error occurs.
     */
    public void dropView( Connection con, String viewName )
        throws SQLException;

    /**
     * Drop a trigger if the trigger currently exists.
     *
     * @param con the connection.
     * @param triggerName the trigger name.
     * @throws SQLException if an error occurs.
     */
    public void dropTrigger( Connection con, String triggerName )
        throws SQLException;

    /**
     * Drop a synonym if it currently exists (synonym cannot be dropped if it is being used).
     *
     * @param con the connection.
     * @param synonymName the synonym name.
     * @throws SQLException if an error occurs.
     */
    public void dropSynonym( Connection con, String synonymName )
        throws SQLException;

    /**
     * Retrieves table name for a given synonym.
     *
     * @param con the connection.
     * @param synonymName the synonym name.
     * @throws SQLException if an error occurs.
     */
    public String getTableNameForSynonym( Connection con, String synonymName )
        throws SQLException;

    /**
     * Creates a synonym for a table if it does not exist.
     *
     * @param con the connection.
     * @param synonymName the synonym name.
     * @param tableName the table name.
     * @throws SQLException if an error occurs.
     */
    public void createSynonymForTable( Connection con, String synonymName, String tableName )
       throws SQLException;

    /**
     * Checks if the given object name exists and is a synonym.
     *
     * @param objectName the database object name.
     * @return true if and only if the given object exists and is a synonym.
     * @deprecated use {@link JDBCMetaDataMgr#isSynonym(Connection, String)} instead.
     */
    @Deprecated
    default public boolean isSynonym( String objectName )
    {
        // Same pattern as the table statistics default: a connection is opened for the check and
        // always closed by try-with-resources.
        try (Connection con = JDBCUtils.getConnection())
        {
            // An SQLException from the connection overload is caught below as well, together with
            // failures from opening or closing the connection.
            return isSynonym(con, objectName);
        }
        catch (SQLException e)
        {
            // Errors are logged here rather than rethrown, so callers of this overload never see
            // the exception.
            Logger.error(this, "Unable to compute object type", e);
            // A failed check returns false, so callers cannot tell a database error apart from an
            // object that does not exist or is not a synonym.
            return false;
        }
    }

    /**
     * Checks if the given object name exists and is a synonym.
     *
     * @param con the connection.
     * @param objectName the database object name.
     * @return true if and only if the given object exists and is a synonym.
     * @throws SQLException if an error occurs.
     */
    public boolean isSynonym( Connection con, String objectName )
        throws SQLException;

    /**
     * Enables or disables all triggers of the given table. Use this method if you don't want to have a
     * direct dependency on oracle in your manager. No Exception is thrown when deactivation is attempted and table does not exist.
     * No Exception is thrown when trigger activation is attempted but table does not exist.
     *
     * @param con the connection.
     * @param tableName the name of the table which trigger should be activated or deactivated.
     * @param isActive true to activate the trigger, false to deactivate it.
     * @throws SQLException if an error occurs.
     * @deprecated use {@link JDBCMetaDataMgr#enableTrigger(Connection, String, String, boolean)} instead.
     */
    @Deprecated
    public void enableTrigger(Connection con, String tableName, boolean isActive)
        throws SQLException;

    /**
     * Enables or disables the given trigger. Use this method if you don't want to have a
     * direct dependency on oracle in your manager. No Exception is thrown when deactivation is attempted and table does not exist.
     * No Exception is thrown when trigger activation is attempted but table does not exist.
     * If the trigger does not belong to the given table an Exception is thrown.
     *
     * @param con the connection.
     * @param tableName the name of the table to which the trigger belongs.
     * @param triggerName the name of the trigger to enable or disable.
     * @param isActive true to enable the trigger, false to disable it.
     * @throws SQLException if an error occurs.
     */
    public void enableTrigger(Connection con, String tableName, String triggerName, boolean isActive)
        throws SQLException;

    /**
     * Retrieves the indexes needed for the new table and renames the indexes accordingly to the old table and then creates new indexes with new names
     *
     * @param con the Connection.
     * @param oldTableName the old table name.
     * @param newTableName the new table name.
     * @param converter IndexNameConverter to use. Signature for the converter needs to be <old name pattern, new name pattern, old name>
     * @throws SQLException if an error occurs.
     * @deprecated use {@link JDBCMetaDataMgr#copyIndexes(Connection, String, String, IndexNameConverter)} instead.
     */
    @Deprecated
    public void renameIndexes(Connection con, String oldTableName, String newTableName, IndexNameConverter converter)
        throws SQLException;

    /**
     * Copies the indexes from the source table to the table target table. The names of the target table indexes are converted by using the
     * IndexName converter. The use of IndexName converter is optional. Note:
     * Indexes in Oracle might be split into INDEX and UNIQUE INDEX. While INDEX will be modeled as Index in the code,
     * UNIQUE INDEX will be modeled as Constraint (because of foreign key reference by master tables).
     *
     * @param con the Connection.
     * @param sourceTableName the name of the source table.
     * @param targetTableName the name of the target table.
     * @param converter IndexNameConverter to use. Signature for the converter needs to be <old name pattern, new name pattern, old name>
     * @throws SQLException if an error occurs.
     */
    public void copyIndexes(Connection con, String sourceTableName, String targetTableName, IndexNameConverter converter)
        throws SQLException;

    /**
     * Copies the constraints from the source table to the table target table. The name of the source table constraints are not modified.
     *
     * @param con the Connection.
     * @param sourceTableName the name of the source table.
     * @param targetTableName the name of the target table.
     * @throws SQLException if an error occurs.
     */
    public void copyConstraints(Connection con, String sourceTableName, String targetTableName) throws SQLException;

    /**
     * Copy all active columns from tableToCopy to the targetTable.
     *
     * @param con the connection.
     * @param tableToCopy the table to copy.
     * @param targetTable the target table.
     * @throws SQLException if an error occurs.
     * @deprecated use {@link JDBCMetaDataMgr#migrateColumns(Connection, String, TableDescription)} instead.
     */
    @Deprecated
    public void copyTableStructure( Connection con, String tableToCopy, String targetTable )
        throws SQLException;

    /**
     * Creates a new partition with the provided partition name and partition values.
     * @param con the connection to use
     * @param tableName the name of the table the new partition is created
     * @param partitionName the name of the new partition. If it is null or empty, then the partitionName will be generated.
     * @param partitionColumn the name of the column which will be used for partition
     * @param partitionValue the partition value (low bound)
     * @param partitionValues the values to store in the new partition, usually the rows to copy from DEFAULT partition. It can also be null or empty
     * @param updateIndexes if this value is false, global indexes are kept.
     * Otherwise, if it is true, global indexes are globally created again (recreated), take more time but without invalidation
     * @throws SQLException if an error occurs
     * @throws SystemException if the partition could not be created
     */
    public void createPartition(Connection con, String tableName, String partitionName, String partitionColumn, String partitionValue, Hashtable partitionValues, boolean updateIndexes)
        throws SQLException, SystemException;

    /**
     * Adds/Creates a new partition with the provided partition name and partition values
     * @param con the connection to use
     * @param tableName the name of the table we want add a new partition
     * @param partitionName the name of the new partition
     * @param partitionValues the values to store in the new partition. This is a vector of strings which represents the vector of
     * those partition values (for samples at the syntax for Oracle: [ PARTITION partition
     * VALUES LESS THAN { (value1[, value2, ...]) | MAXVALUE }
     * [ TABLESPACE tablespace ]
     * or [ PARTITION partition
     * VALUES ( { value1 |
     * DEFAULT }[, { value2 |
     * DEFAULT }, ...] )
     * [ TABLESPACE tablespace
     * ] ]...)
     * Examples: {(100), (200), (300)}, or {('ONE', 20), ('TWO', 40), ('THREE', 60)}
     * @throws SQLException if an error occurs
     * @throws SystemException if the partition could not be added
     */
    public void addPartition(Connection con, String tableName, String partitionName, Vector partitionValues)
        throws SQLException, SystemException;

    /**
     * Splits a partition table into two partitions.
     * @param con the connection to use
     * @param tableName the name of the table where we want to split a partition
     * @param partitionName the name of the partition to be splitted
     * @param firstPartitionName the name of the first partition produced by the splitting
     * @param secondPartitionName the name of the second partition produced by the splitting
     * @param splitValues the values that define the split point.
     * If the values have the VALUES LESS THAN syntax, the text splitValues represents
     * INTO ( PARTITION firstPartitionName
     * VALUES LESS THAN ( splitValue ),
     * PARTITION secondPartitionNam
     * VALUES LESS THAN ( MAXVALUE ) )
     * or
     * INTO ( PARTITION firstPartitionName
     * VALUES LESS THAN ( splitValue1 ),
     * PARTITION secondPartitionName
     * VALUES LESS THAN ( MAXVALUE ) )
     * If the values have the VALUES syntax, the text splitValues represents
     * INTO ( PARTITION firstPartitionName,
     * PARTITION secondPartitionName)
     * If the partition type is NOT HASH, split values will be the vector of values
     * employed to distribute the records into the partition produced after the split
     * For samples at the syntax for Oracle: [ PARTITION partition
     * VALUES LESS THAN { (value1[, value2, ...]) | MAXVALUE }
     * [ TABLESPACE tablespace ]
     * or [ PARTITION partition
     * VALUES ( { value1 |
     * DEFAULT }[, { value2 |
     * DEFAULT }, ...] )
     * [ TABLESPACE tablespace
     * ] ]...)
     * For the values (there are 2 types of values) of the inner vector, for samples at the syntax for Oracle from the first INTO value,
     * if the partition is RANGE partitioned, the format will be
     * (value1[, value2, ...])
     * or if the partition is LIST partitioned, the format will be
     * ( { value1 |
     * DEFAULT }[, { value2 |
     * DEFAULT }, ...] )
     * Example: if the partition type is NOT HASH, the vector could be:
     * { ('ONE', 20), ('TWO', 40), ('THREE', 60) }
     * For both value types, if the value is the string type, the value itself is the quoted string.
     * @param updateIndexes if this value is false, global indexes are kept.
     * Otherwise, if it is true, global indexes are globally created again (recreated), take more time but without invalidation
     * @throws SQLException if an error occurs
     * @throws SystemException if splitting of partition failed
     */
    public void splitPartition(Connection con, String tableName, String partitionName, String firstPartitionName, String secondPartitionName, Vector splitValues, boolean updateIndexes)
        throws SQLException, SystemException;

    /**
     * Truncates a partition table which means removes all rows from a table.
     * @param con the connection to use
     * @param tableName the name of the table which will be truncated
     * @param partitionName the name of the partition which should be truncated
     * @param updateIndexes if this value is false, global indexes are kept.
     * Otherwise, if it is true, global indexes are globally created again (recreated), take more time but without invalidation
     * @throws SQLException if an error occurs
     * @throws SystemException if truncation of partition failed
     */
    public void truncatePartition(Connection con, String tableName, String partitionName, boolean updateIndexes)
        throws SQLException, SystemException;

    /**
     * Drops the specified partition of a table including the associated data and indexes
     * @param con the connection to use
     * @param tableName the name of the table we want to drop a partition
     * @param partitionName the name of the partition which should be dropped
     * @param updateIndexes if this value is false, global indexes are kept.
     * Otherwise, if it is true, global indexes are globally created again (recreated), take more time but without invalidation
     * @throws SQLException if an error occurs
     * @throws SystemException if drop of partition failed
     */
    public void dropPartition(Connection con, String tableName, String partitionName, boolean updateIndexes)
        throws SQLException, SystemException;

    /**
     * Sets the output target for the scope of the JDBCMetaDataMgr instance. Two
     * values are provided:
     * <ul>
     * <li>OUTPUT_TARGET_DIRECT_EXECUTION - all statements are directly executed on the DB</li>
     * <li>OUTPUT_TARGET_OUTPUT_STREAM - all statements written to the stream provided by getOutputStream()</li>
     * </ul>
     *
     * @param outputTarget
     *            the output target
     */
    public void setOutputTarget(int outputTarget);

    /**
     * Get the current statement ouput target. See setOutputTarget().
     *
     * @return the output target
     */
    public int getOutputTarget();

    /**
     * Set the output stream for the current output target. If this value is
     * OUTPUT_TARGET_DIRECT_EXECUTION this is ignored and execution happens directly on
     * the DB. If the value is OUTPUT_TARGET_OUTPUT_STREAM all statements will
     * be written to the output stream provided with this method.
     *
     * @param stream
     *            the OutputStream to write statements to.
     */
    public void setOutputStream(OutputStream stream);

    /**
     * Get the current output stream.
     *
     * @return the output stream
     */
    public OutputStream getOutputStream();

    /**
     * Gather table and column statistics for the given table.
     *
     * @param table The name of the target table.
     * @param samplePercent Percentage of rows to sample when gathering statistics. All rows are used when set to 100.
     */
    public void autoAnalyzeTable(String table, int samplePercent);

    /**
     * Migrate table structure of an existing table to a given TableDescription. Add missing columns
     * (no columns will be deleted if they are not part of the TableDescription anymore).
     *
     * @param connection Connection used to query data about existing table columns.
     * @param tableName Name of the table to be migrated.
     * @param description TableDescription defining the DDL structure which is matched against the existing columns.
     */
    public void migrateColumns(Connection connection, String tableName, TableDescription description)
       throws SQLException;

    /**
     * Returns the column type used for storing XMLATTRIBUTES values.
     *
     * @return   the name of the column type
     */
    public String getXMLCustomAttributeType();

    /**
     * Commits DDL statements on the given connection.
     * @param connection
     *          the connection which will be committed
     * @throws SQLException
     *          if exception occurred during commit
     */
    public void commitDDL(Connection connection) throws SQLException;
    
    /**
     * Returns the names of all tables.
     * @param con
     *          the underlying database connection
     * @return
     *          the collection containing all table names
     */
    public Collection<String> getTableNames(Connection con);

    /**
     * Drops the constraint with the provided name from the given table.<br>
     * <b>Note:</b> This method doesn't check if the table exists or which vendor is in use.<br>
     * It's the responsibility of the caller to ensure that the constraint exist.
     *
     * @param connection the connection to use
     * @param tableName the name of the table to drop the constraint from
     * @param constraintName the name of the constraint to drop
     * @throws SQLException if an error occurs
     */
    public void dropConstraint(Connection connection, String tableName, String constraintName) throws SQLException;

    /**
     * Drops the constraints of the given table.
     *
     * @param connection the connection to use
     * @param tableName the name of the table to drop the constraints from
     * @throws SQLException if an error occurs
     */
    public void dropConstraintsForTable(Connection connection, String tableName) throws SQLException;

}
