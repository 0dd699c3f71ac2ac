package com.cyrinor.beehive.orm.h2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the stand-in for the Oracle database (see {@link H2OracleDataSourceFactory}): the program's
 * staging packages STAGING and STAGING_DDL, as H2 aliases, with the behaviour their callers imply, and
 * DDL.DROP_VIEW.
 * <p>
 * A staging table T is prepared as two copies, T$1 and T$2, and a synonym T for the live one (the
 * other is the shadow table, which a staging process fills before it switches the synonym); the
 * program's code reads and writes T through the synonym. The dictionary views USER_TABLES,
 * USER_SYNONYMS and USER_INDEXES of the current schema are defined with the stand-in; Oracle Text's
 * CTX_USER_INDEXES and the materialized views (USER_MVIEWS) have none in H2 and are empty.
 */
public final class H2OracleStaging
{
    private H2OracleStaging()
    {
    }

    /**
     * STAGING_DDL.PREPARE_STAGING_TABLE(table, version): the table becomes T$1, the live copy, with an
     * empty T$2 of the same columns, nullability and primary key beside it, and the synonym T for T$1; the table's record (StagingTable) is marked
     * prepared, with T$1 live. A table already
     * prepared (T is a synonym) is left as it is.
     */
    public static void prepareStagingTable(Connection con, String table, String version) throws SQLException
    {
        String name = table.toUpperCase();
        if (liveTable(con, name) != null)
        {
            H2OracleDataSourceFactory.putLine(con, "Staging table " + name + " is prepared already.");
            return;
        }
        String primaryKey = primaryKey(con, name);
        H2OracleDDL.execute(con, "ALTER TABLE " + H2OracleDDL.identifier(name) + " RENAME TO " + H2OracleDDL.identifier(name + "$1"));
        H2OracleDDL.execute(con, "CREATE TABLE " + H2OracleDDL.identifier(name + "$2") + " AS SELECT * FROM "
            + H2OracleDDL.identifier(name + "$1") + " WHERE 1 = 0");
        try (PreparedStatement stmt = con.prepareStatement("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS"
            + " WHERE TABLE_SCHEMA = CURRENT_SCHEMA AND TABLE_NAME = ? AND IS_NULLABLE = 'NO'"))
        {
            stmt.setString(1, name + "$1");
            try (ResultSet rs = stmt.executeQuery())
            {
                while (rs.next())
                {
                    H2OracleDDL.execute(con, "ALTER TABLE " + H2OracleDDL.identifier(name + "$2") + " ALTER COLUMN \""
                        + rs.getString(1) + "\" SET NOT NULL");
                }
            }
        }
        if (!primaryKey.isEmpty())
        {
            H2OracleDDL.execute(con, "ALTER TABLE " + H2OracleDDL.identifier(name + "$2") + " ADD PRIMARY KEY (" + primaryKey + ")");
        }
        createSynonym(con, name, name + "$1");
        // the staging table's record: prepared, T$1 live
        try (PreparedStatement stmt = con.prepareStatement("UPDATE stagingtable SET preparationflag = 1,"
            + " livetablenamesuffix = ?, oca = oca + 1 WHERE UPPER(tablename) = ?"))
        {
            stmt.setString(1, "$1");
            stmt.setString(2, name);
            stmt.executeUpdate();
        }
        H2OracleDataSourceFactory.putLine(con, "Staging table " + name + " prepared (version " + version + ").");
    }

    /**
     * STAGING_DDL.PREPARE_STG_TABLES_CONSTRAINTS(log level): the foreign keys between staging tables are
     * those of their live copies; H2 keeps them as they were made, so there is nothing to do.
     */
    public static void prepareStagingTablesConstraints(Connection con, Integer logLevel) throws SQLException
    {
        H2OracleDataSourceFactory.putLine(con, "Constraints of the staging tables prepared.");
    }

    /**
     * STAGING_DDL.DROP_CTX_INDEXES(table): Oracle Text's indexes of the table, which H2 has none of.
     */
    public static void dropContextIndexes(String table)
    {
    }

    /**
     * STAGING.CREATE_SYNONYM(synonym, table): the synonym names the table (made anew if it named another).
     */
    public static void createSynonym(Connection con, String synonym, String table) throws SQLException
    {
        H2OracleDDL.execute(con, "CREATE OR REPLACE SYNONYM " + H2OracleDDL.identifier(synonym) + " FOR " + H2OracleDDL.identifier(table));
    }

    /**
     * STAGING.GET_LIVE_TABLE_NAME(table): the live copy of a staging table (the synonym's table), or the
     * table itself where it is no staging table.
     */
    public static String getLiveTableName(Connection con, String table) throws SQLException
    {
        String live = liveTable(con, table.toUpperCase());
        return live == null ? table.toUpperCase() : live;
    }

    /**
     * STAGING.GET_SHADOW_TABLE_CONS(group[, type]): the constraints of the shadow copies of the tables
     * of the staging group (of Oracle's type, see {@link H2OracleDDL#getConstraints}).
     */
    public static String[] getShadowTableConstraints(Connection con, String group) throws SQLException
    {
        return getShadowTableConstraints(con, group, null);
    }

    public static String[] getShadowTableConstraints(Connection con, String group, String type) throws SQLException
    {
        return ofGroup(con, group, table -> H2OracleDDL.getConstraints(con, shadowTable(con, table), type));
    }

    /**
     * STAGING.GET_SHADOW_TABLE_REFS(group): the foreign keys that refer to the shadow copies of the
     * tables of the staging group.
     */
    public static String[] getShadowTableReferences(Connection con, String group) throws SQLException
    {
        return ofGroup(con, group, table -> H2OracleDDL.getReferences(con, shadowTable(con, table)));
    }

    /**
     * STAGING.GET_LIVE_TABLE_CONS(group, type): the constraints of the live copies of the tables of the
     * staging group.
     */
    public static String[] getLiveTableConstraints(Connection con, String group, String type) throws SQLException
    {
        return ofGroup(con, group, table -> H2OracleDDL.getConstraints(con, getLiveTableName(con, table), type));
    }

    /** The statements of one table (constraints, references) of a staging group's tables. */
    private interface TableStatements
    {
        String[] of(String table) throws SQLException;
    }

    /** The statements of each table of the staging group, in one array. */
    private static String[] ofGroup(Connection con, String group, TableStatements statements) throws SQLException
    {
        List<String> all = new ArrayList<>();
        for (String table : H2OracleStagingGroups.tables(con, group))
        {
            all.addAll(Arrays.asList(statements.of(table)));
        }
        return all.toArray(new String[0]);
    }

    /**
     * DDL.DROP_VIEW(view): drops the view, if there is one.
     */
    public static void dropView(Connection con, String view) throws SQLException
    {
        H2OracleDDL.execute(con, "DROP VIEW IF EXISTS " + H2OracleDDL.identifier(view));
    }

    /** The copy of the staging table that its synonym does not name. */
    static String shadowTable(Connection con, String table) throws SQLException
    {
        String name = table.toUpperCase();
        String live = liveTable(con, name);
        return (name + "$1").equals(live) ? name + "$2" : name + "$1";
    }

    /** The quoted columns of the table's primary key, separated by commas ("" for none). */
    private static String primaryKey(Connection con, String table) throws SQLException
    {
        StringBuilder columns = new StringBuilder();
        try (PreparedStatement stmt = con.prepareStatement("SELECT k.COLUMN_NAME FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE k"
            + " JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS c ON c.CONSTRAINT_SCHEMA = k.CONSTRAINT_SCHEMA"
            + " AND c.CONSTRAINT_NAME = k.CONSTRAINT_NAME WHERE c.TABLE_SCHEMA = CURRENT_SCHEMA AND c.TABLE_NAME = ?"
            + " AND c.CONSTRAINT_TYPE = 'PRIMARY KEY' ORDER BY k.ORDINAL_POSITION"))
        {
            stmt.setString(1, table);
            try (ResultSet rs = stmt.executeQuery())
            {
                while (rs.next())
                {
                    columns.append(columns.length() == 0 ? "" : ", ").append('"').append(rs.getString(1)).append('"');
                }
            }
        }
        return columns.toString();
    }

    /** The table the synonym of the current schema names, or null. */
    private static String liveTable(Connection con, String synonym) throws SQLException
    {
        try (PreparedStatement stmt = con.prepareStatement("SELECT SYNONYM_FOR FROM INFORMATION_SCHEMA.SYNONYMS"
            + " WHERE SYNONYM_SCHEMA = CURRENT_SCHEMA AND SYNONYM_NAME = ?"))
        {
            stmt.setString(1, synonym);
            try (ResultSet rs = stmt.executeQuery())
            {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }
}
