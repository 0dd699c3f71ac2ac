package com.cyrinor.beehive.core.dbinit.preparer.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.ForeignKey;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.process.StagingPreparationException;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * This class defines a staging preparer that performs all necessary actions to
 * prepare or create a staging table on a specific database table. It includes
 * a deletion tracking trigger, all related objects and set up a staging view.
 *
 */
public class DeletionTrackingStagingTablePreparer extends StagingTablePreparer
{
    /**
     * The ORM transaction manager.
     */
    @Inject
    private TransactionManager transactionMgr;

    /**
     * Constructs a domain specific table preparer.
     */
    public DeletionTrackingStagingTablePreparer()
    {
        // The flag is set in both constructors, so every instance of this class handles a domain
        // specific table. This decides whether a domain column joins the deletion columns and
        // which deletion view variant is built.
        this.isDomainSpecific = true;
    }

    /**
     * Constructs a table preparer for the given table.
     * @param tableName the table thats staging should be prepared.
     *                  The name must be the database table name, not the synonym.
     */
    public DeletionTrackingStagingTablePreparer(String tableName)
    {
        super(tableName);
        // Set after super(tableName) so the value from this class is the one that applies.
        this.isDomainSpecific = true;
    }

    /**
     * Migrates the environment of the super class and recreates the
     * deletion source view.
     *
     * @exception StagingPreparationException
     * @see com.cyrinor.beehive.core.capi.staging.process.IStagingPreparer#migrateEnvironment()
     */
    @Override
    public void migrateEnvironment() throws StagingPreparationException
    {
        // The superclass migration runs first. The deletion source view is then rebuilt from the
        // current primary key and column list.
        super.migrateEnvironment();
        try
        {
            // recreate deletion source view
            try (Connection con = JDBCUtils.getCartridgeConnection(table.getCartridgeName())) {
                // The deletion column list is computed again here instead of cached, so it follows
                // the current primary key and columns.
                createDeletionSourceView(con, getDeletionColumnNames(name, primaryKey, columnNames));
            }
        }
        catch(SQLException ex)
        {
            throw new StagingPreparationException("Error recreation deletion source view table: "
                            + table.getTableName() + "(" + table.getCartridgeName() + ")!", ex);
        }
    }

    /**
     * Removes all objects of the current table from the database. Calling this
     * method with any following 'prepare' and transaction complete method call
     * will break the processing of this table.
     *
     * @param      con   the database connection to be used.
     * @exception  SQLException  in case of database errors.
     * @exception  SystemException  in case of missing meta informations.
     */
    @Override
    public void removeTableEnvironment(Connection con) throws SQLException, SystemException
    {
        // remove object of this class elements
        metaDataMgr.dropSynonym(con, StagingNamingUtil.getLiveDeletionSynonymName(name));
        // Objects are dropped before the objects they read from. The view reads through the live
        // deletion synonym, and the synonym points at a deletion table.
        metaDataMgr.dropView(con, StagingNamingUtil.getDeletionViewName(name));
        // Triggers are dropped before the deletion tables they insert into.
        metaDataMgr.dropTrigger(con, StagingNamingUtil.getDeletionTriggerName(name, "$1"));
        metaDataMgr.dropTrigger(con, StagingNamingUtil.getDeletionTriggerName(name, "$2"));
        metaDataMgr.dropTable(con, StagingNamingUtil.getDeletionTableName(name, "$1"));
        metaDataMgr.dropTable(con, StagingNamingUtil.getDeletionTableName(name, "$2"));

        // remove elements added by the super class
        super.removeTableEnvironment(con);
    }

    /**
     * This method prepares the meta information of the current table (view, trigger,
     * deletion table, etc.) if the main table structure exists.
     *
     * @param      con   the database connection to be used.
     * @exception  SQLException  in case of database errors.
     * @exception  SystemException  in case of missing meta informations.
     */
    @Override
    public void prepareTableEnvironment(Connection con) throws SQLException, SystemException
    {
        // The superclass environment is prepared first. The deletion tables, triggers and synonym
        // below are built on the $1 and $2 tables named by StagingNamingUtil.
        super.prepareTableEnvironment(con);

        // One list is shared by both tables and the view. Example: primary key [UUID] with
        // DOMAINID and LASTMODIFIED columns gives [UUID, DOMAINID, LASTMODIFIED].
        List<String> deletionColumnNames = getDeletionColumnNames(name, primaryKey, columnNames);

        // create deletion tracking for base tables
        this.createDeletionTracking(con, StagingNamingUtil.getTableName(name, "$1"), 
                        StagingNamingUtil.getDeletionTableName(name, "$1"), 
                        StagingNamingUtil.getDeletionTriggerName(name, "$1"), 
                        deletionColumnNames, primaryKey);
        // Both suffixes get tracking, so deletions are recorded whichever table is live. The
        // synonym below points at the deletion table of the live suffix.
        this.createDeletionTracking(con, StagingNamingUtil.getTableName(name, "$2"), 
                        StagingNamingUtil.getDeletionTableName(name, "$2"), 
                        StagingNamingUtil.getDeletionTriggerName(name, "$2"), 
                        deletionColumnNames, primaryKey);

        // create synonym for the deletion table of the live table
        metaDataMgr.createSynonymForTable(con, StagingNamingUtil.getLiveDeletionSynonymName(name), 
                        StagingNamingUtil.getDeletionTableName(name, table.getLiveTableNameSuffix()));

        // This may remove DOMAINID from deletionColumnNames in place. That is harmless only
        // because the deletion tables and triggers were already built from the full list. The
        // triggers end up disabled and record nothing until enableDeletionTracking is called.
        createDeletionSourceView(con, deletionColumnNames);
        // disable triggers
        disableDeletionTracking(con);
    }

    /**
     * Enables the deletion tracking triggers on both base tables to record
     * deletions.
     *
     * @param      con   the database connection to be used.
     * @exception  SQLException  in case of database errors.
     */
    public void enableDeletionTracking(Connection con) throws SQLException
    {
        // The last argument true enables the trigger; disableDeletionTracking passes false for the
        // same two triggers.
        metaDataMgr.enableTrigger(con, StagingNamingUtil.getDeletionTriggerName(name, "$1"), 
                                StagingNamingUtil.getTableName(name, "$1"), true);
        metaDataMgr.enableTrigger(con, StagingNamingUtil.getDeletionTriggerName(name, "$2"), 
                        StagingNamingUtil.getTableName(name, "$2"), true);
    }

    /**
     * Disables triggers used for deletion tracking on both base tables.
     *
     * @param      con   the database connection to be used.
     * @exception  SQLException  in case of database errors.
     * @see #enableDeletionTracking(Connection)
     */
    public void disableDeletionTracking(Connection con) throws SQLException
    {
        metaDataMgr.enableTrigger(con, StagingNamingUtil.getDeletionTriggerName(name, "$1"), 
                        StagingNamingUtil.getTableName(name, "$1"), false);
        metaDataMgr.enableTrigger(con, StagingNamingUtil.getDeletionTriggerName(name, "$2"), 
                        StagingNamingUtil.getTableName(name, "$2"), false);
    }

    /**
     * Helper method. Creates the deletion table and the deletion trigger for
     * the given source table and enables the trigger.
     */
    protected void createDeletionTracking(Connection con, 
                                                             String srcTableName, 
                                                             String delTableName, 
                                                             String triggerName, 
                                                             List<String> deletionColumnNames, 
                                                             List primaryKey)  throws SQLException
    {
        // The deletion table must exist before the trigger that inserts into it is created. Both
        // get the same column list in the same order.
        this.createTable(con, delTableName, srcTableName, primaryKey, deletionColumnNames);
        this.createDeletionTrigger(con, triggerName, srcTableName, delTableName, deletionColumnNames);
        // The trigger is enabled right after it is created, even though prepareTableEnvironment
        // later disables all of them.
        metaDataMgr.enableTrigger(con, triggerName, srcTableName, true);
    }
    
    /**
     * Creates a delete monitoring trigger for the given table. This trigger
     * records any deletions from the data table in a special monitoring table
     * to be able to properly remove deleted objects from offline tables during
     * replication.
     * @param con
     * @param triggerName
     * @param srcTableName
     * @param delTableName
     * @param deletionColumnNames
     * @exception SQLException
     */
    private void createDeletionTrigger(Connection con, 
                    String triggerName, 
                    String srcTableName, 
                    String delTableName, 
                    List<String> deletionColumnNames) throws SQLException
    {
        StringBuilder buf = new StringBuilder();
        try
        {
            // Only the two dialect strings below are handled. Any other value throws, and the
            // catch block below logs it and rethrows.
            switch (dataSourceMgr.getSqlDialect())
            {
                case "Oracle":
                    // A row-level BEFORE DELETE trigger gives access to each deleted row through
                    // :old.
                    buf.append("CREATE OR REPLACE TRIGGER ").append(triggerName).append(" BEFORE DELETE ON ").append(
                                    srcTableName);
                    buf.append(" FOR EACH ROW BEGIN");
                    // domain tables (other than DOMAIN_RA...) do not insert into their deletion table
                    if (!srcTableName.toUpperCase().startsWith("DOMAIN_RA") &&
                                    srcTableName.toUpperCase().indexOf("DOMAIN") >=0)
                    {                    
                        // Source tables whose upper-cased name contains DOMAIN but does not start
                        // with DOMAIN_RA get a body that inserts nothing. For example, DOMAIN_RA$1
                        // records deletions and DOMAIN$1 does not.
                        buf.append(" dbms_output.put_line('tHObU');");
                    }
                    else
                    {
                        // The INSERT has no column list. The VALUES order therefore has to match
                        // the deletion table columns, which were created from the same list.
                        buf.append(" INSERT INTO ").append(delTableName).append(" VALUES (").append(
                                getDelTriggerColumnsString(deletionColumnNames, ":old."));
                        // SQLCODE -1 is a unique constraint violation. An already recorded key is
                        // ignored, while any other error is raised again and fails the delete.
                        buf.append("); EXCEPTION WHEN OTHERS THEN ").append(" IF SQLCODE <> -1 THEN RAISE; END IF; ");
                    }
                    
                    buf.append(" END;");
                    Logger.debug(this, "Create deletion tracking trigger: {}", buf.toString());
                    Statement stmt = con.createStatement();
                    stmt.execute(buf.toString());
                    JDBCUtils.close(stmt);
                    break;

                case "Microsoft":
                    // This trigger fires once per statement after the delete. The deleted pseudo
                    // table holds every row removed by that statement.
                    buf.append("CREATE OR ALTER TRIGGER ").append(triggerName).append(" ON ");
                    buf.append(srcTableName);
                    buf.append(" AFTER DELETE AS ");
                    // MERGE inserts only the deleted keys that are not yet in the deletion table.
                    // This plays the role of the duplicate-key handler in the other dialect.
                    buf.append(" MERGE INTO ").append(delTableName).append(" T USING (SELECT ");
                    // The first flag places separators only between names. LASTMODIFIED is left
                    // out because the deleted rows are not the source of its value.
                    boolean first = true;
                    for (String columnName : deletionColumnNames)
                    {
                        // LASTMODIFIED is not selected from the deleted rows
                        if (!columnName.equals("LASTMODIFIED"))
                        {
                            if (!first)
                            {
                                buf.append(", ");
                            }
                            else
                            {
                                first = false;
                            }
                            buf.append(columnName);
                        }
                    }
                    // LASTMODIFIED is also not compared, so a key already recorded with an older
                    // timestamp counts as a match and is not inserted again.
                    buf.append(" FROM deleted) s ON (");
                    first = true;
                    for (String columnName : deletionColumnNames)
                    {
                        // comparison of LASTMODIFIED is skipped
                        if (!columnName.equals("LASTMODIFIED"))
                        {
                            if (!first)
                            {
                                buf.append(" AND ");
                            }
                            else
                            {
                                first = false;
                            }
                            buf.append("s.").append(columnName).append("=t.").append(columnName);
                        }
                    }
                    // merge new values
                    buf.append(") WHEN NOT MATCHED THEN INSERT (");
                    // insert into all columns of DEL table
                    first = true;
                    // The insert list names every deletion column, LASTMODIFIED included, in list
                    // order.
                    for (String columnName : deletionColumnNames)
                    {
                        if (!first)
                        {
                            buf.append(", ");
                        }
                        else
                        {
                            first = false;
                        }
                        buf.append(columnName);
                    }
                    // For LASTMODIFIED, getDelTriggerColumnsString writes the current timestamp
                    // instead of s.LASTMODIFIED, because the source select does not contain that
                    // column.
                    buf.append(") VALUES (");
                    // use the MERGE source alias instead of old / new rules
                    buf.append(getDelTriggerColumnsString(deletionColumnNames, "s."));
                    // A MERGE statement in this dialect must be terminated by a semicolon.
                    buf.append(");");
                    Logger.debug(this, "Create deletion tracking trigger: {}", buf.toString());
                    JDBCUtils.execute(con, buf.toString());
                    break;
                default:
                    throw new SQLException("Unknown SQL dialect '" + dataSourceMgr.getSqlDialect() + "' while prepare delete tracking trigger.");
            }
        }
        catch (SQLException ex)
        {
            // The failure is logged with the trigger and table name and then rethrown to the
            // caller.
            Logger.log(LogScope.ERROR, "staging", this, "CORE-ISH-2171", ex, triggerName, srcTableName);
            throw ex;
        }
    }

    /**
     * Helper method. This table must be called after the table environment was
     * prepared or after a foreign reference was added.
     * @param   con   the database connection to be used.
     */
    protected void createDeletionSourceView(Connection con, List delColumnNames) throws SQLException
    {
        // create deletion view
        if (isDomainSpecific && foreignKey != null)
        {
            // The caller's list is changed in place. The view appends d.DOMAINID from the join, so
            // leaving DOMAINID in the list would select it twice.
            delColumnNames.remove("DOMAINID");
            createDeletionView(con, StagingNamingUtil.getDeletionViewName(name), StagingNamingUtil.getLiveDeletionSynonymName(name),
                            delColumnNames, foreignKey);
        }
        else if (isDomainSpecific && colDomainID != null && colDomainID.length() > 0)
        {
            // A non-empty configured domain column takes priority over the plain DOMAINID check
            // below, but only when there is no foreign key.
            createView(con, StagingNamingUtil.getDeletionViewName(name), StagingNamingUtil.getLiveDeletionSynonymName(name),
                            delColumnNames, colDomainID);
        }
        else if (!isDomainSpecific || (isDomainSpecific && columnNames.contains("DOMAINID")))
        {
            // The view is built over the live deletion synonym without a column list.
            createView(con, StagingNamingUtil.getDeletionViewName(name), StagingNamingUtil.getLiveDeletionSynonymName(name));
        }
        else
        {
            // A domain specific table with no foreign key, no domain column and no DOMAINID column
            // cannot supply a domain, so preparation fails.
            throw new SQLException("Table '" + name
                            + "' is a domain specific table, but does not contain a column 'DOMAINID'!");
        }
    }

    /**
     * Creates the deletion view joining the deletion table with the primary
     * keys of the foreign key target to retrieve the DOMAINID.
     *
     * @param      con   the database connection to be used.
     * @param      viewName   the mame of the view to create.
     * @param      srcTableName   the name of the table to build the view on.
     * @param      columnNames  A list of names of the columns to use. It is
     *             used as view columns.
     * @param      foreignKey   the key definition to validate the referential integrity.
     * @exception  SQLException  in case of database errors.
     */
    protected void createDeletionView(Connection con, String viewName, String srcTableName, List columnNames,
                    ForeignKey foreignKey) throws SQLException
    {
        String fkTargetTableName = foreignKey.getTargetTableName();
        // This synonym reaches the deletion records of the foreign key target table. It is joined
        // in so that deleted parents still supply a DOMAINID.
        String targetSynonymName = StagingNamingUtil.getLiveDeletionSynonymName(fkTargetTableName);
        String targetTableName = targetSynonymName;

        // In this dialect the primary key is read from the upper-cased $1 base table of the target
        // rather than from the synonym.
        if (dataSourceMgr.getSqlDialect().equals("Microsoft"))
        {
            // for Microsoft use upper case for metadata identifiers
            fkTargetTableName = fkTargetTableName.toUpperCase();
            // use the base table on Microsoft
            targetTableName = StagingNamingUtil.getTableName(fkTargetTableName, "$1");
            targetTableName = targetTableName.toUpperCase();
        }
        // The result is stored in the inherited field fkTargetPrimaryKey, not in a local variable.
        fkTargetPrimaryKey = metaDataMgr.getPrimaryKey(con, targetTableName);
        Logger.info(this, "FK table '{}'/'{}'/'{}' key name: {}", fkTargetTableName, 
                        foreignKey.getTargetTableName(), targetTableName,
                        getCommaSeparatedString(fkTargetPrimaryKey.iterator(), ""));
        Logger.info(this, "Source column: {}", getCommaSeparatedString(foreignKey.getSourceColumnNames().iterator(), "s."));
        Logger.info(this, "Target column: {}", getCommaSeparatedString(foreignKey.getTargetColumnNames().iterator(), "d."));

        // Use JOIN to have DOMAINID of deleted objects
        if (!fkTargetPrimaryKey.contains("DOMAINID"))
        {
            // The list is copied before DOMAINID is appended, so the list returned by
            // getPrimaryKey is not modified.
            fkTargetPrimaryKey = new ArrayList<String>(fkTargetPrimaryKey);
            // add the DOMAINID column
            fkTargetPrimaryKey.add("DOMAINID");
        }

        StringBuilder buf = new StringBuilder();
        buf.append("CREATE OR REPLACE VIEW ").append(viewName).append(" AS (SELECT ")
                        .append(getCommaSeparatedString(columnNames.iterator(), "s.")).append(", d.")
                        .append("DOMAINID");
        // The comma join with the WHERE clause below is an inner join. Deletion rows with no
        // matching live or deleted target row drop out of the view.
        buf.append(" FROM ").append(srcTableName).append(" s, ");
        // join target rows and deleted target rows
        buf.append("(SELECT ").append(getCommaSeparatedString(fkTargetPrimaryKey.iterator(), ""))
                        .append(" FROM ").append(
                                        fkTargetTableName).append(" UNION ALL SELECT ").append(
                                        getCommaSeparatedString(fkTargetPrimaryKey.iterator(), "")).append(" FROM ")
                        .append(targetSynonymName).append(") ");
        // UNION ALL merges the live target rows with the target's deletion records. Both selects
        // use the same key list with DOMAINID, so their columns line up.
        buf.append("d");
        // The row value comparison needs the source and target column lists to have the same
        // length and order.
        buf.append(" WHERE (")
                        .append(getCommaSeparatedString(foreignKey.getSourceColumnNames().iterator(), "s.")).append(")=(")
                        .append(getCommaSeparatedString(foreignKey.getTargetColumnNames().iterator(), "d."))
                        .append(")").append(")");
        try
        {
            Logger.debug(this, "Execute statement: {}", buf.toString());
            JDBCUtils.execute(con, buf.toString());
        }
        catch (SQLException ex)
        {
            Logger.error(this, "Failed to execute SQL: {}", buf.toString());
            Logger.error(this, "Error creating source view join from table '{}' to table '{}'",
                            srcTableName, targetSynonymName, ex);
            throw ex;
        }
    }
    
    /**
     * This helper method creates a string to prepare the mapping of all table columns defined
     * in the list to the trigger. Columns using LASTMODIFIED get current timestamp assigned
     * since the trigger can not join with the current row in the live table to get it.
     */
    protected String getDelTriggerColumnsString(List columns, String prefix)
    {
        StringBuilder buf = new StringBuilder();
        for (Iterator it = columns.iterator(); it.hasNext();)
        {
            String columnName = (String) it.next();
            // Every column except LASTMODIFIED is written with the prefix. LASTMODIFIED gets the
            // current timestamp. Example: [UUID, LASTMODIFIED] with ":old." gives ":old.UUID,"
            // followed by the timestamp.
            if (!columnName.equals("LASTMODIFIED"))
            {
                // A null prefix writes the bare column names.
                if (prefix != null)
                {
                    buf.append(prefix);
                }
                buf.append(columnName);
            }
            else
            {
                buf.append(JDBCUtils.getTimestamp());
            }
            // Commas go only between entries, so the result has no trailing comma.
            if (it.hasNext())
            {
                buf.append(',');
            }
        }
        return buf.toString();
    }
    
    /**
     * This helper method creates a list of columns to use in a deletion tracking table.
     */
    protected List<String> getDeletionColumnNames(String tableName, List primaryKey, List columnNames)
    {
        // The local copy defaults to DOMAINID only for this list and leaves the field unchanged.
        String colDomainID = this.colDomainID;
        if (colDomainID == null)
        {
            colDomainID = "DOMAINID";
        }
        // add the content of the primary key and domain id column
        List<String> deletionColumnNames = new ArrayList<String>();
        // Primary key columns come first, then the domain column, then LASTMODIFIED. The trigger
        // INSERT depends on this order.
        deletionColumnNames.addAll(primaryKey);

        // The domain column is added only if it exists and is not already part of the key, so it
        // never appears twice.
        if (this.isDomainSpecific)
        {
            // check if primary key contains domainID
            if (!primaryKey.contains(colDomainID))
            {
                if (columnNames.contains(colDomainID))
                {
                    deletionColumnNames.add(colDomainID);
                }
            }
        }

        // add the LastModifed column
        // check if primary key contains LASTMODIFED column
        if (!primaryKey.contains("LASTMODIFIED"))
        {
            // Without a LASTMODIFIED column the list has no timestamp entry and the case is only
            // logged. tableName is used for that log entry only.
            if (columnNames.contains("LASTMODIFIED"))
            {
                deletionColumnNames.add("LASTMODIFIED");
            }
            else
            {
                // the table has no LASTMODIFIED column
                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-1573", tableName);
            }
        }
        return deletionColumnNames;
    }

    @Override
    protected void createSourceView(Connection con) throws SQLException
    {
        // create view
        if (isDomainSpecific && foreignKey != null)
        {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-1569", name);
            // This removes DOMAINID from the columnNames field itself. Later users of columnNames,
            // including getDeletionColumnNames, no longer see it.
            columnNames.remove("DOMAINID");
            createView(con, StagingNamingUtil.getViewName(name), name, columnNames, foreignKey);
        }
        else if (isDomainSpecific && colDomainID != null && colDomainID.length() > 0)
        {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-1570", colDomainID);
            createView(con, StagingNamingUtil.getViewName(name), name, columnNames, colDomainID);
        }
        else if (!isDomainSpecific || (isDomainSpecific && columnNames.contains("DOMAINID")))
        {
            createView(con, StagingNamingUtil.getViewName(name), name);
        }
        else
        {
            Logger.log(LogScope.ERROR, "staging", this, "ISH-CORE-1557", name);
            throw new SQLException("Table '" + name
                            + "' is a domain specific table, but does not contain a column 'DOMAINID'!");
        }
    }
    
    /**
     * Creates the default view on the live tables of this table.
     * The DOMAINID is retrieved from a joined table to make the view for
     * tables without explicit foreign key working.
     *
     * @param      con   the database connection to be used.
     * @param      viewName   the mame of the view to create.
     * @param      srcTableName   the name of the table to build the view on.
     * @param      columnNames  A list of names of the columns to use. It is
     *             used as view columns.
     * @param      foreignKey   the key definition to validate the referential integrity.
     * @exception  SQLException  in case of database errors.
     */	
    @Override
    protected void createView(Connection con, String viewName, String srcTableName, List columnNames, ForeignKey foreignKey)
                        throws SQLException
    {
        String targetTableName = foreignKey.getTargetTableName();

        StringBuilder buf = new StringBuilder();
        buf.append("CREATE OR REPLACE VIEW ").append(viewName).append(" AS (SELECT ").append(
                        getCommaSeparatedString(columnNames.iterator(), "s.")).append(", d.").append(
                        "DOMAINID");
        buf.append(" FROM ").append(srcTableName).append(" s, ");
        // The join goes against the target table alone, with no deletion records. Rows whose
        // target no longer exists are missing from this view.
        buf.append(targetTableName).append(" d");
        buf.append(" WHERE (").append(getCommaSeparatedString(foreignKey.getSourceColumnNames().iterator(), "s."))
                        .append(")=(").append(getCommaSeparatedString(foreignKey.getTargetColumnNames().iterator(), "d."))
                        .append(")").append(")");

        try
        {
            JDBCUtils.execute(con, buf.toString());
        }
        catch (SQLException ex)
        {
            // Log error
            Logger.error(this, "Failed to execute SQL: {}", buf.toString());
            Logger.error(this, "Error creating source view join from table '{}' to table '{}'", srcTableName, targetTableName, ex);
            throw ex;
        }
    }

    /**
     * @see #createView(Connection, String, String, List, ForeignKey)
     * @param domainColumnName the name of the DOMAINID columns in this table
     */
    protected void createView(Connection con, String viewName, String srcTableName, List columnNames, String domainColumnName)
                    throws SQLException
    {
        try
        {
            StringBuilder buf = new StringBuilder();
            buf.append("CREATE OR REPLACE VIEW ").append(viewName).append(" AS (SELECT ").append(
                            getCommaSeparatedString(columnNames, domainColumnName, "DOMAINID")).append(
                            " FROM ");
            buf.append(srcTableName);
            buf.append(")");
            // The view reads only srcTableName; no join is involved.
            JDBCUtils.execute(con, buf.toString());
        }
        catch (SQLException ex)
        {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-1561", ex, srcTableName,
                            domainColumnName);
            throw ex;
        }
    }

}
