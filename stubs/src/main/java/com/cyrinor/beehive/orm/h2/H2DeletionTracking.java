package com.cyrinor.beehive.orm.h2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.api.ErrorCode;
import org.h2.api.Trigger;

/**
 * Part of the stand-in for the Oracle database (see {@link H2OracleDataSourceFactory}): the deletion tracking
 * triggers of the staging tables, which the program writes in PL/SQL (CREATE OR REPLACE TRIGGER ... BEFORE
 * DELETE ON table FOR EACH ROW BEGIN INSERT INTO deletion table VALUES (:old.column, ..., timestamp);
 * EXCEPTION ... END;) and switches with ALTER TRIGGER ... ENABLE / DISABLE, and the program's procedure
 * SP_ENABLE_DELETION_TRACKING(table).
 * <p>
 * H2 runs a trigger as a Java class: each such trigger text is made an H2 trigger of this class, with the
 * deletion table and whether it is enabled in the trigger's remarks ("deletion table|ENABLED"). On each row
 * deleted, an enabled trigger inserts the row's columns that the deletion table has, LASTMODIFIED with the
 * current time, into the deletion table; a row recorded already (a unique key violation) is passed over, as
 * the PL/SQL's exception handler does. A trigger text without an insert (the one of a domain table) records
 * nothing.
 */
public class H2DeletionTracking implements Trigger
{
    private static final Pattern CREATE = Pattern.compile("(?is)^\\s*CREATE\\s+OR\\s+REPLACE\\s+TRIGGER\\s+([\\w$#.]+)\\s+"
        + "BEFORE\\s+DELETE\\s+ON\\s+([\\w$#.]+)\\s+FOR\\s+EACH\\s+ROW\\s+BEGIN\\s+(.*)\\bEND\\s*;?\\s*$");

    private static final Pattern INSERT = Pattern.compile("(?is)\\bINSERT\\s+INTO\\s+([\\w$#.]+)\\s+VALUES\\b");

    private static final Pattern ALTER = Pattern.compile("(?is)^\\s*ALTER\\s+TRIGGER\\s+([\\w$#.]+)\\s+(ENABLE|DISABLE)\\s*$");

    private String schema;

    private String trigger;

    private String table;

    /**
     * The SQL text written for H2: a deletion tracking trigger of the program as a trigger of this class
     * (enabled, as Oracle makes a trigger), and the switch of a trigger as a call of
     * H2_ENABLE_DELETION_TRIGGER; any other text as it is.
     */
    static String rewrite(String sql)
    {
        Matcher create = CREATE.matcher(sql);
        if (create.matches())
        {
            Matcher insert = INSERT.matcher(create.group(3));
            String name = create.group(1).toUpperCase();
            return "DROP TRIGGER IF EXISTS " + name + "; CREATE TRIGGER " + name + " BEFORE DELETE ON " + create.group(2)
                + " FOR EACH ROW CALL '" + H2DeletionTracking.class.getName() + "'; COMMENT ON TRIGGER " + name + " IS '"
                + (insert.find() ? insert.group(1).toUpperCase() : "") + "|ENABLED'";
        }
        Matcher alter = ALTER.matcher(sql);
        if (alter.matches())
        {
            return "CALL H2_ENABLE_DELETION_TRIGGER('" + alter.group(1).toUpperCase() + "', "
                + "ENABLE".equalsIgnoreCase(alter.group(2)) + ")";
        }
        return sql;
    }

    /**
     * H2_ENABLE_DELETION_TRIGGER(trigger, enable): the deletion tracking trigger of the current schema records
     * deletions (or no longer does).
     */
    public static void enableTrigger(Connection con, String trigger, Boolean enable) throws SQLException
    {
        String remarks = remarks(con, null, trigger);
        if (remarks == null)
        {
            throw new SQLException("Trigger " + trigger + " not found", "42000", ErrorCode.TRIGGER_NOT_FOUND_1);
        }
        try (Statement stmt = con.createStatement())
        {
            stmt.execute("COMMENT ON TRIGGER " + H2OracleDDL.identifier(trigger) + " IS '"
                + remarks.substring(0, remarks.indexOf('|') + 1) + (Boolean.TRUE.equals(enable) ? "ENABLED" : "DISABLED") + "'");
        }
    }

    /**
     * SP_ENABLE_DELETION_TRACKING(table): the deletion tracking triggers of the staging table's copies
     * record deletions (a table without such triggers has nothing to enable).
     */
    public static void enableDeletionTracking(Connection con, String table) throws SQLException
    {
        List<String> triggers = new ArrayList<>();
        try (PreparedStatement stmt = con.prepareStatement("SELECT TRIGGER_NAME FROM INFORMATION_SCHEMA.TRIGGERS"
            + " WHERE TRIGGER_SCHEMA = CURRENT_SCHEMA AND EVENT_OBJECT_TABLE IN (?, ?) AND JAVA_CLASS = ?"))
        {
            stmt.setString(1, table.toUpperCase() + "$1");
            stmt.setString(2, table.toUpperCase() + "$2");
            stmt.setString(3, H2DeletionTracking.class.getName());
            try (ResultSet rs = stmt.executeQuery())
            {
                while (rs.next())
                {
                    triggers.add(rs.getString(1));
                }
            }
        }
        for (String name : triggers)
        {
            enableTrigger(con, name, Boolean.TRUE);
        }
        H2OracleDataSourceFactory.putLine(con, "Deletion tracking of " + table.toUpperCase() + " enabled (" + triggers.size() + " triggers).");
    }

    @Override
    public void init(Connection con, String schemaName, String triggerName, String tableName, boolean before, int type)
    {
        this.schema = schemaName;
        this.trigger = triggerName;
        this.table = tableName;
    }

    @Override
    public void fire(Connection con, Object[] oldRow, Object[] newRow) throws SQLException
    {
        String remarks = remarks(con, schema, trigger);
        String deletionTable = remarks == null ? "" : remarks.substring(0, remarks.indexOf('|'));
        if (deletionTable.isEmpty() || !remarks.endsWith("|ENABLED"))
        {
            return;
        }
        List<String> tableColumns = columns(con, table);
        List<String> columns = columns(con, deletionTable);
        StringBuilder insert = new StringBuilder("INSERT INTO \"").append(schema).append("\".\"").append(deletionTable).append("\" (");
        StringBuilder values = new StringBuilder();
        for (String column : columns)
        {
            insert.append(values.length() == 0 ? "\"" : ", \"").append(column).append('"');
            values.append(values.length() == 0 ? "?" : ", ?");
        }
        try (PreparedStatement stmt = con.prepareStatement(insert + ") VALUES (" + values + ")"))
        {
            for (int i = 0; i < columns.size(); i++)
            {
                stmt.setObject(i + 1, "LASTMODIFIED".equals(columns.get(i)) ? H2OracleDataSourceFactory.utcTimestamp()
                    : oldRow[tableColumns.indexOf(columns.get(i))]);
            }
            stmt.executeUpdate();
        }
        catch (SQLException ex)
        {
            if (ex.getErrorCode() != ErrorCode.DUPLICATE_KEY_1)
            {
                throw ex;
            }
        }
    }

    /** The remarks of the trigger (of the schema, or the current one), or null where there is no such trigger. */
    private static String remarks(Connection con, String schema, String trigger) throws SQLException
    {
        try (PreparedStatement stmt = con.prepareStatement("SELECT REMARKS FROM INFORMATION_SCHEMA.TRIGGERS"
            + " WHERE TRIGGER_SCHEMA = COALESCE(?, CURRENT_SCHEMA) AND TRIGGER_NAME = ?"))
        {
            stmt.setString(1, schema);
            stmt.setString(2, trigger.toUpperCase());
            try (ResultSet rs = stmt.executeQuery())
            {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /** The columns of the table of the trigger's schema, in their order. */
    private List<String> columns(Connection con, String tableName) throws SQLException
    {
        List<String> columns = new ArrayList<>();
        try (PreparedStatement stmt = con.prepareStatement("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS"
            + " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION"))
        {
            stmt.setString(1, schema);
            stmt.setString(2, tableName);
            try (ResultSet rs = stmt.executeQuery())
            {
                while (rs.next())
                {
                    columns.add(rs.getString(1));
                }
            }
        }
        return columns;
    }

    @Override
    public void close()
    {
    }

    @Override
    public void remove()
    {
    }
}
