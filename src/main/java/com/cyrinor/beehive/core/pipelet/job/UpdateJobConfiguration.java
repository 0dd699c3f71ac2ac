package com.cyrinor.beehive.core.pipelet.job;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobIntermittentTimeCondition;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This pipelet updates the job configuration. The JobConfiguration itself as
 * well as the job date, interval and unit can be set explicitly to the pipelet
 * via pipelet configuration values or via pipeline dictionary values.
 * Configuration entries are Name, Descript, Date, Interval, Unit, PipelineName,
 * PipelineStartNode and EnableJob.
 * Pipeline Dictionary values are JobName, JobDescription, JobDate, JobInterval, 
 * JobUnit, JobPipelineName, JobPipelineStartNode and JobEnable.
 * JobConfiguration is a mandatory input parameter with no corresponding 
 * configuration entry. It has to be set within the Pipeline Dictionary.
 * 
 * @pipelinvar JobConfiguration (input) Job configuration which is to be changed.
 * @pipelinvar JobName (input) Internal name of the job.
 * @pipelinvar JobDescription (input) Job description to show up in the UI.
 * @pipelinvar JobDate (input) Date and time of the first run.
 * @pipelinvar JobInterval (input) Interval in the given unit for repeated runs.
 * @pipelinvar JobUnit  (input) Unit for the interval entry. This can be
 *                              minutes, hours, days, weeks, months or years (case insensitive).
 *                              If no value is provided it defaults to minutes. Other values are corrected to minutes.
 * @pipelinvar JobPipelineName (input) Name of a pipeline that is to be executed by the JobConfiguration.
 * @pipelinvar JobPipelineStartNode (input) Name of the startnode of the pipeline which is to be executed.
 * @pipelinvar JobEnable (input) Enable flag for determining if the job is to be executed or not.
 * @pipelinvar JobJavaDate (input) Date and time of the first run as java.util.Date object
 * @pipelinvar JobServerGroup (input)
 * 
 * @pipelinconfig ServerGroup
 * @pipelinconfig Name
 * @pipelinconfig Descript
 * @pipelinconfig Date
 * @pipelinconfig Interval
 * @pipelinconfig Unit
 * @pipelinconfig PipelineName
 * @pipelinconfig PipelineStartNode
 * @pipelinconfig EnableJob
 */
public class UpdateJobConfiguration extends Pipelet
{
	// dictionary name constants
	/**
	 * @param mandatory input job configuration
	 */
	public static final String IO_JOBCONFIGURATION_NAME = "JobConfiguration";
	/**
	 * @param optional input job name
	 */
	public static final String IO_JOBNAME_NAME = "JobName";
	/**
	 * @param optional input job description
	 */
	public static final String IO_JOBDESCRIPTION_NAME = "JobDescription";
	
	/** Date string */
	public static final String IO_JOBDATE_NAME = "JobDate";
	
	/** Interval */
	public static final String IO_JOBINTERVAL_NAME = "JobInterval";
	
	/** Unit */
	public static final String IO_JOBUNIT_NAME = "JobUnit";
	
	/** PipelineName */
	public static final String IO_JOBPIPELINENAME_NAME = "JobPipelineName";

	/** PipelineStartNode */
	public static final String IO_JOBPIPELINESTARTNODE_NAME = "JobPipelineStartNode";
	
	/** Enable Job*/
	public static final String IO_JOBENABLE_NAME = "JobEnable";

	
	// config value holders
	/**
	 * @param optional job name
	 */
	private String cfg_name = null;
	
	/**
	 * @param optional job description
	 */
	private String cfg_descript = null;
	
	/** Date */
	private String cfg_date = null;
	
	/** Interval */
	private String cfg_interval = null;
	
	/** Unit */
	private String cfg_unit = null;

	/** PipelineName */
	private String cfg_pipelineName = null;

	/** PipelineStartNode */
	private String cfg_pipelineStartNode = null;

	/** Enable Job*/
	private String cfg_enableJob = null;

	/**
	 * input java.util.Date of the first run
	 */
	public static final String DN_JOB_JAVA_DATE = "JobJavaDate";
	
	/**
	 * @param optional config job serverGroup
	 */
	public static final String CN_SERVER_GROUP = "ServerGroup";
	/**
	 * Replaced in init by the configured value, which may be null.
	 */
	private String cfg_serverGroup = "";
	
	/**
	 * @param optional input job serverGroup
	 */
	public static final String DN_JOB_SERVER_GROUP = "JobServerGroup";
	

	/**
	 * Initializes the pipeline node.
	 *
	 * @     PipelineInitializationException System exception.
	 * @     SystemException Pipelet execution failure.
	 */
	public void init() throws PipelineInitializationException, SystemException
	{
		// optional config parameter initialization
		this.cfg_serverGroup = (String)this.getConfiguration().get(CN_SERVER_GROUP);
		
		// Every setting read here is optional and may be null. A null entry means only the
		// dictionary value can set that field.
		this.cfg_name = (String)this.getConfiguration().get("Name");
		this.cfg_descript = (String)this.getConfiguration().get("Descript");
		this.cfg_date = (String)this.getConfiguration().get("Date");
		this.cfg_interval = (String)this.getConfiguration().get("Interval");
		this.cfg_unit = (String)this.getConfiguration().get("Unit");
		this.cfg_pipelineName = (String)this.getConfiguration().get("PipelineName");
		this.cfg_pipelineStartNode = (String)this.getConfiguration().get("PipelineStartNode");
		this.cfg_enableJob = (String)this.getConfiguration().get("EnableJob");
	}


	/**
	 * The execute method which is called by the pipeline interpreter to
	 * process the pipelet.
	 *
	 * @param PipelineDictionary the dictionary containing input parameters.
	 * @return  Status code.
	 * @ PipeletExecutionException Mandatory parameters not available in pipeline dictionary.
	 * @ SystemException Pipelet execution failure.
	 */
	public int execute(PipelineDictionary dict)
		throws PipeletExecutionException, SystemException
	{
		// get job entries
		Date jobJavaDate = (Date)dict.get(DN_JOB_JAVA_DATE);
		// Only this input is mandatory; every other input may be absent.
		JobConfiguration jobConfiguration = (JobConfiguration)dict.get(IO_JOBCONFIGURATION_NAME);
		String jobName = (String)dict.get(IO_JOBNAME_NAME);
		String jobDescription = (String)dict.get(IO_JOBDESCRIPTION_NAME);
		String jobDate = (String)dict.get(IO_JOBDATE_NAME);
		String jobInterval = (String)dict.get(IO_JOBINTERVAL_NAME);
		String jobUnit = (String)dict.get(IO_JOBUNIT_NAME);
		String jobPipelineName = (String)dict.get(IO_JOBPIPELINENAME_NAME);
		String jobPipelineStartNode = (String)dict.get(IO_JOBPIPELINESTARTNODE_NAME);
		String jobEnable = (String)dict.get(IO_JOBENABLE_NAME);
		String jobServerGroup = (String)dict.getOptional(DN_JOB_SERVER_GROUP);

		// check for null job configuration and for basic configuration things
		if (null == jobConfiguration)
		{
			throw new PipeletExecutionException("Mandatory input parameter '"
				+ IO_JOBCONFIGURATION_NAME + "' not available in pipeline dictionary.");
		}

		// determine configuration values with precedence
		//     1. pipeline value, 2. config value, 3. nothing
		
		String nameStr = checkForParameters(jobName, this.cfg_name, "Name");
		// A field is written only when the dictionary or the configuration supplies a value.
		// Absent values leave the existing field as it was, so the pipelet cannot clear a field.
		if (null != nameStr)
		{
			jobConfiguration.setName(nameStr);
		}
		
		String descriptionStr = checkForParameters(jobDescription, this.cfg_descript, "Descript");
		if (null != descriptionStr)
		{
			jobConfiguration.setDescription(descriptionStr);
		}
		
		String pipelineNameStr = checkForParameters(jobPipelineName, this.cfg_pipelineName, "PipelineName");
		if (null != pipelineNameStr)
		{
			jobConfiguration.setPipelineName(pipelineNameStr);
		}
		
		String pipelineStartNodeStr = checkForParameters(jobPipelineStartNode, 
														this.cfg_pipelineStartNode,
														"PipelineStartNode");
		if (null != pipelineStartNodeStr)
		{
			jobConfiguration.setStartNodeName(pipelineStartNodeStr);
		}
		
		String enableStr = checkForParameters(jobEnable, this.cfg_enableJob, "Enable");
		if (null != enableStr)
		{
			// Boolean parsing ignores case. "true" or "TRUE" enables the job; any other string,
			// such as "yes" or "1", disables it.
			jobConfiguration.setEnabled((new Boolean(enableStr)).booleanValue());
		}
		
		String serverGroup = checkForParameters(jobServerGroup, this.cfg_serverGroup, "ServerGroup");
		if(null != serverGroup)
		{
			jobConfiguration.setServerGroup(serverGroup);
		}
		
		// special treatment for date/interval values in config and input values
		// if in input there is a javaDate, 
		//    in config a date and in input a date then 
		//    the value is taken from input 
		// if not in input a date and in config or input a date then 
		//    the value is taken from input
		// else use no date at all 
		// the same for unit - if not in input the config value is taken
		
		String dateStr = checkForParameters(jobDate, this.cfg_date, "Date");
		// unit value may not be set - so there is no check for null value!
		String intervalStr = checkForParameters(jobInterval, this.cfg_interval, "Interval");
		// Unit may stay null here; convertUnitStringToInt then maps it to minutes.
		String unitStr = checkForParameters(jobUnit, this.cfg_unit, "Unit");
		
		// A JobJavaDate from the dictionary wins over any date string, and both paths also need an
		// interval. The variable stays null when no condition can be built, which keeps the
		// current job condition.
		JobIntermittentTimeCondition tc = null;
		
		// we have the values to create a time condition, so let's go...
		if ((null != jobJavaDate) && (null != intervalStr))
		{
			// create the new time condition based on the givden Date object
			tc = createTimeCondition(jobConfiguration, jobJavaDate, intervalStr, unitStr);
		}			
		else if ((null != dateStr) && (null != intervalStr))
		{
			// create the new time condition based on the given date and interval
			tc = createTimeCondition(jobConfiguration, dateStr, intervalStr, unitStr);
		}
		
		// assign the new time condition to the job configuration
		if (null != tc)
		{
			// Only a newly built condition replaces the old one. An unparsable date or interval
			// leaves the old one in place.
			jobConfiguration.setJobCondition(tc);
		}

   		return PIPELET_NEXT;
	}



	/**
	 * Returns the dict or the config value or null if there is nothing set.
	 * Dict key has always precedence.
	 */
	private String checkForParameters(String dictValue, String configValue, String parameterName)
	{
		
		// Used only for debug messages. The insert turns "Name" into "JobName" in the dictionary
		// message, e.g. "JobName found for job configuration in pipeline dictionary."
		StringBuffer msgBuf = new StringBuffer(parameterName);
		
		// A dictionary value wins even when it is an empty string, so "" overrides a configured
		// value.
		if(dictValue != null)
		{
			msgBuf.insert(0, "Job").append(" found for job configuration in pipeline dictionary.");
			Logger.debug(this, msgBuf.toString());
			return dictValue;	
		}
		else if (configValue != null)
		{
			msgBuf.append(" found for job configuration in pipelet configuration.");
			Logger.debug(this, msgBuf.toString());
			return configValue;
		}
		else
		{
			StringBuffer notF = new StringBuffer();
			notF.append("Neither Value ").append(parameterName).append(" found in pipeline dictionary ");
			notF.append("nor Value Job").append(parameterName).append(" found in pipelet configuration !!!");
			Logger.debug(this, notF.toString());
			return null;
		}
	}

	/**
	 * Creates a time condition for this job configuration.
	 *
	 * @param JobConfiguration the job configuration.
	 * @param dateStr the date and time as String.
	 * @param intervalStr the interval as String.
	 * @param unitStr the unit.
	 * @throws SystemException if an internal system error occurs
	 */
	private JobIntermittentTimeCondition createTimeCondition(
		JobConfiguration jobConfiguration, String dateStr, String intervalStr,
		String unitStr) throws SystemException
	{

		// Looked up on each call, because this pipelet keeps no manager field.
		JobMgr jobMgr = (JobMgr)NamingMgr.getInstance().lookupManager("JobMgr");
		Date date;
		int interval;

		// create date
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd'_at_'HH:mm:ss");
		try
		{
			// The date must match yyyy.MM.dd, then the literal "_at_", then HH:mm:ss. A mismatch
			// goes to the ParseException branch.
			date = formatter.parse(dateStr);
			interval = Integer.parseInt(intervalStr);
		}
		catch (ParseException pe)
		{
			// Returning null makes execute keep the existing job condition.
			Logger.debug(this,"Wrong date format found in job configuration!!!");
			return null;
		}
		catch (NumberFormatException nfe)
		{
			// A non-numeric interval returns null, so execute keeps the existing job condition.
			Logger.debug(this,"Wrong interval format found in job configuration!!!");
			return null;
		}

		JobIntermittentTimeCondition tc
			= jobMgr.createJobIntermittentTimeCondition(
				jobConfiguration.getDomain(),
				date, 
				interval,
				convertUnitStringToInt(unitStr));
				
		return tc;
	}

	/**
	 * Creates a time condition for this job configuration. The unit is convertet to int 
	 * with convertUnitStringToInt()
	 *
	 * @param JobConfiguration the job configuration.
	 * @param aDate the date and time.
	 * @param intervalStr the interval String.
	 * @param unitStr the unit.
	 * @throws SystemException
	 */
	private JobIntermittentTimeCondition createTimeCondition(
		JobConfiguration jobConfiguration, Date aDate,
		String intervalStr, String unitStr) throws SystemException
	{

		JobMgr jobMgr = (JobMgr)NamingMgr.getInstance().lookupManager("JobMgr");
		int interval;

		try
		{
			// The interval must be a plain integer string such as "15". Surrounding blanks, as in
			// " 15", make parsing fail.
			interval = Integer.parseInt(intervalStr);
		}
		catch (NumberFormatException e)
		{
			Logger.debug(this,"Wrong date format found in job configuration!!!");
			// A non-numeric interval returns null, so execute keeps the existing job condition.
			return null;
		}

		JobIntermittentTimeCondition tc
			= jobMgr.createJobIntermittentTimeCondition(
				jobConfiguration.getDomain(),
				aDate, 
				interval,
				convertUnitStringToInt(unitStr));
				
		return tc;
	}

	/**
	 * converts the unit string. The unit may be "minutes", "hours", etc.
	 * If not set or something different it is set to "minutes".
	 *
	 * @param unitStr The unit string. May be null ore something different.
	 */
	private int convertUnitStringToInt(String unit)
	{
		// A null unit is treated like "minutes".
		if (null == unit)
		{
			return 0;
		}
		// Matching ignores case and surrounding blanks, so " Hours " becomes "HOURS" and maps to
		// 1.
		String str = unit.trim().toUpperCase();
		if (str.equals("MINUTES"))
		{
			return 0;
		}
		if (str.equals("HOURS"))
		{
			return 1;
		}
		if (str.equals("DAYS"))
		{
			return 2;
		}
		if (str.equals("WEEKS"))
		{
			// No unit string maps to 3.
			return 4;
		}
		if (str.equals("MONTHS"))
		{
			return 5;
		}
		if (str.equals("YEARS"))
		{
			return 6;
		}
		// unknown units default down to minutes
		return 0;
	}
}
