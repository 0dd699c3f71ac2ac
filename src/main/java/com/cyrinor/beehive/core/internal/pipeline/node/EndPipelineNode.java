package com.cyrinor.beehive.core.internal.pipeline.node;

import com.google.common.base.Strings;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.node.EndNodeTypeConstants;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.pipeline.AbstractPipelineNode;
import com.cyrinor.beehive.core.internal.pipeline.CallNode;
import com.cyrinor.beehive.core.internal.pipeline.CallStackEntry;
import com.cyrinor.beehive.core.internal.pipeline.DebuggingService;
import com.cyrinor.beehive.core.internal.pipeline.Pipeline;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.pipeline.PipelineRequest;
import com.cyrinor.beehive.core.internal.pipeline.Transition;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineNode;

import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Implements the pipeline node for end nodes and 'stop node'nodes. 
 */
public class EndPipelineNode extends AbstractPipelineNode
{
    private final String name;
    private final PipelineNode pipelineNode;
    /**
     * Stays EndNode when the EndNodeType attribute is missing or empty. A name that matches no
     * constant makes valueOf throw during construction.
     */
    private EndNodeTypeConstants.Types type = EndNodeTypeConstants.Types.EndNode;
    
    public EndPipelineNode(Pipeline pipeline, DPipelineNode dNode, PipelineNode pipelineNode)
    {
        super(pipeline, dNode);
        this.name = dNode.getName();
        this.pipelineNode = pipelineNode;

        Map<String, String> attributes = pipelineNode.getDefinition().getAttributes();
        String endNodeType = attributes.get("EndNodeType");

        if (!Strings.isNullOrEmpty(endNodeType))
        {
            this.type = EndNodeTypeConstants.Types.valueOf(endNodeType);
        }
    }

    public String getName()
    {
        return this.name;
    }
    
    public EndNodeTypeConstants.Types getType()
    {
        return this.type;
    }
    
    /**
     * Executes the end node based on the type.
     * @param      application   the application the current node is running on
     * @param      contextPipeline     the pipeline the current node is running on
     * @param      dict     the current dictionary of the current pipeline
     * @param      request  the request for this pipeline execution
     * @return     the transition for the next node, null to stop the execution
     * @exception  PipelineExecutionException  if the target node cannot be evaluated
     */
    @Override
    public Transition executeNode(Application application, Pipeline contextPipeline, PipelineDictionary dict, PipelineRequest request)
        throws PipelineExecutionException
    {
        // Execute the end node based on the type
        switch (this.type)
        {
            // The end node ends the execution of the current pipeline and returns to the parent pipeline.
            case EndNode:                 
                return executeEndNode(application,contextPipeline, dict, request);
                
            // The stop node ends the execution immediately and returns the control to the application
            case StopNode:                  
                return executeStopNode(application,contextPipeline, dict, request);
            
            // Executes like a stop node.
            case InteractionNode:           
                // Behaves exactly like a stop node here.
                return executeStopNode(application,contextPipeline, dict, request);
            default:
                throw new AssertionError();
        }
    }
    
    /**
     * Used to execute the end node to return back to the parent pipeline
     *
     * @param      application   the application the current node is running on
     * @param      contextPipeline     the pipeline the current node is running on
     * @param      dict     the current dictionary of the current pipeline
     * @param      request  the request for this pipeline execution
     * @return     the transition for the next node, null to stop the execution
     * @exception  PipelineExecutionException  if the target node cannot be evaluated
     */
    private Transition executeEndNode(Application application, Pipeline contextPipeline, PipelineDictionary dict, PipelineRequest request)
        throws PipelineExecutionException
    {
        CallNode callNode = null;
        CallStackEntry stackEntry = null;
        PipelineDictionaryImpl parentDictionary = null;
        PipelineDictionaryImpl dictionary = (PipelineDictionaryImpl) dict;

        // Works on a clone so the real call stack is unwound only after the node has run. The
        // difference in size tells how many entries to remove afterwards.
        Stack<CallStackEntry> pipelineCallStackCopy = (Stack<CallStackEntry>) dictionary.getCallStack().clone();

        // Pops until an entry with a call node is found. Entries without one are skipped here but
        // are still removed from the real stack below.
        while (callNode == null && !pipelineCallStackCopy.empty())
        {
            stackEntry = pipelineCallStackCopy.pop();
            callNode = stackEntry.getCallNode();
            parentDictionary = (PipelineDictionaryImpl) stackEntry.getParentDictionary();
        }

        // get previous transition's "to connector name" as this is the connector
        // name that should be returned by the end node when returning to the
        // calling pipeline
        String connectorName = request.getPreviousTransition().getToConnector();

        // A different dictionary means the call returns to a caller. The call node's return
        // bindings are applied to the parent only while the node runs, then the parent's previous
        // bindings are restored. Without a call node, the bindings are set to null for that time.
        if (parentDictionary != dictionary)
        {
            Map<String, String> oldBindings = parentDictionary.getBindings();
            Set<String> oldNullBindings = parentDictionary.getNullBindings();

            Map<String, String> newBindings = null;
            Set<String> newNullBindings = null;

            if (callNode != null)
            {
                newBindings = callNode.getReturnBindings();
                newNullBindings = callNode.getReturnNullBindings();
            }

            parentDictionary.setBindings(newBindings);
            parentDictionary.setNullBindings(newNullBindings);
            this.pipelineNode.executeNode(application, contextPipeline, dictionary, parentDictionary, request, connectorName);
            parentDictionary.setBindings(oldBindings);
            parentDictionary.setNullBindings(oldNullBindings);
            // Makes the parent dictionary the request's current one after returning.
            Request.getCurrent().setPipelineDictionary(parentDictionary);
        }
        else
        {
            this.pipelineNode.executeNode(application, contextPipeline, dictionary, dictionary, request, connectorName);
        }
        
        // Remove the entries popped from the copy above from the original call stack
        // and finish their runtime sensors.
        Stack<CallStackEntry> originalPipelineCallStack = dictionary.getCallStack();
        // Removes as many entries as were popped from the copy. E.g. original size 3 and copy size
        // 1 means two pops, each preceded by an MDC update.
        while(pipelineCallStackCopy.size() < originalPipelineCallStack.size())
        {
        	// update the MDC before removing the next entry from stack
        	dictionary.updateMDCCallStack();
            // All CallStackEntries are finished to calculate the runtime.
            originalPipelineCallStack.pop().finishRuntimeSensor();            
        }

        // update the MDC after removing a currentCall from stack
        dictionary.updateMDCCallStack();
        
        // notify pipeline debugging service
        if (!dictionary.getCallStack().empty())
        {
            // Runs only if the request is still inside a call after unwinding.
            final Pipeline subPipeline = getPipeline();
            DebuggingService.getInstance().onEndSubPipeline(application.getSite(), contextPipeline, subPipeline,
                                                            callNode, dictionary, request);
        }
        
        // get next transition
        Transition nextTransition = null;
        if (callNode != null)
        {
            // The next step is the call node's transition named after this end node, evaluated
            // against the parent dictionary. Without a call node the result stays null and
            // execution stops.
            nextTransition = callNode.getNextTransition(this.name, application, contextPipeline, parentDictionary, request);
        }

        return nextTransition;
    }
    
    /**
     * Used to execute the stop node and return the application
     *
     * @param      application   the application the current node is running on
     * @param      contextPipeline     the pipeline the current node is running on
     * @param      dict     the current dictionary of the current pipeline
     * @param      request  the request for this pipeline execution
     * @return     the transition for the next node, null to stop the execution
     * @exception  PipelineExecutionException  if the target node cannot be evaluated
     */
    private Transition executeStopNode(Application application, Pipeline contextPipeline, PipelineDictionary dict, PipelineRequest request)
        throws PipelineExecutionException
    {
        // get previous transition's "to connector name" as this is the connector
        // name that should be returned by the end node when returning to the
        // calling pipeline
        String connectorName = request.getPreviousTransition().getToConnector();
        // There is no caller dictionary, so the current one serves as both source and target.
        this.pipelineNode.executeNode(application, contextPipeline, dict, dict, request, connectorName);
        PipelineDictionaryImpl dictionary = (PipelineDictionaryImpl) dict;

        // finish sensor and reset current call stack depth
        // if the callstack is not empty, we exit early and none of the remaining
        // pipeline nodes in the current pipeline will be executed..
        Stack<CallStackEntry> stack = dictionary.getCallStack();
        // Unwinds the whole stack, finishing each entry's sensor before it is popped. Null is
        // always returned, so execution stops however deeply the pipelines were nested.
        if (stack != null && !stack.empty())
        {
            while (!stack.empty())
            {
                CallStackEntry entry = stack.peek();
                entry.finishRuntimeSensor();
                stack.pop();
                // update the MDC after removing a currentCall from stack
                dictionary.updateMDCCallStack();
            }
        }

        return null;
    }
}
