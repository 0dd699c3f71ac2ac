package com.cyrinor.beehive.orm.h2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the Oracle database (see {@link H2OracleDataSourceFactory}): the procedures
 * of the program's staging packages that work on the tables of a staging group (its records in the
 * table StagingTable) and on a staging table's two copies, as H2 aliases: STAGING.SWITCH_REFERENCES and
 * STAGING_DDL.ALTER_TABLE.
 */
public final class H2OracleStagingGroups
{
    /** Oracle's code of an invalid identifier (a column not found), as the callers name it to ignore it. */
    private static final String INVALID_IDENTIFIER = "-904";

    private H2OracleStagingGroups()
    {
    }

    /**
     * The tables (their names, in upper case) of the staging group with the given UUID.
     */
    static List<String> tables(Connection con, String group) throws SQLException
    {
        List<String> tables = new ArrayList<>();
        try (PreparedStatement stmt = con.prepareStatement("SELECT UPPER(tablename) FROM stagingtable"
            + " WHERE staginggroupid = ? ORDER BY 1"))
        {
            stmt.setString(1, group);
            try (ResultSet rs = stmt.executeQuery())
            {
                while (rs.next())
                {
                    tables.add(rs.getString(1));
                }
            }
        }
        return tables;
    }

    /**
     * STAGING.SWITCH_REFERENCES(group): after the publication of a staging group (its synonyms name the
     * copies just filled), the foreign keys of other tables that refer to the former live copy of a
     * table of the group refer to its live copy, with the same name, columns and delete rule.
     */
    public static void switchReferences(Connection con, String group) throws SQLException
    {
        List<String> tables = tables(con, group);
        List<String> copies = new ArrayList<>();
        for (String table : tables)
        {
            copies.add(table + "$1");
            copies.add(table + "$2");
        }
        for (String table : tables)
        {
            String live = H2OracleStaging.getLiveTableName(con, table);
            String former = H2OracleStaging.shadowTable(con, table);
            for (String[] key : foreignKeys(con, former))
            {
                if (copies.contains(key[0]))
                {
                    continue;
                }
                // the new key first (checked against the live copy's rows), so that a failure leaves the old one
                String referring = H2OracleDDL.identifier(key[0]);
                String switched = H2OracleDDL.identifier(key[1] + "$SWITCHED");
                H2OracleDDL.execute(con, "ALTER TABLE " + referring + " ADD CONSTRAINT " + switched + " FOREIGN KEY (" + key[2]
                    + ") REFERENCES " + H2OracleDDL.identifier(live) + " (" + key[3] + ")"
                    + ("NO ACTION".equals(key[4]) || "RESTRICT".equals(key[4]) ? "" : " ON DELETE " + key[4]));
                H2OracleDDL.execute(con, "ALTER TABLE " + referring + " DROP CONSTRAINT " + H2OracleDDL.identifier(key[1]));
                H2OracleDDL.execute(con, "ALTER TABLE " + referring + " RENAME CONSTRAINT " + switched + " TO " + H2OracleDDL.identifier(key[1]));
                H2OracleDataSourceFactory.putLine(con, "Foreign key " + key[0] + "." + key[1] + " refers to " + live + ".");
            }
        }
    }

    /**
     * STAGING_DDL.ALTER_TABLE(table, clause, ignored codes): alters the table (both copies, where it is a
     * staging table) by the clause of ALTER TABLE; Oracle's SET UNUSED (columns), which H2 lacks, drops
     * the columns. An error whose Oracle code is among the ignored ones (-904: the column does not
     * exist) is ignored for that table.
     */
    public static void alterTable(Connection con, String table, String clause, String ignoredCodes) throws SQLException
    {
        String name = table.toUpperCase();
        String live = H2OracleStaging.getLiveTableName(con, name);
        List<String> targets = new ArrayList<>();
        if (live.equals(name))
        {
            targets.add(name);
        }
        else
        {
            targets.add(name + "$1");
            targets.add(name + "$2");
        }
        String h2Clause = clause.replaceAll("(?is)^\\s*SET\\s+UNUSED\\s*(?:COLUMN\\s*)?\\(?([^)]*)\\)?\\s*$", "DROP COLUMN $1");
        for (String target : targets)
        {
            try
            {
                H2OracleDDL.execute(con, "ALTER TABLE " + H2OracleDDL.identifier(target) + " " + h2Clause);
                H2OracleDataSourceFactory.putLine(con, "Table " + target + " altered: " + clause);
            }
            catch (SQLException ex)
            {
                // H2's column not found is Oracle's invalid identifier
                boolean invalidIdentifier = ex.getErrorCode() == org.h2.api.ErrorCode.COLUMN_NOT_FOUND_1;
                if (!(invalidIdentifier && ignoredCodes != null && List.of(ignoredCodes.split("\\s*,\\s*")).contains(INVALID_IDENTIFIER)))
                {
                    throw ex;
                }
                H2OracleDataSourceFactory.putLine(con, "Table " + target + " not altered (" + ex.getMessage() + ").");
            }
        }
    }

    /**
     * The foreign keys that refer to the table: the referring table, the key's name, its columns and
     * the referred columns (quoted, separated by commas, in the key's order) and its delete rule.
     */
    private static List<String[]> foreignKeys(Connection con, String table) throws SQLException
    {
        List<String[]> keys = new ArrayList<>();
        try (PreparedStatement stmt = con.prepareStatement("SELECT c.TABLE_NAME, c.CONSTRAINT_NAME, r.DELETE_RULE,"
            + " k.COLUMN_NAME, u.COLUMN_NAME FROM INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS r"
            + " JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS c ON c.CONSTRAINT_SCHEMA = r.CONSTRAINT_SCHEMA AND c.CONSTRAINT_NAME = r.CONSTRAINT_NAME"
            + " JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS t ON t.CONSTRAINT_SCHEMA = r.UNIQUE_CONSTRAINT_SCHEMA"
            + " AND t.CONSTRAINT_NAME = r.UNIQUE_CONSTRAINT_NAME"
            + " JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE k ON k.CONSTRAINT_SCHEMA = c.CONSTRAINT_SCHEMA AND k.CONSTRAINT_NAME = c.CONSTRAINT_NAME"
            + " JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE u ON u.CONSTRAINT_SCHEMA = t.CONSTRAINT_SCHEMA AND u.CONSTRAINT_NAME = t.CONSTRAINT_NAME"
            + " AND u.ORDINAL_POSITION = k.POSITION_IN_UNIQUE_CONSTRAINT"
            + " WHERE c.TABLE_SCHEMA = CURRENT_SCHEMA AND t.TABLE_NAME = ? ORDER BY 1, 2, k.ORDINAL_POSITION"))
        {
            stmt.setString(1, table);
            try (ResultSet rs = stmt.executeQuery())
            {
                String[] key = null;
                while (rs.next())
                {
                    if (key == null || !key[0].equals(rs.getString(1)) || !key[1].equals(rs.getString(2)))
                    {
                        key = new String[] { rs.getString(1), rs.getString(2), "", "", rs.getString(3) };
                        keys.add(key);
                    }
                    key[2] += (key[2].isEmpty() ? "" : ", ") + '"' + rs.getString(4) + '"';
                    key[3] += (key[3].isEmpty() ? "" : ", ") + '"' + rs.getString(5) + '"';
                }
            }
        }
        return keys;
    }
}
