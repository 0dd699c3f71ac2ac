package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Constants;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Defaults;
import com.cyrinor.beehive.core.capi.impex.FileAccessHandler;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.sqlloader.SQLPlusConstants;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.impex.ExecuteCommand;

import java.io.File;

/**
Executes a SQL script with SQL*Plus.

@pipelet Controller

@config Script
@distype string
@decomp
The symbolic name of the SQL script to execute. The script is looked up as &lt;name&gt;.sql in the
script directory of the unit, then in the script directory of the cartridge, and finally the name is used as is.


@config SQLPrefix
@distype string
@decomp
The prefix is set before the actual command if the script name is used as is.
<p>Value:<br>
<code>prefix command ...</code><br>
<p>If no prefix is configured, just the command is used.
</p>


@config SQLOptions
@distype string
@decomp Options for SQL*Plus, -S if not configured.
The option -L is always added to avoid more than one try during login.

@config ConnectString
@distype string
@decomp
The connect string to be used instead of the default connect string.

@config SQLExecute
@distype string
@decomp
The name of the SQL*Plus command. For the default, see SQLPlusConstants.

@pipelinenode.continue
@decomp Successfully done, or execution aborted or skipped.

@pipelinenode.error
@decomp Script not configured, not found or not accessible, or error during script execution. The error is logged.

*/
@Deprecated
public class ExecuteSQL extends ImpexPipelet
{
	/**
		Executes the configured SQL script according to the configuration settings
	*/
	@Override
	public int execute (PipelineDictionary dict) throws PipeletExecutionException, SystemException
	{
		Controller controller = getController (dict);
		ImpexLogger logger = getLogger (controller);
		boolean ignoreAbortion = controller.retrieveConfigurationBoolValue ("IgnoreAbortion", controller.getPipeletID(), false);

		// Without IgnoreAbortion an aborted pipeline ends here on the continue exit. 1 is the
		// continue exit in every success path and 2 is the error exit.
		if (!ignoreAbortion && isPipelineAborted (controller))
		{
				return 1;
		}

		if (skipExecution(controller))
		{
			logger.logMessage (8, "core.impex.pipelet.SkipExecution", controller.getPipeletID());
			return 1;
		}

		// This is reached only once the abort and skip checks have passed.
		setAbortable(controller, false);

		String sqlExecute = controller.retrieveConfigurationStringValue ("SQLExecute", controller.getPipeletID());

		if (sqlExecute == null || sqlExecute.length () == 0)
		{
			sqlExecute = SQLPlusConstants.SQLPLUS_COMMAND;
		}

		String sqlOptions = controller.retrieveConfigurationStringValue ("SQLOptions", controller.getPipeletID());

		// Only a missing value falls back to -S. A configured empty string stays, so SQL*Plus then
		// gets only -L.
		if (sqlOptions == null)
		{
			sqlOptions = "-S";
		}

		String sqlName = controller.retrieveConfigurationStringValue ("Script", controller.getPipeletID());

		if (sqlName == null || sqlName.length () == 0)
		{
			logger.logMessage (1, "core.impex.pipelet.ExecuteSQL_E_SCRIPT_NS");
			return 2;
		}

		// 1. try script under script base directory of business unit
		// 2. try script under script base directory of cartridge
		// 3. try script sqlName as is (could be absolute or relative to current directory)

		String scriptDirectory = controller.getUnitScriptDirectory();

		// This is the first candidate, e.g. unit directory /data/unit/scripts and Script load give
		// /data/unit/scripts/load.sql.
		StringBuffer buf = new StringBuffer (256);
		buf.append (scriptDirectory);
		buf.append (File.separator);
		buf.append (sqlName);
		buf.append (".sql");

		String sqlScript = buf.toString();

		if (!(new File (sqlScript)).isFile())
		{
			scriptDirectory = controller.getCartridgeScriptDirectory();

			buf.setLength (0);
			buf.append (scriptDirectory);
			buf.append (File.separator);
			buf.append (sqlName);
			buf.append (".sql");

			sqlScript = buf.toString();

			if (!(new File (sqlScript)).isFile())
			{
				// A null directory selects the second command form below, the only form that
				// applies SQLPrefix.
				scriptDirectory = null; // do not change to script directory

				// The name is used as is and .sql is not appended.
				sqlScript = sqlName;

				if (!(new File (sqlScript)).isFile())
				{
					logger.logMessage (1, "core.impex.pipelet.ExecuteSQL_E_SCRIPT_NF", sqlName);
					return 2;
				}
			}
		}

		FileAccessHandler fah = controller.getFileAccessHandler();

		// This is checked only after a candidate exists, so a missing script is reported as not
		// found rather than not accessible.
		if (fah.isAccessible (sqlScript) == false)
		{
			logger.logMessage (1, "core.impex.pipelet.FileNotAccessible", sqlScript);
			return 2;
		}

		String scriptExecute = controller.retrieveConfigurationStringValue ("ScriptExecute", controller.getPipeletID());

		if (scriptExecute == null || scriptExecute.length () == 0)
		{
			scriptExecute = Defaults.SCRIPTEXECUTE;
		}

		String prefix = controller.retrieveConfigurationStringValue ("SQLPrefix", controller.getPipeletID());

		if (prefix == null)
		{
			prefix = "";
		}
		else
		{
			// The trailing space separates the prefix from the command. An empty configured prefix
			// leaves a lone extra space.
			prefix += " ";
		}

		String connectString; // connect string to be used
		String connectOverwrite = controller.retrieveConfigurationStringValue ("ConnectString", controller.getPipeletID());

		// An empty ConnectString counts as unset.
		if (connectOverwrite != null && connectOverwrite.length () > 0)
		{
			connectString = connectOverwrite;
		}
		else
		{
			connectString = controller.getConnectString ();
		}

		String[] cmdArray;

		if (scriptDirectory != null)
		{
			// The script runs by its relative name sqlName.sql after changing into its directory.
			// The whole line is a single element handed to scriptExecute, and -L always follows
			// the options.
			cmdArray = new String[]
			{
				scriptExecute,
				Defaults.SCRIPTEXECUTECOMMANDOPTION,
				Constants.CHANGEDIRECTORY + ' ' + scriptDirectory + " && " +
                               Constants.DBTOOL +
                               " " + sqlExecute + " " + sqlOptions + " " +
                               "-L" + " " + connectString + " @" +
                               sqlName + ".sql"
			};
		}
		else
		{
			cmdArray = new String[]
			{
				scriptExecute,
				Defaults.SCRIPTEXECUTECOMMANDOPTION,
				Constants.DBTOOL +
				" " + prefix + sqlExecute + " " + sqlOptions + " " +
                                "-L" + " " + connectString + " @" +
				sqlScript
			};
		}

		ExecuteCommand executeCommand = new ExecuteCommand (cmdArray, logger);
		logger.logMessage (8, "core.impex.pipelet.ExecuteSQL_V_EXECUTE", executeCommand.getCommandLogString());
		int exitCode = executeCommand.execute ();

		// Any nonzero exit code takes the error exit, and the command line and the code are
		// logged.
		if (exitCode != 0)
		{
			logger.logMessage (1, "core.impex.pipelet.ExecuteSQL_E_EXECUTE", executeCommand.getCommandLogString(), String.valueOf (exitCode));
			return 2;
		}
		else
		{
			return 1;
		}
	}
}
