/*
 * Splits SQL*Plus-style scripts with the Oracle splitter and compares the emitted JDBC statements,
 * in order, with expected lists. The split helper gives the splitter a DBScriptReader whose data
 * source manager is a proxy returning "Oracle" from every method. It collects the statements
 * through the callback and passes its extra arguments as the script's positional parameters.
 * Include files are laid out in an "oracle" subfolder of the temporary directory.
 */
package com.cyrinor.beehive.orm.oracle.capi.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.internal.jdbc.DBScriptReader;

class OracleScriptSplitterTest
{
    @TempDir
    Path dir;

    private List<String> split(String script, String... args) throws Exception
    {
        OracleSQLPlusScriptToStatementSplitterImpl splitter = new OracleSQLPlusScriptToStatementSplitterImpl();
        splitter.dbScriptReader = new DBScriptReader()
        {
            {
                // The handler ignores which method is called, so it only fits methods whose return
                // type accepts a String.
                dataSrcMgr = (JDBCDataSourceMgr)Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] { JDBCDataSourceMgr.class }, (p, m, a) -> "Oracle");
            }
        };
        List<String> statements = new ArrayList<>();
        splitter.split(dir.toFile(), script, statements::add, args);
        return statements;
    }

    @Test
    void sqlPlusScriptBecomesJdbcStatements() throws Exception
    {
        Files.createDirectory(dir.resolve("oracle"));
        Files.write(dir.resolve("oracle/other.sql"), "drop table old;\r\n".getBytes(StandardCharsets.UTF_8));
        String script = String.join("\n", "-- header", "/* a comment", "   over lines */", "set serveroutput on",
            "whenever sqlerror exit failure", "define tab = '&1';", "var n number", "exec :n := '5';",
            "delete from &tab where qty > :n;", "update &tab", "set qty = 0;", "begin",
            "  for r in (select 1 from dual) loop", "    null;", "  end loop;", "end;", "/", "@other",
            "exec pkg.run(1);", "/", "prompt done");
        // Traced: "&1" takes "ITEMS", so "&tab" becomes ITEMS, and ":n" takes the '5' assigned by
        // exec. Comments and the set, whenever, define and var lines vanish. "@other" gives a
        // PROMPT line and then the include's statement with its CRLF stripped. "exec" becomes a
        // {call}, and the block keeps its inner semicolons up to "/".
        assertEquals(List.of("delete from ITEMS where qty > 5", "update ITEMS\nset qty = 0",
            "begin\n  for r in (select 1 from dual) loop\n    null;\n  end loop;\nend;", "PROMPT Execute include other",
            "drop table old", "{call pkg.run(1)}", "prompt done"), split(script, "ITEMS"));
    }

    @Test
    void statementsAfterAnIncludeOrABlockStayApartAndInOrder() throws Exception
    {
        Files.createDirectory(dir.resolve("oracle"));
        Files.write(dir.resolve("oracle/other.sql"), "drop table old;\n".getBytes(StandardCharsets.UTF_8));
        String script = String.join("\n", "create table a (x int);", "@other", "insert into a values (1);", "begin",
            "  null;", "end;", "select 1 from dual;", "/");
        // A statement after an include or a block keeps its place, and a "select ...;" followed by
        // "/" is sent only once.
        assertEquals(List.of("create table a (x int)", "PROMPT Execute include other", "drop table old",
            "insert into a values (1)", "begin\n  null;\nend;", "select 1 from dual"), split(script));
    }

    @Test
    void storedProgramsStayWhole() throws Exception
    {
        String body = "create or replace procedure p as\nbegin\n  update t set a = 1;\n  commit;\nend;";
        // The procedure's inner semicolons do not end it; the whole body up to "/" is one
        // statement.
        assertEquals(List.of(body, "select 1 from dual"), split(body + "\n/\nselect 1 from dual;\n/"));
    }
}
