package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredFunctionCallResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.jdbc.DBOutputStatementExecutionListener;

import java.io.BufferedReader;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Types;
import java.util.function.Consumer;

/**
 * Oracle specific implementation to compute the output of the statement execution process. Oracle
 * uses the DMBS_OUTPUT package for retrieving the logged information.
 * Logger output in procedures is cached and will be fetched after execution.
 * This is achieved with preparing the oracle session for usage of the output DBMS_OUTPUT package.
 */
public class OracleDBOutputStatementExecutionListener extends DBOutputStatementExecutionListener
{
    /**
     * Constructor of the DBOutputStatementExecutionListener
     *
     * @param outputConsumer
     *            the consumer to receive any information output produces during the script execution.
     *            One may choose to ignore any output at all.
     */
    public OracleDBOutputStatementExecutionListener(Consumer<String> outputConsumer)
    {
        super(outputConsumer);
    }

    /**
     * Enable DMBS_OUTPUT on the session
     *
     * @param con
     *            the Connection to use
     * @param scriptContent
     *            the SQL script executed
     */
    @Override
    public void beforeScript(Connection con, String scriptContent)
    {
        // A NULL buffer size asks for an unlimited DBMS_OUTPUT buffer, so long script output does
        // not overflow it.
        JDBCUtils.executeStoredProcedure(con,
                "dbms_output.enable(buffer_size => NULL)");
    }

    /**
     * Disable DMBS_OUTPUT on the session
     *
     * @param con
     *            the Connection to use
     * @param scriptContent
     *            the SQL script executed
     */
    @Override
    public void afterScript(Connection con, String scriptContent)
    {
        // Disabling also discards any buffered lines that have not been read.
        JDBCUtils.executeStoredProcedure(con,
                "dbms_output.disable()");
    }

    /**
     * Dumps the DMBS_OUTPUT contents to the consumer passed to the constructor.
     *
     * @param con
     *            the Connection to use
     * @param statement
     *            the CallableStatement used to execute the statement script
     * @param scriptContent
     *            the SQL script executed
     */
    @Override
    public void executed(Connection con, CallableStatement statement,
            String scriptContent)
    {
        // Runs after each executed statement. The result comes back as a CLOB, so long output is
        // not limited by a VARCHAR2 length.
        StoredFunctionCallResult singleDataResult = JDBCUtils.executeStoredFunction(con, "sql_util.get_log_output",
                Types.CLOB);

        // If the call fails, nothing is passed to the consumer and no error is raised here.
        if (singleDataResult.isSuccess())
        {
            output(getDbmsOutput((Clob)singleDataResult.getResult()));
        }
    }

    private String getDbmsOutput(Clob clob)
    {
        StringBuffer result = new StringBuffer();
        try
        {
            // try-with-resources closes the reader even when a read fails.
            try (BufferedReader reader = new BufferedReader(clob.getCharacterStream()))
            {
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    // Every line, including the last, ends with '\n', so three lines produce three
                    // newlines.
                    result.append(line).append('\n');
                }
            }
        }
        catch (Exception ex)
        {
            // Read errors, including a null CLOB, are only logged. Whatever was read so far is
            // still returned, possibly empty.
            Logger.error(this, "Computing output of statement execution failed", ex);
        }
        return result.toString();
    }
}
