package com.cyrinor.beehive.core.capi.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.TestServer;
import com.cyrinor.beehive.core.internal.jdbc.DBOutputStatementExecutionListener.DBOutputStatementExecutionListenerFactory;
import com.cyrinor.beehive.core.internal.jdbc.DBScriptExecutor;

/**
 * The script executor's execute path, on the server begun behind the licence check: each script runs
 * on the database the settings name (the Oracle stand-in), in the Oracle SQL the project writes; and the
 * database output (DBMS_OUTPUT) that the program reads of its calls and scripts.
 */
@Tag("server")
@ExtendWith(TestServer.Running.class)
class SQLScriptExecutorTest
{
    @TempDir
    static Path dir;

    @Test
    void runsScriptsOnTheDatabaseAndStopsAtAFailingOne() throws Exception
    {
        Path create = Files.write(dir.resolve("create.sql"), ("CREATE TABLE scripttest (id NUMBER(10), amount FLOAT(126),"
            + " stamp TIMESTAMP);\nINSERT INTO scripttest VALUES (1, 2.5, UTCTIMESTAMP());\ncommit;\n")
            .getBytes(StandardCharsets.UTF_8));
        Path broken = Files.write(dir.resolve("broken.sql"), "INSERT INTO nosuchtable VALUES (1);\n".getBytes(StandardCharsets.UTF_8));
        Path more = Files.write(dir.resolve("more.sql"), "INSERT INTO scripttest VALUES (2, 1, NULL);\n".getBytes(StandardCharsets.UTF_8));

        new SQLScriptExecutor().execute(new String[] { "-v", create.toString() });
        assertEquals("1:2.5:1", query());

        // the failing script ends the run: the scripts after it are not run
        assertThrows(SQLException.class,
            () -> new SQLScriptExecutor().execute(new String[] { broken.toString(), more.toString() }));
        assertEquals("1:2.5:1", query());
    }

    @Test
    void databaseOutputOfACallAndOfAScriptIsReadBack() throws Exception
    {
        try (Connection con = JDBCUtils.getConnection())
        {
            StoredProcedureCallResult call = JDBCUtils.executeStoredProcedureWithDbmsOutput(con, "dbms_output.put_line(?)",
                new Object[] { "first line" });
            assertEquals("first line\n", call.getDbmsOutput());
            // a line put while the output is off is not kept
            JDBCUtils.executeStoredProcedure(con, "dbms_output.put_line(?)", "dropped");
            assertEquals("second\n",
                JDBCUtils.executeStoredProcedureWithDbmsOutput(con, "dbms_output.put_line(?)", new Object[] { "second" })
                    .getDbmsOutput());

            // a script, with the output listener the program makes (Oracle's): each statement's lines
            List<String> output = new ArrayList<>();
            NamingMgr.getObjectGraph().getInstance(DBScriptExecutor.class).executeScript(null, con,
                NamingMgr.getObjectGraph().getInstance(DBOutputStatementExecutionListenerFactory.class).create(output::add),
                "call dbms_output.put_line('one');\ncall dbms_output.put_line('two');\n", null);
            assertEquals(List.of("one\n", "two\n"), output);
        }
    }

    private static String query() throws SQLException
    {
        try (Connection con = JDBCUtils.getConnection(); Statement stmt = con.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT COUNT(*), MAX(amount), COUNT(stamp) FROM scripttest"))
        {
            rs.next();
            return rs.getInt(1) + ":" + rs.getDouble(2) + ":" + rs.getInt(3);
        }
    }
}
