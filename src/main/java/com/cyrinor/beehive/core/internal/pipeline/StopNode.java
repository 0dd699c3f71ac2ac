package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.rapi.pipeline.DStopNode;

import java.util.Stack;

/**
 * This class represents the runtime unit of a pipeline stop node. 
 * 
 */
public class StopNode extends AbstractPipelineNode {
    /**
     * The name of the pipeline stop node.
     * 
     */
    private String name;

    /**
     * Constructs a stop node using the passed parameters.
     * @param aPipeline     the Pipeline to which the StopNode belongs to
     * @param aStopNode    references the basic definition forming the runtime representation of the node
     */
    public StopNode(Pipeline aPipeline, DStopNode aStopNode) {
        super(aPipeline, aStopNode);
        setName(aStopNode.getName());
    }

    /**
     * Sets the name of this stop node.
     * 
     * @param aName the name of the stop node
     */
    public void setName(String aName) {
        this.name = aName;
    }

    /**
     * Returns the name of the node.
     * 
     * @return the name of the node
     */
    public String getName() {
        return this.name;
    }

    /**
     * Clears all calls within the running call stack. This enables the stop node to be called 
     * from any level within the call stack.
     * 
     * @param dictionary        the PipelineDictionary representing the pipeline's status
     * @param pipelineRequest   this node's encapsulated pipeline request 
     * @return always null
     */
    @Override
	public Transition executeNode(Application application, Pipeline contextPipeline, PipelineDictionary dictionary, PipelineRequest pipelineRequest) throws PipelineExecutionException {
    	// Empties the whole call stack so a stop node ends execution from any call depth. A null
    	// stack leaves nothing to do.
    	PipelineDictionaryImpl dict = (PipelineDictionaryImpl)dictionary;
    	Stack<CallStackEntry> stack = dict.getCallStack();
    	if(stack != null)
    	{
			while(!stack.empty())
			{
				CallStackEntry entry = stack.peek();
				// Each entry's sensor is finished before the pop so that nested calls are timed as
				// well. The mapped diagnostic context is updated after every pop to name the new
				// top entry.
				entry.finishRuntimeSensor();
				stack.pop();
				// Set new top entry of callstack for mapped diagnostic context as current one is already popped up
				dict.updateMDCCallStack();
	    	}
		}
		
        // return null since there will be no further process
        return null;
    }

    /**
     * Returns this stop node as a human readable string.
     * 
     */
    @Override
	public String toString() {
        return "[StopNode]\n" + "nodeID: " + getNodeID() + '\n'
               + "name:   " + (this.name != null ? this.name : "<unnamed>") + '\n';
    }

}
