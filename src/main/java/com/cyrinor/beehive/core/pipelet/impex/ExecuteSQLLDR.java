package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Constants;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Defaults;
import com.cyrinor.beehive.core.capi.impex.FileAccessHandler;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.sqlloader.SQLLDRConstants;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.impex.ExecuteCommand;

import java.io.File;

/**
Executes the SQL*Loader.
<p>
The data file is looked up under the impex files base directory in the sub-directory
SQLLDRConstants.DATFILE_RELBASE, then in the temp directory, and finally the name is used as is.
The control file is expected under the sub-directory SQLLDRConstants.CTLFILE_RELBASE; the log file
and the bad file are placed under the sub-directory SQLLDRConstants.LOGFILE_RELBASE.
<p>
If no connect string is configured, it is built from the database user name, password and
server name of the server environment.
@pipelet Controller


@config GeneralFileNames
@distype string
@decomp
The base file name of the loader files. If the base file name is basefilename, the data file is
basefilename.dat, the log file basefilename.log, the bad file basefilename.bad and the control
file basefilename.ctl. Each name can be overwritten by its own setting.

@config LogFile
@distype string
@decomp
Log file name, overwrites generated name.

@config BadFile
@distype string
@decomp
Bad file name, overwrites generated name.

@config ControlFile
@distype string
@decomp
Control file name, overwrites generated name.

@config DatFile
@distype string
@decomp
Data file name, overwrites generated name.

@config SQLLDRPrefix
@distype string
@decomp
The prefix is set before the actual command.
<p>Value:<br>
<code>prefix command ...</code>.<br>
<p>If no prefix is configured, just the command is used.


@config Options
@distype string
@decomp Additional options for the SQL*Loader, passed after the connect string.

@config DirectMode
@distype boolean
@decomp
Whether the SQL*Loader runs in direct mode. Default is false.

@config ConnectString
@distype string
@decomp The connect string to be used instead of the default connect string.

@config SQLLDRExecute
@distype string
@decomp The name of the SQL*Loader command. For the default, see SQLLDRConstants.

@pipelinenode.continue
@decomp Successfully done, or execution aborted or skipped.

@pipelinenode.error
@decomp Loader files not configured, not found or not accessible, or error during loader execution. The error is logged.
*/

@Deprecated
public class ExecuteSQLLDR extends ImpexPipelet
{
	/**
	Configures the dynamic part of the loader with the destination path, control file;
	sets scripts to be used, userid (dblogin), password (dbpasswd), servername,
	executes the SQLLoader command.
	*/
	@Override
	public int execute (PipelineDictionary dict) throws PipeletExecutionException, SystemException
	{
		// Each name stays null unless GeneralFileNames or its own setting supplies it. A name
		// still null later ends on the error exit.
		String datFile = null; // abs. or rel. name of data file
		String logFile = null; // abs. or rel. name of log file
		String badFile = null; // abs. or rel. name of bad file
		String ctlFile = null; // abs. or rel. name of control file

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

		 // abs. name of the impex management relevant base directory, e.g. unit specific files or shared files
		String importBaseDirectory = controller.getImpexFilesBaseDirectory();

		String sqlldrExecute = controller.retrieveConfigurationStringValue ("SQLLDRExecute", controller.getPipeletID());

		if (sqlldrExecute == null || sqlldrExecute.length () == 0)
		{
			sqlldrExecute = SQLLDRConstants.SQLLDR_COMMAND;
		}

		boolean useDirect = controller.retrieveConfigurationBoolValue
			("DirectMode", controller.getPipeletID(), false);

		// This gives the literal true or false used in the direct= argument.
		String directOption = new Boolean (useDirect).toString();

		// options are optional

		String sqlldrOptions = controller.retrieveConfigurationStringValue ("Options", controller.getPipeletID());

		if (sqlldrOptions == null)
		{
			// Empty options leave two adjacent spaces in the command line.
			sqlldrOptions = "";
		}

		String scriptExecute = controller.retrieveConfigurationStringValue ("ScriptExecute", controller.getPipeletID());

		if (scriptExecute == null || scriptExecute.equals (""))
		{
			scriptExecute = Defaults.SCRIPTEXECUTE;
		}

		String prefix = controller.retrieveConfigurationStringValue ("SQLLDRPrefix", controller.getPipeletID());

		if (prefix == null)
		{
			prefix = "";
		}
		else
		{
			prefix += " ";
		}

		ServerEnvironment serverEnv = ServerEnvironment.getInstance();
		// These properties are read even when ConnectString overrides them.
		String serverName = serverEnv.getProperty ("cyrinor.db.dbServerName");
		String dblogin = serverEnv.getProperty ("cyrinor.db.dbUserName");
		String dbpasswd = serverEnv.getProperty ("cyrinor.db.dbPassword");
		String connectString; // connect string to be used
		String connectOverwrite = controller.retrieveConfigurationStringValue ("ConnectString", controller.getPipeletID());

		if (connectOverwrite != null && !connectOverwrite.equals (""))
		{
			connectString = connectOverwrite;
		}
		else
		{
			// The string is built as user/password@server. A missing property is appended as the
			// text null, since StringBuffer.append does that for a null String.
			StringBuffer buf = new StringBuffer();
			buf.append (dblogin); buf.append ("/"); buf.append (dbpasswd);
			buf.append ("@"); buf.append (serverName);
			connectString = buf.toString();
		}

		String datFileCfg = controller.retrieveConfigurationStringValue
			("DatFile", controller.getPipeletID(), null);

		String logFileCfg = controller.retrieveConfigurationStringValue
			("LogFile", controller.getPipeletID(), null);

		String badFileCfg = controller.retrieveConfigurationStringValue
			("BadFile", controller.getPipeletID(), null);

		String ctlFileCfg = controller.retrieveConfigurationStringValue
			("ControlFile", controller.getPipeletID(), null);

		String generalFileNames = controller.retrieveConfigurationStringValue
			("GeneralFileNames", controller.getPipeletID(), null);

		// General names come first, and each individual setting then replaces only its own name.
		// For example, GeneralFileNames prices with DatFile p.csv gives p.csv, prices.log,
		// prices.bad and prices.ctl.
		if (generalFileNames != null && !generalFileNames.equals (""))
		{
			datFile = generalFileNames + ".dat";
			logFile = generalFileNames + ".log";
			badFile = generalFileNames + ".bad";
			ctlFile = generalFileNames + ".ctl";
		}

		if (datFileCfg != null && !datFileCfg.equals (""))
		{
			datFile = datFileCfg;
		}

		if (logFileCfg != null && !logFileCfg.equals (""))
		{
			logFile = logFileCfg;
		}

		if (badFileCfg != null && !badFileCfg.equals (""))
		{
			badFile = badFileCfg;
		}

		if (ctlFileCfg != null && !ctlFileCfg.equals (""))
		{
			ctlFile = ctlFileCfg;
		}

		// check parameters

		if (datFile == null || datFile.length() == 0)
		{
			// Each name is checked just before its path is built. Errors therefore surface in the
			// order data, control, log, bad, and only the first one is reported.
			logger.logMessage (1, "core.impex.pipelet.ExecuteSQLLDR_E_DATFILE_NG");
			return 2;
		}

		// The data file candidates are the DATFILE_RELBASE sub-directory of the base directory,
		// then the temp directory, then the name as is.
		StringBuffer buf = new StringBuffer();
		buf.append (importBaseDirectory);
		buf.append (File.separator);
		buf.append (SQLLDRConstants.DATFILE_RELBASE);
		buf.append (File.separator);
		buf.append (datFile);

		String datFileAbs = buf.toString();

		if (!(new File (datFileAbs)).isFile())
		{
			buf = new StringBuffer();
			buf.append (controller.getTempDirectory());
			buf.append (File.separator);
			buf.append (datFile);

			datFileAbs = buf.toString();

			if (!(new File (datFileAbs)).isFile())
			{
				datFileAbs = datFile;

				// data file is expected to exist in all cases
				if (!(new File (datFileAbs)).isFile())
				{
					logger.logMessage (1, "core.impex.pipelet.ExecuteSQLLDR_E_DATFILE_NF", datFileAbs);
					return 2;
				}
			}
		}

		if (ctlFile == null || ctlFile.length() == 0)
		{
			logger.logMessage (1, "core.impex.pipelet.ExecuteSQLLDR_E_CTLFILE_NG");
			return 2;
		}

		// Unlike the data file, the control file has no fallback location.
		buf = new StringBuffer();
		buf.append (importBaseDirectory);
		buf.append (File.separator);
		buf.append (SQLLDRConstants.CTLFILE_RELBASE);
		buf.append (File.separator);
		buf.append (ctlFile);

		String ctlFileAbs = buf.toString();

		// control file is expected to exist in all cases
		if (!(new File (ctlFileAbs)).isFile())
		{
			logger.logMessage (1, "core.impex.pipelet.ExecuteSQLLDR_E_CTLFILE_NF", ctlFileAbs);
			return 2;
		}

		if (logFile == null || logFile.length() == 0)
		{
			logger.logMessage (1, "core.impex.pipelet.ExecuteSQLLDR_E_LOGFILE_NG");
			return 2;
		}

		// Log and bad paths are not checked for existence. They are only passed to the loader as
		// log= and bad=.
		buf = new StringBuffer();
		buf.append (importBaseDirectory);
		buf.append (File.separator);
		buf.append (SQLLDRConstants.LOGFILE_RELBASE);
		buf.append (File.separator);
		buf.append (logFile);

		String logFileAbs = buf.toString();

		if (badFile == null || badFile.length() == 0)
		{
			logger.logMessage (1, "core.impex.pipelet.ExecuteSQLLDR_E_BADFILE_NG");
			return 2;
		}

		// The bad file shares the LOGFILE_RELBASE sub-directory with the log file.
		buf = new StringBuffer();
		buf.append (importBaseDirectory);
		buf.append (File.separator);
		buf.append (SQLLDRConstants.LOGFILE_RELBASE);
		buf.append (File.separator);
		buf.append (badFile);

		String badFileAbs = buf.toString();

		FileAccessHandler fah = controller.getFileAccessHandler();

		String[] loaderFiles = { datFileAbs, ctlFileAbs, badFileAbs, logFileAbs };

		boolean fahOK = true;

		// All four files are checked without stopping, so every inaccessible file is logged before
		// the error exit.
		for (int i = 0; i < loaderFiles.length; i++)
		{
			if (fah.isAccessible (loaderFiles[i]) == false)
			{
				logger.logMessage (1, "core.impex.pipelet.FileNotAccessible", loaderFiles[i]);
				fahOK = false;
			}
		}

		if (!fahOK)
		{
			return 2;
		}

		// This is one command line: the connect string comes first, then Options, then the keyword
		// arguments. Unlike ExecuteSQL, the prefix is always applied.
		String[] cmdArray = new String[]
		{
			scriptExecute,
			Defaults.SCRIPTEXECUTECOMMANDOPTION,
			Constants.DBTOOL +
			" " + prefix + sqlldrExecute + " " + connectString +
			" " + sqlldrOptions + " " +
			"direct=" + directOption + " " +
			"log=" + logFileAbs + " " +
			"bad=" + badFileAbs + " " +
			"control=" + ctlFileAbs + " " +
			"data=" + datFileAbs
		};


		ExecuteCommand executeCommand = new ExecuteCommand (cmdArray, logger);
		logger.logMessage (8, "core.impex.pipelet.ExecuteSQLLDR_V_EXECUTE", executeCommand.getCommandLogString());
		int exitCode = executeCommand.execute ();

		// Any nonzero exit code takes the error exit, and the command line and the code are
		// logged.
		if (exitCode != 0)
		{
			logger.logMessage (1, "core.impex.pipelet.ExecuteSQLLDR_E_EXECUTE", executeCommand.getCommandLogString(), String.valueOf (exitCode));
			return 2;
		}
		else
		{
			return 1;
		}
	}
}
