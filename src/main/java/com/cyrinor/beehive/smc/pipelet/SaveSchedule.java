package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.job.JobCondition;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobIntermittentTimeCondition;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.job.JobRelativeTimeCondition;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.foundation.quantity.StaticDateFormat;
import com.cyrinor.beehive.foundation.quantity.StaticDecimalFormat;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of the pipelet SaveSchedule, which extracts the parameters
 * for a job of the job scheduling framework from the pipeline dictionary and
 * persists a job configuration.
 */

public class SaveSchedule extends Pipelet
{
  /**
   * Reference to the manager of the core job scheduling system.
   */   
  private JobMgr jobMgr = null;

  /**
   * Input Parameter: the unit of the interval for intermittent jobs.
   */
  public static final String DN_UNIT = "Unit";
  /**
   * Input Parameter: the first run date for recurring jobs (Type "1"), parsed with the request
   * locale's date format.
   */
  public static final String DN_START_DATE = "StartDate";
  /**
   * Input Parameter: The name of the job.
   * Mandatory Parameter
   */
  public static final String DN_NAME = "Name";

  /**
   * Input Parameter: The descriptive text for the job.
   */
  public static final String DN_DESCRIPTION = "Description";

  /**
   * Input Parameter: The pipeline to be executed by the job.
   * Mandatory Parameter
   */
  public static final String DN_PIPELINE = "Pipeline";
  
  /**
   * Input Parameter: The start date for one time jobs.
   */
  public static final String DN_START_DATE_ONCE = "StartDateOnce";

  /**
   * Input Parameter: the last run date for recurring jobs; an empty value means no end date.
   */
  public static final String DN_END_DATE = "EndDate";
  /**
   * Optional binding values; when null, an existing job keeps its previous value.
   */
  public static final String DN_INSTALLATION_ID = "InstallationID";

  public static final String DN_SERVER_NAME = "ServerName";
  /**
   * Input Parameter: the runtime for recurring jobs
   */
  public static final String DN_RUNTIME = "Runtime";
  
  /**
   * Input Parameter: "0" builds a weekday pattern from the day0 to day6 parameters, "1" builds an
   * interval from Interval and Unit.
   */
  public static final String DN_RECURRENCE_PATTERN = "RecurrencePattern";

  /**
   * Input Parameter: the runtime for one time jobs
   */
  public static final String DN_RUNTIME_ONCE = "RuntimeOnce";

  /**
   * Input Parameter: status of job (enabled/disabled)
   */
  public static final String DN_ENABLED_FLAG = "EnabledFlag";

  
  /**
   * Input Parameter: the host name the job is bound to.
   */
  public static final String DN_HOSTNAME = "Hostname";
  
  /**
   * Input Parameter: "0" for a one time job, "1" for a recurring job; other values end in
   * PIPELET_ERROR.
   */
  public static final String DN_TYPE = "Type";
  
  /**
   * Input Parameter: the interval count, parsed with the locale integer format; it must be greater
   * than 0.
   */
  public static final String DN_INTERVAL = "Interval";

  /**
   * Input Parameter: the UUID of an existing job to be updated.
   */
  public static final String DN_UUID = "UUID";

  /**
   * Output Parameter: the UUID of the job, which has been saved by this pipelet.
   */
  public static final String DN_SCHEDULE_UUID = "ScheduleUUID";
  /**
   * Input Parameter: the start node of the pipeline. Mandatory Parameter
   */
  public static final String DN_START_NODE = "StartNode";
  /**
   * Output Parameter: a single error message, cleared on success.
   */
  public static final String DN_ERROR_TEXT = "ErrorText";

  /**
   * Day pattern bits, indexed by the "day0" ... "day6" parameters (Monday to Sunday).
   */
  public static final int[] DAY_CONSTANTS =  { 4, 8, 16, 32, 64, 128, 2 };
  /**
   * Optional job attributes; null leaves the previous data center and server group unchanged.
   */
  public static final String DN_APPLICATION = "Application";
  public static final String DN_SERVER_GROUP = "ServerGroup";
  public static final String DN_DATA_CENTER = "DataCenter";
  /**
   * Input Parameter: reference to the domain in the smc.
   */
  public static final String DN_SMCDOMAIN = "SMCDomain";
  /**
   * Output Parameter: a map from parameter name to message, set when mandatory fields are missing.
   */
  public static final String DN_ERROR_MAP = "ErrorMap";
  
  /**
   * This method is called as part of pipelet initialization in container startup.
   * The job scheduling manager is taken as instance of the JobMgr by the
   * naming manager and stored in an instance variable.
   * 
   * @throws PipelineInitializationException
   * @throws SystemException
   */
  public void init() throws PipelineInitializationException, SystemException
  {
    super.init();
    jobMgr = (JobMgr)NamingMgr.getInstance().lookupManager("JobMgr");
    if(null == jobMgr)
        throw new PipelineInitializationException("Could not lookup job manager");
  }
    
  /**
   * Checks run in stages: all missing basic fields are collected into one ErrorMap, then the job
   * is looked up or created, then the type-specific fields are checked. On success ScheduleUUID is
   * set and PIPELET_NEXT returned.
   */
  public int execute(PipelineDictionary dict)     
	  throws  PipeletExecutionException
  {
	  Application application = (Application) dict.get(DN_APPLICATION);
	  String serverGroup = (String) dict.get(DN_SERVER_GROUP);
	  String dataCenter = (String) dict.get(DN_DATA_CENTER);
	  String hostName = (String) dict.get(DN_HOSTNAME);
	  String runtimeRecurring = (String) dict.get(DN_RUNTIME);
	  String runtimeOnce = (String) dict.get(DN_RUNTIME_ONCE);
	  String enabled = (String) dict.get(DN_ENABLED_FLAG);
	  Domain currentDomain = (Domain) dict.get(DN_SMCDOMAIN);
	  
	  String recurrencePattern = (String) dict.get(DN_RECURRENCE_PATTERN);
	  if (null == recurrencePattern)
	  {
		  recurrencePattern = "";
	  }
	  else
	  {
		  recurrencePattern = recurrencePattern.trim();
	  }
	  
	  Map<String, String> errorMap = new HashMap<String, String>();
	  
	  String startNode = (String) dict.get(DN_START_NODE);
	  if ((null == startNode)|| ("".equals(startNode)))
	  {
		  errorMap.put(DN_START_NODE, "Mandatory field 'StartNode' missing!");
	  }
	  
	  String pipeline = (String) dict.get(DN_PIPELINE);
	  if ((null == pipeline)|| ("".equals(pipeline)))
	  {
		  errorMap.put(DN_PIPELINE, "Mandatory field 'Pipeline' missing!");
	  }
      
      String name = (String) dict.get(DN_NAME);
      if ((null == name)|| ("".equals(name)))
      {
    	  errorMap.put(DN_NAME, "Mandatory input parameter 'Name' missing!");
      }
      
      String description = (String) dict.get(DN_DESCRIPTION);
      String type = (String) dict.get(DN_TYPE);
      // Type is only checked for null; an empty or unknown value reaches the "Unknown type" branch
      // below.
      if (null == type)
      {        
    	  errorMap.put(DN_TYPE, "Mandatory input parameter 'Type' not available in pipeline dictionary.");
      }
      
      if (!errorMap.isEmpty())
	  {
		  dict.put(DN_ERROR_MAP, errorMap);
		  return PIPELET_ERROR;
	  }
      
      String uuid = (String) dict.get(DN_UUID);            
      String interval = (String) dict.get(DN_INTERVAL);
      String installationID = (String) dict.get(DN_INSTALLATION_ID);
      String serverName = (String) dict.get(DN_SERVER_NAME);
      String endDateRecurring = (String) dict.get(DN_END_DATE);
      String startDateOnce = (String) dict.get(DN_START_DATE_ONCE);
      String startDateRecurring = (String) dict.get(DN_START_DATE);
      String unitString = (String) dict.get(DN_UNIT);

      JobConfiguration job = null;
      
    // A non-blank UUID updates an existing job; otherwise a new job is created, which needs the
    // SMC domain.
    if(null != uuid && !"".equals(uuid.trim()))
    {
     	 job = jobMgr.getJobConfigurationByUUID(uuid);
      }
    else
    {
    	 if(currentDomain==null)
    	    {
    	    	dict.put(DN_ERROR_TEXT, "No domain selected for job creation.");
    	    	return PIPELET_ERROR;
    	    }
    	   job = jobMgr.createJobConfiguration(currentDomain);
      	    }
    if(null == job)
    {
      dict.put(DN_ERROR_TEXT, "Could not determine job configuration! See error log for details.");
      return PIPELET_ERROR ;
    }
    
    // On update without an SMC domain, the job's own domain is used when new conditions have to be
    // created.
    if(currentDomain==null)
    {
    	currentDomain = job.getDomain();
    }    
      
            
      try
      {
    	// The time is parsed with the locale's style 2 format and the date with style 0, so input
    	// must match the user's locale.
    	LocaleInformation locale = Request.getCurrent().getLocale();
    	StaticDateFormat datePattern = locale.getDateFormatForStyle(0);
    	StaticDateFormat timePattern = locale.getDateFormatForStyle(2);
      
    	job.setName(name.trim());
      	job.setPipelineName(pipeline.trim());
      	job.setStartNodeName(startNode.trim());
      
      	if(null != description)
      	{
      		job.setDescription(description.trim());
      	}
      	job.setApplication(application);
      	// Only presence counts: any non-null value, including "false", enables the job.
      	job.setEnabled(null!=enabled);
      	
      	// A missing host name clears any host binding; the other binding fields below are left
      	// unchanged when null.
      	if(null != hostName)
      	{
      		job.setHostName(hostName.trim());
      	}
        else
        {
        	job.setHostName(null);
        }
      	
      	if(null != installationID)
      	{
      		job.setInstallationID(installationID.trim());
      	}      	
      	      	      	
      	if(null != serverName)
        {
        	job.setServerName(serverName.trim());
        }
      
      	if(null != dataCenter)
      	{
      		job.setDataCenter(dataCenter.trim());
      	}
      	
      	if(null != serverGroup)
      	{
      		job.setServerGroup(serverGroup.trim());
      	}
      	      	      	
      	// Name, pipeline and binding fields are already written to the job when a type-specific
      	// check below returns an error.
      	JobCondition jobCondition = null;
        if("0".equals(type.trim()))
        {        	        	
        	if(null == runtimeOnce || "".equals(runtimeOnce.trim())) 
        	{
	  			errorMap.put(DN_RUNTIME_ONCE, "Mandatory field 'Run Once Time' missing!");
        	}
        	if(null == startDateOnce || "".equals(startDateOnce.trim())) 
        	{
        		errorMap.put(DN_START_DATE_ONCE, "Mandatory field 'Run Once Date' missing!");
        	}
        	if (!errorMap.isEmpty())
        	{
        		dict.put(DN_ERROR_MAP, errorMap);
        		return PIPELET_ERROR;
        	}
        	
        	// A bad time returns a fixed error key in ErrorText; a bad date throws ParseException
        	// and the outer catch puts its message there.
        	Date startTime = null;
	        try 
	        {
	  			startTime = timePattern.parse(runtimeOnce);
	  		}
	  		catch (ParseException e) 
	  		{
	  			dict.put(DN_ERROR_TEXT, "runtimeOnceParseError");
	  			return PIPELET_ERROR;
	  		}
	  		Date startDate = datePattern.parse(startDateOnce);
	  		// Only hours, minutes and seconds are taken from the time, in the local time zone; a
	  		// date parsed as midnight plus 14:30:00 gives 14:30:00 on that day.
	  		startDate.setHours(startTime.getHours());
	  		startDate.setMinutes(startTime.getMinutes());
	  		startDate.setSeconds(startTime.getSeconds());
 		
        	JobRelativeTimeCondition jobRelativeTimeCondition = prepareJobRelativeTimeCondition(job, currentDomain, startDate);
        	if (jobRelativeTimeCondition == null)
        	{
        		dict.put(DN_ERROR_TEXT, "RelativeTimeCondition could not be created! See error log for details.");
        	    return PIPELET_ERROR;
        	}
        	jobCondition = jobRelativeTimeCondition;
        }   
        else
        {
        	if("1".equals(type.trim()))
            {
        		if(null == runtimeRecurring || "".equals(runtimeRecurring.trim())) 
            	{
            		// These error keys are literal names, not DN_ constants.
            		errorMap.put("RuntimeRecurring", "Mandatory field 'Run Time' missing!");
            	}
	  			if(null == startDateRecurring || "".equals(startDateRecurring.trim())) 
            	{
            		errorMap.put("StartDateRecurring", "Mandatory field 'Active from' missing!");
            	}
	  			if (!errorMap.isEmpty())
            	{
            		dict.put(DN_ERROR_MAP, errorMap);
            		return PIPELET_ERROR;
            	}
	  			
	  			Date startTime = null;
		        try 
		        {
		  			startTime = timePattern.parse(runtimeRecurring);
		  		}
		  		catch (ParseException e) 
		  		{
		  			dict.put(DN_ERROR_TEXT, "runtimeRecurringParseError");
		  			return PIPELET_ERROR;
		  		}
		  		Date startDate = datePattern.parse(startDateRecurring);
		  		startDate.setHours(startTime.getHours());
		  		startDate.setMinutes(startTime.getMinutes());
		  		startDate.setSeconds(startTime.getSeconds());
		  		
		  		Date endDate = null;
		  		// A given end date is moved to 23:59:59, so runs on the last day are still
		  		// included.
		  		if(null != endDateRecurring && !"".equals(endDateRecurring.trim()))
			 	{
		  			endDate = datePattern.parse(endDateRecurring);		  			
		  			endDate.setHours(23);
		  			endDate.setMinutes(59);
		  			endDate.setSeconds(59);
			 	}

		  		// A pattern other than "0" or "1" only logs; jobCondition stays null and
		  		// PIPELET_ERROR is returned after the branch.
		  		if (recurrencePattern.equals("0"))
		  		{
		  			// The helper writes its own relation, day, month, year, X and end date; the
		  			// setters below overwrite all of them.
		  			JobRelativeTimeCondition jobRelativeTimeCondition = prepareJobRelativeTimeCondition(job, currentDomain, startDate);
		        	if (jobRelativeTimeCondition == null)
		        	{
		        		dict.put(DN_ERROR_TEXT, "RelativeTimeCondition could not be created! See error log for details.");
		        	    return PIPELET_ERROR;
		        	}
		  			
		  			// calculate pattern from day parameters
		  			int day = 0;
		  			String value = null;
		  			// Only the value "1" sets a bit; day0 and day6 checked gives 4 | 2 = 6, and no
		  			// checked days gives 0.
		  			for (int i = 0; i < DAY_CONSTANTS.length; i++)
		  			{
		  				value = (String) dict.get("day" + i);
		  				if (null != value && "1".equals(value.trim()))
		  				{
		  					day |= DAY_CONSTANTS[i];
		  				}
		  			}
		  			jobRelativeTimeCondition.setRelation(2);
		  			jobRelativeTimeCondition.setX(-1);
		  			jobRelativeTimeCondition.setDay(day);
		  			jobRelativeTimeCondition.setMonth(12);
		  			jobRelativeTimeCondition.setYear(-1);
		  			jobRelativeTimeCondition.setEndDate(endDate);			  			

		  			jobCondition = jobRelativeTimeCondition;
		  		}
		  		else
		  			if (recurrencePattern.equals("1"))
		  			{
		  				StaticDecimalFormat decimalFormat = locale.getIntegerFormat();
		  				// intValue drops any fraction; the result must be at least 1.
		  				Number factorNumber = decimalFormat.parse(interval);
		  				int factor = factorNumber.intValue();
		  				if (factor <= 0)
		  				{
		  					dict.put(DN_ERROR_TEXT, "Interval must be greater than 0!"); 
		  					return PIPELET_ERROR;
		  				}
		  				
		  				
		  				// Unit must be a plain decimal integer string; Integer.parseInt throws
		  				// NumberFormatException otherwise, which neither catch below handles.
		  				int unit = Integer.parseInt(unitString);
 		  				
		  				JobIntermittentTimeCondition jobIntermittentTimeCondition = prepareJobIntermittentTimeCondition(job, currentDomain, startDate, factor, unit);
		  				if (jobIntermittentTimeCondition == null)
				        {			  	
				  			dict.put(DN_ERROR_TEXT, "IntermittentTimeCondition could not be created! See error log for details."); 
				  			return PIPELET_ERROR;
				        }
		  				
		  				jobCondition = jobIntermittentTimeCondition;
		  				// The helper does not touch the end date, so it is set here, to null when
		  				// none was entered.
		  				jobIntermittentTimeCondition.setEndDate(endDate);	
		  			}
		  			else
		  			{
		  				Logger.logDebug("smc", this, "Pattern not found");
		  			}
            }
            else
            {
            	Logger.logDebug("smc", this, "Unknown type");
                return PIPELET_ERROR;              
            }       
        }
        
        if (null == jobCondition) 
        {
  			return PIPELET_ERROR;
        }      
        job.setJobCondition(jobCondition);
        
        dict.put(DN_SCHEDULE_UUID, job.getUUID());
      }
      catch(SystemException se)
      {
      	Logger.log(LogScope.ERROR, "smc", this, "ISH-SMC-14", se);
      	dict.put(DN_ERROR_TEXT, se.getMessage());
        return PIPELET_ERROR ;        
      }
      catch (ParseException e) 
      {
      		dict.put(DN_ERROR_TEXT, e.getMessage());
	        return PIPELET_ERROR;      	  
	  }
      // Clears ErrorText so a message from an earlier failed run does not remain.
      dict.put(DN_ERROR_TEXT, null);

    return PIPELET_NEXT;
  }
  
  /**
   * Creates or updates an intermittent job condition to store the start date
   * (next start date), the factor and the unit.
   * @param job The job configuration for which the condition needs to be added/updated
   * @param smcDomain The SMC domain to be used when creating the conditions, if it does not exist yet.
   * @param startDate The next/first start date for the job schedule
   * @param factor The factor for the intermittent jobs interval
   * @param unit The unit for the intermittent jobs interval   
   * @return The persisted intermittent job condition object or null, if an error occurred
   */
   private JobIntermittentTimeCondition prepareJobIntermittentTimeCondition(JobConfiguration job, Domain smcDomain, Date startDate, int factor, int unit)
   {
	JobIntermittentTimeCondition result = null;
	try
	{
		 // check if we have already an intermittent job condition or we need to create one
		 JobCondition condition = job.getJobCondition();
		 if(null == condition)
		 {
			 result = jobMgr.createJobIntermittentTimeCondition(smcDomain, startDate, factor, unit);
		 }
		 // An existing intermittent condition is updated in place; any other existing condition is
		 // removed first, so the job ends up with one condition.
		 else if(condition instanceof JobIntermittentTimeCondition)
		 {
			 result = (JobIntermittentTimeCondition)condition;
			 
			 result.setStartDate(startDate);
			 result.setFactor(factor);
			 result.setUnit(unit);
		}
		else
		{
			if((Object)condition instanceof ORMObject)
			{
				((ORMObject)(Object)condition).remove();
			}
			result = jobMgr.createJobIntermittentTimeCondition(smcDomain, startDate, factor, unit);
		}
	 }
	 catch(SystemException se)
	 {
	      Logger.log(LogScope.ERROR, "smc", this, "ISH-SMC-15", se);
	 	// Failures are logged and signalled by null; the caller turns null into ErrorText.
	 	result = null;
	 }
	catch(RemoveException re)
	{
	      Logger.log(LogScope.ERROR, "smc", this, "ISH-SMC-16", re);
	 	result = null;
	}	 
	return result;
   }

   /**
   * Creates or updates a relative time job condition to store exact
   * time information and the startDate (next start date).
   * The endDate is not considered at all.
   * @param job The job configuration for which the condition needs to be added/updated
   * @param smcDomain The SMC domain to be used when creating the conditions, if it does not exist yet.
   * @param startDate The next/first start date for the job schedule
   * @return The persisted relative time job condition object or null, if an error occurred
   */
  private JobRelativeTimeCondition prepareJobRelativeTimeCondition(JobConfiguration job, Domain smcDomain, Date startDate)
  {
	JobRelativeTimeCondition result = null;
	try
	{
		 // check if we have already a relative time condition or we need to create one
		 JobCondition condition = job.getJobCondition();
		 if(null == condition)
		 {
			 // New conditions start with relation 3, day 254 and the start date's month, which
			 // java.util.Date counts from 0.
			 result = jobMgr.createJobRelativeTimeCondition(smcDomain, startDate, 3, 254, startDate.getMonth());
		 }
		 else if(condition instanceof JobRelativeTimeCondition)
		 {
			 result = (JobRelativeTimeCondition)condition;
			 
			 result.setStartDate(startDate);
			 
			 // reset the pattern values
			 
			 result.setMonth(startDate.getMonth());
			 // Resetting these keeps an updated condition from holding an earlier weekday mask;
			 // the weekday caller overwrites them afterwards.
			 result.setRelation(3);
			 result.setDay(254);
		}
		else
		{
			if((Object)condition instanceof ORMObject)
			{
				((ORMObject)(Object)condition).remove();
			}
			result = jobMgr.createJobRelativeTimeCondition(smcDomain, startDate, 3, 254, startDate.getMonth());
		}
		
		// Date.getYear() counts from 1900, so the offset needs to be added
		result.setYear(startDate.getYear() + 1900); 
		// X is the start date's day of month, from 1 to 31.
		result.setX(startDate.getDate());
		// The end date is always cleared here; the recurring caller sets it again after this
		// returns.
		result.setEndDate(null);

	 }
	 catch(SystemException se)
	 {
	      Logger.log(LogScope.ERROR, "smc", this, "ISH-SMC-17", se);
	 	result = null;
	 }
	catch(RemoveException re)
	{
	      Logger.log(LogScope.ERROR, "smc", this, "ISH-SMC-18", re);
	 	result = null;
	}	 
	return result;
   }
}
