package com.cyrinor.beehive.core.pipelet.job;

import com.cyrinor.beehive.core.capi.job.Day;
import com.cyrinor.beehive.core.capi.job.JobCondition;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobIntermittentTimeCondition;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.job.JobRelativeTimeCondition;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;

/**
 * Creates a JobTimeCondition for a JobConfiguration based on given input parameters.
 * The old time condition of the job configuration will be modified for the new date parameters.
 * 
 *                                                     
 */
public class CreateJobTimeCondition extends Pipelet
{
    /**
     * The enum Unit represents the values, which is stored in the DN "RecurringIntervalUnit"
     */
    public enum Unit { 
        /**
         * These numbers are the unit codes passed to the job manager and are not contiguous (there
         * is no 3), so ordinal() cannot replace intValue(). RecurringIntervalUnit must match a
         * constant name exactly for valueOf.
         */
        Minutes(0), 
        Hours(1), 
        Days(2), 
        Weeks(4), 
        Months(5), 
        Years(6); 

        private final int value;
        
        Unit(int value) 
        {
            this.value = value;
        }

        public int intValue()
        {  
            return value; 
        }
    };

    /**
     * Variables
     */
    private JobMgr jobMgr = null;
    
    /**
     * Initialization of the pipelet. Within this method the NamingMgr is accessed in order to obtain
     * the JobMgr.
     */
    @Override
    public void init() throws PipelineInitializationException 
    {
        // The JobMgr is looked up once here and reused by every execute call.
        jobMgr = (JobMgr) NamingMgr.getInstance().lookupManager("JobMgr");
    }


    /**
     * Creates a JobTimeCondition.
     * 
     * The JobTimeCondition is added to the JobConfiguration. Modifies an existing condition of the
     * same kind, otherwise deletes the existing one and creates a new condition for the job.
     * 
     * @param dict The <i>PipelineDictionary</i>
     * @return success state created PIPELET_NEXT
     * @throws PipeletExecutionException 
     *                if an exceptional state occurs.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        JobConfiguration jobConfig = (JobConfiguration)dict.get(CreateJobConfiguration.IO_JOBCONFIGURATION_NAME);
        if (jobConfig == null)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter '"+CreateJobConfiguration.IO_JOBCONFIGURATION_NAME+
                "' not available in pipeline dictionary.");
        }
        
        // A RunOnceDate takes precedence, and all recurring parameters are then ignored.
        Date runOnce = (Date)dict.get("RunOnceDate");
        // single run
        if(runOnce != null)
        {
            jobConfig.setJobCondition(createRelativeTimeCondition(jobConfig, runOnce));
        }
        else
        {
            // recurring
            Date recurringIntervalFrom = (Date)dict.get("RecurringIntervalStartDate");
            if (recurringIntervalFrom == null)
            {
                throw new PipeletExecutionException(
                    "Mandatory input parameter 'RecurringIntervalStartDate' not available in pipeline dictionary.");
            }
    
            Date recurringRuntime = (Date)dict.get("RecurringIntervalRunTime");
            if (recurringRuntime == null)
            {
                throw new PipeletExecutionException(
                    "Mandatory input parameter 'RecurringIntervalRunTime' not available in pipeline dictionary.");
            }
            // These setters change the start Date object in place, in the default time zone. A
            // start day combined with a run time of 14:30:00 gives that day at 14:30:00.
            recurringIntervalFrom.setHours(recurringRuntime.getHours());
            recurringIntervalFrom.setMinutes(recurringRuntime.getMinutes());
            recurringIntervalFrom.setSeconds(recurringRuntime.getSeconds());
    
            Date recurringIntervalTo = (Date)dict.get("RecurringIntervalEndDate");
            if (recurringIntervalTo != null)
            {
                // Moving the end to 23:59:59 keeps runs on the last day inside the interval.
                recurringIntervalTo.setHours(23);
                recurringIntervalTo.setMinutes(59);
                recurringIntervalTo.setSeconds(59);
            }
    
            // Factor and unit are both needed for an interval. If either is missing, the weekday
            // branch is taken.
            Integer factor = (Integer)dict.get("RecurringIntervalFactor");
            String unitString = (String)dict.get("RecurringIntervalUnit");
            Collection<String> days = (Collection)dict.get("RecurringIntervalDays");
    
            // if interval unit is given
            if (factor != null && unitString != null)
            {
                // Unit.valueOf is case-sensitive and throws IllegalArgumentException for a name
                // that is not one of the constants.
                JobIntermittentTimeCondition jobCondition = 
                    createIntermittentTimeCondition(jobConfig, recurringIntervalFrom, factor, Unit.valueOf(unitString).intValue());
                if (recurringIntervalTo != null)
                {
                    jobCondition.setEndDate(recurringIntervalTo);
                }
                jobConfig.setJobCondition(jobCondition);
            }
            else // if days are given
            {
                JobRelativeTimeCondition jobCondition = 
                    createRelativeTimeCondition(jobConfig, recurringIntervalFrom);
                // The end date has to be set after createRelativeTimeCondition, because that
                // method clears it.
                if (recurringIntervalTo != null)
                {
                    jobCondition.setEndDate(recurringIntervalTo);
                }
                // relation 2: weekday
                jobCondition.setRelation(2);
                jobCondition.setX(-1);
                // The selected weekdays are merged into a single flag value.
                jobCondition.setDay(getDays(Day.createEnumSet(days)));
                jobCondition.setMonth(12);
                jobCondition.setYear(-1);
                jobConfig.setJobCondition(jobCondition);
            }
        }
        return PIPELET_NEXT;        
    }

    /**
     * This method creates the new JobRelativeTimeCondition using the given parameters. If the old time
     * condition of the job configuration is a JobRelativeTimeCondition then the created JobRelativeTimeCondition
     * modifies the old one.
     *
     * @param jobConfig the JobConfiguration which needs the JobTimeCondition.
     * @param runOnce the specified run once date.
     * @return the new JobRelativeTimeCondition
     */
    private JobRelativeTimeCondition createRelativeTimeCondition(JobConfiguration jobConfig, Date runOnce)
    {
        JobCondition oldCondition = jobConfig.getJobCondition();
        JobRelativeTimeCondition newCondition = null;
        
        // no condition yet: create one for the specific date (relation 3)
        if ( oldCondition == null )
        {    
            newCondition = jobMgr.createJobRelativeTimeCondition(jobConfig.getDomain(),
                                                                 runOnce,
                                                                 3,
                                                                 0xFE,
                                                                 runOnce.getMonth());
        }
        // reuse the existing condition for the specific date
        else if ( oldCondition instanceof JobRelativeTimeCondition )
        {            
            newCondition = (JobRelativeTimeCondition)oldCondition;
            newCondition.setStartDate(runOnce);
            // getMonth counts from 0, matching the Calendar.MONTH value used in
            // CreateJobRelativeTimeCondition.
            newCondition.setMonth(runOnce.getMonth());            
            newCondition.setRelation(3);
            newCondition.setDay(0xFE);                       
        }
        // if oldCondition is another JobCondition than JobRelativeTimeCondition 
        // then delete it and creates a new JobRelativeTimeCondition
        else 
        {
            // Only an ORMObject is removed. A condition of another kind is left as it is before
            // the new one is created.
            if (oldCondition instanceof ORMObject)
            {
                ((ORMObject)oldCondition).remove();
            }
            
            newCondition = jobMgr.createJobRelativeTimeCondition(jobConfig.getDomain(),
                                                                 runOnce,
                                                                 3,
                                                                 0xFE,
                                                                 runOnce.getMonth());              
        }
        // pin the condition to the year and day of month of the given date
        newCondition.setYear(runOnce.getYear() + 1900);
        // getDate is the day of the month (1 to 31), not the weekday. getYear counts from 1900,
        // hence the +1900 above.
        newCondition.setX(runOnce.getDate());
        // The end date is cleared on every path, so a reused condition loses its old end. Callers
        // that need an end date set it afterwards.
        newCondition.setEndDate(null);  
        
        return newCondition;
    }
 
    /**
     * This method creates the new JobIntermittentTimeCondition using the given parameters. If the old time
     * condition of the job configuration is a JobIntermittentTimeCondition then the created JobIntermittentTimeCondition
     * modifies the old one.
     *
     * @param jobConfig the JobConfiguration which needs the JobTimeCondition.
     * @param recurringIntervalFrom the starting date for recurring jobs.
     * @param factor the factor for the specific unit.
     * @param unit the unit for the value of the intermittent time condition.
     * @return the new JobIntermittentTimeCondition
     */
    private JobIntermittentTimeCondition createIntermittentTimeCondition(JobConfiguration jobConfig,
                                                                         Date recurringIntervalFrom,
                                                                         int factor, int unit)
    {      
        JobIntermittentTimeCondition newCondition = null;
        JobCondition oldCondition = jobConfig.getJobCondition();
        // 1. no job condition exists, then create a new Intermittent Condition
        if ( oldCondition == null )
        {    
            newCondition = jobMgr.createJobIntermittentTimeCondition(jobConfig.getDomain(), recurringIntervalFrom, factor, unit);
        }
        else
        {
            // 2. if oldCondition is a JobIntermittentTimeCondition then it gets updated
            if ( oldCondition instanceof JobIntermittentTimeCondition )
            {            
                newCondition = (JobIntermittentTimeCondition)oldCondition;
                newCondition.setStartDate(recurringIntervalFrom);
                newCondition.setFactor(factor);
                newCondition.setUnit(unit);              
                newCondition.setEndDate(null);
            }
            else 
            {
                // 3. if oldCondition is another JobCondition than JobIntermittentTimeCondition 
                // then delete it and creates a new JobIntermittentTimeCondition
                if (oldCondition instanceof ORMObject)
                {
                    ((ORMObject)oldCondition).remove();
                }
                
                newCondition = jobMgr.createJobIntermittentTimeCondition(jobConfig.getDomain(), recurringIntervalFrom, factor, unit);
            }
        }
        return newCondition;
    }

    /**
     * This method is to get the day integer value from the EnumSet day.
     *
     * @param days the EnumSet value of all possible Dayvalues of one week.
     * @return the integer value of all given Day enum values of all weekdays.
     */
    private int getDays(EnumSet<Day> days)
    {
        // Starting from 0, an empty set yields 0. OR merges the flag values, so two days with
        // values 1 and 4 would give 5. An EnumSet cannot hold a day twice.
        int day = 0;
        // loops over the enumset of all possible weekdays
        // bitwise or to get the integer value
        for (Day d : days)
        {
            day |= d.getIntegerValue();
        }

        return day;
    }
}
