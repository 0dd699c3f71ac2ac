package com.cyrinor.beehive.orm.h2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the stand-in for the Oracle database (see {@link H2OracleDataSourceFactory}): the program's
 * package DDL, which its code calls for the constraints, tables and indexes of the current schema, as
 * H2 aliases (DDL.*), with the behaviour its callers imply.
 * <p>
 * A list of constraints, as the functions hand it to the procedures, is an array of
 * "&lt;table&gt;.&lt;constraint&gt;". H2 cannot switch a single constraint off: a foreign key is
 * disabled and enabled by switching the referential integrity of its table (all foreign keys of that
 * table); primary keys, unique and check constraints stay on. Oracle's constraint properties
 * (set_fk_constraint_properties) have no H2 counterpart and are left as they are.
 */
public final class H2OracleDDL
{
    private static final String CONSTRAINTS = "SELECT c.TABLE_NAME, c.CONSTRAINT_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS c"
        + " WHERE c.TABLE_SCHEMA = CURRENT_SCHEMA";

    private H2OracleDDL()
    {
    }

    /**
     * DDL.GET_CONSTRAINTS(table): the constraints of the table.
     */
    public static String[] getConstraints(Connection con, String table) throws SQLException
    {
        return getConstraints(con, table, null);
    }

    /**
     * DDL.GET_CONSTRAINTS(table, type): the constraints of the table of Oracle's type (R: foreign key,
     * P: primary key, U: unique, C: check; NULL: all).
     */
    public static String[] getConstraints(Connection con, String table, String type) throws SQLException
    {
        return query(con, CONSTRAINTS + " AND c.TABLE_NAME = UPPER(?) AND c.CONSTRAINT_TYPE LIKE ?", table,
            type == null || type.isEmpty() ? "%" : constraintType(type));
    }

    /**
     * DDL.GET_REFERENCES(table): the foreign keys of the tables that refer to the table.
     */
    public static String[] getReferences(Connection con, String table) throws SQLException
    {
        return query(con, CONSTRAINTS + " AND c.CONSTRAINT_TYPE = 'FOREIGN KEY' AND EXISTS (SELECT 1 FROM"
            + " INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS r JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS u"
            + " ON u.CONSTRAINT_SCHEMA = r.UNIQUE_CONSTRAINT_SCHEMA AND u.CONSTRAINT_NAME = r.UNIQUE_CONSTRAINT_NAME"
            + " WHERE r.CONSTRAINT_SCHEMA = c.CONSTRAINT_SCHEMA AND r.CONSTRAINT_NAME = c.CONSTRAINT_NAME"
            + " AND u.TABLE_NAME = UPPER(?))", table);
    }

    /**
     * DDL.GET_ALL_FOREIGN_KEYS(): the foreign keys of the schema.
     */
    public static String[] getAllForeignKeys(Connection con) throws SQLException
    {
        return query(con, CONSTRAINTS + " AND c.CONSTRAINT_TYPE = 'FOREIGN KEY'");
    }

    /**
     * DDL.DISABLE_CONSTRAINTS(constraints): the foreign keys among them are no longer checked.
     */
    public static void disableConstraints(Connection con, String[] constraints) throws SQLException
    {
        for (String table : foreignKeyTables(con, constraints))
        {
            execute(con, "ALTER TABLE " + identifier(table) + " SET REFERENTIAL_INTEGRITY FALSE");
        }
    }

    /**
     * DDL.ENABLE_CONSTRAINTS(constraints): as with validation.
     */
    public static void enableConstraints(Connection con, String[] constraints) throws SQLException
    {
        enableConstraints(con, constraints, true);
    }

    /**
     * DDL.ENABLE_CONSTRAINTS(constraints, validate): the foreign keys among them are checked again; with
     * validation the rows already there are checked too, and a row that breaks one fails the call.
     */
    public static void enableConstraints(Connection con, String[] constraints, Boolean validate) throws SQLException
    {
        for (String table : foreignKeyTables(con, constraints))
        {
            execute(con, "ALTER TABLE " + identifier(table) + " SET REFERENTIAL_INTEGRITY TRUE"
                + (Boolean.FALSE.equals(validate) ? "" : " CHECK"));
        }
    }

    /**
     * DDL.DROP_CONSTRAINTS(constraints): drops them.
     */
    public static void dropConstraints(Connection con, String[] constraints) throws SQLException
    {
        for (String constraint : constraints == null ? new String[0] : constraints)
        {
            int dot = constraint.lastIndexOf('.');
            execute(con, "ALTER TABLE " + identifier(constraint.substring(0, dot)) + " DROP CONSTRAINT IF EXISTS "
                + identifier(constraint.substring(dot + 1)));
        }
    }

    /**
     * DDL.SET_FK_CONSTRAINT_PROPERTIES(deferrable, rely): Oracle's properties of the foreign keys, which
     * H2 does not have.
     */
    public static void setFkConstraintProperties(String first, String second)
    {
    }

    /**
     * DDL.DROP_CTX_INDEXES(table): Oracle Text's indexes of the table, which H2 has none of.
     */
    public static void dropContextIndexes(String table)
    {
    }

    /**
     * DDL.DROP_TABLE(table): drops the table, if there is one, with the foreign keys that refer to it.
     */
    public static void dropTable(Connection con, String table) throws SQLException
    {
        dropConstraints(con, getReferences(con, table));
        execute(con, "DROP TABLE IF EXISTS " + identifier(table));
    }

    /**
     * DDL.DROP_MATERIALIZED_VIEW(view): drops the materialized view, if there is one (in the stand-in a
     * view or a table of that name).
     */
    public static void dropMaterializedView(Connection con, String view) throws SQLException
    {
        execute(con, "DROP VIEW IF EXISTS " + identifier(view));
        execute(con, "DROP TABLE IF EXISTS " + identifier(view));
    }

    /**
     * DDL.RENAME_INDEX(index, new name, ignore errors).
     */
    public static void renameIndex(Connection con, String index, String newName, Boolean ignoreErrors) throws SQLException
    {
        try
        {
            execute(con, "ALTER INDEX " + identifier(index) + " RENAME TO " + identifier(newName));
        }
        catch (SQLException ex)
        {
            if (!Boolean.TRUE.equals(ignoreErrors))
            {
                throw ex;
            }
        }
    }

    /**
     * DDL.MIGRATE_TABLE_COLUMN(table_name, column_name, data_type): the column takes the data type.
     */
    public static void migrateTableColumn(Connection con, String table, String column, String dataType) throws SQLException
    {
        execute(con, "ALTER TABLE " + identifier(table) + " ALTER COLUMN " + identifier(column) + " SET DATA TYPE "
            + dataType.replaceAll("(?i)\\bFLOAT\\s*\\(\\s*126\\s*\\)", "FLOAT(53)"));
    }

    /** The tables of the foreign keys among the constraints. */
    private static Set<String> foreignKeyTables(Connection con, String[] constraints) throws SQLException
    {
        Set<String> tables = new LinkedHashSet<>();
        for (String constraint : constraints == null ? new String[0] : constraints)
        {
            int dot = constraint.lastIndexOf('.');
            if (query(con, CONSTRAINTS + " AND c.TABLE_NAME = ? AND c.CONSTRAINT_NAME = ? AND c.CONSTRAINT_TYPE = 'FOREIGN KEY'",
                constraint.substring(0, dot), constraint.substring(dot + 1)).length > 0)
            {
                tables.add(constraint.substring(0, dot));
            }
        }
        return tables;
    }

    private static String constraintType(String type)
    {
        switch (type.toUpperCase())
        {
            case "R":
                return "FOREIGN KEY";
            case "P":
                return "PRIMARY KEY";
            case "U":
                return "UNIQUE";
            default:
                return "CHECK";
        }
    }

    /** The rows "table.constraint" of the query. */
    private static String[] query(Connection con, String sql, Object... values) throws SQLException
    {
        List<String> result = new ArrayList<>();
        try (PreparedStatement stmt = con.prepareStatement(sql + " ORDER BY 1, 2"))
        {
            for (int i = 0; i < values.length; i++)
            {
                stmt.setObject(i + 1, values[i]);
            }
            try (ResultSet rs = stmt.executeQuery())
            {
                while (rs.next())
                {
                    result.add(rs.getString(1) + "." + rs.getString(2));
                }
            }
        }
        return result.toArray(new String[0]);
    }

    /** A name of Oracle's (unquoted: upper case), optionally with its schema, quoted for H2. */
    static String identifier(String name)
    {
        StringBuilder quoted = new StringBuilder();
        for (String part : name.split("\\."))
        {
            quoted.append(quoted.length() == 0 ? "" : ".").append('"')
                .append((part.startsWith("\"") ? part.replace("\"", "") : part.toUpperCase()).replace("\"", "\"\"")).append('"');
        }
        return quoted.toString();
    }

    /** Runs the statement on the connection. */
    static void execute(Connection con, String sql) throws SQLException
    {
        try (Statement stmt = con.createStatement())
        {
            stmt.execute(sql);
        }
    }
}
