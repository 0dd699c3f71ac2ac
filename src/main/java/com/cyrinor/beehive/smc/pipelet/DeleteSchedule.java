package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * This pipelet is used to delete schedule configurations.
 *
 */
public class DeleteSchedule extends Pipelet
{

    public static final String DN_SCHEDULE_UUID = "ScheduleUUID";

    JobMgr jobMgr = null;

    /**
	 * Initialize this Pipelet.
     *
     *  @exception   PipelineInitializationException  If either the called
     *               super class's init method throws this exception, or the
     *               job manager cannot be looked up.
     *
     */
	@Override
	public void init() throws PipelineInitializationException, SystemException
	{
		super.init();
		// Looked up once here and reused by every execute call.
		jobMgr = (JobMgr) NamingMgr.getInstance().lookupManager("JobMgr");
		if (null == jobMgr) 
		{
			throw new PipelineInitializationException("Could not lookup job manager");
		}
	}
    
    /**
     *  Execute method of the pipelet.
     *
     *  @param   dict                     The pipeline dictionary
     *
     *  @return      Status code of the work performed.
     */

    public int execute(final PipelineDictionary dict) throws PipeletExecutionException
    {
		// Several schedules can be selected as repeated form values. If none are selected, there
		// is nothing to do and the next exit is taken.
		String[] scheduleUUIDSet = dict.getFormValues(DN_SCHEDULE_UUID);
		if ((scheduleUUIDSet == null) || (scheduleUUIDSet.length == 0))
		{
			Logger.logDebug("smc", this, "No schedules selected for deletion.");
			return PIPELET_NEXT;
		}
		for (int i = 0; i < scheduleUUIDSet.length; ++i)
		{
            String scheduleUUID = scheduleUUIDSet[i];
            // The first failure is logged with its UUID and stops the loop. Configurations removed
            // before it stay removed.
            try {
                JobConfiguration config = jobMgr.getJobConfigurationByUUID(scheduleUUID);
				Logger.logDebug("smc", this, "Deleting job configuration: " + config.getName());
				jobMgr.removeJobConfiguration(config);
			}
			catch(Exception e)
			{
				Logger.log(LogScope.ERROR, "smc", this, "ISH-SMC-9", scheduleUUID, e);
				return PIPELET_ERROR;
			}
		}
		return PIPELET_NEXT;
    }

}
