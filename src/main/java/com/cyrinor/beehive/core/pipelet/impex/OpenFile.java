package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.file.FileTools;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.FileAccessHandler;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Pipelet to open a file for reading or writing. For writing a new
 * file will be created. The file to open is either specified explicitly
 * or using a dictionary entry.
 *
 */
public class OpenFile extends ImpexPipelet
{

    /** The field DIRECTION_IN is used,
     *  to open a file to read input.
     */
    protected static final int DIRECTION_IN = 1;

    /** The field DIRECTION_OUT is used,
     *  to open a file to write to.
     */
    protected static final int DIRECTION_OUT = 2;

	/**
	 * Execute the pipelet to open a file.
     *
     * @param dict the pipeline dictionary.
	 * @return 1 on success, 2 on error.
     * @exception PipeletExecutionException PipeletExecutionException
     * @exception SystemException SystemException
	 */
	@Override
	public int execute(PipelineDictionary dict)
			throws PipeletExecutionException, SystemException
	{
		// Initialize.
        String fileID = null;
		String fileName = null;
		String streamName = null;
		String type = null;
		String path = null;
		int direction = 0;

		// Retrieve controller object.
		Controller controller = getController(dict);

		// Retrieve logger object.
		ImpexLogger logger = getLogger(controller);

		// Check whether the pipeline has been aborted and if so exit.
        if (this.isPipelineAborted(controller))
        {
            // An aborted pipeline still returns 1, so the success path is taken and no stream is
            // opened or registered.
            return 1;
        }

		// Check whether the execution of the pipelet has been
		// switched off and if so simply return NEXT.
        if (this.skipExecution(controller))
        {
			// Skipping also returns 1, which leaves the StreamID entry in the dictionary
			// untouched.
			logger.logMessage(ImpexLogger.LOG_DEBUG,
			                  "core.impex.pipelet.SkipExecution",
			                  controller.getPipeletID());
			return 1;
        }

		// Reset Abort Properties.
		setAbortable(controller, false);

		//
        // Get file type.
		// 
        type = controller.retrieveConfigurationStringValue("Type",
                controller.getPipeletID());
		// Type is required because it picks both the base directory and the read or write
		// direction below.
		if (type == null || type.length() == 0)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR,
							  "core.impex.pipelet.OpenFile_E_TYPE_NS",
							  new Object[0]);
			return 2;
		}

		// Get StreamID. The StreamID is used to identify the
		// stream in the dictionary.
        streamName = controller.retrieveConfigurationStringValue("StreamID",
                controller.getPipeletID());
		if (streamName == null || streamName.length() == 0)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR,
							  "core.impex.pipelet.OpenFile_E_STREAM_NS",
							  new Object[0]);
			return 2;
		}

		// Use FileID preferably if it is set in pipeline dictionary.
        fileID = controller.retrieveConfigurationStringValue("FileID",
                controller.getPipeletID());
        // A non-empty FileID takes precedence over the File setting; its dictionary value is used
        // as the file name.
        if (fileID != null && !fileID.equals(""))
		{
		    // The entry must hold a String; any other type makes the cast throw
		    // ClassCastException.
		    fileName = (String) controller.getDictionaryEntry(fileID);
			if (fileName == null || fileName.length() == 0)
			{
				// ARCHIVE_IN may go without a file name because it takes its path from the
				// "<StreamID>PATH" entry.
				if (!type.equals("ARCHIVE_IN"))
				{
					logger.logMessage(ImpexLogger.LOG_ERROR,
									  "core.impex.pipelet.OpenFile_E_FILE4ID_NG",
									  fileID);
					return 2;
				}
			}
		}

		// Only a null name falls through to the File setting; an empty value from FileID that was
		// accepted for ARCHIVE_IN is kept as it is.
		if (fileName == null)
		{
			// Get filename. The File name is just the name of the file,
            // no absolute name required - not even path information.
            fileName = controller.retrieveConfigurationStringValue("File",
                    controller.getPipeletID());
            if (fileName == null || fileName.length() == 0)
            {
                if (!type.equals("ARCHIVE_IN"))
                {
                    logger.logMessage(ImpexLogger.LOG_ERROR,
                                      "core.impex.pipelet.OpenFile_E_FILE_NG",
                                      new Object[0]);
                    return 2;
                }
            }
		}

		/*
		 * Have a different arm for every single datadir specified
		 */
        if (type.equals("SOURCE"))
		{
            // The path is base directory + separator + name; for example, "/data/src" and "a.xml"
            // give "/data/src/a.xml" on Unix.
            StringBuffer buf = new StringBuffer();
			buf.append(controller.getSourceDirectory());
			buf.append(File.separator);
			buf.append(fileName);
			path = buf.toString();
			direction = DIRECTION_IN;
			if (!openAndRegister(controller, logger, path, direction, streamName))
			{
				logger.logMessage(ImpexLogger.LOG_ERROR,
								  "core.impex.pipelet.OpenFile_E_SOURCE_CNO",
								  path);
				return 2;
			}
		}
        else if (type.equals("TARGET"))
		{
            StringBuffer buf = new StringBuffer();
			buf.append(controller.getTargetDirectory());
			buf.append(File.separator);
			buf.append(fileName);
			path = buf.toString();
			direction = DIRECTION_OUT;
			if (!openAndRegister(controller, logger, path, direction, streamName))
			{
				logger.logMessage(ImpexLogger.LOG_ERROR,
								  "core.impex.pipelet.OpenFile_E_TARGET_CNO",
								  path);
				return 2;
			}
		}
        else if (type.equals("TEMPLATE"))
		{
            StringBuffer buf = new StringBuffer();
			buf.append(controller.getTemplateDirectory());
			buf.append(File.separator);
			buf.append(fileName);
			path = buf.toString();
			direction = DIRECTION_IN;
			if (!openAndRegister(controller, logger, path, direction, streamName))
			{
				logger.logMessage(ImpexLogger.LOG_ERROR,
								  "core.impex.pipelet.OpenFile_E_TEMPLATE_CNO",
								  path);
				return 2;
			}
		}
        else if (type.equals("STYLESHEET"))
		{
            StringBuffer buf = new StringBuffer();
			buf.append(controller.getStylesheetDirectory());
			buf.append(File.separator);
			buf.append(fileName);
			path = buf.toString();
			direction = DIRECTION_IN;
			if (!openAndRegister(controller, logger, path, direction, streamName))
			{
				logger.logMessage(ImpexLogger.LOG_ERROR,
								  "core.impex.pipelet.OpenFile_E_STYLESHEET_CNO",
								  path);
				return 2;
			}
		}
        else if (type.equals("TEMP_IN")
                || type.equals("TEMP_OUT"))
		{
            StringBuffer buf = new StringBuffer();
			buf.append(controller.getTempDirectory());
			buf.append(File.separator);
			buf.append(fileName);
			path = buf.toString();
            // The _IN variant reads and the _OUT variant writes.
            direction = type.equals("TEMP_IN") ? DIRECTION_IN
                    : DIRECTION_OUT;
			if (!openAndRegister(controller, logger, path, direction, streamName))
			{
				logger.logMessage(ImpexLogger.LOG_ERROR,
								  "core.impex.pipelet.OpenFile_E_TEMPORARY_CNO",
								  path);
				return 2;
			}
		}
        else if (type.equals("ARCHIVE_IN")
                || type.equals("ARCHIVE_OUT"))
		{
			String timeStamp = "";
			// For ARCHIVE_OUT the milliseconds are prefixed with no separator; for example,
			// 1234567890123 and "a.xml" give "<archive>/1234567890123a.xml", so repeated writes of
			// one name do not collide.
			timeStamp = Long.toString(System.currentTimeMillis());
            direction = type.equals("ARCHIVE_IN") ? DIRECTION_IN
                    : DIRECTION_OUT;

            if ( direction == DIRECTION_OUT )
            {
                StringBuffer buf = new StringBuffer();
                buf.append(controller.getArchiveDirectory());
                buf.append(File.separator);
                buf.append(timeStamp);
                buf.append(fileName);
                path = buf.toString();
            }
            else
			{
		        // ARCHIVE_IN reopens the path that registerStream stored earlier under the same
		        // StreamID, for example by an ARCHIVE_OUT open. Opening it replaces the stream
		        // entry under that StreamID.
		        path = (String) controller.getDictionaryEntry(streamName + "PATH");

				if (path == null || path.length() == 0)
				{
					logger.logMessage(ImpexLogger.LOG_ERROR,
									  "core.impex.pipelet.OpenFile_E_ARCHIVEINPATH_CNG",
									  new Object[0]);
					return 2;
				}
			}

			if (!openAndRegister(controller, logger, path, direction, streamName))
			{
				logger.logMessage(ImpexLogger.LOG_ERROR,
								  "core.impex.pipelet.OpenFile_E_ARCHIVE_CNO",
								  path);
				return 2;
			}
		}
        else if (type.equals("SYSTEMP_IN")
                || type.equals("SYSTEMP_OUT"))
		{
            throw new PipeletExecutionException("Not implemented yet!");
		}
        else if (type.equals("RELATIVE_IN")
                || type.equals("RELATIVE_OUT"))
		{
            StringBuffer buf = new StringBuffer();
			buf.append(controller.getImpexFilesBaseDirectory());
			buf.append(File.separator);
			buf.append(fileName);
			path = buf.toString();
            direction = type.equals("RELATIVE_IN") ? DIRECTION_IN
                    : DIRECTION_OUT;
			if (!openAndRegister(controller, logger, path, direction, streamName))
			{
				logger.logMessage(ImpexLogger.LOG_ERROR,
								  "core.impex.pipelet.OpenFile_E_RELATIVE_CNO",
								  path);
				return 2;
			}
		}
        else if (type.equals("ABSOLUTE_IN")
                || type.equals("ABSOLUTE_OUT"))
		{
			// ABSOLUTE types use the configured name as the full path, with no base directory.
			path = fileName;
            direction = type.equals("ABSOLUTE_IN") ? DIRECTION_IN
                    : DIRECTION_OUT;
			if (!openAndRegister(controller, logger, path, direction, streamName))
			{
				logger.logMessage(ImpexLogger.LOG_ERROR,
								  "core.impex.pipelet.OpenFile_E_ABSOLUTE_CNO",
								  path);
				return 2;
			}
		}
        else if (type.equals("SOURCE|TEMP"))
		{
            StringBuffer buf = new StringBuffer();
			buf.append(controller.getSourceDirectory());
			buf.append(File.separator);
			buf.append(fileName);
			path = buf.toString();
			// replace '/' with File.separator for windows compatibility
			path = FileTools.adjustSeparator(path);

			direction = DIRECTION_IN;

            // Fall back to the temp directory if the source directory fails.
            if (!openAndRegister(controller, logger, path, direction, streamName))
				{
                // The retry uses the same StreamID in the temp directory. The error names only the
                // file, because two paths were tried.
                path = controller.getTempDirectory() + File.separator + fileName;
                    if (!openAndRegister(controller, logger, path, direction, streamName))
					{
					logger.logMessage(ImpexLogger.LOG_ERROR,
									  "core.impex.pipelet.OpenFile_E_SOURCETEMP_CNO",
									  fileName);
					return 2;
				}
			}
		}

		// A Type matching no branch also reaches this line and returns 1 without opening anything.
		return 1;
	}


    /**
     * Actually opens the file.
     *
     * @param controller the controller object.
     * @param logger the logger object.
     * @param path the path to the file.
     * @param direction the direction.
     * @param key the key.
     * @return true if file could be opened.
     */
    protected boolean openAndRegister(Controller controller,
                                      ImpexLogger logger, String path,
                                      int direction, String key)
    {
        Object stream = null;

        // Only DIRECTION_IN (1) and DIRECTION_OUT (2) are accepted.
        if (!(direction >= DIRECTION_IN && direction <= DIRECTION_OUT))
        {
            logger.logMessage(ImpexLogger.LOG_ERROR,
                              "core.impex.pipelet.OpenFile_E_DIRECTION",
                              new Object[0]);
            return false;
        }
        FileAccessHandler fah = controller.getFileAccessHandler();
        // The FileAccessHandler can refuse a path before any file is touched. A refusal is logged
        // at level 2 with the path.
        if (!fah.isAccessible(path))
        {
            logger.logMessage(ImpexLogger.LOG_WARN,
                              "core.impex.pipelet.FileNotAccessible",path);
            return false;
        }

        try
                {
            switch(direction)
            {
                case DIRECTION_IN:
                    stream = new FileInputStream(path);
                    break;
                case DIRECTION_OUT:
                    // FileOutputStream creates the file, or truncates an existing one to zero
                    // length.
                    stream = new FileOutputStream(path);
                    break;

            }
        }
        catch (FileNotFoundException fnfe)
        {
            // No log entry is written here; the caller logs the path with a type-specific message.
            return false;
        }

        if (stream == null)
        {
            return false;
        }

		// The dictionary changes only after a successful open, so a failure leaves earlier entries
		// in place.
		registerStream(controller, logger, stream, key, path);

        return true;
    }


    /**
     * This method puts the given open stream into the pipeline dictionary.
     *
     * @param controller the controller object.
     * @param logger the logger object.
     * @param stream the stream.
     * @param key the key.
     * @param path The path to the opened stream.
     */
    protected void registerStream(Controller controller,
                                  ImpexLogger logger, Object stream, String key, String path)
    {

        // Two entries are written: for example, key "Out" gives "Out" holding the stream and
        // "OutPATH" holding the path that ARCHIVE_IN reads back.
        controller.setDictionaryEntry(key, stream);
        controller.setDictionaryEntry(key + "PATH", path);
        return;
    }

}
