/*
 * Passes script output text to a caller-supplied string consumer. DBScriptExecutor calls
 * output(...) for "prompt" lines and executed(...) after a statement succeeds and commits. On that
 * second call the listener walks the statement's SQLWarning chain and forwards each message in
 * order. Every path reaches the consumer through the single-argument output method.
 */
package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.function.Consumer;

/**
 * DBOutputStatementExecutionListener is a {@link com.cyrinor.beehive.core.internal.jdbc.DBScriptExecutor.DBStatementExecutionListener} which builds a
 * string representation of the TCL outputs such as prompt and dbms_output.
 */
public class DBOutputStatementExecutionListener implements DBScriptExecutor.DBStatementExecutionListener
{
    /**
     * Output consumer
     */
	private Consumer<String> outputConsumer;

	/**
	 * DBOutputStatementExecutionListener Constructor
	 */
	public DBOutputStatementExecutionListener(Consumer<String> outputConsumer)
	{
		// The consumer is not checked for null; a null consumer fails only when the first text is
		// delivered.
		this.outputConsumer = outputConsumer;
	}

	/**
	 * Both callbacks route through here, so a subclass can override this one method to redirect or
	 * reformat all output.
	 */
	protected void output(String output)
	{
		this.outputConsumer.accept(output);
	}

	/**
	 * @see DBScriptExecutor.DBStatementExecutionListener#executed(Connection, CallableStatement, String)
	 */
	@Override
	public void executed(Connection con, CallableStatement statement, String scriptContent)
	{
		try
		{
			// The warnings form a linked chain that is read in order until getNextWarning returns
			// null; each message is forwarded as it is, with no filtering.
			SQLWarning warning = statement.getWarnings();
			while(null != warning)
			{
				output(warning.getMessage());
				warning = warning.getNextWarning();
			}
		}
		catch (SQLException e)
		{
			// The error is logged rather than thrown, so a failure to read warnings does not fail
			// a statement that has already run and been committed.
			Logger.error(this, "Unable to retrieve SQL warnings in order to compute DBMS output.", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.internal.jdbc.DBScriptExecutor.DBStatementExecutionListener#output(java.sql.Connection, java.sql.CallableStatement, java.lang.String, java.lang.String)
	 */
	@Override
	public void output(Connection con, CallableStatement statement, String scriptContent, String output)
	{
	    // DBScriptExecutor has already removed the "prompt " prefix, and the connection, statement
	    // and script arguments are ignored.
	    output(output);
	}


	public interface DBOutputStatementExecutionListenerFactory {

	public DBOutputStatementExecutionListener create(Consumer<String> outputConsumer);}
}
