/*
 * Copies a schedule's fields into flat dictionary keys for a details form and splits its timing
 * condition into form values. A relative condition with relation 3 fills the one-time keys with
 * Type "0". Relation 2 fills Type "1", RecurrencePattern "0", the date range and one "day" key for
 * each set bit. An intermittent condition fills Type "1" and RecurrencePattern "1" with interval
 * and unit. Only SystemException is caught, logged and turned into PIPELET_ERROR.
 */
package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.job.JobCondition;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobIntermittentTimeCondition;
import com.cyrinor.beehive.core.capi.job.JobRelativeTimeCondition;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

public class PrepareScheduleDetailsView extends Pipelet
{
	public static final String DN_RECURRENCE_PATTERN = "RecurrencePattern";
	public static final String DN_UUID ="ScheduleUUID";
	public static final String DN_TYPE ="Type";
	public static final String DN_END_DATE ="EndDate";
	public static final String DN_NAME = "Name";
	public static final String DN_ENABLED_FLAG ="EnabledFlag";
	public static final String DN_UNIT ="Unit";
	public static final String DN_PIPELINE = "Pipeline";
	public static final String DN_START_NODE = "StartNode";
	public static final String DN_RUNTIME = "Runtime";
	public static final String DN_RUNTIME_ONCE = "RuntimeOnce";
	public static final String DN_INTERVAL = "Interval";
	public static final String DN_SCHEDULE = "Schedule";
	public static final String DN_HOSTNAME = "Hostname";
	public static final String DN_START_DATE = "StartDate";
	public static final String DN_START_DATE_ONCE = "StartDateOnce";
	public static final String DN_INSTALLATION_ID = "InstallationID";
	public static final String DN_SERVER_NAME = "ServerName";
	public static final String DN_DESCRIPTION = "Description";
	// day bit flags, indexed by the "day" + i dictionary keys
	public static final int[] DAY_CONSTANTS = {4, 8, 16, 32, 64, 128, 2};
	public static final String DN_DATA_CENTER = "DataCenter";
	public static final String DN_SERVER_GROUP = "ServerGroup";
	public static final String DN_APPLICATION = "Application";

	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		// A missing schedule is a caller error and throws, instead of returning PIPELET_ERROR like
		// the failure path below.
		JobConfiguration schedule = (JobConfiguration)dict.get(DN_SCHEDULE);
		if(null == schedule)
			throw new PipeletExecutionException("Mandatory input parameter 'Schedule' not available in pipeline dictionary.");
		try
		{
			//schedule UUID
			dict.put(DN_UUID, schedule.getUUID());
			//Name
			dict.put(DN_NAME, schedule.getName());
			dict.put(DN_INSTALLATION_ID,schedule.getInstallationID());
			dict.put(DN_SERVER_NAME,schedule.getServerName());
			dict.put(DN_APPLICATION, schedule.getApplication());
			dict.put(DN_DESCRIPTION,schedule.getDescription());
			//EnabledFlag
			dict.put(DN_ENABLED_FLAG,schedule.isEnabled() ?"1":"0");
			//Pipeline
			dict.put(DN_PIPELINE, schedule.getPipelineName());
			//Start Node
			dict.put(DN_START_NODE, schedule. getStartNodeName());
			dict.put(DN_HOSTNAME, schedule.getHostName());
			dict.put(DN_DATA_CENTER, schedule.getDataCenter());
			dict.put(DN_SERVER_GROUP, schedule.getServerGroup());

			JobCondition condition = schedule.getJobCondition();
			if(condition instanceof JobRelativeTimeCondition)
			{
				JobRelativeTimeCondition relCondition = (JobRelativeTimeCondition)condition;
				// A relative condition with a relation other than 3 or 2 leaves Type unset, so
				// only the general fields above reach the form.
				if(relCondition.getRelation() == 3)
				{
					//type once
					dict.put(DN_TYPE, "0");
					// The one-time start date and the one-time runtime are both filled from the
					// same start date value.
					dict.put(DN_START_DATE_ONCE,relCondition.getStartDate());
					dict.put(DN_RUNTIME_ONCE, relCondition.getStartDate());
				}
				else if(relCondition.getRelation() == 2)
				{
					//type, which day
					dict.put(DN_TYPE, "1");
					dict.put(DN_RECURRENCE_PATTERN,"0");
					dict.put(DN_RUNTIME, relCondition.getStartDate());
					dict.put(DN_START_DATE, relCondition.getStartDate());
					dict.put(DN_END_DATE, relCondition.getEndDate());
					// Each DAY_CONSTANTS entry is a single bit. For example, day 12 has bits 4 and
					// 8 set, so only "day0" and "day1" are put. Days whose bit is clear get no key
					// at all rather than "0".
					int day = relCondition.getDay();
					for(int i = 0; i<7; i++)
					{
						//if the flag of the day is set, set a specific flag for the day
						if((day & DAY_CONSTANTS[i]) == DAY_CONSTANTS[i])
						{
							dict.put("day"+i, "1");
						}
					}
				}
			}
			else if(condition instanceof JobIntermittentTimeCondition)
			{
				JobIntermittentTimeCondition intCondition = (JobIntermittentTimeCondition)condition;
				dict.put(DN_TYPE, "1");
				dict.put(DN_RECURRENCE_PATTERN, "1");
				// Interval is put as an Integer while Unit is put as a String.
				dict.put(DN_INTERVAL, new Integer(intCondition.getFactor()));
				dict.put(DN_UNIT, String.valueOf(intCondition.getUnit()));
				dict.put(DN_RUNTIME,intCondition.getStartDate());
				dict.put(DN_START_DATE, intCondition.getStartDate());
				dict.put(DN_END_DATE, intCondition.getEndDate());
			}
			else
			{
				//case other condition
				Logger.log(LogScope.DEBUG, "smc", this, "ISH-SMC-8", condition);
			}

			// Also reached for a null or unrecognised condition, which was only logged at debug
			// level and leaves Type unset.
			return PIPELET_NEXT;
		}
		catch (SystemException e)
		{
			// Exceptions other than SystemException are not caught here and propagate out of
			// execute.
			Logger.log(LogScope.ERROR, "smc", this, "ISH-SMC-7", e);
		}
		return PIPELET_ERROR;
	}

}
