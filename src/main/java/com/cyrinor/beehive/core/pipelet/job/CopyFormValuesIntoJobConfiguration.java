package com.cyrinor.beehive.core.pipelet.job;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Arrays;
import java.util.Iterator;

/**
 * The <code>CopyFormValuesIntoJobConfiguration</code> Pipelet
 * goes through all the form values of the given <i>PipelineDictionary</i> and 
 * checks if they're representing attributes of a given job configuration.
 * If this is the case, the value gets copied into that <i>JobConfiguration</i>.
 *
 */
public class CopyFormValuesIntoJobConfiguration extends Pipelet
{
    /** IO input parameter name: <i>JobConfiguration</i>*/
    public static final String IO_JOBCONFIGURATION_NAME = "JobConfiguration";

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        // nothing to do here
    }

    /**
     * The method that gets called to process the passed <i>PipelineDictionary</i>.
     *
     * @param  dict  the <i>PipelineDictionary</i> used from inside the Pipelet to exchange information with other Pipelets.
     *
     * @return 1      success - expected values could be copied into the corresponding job configuration
     *
     * @exception  com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
     *                 if an exceptional state occurs.  <br>
     * <em>unless explicitely specified the method should <strong>not</strong> throw an <tt>SystemException</tt>.</em>
     */
    @Override
    public int execute( PipelineDictionary dict ) throws PipeletExecutionException, SystemException
    {
        // get job configuration to copy the appropriate values into
        // ---------------------------------------------------------

        JobConfiguration jobConfiguration = (JobConfiguration)dict.get(IO_JOBCONFIGURATION_NAME);
        // Without a target configuration there is nowhere to copy the values to. This is therefore
        // an execution exception, not an error exit.
        if (jobConfiguration == null)
        {
          throw new PipeletExecutionException("Mandatory input parameter '"+IO_JOBCONFIGURATION_NAME+"' not available in pipeline dictionary.");
        }

        // prepare iteration over form fields
        // ---------------------------------------------------------

        Iterator formKeys = dict.createFormKeyIterator();

        // go through all form fields
        // ---------------------------------------------------------

        while (formKeys.hasNext())
        {
          String key = (String)formKeys.next();
          // Every form field is examined, not only known attributes, so a field absent from the
          // configuration is added as a new attribute. Existing attributes of any type other than
          // 3 or 6 are left untouched. One value becomes a string attribute. Zero values or
          // several become a multiple-string attribute, so values {"a","b"} are stored as a list
          // of two strings.
          String[] value = dict.getFormValues(key);

          // check type of attribute in job configuration (3: string, 6: multiple string)
          if (    (jobConfiguration.containsAttribute(key) == false)
               || (jobConfiguration.getAttributeType(key) == 3)
               || (jobConfiguration.getAttributeType(key) == 6) )
          {
            // a single value is stored as a string, several values as multiple strings
	        if (value.length == 1)
                jobConfiguration.putString(key, value[0]);
	        else
                jobConfiguration.putMultipleStrings(key, Arrays.asList(value).iterator());
          }
        }
        // ---------------------------------------------------------

        // done here
        // ---------------------------------------------------------
        return PIPELET_NEXT;
    }
}
