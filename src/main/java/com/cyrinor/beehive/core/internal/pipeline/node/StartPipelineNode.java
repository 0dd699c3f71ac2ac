/*
 * Adapts a pipeline node so that it serves as a pipeline's start node. The constructor reads the
 * Strict, CallMode and SessionMode attributes of the node definition into the inherited start-node
 * settings and takes the first input definition's name as the connector. executeNode swaps in the
 * start bindings of the call or jump node on the current call stack entry and sets the request
 * mode. It then runs the wrapped node, optionally against a fresh dictionary, restores the
 * previous bindings, and in strict mode publishes the fresh dictionary.
 */
package com.cyrinor.beehive.core.internal.pipeline.node;

import com.google.common.base.Strings;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.node.StartNodeTypeConstants;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.pipeline.AbstractStartNode;
import com.cyrinor.beehive.core.internal.pipeline.CallMode;
import com.cyrinor.beehive.core.internal.pipeline.CallNode;
import com.cyrinor.beehive.core.internal.pipeline.CallStackEntry;
import com.cyrinor.beehive.core.internal.pipeline.JumpNode;
import com.cyrinor.beehive.core.internal.pipeline.Pipeline;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.pipeline.PipelineRequest;
import com.cyrinor.beehive.core.internal.pipeline.Transition;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineNode;
import com.cyrinor.beehive.pipeline.capi.definition.PipelineNodeInputDefinition;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Represents a pipeline node that is a pipeline.
 * 
 */
public class StartPipelineNode extends AbstractStartNode {

	private final PipelineNode pipelineNode;
	private final String connectorName;

	/**
	 * @param pipeline the pipeline
	 * @param dNode the start node description
	 * @param pipelineNode the pipeline node to execute
	 */
	public StartPipelineNode(Pipeline pipeline, DPipelineNode dNode, PipelineNode pipelineNode) 
	{
		super(pipeline, dNode);
		setName(dNode.getName());
		
		this.pipelineNode = pipelineNode;
		// Defaults are set before the attributes are read: strict and PRIVATE, unless the
		// attributes say otherwise.
		this.isStrict = true;
		this.callMode = CallMode.PRIVATE;
		Map<String, String> attributes = pipelineNode.getDefinition().getAttributes();

		// Strict defaults to true
		String strictValue = attributes.get("Strict");
		// Only a case-insensitive false disables strictness; any other value, including a
		// misspelling, keeps it on.
		if (null != strictValue && strictValue.equalsIgnoreCase("false")) 
		{
			isStrict = false;
		}

		// add call mode
		String callModeValue = attributes.get("CallMode");
		if (!Strings.isNullOrEmpty(callModeValue)) 
		{
			try 
			{
				// valueOf is case-sensitive, so a value such as private is rejected, a warning is
				// logged, and PRIVATE stays in effect.
				callMode = CallMode.valueOf(callModeValue);
			}
			catch (IllegalArgumentException ex) 
			{
				Logger.warn(this, "Pipeline node " 
				    + pipelineNode.getDefinition().getNodeClassName() + ": Value " 
				    + callModeValue + " of attribute " + "CallMode"
				    + " is illegal. Supported values are "
				    + Arrays.toString(CallMode.values()) + ". Call mode PRIVATE is used.");
			}
		}

		// add session mode
		this.sessionMode = 0;
		String sessionModeValue = attributes.get("SessionMode");
		if (!Strings.isNullOrEmpty(sessionModeValue))
		{
			try
			{
				StartNodeTypeConstants.SessionMode mode = StartNodeTypeConstants.SessionMode.valueOf(sessionModeValue);
				// Session modes are kept as numbers: PERSISTENT is stored as 1, TRANSIENT as 0 and
				// VOLATILE as 2; an unknown name logs a warning and leaves 0.
				switch (mode)
				{
				    case PERSISTENT:
					this.sessionMode = 1;
					break;
				    case TRANSIENT:
					this.sessionMode = 0;
					break;
				    case VOLATILE:
					this.sessionMode = 2;
					break;
				    default:
					break;
				}
			}
			catch (IllegalArgumentException ex)
			{
				Logger.warn(this, "Pipeline node " + pipelineNode.getDefinition().getNodeClassName() + ": Value " + sessionModeValue + " of attribute "
						+ "SessionMode" + " is illegal. Supported values are "
						+ Arrays.toString(StartNodeTypeConstants.SessionMode.values()) + ". Session mode TRANSIENT is used.");
			}
		}

		this.intermediateStartNode = false;
		// This start node declares no parameters, so none are required or optional.
		this.parameterNames = Collections.emptySet();
		this.requiredParams = Collections.emptyList();
		this.optionalParams = Collections.emptyList();
		
		// The first input definition's name becomes the connector; a definition with no inputs
		// makes iterator().next() throw NoSuchElementException during construction.
		PipelineNodeInputDefinition pnid = pipelineNode.getDefinition().getInputDefinitions().iterator().next();
		connectorName = pnid.getName();	
	}

	@Override
	public Transition executeNode(Application application, Pipeline contextPipeline, PipelineDictionary dictionary, PipelineRequest request)
			throws PipelineExecutionException 
	{
		PipelineDictionaryImpl parentDictionary = (PipelineDictionaryImpl)dictionary;
        Stack<CallStackEntry> callStack = parentDictionary.getCallStack();
        CallStackEntry callStackEntry = parentDictionary.getCurrentCallStackEntry();
        
		
        // store bindings and null bindings
        Map<String, String> oldBindings = parentDictionary.getBindings();
        Set<String> oldNullBindings = parentDictionary.getNullBindings();

        // set new bindings and null bindings
        Map<String, String> newBindings = null;
        Set<String> newNullBindings = null;
        
        // If the entry has neither a call node nor a jump node, both values stay null and null is
        // installed as bindings for the run.
        if (callStackEntry.hasCallNode())
        {
            CallNode callNode = callStackEntry.getCallNode();
            newBindings = callNode.getStartBindings();
            newNullBindings = callNode.getStartNullBindings();
        }
        else if(callStackEntry.hasJumpNode())
        {
            JumpNode jumpNode = callStackEntry.getJumpNode();
            newBindings = jumpNode.getStartBindings();
            newNullBindings = jumpNode.getStartNullBindings();
        }
        
        parentDictionary.setBindings(newBindings);
        parentDictionary.setNullBindings(newNullBindings);

        // add session mode
        if (sessionMode == 1) 
        {
        	// The stored number is translated to a request mode: 1 sets 2, 2 sets 0 and 0 sets 1.
        	Request.getCurrent().setMode(2);
        }
        else if (sessionMode == 2)
        {
        	Request.getCurrent().setMode(0);
        }
        else if (sessionMode == 0) 
        {
        	Request.getCurrent().setMode(1);
        }
        PipelineDictionary currentDictionary = dictionary;
        // In strict mode the node writes to a new dictionary that shares the caller's call stack
        // but none of its values; otherwise the caller's dictionary is used for both roles.
        if (isStrict)
        {
            // Create a new local dictionary.
            currentDictionary = new PipelineDictionaryImpl();
            ((PipelineDictionaryImpl)currentDictionary).setCallStack(callStack);
        }
        
        // The parent dictionary, still carrying the start bindings, is passed along with the
        // target dictionary and the connector name.
        Transition transition = pipelineNode.executeNode(application, contextPipeline, parentDictionary, currentDictionary, request, connectorName);

		// Restoring after the call gives the following nodes the caller's bindings again.
		parentDictionary.setBindings(oldBindings);
		parentDictionary.setNullBindings(oldNullBindings);
		
		// Defaults go into the dictionary the node wrote to, after the node has run.
		addDefaultValues(currentDictionary);

		if (isStrict) 
		{
			// The new dictionary replaces both the call stack entry's and the request's current
			// dictionary, so later nodes continue with it.
			callStackEntry.setCurrentDictionary(currentDictionary);
			Request.getCurrent().setPipelineDictionary(currentDictionary);
		}
		return transition;
	}
	
	@Override
	public void setOutTransition(String connector, Transition transition) 
	{
		// Transitions are kept on the wrapped node, which is what executeNode runs.
		pipelineNode.setOutTransition(connector, transition);
	}
	
	/**
	 * Session mode and intermediate status are fixed by the constructor's attribute parsing, so
	 * these setters ignore their input.
	 */
	@Override
	public void setSessionMode(int mode) {}
	
	@Override
	public void setSessionMode(String mode) {}
	
	@Override
	public void setIntermediate(boolean isIntermediate) {}
}
