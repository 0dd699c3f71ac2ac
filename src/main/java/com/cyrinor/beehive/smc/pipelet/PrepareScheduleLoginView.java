/*
 * Puts a schedule's login under the lowercase "login" key. A missing schedule throws, while any
 * exception from getLogin returns PIPELET_ERROR with the key left unwritten.
 */
package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

public class PrepareScheduleLoginView extends Pipelet
{
	public static final String DN_SCHEDULE = "Schedule";
	public static final String DN_LOGIN ="login";

	@Override
	public int execute(PipelineDictionary dict ) throws PipeletExecutionException
	{
		JobConfiguration schedule = (JobConfiguration)dict.get(DN_SCHEDULE);
		if(null == schedule)
			throw new PipeletExecutionException("Mandatory input parameter 'Schedule' not available in pipeline dictionary.");
		String login = "";

		try
		{
		// login starts as "", but whatever getLogin returns, null included, replaces it and is put
		// unchanged.
		login = schedule.getLogin();
		}catch(Exception e) {return PIPELET_ERROR;}

		dict.put(DN_LOGIN, login);
		return PIPELET_NEXT;
	}
}
