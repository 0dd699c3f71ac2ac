/*
 * Aligns NOT NULL constraints in the database with the ORM descriptions of the cartridge's
 * classes. prepare opens one connection, shared by all checks and closed at the end, and passes
 * each ORM class to checkBean, which finds the class's table mapping and object type.
 * modifyColumns then compares the required and primary-key columns of the description with the
 * database's NOT NULL columns and alters each mismatch. An SQLException that escapes stops the
 * remaining classes, is logged, and makes prepare return false; canModifyColumn lets subclasses
 * skip columns.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.database;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.ColumnDescription;
import com.cyrinor.beehive.orm.capi.description.TableDescription;
import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.inject.Inject;

/**
 * This preparer reads out all bean descriptions of the cartridge and checks if the NOT NULL
 * constraints in the database and the bean descriptions match. Checking takes place on DB column
 * level. Missing NOT NULL constraints are added, superfluous ones are removed.
 * 
 * Note: Checking may be done twice: for tables and for their corresponding staging tables.
 */
public class NotNullConstraintsPreparer extends Preparer
{
    /**
     * Used only to ask whether a table name is a table, a synonym or absent.
     */
    @Inject
    protected JDBCMetaDataMgr jdbcMetaDataMgr;

    /**
     * Source of the ORM engine, which supplies the data source, class descriptions and mappings.
     */
    @Inject
    protected ORMMgr ormMgr;


    /**
     * see interface documentation
     */
    public boolean migrate()
    {
        return prepare();
    }

    /**
     * see interface documentation
     */
    public boolean prepare()
    {
        boolean success = true;

        // Try-with-resources closes the connection after all beans, also when checkBean throws.
        try (Connection con = ormMgr.getORMEngine().getJDBCManager().getDataSource().getConnection())
        {
            for (String beanName : getCartridge().getORMClasses())
            {
                checkBean(con, beanName);
            }
        }
        catch (SQLException ex)
        {
            Logger.error(this, "core.Exception", ex);
            success = false;
        }
        return success;
    }

    protected void checkBean(Connection con, String beanName) throws SQLException
    {
        ClassDescription cd = ormMgr.getORMEngine().getDescriptionManager().getClassDescription(
                        beanName);
        ClassMapping mapping = ormMgr.getORMEngine().getMappingManager().getClassMapping(cd);
        // Classes without a table mapping have nothing to check.
        if (mapping == null)
        {
            return;
        }
        TableDescription td = mapping.getTableDescription();

        String objectType = jdbcMetaDataMgr.getObjectType(con, td.getTableName());
        // A null object type means no such object exists; types other than SYNONYM and TABLE are
        // left alone as well.
        if (objectType == null)
        {
            return;
        }
        else if (objectType.equals("SYNONYM"))
        {
            // For a synonym, the two staging table names built with $1 and $2 are checked instead,
            // both against the same description.
            modifyColumns(con, StagingNamingUtil.getTableName(td.getTableName(), "$1"), td);
            modifyColumns(con, StagingNamingUtil.getTableName(td.getTableName(), "$2"), td);
        }
        else if (objectType.equals("TABLE"))
        {
            modifyColumns(con, td.getTableName(), td);
        }
    }

    protected void modifyColumns(Connection con, String tableName, TableDescription td)
                    throws SQLException
    {
        // get not null columns from the DB
        Collection<?> notNullCols = getNotNullColumns(con, tableName);

        Iterator<ColumnDescription> it = td.getColumnDescriptions().iterator();
        while (it.hasNext())
        {
            ColumnDescription colDesc = it.next();

            String query = "";

            // A column must be NOT NULL when it is required or part of the primary key; only
            // mismatches with the database are altered, so a column already in the right state
            // issues no statement.
            if ((colDesc.isRequired() || colDesc.isPrimaryKey())
                            && !notNullCols.contains(colDesc.getColumnName()))
            {
                // Columns the hook rejects are logged and skipped, and the rest of the table is
                // still processed.
                if (!canModifyColumn(con, tableName, colDesc))
                {
                    Logger.warn(
                                this,
                                "Column {} of {} should be NON nullable but cannot be modified",
                                colDesc.getColumnName(),
                                tableName);
                    continue;
                }
                // add constraint
                try
                {
                    query = getModifyColumnStatement(tableName, colDesc, true);
                    Logger.info(this, "NULLABLE sql query: {}", query);
                    JDBCUtils.execute(con, query);
                }
                catch (SQLException ex)
                {
                    // The error code is taken as an absolute value so either sign matches; code
                    // 1442 is only logged and the loop moves on, while any other error is logged
                    // and rethrown, ending this table and all remaining beans.
                    if (Math.abs(ex.getErrorCode()) != 1442)
                    {
                        Logger.error(
                                    this,
                                    "Error adding 'not null' constraint to {}.{}: {}, query: {}",
                                    tableName,
                                    colDesc.getColumnName(),
                                    ex.getMessage(),
                                    query);
                        throw ex;
                    }
                    else
                    {
                        Logger.error(this, "Error sql query: {}", query);
                    }
                }
            }
            else if (!(colDesc.isRequired() || colDesc.isPrimaryKey())
                            && notNullCols.contains(colDesc.getColumnName()))
            {
                if (!canModifyColumn(con, tableName, colDesc))
                {
                    Logger.warn(this, "Column {} of {} should be nullable but cannot be modified", colDesc
                                    .getColumnName(), tableName);
                    continue;
                }
                // remove constraint
                try
                {
                    query = getModifyColumnStatement(tableName, colDesc, false);
                    Logger.info(this, "NULLABLE sql query: {}", query);
                    JDBCUtils.execute(con,query);
                }
                catch (SQLException ex)
                {
                    int errorCode = Math.abs(ex.getErrorCode());
                    // When a column is made nullable, codes 1451 and 1442 are logged and ignored;
                    // anything else is rethrown.
                    if (errorCode == 1451 || errorCode == 1442)
                    {
                        Logger.error(this, "Error sql query: {}", query);
                        // ignore this error
                    }
                    else
                    {
                        Logger.error(
                                    this,
                                    "Error adding 'null' constraint to {}.{}: {}, query: {}",
                                    tableName,
                                    colDesc.getColumnName(),
                                    ex.getMessage(),
                                    query);
                        throw ex;
                    }
                }
            }
        }
    }

    /**
     * @param tableName: e.g. 'DOPRICE' the name of the table or its staging synonyms
     */
    protected String getModifyColumnStatement(String tableName, ColumnDescription colDesc,
                    boolean notNull)
    {
        // For example table DOPRICE, column NAME and notNull true give ALTER TABLE DOPRICE MODIFY
        // NAME NOT NULL.
        return "ALTER TABLE " + tableName + " MODIFY " + colDesc.getColumnName()
                        + (notNull ? " NOT NULL" : " NULL");
    }

    /**
     * @param name: e.g. 'DOPRICE$1' the name of the table (staging synonyms)
     * @return Collection: all column names of that table that have a NOT NULL constraint
     */
    protected Collection<String> getNotNullColumns(Connection con, String name)
    {
        Set<String> notNullColumns = new HashSet<>();
        boolean hadColumns = false;

        if (null != name)
        {
            // The table name pattern is upper-cased and each NOT NULL column name is stored
            // upper-cased, while modifyColumns looks up the descriptor's column name unchanged.
            try (ResultSet columns = con.getMetaData().getColumns(null, null, String.valueOf(name)
                            .toUpperCase(), null))
            {
                while (columns.next())
                {
                    hadColumns = true;

                    // A column counts as NOT NULL only when the metadata reports IS_NULLABLE as
                    // NO, in any letter case.
                    if ("NO".equalsIgnoreCase(columns.getString("IS_NULLABLE")))
                    {
                        notNullColumns.add(columns.getString("COLUMN_NAME").toUpperCase());
                    }
                }
            }
            catch (SQLException sqlEx)
            {
                // A metadata failure is only logged; the columns gathered so far are used, and if
                // there are none the staging retry below still runs.
                Logger.error(this, "Could not get NON-NULLABLE column  for '{}'.", name, sqlEx);
            }
        }

        // retry with the staging table name if nothing was found
        if (!hadColumns && !name.endsWith("$1"))
        {
            // When the name yields no columns at all, the $1 staging table is tried once, e.g.
            // DOPRICE becomes DOPRICE$1; the retried name ends in $1, so the recursion stops
            // there.
            return getNotNullColumns(con, name + "$1");
        }

        return notNullColumns;
    }

    /**
     * Hook for subclasses to skip columns that must not be modified; by default every column can
     * be modified.
     */
    protected boolean canModifyColumn(Connection con, String tableName, ColumnDescription colDesc)
                    throws SQLException
    {
        return true;
    }
}
