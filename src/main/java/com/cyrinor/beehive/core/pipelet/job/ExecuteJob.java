package com.cyrinor.beehive.core.pipelet.job;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;

import javax.inject.Inject;

/**
 * The <code>ExecuteJob</code> Pipelet executes the given <i>JobConfiguration</i>.
 *
 */
public class ExecuteJob extends Pipelet
{

    /** IO input parameter name: <i>JobConfiguration</i> */
    public static final String IO_JOBCONFIGURATION_NAME = "JobConfiguration";
    
    /**
     * The JobMgr is injected here, not looked up by name.
     */
    @Inject
    private JobMgr jobMgr;

    /**
     * The method that starts the job represented by its corresponding <i>JobConfiguration</i>.
     *
     * @param  dict  the <i>PipelineDictionary</i> used from inside the Pipelet to exchange information with other Pipelets.
     *
     * @return PIPELET_NEXT      success => job could be executed
     * @return PIPELET_ERROR     error   => job could not be executed
     *
     * @exception  com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
     *                if an exceptional state occurs.  <br>
     * <em>unless explicitely specified the method should <strong>not</strong> throw an <tt>SystemException</tt>.</em>
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
    {
        // get specific job configuration needed
        JobConfiguration jobConfiguration = (JobConfiguration)dict.getRequired(IO_JOBCONFIGURATION_NAME);

        // could be used to get the current user, which is responsible for this action
        User currentUser = (User)dict.getOptional("CurrentUser");
        
        // currentUser is null when no CurrentUser is in the dictionary and is passed on unchanged.
        boolean result = jobMgr.executeJob(jobConfiguration,currentUser);
           
        // A job that could not be started is logged with the configuration's name. It is reported
        // through the error exit, not through an exception.
        if(!result)
        {
            Logger.error(this, "Could not execute Job: {}", jobConfiguration.getName());
            
            return PIPELET_ERROR;
        }
        
        return PIPELET_NEXT;
    }
}
