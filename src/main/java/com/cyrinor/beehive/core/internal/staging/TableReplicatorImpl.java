package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.ForeignKey;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.capi.staging.TableReplicator;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.naming.NamingException;

/**
 * An implementation of not staging table specific tasks like synchronizing and replicating of
 * tables. Not destination database independent, because of the usage of the stored procedure
 * "sf_execute_sql_using_rbs".
 */

public class TableReplicatorImpl implements TableReplicator {

    // Constants for SQL statement generation
    protected static final String DOMAINID = "DOMAINID";

    protected static final String LASTMODIFIED = "LASTMODIFIED";

    protected static final String DISABLE = "DISABLE";

    protected static final String ENABLE = "ENABLE";

    /**
     * This field is holding the staging table.
     */
    protected StagingTable table = null;

    /**
     * This field is holding a reference to the JDBCMetaDataMgr.
     */
    protected JDBCMetaDataMgr metaDataMgr = null;

    /**
     * This field is holding a reference to the StagingMgr.
     */
    protected StagingMgr stagingMgr = null;

    /**
     * The default value is true, because we don't know if your already made a publish action.
     */
    protected boolean hasTableChanged = true;

    /**
     * This field is holding the system domain ID.
     */
    protected String systemDomainID = null;

    /**
     * Default constructor, looking up the required managers.
     */
    public TableReplicatorImpl() {
        // A failed lookup is logged and not thrown. The managers and systemDomainID then stay
        // null.
        try {
            NamingMgr namingMgr = NamingMgr.getInstance();

            this.metaDataMgr = (JDBCMetaDataMgr) namingMgr.lookupManager("JDBCMetaDataMgr");
            this.stagingMgr = (StagingMgr) namingMgr.lookupManager("StagingMgr");

            DomainMgr domainMgr = (DomainMgr) namingMgr.lookupManager("DomainMgr");
            this.systemDomainID = domainMgr.getSystemDomain().getUUID();
        } catch (SystemException ex) {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-1849", ex);
        }
    }

    /**
     * Creates a replicator for the specified staging table.
     * 
     * @param table
     *            staging table
     */
    public TableReplicatorImpl(StagingTable table) {
        this();
        this.table = table;
    }

    /**
     * Creates a replicator for the specified staging table. The foreign key is ignored.
     * 
     * @param table
     *            staging table
     */
    public TableReplicatorImpl(StagingTable table, ForeignKey fk) throws SystemException {
        // The foreign key argument is ignored. The foreign key is always read from the staging
        // table.
        this(table);
    }

    @Override
    public StagingTable getStagingTable() {
        return this.table;
    }

    @Override
    public void setStagingTable(StagingTable table) {
        this.table = table;
    }

    @Override
    public ForeignKey getForeignKey() {
        // Needs a staging table to be set first.
        return this.table.getForeignKey();
    }

    @Override
    @Deprecated
    public void setForeignKey(ForeignKey fk) {
        // nothing is done here
    }

    /**
     * Synchronizes the staging table with the destination table of database of the specified domain
     * starting with the specified date.
     * 
     * @param con
     *            the database connection
     * @param domainID
     *            unique database id of domain
     * @param startDate
     *            the start date
     * @exception SQLException
     *                If a database access error occurs.
     * @throws SystemException
     */
    @Override
    public void synchronizeTable(Connection con, String domainID, Date startDate) throws SQLException, SystemException {
        StringBuffer buf = null;
        String name = table.getTableName();

        // Invalid domains are logged with ISH-CORE-1063 and nothing is replicated.
        if (isValidDomainID(domainID)) {
            if (Logger.isLogScopeEnabled(StagingConstants.LOG_SCOPE)) {
                buf = new StringBuffer();
                buf.append("Synchronize table ").append(name);

                if (domainID != null) {
                    buf.append(" using domainid=").append(domainID);
                } else {
                    buf.append(" using all domains");
                }
                if (startDate != null) {
                    buf.append(" and start date ").append(DateFormat.getDateTimeInstance().format(startDate));
                } else {
                    buf.append(" without a start date");
                }
                buf.append('!');
                Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1062", buf.toString());
            }

            String shadowSuffix = table.getDestinationTableNameSuffix();
            String srcTableName = StagingNamingUtil.getViewName(name);
            String destTableName = StagingNamingUtil.getTableName(name, shadowSuffix);
            String refTableName = null;

            if (table.getForeignKey() != null) {
                refTableName = StagingNamingUtil.getTableName(table.getForeignKey().getTargetTableName(),
                                shadowSuffix);
            }

            // SYNONYMREPLICATION toggles the shadow table's deletion trigger and commits each
            // step. The source is the view itself, not its editing object.
            replicateTable(con, "SYNONYMREPLICATION", srcTableName, destTableName, refTableName,
                            domainID, startDate);
        } else {
            Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1063", name);
        }
    }

    /**
     * Restores the specified domain in the "live" table. This method removes the domain specific
     * rows of the "live" table and copies the domain specific rows of the shadow table into the
     * "live" table.
     * 
     * @param con
     *            the database connection
     * @param domainID
     *            unique database id of domain
     * @exception SQLException
     *                If a database access error occurs.
     * @throws SystemException
     */
    @Override
    public void restoreDomainInLiveTable(Connection con, String domainID) throws SQLException, SystemException {
        StringBuffer buf = null;
        String name = table.getTableName();

        // An invalid domain ends the restore silently with no log entry, unlike synchronizeTable.
        if (!isValidDomainID(domainID)) {
            return;
        }

        if (Logger.isLogScopeEnabled(StagingConstants.LOG_SCOPE)) {
            buf = new StringBuffer();
            buf.append("Restoring table ").append(name);

            if (domainID != null) {
                buf.append(" using domainid=").append(domainID);
            } else {
                buf.append(" using all domains");
            }
            buf.append('!');
            Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-2332", buf.toString());
        }

        String liveSuffix = table.getLiveTableNameSuffix();
        String shadowSuffix = table.getDestinationTableNameSuffix();
        String destTableName = StagingNamingUtil.getTableName(name, liveSuffix);
        String triggerName = StagingNamingUtil.getDeletionTriggerName(destTableName);
        // Step 1 takes its key list from the editing view and its reference rows from the editing
        // object of the live-suffixed target table.
        String srcTableName = StagingNamingUtil.toEditingDBObject(StagingNamingUtil.getViewName(name));
        String refTableName = null;

        if (table.getForeignKey() != null) {
            refTableName = StagingNamingUtil.getTableName(table.getForeignKey().getTargetTableName(), liveSuffix);
            refTableName = StagingNamingUtil.toEditingDBObject(refTableName);
        }

        // STEP 1
        // Remove the domain specific rows of the "live" table, which exist in the editing view.
        // The deletion trigger of the "live" table is disabled meanwhile.
        setTriggerState(triggerName, DISABLE);
        // Runs as DIRECTREPLICATION, so it does not commit. The trigger is switched on a separate
        // connection.
        int deleted = deleteRows(con, "DIRECTREPLICATION", srcTableName, destTableName,
                        refTableName, domainID);

        setTriggerState(triggerName, ENABLE);

        // STEP 2
        // Remove the rows of the "live" table, which exist in the shadow table, and copy the
        // domain specific rows of the shadow table into the "live" table.
        srcTableName = StagingNamingUtil.getTableName(name, shadowSuffix);
        // Step 2 reads from the shadow table, so the reference rows also come from the
        // shadow-suffixed target table.
        if (table.getForeignKey() != null) {
            refTableName = StagingNamingUtil.getTableName(table.getForeignKey().getTargetTableName(), shadowSuffix);
        }

        deleted += deleteRows(con, "DIRECTREPLICATION", srcTableName, destTableName, refTableName,
                        domainID);

        // Not committed here. The live table change is left to the caller's transaction.
        int inserted = insertChangedRows(con, false, srcTableName, destTableName, refTableName, domainID);

        // but to be sure, we set the flag true
        hasTableChanged = true;

        Logger.logDebug("core", this, table.getTableName() + ": inserted=" + inserted
                        + "; deleted=" + deleted);
    }

    /**
     * Undo the replication of the specified domain for this table into live database.
     * 
     * @param con
     *            the database connection
     * @param domain
     *            the domain object
     * @param startDate
     *            the start date
     * @exception SQLException
     *                If a database access error occurs.
     * @throws SystemException
     */
    @Override
    public void undoReplication(Connection con, Domain domain, Date startDate) throws SQLException, SystemException {
        StringBuffer buf = null;
        String name = table.getTableName();
        String domainUUID = domain != null ? domain.getUUID() : null;

        // An invalid domain does nothing and logs nothing. A null domain replicates all domains.
        if (isValidDomainID(domainUUID)) {
            if (Logger.isLogScopeEnabled(StagingConstants.LOG_SCOPE)) {
                buf = new StringBuffer();
                buf.append("Save non undo content of table ").append(name);
                if (domain != null) {
                    buf.append(" using domain=").append(domain.getDomainName());
                } else {
                    buf.append(" using all domains");
                }
                if (startDate != null) {
                    buf.append(" and start date ").append(DateFormat.getDateTimeInstance().format(startDate));
                } else {
                    buf.append(" without a start date");
                }
                buf.append('!');
                Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1064", buf.toString());
            }

            String shadowSuffix = table.getDestinationTableNameSuffix();
            String srcTableName = StagingNamingUtil.getViewName(name);
            String destTableName = StagingNamingUtil.getTableName(name, shadowSuffix);
            String refTableName = null;

            if (table.getForeignKey() != null) {
                refTableName = StagingNamingUtil.getTableName(table.getForeignKey().getTargetTableName(),
                                shadowSuffix);
            }

            // Performs the same replication as synchronizeTable: view to shadow table,
            // SYNONYMREPLICATION.
            replicateTable(con, "SYNONYMREPLICATION", srcTableName, destTableName, refTableName,
                            domainUUID, startDate);
        }
    }

    /**
     * Replicates the staging table to the shadow table of the destination database. Only with
     * <code>SYNONYMREPLICATION</code> the deletion trigger is toggled and the changes are
     * committed.
     * 
     * @param con
     *            the database connection
     * @param mode
     *            the replication mode (SYNONYMREPLICATION|DIRECTREPLICATION)
     * @param domainID
     *            unique database id of domain
     * @param startDate
     *            the start date
     * @param dbLinkName
     *            the name of the database link (not used)
     * @exception SQLException
     *                If a database access error occurs.
     * @throws SystemException
     */
    @Override
    public void replicateToDestinationTable(Connection con, String mode, String domainID, Date startDate,
                    String dbLinkName) throws SQLException, SystemException {
        StringBuffer buf = null;
        String name = table.getTableName();

        if (isValidDomainID(domainID)) {
            if (Logger.isLogScopeEnabled(StagingConstants.LOG_SCOPE)) {
                buf = new StringBuffer();
                buf.append("Replicate table ").append(name).append(" to live shadow table");

                if (domainID != null) {
                    buf.append(" using domainid=").append(domainID);
                } else {
                    buf.append(" using all domains");
                }

                if (startDate != null) {
                    buf.append(" and start date ").append(DateFormat.getDateTimeInstance().format(startDate));
                } else {
                    buf.append(" without a start date");
                }
                buf.append('!');
                Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1065", buf.toString());
            }

            String shadowSuffix = table.getDestinationTableNameSuffix();
            // The source is the editing object of the view. The replication mode comes from the
            // caller.
            String srcTableName = StagingNamingUtil.toEditingDBObject(StagingNamingUtil.getViewName(name));
            String destTableName = StagingNamingUtil.getTableName(name, shadowSuffix);
            String refTableName = null;

            if (table.getForeignKey() != null) {
                refTableName = StagingNamingUtil.getTableName(table.getForeignKey().getTargetTableName(),
                                shadowSuffix);
            }
            replicateTable(con, mode, srcTableName, destTableName, refTableName, domainID, startDate);
        }
    }

    /**
     * Replicates the staging table to the live table using the connection of the specified
     * statement.
     * 
     * @param stmt
     *            a SQL Statement object, which can create a SQL Connection object
     * @param mode
     *            the replication mode (SYNONYMREPLICATION|DIRECTREPLICATION)
     * @param domainID
     *            unique database id of domain
     * @param startDate
     *            the start date
     * @param dbLinkName
     *            the name of the database link (not used)
     * @exception SQLException
     *                If a database access error occurs.
     * @throws SystemException
     */
    @Override
    @Deprecated
    public void replicateToLiveTable(Statement stmt, String mode, String domainID, Date startDate, String dbLinkName)
                    throws SQLException, SystemException {
        // A null statement does nothing.
        if (stmt != null) {
            replicateToLiveTable(stmt.getConnection(), mode, domainID, startDate, dbLinkName);
        }
    }

    /**
     * Replicates the staging table to the live table of the destination database. Only with
     * <code>SYNONYMREPLICATION</code> the deletion trigger is toggled and the changes are
     * committed.
     * 
     * @param con
     *            the database connection
     * @param mode
     *            the replication mode (SYNONYMREPLICATION|DIRECTREPLICATION)
     * @param domainID
     *            unique database id of domain
     * @param startDate
     *            the start date
     * @param dbLinkName
     *            the name of the database link (not used)
     * @exception SQLException
     *                If a database access error occurs.
     * @throws SystemException
     */
    @Override
    public void replicateToLiveTable(Connection con, String mode, String domainID, Date startDate, String dbLinkName)
                    throws SQLException, SystemException {
        StringBuffer buf = null;
        String name = table.getTableName();

        if (isValidDomainID(domainID)) {
            if (Logger.isLogScopeEnabled(StagingConstants.LOG_SCOPE)) {
                buf = new StringBuffer();
                buf.append("Replicate table ").append(name).append(" into live table");

                if (domainID != null) {
                    buf.append(" using domainid=").append(domainID);
                } else {
                    buf.append(" using all domains");
                }

                if (startDate != null) {
                    buf.append(" and start date ").append(DateFormat.getDateTimeInstance().format(startDate));
                } else {
                    buf.append(" without a start date");
                }
                buf.append('!');
                Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1066", buf.toString());
            }

            // Reloaded first, so the live suffix used below is current.
            this.reloadStagingTableAttributes();
            String liveSuffix = table.getLiveTableNameSuffix();
            String srcTableName = StagingNamingUtil.toEditingDBObject(StagingNamingUtil.getViewName(name));
            String destTableName = StagingNamingUtil.getTableName(name, liveSuffix);
            String refTableName = null;

            if (table.getForeignKey() != null) {
                refTableName = StagingNamingUtil.getTableName(table.getForeignKey().getTargetTableName(), liveSuffix);
            }

            replicateTable(con, mode, srcTableName, destTableName, refTableName, domainID, startDate);
        }
    }

    /**
     * Cleans up the live deletion table by deleting rows, which still exist in the live table, and
     * the shadow table by deleting rows, whose referenced parent row no longer exists.
     * 
     * @param con
     *            a SQL Connection object
     */
    @Override
    public void cleanUpTables(Connection con) {
        String name = null;
        try {
            // Any SQL or system error is logged and not thrown, so callers never see a failure
            // here.
            this.reloadStagingTableAttributes();
            // Delete all rows of the live deletion table, which still exist in the live table
            name = table.getTableName();
            String activeSuffix = table.getLiveTableNameSuffix();
            Vector primaryKey = metaDataMgr.getPrimaryKey(con, table.getLiveTableName());

            // Without a primary key on the live table nothing is cleaned, including the foreign
            // key cleanup below.
            if ((primaryKey == null) || (primaryKey.size() == 0)) {
                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-1059", name);
                return;
            }

            StringBuffer buf = new StringBuffer();

            buf.append("DELETE FROM ").append(StagingNamingUtil.getDeletionTableName(name, activeSuffix))
                            .append(" WHERE" + " (").append(getCommaSeparatedString(primaryKey, null))
                            .append(") IN (SELECT ").append(getCommaSeparatedString(primaryKey, "src.")).append(" FROM ")
                            .append(StagingNamingUtil.getTableName(name, activeSuffix)).append(" src)");

            // The deletion table is assumed to carry the live table's primary key columns. This
            // statement commits.
            executeSQL(con, true, buf.toString(), null, null);

            // Delete all shadow table data, whose parent row no longer exists in the shadow table
            // of the referenced table

            // only do that if a fk exists
            if (table.getForeignKey() != null) {

                // get the reference columns
                List<String> fkSource = table.getForeignKey().getSourceColumnNames();
                List<String> fkTarget = table.getForeignKey().getTargetColumnNames();

                String shadowSuffix = table.getDestinationTableNameSuffix();

                buf = new StringBuffer();

                buf.append("DELETE FROM ").append(StagingNamingUtil.getTableName(name, shadowSuffix))
                                .append(" s WHERE (").append(getCommaSeparatedString(fkSource, "s."))
                                .append(") NOT IN (SELECT ").append(getCommaSeparatedString(fkTarget, "t.")).append(" FROM ")
                                .append(StagingNamingUtil.getTableName(table.getForeignKey().getTargetTableName(),
                                                                shadowSuffix)).append(" t)");

                // Removes shadow rows whose foreign key columns match no row of the target's
                // shadow table. This statement commits.
                executeSQL(con, true, buf.toString(), null, null);
            }

        } catch (SQLException ex) {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-1850", name, ex);
        } catch (SystemException ex) {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-1851", ex);
        }
    }

    /**
     * Deletes the expired rows of the live, shadow and editing deletion tables.
     * 
     * @param con
     *            the database connection
     * @param domainID
     *            the unique id of the domain, which belongs to the affected rows
     * @param expiredDate
     *            rows modified before this date are deleted
     * @throws SystemException
     * @throws SQLException
     */
    @Override
    public void cleanUpDeletionTables(Connection con, String domainID, Date expiredDate) throws SystemException,
                    SQLException {
        // All three deletion objects are cleaned with the same domain and date. Nothing is deleted
        // unless both are given.
        String liveDeletionTableName = StagingNamingUtil.getDeletionTableName(this.table.getTableName(),
                        this.table.getLiveTableNameSuffix());

        String shadowDeletionTableName = StagingNamingUtil.getDeletionTableName(this.table.getTableName(),
                        this.table.getDestinationTableNameSuffix());

        String editingDeletionTableName = StagingNamingUtil.toEditingDBObject(StagingNamingUtil.getDeletionName(this.table
                        .getTableName()));

        // getting the reference tables
        if (this.table.getForeignKey() != null) {
            // The editing reference is the editing object of the plain target name, without a
            // suffix.
            String liveRefTableName = StagingNamingUtil.getTableName(this.table.getForeignKey().getTargetTableName(),
                            this.table.getLiveTableNameSuffix());

            String shadowRefTableName = StagingNamingUtil.getTableName(this.table.getForeignKey().getTargetTableName(),
                            this.table.getDestinationTableNameSuffix());

            String editingRefTableName = StagingNamingUtil.toEditingDBObject(this.table.getForeignKey()
                            .getTargetTableName());

            deleteExpiredRows(con, liveDeletionTableName, liveRefTableName, domainID, expiredDate);

            deleteExpiredRows(con, shadowDeletionTableName, shadowRefTableName, domainID, expiredDate);

            deleteExpiredRows(con, editingDeletionTableName, editingRefTableName, domainID, expiredDate);
        } else {
            deleteExpiredRows(con, liveDeletionTableName, domainID, expiredDate);

            deleteExpiredRows(con, shadowDeletionTableName, domainID, expiredDate);

            deleteExpiredRows(con, editingDeletionTableName, domainID, expiredDate);
        }
    }

    /**
     * Deletes the rows of the live deletion table, which belong to the specified domain and/or
     * were modified before the expired date.
     * 
     * @param expiredDate
     *            the date of expiration
     */
    @Override
    public void cleanUpDeletionTable(Connection con, Domain unit, Date expiredDate) throws SQLException, SystemException {
        String domainID = null;
        StringBuffer buf = new StringBuffer();
        String colDomainID = this.table.getColumnNameOfDomainID();
        String liveTableName = this.table.getLiveTableName();

        Vector primaryKey = metaDataMgr.getPrimaryKey(con, liveTableName);
        Vector columnNames = metaDataMgr.getColumnNames(con, liveTableName);

        // Live tables without a LASTMODIFIED column are skipped.
        if (!columnNames.contains(TableReplicatorImpl.LASTMODIFIED)) {
            return;
        }
        this.reloadStagingTableAttributes();
        // Without a domain and a date there is no filter, so nothing is deleted.
        if ((expiredDate == null) && (unit == null)) {
            return;
        }
        buf.append("DELETE FROM ")
                        .append(StagingNamingUtil.getDeletionTableName(this.table.getTableName(),
                                        this.table.getLiveTableNameSuffix())).append(" dest WHERE (")
                        .append(getCommaSeparatedString(primaryKey, "dest.")).append(") IN (SELECT ");

        // The live deletion table's domain column is matched against DOMAINID in the deletion
        // view.
        if (colDomainID != null) {
            buf.append(getCommaSeparatedString(primaryKey, colDomainID, TableReplicatorImpl.DOMAINID, "src."));
        } else {
            buf.append(getCommaSeparatedString(primaryKey, "src."));
        }

        buf.append(" FROM ").append(StagingNamingUtil.getDeletionViewName(this.table.getTableName())).append(" src WHERE");

        // The domain filter is used only for domain-specific tables. For other tables the domain
        // is ignored.
        if ((unit != null) && this.table.isDomainSpecific()) {
            buf.append(" src.DOMAINID=:domainid");
            domainID = unit.getUUID();
            if (expiredDate != null) {
                buf.append(" AND");
            }
        }
        // Strictly earlier than the expiry date. Rows modified exactly at that date stay.
        if (expiredDate != null) {
            buf.append(" src.LASTMODIFIED<:lastmodified");
        }
        buf.append(')');
        // Never commits by itself.
        executeSQL(con, false, buf.toString(), domainID, expiredDate);
    }

    /**
     * This utility method returns a column equivalence expression of the columns of both
     * specified column lists, preceded by prefix1 and prefix2. It has to be used to get the join
     * conditions for multicolumn unique indexes.
     */
    public static String getEqualsForColumns(List<String> columns1, String prefix1, List<String> columns2, String prefix2) {
        // The lists are paired by position. For example, [A,B] with "s." and [X,Y] with "t." give
        // "s.A=t.X AND s.B=t.Y". Empty lists give "".
        if (columns1.size() != columns2.size()) {
            throw new IllegalArgumentException("Invalid number of columns");
        }
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < columns1.size(); i++) {
            buf.append(prefix1).append(columns1.get(i)).append('=').append(prefix2).append(columns2.get(i));
            if (i < (columns1.size() - 1)) {
                buf.append(" AND ");
            }
        }
        return buf.toString();
    }

    /**
     * This utility method returns a column equivalence expression of the columns of the specified
     * column vector, preceded by "prefix1." and "prefix2.". It has to be used to get the join
     * conditions for multicolumn unique indexes.
     */
    public static String getEqualsForColumns(Vector columns, String prefix1, String prefix2) {
        // Here a '.' is added after each prefix. For example, [A,B] with "s" and "t" give "s.A=t.A
        // AND s.B=t.B".
        StringBuffer buf = new StringBuffer();
        String columnName = null;

        for (int i = 0; i < columns.size(); i++) {
            columnName = (String) columns.elementAt(i);
            buf.append(prefix1).append('.').append(columnName);
            buf.append('=');
            buf.append(prefix2).append('.').append(columnName);

            if (i < (columns.size() - 1)) {
                buf.append(" AND ");
            }
        }
        return buf.toString();
    }

    /**
     * This utility method returns a column equivalence expression of the columns of the specified
     * column vector, preceded by "prefix1." and "prefix2.". It has to be used to get the join
     * conditions for multicolumn unique indexes. In addition it compares "old_col" as "new_col".
     */
    public static String getEqualsForColumns(Vector columns, String old_col, String new_col, String prefix1, String prefix2) {
        StringBuffer buf = new StringBuffer();
        String columnName = null;

        for (int i = 0; i < columns.size(); i++) {
            columnName = (String) columns.elementAt(i);
            buf.append(prefix1).append('.');

            // old_col must not be null, and only the left side is renamed. For example,
            // [UUID,OWNERID] with old "ownerid", new "DOMAINID" and prefixes "a" and "b" give
            // "a.UUID=b.UUID AND a.DOMAINID=b.OWNERID".
            if (columnName.equals(old_col.toUpperCase())) {
                buf.append(new_col);
            } else {
                buf.append(columnName);
            }
            buf.append('=');
            buf.append(prefix2).append('.').append(columnName);

            if (i < (columns.size() - 1)) {
                buf.append(" AND ");
            }
        }
        return buf.toString();
    }

    /**
     * This method returns a comma separated String of the columns of the specified column list,
     * each preceded by the prefix, if given.
     */
    public static String getCommaSeparatedString(List<String> columns, String prefix) {
        StringBuffer buf = new StringBuffer();
        String columnName = null;

        for (int i = 0; i < columns.size(); i++) {
            columnName = columns.get(i);
            // The prefix is used as given, so it must contain its own dot. For example, [A,B] with
            // "src." give "src.A,src.B". A null or empty prefix adds nothing, and an empty list
            // gives "".
            if (prefix != null && !prefix.equals("")) {
                buf.append(prefix);
            }
            buf.append(columnName);

            if (i < (columns.size() - 1)) {
                buf.append(',');
            }
        }
        return buf.toString();
    }

    /**
     * This method returns a comma separated String of the columns of the specified column list,
     * each preceded by the prefix, if given. In addition the column of the specified old_col will
     * be changed into the new_col.
     */
    public static String getCommaSeparatedString(List<String> columns, String old_col, String new_col, String prefix) {
        StringBuffer buf = new StringBuffer();
        String columnName = null;

        for (int i = 0; i < columns.size(); i++) {
            columnName = columns.get(i);
            if (prefix != null && !prefix.equals("")) {
                buf.append(prefix);
            }
            // Column names are expected in upper case. For example, [UUID,OWNERID] with old
            // "ownerid", new "DOMAINID" and prefix "src." give "src.UUID,src.DOMAINID".
            if (columnName.equals(old_col.toUpperCase())) {
                buf.append(new_col);
            } else {
                buf.append(columnName);
            }
            if (i < (columns.size() - 1)) {
                buf.append(',');
            }
        }
        return buf.toString();
    }

    /**
     * Checks that the domainID is null, system domain ID or a domain specific table.
     * 
     * @see com.cyrinor.beehive.core.capi.domain.Domain
     * @param domainID
     *            unique database id of domain object
     * @return <code>true</code>, if the domainID is null, system domainID or the table is domain
     *         specific, otherwise <code>false</code>
     * @throws SystemException
     */
    private boolean isValidDomainID(String domainID) throws SystemException {
        // if the domainID is non null and not domain specific
        // return false, otherwise we return true

        if ((domainID != null) && !systemDomainID.equals(domainID) && !table.isDomainSpecific()) {
            // A null domain means all domains and is always accepted. The system domain is
            // accepted for any table, and other domains only for domain-specific tables.
            return false;
        }
        return true;
    }

    /**
     * Replicates the source table into the destination table dependend on the specified
     * replication mode. Only with <code>SYNONYMREPLICATION</code> the deletion trigger is toggled
     * and the changes are committed. If the table has a last modified column, only the rows
     * changed since the specified date are replicated.
     * 
     * @param con
     *            a SQL Connection object
     * @param mode
     *            the replication mode (SYNONYMREPLICATION|DIRECTREPLICATION)
     * @param srcTableName
     *            the name of the source table
     * @param destTableName
     *            the name of the destination table
     * @param refTableName
     *            the name of the reference table
     * @param domainID
     *            unique database id of domain
     * @param startDate
     *            the start date
     */
    private void replicateTable(Connection con, String mode, String srcTableName, String destTableName,
                    String refTableName, String domainID, Date startDate) throws SQLException, SystemException {
        // Replicates in three steps. Rows changed in the source are removed from the destination,
        // rows listed in the source's deletion object are removed, and changed source rows are
        // inserted. Domain and date filters are narrowed first: the domain only for
        // domain-specific tables, the date only if a LASTMODIFIED column exists.
        int updated = 0;
        int deleted = 0;
        // Step 1 with a start date removes the destination rows that changed since then, and step
        // 3 inserts them again, so they count as updates and not inserts. For example, 7 rows
        // inserted after 3 were removed gives updated=3 and inserted=4.
        int inserted = 0;
        // Under SYNONYMREPLICATION each statement commits on its own, so a failure in a later step
        // leaves the earlier steps committed. In other modes nothing here commits, and the trigger
        // is not touched.
        boolean performCommit = "SYNONYMREPLICATION".equals(mode);
        Vector columnNames = metaDataMgr.getColumnNames(con, table.getLiveTableName());
        String triggerName = StagingNamingUtil.getDeletionTriggerName(destTableName);
        // For tables that are not domain specific the domain filter is dropped, so all rows are
        // replicated whatever domain was asked for.
        String aDomainID = table.isDomainSpecific() ? domainID : null;
        // The start date is honoured only if the live table has a LASTMODIFIED column. Without it
        // the whole source, filtered by domain only, is replicated.
        Date aStartDate = columnNames.contains(TableReplicatorImpl.LASTMODIFIED) ? startDate : null;

        // STEP 1
        // Remove the domain specific rows of the destination table. The deletion trigger of the
        // destination table has to be disabled.
        setTriggerState(con, mode, triggerName, DISABLE);

        if (aStartDate != null) {
            updated = deleteRows(con, mode, srcTableName, destTableName, refTableName, aDomainID, aStartDate);
        } else {
            // The count of this delete is not kept, so without a start date updated stays 0 and
            // every inserted row counts as an insert. This delete never commits by itself.
            deleteEditingRows(con, srcTableName, destTableName, refTableName, aDomainID);
        }

        // Only the step 1 delete runs with the trigger disabled. The step 2 delete of rows named
        // by the deletion object runs with it enabled, and its count drives hasTableChanged
        // together with the others.
        setTriggerState(con, mode, triggerName, ENABLE);

        // STEP 2
        // Entries from deletion table are only ever deleted for this domain.
        deleted = deleteRows(con, mode, StagingNamingUtil.getDeletionName(srcTableName), destTableName, refTableName,
                        aDomainID, aStartDate);

        // STEP 3
        // Inserting all rows into the destination table, which were updated since the start date.
        inserted = insertChangedRows(con, performCommit, srcTableName, destTableName, aDomainID, aStartDate);

        // calculate real number of inserts
        inserted -= updated;

        // There has been a change, if there has been an insert, update or delete.
        hasTableChanged = ((inserted > 0) || (updated > 0) || (deleted > 0));
    }

    /**
     * Set the trigger state
     * 
     * @param name
     *            the name of the trigger
     * @param state
     *            the state to be set (ENABLE|DISABLE)
     */
    private void setTriggerState(String name, String state) throws SQLException {
        // Uses its own connection from the StagingMgr, always in SYNONYMREPLICATION mode. The
        // ALTER TRIGGER is therefore committed apart from the caller's connection and work.
        Connection con = null;

        try {
            con = stagingMgr.getDBConnection();
            setTriggerState(con, "SYNONYMREPLICATION", name, state);
        } catch (NamingException ex) {
            // If no connection can be obtained, this is logged and the trigger state stays as it
            // was, with no exception.
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2156", ex);
        } finally {
            if (con != null) {
                con.close();
            }
        }
    }

    /**
     * Set the trigger state using the specified connection.
     * 
     * @param con
     *            the database connection
     * @param mode
     *            the replication mode (SYNONYMREPLICATION|DIRECTREPLICATION)
     * @param name
     *            the name of the trigger
     * @param state
     *            the state to be set (ENABLE|DISABLE)
     */
    private void setTriggerState(Connection con, String mode, String name, String state) throws SQLException {
        StringBuffer buf = null;

        // In any mode but SYNONYMREPLICATION the trigger is left as it is.
        if ("SYNONYMREPLICATION".equals(mode)) {
            buf = new StringBuffer();
            buf.append("ALTER TRIGGER ").append(name).append(' ').append(state);
            executeSQL(con, true, buf.toString(), null, null);
        }
    }

    /**
     * Deletes all rows from the destination table, which matches the source table.
     * 
     * @param con
     *            a SQL Connection object
     * @param mode
     *            the replication mode (SYNONYMREPLICATION|DIRECTREPLICATION)
     * @param srcTableName
     *            the name of the source table
     * @param destTableName
     *            the name of the destination table
     * @param refTableName
     *            the name of the reference table
     * @param domainID
     *            unique database id of domain
     * @return the number of affected rows.
     */
    private int deleteRows(Connection con, String mode, String srcTableName, String destTableName, String refTableName,
                    String domainID) throws SQLException, SystemException {
        StringBuffer query = new StringBuffer();
        boolean performCommit = "SYNONYMREPLICATION".equals(mode);
        String colDomainID = this.table.getColumnNameOfDomainID();
        Vector primaryKey = metaDataMgr.getPrimaryKey(con, table.getLiveTableName());

        // ** references **/
        if (this.table.getForeignKey() != null) {
            // With a foreign key, rows are picked by domain through the reference table: a row is
            // deleted if its key is in the source and its source columns match target columns of a
            // reference row whose domainid is the given one.
            query.append("DELETE FROM ").append(destTableName).append(" d WHERE (")
                            .append(getCommaSeparatedString(primaryKey, "")).append(") IN (SELECT ")
                            .append(getCommaSeparatedString(primaryKey, "")).append(" FROM ").append(srcTableName)
                            .append(") AND (")
                            .append(getCommaSeparatedString(this.table.getForeignKey().getSourceColumnNames(), "d."))
                            .append(" ) IN ( SELECT ")
                            .append(getCommaSeparatedString(this.table.getForeignKey().getTargetColumnNames(), "s."))
                            .append(" FROM ").append(refTableName).append(" s WHERE domainid=:domainid)");
        }
        /** no references **/
        else {
            // cover cases where no column is specified for the solitaire domain id
            if (colDomainID == null || colDomainID.length() == 0) {
                colDomainID = TableReplicatorImpl.DOMAINID;
            }

            // Without a foreign key, the domain is checked on the table's own domain column, or on
            // DOMAINID if none is configured.
            query.append("DELETE FROM ").append(destTableName).append(" WHERE (")
                            .append(getCommaSeparatedString(primaryKey, "")).append(") IN (SELECT ")
                            .append(getCommaSeparatedString(primaryKey, "")).append(" FROM ").append(srcTableName)
                            .append(") AND ").append(colDomainID).append("=:domainid");
        }

        // Commits only under SYNONYMREPLICATION. The domain is passed as the :domainid value, and
        // no date is passed.
        return this.executeSQL(con, performCommit, query.toString(), domainID, null);
    }

    /**
     * Deletes all rows from the destination table, which exist in the source table.
     * 
     * @param con
     *            a SQL Connection object
     * @param srcTableName
     *            the name of the source table
     * @param destTableName
     *            the name of the destination table
     * @param refTableName
     *            the name of the reference table
     * @param domainID
     *            unique database id of domain
     * @return the number of affected rows.
     */
    private int deleteEditingRows(Connection con, String srcTableName, String destTableName, String refTableName,
                    String domainID) throws SQLException, SystemException {
        StringBuffer query = new StringBuffer();
        Vector primaryKey = metaDataMgr.getPrimaryKey(con, table.getLiveTableName());

        // Deletes the destination rows whose primary key occurs in the source, with no date
        // filter. The domain filter applies to the source rows only.
        query.append("DELETE FROM ").append(destTableName).append(" WHERE (")
                        .append(getCommaSeparatedString(primaryKey, "")).append(") IN (SELECT ")
                        .append(getCommaSeparatedString(primaryKey, "")).append(" FROM ").append(srcTableName);

        if (domainID != null) {
            // get the column to be checked
            String colDomainID = table.getColumnNameOfDomainID();

            // cover cases where no column is specified for the solitaire domain id
            if (colDomainID == null || colDomainID.length() == 0) {
                colDomainID = TableReplicatorImpl.DOMAINID;
            }

            query.append(" WHERE ").append(colDomainID).append("=:domainid");
        }
        query.append(')');

        // Never commits, whatever the mode. The caller's later commit or rollback decides.
        return this.executeSQL(con, false, query.toString(), domainID, null);
    }

    /**
     * Deletes all rows from the destination table, which matches the source table and which has
     * changed since the startDate.
     * 
     * @param con
     *            a SQL Connection object
     * @param mode
     *            the replication mode (SYNONYMREPLICATION|DIRECTREPLICATION)
     * @param srcTableName
     *            the name of the source table
     * @param destTableName
     *            the name of the destination table
     * @param refTableName
     *            the name of the reference table
     * @param domainID
     *            unique database id of domain
     * @param startDate
     *            the start date
     * @return the number of affected rows.
     */
    private int deleteRows(Connection con, String mode, String srcTableName, String destTableName, String refTableName,
                    String domainID, Date startDate) throws SQLException, SystemException {
        StringBuffer query = new StringBuffer();
        boolean performCommit = "SYNONYMREPLICATION".equals(mode);
        String colDomainID = table.getColumnNameOfDomainID();
        Vector primaryKey = metaDataMgr.getPrimaryKey(con, table.getLiveTableName());

        query.append("DELETE FROM ").append(destTableName).append(" dest WHERE (")
                        .append(getCommaSeparatedString(primaryKey, "dest.")).append(") IN ");
        query.append("(SELECT ");
        // The destination's own domain column is matched against the source's DOMAINID column. The
        // domain filter below also reads DOMAINID from the source.
        if (colDomainID != null) {
            query.append(getCommaSeparatedString(primaryKey, colDomainID, TableReplicatorImpl.DOMAINID, "src."));
        } else {
            query.append(getCommaSeparatedString(primaryKey, "src."));
        }
        query.append(" FROM ").append(srcTableName).append(" src");

        if (domainID != null || startDate != null) {
            query.append(" WHERE");
        }

        if (domainID != null) {
            query.append(" src.DOMAINID=:domainid");
            if (startDate != null) {
                query.append(" AND");
            }
        }

        if (startDate != null) {
            // The check uses >= so a row modified exactly at the start date is included.
            // cleanUpDeletionTable uses < for its expiry, so the two limits do not overlap.
            query.append(" src.LASTMODIFIED>=:lastmodified");
        }
        query.append(')');

        return this.executeSQL(con, performCommit, query.toString(), domainID, startDate);
    }

    /**
     * Inserts the rows of the source table into the destination table, which belong to the
     * specified domain and were modified since the start date.
     * 
     * @param con
     *            a SQL Connection object
     * @param performCommit
     *            <code>true</code>, if the statement is committed after execution, otherwise it
     *            is <code>false</code>.
     * @param srcTable
     *            the name of the source table
     * @param destTable
     *            the name of the destination table
     * @param domainID
     *            unique database id of domain
     * @param startDate
     *            the start date
     * @return the number of affected rows.
     */
    private int insertChangedRows(Connection con, boolean performCommit, String srcTable, String destTable,
                    String domainID, Date startDate) throws SQLException, SystemException {
        StringBuffer buf = new StringBuffer();
        String colDomainID = table.getColumnNameOfDomainID();
        Vector columnNames = metaDataMgr.getColumnNames(con, table.getLiveTableName());

        // There is no target column list, so columns are matched by position. The destination must
        // have the live table's columns in the same order.
        buf.append("INSERT INTO ").append(destTable).append(" SELECT ");

        // If the table names a domain column, that column is read from the source as DOMAINID. For
        // example, columns UUID, OWNERID, NAME with domain column "ownerid" give
        // "UUID,DOMAINID,NAME".
        if (colDomainID == null) {
            buf.append(getCommaSeparatedString(columnNames, null));
        } else {
            buf.append(getCommaSeparatedString(columnNames, colDomainID, TableReplicatorImpl.DOMAINID, null));
        }
        buf.append(" FROM ").append(srcTable);

        // The "src" alias is only added together with a WHERE clause. With neither a domain nor a
        // date, every source row is inserted.
        if (domainID != null || startDate != null) {
            buf.append(" src WHERE");
        }

        if (domainID != null) {
            buf.append(" src.DOMAINID=:domainid");
        }

        if (domainID != null && startDate != null) {
            buf.append(" AND");
        }

        if (startDate != null) {
            buf.append(" src.LASTMODIFIED>=:lastmodified");
        }

        return this.executeSQL(con, performCommit, buf.toString(), domainID, startDate);
    }

    /**
     * Inserts the rows of the source table into the destination table, which belong to the
     * specified domain, either directly or through the reference table.
     * 
     * @param con
     *            a SQL Connection object
     * @param performCommit
     *            <code>true</code>, if the statement is committed after execution, otherwise it
     *            is <code>false</code>.
     * @param srcTable
     *            the name of the source table
     * @param destTable
     *            the name of the destination table
     * @param refTable
     *            the name of the reference table
     * @param domainID
     *            unique database id of domain
     * @return the number of affected rows.
     */
    private int insertChangedRows(Connection con, boolean performCommit, String srcTable, String destTable,
                    String refTable, String domainID) throws SQLException, SystemException {
        StringBuffer buf = new StringBuffer();

        String colDomainID = table.getColumnNameOfDomainID();

        // cover cases where no column is specified for the solitare domain id
        if (colDomainID == null || colDomainID.length() == 0) {
            colDomainID = TableReplicatorImpl.DOMAINID;
        }

        // The join through the reference table is used only when a foreign key exists and a domain
        // is given. Otherwise rows are filtered on the table's own domain column, or on none.
        if ((this.table.getForeignKey() != null) && (domainID != null)) {
            // ** references **//
            buf.append("INSERT INTO ").append(destTable).append(" SELECT src.* FROM ").append(srcTable)
                            .append(" src , ").append(refTable).append(" ref WHERE ")
                            .append(getEqualsForColumns(this.table.getForeignKey().getSourceColumnNames(), "src.",
                                            table.getForeignKey().getTargetColumnNames(), "ref."))
                            .append(" AND ref.domainid=:domainid");

        } else {
            // SELECT src.* without a column list needs source and destination to have the same
            // columns in the same order.
            buf.append("INSERT INTO ").append(destTable).append(" SELECT src.* FROM ").append(srcTable);

            if (domainID != null) {
                buf.append(" src WHERE");
                buf.append(" src.").append(colDomainID).append("=:domainid");
            }
        }

        return this.executeSQL(con, performCommit, buf.toString(), domainID, null);
    }

    /**
     * Reload staging table attributes.
     */
    protected void reloadStagingTableAttributes() throws SystemException {
        // Only StagingTablePO instances are reloaded. Other staging tables keep their current
        // attributes.
        if (table instanceof StagingTablePO) {
            ((StagingTablePO) table).load();
        }
    }

    /**
     * This method is executing the statements specified by <code>query</code> according to the
     * given date and/or the domainID.
     * 
     * @param con
     *            a SQL Connection object
     * @param performCommit
     *            <code>true</code>, if the statement is committed after execution, otherwise it
     *            is <code>false</code>.
     * @param query
     *            the SQL statement
     * @param domainID
     *            the domainID to be search for
     * @param lastmodified
     *            the date to be search for
     */
    private int executeSQL(Connection con, boolean performCommit, String query, String domainID, Date lastmodified)
                    throws SQLException {
        CallableStatement cStmt = null;
        String rollbackSegmentName = null;
        int affectedRows = 0;

        try {

            long start = System.currentTimeMillis();

            // The stored procedure "sf_execute_sql_using_rbs" is used in every case
            cStmt = con.prepareCall("{ ? = call sf_execute_sql_using_rbs (?,?,?,?)}");

            // All SQL goes through the stored procedure. Parameter 1 returns the affected row
            // count, parameter 2 is the statement text, and parameters 3 and 4 supply the
            // :domainid and :lastmodified values.
            cStmt.registerOutParameter(1, java.sql.Types.INTEGER);
            cStmt.setString(2, query);

            if (domainID != null) {
                cStmt.setString(3, domainID);
            } else {
                cStmt.setNull(3, java.sql.Types.VARCHAR);
            }

            if (lastmodified != null) {
                Timestamp ts = new Timestamp(lastmodified.getTime());
                cStmt.setTimestamp(4, ts);
            } else {
                cStmt.setNull(4, java.sql.Types.DATE);
            }

            if (rollbackSegmentName != null) {
                // the segment name is passed in upper case
                cStmt.setString(5, rollbackSegmentName.toUpperCase());
            } else {
                cStmt.setNull(5, java.sql.Types.VARCHAR);
            }

            cStmt.execute();
            affectedRows = cStmt.getInt(1);

            // Without performCommit the work stays in the caller's transaction.
            if (performCommit) {
                con.commit();
            }

            if (Logger.isLogScopeEnabled(StagingConstants.LOG_SCOPE)) {
                NumberFormat nf = NumberFormat.getNumberInstance();
                StringBuffer logMsg = new StringBuffer("SQL ").append("[result=").append(nf.format(affectedRows))
                                .append("][").append(nf.format(System.currentTimeMillis() - start)).append("ms]");
                if (rollbackSegmentName != null) {
                    logMsg.append('[').append(rollbackSegmentName).append(']');
                }
                logMsg.append(": '").append(query).append('\'');

                Logger.log(StagingConstants.LOG_SCOPE, "core", this, "ISH-CORE-1534", logMsg.toString());
            }

            return affectedRows;
        } catch (SQLException ex) {
            // The error is logged with the statement text and rethrown. No rollback is done here.
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-1532", ex.getMessage(), query);
            throw ex;
        } finally {
            if (cStmt != null) {
                // A failure while closing is only logged, so it never hides the result or the
                // original exception.
                try {
                    cStmt.close();
                } catch (SQLException ex) {
                    Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-1835", ex);
                }
            }
        }
    }

    @Override
    public boolean hasTableChanged() {
        return hasTableChanged;
    }

    /**
     * Deletes the rows of the deletion table, which were modified before the expiration date and
     * reference a row of the specified domain in the reference table or its deletion table.
     * 
     * @param con
     *            the database connection
     * @param destTableName
     *            the name of the destination table
     * @param srcTableName
     *            the name of the reference table
     * @param domainID
     *            the unique id of the domain, which belongs to the affected rows
     * @param expirationDate
     *            rows modified before this date are deleted
     * @throws SystemException
     * @throws SQLException
     */
    private void deleteExpiredRows(Connection con, String destTableName, String srcTableName, String domainID,
                    Date expirationDate) throws SQLException, SystemException {
        // Without both an expiration date and a domain nothing is deleted. This keeps a call from
        // clearing every domain or every date.
        if ((expirationDate == null) || (domainID == null)) {
            // just quit as nothing is to be done here
            Logger.logDebug("staging", this, "No expiration date resp. domainID defined.");
            return;
        }

        if (this.table.getForeignKey() == null) {
            Logger.logDebug("staging", this, "No foreignkey defined.");
            return;
        }
        StringBuffer query = new StringBuffer();

        // the domain id is embedded as SQL literal, so quotes are escaped
        String quotedDomainID = domainID.replace("'", "''");

        // Deletes expired rows whose foreign key columns match a row of this domain, either in the
        // reference table or in its deletion object. UNION ALL duplicates do no harm inside
        // EXISTS.
        query.append("DELETE FROM ").append(destTableName).append(" d WHERE EXISTS ")
                        .append("(SELECT 1 FROM (SELECT ")
                        .append(getCommaSeparatedString(this.table.getForeignKey().getTargetColumnNames(), ""))
                        .append(" FROM ").append(srcTableName).append(" WHERE domainid='").append(quotedDomainID)
                        .append("' UNION ALL SELECT ")
                        .append(getCommaSeparatedString(this.table.getForeignKey().getTargetColumnNames(), ""))
                        .append(" FROM ").append(StagingNamingUtil.getDeletionName(srcTableName))
                        .append(" WHERE domainid='").append(quotedDomainID).append("') s WHERE ")
                        .append(getEqualsForColumns(this.table.getForeignKey().getSourceColumnNames(), "d.", this.table
                                        .getForeignKey().getTargetColumnNames(), "s.")).append(") AND lastmodified<:lastmodified");

        // The domain is already a literal in the text, so only the date is bound.
        this.executeSQL(con, false, query.toString(), null, expirationDate);
    }

    /**
     * Deletes the rows of the deletion table, which belong to the specified domain and were
     * modified before the expiration date.
     * 
     * @param con
     *            the database connection
     * @param destTableName
     *            the name of the destination table
     * @param domainID
     *            the unique id of the domain, which belongs to the affected rows
     * @param expirationDate
     *            rows modified before this date are deleted
     * @throws SystemException
     * @throws SQLException
     */
    private void deleteExpiredRows(Connection con, String destTableName, String domainID, Date expirationDate)
                    throws SQLException, SystemException {
        StringBuffer query = new StringBuffer();
        String colDomainID = this.table.getColumnNameOfDomainID();
        if ((expirationDate == null) || (domainID == null)) {
            // just quit as nothing is to be done here
            Logger.logDebug("staging", this, "No expiration date resp. domainID defined.");
            return;
        }

        // cover cases where no column is specified for the solitaire domain id
        if (colDomainID == null || colDomainID.length() == 0) {
            colDomainID = TableReplicatorImpl.DOMAINID;
        }

        // Without a foreign key the domain is checked on the table's own domain column, or on
        // DOMAINID if none is configured.
        query.append("DELETE FROM ").append(destTableName).append(" WHERE ").append(colDomainID).append("=:domainid ")
                        .append("AND lastmodified<:lastmodified");

        this.executeSQL(con, false, query.toString(), domainID, expirationDate);

    }
}
