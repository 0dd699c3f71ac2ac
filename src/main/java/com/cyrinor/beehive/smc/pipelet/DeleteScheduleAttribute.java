/*
 * Removes each attribute named by the repeated "AttributeName" form value from the
 * JobConfiguration found under "Schedule". An empty selection returns PIPELET_NEXT before the
 * schedule is required, a missing schedule then throws PipeletExecutionException, and the first
 * removal that fails logs the name and returns PIPELET_ERROR.
 */
package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet is used to delete schedule attributes.
 *
 */
public class DeleteScheduleAttribute extends Pipelet
{

    public static final String DN_SCHEDULE = "Schedule";
    public static final String DN_ATTRIBUTE_NAME = "AttributeName";

	public int execute(final PipelineDictionary dict) throws PipeletExecutionException
	{
		String[] attributeNameSet = dict.getFormValues(DN_ATTRIBUTE_NAME);
		if ((attributeNameSet == null) || (attributeNameSet.length == 0))
		{
			Logger.logDebug("smc", this, "No attributes selected for deletion.");
			return PIPELET_NEXT;
		}
        // Checked only after the empty-selection return, so a request with no names succeeds even
        // without a schedule.
        JobConfiguration schedule = (JobConfiguration) dict.get(DN_SCHEDULE);
		if (null == schedule) {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_SCHEDULE
                    + "' not available in pipeline dictionary.");
		}
		// Names are removed in form order; removals done before a failure are not undone.
		for (int i = 0; i < attributeNameSet.length; ++i)
		{
            String attributeName = attributeNameSet[i];
            try {
				Logger.logDebug("smc", this, "Deleting attribute: " + attributeName);
				schedule.removeAttribute(attributeName);
			}
			catch(Exception e)
			{
				Logger.log(LogScope.ERROR, "smc", this, "ISH-SMC-11", attributeName, e);
				return PIPELET_ERROR;
			}
		}
		return PIPELET_NEXT;
	}
}
