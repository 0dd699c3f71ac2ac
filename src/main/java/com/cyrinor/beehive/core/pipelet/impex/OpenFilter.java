package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.impex.Filter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * This pipeletinstantiates a filter stram and set it up to write to the
 * destination stream using the given filter.<br>
 * The pipeletthereby creates a PipedOutputStream which is returned under the
 * stream ID passed in the FilterID parameter. This
 * stream has to be used as target for other default
 * {@link com.cyrinor.beehive impex pipelets}. and informs the filter filter 
 * about the target stream using the TargetID parameter.
 * 
 */
public class OpenFilter extends ImpexPipelet
{

    /**
     * @see Pipelet
     *      Executes the statements defined within this pipelet.
     * @param dict The PipelineDictionary to use.
     * @return 1 on success, 2 on error.
     * @exception PipeletExecutionException
     * @exception com.cyrinor.beehive.core.capi.common.SystemException
     */
    @Override
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException, SystemException
    {
        // Retrieve controller object.
        Controller controller = getController(dict);

        // Retrieve logger object.
        ImpexLogger logger = getLogger(controller);

        // Check whether the pipeline has been aborted and if so exit.
        if (this.isPipelineAborted(controller))
        {
            // An aborted pipeline returns 1 and creates neither the pipe nor the filter.
            return 1;
        }

        // Check whether the execution of the pipelet has been
        // switched off and if so simply return NEXT.
        if (this.skipExecution(controller))
        {
            logger.logMessage(
                ImpexLogger.LOG_DEBUG,
                "core.impex.pipelet.SkipExecution",
                controller.getPipeletID());
            return 1;
        }

        // Reset Abort Properties.
        setAbortable(controller, false);

        // Retrieve Target ID of the file to be encoded.
        String streamName = controller.retrieveConfigurationStringValue("TargetID",
                controller.getPipeletID());
        if (streamName == null || streamName.length() == 0)
        {
            logger.logMessage(
                ImpexLogger.LOG_ERROR,
                "core.impex.pipelet.OpenFilter_E_TARGETID_NS",
                new Object[] {});
            return 2;
        }

        // Get the stream.
        OutputStream outputStream = (OutputStream) controller.getDictionaryEntry(streamName);
        // TargetID must name an OutputStream already in the dictionary, such as one opened for
        // writing by OpenFile. Any other type makes the cast throw ClassCastException.
        if (outputStream == null)
        {
            logger.logMessage(
                ImpexLogger.LOG_ERROR,
                "core.impex.pipelet.OpenFilter_E_TARGET_CNG",
                streamName);
            return 2;
        }

        // Retrieve filter stream ID.
        String filterName = controller.retrieveConfigurationStringValue("FilterID",
                controller.getPipeletID());
        if (filterName == null || filterName.length() == 0)
        {
            logger.logMessage(
                ImpexLogger.LOG_ERROR,
                "core.impex.pipelet.OpenFilter_E_FILTERID_NS",
                new Object[] {});
            return 2;
        }

        // Create the pipe.
        PipedInputStream pipe_in = null;
        PipedOutputStream pipe_out = new PipedOutputStream();
        try
        {
            // Connecting the pipe makes bytes written to pipe_out readable from pipe_in, which is
            // the filter's input.
            pipe_in = new PipedInputStream(pipe_out);
        }
        catch (IOException ioex)
        {
            logger.logMessage(
                ImpexLogger.LOG_ERROR,
                "core.impex.pipelet.OpenFilter_E_PIPE_CNC",
                ioex.getMessage());
            return 2;
        }

        String filterClass = controller.retrieveConfigurationStringValue("Filter.Class",
                controller.getPipeletID(), null);
		// Without Filter.Class, FilterID becomes a second name for the target stream itself, so
		// writers go straight to the target and no filter runs.
		if(filterClass == null )
		{
			logger.logMessage(ImpexLogger.LOG_DEBUG,
							"core.impex.pipelet.OpenFilter_V_NOFILTER" );
			controller.setDictionaryEntry(filterName, outputStream);
		}
		else
		{
			// Only after prepare succeeds is pipe_out stored under FilterID and the filter under
			// FilterID + "THREAD", and only then is the filter started. Piped streams need reader
			// and writer on different threads, or writes block once the pipe buffer is full.
			Filter filter;
			logger.logMessage(ImpexLogger.LOG_DEBUG,
								"core.impex.pipelet.OpenFilter_V_FILTER",
								filterClass);

			// Create instance of filter which will be used for filtering.
			try
			{
				Class clazz = Class.forName(filterClass);
				// The class needs a public no-argument constructor. A missing class, a failed
				// construction or a class that is not a Filter all end here with 2.
				filter = (Filter) clazz.newInstance();
			}
			catch (Exception ex)
			{
				logger.logMessage(ImpexLogger.LOG_ERROR,
								  "core.impex.pipelet.OpenFilter_E_CLASS_CNI",
								  filterClass);
				return 2;
			}

			// Prepare the filtering.
			if (!filter.prepare(controller, pipe_in, outputStream))
			{
				logger.logMessage(ImpexLogger.LOG_ERROR,
								  "core.impex.pipelet.OpenFilter_E_FILTER_CNP", new String[] {}
								  );
				return 2;
			}

			// Store the stream in dictionary.
			controller.setDictionaryEntry(filterName, pipe_out);

			// Store filter.
			controller.setDictionaryEntry(filterName + "THREAD", filter);

			// Start filter.
			filter.start();
		}
        return 1;
    }

}
