/*
 * Lists the performance sensors of one type, as merged by the performance manager, sorted by a
 * requested criterion and direction, and puts them under "Sensors". "SensorType" is required,
 * "SortBy" defaults to effective time and "SortOrder" defaults to ascending.
 */
package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceSensor;
import com.cyrinor.beehive.core.capi.performance.PerformanceSensorComparator;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This pipelet gets all instances of sensors of a sensortype.
 */
public class GetSensorsByType extends Pipelet
{
    
    /**
     * the dictionary name for the cartridge name of the current application context
     */
    public static final String DN_CARTRIDGE_NAME = "CartridgeName";

    /**
	 * Executes the pipelet.
	 * @param dict the pipeline dictionary
	 * 
	 * @return the next pipelet to execute.
	 * 
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
	    String sensorType = (String)dict.get("SensorType");
	    // Without a sensor type, nothing is listed and execution ends with this exception.
	    if(sensorType == null)
	    throw new PipeletExecutionException("Mandatory parameter 'SensorType' is not available!");
	    
	    PerformanceSensorComparator.SortBy sortCriterium = PerformanceSensorComparator.SortBy.EFFECTIVETIME;
	    
	    String sortBy = (String)dict.get("SortBy");
	    // The name is trimmed and upper-cased before it is matched to an enum constant, so "
	    // effectiveTime" selects EFFECTIVETIME; a name that matches no constant makes valueOf
	    // throw IllegalArgumentException.
	    if(sortBy != null && sortBy.length() > 0)
	        sortCriterium = PerformanceSensorComparator.SortBy.valueOf(sortBy.trim().toUpperCase());
	    
	    String order = (String)dict.get("SortOrder");
	    // Only the exact string "Descending" reverses the order; "descending" or any other value
	    // sorts ascending.
	    PerformanceSensorComparator.SortDirection sortDirection = (order != null && "Descending".equals(order)) ? PerformanceSensorComparator.SortDirection.DESCENDING : PerformanceSensorComparator.SortDirection.ASCENDING;
	    
	    
	    PerformanceSensorComparator comparator = new PerformanceSensorComparator(sortCriterium, sortDirection);
	    
	    PerformanceMgr mgr = NamingMgr.getManager(PerformanceMgr.class);
	    List<PerformanceSensor> load = new ArrayList<>();
	    
	    // The merged sensors are added to a local list, which the next step sorts.
	    load.addAll(mgr.mergePerformanceSensorsByType(sensorType, mgr.getPerformanceSensors()));
	    
	    Collections.sort(load, comparator);
	    
	    dict.put("Sensors", load);

	    return PIPELET_NEXT;
	}

}
