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

/**
 * Part of the stand-in for the Oracle database (see {@link H2OracleDataSourceFactory}): Oracle changes the columns
 * of a table that synonyms name (ALTER TABLE ... MODIFY, as the database initialisation does with the two copies
 * T$1 and T$2 of a staging table behind its synonym T); H2 refuses it while a synonym names the table. Such a
 * statement is run by the alias ALTER_TABLE_BEHIND_SYNONYMS(statement), which takes the synonyms away for the
 * change and makes them anew.
 */
public final class H2OracleSynonymTables
{
    private static final Pattern MODIFY = Pattern.compile("(?is)\\s*ALTER\\s+TABLE\\s+(\"[^\"]+\"|[\\w$#]+)\\s+MODIFY\\b.*");

    private H2OracleSynonymTables()
    {
    }

    /**
     * The SQL text as H2 runs it: a change of a table's columns as a call of ALTER_TABLE_BEHIND_SYNONYMS, any
     * other text as it is.
     */
    static String rewrite(String sql)
    {
        return MODIFY.matcher(sql).matches() ? "CALL ALTER_TABLE_BEHIND_SYNONYMS('" + sql.replace("'", "''") + "')" : sql;
    }

    /**
     * ALTER_TABLE_BEHIND_SYNONYMS(statement): runs the change of the table's columns with the synonyms that name the
     * table dropped, and makes them anew.
     */
    public static void alterTable(Connection con, String sql) throws SQLException
    {
        Matcher matcher = MODIFY.matcher(sql);
        if (!matcher.matches())
        {
            throw new SQLException("Not a change of a table's columns: " + sql);
        }
        String table = matcher.group(1).startsWith("\"") ? matcher.group(1).replace("\"", "") : matcher.group(1).toUpperCase();
        List<String[]> synonyms = new ArrayList<>();
        try (PreparedStatement stmt = con.prepareStatement("SELECT SYNONYM_SCHEMA, SYNONYM_NAME, SYNONYM_FOR_SCHEMA FROM INFORMATION_SCHEMA.SYNONYMS"
            + " WHERE SYNONYM_FOR_SCHEMA = CURRENT_SCHEMA AND SYNONYM_FOR = ?"))
        {
            stmt.setString(1, table);
            try (ResultSet rs = stmt.executeQuery())
            {
                while (rs.next())
                {
                    synonyms.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3) });
                }
            }
        }
        try (Statement stmt = con.createStatement())
        {
            for (String[] synonym : synonyms)
            {
                stmt.execute("DROP SYNONYM " + H2OracleDDL.identifier(synonym[0]) + "." + H2OracleDDL.identifier(synonym[1]));
            }
            try
            {
                stmt.execute(sql);
            }
            finally
            {
                for (String[] synonym : synonyms)
                {
                    stmt.execute("CREATE SYNONYM " + H2OracleDDL.identifier(synonym[0]) + "." + H2OracleDDL.identifier(synonym[1])
                        + " FOR " + H2OracleDDL.identifier(synonym[2]) + "." + H2OracleDDL.identifier(table));
                }
            }
        }
    }
}
