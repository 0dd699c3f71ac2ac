/*
 * Looks up a job configuration by the ScheduleUUID in the dictionary, through the job manager
 * fetched in init, and puts it under Schedule. A missing UUID throws. An unknown UUID, or any
 * exception from the lookup, is logged and ends with PIPELET_ERROR instead of PIPELET_NEXT.
 */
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
 * This pipelet determines a job schedule by its UUID.
 */ 
public class DetermineSchedule extends Pipelet
{
    // out params
    public static final String DN_SCHEDULE= "Schedule";

    private JobMgr jobMgr= null;

    /** Input: The UUID of the schedule.
        Mandatory: true */
    public static final String DN_SCHEDULE_UUID = "ScheduleUUID";



    /**
     * Initialize own JobMgr instance.
     */
    public void init() throws PipelineInitializationException, SystemException
    {
        super.init();
        jobMgr= (JobMgr)NamingMgr.getInstance().lookupManager("JobMgr");
        if ( null == jobMgr )
            throw new PipelineInitializationException("Could not lookup job manager");
    }
    
    /**
     * execute the pipelet
     */
    public int execute(PipelineDictionary dict)
    throws PipeletExecutionException
    {
        String scheduleid= (String)dict.get(DN_SCHEDULE_UUID);
        // Only null is rejected here; an empty string still goes to the lookup and, if nothing
        // matches, takes the logged error exit.
        if ( null == scheduleid )
            throw new PipeletExecutionException("Mandatory input parameter 'ScheduleUUID' not available in pipeline dictionary.");
            
         try
         {
            JobConfiguration job= jobMgr.getJobConfigurationByUUID(scheduleid);
            if ( null == job  ){
                Logger.log(LogScope.ERROR, "smc",this,"ISH-SMC-6",scheduleid);
                return PIPELET_ERROR;
            }
                
            dict.put(DN_SCHEDULE,              job);
            // ScheduleUUID is overwritten with the UUID read from the found job, so later steps
            // see the value the job itself reports.
            dict.put(DN_SCHEDULE_UUID,         job.getUUID());            
          } catch(Exception e) {
             Logger.log(LogScope.ERROR, "smc",this,"ISH-SMC-5",scheduleid,e);
             return PIPELET_ERROR;
          }

        return PIPELET_NEXT;
    }
}
