package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.text.MessageFormat;
import java.util.Collection;

/**
 * This pipelet determines the distinct execution locations of all schedules.
 */ 
public class DetermineScheduleExecutionLocations extends Pipelet 
{
	/** a collection of hosts of all schedule executions*/
	public static final String DN_HOSTNAMES = "Hostnames";
	/** a collection of installation ids of all schedule executions*/
	public static final String DN_INSTALLATION_IDS = "InstallationIDs";
	/** a collection of server names of all schedule executions*/
	public static final String DN_SERVER_NAMES = "ServerNames";	
	/** a collection of server group names of all schedule executions*/
	public static final String DN_SERVER_GROUPS = "ServerGroups";
	/** a collection of datacenter names of all schedule executions*/
	public static final String DN_DATA_CENTERS = "DataCenters";

    /**
     * {0} is replaced by a jobconfiguration column name in both places. For example, "hostname"
     * gives DISTINCT hostname ... WHERE hostname IS NOT NULL. The pattern must stay free of single
     * quotes, which MessageFormat treats as escapes.
     */
    public static final String DISTINCT_JOB_QUERY = "SELECT /* DetermineScheduleExecutionLocations (smc) */ DISTINCT {0} FROM jobconfiguration WHERE {0} IS NOT NULL";
	/** 
     * execute the pipelet
     * 
	 * @param dict pipelet dictionary
	 * @return pipelet execution result code
	 */
	public int execute(PipelineDictionary dict) 
	{
        // All five queries run against the data source of the "core" cartridge.
        String dataSourceName = JDBCUtils.getDataSourceName("core");

        // Each collection holds only distinct non-null values of its column, one query per column.
        Collection hostnames= JDBCUtils.getCollectionThroughJDBC(MessageFormat.format(DISTINCT_JOB_QUERY, new Object[] {"hostname"}), dataSourceName);
        Collection installationIDs= JDBCUtils.getCollectionThroughJDBC(MessageFormat.format(DISTINCT_JOB_QUERY, new Object[] {"installationid"}), dataSourceName);
        Collection serverNames= JDBCUtils.getCollectionThroughJDBC(MessageFormat.format(DISTINCT_JOB_QUERY, new Object[] {"servername"}), dataSourceName);
        Collection serverGroups= JDBCUtils.getCollectionThroughJDBC(MessageFormat.format(DISTINCT_JOB_QUERY, new Object[] {"servergroup"}), dataSourceName);
        Collection dataCenters= JDBCUtils.getCollectionThroughJDBC(MessageFormat.format(DISTINCT_JOB_QUERY, new Object[] {"datacenter"}), dataSourceName);
        
        dict.put(DN_HOSTNAMES, hostnames);
        dict.put(DN_INSTALLATION_IDS, installationIDs);
        dict.put(DN_SERVER_NAMES, serverNames);
        dict.put(DN_SERVER_GROUPS, serverGroups);
        dict.put(DN_DATA_CENTERS, dataCenters);
                
		return PIPELET_NEXT;		
	}
}
