package com.cyrinor.beehive.core.dbinit.preparer.database;

import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.TableDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

import javax.inject.Inject;
import javax.sql.DataSource;

/**
 * <p>
 * Database Tables Preparer.
 * <p>
 *
 */
public class DatabaseTablesPreparer extends Preparer {

    /** DB table creation */
    @Inject
    protected ORMEngine orm;

    /**
     * The JDBCMetaDataMgr carries out low level JDBC metadata operations.
     */
    @Inject
    protected JDBCMetaDataMgr metaDataMgr;

    @Override
    public boolean prepare() {
        try {
            // Tables are recreated only when the system property equals true, ignoring case. If it
            // is unset or has any other value, the tables are migrated.
            boolean cleanDB = "true".equalsIgnoreCase(System.getProperty("cyrinor.preparation.recreateTables"));
            migrateBeanTables(cleanDB);
            return true;
        } catch (SQLException ex) {
            // An SQLException is logged and gives false. Runtime exceptions are not caught and
            // propagate to the caller.
            JDBCUtils.logError(this, "Error creating tables of cartridge:" + getCartridge().getName(), ex);
        }
        return false;
    }

    /**
     * This method migrates all beans of a cartridge.
     *
     * @param recreate
     *      true if the tables should be recreated
     * @throws SQLException
     *      Can indicate various errors during the migration of the tables
     */
    protected void migrateBeanTables(boolean recreate) throws SQLException {
        migrateBeanTables(getCartridge().getORMClasses(), recreate);
    }

    /**
     * Migrates the bean tables of the given bean classes
     *
     * @param orms
     *            The list of class names
     * @param recreate
     *            If true, the tables are re-created.
     * @throws SQLException
     *      Can indicate various errors during the migration of the tables
     */
    private void migrateBeanTables(Collection<String> orms, boolean recreate) throws SQLException {

        // A null or empty class list returns before any connection is opened.
        if (orms == null || orms.size() == 0) {
            return;
        }

        // Obtain connection to database
        Connection con = null;
        try {

            DataSource ds = orm.getJDBCManager().getDataSource();
            con = ds.getConnection();

            // Every table is migrated or recreated before the merge hook runs for any of them.
            for (String beanClassName : orms) {
                migrateBean(con, beanClassName, recreate);
            }

            for (String beanClassName : orms) {
                migrateEnfinityTable(con, beanClassName);
            }
            // There is one commit after both passes. If an exception occurs, no commit is made
            // here, and the connection is still closed in finally.
            con.commit();
        } finally {
            JDBCUtils.close(con);
        }
    }

    /**
     * This method passes the tables of a given entity to the merge hook.
     *
     * @param con
     *            a Connection to the database
     * @param beanClassName
     *            the name of the entitiy class (orm class)
     * @throws SQLException
     *      Can indicate various errors during the migration of the tables
     */
    private void migrateEnfinityTable(Connection con, String beanClassName) throws SQLException {

        // Obtain orm object for classname and mapping to tablename from cartridge
        ClassDescription cd = orm.getDescriptionManager().getClassDescription(beanClassName);
        // Classes without a class mapping are skipped.
        ClassMapping mapping = orm.getMappingManager().getClassMapping(cd);

        if (mapping == null) {
            return;
        }

        // Obtain orm TableDescription from mapping
        TableDescription td = mapping.getTableDescription();

        // Determine database object type
        String objectType = metaDataMgr.getObjectType(con, td.getTableName());

        // table does not exist yet
        if (objectType == null) {
            return;
        }

        // objectType can not be null at this point
        if (objectType.equals("SYNONYM")) {
            // A synonym covers the two staged tables $1 and $2 and their deletion tables, so all
            // four go through the hook. A VIEW or any other type is ignored.
            mergeEnfinityTable(con, StagingNamingUtil.getTableName(td.getTableName(), "$1"));
            mergeEnfinityTable(con, StagingNamingUtil.getTableName(td.getTableName(), "$2"));
            mergeEnfinityTable(con, StagingNamingUtil.getDeletionTableName(td.getTableName(), "$1"));
            mergeEnfinityTable(con, StagingNamingUtil.getDeletionTableName(td.getTableName(), "$2"));
        } else if (objectType.equals("TABLE")) {
            mergeEnfinityTable(con, td.getTableName());
        }
    }
    public boolean tableExists(Connection con, String tableName) {
        // Only a plain table counts. A synonym or view with that name gives false.
        return "TABLE".equals(metaDataMgr.getObjectType(con, tableName));
    }
    /**
     * Upgrade hook for a single table; does nothing.
     *
     * @param con
     *      the {@link Connection} to the database
     * @param tableName
     *      the name of the table that should be migrated
     * @throws SQLException
     *      Can indicate various errors during the migration of the tables
     */
    private void mergeEnfinityTable(Connection con, String tableName) throws SQLException {
    }

    /**
     * Migrates the columns of the table of the given bean, or recreates the table if requested or if it does not exist.
     *
     * @param con
     *            the {@link Connection} to the database
     * @param beanName
     *            the name of the entity class
     * @param recreate
     *            if true, the table is recreated
     * @throws SQLException
     *      Can indicate various errors during the migration of the tables
     */
    protected void migrateBean(Connection con, String beanName, boolean recreate) throws SQLException {

        // Obtain orm object for classname and mapping to tablename from cartridge
        ClassDescription cd = orm.getDescriptionManager().getClassDescription(beanName);
        ClassMapping mapping = orm.getMappingManager().getClassMapping(cd);

        if (mapping == null) {
            return;
        }

        // Obtain orm TableDescription from mapping
        TableDescription td = mapping.getTableDescription();

        // Determine database object type
        String objectType = metaDataMgr.getObjectType(con, td.getTableName());

        // An existing object is migrated in place unless recreation is requested. A missing object
        // is always created, whatever the flag.
        if (!recreate && objectType != null) {
            migrateColumns(con, td, objectType);
        } else {
            recreateBean(con, beanName);
        }
    }

    /**
     * This method migrates the columns of the main table (both tables in case of a synonym).
     *
     * @param con
     *            the {@link Connection} to the database
     * @param td
     *            the TableDescription of the to be migrated table
     * @param objectType
     *            the objectType of the to be migrated table (SYNONYM or TABLE)
     * @throws SQLException
     *      Can indicate various errors during the migration of the tables
     */
    public void migrateColumns(Connection con, TableDescription td, String objectType) throws SQLException {
        // migrateBean calls this only with a non-null type. The null branch just logs a warning
        // and migrates nothing.
        if (objectType != null) {
            // For a synonym both staged tables are migrated. Any other type, such as VIEW, is left
            // unchanged.
            if (objectType.equals("SYNONYM")) {
                // Main table: ENx_BEAN$1
                migrateColumns(con, StagingNamingUtil.getTableName(td.getTableName(), "$1"), td);
                // Main table: ENx_BEAN$2
                migrateColumns(con, StagingNamingUtil.getTableName(td.getTableName(), "$2"), td);

            } else if (objectType.equals("TABLE")) {
                // Main table: EN_BEAN
                migrateColumns(con, td.getTableName(), td);
            }
        } else {
            Logger.warn(this, "Database object type is NULL for bean with name: {}, column migration for this bean table/synonym skipped.",
                    td.getTableName());
        }
    }

    /**
     * This comments the main table (both tables in case of a synonym).
     *
     * @param con
     *            the database connection
     * @param td
     *            the table description of the class
     * @param objectType
     *            determines the objecttype (SYNONYM or TABLE)
     * @param cd
     *            the class description
     * @throws SQLException
     *      Can indicate various errors during the migration of the tables
     */
    private void migrateComment(Connection con, TableDescription td, String objectType, ClassDescription cd)
                    throws SQLException {
        if (objectType != null) {
            if (objectType.equals("SYNONYM")) {
                // Main table: en_bean$1
                commentTable(con, StagingNamingUtil.getTableName(td.getTableName(), "$1"), cd);
                // Main table: en_bean$2
                commentTable(con, StagingNamingUtil.getTableName(td.getTableName(), "$2"), cd);

            } else if (objectType.equals("TABLE")) {
                // Main table: en_bean
                commentTable(con, td.getTableName(), cd);
            }
        } else {
            Logger.warn(this, "Database object type is NULL for bean with name: {}, comment migration for this bean table/synonym skipped.",
                            td.getTableName());
        }
    }

    /**
     * This method migrates the table columns for the given table.
     *
     * @param con
     *            the {@link Connection} to the database
     * @param tableName
     *            the table name of the column which has to be created
     * @param td
     *            the TableDescription
     * @throws SQLException
     *      Can indicate various errors during the migration of the tables
     */
    protected void migrateColumns(Connection con, String tableName, TableDescription td) throws SQLException {
        metaDataMgr.migrateColumns(con, tableName, td);
    }

    /**
     * This method creates the table defined by the table description.
     *
     * @param con
     *            the database connection
     * @param beanName
     *            the name of the entity class
     * @throws SQLException
     *      Can indicate various errors during the migration of the tables
     */
    protected void recreateBean(Connection con, String beanName) throws SQLException {
        // Obtain orm object for classname and mapping to tablename from cartridge
        ClassDescription cd = orm.getDescriptionManager().getClassDescription(beanName);
        ClassMapping mapping = orm.getMappingManager().getClassMapping(cd);

        if (mapping != null) {
            // Obtain orm TableDescription from mapping
            TableDescription td = mapping.getTableDescription();
            String tableName = td.getTableName();
            // A blank name is logged and skipped before anything is dropped.
            if (tableName.trim().length() == 0) {
                Logger.error(this, "Table name is empty on bean '{}', ignore it.", beanName);
                return;
            }
            // Names longer than 30 characters are rejected before any drop. Exactly 30 characters
            // is accepted.
            if ((tableName.length() > 30)) {
                Logger.error(this, "Table name '{}' is longer than 30 characters on bean '{}', ignore it.", tableName, beanName);
                return;
            }

            // We can create the table directly.
            tableName = tableName.toUpperCase();

            // Whatever object holds the upper-cased name is dropped first. For a synonym this
            // removes its whole staged set as well.
            dropObject(con, tableName);

            // The table is created by JDBCUtils from the table description, not through con.
            JDBCUtils.executeCreateTable(td);
            Logger.debug(this, "CREATE TABLE {} ...", tableName);

            // The comment is applied to the upper-cased name that was just created.
            commentTable(con, tableName, cd);

            // The cache for this class is cleared only after the drop, create and comment steps
            // have succeeded.
            orm.getCacheManager().clearCache(cd);
        }
    }

    /**
     * This method creates a comment for a table
     *
     * @param con
     *            the database connection
     * @param tableName
     *            the name of the table to be commented
     * @param classDescription
     *            the corresponding class description
     * @throws SQLException
     *      Can indicate various errors during the migration of the tables
     */
    private void commentTable(Connection con, String tableName, ClassDescription classDescription) throws SQLException {
            JDBCUtils.commentTable(con, tableName, classDescription, getCartridge());
    }

    /**
     * Removes a database object from a given Connection and schema.
     *
     * @param con
     *            the Connection to the database
     * @param objectName
     *            the name of the object that should be removed (must be unique in all JDBC get*Names() methods)
     * @throws SQLException
     *      Can indicate various errors during the migration of the tables
     */
    protected void dropObject(Connection con, String objectName) throws SQLException {
        // If no object has this name, nothing is dropped.
        String objectType = metaDataMgr.getObjectType(con, objectName);
        if (objectType == null) {
            return;
        }

        // Tables and views are dropped directly. A synonym removes its deletion triggers, deletion
        // tables, views, the live deletion synonym, both staged tables and finally the live
        // synonym, in that order.
        if (objectType.equals("TABLE")) {
            // Use of a table
            metaDataMgr.dropTable(con, objectName);
        } else if (objectType.equals("VIEW")) {
            // Use of a view
            metaDataMgr.dropView(con, objectName);
        } else if (objectType.equals("SYNONYM")) {

            // drop triggers
            metaDataMgr.dropTrigger(con, StagingNamingUtil.getDeletionTriggerName(objectName, "$1"));
            metaDataMgr.dropTrigger(con, StagingNamingUtil.getDeletionTriggerName(objectName, "$2"));

            // drop deletion tables (maybe already dropped)
            metaDataMgr.dropTable(con, StagingNamingUtil.getDeletionTableName(objectName, "$1"));
            metaDataMgr.dropTable(con, StagingNamingUtil.getDeletionTableName(objectName, "$2"));

            // drop versioning views
            metaDataMgr.dropView(con, StagingNamingUtil.getViewName(objectName));
            metaDataMgr.dropView(con, StagingNamingUtil.getDeletionViewName(objectName));

            metaDataMgr.dropSynonym(con, StagingNamingUtil.getLiveDeletionSynonymName(objectName));
            metaDataMgr.dropTable(con, StagingNamingUtil.getTableName(objectName, "$1"));
            metaDataMgr.dropTable(con, StagingNamingUtil.getTableName(objectName, "$2"));
            metaDataMgr.dropSynonym(con, StagingNamingUtil.getLiveSynonymName(objectName));
        } else {
            // An unknown type is only logged, with no exception thrown. The caller goes on to
            // create the table anyway.
            Logger.error(this, "Unknown type '{}' of table '{}'.", objectType, objectName);
        }

    }

    /**
     * The DatabaseTablesPreparer creates or migrates tables, which are DDL operations.
     *
     * @return true
     */
    @Override
    public boolean isDDL() {
        return true;
    }
}
