package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.jdbc.Constraint;
import com.cyrinor.beehive.core.capi.jdbc.Index;
import com.cyrinor.beehive.core.capi.jdbc.IndexNameConverter;
import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.inject.Inject;

/**
 * Base implementation of the <code>JDBCMetaDataMgr</code> interface. It implements access to JDBC meta data informations
 * with help of the <code>DatabaseMetaData</code> interface. Methods have to be implemented.
 * 
 */
public abstract class BaseJDBCMetaDataMgrImpl implements JDBCMetaDataMgr, EventHandler
{

    /**
     * Used to propagate event to the whole cluster.
     */
    @Inject
    private EventMgr eventMgr;

    /**
     * The global purge operation.
     */
    protected static String purge = null;

    /**
     * The default output target for the Meta data manager.
     * 
     * @see #outputStream
     */
    protected int outputTarget = 1;

    /**
     * Stream which will be used if the output stream target is selected.
     * 
     * @see #outputTarget
     */
    protected OutputStream outputStream = null;

    /**
     * @see com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr#clearDBMetaDataCaches()
     */
    @Override
    public void clearDBMetaDataCaches()
    {
        try
        {
            Logger.debug(this, "<JDBCMetaDataMgr> Firing event to clear all database meta data caches.");

            // Only handleEvent clears anything. This call just distributes the event on the "jdbc"
            // channel, and an IOException from distribution is rethrown unchecked as
            // SystemException.
            eventMgr.distributeAsyncEvent(new RefreshDBMetaDataCachesEvent(), "jdbc");
        }
        catch (IOException e)
        {
            throw new SystemException("Error distributing event: " + e.getMessage(), e);
        }
    }

    /**
     * Handles the reception of the clear cache events.
     * 
     * @see com.cyrinor.beehive.core.capi.event.EventHandler#handleEvent(java.io.Serializable, java.lang.String)
     */
    @Override
    public void handleEvent(Serializable event, String channel) throws IOException
    {
        // Other event types arriving here are ignored; only RefreshDBMetaDataCachesEvent triggers
        // doClearDBMetaDataCaches.
        if (event instanceof RefreshDBMetaDataCachesEvent)
        {
            Logger.debug(this, "<JDBCMetaDataMgr> Clearing database meta data caches....");
            doClearDBMetaDataCaches();
            Logger.debug(this, "<JDBCMetaDataMgr> Clearing database meta data caches....Ok!");
        }
    }

    /**
     * Does the processing necessary for clearing the cache.
     */
    protected abstract void doClearDBMetaDataCaches();

    /**
     * @see JDBCMetaDataMgr#getColumnNames(java.sql.Connection, java.lang.String)
     */
    @Override
    public Vector<String> getColumnNames(Connection con, String name) throws SQLException
    {
        // Never returns null: a null name or a table without columns yields an empty vector. The
        // name is passed unchanged as a DatabaseMetaData pattern, so its case must match the
        // catalog, and "%" and "_" act as wildcards.
        Vector<String> columnNames = new Vector<String>();

        if (null != name)
        {
            try (ResultSet columns = con.getMetaData().getColumns(null, getDatabaseSchemaName(), name, null);)
            {
                String columnName = null;
                while (columns.next())
                {
                    columnName = columns.getString("COLUMN_NAME").toUpperCase();
                    // The base hook returns false, so every column is kept unless a subclass marks
                    // database-specific columns.
                    if (isSystemColumn(columnName))
                    {
                        continue;
                    }

                    columnNames.add(columnName);
                }
            }
        }

        return columnNames;
    }

    /**
     * Checks if the column with the given name is a technical database specific column (which has to be ignored).
     *
     * @param columnName
     *            The column name to be checked.
     * @return <code>true</code>, if the name specifies a technical column, otherwise <code>false</code>.
     */
    protected boolean isSystemColumn(String columnName)
    {
        return false;
    }

    /**
     * @see JDBCMetaDataMgr#getColumnNames(java.sql.Statement, java.lang.String)
     */
    @Override
    @Deprecated
    public Vector<String> getColumnNames(Statement stmt, String name) throws SQLException
    {
        return getColumnNames(stmt.getConnection(), name);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr#getColumnTypes(java.sql.Connection, java.lang.String)
     */
    @Override
    public Map<String, String> getColumnTypes(Connection con, String name)
    {
        // A SQLException is logged and swallowed, so a failed lookup looks the same as an empty
        // result and falls through to the staging retry below.
        Map<String, String> columnTypes = new HashMap<String, String>();

        if (null != name)
        {
            // Unlike getColumnNames and getPrimaryKey, the table name is upper-cased here before
            // the lookup.
            try (ResultSet columns = con.getMetaData().getColumns(null, getDatabaseSchemaName(),
                            String.valueOf(name).toUpperCase(), null))
            {

                String columnName = null;
                String type = null;
                int size;
                int precision;

                while (columns.next())
                {
                    columnName = columns.getString("COLUMN_NAME").toUpperCase();
                    type = columns.getString("TYPE_NAME");
                    // For SQL NULL, getInt returns 0, so a missing size or precision counts as "no
                    // size" and "no decimal digits".
                    size = columns.getInt("COLUMN_SIZE");
                    precision = columns.getInt("DECIMAL_DIGITS");

                    columnTypes.put(columnName, getColumnTypeName(type, size, precision));
                }
            }
            catch (SQLException e)
            {
                Logger.error(this, "Could not get column types for '{}'.", name, e);
            }
        }

        // if we are using Staging mode, tries to find the Column Types
        // In a normal environment, it not exists as table, but as synonym
        if (columnTypes.isEmpty() && null != name && !name.endsWith("$1"))
        {
            return getColumnTypes(con, StagingNamingUtil.getTableName(name, "$1"));
        }

        return columnTypes;
    }

    /**
     * Returns a String representation of the column type. The returned string may be of the form that it can be used in
     * queries creating a database object of the given type.
     * 
     * @param type
     *            the JDBC type name of the column
     * @param size
     *            the column size
     * @param precision
     *            the decimal digit for the column type
     * @return the expanded type name that can be used in queries creating objects of that type in the database.
     */
    protected String getColumnTypeName(String type, int size, int precision)
    {
        // With the base hooks getDefaultTypeSize returns null. So VARCHAR with size 255 and
        // precision 0 gives "VARCHAR(255)", NUMBER with size 10 and precision 2 gives "NUMBER(10,
        // 2)", and size 0 gives the bare type name.
        Integer defaultTypeSize = getDefaultTypeSize(type);

        if (isDefaultTypeSize(defaultTypeSize, size, precision))
        {
            return type;
        }

        if (needsSizeAppended(type, defaultTypeSize, size))
        {
            // With specified precision
            if (0 < precision)
            {
                return type + "(" + size + ", " + precision + ")";
            }

            return type + "(" + size + ")";
        }

        return type;
    }

    /**
     * Return true if the size of the column is the default length of the column type.
     */
    protected boolean isDefaultTypeSize(Integer defaultTypeSize, int size, int precision)
    {
        // A default of -1 marks a varying-length type, which is always returned bare whatever its
        // size. Otherwise the type is bare only for a positive size equal to the default with no
        // decimal digits.
        return defaultTypeSize != null && ((defaultTypeSize.intValue() == -1)
                        || ((size > 0) && (defaultTypeSize.intValue() == size) && (precision == 0)));
    }

    /**
     * Returns true if the given type information need the size to be appended to work in DDL statements.
     */
    protected boolean needsSizeAppended(String type, Integer defaultTypeSize, int size)
    {
        // Never appends a size when the type name already holds parentheses or the size is 0. With
        // a default of 4, a size of 4 and precision 2, this is false, so the type is still
        // returned bare.
        return !type.contains("(") && (size != 0) && ((defaultTypeSize == null) || (size != defaultTypeSize.intValue()));
    }

    /**
     * @see JDBCMetaDataMgr#getPrimaryKey(java.sql.Statement, java.lang.String)
     */
    @Override
    public Vector<String> getPrimaryKey(Statement stmt, String name) throws SQLException
    {
        return getPrimaryKey(stmt.getConnection(), name);
    }

    /**
     * @see JDBCMetaDataMgr#getPrimaryKey(java.sql.Connection, java.lang.String)
     */
    @Override
    public Vector<String> getPrimaryKey(Connection con, String name) throws SQLException
    {
        // Empty when name is null or the table has no primary key. Column names are upper-cased,
        // and JDBC orders these rows by COLUMN_NAME, not by key position.
        Vector<String> primaryKeys = new Vector<String>();

        if (null != name)
        {
            try (ResultSet columns = con.getMetaData().getPrimaryKeys(null, getDatabaseSchemaName(), name);)
            {
                while (columns.next())
                {
                    primaryKeys.add(columns.getString("COLUMN_NAME").toUpperCase());
                }
            }
        }
        return primaryKeys;
    }

    /**
     * @see JDBCMetaDataMgr#getIndexNames(Connection, String)
     */
    @Override
    public List<String> getIndexNames(Connection con, String name) throws SQLException
    {
        return new ArrayList<String>(getIndexesOfTable(con, name).keySet());
    }

    /**
     * @see JDBCMetaDataMgr#getIndexesOfTable(Connection, String)
     */
    @Override
    public Map<String, Index> getIndexesOfTable(Connection con, String name) throws SQLException
    {
        // Keys are index names exactly as the driver reports them. The map is a HashMap, so
        // getIndexNames returns them in no defined order.
        final Map<String, Index> indexes = new HashMap<String, Index>();

        if (null != name)
        {
            // unique=false lists non-unique indexes too. approximate=false asks the driver for
            // exact values.
            try (ResultSet columns = con.getMetaData().getIndexInfo(null, getDatabaseSchemaName(), name, false, false);)
            {

                IndexImpl index = null;
                String indexName = null;

                while (columns.next())
                {
                    indexName = columns.getString("INDEX_NAME");

                    // Rows without INDEX_NAME, such as table statistic rows, are skipped.
                    if (null != indexName)
                    {
                        // Every value in the map comes from createIndexDescription, so this cast
                        // always holds. One row is returned per index column, and each later row
                        // is merged into the same IndexImpl.
                        index = (IndexImpl) indexes.get(indexName);

                        if (null == index)
                        {
                            // create new index
                            indexes.put(indexName, index = createIndexDescription(indexName));
                        }

                        index.apply(columns);
                    }
                }
            }
        }

        return indexes;
    }

    /**
     * Hook method for creating the index description objects.
     * 
     * @param name
     *            The index name.
     * @return The index description object.
     */
    protected IndexImpl createIndexDescription(String name)
    {
        return new IndexImpl(name);
    }

    /**
     * @see JDBCMetaDataMgr#getConstraintsOfTable(Connection, String)
     */
    @Override
    public Map<String, Constraint> getConstraintsOfTable(Connection con, String name) throws SQLException
    {
        // Primary and foreign keys share one map keyed by constraint name, so a primary key and a
        // foreign key with the same name are applied to one ConstraintImpl.
        final Map<String, Constraint> constraints = new HashMap<String, Constraint>();

        if (null != name)
        {
            try (ResultSet columns = con.getMetaData().getPrimaryKeys(null, getDatabaseSchemaName(), name);)
            {

                ConstraintImpl index = null;
                String pkName = null;

                while (columns.next())
                {
                    pkName = columns.getString("PK_NAME");

                    // Rows without PK_NAME are skipped, so an unnamed primary key is not reported.
                    if (null != pkName)
                    {
                        index = (ConstraintImpl) constraints.get(pkName);

                        if (null == index)
                        {
                            // create new primary key entry
                            constraints.put(pkName, index = createConstraintDescription(pkName));
                        }

                        index.applyPrimaryKey(columns);
                    }
                }
            }
            // Imported keys are this table's foreign keys that reference other tables. Rows
            // without FK_NAME are skipped.
            try (ResultSet importedKeys = con.getMetaData().getImportedKeys(null, getDatabaseSchemaName(), name);)
            {
                ConstraintImpl fk = null;
                String fkName = null;

                while (importedKeys.next())
                {
                    fkName = importedKeys.getString("FK_NAME");

                    if (null != fkName)
                    {
                        fk = (ConstraintImpl) constraints.get(fkName);

                        if (null == fk)
                        {
                            // create new foreign key entry
                            constraints.put(fkName, fk = createConstraintDescription(fkName));
                        }

                        fk.applyImportedKey(importedKeys);
                    }
                }
            }
        }

        return constraints;
    }

    /**
     * Hook method for creating the constraint description objects.
     * 
     * @param name
     *            The constraint name.
     * @return The constraint description object.
     */
    protected ConstraintImpl createConstraintDescription(String name)
    {
        return new ConstraintImpl(name);
    }

    /**
     * Drops the table by issuing the DROP TABLE &lt;table name&gt; command.
     * 
     * @see JDBCMetaDataMgr#dropTable(Connection, String)
     */
    @Override
    public void dropTable(Connection con, String name) throws SQLException
    {
        dropElement(con, "TABLE", name);
    }

    /**
     * Drops the view by issuing the DROP VIEW &lt;view name&gt; command.
     * 
     * @see JDBCMetaDataMgr#dropView(Connection, String)
     */
    @Override
    public void dropView(Connection con, String name) throws SQLException
    {
        dropElement(con, "VIEW", name);
    }

    /**
     * Drops a trigger by issuing the DROP TRIGGER &lt;trigger name&gt; command.
     * 
     * @see JDBCMetaDataMgr#dropTrigger(Connection, String)
     */
    @Override
    public void dropTrigger(Connection con, String name) throws SQLException
    {
        dropElement(con, "TRIGGER", name);
    }

    /**
     * Drops the synonym by calling <code>dropElement</code>.
     * 
     * @see JDBCMetaDataMgr#dropSynonym(java.sql.Connection, java.lang.String)
     */
    @Override
    public void dropSynonym(Connection con, String name) throws SQLException
    {
        dropElement(con, "SYNONYM", name);
    }

    /**
     * Determines type of the element and drops it by calling <code>dropElement(Connection, String, String)</code>.
     * 
     * @see JDBCMetaDataMgr#dropElement(java.sql.Connection, java.lang.String)
     */
    @Override
    public void dropElement(Connection con, String name) throws SQLException
    {
        // A null type means the object was not found, so the call silently does nothing.
        final String type = getObjectType(con, name);

        if (null != type)
        {
            dropElement(con, type, name);
        }
        // Else the object does not exist, we will not try to drop it
    }

    /**
     * Drops the specific element.
     * 
     * @param con
     *            connection to the database on which the element should be dropped
     * @param typename
     *            type name of the element to drop.
     * @param name
     *            name of the element to drop.
     * @throws SQLException
     *             when a SQL error occurs during executing the DROP statement.
     */
    protected void dropElement(Connection con, String typename, String name) throws SQLException
    {
        try
        {
            executeUpdate(con, getDropElementStatement(typename, name));
        }
        catch (SQLException sqe)
        {
            // The base isDropElementError always returns true, so every failure is rethrown.
            // Subclasses can return false for errors such as "object does not exist" to make drops
            // idempotent.
            if (isDropElementError(sqe))
            {
                throw sqe;
            }

            // else The object is not existing anymore
        }
    }

    /**
     * Executes "CREATE SYNONYM &lt;synonym name&gt; FOR &lt;table name&gt;".
     * 
     * @see JDBCMetaDataMgr#createSynonymForTable( java.sql.Connection, java.lang.String, java.lang.String)
     */
    @Override
    public void createSynonymForTable(Connection con, String synonymName, String tableName) throws SQLException
    {
        executeUpdate(con, "CREATE SYNONYM " + synonymName + " FOR " + tableName);
    }

    /**
     * Checks if the given name references a database synonym.
     * 
     * @see JDBCMetaDataMgr#isSynonym(java.sql.Connection, java.lang.String)
     */
    @Override
    public boolean isSynonym(Connection con, String objectName)
    {
        return "SYNONYM".equals(getObjectType(con, objectName));
    }

    /**
     * Executes "RENAME &lt;srcName&gt; TO &lt;destName&gt;"
     * 
     * @see com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr#renameTable(java.sql.Connection, java.lang.String,
     *      java.lang.String)
     */
    @Override
    public void renameTable(Connection con, String srcName, String destName) throws SQLException
    {
        executeUpdate(con, "RENAME " + srcName + " TO " + destName);
    }

    /**
     * Renames the indexes of Table srcTableName to new indexes for table destTableName.
     * 
     * @see com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr#renameIndexes(java.sql.Connection, java.lang.String,
     *      java.lang.String, com.cyrinor.beehive.core.capi.jdbc.IndexNameConverter)
     */
    @Override
    public void renameIndexes(Connection con, String srcTableName, String destTableName, IndexNameConverter conv)
                    throws SQLException
    {
        for (Iterator<? extends Index> it = getIndexesOfTable(con, srcTableName).values().iterator(); it.hasNext();)
        {
            Index index = it.next();
            String indexName = conv.determineIndexName(index.getName(), destTableName);

            executeUpdate(con, "ALTER INDEX " + index.getName() + " RENAME TO " + indexName);
        }
    }

    /**
     * Executes the given update statement.
     * <p>
     * The behaviour depends on the <code>outputTarget</code> set. If the output target is <code>2</code>, the
     * <code>outputStream</code> is used to write the statement, otherwise the statement is executed.
     * </p>
     * 
     * @throws SQLException
     *             if a SQL error occurs during execution or writing on the output stream fails.
     */
    protected void executeUpdate(Connection con, String sql) throws SQLException
    {
        // Only target 2 writes the statement instead of running it; every other value, including
        // the default 1, executes it through JDBCUtils.
        switch (outputTarget)
        {
            case 2:
                writeStatementToOutputStream(sql);
                break;

            default:
                JDBCUtils.execute(con, sql);
                break;
        }
        // Commit runs in both modes, so work already pending on con is committed even when the
        // statement was only written to the stream.
        con.commit();
    }

    /**
     * Returns the current output stream configured.
     * 
     * @return The output stream set or <code>null</code>.
     */
    @Override
    public OutputStream getOutputStream()
    {
        return this.outputStream;
    }

    /**
     * Writes the statement to the configured output stream.
     * 
     * @param statement
     *            The statement.
     * @throws SQLException
     *             if the writing fails.
     */
    protected void writeStatementToOutputStream(String statement) throws SQLException
    {
        OutputStream anOutputStream = getOutputStream();

        // Selecting target 2 therefore requires setOutputStream first; otherwise every
        // executeUpdate fails here.
        if (anOutputStream == null)
        {
            throw new SQLException("Cannot write " + statement + ". No OutputStream provided.");
        }

        try
        {
            // Uses the platform default charset. Each statement is terminated with ";" and a
            // newline, so the stream forms a runnable script.
            anOutputStream.write(statement.getBytes());
            anOutputStream.write(';');
            anOutputStream.write('\n');
        }
        catch (IOException ioex)
        {
            throw new SQLException("Error writing " + statement, ioex);
        }
    }

    /**
     * @see JDBCMetaDataMgr#setOutputTarget(int)
     */
    @Override
    public void setOutputTarget(int anOutputTarget)
    {
        this.outputTarget = anOutputTarget;
    }

    /**
     * @see JDBCMetaDataMgr#getOutputTarget()
     */
    @Override
    public int getOutputTarget()
    {
        return this.outputTarget;
    }

    /**
     * @see JDBCMetaDataMgr#setOutputStream(java.io.OutputStream)
     */
    @Override
    public void setOutputStream(OutputStream anOutputStream)
    {
        this.outputStream = anOutputStream;
    }

    /**
     * Returns true if the given exception should be interpreted as error. Subclasses may override this method.
     * 
     * @param sqe
     *            the exception thrown in <code>dropElement</code>.
     * @return <code>true</code> if the exception should be rethrown, <code>false</code> if it should be ignored.
     */
    protected boolean isDropElementError(SQLException sqe)
    {
        return true;
    }

    /**
     * Generates and returns the DROP statement for an element with the given type name.
     * 
     * @param typename
     *            the type name of the object
     * @param name
     *            the name of the object
     * @return the created statement.
     */
    protected String getDropElementStatement(String typename, String name)
    {
        return "DROP " + typename + " " + name;
    }

    /**
     * Returns the current Configuration set in Beehive.
     * 
     * @return configuration information of the system
     */
    protected Configuration getConfiguration()
    {
        return ConfigurationMgr.getInstance().getClusterConfiguration();
    }

    /**
     * Returns the value of the global gathering statistics flag ('cyrinor.database.gatherStatistics.enabled'). This
     * flag forces the gathering of statistics in the whole system (programm parts using this flag, too) or stops
     * calling of gathering statistics methods.
     * <p>
     * The default is <code>true</code>, so gathering of statistics is enabled.
     *
     * @return the value of the global gathering statistics flag or <code>true</code> if it is not defined.
     */
    protected boolean isGatheringStatisticsEnabled()
    {
        final Configuration clusterConf = getConfiguration();

        // A missing property defaults to TRUE; only an explicit false disables statistics
        // gathering.
        final Boolean gatherStats = clusterConf
                        .getBoolean("cyrinor.database.gatherStatistics.enabled", Boolean.TRUE);
        if (!gatherStats.booleanValue())
        {
            Logger.debug(this,
                            "Gather database statistics globally disabled in 'cyrinor.database.gatherStatistics.enabled'. Do not call GATHER_SCHEMA_STATS.");
            return false;
        }

        return true;
    }

    /**
     * Returns the value of the global maintain text indexes flag (<code>cyrinor.database.[maintainType].enabled</code>).
     * <p>
     * The default is <code>true</code>, so the maintain operation is enabled.
     *
     * @return <code>true</code> if maintain operation should be performed (the stored procedure will be called), other
     *         wise <code>false</code>.
     */
    protected boolean isTextIndexesMaintainEnabled(String maintainType)
    {
        // For maintainType "textIndex" the key becomes "cyrinor.database.textIndex.enabled". As
        // in isGatheringStatisticsEnabled, only an explicit false disables it.
        final String prop = "cyrinor.database." + maintainType + ".enabled";

        final Boolean gatherStats = getConfiguration().getBoolean(prop, Boolean.TRUE);
        if (!gatherStats.booleanValue())
        {
            Logger.debug(this,
                            "{} globally disabled in '{}'. Do not call the configured text maintain stored procedure.",
                            maintainType, prop);
            return false;
        }

        return true;
    }

    /**
     * Returns the default size for a given type name. If the type name is unknown <code>null</code> is returned. A
     * default size equal to <code>-1</code> signals the type does not have a size due to varying length.
     * 
     * @param type
     *            the type name
     * @return the default size for the given type name or <code>null</code> if the type name is not known.
     */
    protected Integer getDefaultTypeSize(String type)
    {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void commitDDL(Connection con) throws SQLException
    {
        // default do nothing here
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<String> getTableNames(Connection con)
    {
        Set<String> tablesNames = new HashSet<>();
        try
        {
            // "%" matches every name in the schema, and only TABLE and SYNONYM objects are listed.
            // The Set drops duplicate names, which are not upper-cased.
            try (ResultSet rs = con.getMetaData().getTables(null, this.getDatabaseSchemaName(), "%",
                            new String[] { "TABLE", "SYNONYM" });)
            {

                String tableName;
                while (rs.next())
                {
                    tableName = rs.getString("TABLE_NAME");
                    tablesNames.add(tableName);
                }
            }
        }
        catch (SQLException e)
        {
            // A failure is logged only at debug level, and whatever names were collected so far
            // are returned, possibly none.
            Logger.debug(this, "Computing table and synonym names failed", e);
        }

        return tablesNames;
    }

    /**
     * Waits for background tasks to finish.
     */
    public void waitForBackgroundTasks()
    {
        // do nothing as standard...
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dropConstraint(Connection con, String tableName, String constraintName) throws SQLException
    {
        try
        {
            // Uses the same isDropElementError policy as dropElement, so a subclass can ignore a
            // constraint that is already gone.
            String statement = String.format("ALTER TABLE %s DROP CONSTRAINT %s", tableName, constraintName);
            executeUpdate(con, statement);
        }
        catch (SQLException sqe)
        {
            if (isDropElementError(sqe))
            {
                throw sqe;
            }

            // else The object is not existing anymore
        }
    }

    /**
     * @see JDBCMetaDataMgr#dropConstraintsForTable(Connection, String)
     */
    @Override
    public void dropConstraintsForTable(Connection con, String tableName) throws SQLException
    {
        Map<String, Constraint> constraints = getConstraintsOfTable(con, tableName);
        // Each constraint is dropped by its own committed statement, in HashMap order, which is
        // not defined.
        for (Constraint constraint : constraints.values())
        {
            dropConstraint(con, constraint.getTableName(), constraint.getName());
        }
    }

    /**
     * Returns the name of the database schema used to get table meta data based on the DatabaseMetaData interface. If
     * null is returned the current schema is used.
     * 
     * @return The schema.
     */
    protected String getDatabaseSchemaName()
    {
        return null;
    }
}
