package com.cyrinor.beehive.core.pipelet.performance;

import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.performance.RuntimeSensorImpl;

import javax.inject.Inject;

/**
 * This pipelet can be used in
 * combination with request sensor to add a name to an existing sensor. 
 */
public class AppendNameToRequestSensor extends Pipelet
{

    /** the sensor name extension parameter name*/
    public static final String DN_SENSOR_NAME_EXTENSION = "SensorNameExtension";
    
    /** the extendable sensor type requested sensor type */
    public static final String CN_SENSOR_TYPE = "SensorType";
    

    private String cfg_sensorType = "";
    
    @Inject
    private PerformanceMgr performanceMgr;


    /**
     * Initialize the pipelet and reads all configured values.
     */
    @Override
    public void init()
    {
        // Read once at init. When SensorType is not configured, null is passed on to appendName.
        cfg_sensorType = (String)getConfiguration().get(CN_SENSOR_TYPE);
    }

    /**
     * Executes the pipelet
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict)
    {
        String sensorNameExtension = (String)dict.getRequired(DN_SENSOR_NAME_EXTENSION);

        // When no sensor is current there is nothing to extend, and the pipelet continues
        // normally.
        RuntimeSensor currentSensor = performanceMgr.getCurrentRuntimeSensor();
        if (currentSensor == null)
            return PIPELET_NEXT; // no current sensor, nothing to extend

        // Only RuntimeSensorImpl offers appendName. Any other RuntimeSensor is left unchanged and
        // no error is raised.
        if (currentSensor instanceof RuntimeSensorImpl) 
        {
            RuntimeSensorImpl sensorImpl = (RuntimeSensorImpl)currentSensor;
            sensorImpl.appendName(cfg_sensorType, sensorNameExtension);
        }
        return PIPELET_NEXT;
    }

}
