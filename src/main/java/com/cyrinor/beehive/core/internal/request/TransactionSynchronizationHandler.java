package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class handles synchronization of transaction handling.
 * The class handles the reading of the synchronization configuration data and
 * provides the necessary methods to synchronize the transaction processing.
 */
public class TransactionSynchronizationHandler
{
    /**
     * Null disables all synchronization. It is set only when the scope property is
     * "CurrentSession" and the object property names one of the three known objects.
     */
    private String currentSyncObject = null;
    private Map<String, String> currentMonitors = null;
    /**
     * In request mode every transaction maps to this one key, so only one request at a time can be
     * inside any transaction.
     */
    private static final String REQUEST_MONITOR = "_CurrentRequest_";

    /** Name of the session scope that will be synchronized */
    private static final String SS_SESSION = "CurrentSession";
    /** Name of the synchronization object: request object */
    private static final String SO_REQUEST = "CurrentRequest";
    /** Name of the synchronization object: pipeline object */
    private static final String SO_PIPELINE = "CurrentPipeline";
    /** Name of the synchronization object: start node object */
    private static final String SO_STARTNODE = "CurrentStartNode";

    /**
     * Create a new TransactionSynchronizationHandler object from the
     * server environment settings.
     */
    public TransactionSynchronizationHandler()
    {
        // Any other scope value, including a missing property, leaves synchronization disabled.
        String scope = ServerEnvironment.getInstance().getProperty("cyrinor.pipelines.transaction.DefaultSynchronizationScope");
        if (SS_SESSION.equals(scope))
        {
            // we support only one scope here.
            currentSyncObject = ServerEnvironment.getInstance().getProperty("cyrinor.pipelines.transaction.DefaultSynchronizationObject");
            if (!SO_REQUEST.equals(currentSyncObject) &&
                !SO_PIPELINE.equals(currentSyncObject) &&
                !SO_STARTNODE.equals(currentSyncObject))
            {
                // if invalid sync object - don't synchronize
                currentSyncObject = null;
            }
        }
        // Maps each monitor key to the id of the request that currently holds it.
        currentMonitors = new HashMap<String,String>(3);
    }

    /**
     * Call this method during pipeline processing when entering a pipeline
     * transaction.
     * Based on the scope, pipeline name and start node name it will be
     * determined if the pipeline must wait for another request to finish
     * the code protected through the synchronization object.
     * @param  req The id of the current request
     * @param  pipeline The name of the pipeline where the transaction starts
     * @param  startNode The name of the start node
     */
    public synchronized void startTransaction(String req, String pipeline, String startNode)
    {
        // only necessary if entire handler will use synchronization.
        if (currentSyncObject != null)
        {
            // get the monitor string for current sync object
            String monitor = getMonitorString(pipeline, startNode);

            // wait while we need to
            while ((currentMonitors.containsKey(monitor)) &&
                   (!(req.equals(currentMonitors.get(monitor)))))
            {
                // wait() releases this handler's lock while blocked. The loop re-checks after
                // every wake-up because notifyAll wakes waiters for all keys. The request that
                // already holds the key passes straight through, so it can re-enter its own
                // monitor.
                try
                {
                    Logger.debug(this, "Pipeline must wait at transaction synchronization point: {}-{}",pipeline, startNode);
                    // synchronize (wait) execution
                    wait();
                }
                catch (InterruptedException e)
                {
                }
            }

            // store the monitor for request
            currentMonitors.put(monitor, req);
        }
    }

    /**
     * The counterpart of the startTransaction() method. This one releases
     * the synchronization lock acquired with startTransaction.
     * @param  req The id of the current request
     * @param  pipeline The name of the pipeline where the transaction starts
     * @param  startNode The name of the start node
     */
    public synchronized void endTransaction(String req, String pipeline, String startNode)
    {
        if (currentSyncObject != null)
        {
            // get the monitor string for this sync object.
            String monitor = getMonitorString(pipeline, startNode);

            // remove lock only when it exists.
            if (monitor != null)
            {
                currentMonitors.remove(monitor);
                // notifyAll rather than notify, because waiters may be blocked on different keys
                // and each one must re-check its own.
                notifyAll();
            }
        }
    }

    /**
     * Find the monitor string based on the current sync object.
     * @param pipeline The pipeline where the transaction is started
     * @param startNode The start node of the pipeline
     * @return The monitor string for the current sync object.
     */
    private String getMonitorString(String pipeline, String startNode)
    {
        String result = null;
        // Only called while currentSyncObject is non-null, since a null here would make the string
        // switch throw NullPointerException. For example, pipeline "Cart" with start node "Start"
        // gives "Cart" in pipeline mode and "Cart-Start" in start-node mode.
        switch(currentSyncObject) {
        case SO_REQUEST : result = REQUEST_MONITOR;
                          break;
        case SO_PIPELINE: result = pipeline;
                          break;
        case SO_STARTNODE: result = pipeline + "-" + startNode;
                           break;
        }
        return result;
    }

    /**
     * Call this method as soon as a request branch finishes.
     * With this information about a finished branch, the data structures
     * containing information about synchronized 'protected' sections could be
     * cleaned, because they indicate wrong transaction usage (missing
     * transaction end statements). Furthermore such locks would block other
     * requests waiting for a transaction lock from this request.
     * @param req The information about the finished request
     */
    public void requestTerminated(String req)
    {
        // if there are some monitor objects for this branch...
        if ((currentSyncObject != null) &&
            (currentMonitors.containsValue(req)))
        {
            // ...delete them
            synchronized(this)
            {
                // look for this 'transaction' block
                for (Iterator<Map.Entry<String, String>> mons=currentMonitors.entrySet().iterator(); mons.hasNext();) {
                    Map.Entry<String, String> e = mons.next();
                    // Every lock the request still holds is logged with its key. Each is removed
                    // through the iterator, which avoids ConcurrentModificationException.
                    if (e.getValue().equals(req)) {
                        // this is a wrong transaction synchronization -> just log the error.
                        Logger.error(this, "Broken transaction flow! Need to close open transaction locks for request {}. Transaction started at: {}", req, e.getKey());
                        mons.remove();
                    }
                }
                // maybe any other request was waiting for the now removed lock:
                // tell them to try again to enter the 'protected' section
                notifyAll();
            }
        }
    }
}
