package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.smc.internal.util.LogFileFilter;
import com.cyrinor.component.foundation.capi.upload.FileNameVerifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Read the log file with given file name and puts the content to the pipeline dictionary.
 * @input File: The filename of the file to load. This has to be a relative filename to
 * the shared log directory.
 */
public class GetLogFileContents extends Pipelet
{
	/**
     * Name of the File.
     */
    public static final String DN_FILE = "File";

    /**
     * Name for FileContents.
     */
    public static final String DN_FILE_CONTENTS = "FileContents";

    private FileNameVerifier fileNameVerifier = null;

    /** {@inheritDoc}
     */
    @Override
	public void init() throws PipelineInitializationException
    {
    	fileNameVerifier = new FileNameVerifier();
    }

    /**
     * This method is called from the pipeline to execute the pipelet.
     *
     * @param     dict          The PipelineDictionary for this request
     * @return    integer  The return key for the pipelet execution
     * @exception PipeletExecutionException     Any pipelet execution lead to this exception
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String file = (String) dict.get(DN_FILE);
        String fileXmlContents = null;

        // Without a File input the pipelet returns PIPELET_NEXT and puts no FileContents.
        if (file != null)
        {
        	File xmlFile = new File(FileUtils.getLogSharedDirectory(), file);

        	// Both the name verifier and the log file filter must accept the file, otherwise
        	// execution is aborted with an exception naming the absolute path.
        	if (fileNameVerifier.verifyFileName(file) != FileNameVerifier.Status.ISVALIDNAME
        		|| !LogFileFilter.INSTANCE.accept(xmlFile))
        	{
        		throw new PipeletExecutionException("Filename '" + file + "' (" +  xmlFile.getAbsolutePath() + ") is not valid.");
        	}

        	// A missing file or a directory gives no FileContents and no error.
        	if (xmlFile.exists() && xmlFile.isFile())
        	{
        		try
        		{
        			fileXmlContents = getFileContents(xmlFile);
        		}
        		catch (IOException ioe)
        		{
        			// A read failure is logged only at debug level; FileContents stays absent
        			// rather than holding partial text.
        			Logger.debug(this, ioe.getMessage(), ioe);
        		}
        	}
        }

        // Callers must therefore treat a missing FileContents as "nothing to show" for any of the
        // cases above.
        if (fileXmlContents != null)
        {
            dict.put(DN_FILE_CONTENTS, fileXmlContents);
        }

        return PIPELET_NEXT;
    }

    /**
     * Return the contents of the given file.
     *
     * @param file the file to read for its contents.
     * @return The contents of the given file.
     * @throws IOException
     */
    private final String getFileContents(File file) throws IOException
    {
        // Starts with room for 20480 characters and grows as needed; this is not a size limit.
        StringBuffer sb = new StringBuffer(1024 * 20);

        FileReader fileReader = null;
        BufferedReader buffReader = null;

        try
        {
            fileReader = new FileReader(file);
            buffReader = new BufferedReader(fileReader);

            String line;
            // readLine() strips the line terminators, and each line is re-terminated with the
            // platform separator, so the result always ends with one, even if the file did not.
            while ((line = buffReader.readLine()) != null)
            {
                sb.append(line);
                sb.append(System.getProperty("line.separator"));
            }
        }
        finally
        {
            if (fileReader != null)
            {
                try
                {
                    fileReader.close();
                }
                catch (IOException e)
                {
                    Logger.debug(this, e.getMessage(), e);
                }
            }
            if (buffReader != null)
            {
                try
                {
                    buffReader.close();
                }
                catch (IOException e)
                {
                    Logger.debug(this, e.getMessage(), e);
                }
            }
        }

        return sb.toString();
    }
}
