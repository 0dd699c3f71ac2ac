package com.cyrinor.beehive.core.internal.impex;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.impex.BulkerResultHandler;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ElementBulker;
import com.cyrinor.beehive.core.capi.impex.ElementQueue;
import com.cyrinor.beehive.core.capi.impex.ImportMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;

/**
 * Handles the processing of the elements which could be imported via the different bulker.
 */
public class BulkerThread extends ImportThread
{
    private ElementBulker bulker;
    /**
     * Shared by all instances. It is only read and advanced through the synchronized
     * getNextInstanceID, so threads get distinct names.
     */
    private static int instanceCounter = 0;
    private int instanceID = -1;
    private String sensorPrefixName;
    
    @Inject
    private BulkerResultHandler bulkerResultHandler;
    
    /**
     * Get the next instance id. This is needed to give every {@link BulkerThread} a unique name.
     * 
     * @return the next instance counter.
     */
    private static synchronized int getNextInstanceID()
    {
        return instanceCounter++;
    }
    
    /**
     * Create a new {@link BulkerThread}.
     * 
     * @param importMgr the importMgr for this Thread.
     * @param bulker the real bulking instance.
     * @param sourceQueue the queue to use as a source for elements to import.
     * @param drainQueue the queue to use to put the imported elements into.
     * @param app the application.
     */
    public BulkerThread(ImportMgr importMgr, ElementBulker bulker, ElementQueue sourceQueue, ElementQueue drainQueue, Application app)
    {
        super(importMgr, sourceQueue, drainQueue, app);
        // Injection must run before handleElement, which uses bulkerResultHandler.
        NamingMgr.injectMembers(this);
        this.bulker = bulker;
        this.instanceID = getNextInstanceID();
        setName("BulkerThread-"+this.instanceID);
        // Timings are grouped per bulker class, for example "BulkerThread [Foo].bulk(element)".
        this.sensorPrefixName = "BulkerThread [" + bulker.getClass().getSimpleName()+"]";
    }
    
    @Override
    public void handleElement(Element element)
    {
    	boolean succeeded = false;
        
        RuntimeSensor sensor = performanceMgr.start("CLASS", sensorPrefixName + ".bulk(element)");
        try
		{
			succeeded = bulker.bulk(element);
		}
        finally
        {
        	// Runs even if bulk throws. In that case the exception propagates and the element
        	// reaches neither the result handler nor the drain queue.
        	performanceMgr.finish(sensor);
        }
        
        /*
         * Handle the result for the imported element.
         */
        bulkerResultHandler.handleElementResult(importMgr, element, succeeded);
        
        /*
         * Put the element into the drain queue.
         */
	    drainQueue.push(element);
    }
}
