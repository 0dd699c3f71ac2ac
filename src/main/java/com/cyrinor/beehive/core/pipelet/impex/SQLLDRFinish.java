package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.sqlloader.SQLLDRConstants;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.File;
import java.io.FilenameFilter;

/**
* 
* Pipelet for clean up after finishing SQLLDR import for impex
* 
*/
@Deprecated
public class SQLLDRFinish extends ImpexPipelet
{
	/**
	 * Executes the statements defined within this pipelet.
     *
     * @param dict PipelineDictionary
	 * @return 1 on success, 2 on error.
	 * @exception com.cyrinor.beehive.core.capi.common.SystemException the SystemException
	 */
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException,
			 SystemException
	{
		// Retrieve controller object.
		Controller controller = getController(dict);

		// Retrieve logger object.
		ImpexLogger logger = getLogger(controller);

		// Check whether the pipeline has been aborted and if so exit.
        if (this.isPipelineAborted(controller))
        {
            // An aborted pipeline returns 1 and deletes nothing.
            return 1;
        }

		// Check whether the execution of the pipelet has been
		// switched off and if so simply return NEXT.
        if (this.skipExecution(controller))
        {
			logger.logMessage(ImpexLogger.LOG_DEBUG,
							  "core.impex.pipelet.SkipExecution",
							  controller.getPipeletID());
			return 1;
        }

		// Reset Abort Properties.
		setAbortable(controller, false);

		// Get identifier of Drain from dictionary.
        String drainID = controller.retrieveConfigurationStringValue("DrainID",
                controller.getPipeletID());
		if (drainID == null || drainID.length() == 0)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR,
							  "core.impex.pipelet.SQLLDRFinish_E_DRAIN_NS",
							  new Object[0]);
			return 2;
		}

		// Get UUID of Drain from dictionary.
        String drainUUID = controller.retrieveConfigurationStringValue(drainID,
                controller.getPipeletID());
        // A missing UUID stops the pipelet before anything is deleted, because the UUID is the
        // only filter on file names.
        if (drainUUID == null || drainUUID.length() == 0)
		{
            logger.logMessage(ImpexLogger.LOG_ERROR,
							  "core.impex.pipelet.SQLLDRFinish_E_DRAIN_NG",
							  drainID);
			return 2;
		}

		// Check if the data files should be deleted.
		boolean bData = controller.retrieveConfigurationBoolValue("DumpFiles.Delete",
		                                                          controller.getPipeletID(), false);
		// Each of the four delete flags defaults to false and is checked on its own, so nothing is
		// removed unless it is configured.
		if (bData)
		{
            // The directory is the impex base + separator + a fixed relative base for that kind of
            // file.
            StringBuffer datFile = new StringBuffer(128);
			datFile.append(controller.getImpexFilesBaseDirectory());
			datFile.append(File.separator);
			datFile.append(SQLLDRConstants.DATFILE_RELBASE);
			// Only files whose names start with this drain's UUID are removed, so files of other
			// drains in the same directory stay.
			deleteFiles(logger, datFile.toString(), drainUUID);
		}

		// Check if the log files should be deleted.
		boolean bLog = controller.retrieveConfigurationBoolValue("LogFiles.Delete",
		                                                         controller.getPipeletID(), false);
		if (bLog)
		{
            StringBuffer logFile = new StringBuffer(128);
			logFile.append(controller.getImpexFilesBaseDirectory());
			logFile.append(File.separator);
			logFile.append(SQLLDRConstants.LOGFILE_RELBASE);
			deleteFiles(logger, logFile.toString(), drainUUID);
		}

		// Check if the script files should be deleted.
		boolean bScript = controller.retrieveConfigurationBoolValue("ScriptFiles.Delete",
		                                                            controller.getPipeletID(), false);
		if (bScript)
		{
            StringBuffer scriptFile = new StringBuffer(128);
			scriptFile.append(controller.getImpexFilesBaseDirectory());
			scriptFile.append(File.separator);
			scriptFile.append(SQLLDRConstants.SCRIPTFILE_RELBASE);
			deleteFiles(logger, scriptFile.toString(), drainUUID);
		}

		// Check if the control files should be deleted.
		boolean bControl = controller.retrieveConfigurationBoolValue("ControlFiles.Delete",
		                                                             controller.getPipeletID(),
		                                                             false);
		if (bControl)
		{
            StringBuffer controlFile = new StringBuffer(128);
			controlFile.append(controller.getImpexFilesBaseDirectory());
			controlFile.append(File.separator);
			controlFile.append(SQLLDRConstants.CTLFILE_RELBASE);
			deleteFiles(logger, controlFile.toString(), drainUUID);
		}

		// Once the UUID is known, the result is 1 whatever the deletions did.
		return 1;
	}

	/**
     * Deletes files in a directory.
     *
     * @param logger the logger
     * @param sPath the path that contains the files
     * @param drainUUID the drain UUID
     */
    protected void deleteFiles(ImpexLogger logger, String sPath, String drainUUID)
	{
		File directory = new File(sPath);
		SQLLDRFinish.DrainFileFilter fileFilter = new DrainFileFilter(drainUUID);
		// listFiles returns null when the path is missing, is not a directory, or cannot be read.
		// That case is treated as nothing to delete.
		File[] foundFiles = directory.listFiles(fileFilter);
		if (foundFiles == null)
		{
			// directory does not exist or cannot be read
			return;
		}

		for (int iCount = 0; iCount < foundFiles.length; iCount++)
		{
			try
			{
				logger
									.logMessage(
												ImpexLogger.LOG_VERBOSE,
												"core.impex.pipelet.SQLLDRFinish_T_DELETE",
												foundFiles[iCount].getName());
				// File.delete reports failure through its return value. The catch covers only
				// exceptions thrown, such as SecurityException, and then moves on to the next
				// file.
				foundFiles[iCount].delete();
			}
			catch (Exception e)
			{
				logger.logMessage(ImpexLogger.LOG_WARN,
								  "core.impex.pipelet.SQLLDRFinish_E_DELETE",
								  foundFiles[iCount].getName());
			}
		}
	}

	/**
	 * Encapsulates a drain file filter
	 */
	private class DrainFileFilter implements FilenameFilter
	{
		/** drain ID string */
        protected String drainID;

		/**
		 * Constructor for the DrainFileFilter object
		 * 
         * @param theDrainID the drain ID
		 */
        public DrainFileFilter(String theDrainID)
		{
			drainID = theDrainID;
		}

		   /**
     * Checks if filename matches drain ID.
     *
     * @param dir the dir
     * @param name the name
     * @return true if filename matches pattern
     */
    @Override
    public boolean accept(File dir, String name)
		{
            // This is a prefix match; for example, UUID "abc" matches "abc.dat" and "abc_1.log",
            // but not "x_abc.dat".
            if (name != null && name.startsWith(drainID))
			{
				return true;
			}

			return false;
		}
	}
}
