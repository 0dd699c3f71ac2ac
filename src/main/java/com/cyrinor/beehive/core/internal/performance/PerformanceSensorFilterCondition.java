package com.cyrinor.beehive.core.internal.performance;

import com.cyrinor.beehive.core.capi.performance.PerformanceSensor;
import com.cyrinor.beehive.foundation.util.FilterCondition;

/**
 * PerformanceSensor filter based on application id, name, sensor type and ClassName
 */
public class PerformanceSensorFilterCondition extends FilterCondition<PerformanceSensor> {

    private String applicationID;
    private String applicationSiteName;
    private String contextName;
    private String type;
    private String clazz;

    /**
     * Constructor to create a filter based on application name and/or application id
     * @param type filtered sensor type, if null not used
     * @param applicationID filtered application id, if null not used
     * @param applicationSiteName filtered application site name, if null not used
     * @param contextName filtered context name of sensor, if null not used
     * @param clazz filtered class name inside sensor , if null not used
     */
    public PerformanceSensorFilterCondition(String type, String applicationID, String applicationSiteName, String contextName, String clazz)
    {
        super();
        this.applicationID = applicationID;
        this.applicationSiteName = applicationSiteName;
        this.contextName = contextName;
        this.type = type;
        this.clazz = clazz;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.foundation.util.FilterCondition#isValid(java.lang.Object)
     */
    @Override
    public boolean isValid(PerformanceSensor sensor)
    {
        // A sensor without a site name fails this check whenever a site name is set on the filter.
        if(applicationSiteName != null && !applicationSiteName.equals(sensor.getApplicationSiteName()))
        {
            return false;
        }
       // A sensor without an application id passes, even when the filter names one.
       if(applicationID != null && sensor.getApplicationID() != null)
       {
           if(!applicationID.equals(sensor.getApplicationID()))
           {
               return false;
           }
       }
        // The check is skipped when either side has no context name.
        if(contextName != null && sensor.getContextName() != null)
        {
            // Only the part after the last ':' is compared, e.g. "a:b:checkout" gives "checkout".
            // Without a ':' lastIndexOf gives -1, so the whole name is compared.
            String sensorContext = sensor.getContextName().substring(sensor.getContextName().lastIndexOf(':')+1);
            if(!sensorContext.equals(contextName))
            {
                return false;
            }
        }

        // A sensor with a null type fails once a type is set on the filter.
        if(type != null && !type.equals(sensor.getType()))
        {
            return false;
        }

        // Matches the full class name exactly, with no prefix or package matching.
        if(clazz != null && !clazz.equals(sensor.getClassName()))
        {
            return false;
        }
        // Every criterion that is set has matched, and a filter with all criteria null accepts
        // every sensor.
        return true;
    }
}
