package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This pipelet gets all registered sensor types. 
 */
public class GetSensorTypes extends Pipelet
{
    /**
     * the dictionary name for a list of sensor types
     */
    public static final String DN_SENSOR_TYPES = "SensorTypes";
        
    /**
	 * Executes the pipelet.
	 * @param dict the pipeline dictionary
	 * 
	 * @return the next pipelet to execute.
	 * 
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@SuppressWarnings("deprecation")
	public int execute(PipelineDictionary dict)
	{
		PerformanceMgr mgr = NamingMgr.getManager(PerformanceMgr.class);
        List<String> sensorTypes = new ArrayList<>();
           
        sensorTypes.addAll(mgr.getSensorTypes());
        sensorTypes.remove("REQUEST");
        sensorTypes.remove("PIPELINE");
        Collections.sort(sensorTypes);
        sensorTypes.add(0, "PIPELINE");
        sensorTypes.add(0, "REQUEST");
        dict.put(DN_SENSOR_TYPES, sensorTypes);
        
        Map<String, Boolean> isSensorTypeEnabled = new HashMap<>();
        for (String type : sensorTypes)
        {
            isSensorTypeEnabled.put(type,mgr.isProfiling(type));
        }
        dict.put("SensorTypesStatus", isSensorTypeEnabled);
        
		return PIPELET_NEXT;
	}

}
