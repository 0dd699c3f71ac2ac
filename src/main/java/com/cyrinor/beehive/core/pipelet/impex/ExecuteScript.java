package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Constants;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Defaults;
import com.cyrinor.beehive.core.capi.impex.FileAccessHandler;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.impex.ExecuteCommand;

import java.io.File;

/**
Executes a script according to the configuration settings.

@pipelet Controller

@config Script
@distype string
@decomp
The symbolic name of the script to execute. The script is looked up in the script directory of the
unit, then in the temp directory, and finally the name is used as is.

@config ScriptExecute
@distype string
@decomp The complete name of the program which is responsible for running the script. For the default, see Defaults.

@config ScriptOptions
@distype string
@decomp
Options passed to the script.

@pipelinenode.continue
@decomp Successfully done, or execution aborted or skipped.

@pipelinenode.error
@decomp Script not configured, not found or not accessible, or error during script execution. The error is logged.
*/
public class ExecuteScript extends ImpexPipelet
{

	/**
	Executes a script according to the configuration settings.
	*/
	@Override
	public int execute (PipelineDictionary dict) throws PipeletExecutionException, SystemException
	{
		Controller controller = getController (dict);
		ImpexLogger logger = getLogger (controller);
		boolean ignoreAbortion = controller.retrieveConfigurationBoolValue ("IgnoreAbortion", controller.getPipeletID(), false);

		// Without IgnoreAbortion an aborted pipeline ends here on the continue exit. 1 is the
		// continue exit and 2 is the error exit.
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

		String scriptExecute = controller.retrieveConfigurationStringValue ("ScriptExecute", controller.getPipeletID());
		// An empty value counts as unset.
		if (scriptExecute == null || scriptExecute.equals (""))
		{
			scriptExecute = Defaults.SCRIPTEXECUTE;
		}

		String scriptOptions = controller.retrieveConfigurationStringValue ("ScriptOptions", controller.getPipeletID());

		// Only null is replaced, so an empty string stays and becomes the last array element.
		if (scriptOptions == null)
		{
			scriptOptions = "";
		}

		String scriptName = controller.retrieveConfigurationStringValue ("Script", controller.getPipeletID());

		if (scriptName == null || scriptName.length () == 0)
		{
			logger.logMessage (1, "core.impex.pipelet.ExecuteScript_E_SCRIPT_NS");
			return 2;
		}

		// 1. try script under script base directory of business unit
		// 2. check the temp dir, may be generated
		// 3. try script scriptName as is (could be absolute or relative to current directory)

		String script =	controller.getUnitScriptDirectory() + File.separator +	scriptName + Constants.SCRIPTFILE_EXTENSION;

		// Only the unit and temp candidates get Constants.SCRIPTFILE_EXTENSION appended. The third
		// candidate is the bare configured name.
		if (!(new File (script)).isFile())
		{
			script = controller.getTempDirectory() + File.separator + scriptName + Constants.SCRIPTFILE_EXTENSION;

			if (!(new File (script)).isFile())
			{
				script = scriptName;

				if (!(new File (script)).isFile())
				{
					logger.logMessage (1, "core.impex.pipelet.ExecuteScript_E_SCRIPT_NF", scriptName);
					return 2;
				}
			}
		}

		FileAccessHandler fah = controller.getFileAccessHandler();

		// This is checked only after a candidate exists, so a missing script is reported as not
		// found rather than not accessible.
		if (fah.isAccessible (script) == false)
		{
			logger.logMessage (1, "core.impex.pipelet.FileNotAccessible", script);
			return 2;
		}

		String[] cmdArray;

		// An empty script option is left out rather than passed as an empty element. Unlike the
		// SQL pipelets, script and options are separate array elements, and scriptOptions stays
		// one element even if it holds several words.
		if (Defaults.SCRIPTEXECUTESCRIPTOPTION.equals(""))
		{
			cmdArray = new String[]
			{
				scriptExecute,
				script,
				scriptOptions
			};
		}
		else
		{
			cmdArray = new String[]
			{
				scriptExecute,
				Defaults.SCRIPTEXECUTESCRIPTOPTION,
				script,
				scriptOptions
			};
		}

		ExecuteCommand executeCommand = new ExecuteCommand (cmdArray, logger);
		logger.logMessage (8, "core.impex.pipelet.ExecuteScript_V_EXECUTE", executeCommand.getCommandLogString());
		int exitCode = executeCommand.execute ();

		// Any nonzero exit code takes the error exit, and the command line and the code are
		// logged.
		if (exitCode != 0)
		{
			logger.logMessage (1, "core.impex.pipelet.ExecuteScript_E_EXECUTE", executeCommand.getCommandLogString(), String.valueOf (exitCode));
			return 2;
		}
		else
		{
			return 1;
		}
	}
}
