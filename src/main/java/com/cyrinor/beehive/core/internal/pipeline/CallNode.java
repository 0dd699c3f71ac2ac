package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.rapi.pipeline.DCallNode;
import com.cyrinor.beehive.core.rapi.pipeline.DDictionaryKeyBinding;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 *  This class represents the CallNode of a pipeline.
 *  The CallNode performs the transition to the named (sub)pipeline
 *  execution.
 */
public class CallNode extends JumpNode
{
    /**
     * Out transitions by connector name. setOutTransition rejects a second entry for the same
     * name, and isValid requires at least one entry.
     */
    private final Map<String, Transition> nextTransitions = new HashMap<String, Transition>();
    private final Map<String, String> returnBindings = new HashMap<String, String>();
	/**
	 * Return binding keys whose alias is "NULL" in any letter case go here instead of into
	 * returnBindings.
	 */
	private final Set<String> returnNullBindings = new HashSet<String>();
    
    /**
     * Creates a new instance of a call node.
     *
     * @param aPipeline where the node belongs to
     * @param node the node
     * @throws PipelineInitializationException
     */
    public CallNode(final Pipeline aPipeline, final DCallNode node) throws PipelineInitializationException
    {
        super(aPipeline, node);

        // Entries with a null key are skipped without any message. Entries with a null alias are
        // reported and dropped.
        final Enumeration<DDictionaryKeyBinding> bindings = node.getReturnBindings();
        while (bindings.hasMoreElements())
        {
            final DDictionaryKeyBinding bindingSpec = bindings.nextElement();
            final String key = bindingSpec.getKey();
            final String alias = bindingSpec.getAlias();
            
            if (key != null)
            {
                if (alias != null)
                {
                	// The alias is compared case-insensitively, so "null", "Null" and "NULL" all
                	// go to returnNullBindings.
                	if ("NULL".equals(alias.toUpperCase()))
                	{
                		returnNullBindings.add(key);
                	}
                	else 
                	{
                		// A later binding with the same key replaces the earlier alias. A key
                		// listed once with "NULL" and once with another alias ends up in both
                		// collections.
                		returnBindings.put(key, alias);
                	}
                }
                else 
                {
                	error("Null value for call node alias '"+key+"'");
                }
            }
        }
    }

	/**
	 * Access list of returnNullBindings. Do not modify the result.
	 */
	public Set<String> getReturnNullBindings()
	{
		// This is the live internal set, not a copy, so changes by callers alter this node.
		return returnNullBindings;
	}

    /**
     * Access map of returnBindings. Do not modify the result.
     */
    public Map<String, String> getReturnBindings()
    {
        // This is the live internal map, not a copy, so changes by callers alter this node.
        return returnBindings;
    }

    /** 
     * Set a transition to a follow up node for the given connector key.
     *
     * @see com.cyrinor.beehive.core.internal.pipeline.AbstractPipelineNode#setOutTransition(String, com.cyrinor.beehive.core.internal.pipeline.Transition)
     */
    public void setOutTransition(final String aConnector, final Transition aTransition) throws PipelineInitializationException
    {
        // Each connector name may be registered only once. On a duplicate the first transition
        // stays in place.
        if (nextTransitions.containsKey(aConnector))
        {
            fatalInitError("Connector name '" + aConnector + "' already used");
        }
        else
        {
            nextTransitions.put(aConnector, aTransition);
        }
    }

    /** 
     * Get the transition to a follow up node for the requested connector key. 
     * Returns the transition for the default connector "next" if the requested 
     * connector don't exists and the default connector is available. 
     *
     * @param connectorKey the connector which should be used to get or determine the next transition<br>
     *                     if connectorKey is null then the default connector should be used
     * @return the next/follow up transition
     * @throws PipelineExecutionException if neither the requested but the default
     *         connector don't exist
     */
    public Transition getNextTransition(final String connectorKey) throws PipelineExecutionException
    {
    	Transition transition = null;

    	// A null key skips the lookup. Both a null key and an unknown key fall back to "next"; for
    	// example, a request for "error" with only "next" wired returns the "next" transition.
    	if (connectorKey != null)
        {
        	transition = nextTransitions.get(connectorKey);
        }
        
        if (transition == null)
        {
        	transition = nextTransitions.get(Connectors.NEXT);
        }
        
        if (transition == null)
        {
            // connectorKey may be null here, and it then prints as 'null' in the message.
            throw new PipelineExecutionException("Can't determine the next transition of call node '" +
                                                 getNodeID() + "' (pipeline: " + getPipelineName() +
                                                 "). The requested connector '" + connectorKey +
                                                 "' as well as the default connector ('next') don't exist.");
        }

        return transition;
    }

    /** 
     * Get the transition to a follow up node for the requested connector key. 
     * Returns the transition for the default connector "next" if the requested 
     * connector don't exists and the default connector is available. 
     *
     * @param connectorKey the connector which should be used to get or determine the next transition<br>
     *                     if connectorKey is null then the default connector should be used
     * @return the next/follow up transition
     * @throws PipelineExecutionException if neither the requested but the default
     *         connector don't exist
     */
    public Transition getNextTransition(final String connectorKey, final Application application, final Pipeline contextPipeline,
                                        final PipelineDictionary dictionary, final PipelineRequest request) throws PipelineExecutionException
    {
    	// The extra context parameters are ignored, so the result depends only on connectorKey.
    	return getNextTransition(connectorKey);
    }

    /**
     * This method was overwritten because this class need additional validation
     * checking.
     * A CallNode is valid if it meets the requirements of its super class
     * and its list of out-connectors is not empty. 
     * 
     * @return true, if the node is a valid pipeline node
     */
    public boolean isValid()
    {
        // Any out connector counts, so a node wired only with "error" passes even though it has no
        // "next" fallback.
        return super.isValid() && (nextTransitions.size() > 0);
    }    
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.internal.pipeline.AbstractPipelineNode#executeNode(com.cyrinor.beehive.core.capi.domain.Application, com.cyrinor.beehive.core.internal.pipeline.Pipeline, com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary, com.cyrinor.beehive.core.internal.pipeline.PipelineRequest)
	 */
	public Transition executeNode(Application application, Pipeline contextPipeline, PipelineDictionary dictionary, PipelineRequest request)
			throws PipelineExecutionException
	{
        AbstractStartNode startNode = getStartNode(application, dictionary);

        // Ensure that the pipeline to call is executable
        if (!startNode.getPipeline().getExecutable())
        {
            // This check runs before the push, so a call to a non-executable pipeline leaves the
            // call stack unchanged.
            throw new PipelineExecutionException("Call from " + 
            									getPipeline().getName() + "-" + getNodeID() + 
            									" not possible. " +
												"Pipeline " + startNode.getPipeline().getName() + 
												" contains errors and cannot be executed.");

        }

        // Push an entry for this call and the current dictionary on the call stack.
        ((PipelineDictionaryImpl)dictionary).pushOnStack(new CallStackEntry(this, application, startNode, dictionary, System.currentTimeMillis()));
        
        Pipeline subPipeline = startNode.getPipeline();
        
        // Debuggers are notified after the push, so they already see the new call stack entry.
        DebuggingService.getInstance().onBeginSubPipeline(application.getSite(), contextPipeline, subPipeline, this, dictionary, request);
        
        // The sub pipeline's start node is run through the calling pipeline's executeNode, and its
        // transition is returned as this node's result.
        return contextPipeline.executeNode(application, startNode, dictionary, request);
	}

    /**
     * Displays the content of this class for debugging reasons.
     *
     * @return content of this class
     */
    public String toString()
    {
        // This uses the same literal as Connectors.NEXT.
        final Transition transition = nextTransitions.get("next");
        final String next = (transition != null ? transition.toString() : "null");
        return super.toString() +
               "next:       " + next + '\n';
    }
}
