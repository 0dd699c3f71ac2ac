package com.cyrinor.beehive.core.pipelet.job;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.job.JobRelativeTimeCondition;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Calendar;
import java.util.Date;

/**
 * Creates a JobRelativeTimeCondition for a JobConfiguration based on given input parameters.
 * The old time condition of the job configuration will be modified for the new date parameters.
 *
 *
 */
public class CreateJobRelativeTimeCondition extends Pipelet{

     /**
      * Job configuration.
      * Required input dictionary parameter.
      */
     public static final String DN_JOB_CONFIGURATION         = "JobConfiguration";

     /**
      * Job relative time condition.
      */
     public static final String DN_JOB_RELATIVE_TIME_CONDITION   = "JobRelativeTimeCondition";

     /**
      * Specific date.
      * Required input dictionary parameter.
      */
     public static final String DN_DATE                      = "Date";


    /**
     * Creates a JobRelativeTimeCondition.
     *
     * Returns the success state "created" if the JobRelativeTimeCondition could be created.
     * The returned state "error" means that no JobRelativeTimeCondition could be created.
     *
     * @param dict The <i>PipelineDictionary</i>
     * @return success state created PIPELET_NEXT,
     *                error PIPELET_ERROR
     * @throws com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
     *                if an exceptional state occurs.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
    {
        JobConfiguration jobConfiguration = (JobConfiguration)dict.get( DN_JOB_CONFIGURATION );

        // Both inputs are mandatory and throw when missing. The error exit is kept for a condition
        // that could not be created.
        if ( null == jobConfiguration )
        {
            throw new PipeletExecutionException( "Mandatory input parameter '" + DN_JOB_CONFIGURATION +
                                                 "' not available in pipeline dictionary." );
        }
                
        Date date = (Date)dict.get( DN_DATE );

        if ( null == date )
        {
            throw new PipeletExecutionException( "Mandatory input parameter '" + DN_DATE +
                                                 "' not available in pipeline dictionary." );
        }
        
        JobRelativeTimeCondition jrtc = createRelativeTimeCondition(jobConfiguration, date);        
        
        // PIPELET_ERROR is returned only when no condition was created, and the configuration's
        // condition is then left as it was.
        if (jrtc == null)
            return PIPELET_ERROR;
        else
            jobConfiguration.setJobCondition(jrtc);
        
        return PIPELET_NEXT;        
    }

    /**
     * This method creates the new JobRelativeTimeCondition using the given parameters. If the old time
     * condition of the job configuration is a JobRelativeTimeCondition then the created JobRelativeTimeCondition
     * modifies the old one.
     *
     * @param aJobConfiguration The <i>JobConfiguration</i>
     * @param aDate the new specified date
     * @return the new JobRelativeTimeCondition
     * @throws SystemException when the System failed.
     */
    private JobRelativeTimeCondition createRelativeTimeCondition(JobConfiguration aJobConfiguration, Date aDate) throws SystemException
    {
        JobMgr jobMgr = (JobMgr)NamingMgr.getInstance().lookupManager("JobMgr");

        // Calendar works in the default time zone, so day, month and year are those of the date in
        // local time.
        Calendar cal = Calendar.getInstance();
        cal.setTime(aDate);
        int day = cal.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, so a date in March gives 2. Both branches store this
        // zero-based month.
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);

        JobRelativeTimeCondition tc = null;
        // An existing relative condition is changed in place and keeps its identity. Any other
        // kind of condition is not reused.
        if ( aJobConfiguration.getJobCondition() != null &&
             aJobConfiguration.getJobCondition() instanceof JobRelativeTimeCondition )
        {
            tc = (JobRelativeTimeCondition)aJobConfiguration.getJobCondition();

            tc.setX(day);
            tc.setDay(0xFE);
            tc.setMonth(month);
            tc.setYear(year);
            // relation 3: specific date
            tc.setRelation(3);
            tc.setStartDate(aDate);
        }
        else
        {
            // Day of month and year are not creation parameters. They are set afterwards, as in
            // the branch above.
            tc = jobMgr.createJobRelativeTimeCondition(aJobConfiguration.getDomain(), aDate, 3, 0xFE, month);
            tc.setX(day);
            tc.setYear(year);
        }
        return tc;
    }   
}
