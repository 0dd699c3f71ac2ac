/*
 * Import thread that validates each element it handles, pushing it to the drain queue if valid or
 * to the invalid-elements queue if not, and times each validation with a performance sensor.
 */
package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementQueue;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;
import com.cyrinor.beehive.core.capi.impex.ImportMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;

public class ValidatorThread extends ImportThread
{
    /**
     * Shared by all instances and incremented on each construction, giving thread names
     * ValidatorThread-0, ValidatorThread-1 and so on.
     */
    private static int id = 0;

    private ElementValidator validator;
    private ElementQueue invalidElementsQueue;
    private String sensorPrefixName;

    protected ElementValidator getValidator()
    {
        return validator;
    }

    protected ElementQueue getInvalidElementsQueue()
    {
        return invalidElementsQueue;
    }

    public ValidatorThread(ImportMgr importMgr, ElementValidator validator, ElementQueue sourceQueue, ElementQueue drainQueue,
                    ElementQueue invalidElementsQueue, Application application)
    {
        super(importMgr, sourceQueue, drainQueue, application);
        this.validator = validator;
        this.invalidElementsQueue = invalidElementsQueue;
        setName("ValidatorThread-" + id++);
        // The sensor name includes the validator's simple class name, so timings from different
        // validators are reported separately.
        sensorPrefixName = "ValidatorThread [" + validator.getClass().getSimpleName() + "]";
    }

    @Override
    public void handleElement(Element element)
    {
        boolean succeeded = false;
        RuntimeSensor sensor = performanceMgr.start("CLASS", sensorPrefixName + ".validate(element)");
        try
        {
            succeeded = validator.isValid(element);
        }
        finally
        {
            // finish runs in finally, so the sensor is closed even when isValid throws; the push
            // that follows lies outside the measured span.
            performanceMgr.finish(sensor);
        }
        if (succeeded)
        {
            drainQueue.push(element);
        }
        else
        {
            invalidElementsQueue.push(element);
        }
    }
}
