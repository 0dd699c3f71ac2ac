package com.cyrinor.beehive.core.internal.pxi;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.AbstractPipelineNode;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * This is a private PXI client structure, which contents all information
 * about an PXI debugger client. It contents e.g. the id of the debugger and its name.
 * It contents all information of the halt position, the current pipeline 
 * which is debugged or the prepipeline, which was called just before the breakpoint is hit.
 * 
 * These information are used for synchronisation of the debug client and the pipeline execution 
 * on the server.
 */
public class PXIClient
{
    /**
     * Identity and liveness data of the client. These four fields are the only ones the
     * constructor sets; every other field starts as null or 0 until the debugger fills it in at a
     * halt.
     */
    private String clientName;
    private int clientId;
    private int timeout;
    private long timestamp;
    /**
     * Command code to run once the halted pipeline is released. It stays 0 until setNextCommand is
     * called.
     */
    private int nextCommand;
    // name of the context pipeline, which is currently executed
    private String contextPipelineName = null;
    // name of the current pipeline, which is debugged
    private String currentPipelineName = null;
    // name of the last command pipeline, which has to be executed
    // if this is different to currentPipelineName, there has
    // to be an exitPipeline outside this method before the jump
    private String lastCommandPipelineName = null;
    // the node, where the command is executed
    private AbstractPipelineNode currentNode = null;
    // after a callPipeline or runSequence, nextNode has to be set
    // to load the next command
    private AbstractPipelineNode nextNode = null;
    // store information to repeat the call of a pipeline or a sequence
    private String stepNodePipelineName = null;
    private String stepNodeNodeId = null;
    // contains the current site, which is set in this step.
    private String currentSiteName = null;
    /**
     * Dictionary of the halted pipeline. createDictionaryInspector builds its inspector from it,
     * so it has to be set before an inspector can be created.
     */
    private PipelineDictionary pipelineDictionary = null;
    // this information is needed to step over one node, this
    // contains the call stack size of the last pxi command
    private int lastCommandCallStackSize = 0;
    // this contains a dictionary inspector, which is needed to inspect
    // dictionary content.
    private DictionaryInspector dInspector = null;

    /**
     * No argument is checked; a null name or a non-positive timeout is stored as given.
     */
    public PXIClient(String clientName, int clientId, int timeout, long timestamp)
    {
        this.clientName = clientName;
        this.clientId = clientId;
        this.timeout = timeout;
        this.timestamp = timestamp;
    }

    /**
     * Set the name of the currently connected PXI client.
     * 
     * @param clientName Name of the connected PXI client.
     */
    public void setClientName(String clientName)
    {
        this.clientName = clientName;
    }

    /**
     * Returns the name of the currently connected PXI client.
     * 
     * @return Returns the name of the currently connected PXI client.
     */
    public String getClientName()
    {
        return clientName;
    }

    /**
     * This is an unique id of the connected client.
     * 
     * @param clientId This is an unique id of the connected client.
     */
    public void setClientId(int clientId)
    {
        // Nothing here checks uniqueness, so keeping ids distinct is up to the caller.
        this.clientId = clientId;
    }

    /**
     * Returns the unique id of the currently connected PXI client.
     * 
     * @return Returns the unique id of the currently connected PXI client.
     */
    public int getClientId()
    {
        return clientId;
    }

    /**
     * Set the client timeout.
     * 
     * @param timeout the timeout for the client.
     */
    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }

    /**
     * Returns the timeout for the client.
     * 
     * @return Returns the timeout for the client.
     */
    public int getTimeout()
    {
        return this.timeout;
    }

    /**
     * Set the timestamp for the client.
     * 
     * @param timestamp Timestamp for the client.
     */
    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * Returns the timestamp for the client.
     * 
     * @return The timestamp for the client.
     */
    public long getTimestamp()
    {
        return timestamp;
    }

    /**
     * Set next action to be performed.
     *
     * @param nextCommand the next command
     */
    public void setNextCommand(int nextCommand)
    {
        // The value is an opaque command code and no range is checked here.
        this.nextCommand = nextCommand;
    }

    /**
     * Get next action to be performed.
     */
    public int getNextCommand()
    {
        return this.nextCommand;
    }

    /**
     * Set the name of the pipeline in which the breakpoint was hit.
     * 
     *  @param currentPipelineName Name of the current pipeline.
     */
    public void setCurrentPipelineName(String currentPipelineName)
    {
        this.currentPipelineName = currentPipelineName;
    }

    /**
     * Returns the name of the current pipeline.
     * 
     * @return the name of the current pipeline.
     */
    public String getCurrentPipelineName()
    {
        return this.currentPipelineName;
    }


    /**
     * Set the name of the pipeline, which is debugged. This can be different
     * to the current pipeline name, if inside the pipeline another pipeline
     * is called.
     * 
     * @param contextPipelineName name of the pipeline, which is inspected.
     */
    public void setContextPipelineName(String contextPipelineName)
    {
        this.contextPipelineName = contextPipelineName;
    }

    /**
     * Returns the name of the context pipeline.
     * 
     * @return the name of the context pipeline.
     */
    public String getContextPipelineName()
    {
        return this.contextPipelineName;
    }

    /**
     * Set the pipeline name, where the last command has to be executed. If this
     * is not the current pipeline, this has the semantic of a callPipeline 
     * outside the hit breakpoint.
     * 
     * @param lastCommandPipelineName the name of the pipeline, where the last command has to be executed.
     */
    public void setLastCommandPipelineName(String lastCommandPipelineName)
    {
        this.lastCommandPipelineName = lastCommandPipelineName;
    }

    /**
     * Returns the name of the pipeline, where the last command has to be executed.
     * 
     * @return the name of the pipeline, where the last command has to be executed.
     */
    public String getLastCommandPipelineName()
    {
        return this.lastCommandPipelineName;
    }

    /**
     *  Set the current node of the breakpoint hit.
     * 
     * @param currentNode Current node of the breakpoint hit.
     */
    public void setCurrentNode(AbstractPipelineNode currentNode)
    {
        this.currentNode = currentNode;
    }

    /**
     * Returns the current node.
     * 
     * @return the current node.
     */
    public AbstractPipelineNode getCurrentNode()
    {
        return this.currentNode;
    }

    /**
     * Set the node where to continue after breakpoint release (if differently from 
     * default behaviour: to the node referenced by currentNode).
     * 
     * @param nextNode node where to continue after the breakpoint.
     */
    public void setNextNode(AbstractPipelineNode nextNode)
    {
        this.nextNode = nextNode;
    }

    /**
     * Returns the node, which to continue after breakpoint release.
     * 
     * @return the node, which to continue after breakpoint release.
     */
    public AbstractPipelineNode getNextNode()
    {
        return this.nextNode;
    }

    /**
     * Store the Pipeline dictionary.
     * 
     * @param pipelineDictionary the Pipeline dictionary.
     */
    public void setPipelineDictionary(PipelineDictionary pipelineDictionary)
    {
        this.pipelineDictionary = pipelineDictionary;
    }

    /**
     * Returns the current site name.
     * 
     * @return the current site name.
     */
    public String getCurrentSiteName()
    {
        return this.currentSiteName;
    }

    /**
     * Set the current site name.
     * 
     * @param currentSiteName name of the current site.
     */
    public void setCurrentSiteName(String currentSiteName)
    {
        this.currentSiteName = currentSiteName;
    }

    /**
     * Returns the Pipeline dictionary.
     * 
     * @return the Pipeline dictionary.
     */
    public PipelineDictionary getPipelineDictionary()
    {
        return this.pipelineDictionary;
    }

    /**
     * Set pipeline name of the pipeline, which has been called on step level.
     * 
     * @param stepNodePipelineName  pipeline name of the pipeline, which has been called on step level.
     */
    public void setStepNodePipelineName(String stepNodePipelineName)
    {
        this.stepNodePipelineName = stepNodePipelineName;
    }

    /**
     * Returns the the pipeline name of the pipeline, which has been called on step level.
     * 
     * @return the pipeline name of the pipeline, which has been called on step level.
     */
    public String getStepNodePipelineName()
    {
        return this.stepNodePipelineName;
    }

    /**
     * Store the node Id of the node, which has to be stepped into or over by debugger.
     * 
     * @param stepNodeNodeId  the node Id of the node, which has to be stepped into or over by debug.
     */
    public void setStepNodeNodeId(String stepNodeNodeId)
    {
        this.stepNodeNodeId = stepNodeNodeId;
    }

    /**
     * Returns the node Id of the node, which has to be stepped into or over by debug.
     * 
     * @return  the node Id of the node, which has to be stepped into or over by debug.
     */
    public String getStepNodeNodeId()
    {
        return this.stepNodeNodeId;
    }

    /**
     * Set the information of the last callstacksize for step operations.
     * 
     * @param lastCommandCallStackSize call stack size of the last step command.
     */
    public void setLastCommandCallStackSize(int lastCommandCallStackSize)
    {
        this.lastCommandCallStackSize = lastCommandCallStackSize;
    }

    /**
     * Returns the last callstacksize for step operations.
     * 
     * @return the last callstacksize for step operations.
     * The default value is 0.
     */
    public int getLastCommandCallStackSize()
    {
        // Stays 0 until a step command records a call stack size.
        return this.lastCommandCallStackSize;
    }

    /**
     * Create a dictionary inspector and return it.
     * 
     * @return new DictionaryInspector
     */
    public DictionaryInspector createDictionaryInspector()
    {
        // Without a dictionary, the previous inspector, or null, is returned unchanged and no new
        // one is built.
        if(pipelineDictionary != null)
        {
            // Each call with a dictionary builds a new inspector, replacing any earlier one and
            // the state it held.
            dInspector = new DictionaryInspector(pipelineDictionary);
        }
        return dInspector;
    }

    /**
     * Returns the dictionary inspector object or null, if no dictionary inspector
     * is created yet.
     * 
     * @return the dictionary inspector object or null, if no dictionary inspector
     * is created yet.
     */
    public DictionaryInspector getDictionaryInspector()
    {
        return dInspector;
    }

    /**
     * Remove the dictionary inspector object.
     */
    public void removeDictionaryInspector()
    {
        // After this, hasDictionaryInspector is false and getDictionaryInspector returns null
        // until the next create with a dictionary set.
        dInspector = null;
    }

    /**
     * Returns the information if a dictionary inspector was already created or not.
     * 
     * @return the information if a dictionary inspector was already created or not.
     */
    public boolean hasDictionaryInspector()
    {
        return (dInspector != null);
    }

    /**
     *  Thread Synchronisation is done by a ArrayBlockingQueue of size 1.
     * 
     */
    private ArrayBlockingQueue<Integer> waitQueue = new ArrayBlockingQueue<>(1);

    /**
     * Release waiting client.
     * 
     * @exception   InterruptedException  Interrupted.
     */
    public void doNotify() throws InterruptedException
    {
        // Leaves one token in the queue of capacity 1. A notify that comes before the matching
        // wait is not lost, because that wait then returns at once. A second notify while a token
        // is still pending blocks until a waiter takes it.
        waitQueue.put(1);
    }

    /**
     * Release notified pipeline, if this is waiting on this object.
     * 
     * @exception   InterruptedException  Interrupted.
     */
    public void doWait() throws InterruptedException
    {
        // Blocks until a token is present and consumes it, so each notify releases exactly one
        // wait. An interrupt while waiting ends in InterruptedException and consumes no token.
        waitQueue.take();
    }
}
