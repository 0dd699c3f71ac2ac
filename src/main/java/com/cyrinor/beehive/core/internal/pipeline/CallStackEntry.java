package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.performance.PerformanceMgrImpl;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier;

import java.util.Stack;

/**
 *  This class represents an entry on the call stack of the PipelineDictionary.
 */
public class CallStackEntry
{
	/**
	 * Only one of callNode and jumpNode is set, depending on the constructor used. With the
	 * four-argument constructor both stay null.
	 */
	private CallNode callNode;
	private JumpNode jumpNode;
    private AbstractStartNode startNode;
    private long callStartTime = 0;
    private PipelineDictionary currentDictionary;
    /**
     * parentDictionary is fixed at construction. currentDictionary starts as the same object and
     * may be replaced through setCurrentDictionary.
     */
    private PipelineDictionary parentDictionary;
    private RuntimeSensor pipelineRuntimeSensor = null;

    /**
     * Create a new instance of this class.
     */
    public CallStackEntry(Application application, AbstractStartNode startNode, PipelineDictionary dictionary, long callStartTime)
    {
    	this.startNode = startNode;
        this.callStartTime = callStartTime;
        this.currentDictionary = dictionary;
        this.parentDictionary = dictionary;
        
        // create a new sensor with a context information that was determined from call stack
        Stack<CallStackEntry> callStack = ((PipelineDictionaryImpl)dictionary).getCallStack();
        // CallNode builds the entry before pushing it, so the stack does not hold this entry yet;
        // it is appended last instead. For example, entries Checkout/Start and Cart/Add plus a new
        // Pay/Start give "Checkout-Start Cart-Add Pay-Start".
        String context = buildPerformanceContextFromCallStack(callStack);
        // The sensor starts here, so every constructed entry holds a running sensor until
        // finishRuntimeSensor is called.
        pipelineRuntimeSensor = PerformanceMgrImpl.getInstance().start("PIPELINE", null, application.getSite().getDomainName(), startNode.textValue(), context);
    }

    /**
     * Create a new instance of this class.
     */
    public CallStackEntry(JumpNode jumpNode, Application application, AbstractStartNode startNode, PipelineDictionary dictionary, long callStartTime)
    {
    	// The delegated constructor starts the sensor before jumpNode is assigned.
    	this(application, startNode, dictionary, callStartTime);
        this.jumpNode = jumpNode;
        
    }

    /**
     * Create a new instance of this class.
     */
    public CallStackEntry(CallNode callNode, Application application, AbstractStartNode startNode, PipelineDictionary dictionary, long callStartTime)
    {
    	this(application, startNode, dictionary, callStartTime);
        this.callNode = callNode;
    }

    /**
     * Get the flag if CallStackEntry was written from a jump call.
     *
     * @return true if the node is from a jump call otherwise false.
     */
	public boolean hasJumpNode()
	{
		return this.jumpNode != null;
	}

	/**
	 * Get the jump node for this stack entry.
	 * 
	 * @return The jump node for this stack entry.
	 */
	public JumpNode getJumpNode()
	{
		return this.jumpNode;
	}

    /**
     * Get the flag if CallStackEntry was written from a normal call.
     *
     * @return true if the node is from a normal call otherwise false.
     */
	public boolean hasCallNode()
	{
		return this.callNode != null;
	}

	/**
	 * Get the call node for this stack entry.
	 * 
	 * @return The call node for this stack entry.
	 */
	public CallNode getCallNode()
	{
		return this.callNode;
	}
	
	/** 
	 * Get the startTime on which the subpipeline call took place.
	 * 
	 * @return The time in msec since 1.1.1970 when the call node was executed.
	 */
	public long getCallStartTime()
	{
		return this.callStartTime;
	}
	
	/** 
	 * Get the start node of the called sub pipeline.
	 * 
     * @return the start node of the sub pipeline
	 */
	public AbstractStartNode getStartNode()
	{
		return this.startNode;
	}
	
    /**
     * Get the dictionary during the call of the sub pipeline.
     * @return the dictionary at the moment when the call node is executed
     */
    public PipelineDictionary getCurrentDictionary()
    {
        return this.currentDictionary;
    }

    /**
     * Set the dictionary during the call of the sub pipeline.
     * @param dictionary the dictionary at the moment when the call node is to be executed.
     */
    public void setCurrentDictionary(PipelineDictionary dictionary)
    {
        this.currentDictionary = dictionary;
    }
    
    
    /** 
     * Get the dictionary which is valid for the position from which a subpipeline 
     * call took place.
     * 
     * @return The bindings and values for the caller position of the call node.
     */
    public PipelineDictionary getParentDictionary()
    {
        return this.parentDictionary;
    }
    
    /** 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return getStartNode().textValue();
    }
    
    /**
     * Calling this more than once is harmless, because the sensor is cleared after it is finished.
     */
    public void finishRuntimeSensor()
    {
    	// finish the executed runtime sensor.
    	if (pipelineRuntimeSensor != null)
    	{
	    	PerformanceMgrImpl.getInstance().finish(pipelineRuntimeSensor);
	    	pipelineRuntimeSensor = null;
    	}
    }
    
    /**
     * Stack iteration runs from bottom to top, so the outermost call comes first and entries are
     * separated by single spaces.
     */
    private String buildPerformanceContextFromCallStack(Stack<CallStackEntry> stack)
    {
    	StringBuilder s = new StringBuilder();
		for (CallStackEntry entry:stack)
		{
			AbstractStartNode node = entry.getStartNode();
			DPipelineIdentifier id = node.getPipeline().getPipelineIdentifier();
			s.append(id.getPipelineName());
			s.append("-");
			s.append(node.getName());
			s.append(" ");
		}
		
		// handle last entry
		s.append(startNode.getPipeline().getPipelineIdentifier().getPipelineName());
		s.append("-");
		s.append(startNode.getName());
		
		return s.toString();
    }
}
