package com.cyrinor.beehive.core.pipelet.workflow;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.workflow.WorkflowActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;

/**
 * This pipelet allows the
 * participant to decide whether the given activity will use a timer or not.
 * You have two configuration parameters: PipelineName and RelativeTime (in minutes)
 * The pipelet checks that a non-zero time value is used together with a pipeline parameter.
 * The pipelet reads WorkflowActivity and, optionally, WorkflowActivityDeadline from the dictionary.
 */

public class SetWorkflowActivityTimer extends Pipelet
{
	private long   time;
	private String pipelineName;

	/**
	 * Initialize the pipelet
	 * @exception PipelineInitializationException, thrown when problem occurs 
	 * during initialization phase 
	 */
    public void init() throws  PipelineInitializationException
    {
		Hashtable pipeletConfiguration = getConfiguration();
		String stringTime 		= (String) pipeletConfiguration.get("RelativeTime");
		time        		    = Long.parseLong(stringTime);
		
		// RelativeTime is in minutes. 0 means no timer, and only a non-zero value requires
		// PipelineName.
		if(time <0)
			throw new  PipelineInitializationException(
			  "SetWorkflowActivityTimer: Invalid timer value, must be >=0");

		pipelineName = (String)pipeletConfiguration.get("PipelineName");
		
		if(time != 0  && pipelineName==null )
			throw new  PipelineInitializationException("SetWorkflowActivityTimer: Pipeline parameter missing");

	}

	/**
	 * executes the pipelet
	 * @param pipelineDictionary dictionary to get and to put things from pipelet
	 * @return executionstatus for example PIPELET_NEXT, PIPELET_ERROR ...
	 */
	public int execute( PipelineDictionary pipelineDictionary ) 
		throws com.cyrinor.beehive.core.capi.common.SystemException,PipeletExecutionException
	{
		WorkflowActivity activity = (WorkflowActivity)pipelineDictionary.get("WorkflowActivity");
		if(activity == null)
			throw new PipeletExecutionException("Couldn't find WorkflowActivity object in dictionary");

		// A deadline in the dictionary takes precedence over RelativeTime, even when RelativeTime
		// is 0.
		String deadlineString = (String)pipelineDictionary.get("WorkflowActivityDeadline");

		if(deadlineString == null)
		{
		    // With no deadline and RelativeTime 0, both timer fields are cleared, which removes
		    // any timer set earlier.
		    if(time==0)
		    {
			// cancel timer alltogether
				activity.setTimerDeadline( null );
				activity.setTimerPipeline( null );
		    }
		    else
			{
				long   currentTime=System.currentTimeMillis();
				// Example: RelativeTime 15 gives a deadline 15 * 60000 = 900000 ms after the
				// current time.
				long   deadlineTime=currentTime+time*60000;

				activity.setTimerDeadline( new Date(deadlineTime) );
				activity.setTimerPipeline( pipelineName );
			}
		}
		else
		{
		    Date date=null;
		    try
		    {
		        // This is parsed with the default-locale date-only format, so the deadline falls
		        // at the start of that day in the default time zone. DateFormat.parse ignores any
		        // text after the date.
		        date = DateFormat.getDateInstance().parse(deadlineString);
		    }
		    catch(ParseException pex)
		    {
		        throw new PipeletExecutionException("SetWorkflowActivityTimer: Deadline date is invalid");
		        
		    }
			activity.setTimerDeadline( date );
			activity.setTimerPipeline( pipelineName );
		}

		return PIPELET_NEXT;
	}
	// execute()
}
