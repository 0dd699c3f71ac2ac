package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import javax.inject.Inject;

/**
 * DBScriptExecutor allows to execute database scripts and statements.
 */
public class DBScriptExecutor
{

    /**
     * Statement splitter.
     */
    @Inject
    ScriptToStatementSplitter statementSplitter;

    /**
     * A component that handles events for database statements executed during a script execution.
     */
    public interface DBStatementExecutionListener
	{
        /**
         * @param con       connection
         * @param scriptContent script
         */
		public default void beforeScript(Connection con, String scriptContent) {};

        /**
         * @param con       connection
         * @param scriptContent script
         */
		public default void afterScript(Connection con, String scriptContent) {};

        /**
         * @param con       connection
         * @param statement a SQL statement
         * @param scriptContent script
         */
		public default void beforeExecute(Connection con, CallableStatement statement, String scriptContent) {};

        /**
         * @param con       connection
         * @param statement a SQL statement
         * @param scriptContent script
         */
		public default void executed(Connection con, CallableStatement statement, String scriptContent) {};

        /**
         * @param con       connection
         * @param statement a SQL statement
         * @param scriptContent script
         * @param output    output string
         */
		public default void output(Connection con, CallableStatement statement, String scriptContent, String output) {};

        /**
         * @param con       connection
         * @param statement a SQL statement
         * @param scriptContent script
         * @param e         an exception
         */
		public default void error(Connection con, CallableStatement statement, String scriptContent, SQLException e) {};
	}

    /**
     * @param parentDir the parent directory
     * @param con       a (JDBC) connection to the database
     * @param statementConsumer statement consumer
     * @param scriptContent     script
     * @param args statements
     * @param bindValues The values bound to variables in the statements.
     * @throws SQLException on error
     */
    public void executeScript(final File parentDir, final Connection con,
            final DBStatementExecutionListener statementConsumer, final String scriptContent,
            final String[] args, final Object... bindValues)  throws SQLException
    {
        if (null != statementConsumer)
        {
        	// Called outside the try, so if it throws, afterScript is not called.
        	statementConsumer.beforeScript(con, scriptContent);
        }
        try
        {
            // Collects errors: each failed statement is chained here and the remaining statements
            // still run; it is thrown only if something was chained.
            SQLException sqlException = new SQLException("Errors occurred executing script.");

            // Called once per statement produced by the splitter; args are passed to the splitter,
            // bindValues to every statement.
            this.statementSplitter.split(parentDir, scriptContent, s ->
            {
            	try
                {
    				executeStatement(con, statementConsumer, s, bindValues);
                }
                catch (SQLException e)
               	{
					sqlException.setNextException(e);
               	}
            }, args);

            // throw the errors
            if(null != sqlException.getNextException())
            {
            	if (null != statementConsumer)
                {
                	// A null statement marks the error as covering the whole script.
                	statementConsumer.error(con, null, scriptContent, sqlException);
                }
            	throw sqlException;
            }
        }
        finally
        {
            // afterScript runs whether the script succeeded or threw.
            if (null != statementConsumer)
            {
            	statementConsumer.afterScript(con, scriptContent);
            }
        }
    }

    /**
     * @param con       a (JDBC) connection to the database
     * @param statementConsumer statement consumer
     * @param scriptContent     script
     * @param bindValues    The values bound to variables in the statements.
     * @throws SQLException on error
     */
    public void executeStatement(final Connection con, final DBStatementExecutionListener statementConsumer,
    		final String scriptContent, final Object... bindValues) throws SQLException
    {
		// Case-insensitive and needs the trailing space: "PROMPT Done" outputs "Done", while a
		// bare "prompt" goes to the driver as SQL.
		if (scriptContent.trim().toLowerCase().startsWith("prompt "))
	    {
			if (null != statementConsumer)
			{
				statementConsumer.output(con, null, scriptContent, scriptContent.trim().substring("prompt ".length()));
			}
	    }
		else if (scriptContent.trim().toLowerCase().equals("commit")  || scriptContent.trim().toLowerCase().equals("commit;"))
		{
		    // "commit" can be in a statement - this is an sql*plus statement and not handled by jdbc
            // the workaround is to do a real commit on the jdbc connection
		    con.commit();
		}
	    else
	    {
			// use try with resources to automatically close the statement
	        try (CallableStatement stmt = con.prepareCall(scriptContent))
	        {
	            // With no bind values the statement is executed as written.
	            if (0 < bindValues.length)
	            {
	                JDBCUtils.setBindValues(stmt, bindValues);
	            }
	            try
	            {
					if(null != statementConsumer)
					{
						statementConsumer.beforeExecute(con, stmt, scriptContent);
					}
					// Each statement is committed on its own, so a later failure does not undo
					// earlier statements.
					process(stmt);
	                con.commit();

					if (null != statementConsumer)
					{
						// executed is reported only after the commit succeeded.
						statementConsumer.executed(con, stmt, scriptContent);
					}

	                Logger.debug(this, "Executed statement '{}'.",scriptContent);
	            }
	            catch (SQLException e)
	            {
	            	if (null != statementConsumer)
					{
	            		statementConsumer.error(con, stmt, scriptContent, e);
					}
	                // The listener gets the original exception; the caller gets it wrapped with
	                // the statement text.
	                throw new SQLException("An error occurred executing statement: " + scriptContent, e);
	            }
	        }
	    }
    }

    private void process(CallableStatement stmt) throws SQLException
    {
    	// True if the first result is a result set.
    	boolean resultSetAvailable = stmt.execute();

        int numberOfResultsProcessed = 0;
        // -2 is not a valid JDBC update count; it is overwritten before the loop condition is
        // tested.
        int updateCount = -2;
        //the do-while loop is essential if the sql contains a update statement and a query: in this case the first getMoreResults returns false and the second returns true
        do
        {
        	// The first pass uses the result of execute; later passes advance with getMoreResults,
        	// which closes the current result set.
        	if(numberOfResultsProcessed > 0)
        	{
        	    // get more result sets.
        	    resultSetAvailable = stmt.getMoreResults();
        	}

        	// Results are not read, only drained; the loop stops once there is no result set and
        	// the update count is -1, which JDBC uses to mark the end of results.
        	updateCount = stmt.getUpdateCount();

        	numberOfResultsProcessed++;
        }
        while (resultSetAvailable || (updateCount != -1));
    }
}
