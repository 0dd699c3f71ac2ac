package com.cyrinor.beehive.core.internal.pipeline;

import com.google.common.base.Strings;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.rapi.pipeline.DInteractionContinueNode;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DStartNode;
import com.cyrinor.beehive.core.rapi.pipeline.DStartParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * This class represents the runtime unit of a pipeline start node. 
 */
public class StartNode extends AbstractStartNode {
    /**
     * A reference to the outgoing 'next'-transition.
     * 
     */
    private Transition nextTransition;
    
    /**
     * Stays false unless the node is a public start node of a 'view' pipeline.
     */
    private boolean isSecure = false;

    // we cache the textual represention for a start node after 1st initialization

    private String text;

    
    /**
     * Constructs an interaction start node using the passed parameters.
     * @param aPipeline     the Pipeline to which the StartNode belongs to
     * @param aStartNode    references the basic definition forming the runtime representation of the node
     */
    public StartNode(Pipeline aPipeline, DInteractionContinueNode aStartNode) {
        // Interaction continue nodes are always intermediate and public, and they never enable
        // strict parameter handling.
        super(aPipeline, aStartNode);
        
        // store with this node
        setName(aStartNode.getStartName());
        
        // set session mode
        if(aStartNode.getSessionMode() != null) {
            setSessionMode(aStartNode.getSessionMode());
        }

        // Intermediate nodes are always public.
        setIntermediate(true);
        callMode = CallMode.PUBLIC;  
    }
    
	/**
     * Constructs a start node using the passed parameters.
	 * @param pipeline     the Pipeline to which the StartNode belongs to
	 * @param node    references the basic definition forming the runtime representation of the node
	 */
	public StartNode(Pipeline pipeline, DStartNode node) {
        super(pipeline, node);

		// store with this node
        setName(node.getName());
        
        // set session mode
        if(node.getSessionMode() != null) {
        	setSessionMode(node.getSessionMode());
        }
        
        // PUBLIC is passed as the fallback call mode.
        callMode = CallMode.valueOf(node.getCallMode(), CallMode.PUBLIC);

        // Only for pipeline with type 'view' and public start nodes set the secure flag.
        String pipelineType = pipeline.getModelPipeline().getType();
        // The definition's secure flag is honoured only for public start nodes in 'view' pipelines
        // and is ignored otherwise.
        if(callMode == CallMode.PUBLIC  && !Strings.isNullOrEmpty(pipelineType) && pipelineType.equals("view"))
        {
        	isSecure = node.isSecure();
        }
        
        // check and create parameter set, if strict checking is enabled
        if(node.isStrict()) {
        	// create parameter lists
        	requiredParams = new ArrayList<DStartParameter>(node.getStartParametersCount());
        	// The lists and names are created only for strict nodes. Non-strict nodes pass the
        	// caller's dictionary through unchanged.
        	optionalParams = new ArrayList<DStartParameter>(node.getStartParametersCount());
        	
        	// create parameter names
        	parameterNames = new HashSet<String>();
        	
        	// set strict
            isStrict = true;
        
        	DStartParameter param = null;            
        	Enumeration<DStartParameter> params = node.getStartParameters();
        	while(params.hasMoreElements()) {
        	    // Each parameter goes into exactly one of the required or optional lists, while
        	    // parameterNames holds every key.
        	    param = params.nextElement();
        	    
        	    // add name
            	parameterNames.add(param.getKey());
            	// add parameter
        	    if(param.isRequired()) {
        	        requiredParams.add(param);
        	    } else {
        	        optionalParams.add(param);
        	    }
        	}
        }
	}
	
	/**
	 * Sets the 'next' transition for this node. Only the 'next' connector is
	 * supported. An initialization error will be thrown if any other connector
	 * name is passed to this method
	 * 
	 * @param connector    the name representing the 'next' connector
	 * @param aTransition   the next transition
	 * 
	 * @exception   PipelineInitializationException in case of a wrong connector name
	 */
     @Override
	public void setOutTransition(String connector, Transition aTransition) throws PipelineInitializationException {
		if("next".equals(connector)) {
			this.nextTransition = aTransition;
		} else {
			fatalInitError("Invalid connector name '" + connector + "'");
		}
    }

    /**
     * Returns the next transition associated with the outgoing 'next' connector.
     * 
     * @return  a transition instance
     */
    public Transition getNextTransition() {
        return this.nextTransition;
    }

    /**
     * Checks if the node's state is valid.
     * 
     */
    @Override
	public boolean isValid() {
        // A name must be non-empty and free of '-', because '-' separates pipeline from start node
        // in "<pipeline>-<startnode>". "Cart-Show" as a start node name would make that ambiguous.
        return super.isValid() && this.name != null &&  this.name.length() > 0 && this.name.indexOf('-') < 0 &&
               this.nextTransition != null;
    }

    /**
     * Sets the request's session mode, prepares the dictionary and returns
     * the 'next' transition of this node.
     *
     * @param dict              the PipelineDictionary representing the running pipeline's data object
     * @param pipelineRequest   the encapsulated pipeline request 
     * @return the next transition
     */
    @Override
	public Transition executeNode(Application application, Pipeline contextPipeline, PipelineDictionary dict, PipelineRequest pipelineRequest) throws PipelineExecutionException {
    	Request request = Request.getCurrent();
    	
    	PipelineDictionaryImpl dictionary = (PipelineDictionaryImpl)dict;
    	
        // set session mode
    	if(sessionMode == SessionModes.SESSION_TRANSIENT) {
    		// Request mode numbers differ from SessionModes values: transient maps to 1,
    		// persistent to 2, and volatile or any other value to 0. sessionMode cannot be passed
    		// through directly.
    		request.setMode(1);
    	} else if(sessionMode == SessionModes.SESSION_PERSISTENT) {
    		request.setMode(2);
    	} else { // SESSION_VOLATILE
    		request.setMode(0);
    	}
    	
        // Strict nodes switch to a fresh dictionary holding only declared parameters. Defaults are
        // then added to whichever dictionary is current.
        if(isStrict) {
            // create a new sub dictionary
            dictionary = createSubDictionary(request, dictionary);
        }
        
        // add static defaults
        addDefaultValues(dictionary);

        // return the next transition
        return nextTransition;
    }
    
    /**
     * Creates a new sub dictionary and copies the parameters.
     * 
     * @param request the current request
     * @param parentDictionary the dictionary to copy the parameters from
     * @return the new sub dictionary
     * @throws PipelineExecutionException if a parameter is missing or has an invalid type
     */
    private PipelineDictionaryImpl createSubDictionary(Request request, PipelineDictionaryImpl parentDictionary) throws PipelineExecutionException {
        // create a new dictionary
        Stack<CallStackEntry> callStack = parentDictionary.getCallStack();
        PipelineDictionaryImpl subDictionary = new PipelineDictionaryImpl();
        // The sub dictionary shares the parent's call stack so call and return handling continue
        // to work across it.
        subDictionary.setCallStack(callStack);
        
        // bind only for this method
        Map<String, String> oldBindings = parentDictionary.getBindings();
        Set<String> oldNullBindings = parentDictionary.getNullBindings();
        Map<String, String> newBindings = null;
        Set<String> newNullBindings = null;
        
        // get bindings of the caller
        CallStackEntry callStackEntry = parentDictionary.getCurrentCallStackEntry();
        // Start bindings come from the calling call node or jump node. With neither, the parent
        // runs the copy with null bindings.
        if(callStackEntry.hasCallNode()) {
            // get bindings of a call node
            CallNode callNode = callStackEntry.getCallNode();
            newBindings = callNode.getStartBindings();
            newNullBindings = callNode.getStartNullBindings();
        } else if(callStackEntry.hasJumpNode()) {
            // get bindings of a jump node
            JumpNode jumpNode = callStackEntry.getJumpNode();
            newBindings = jumpNode.getStartBindings();
            newNullBindings = jumpNode.getStartNullBindings();
        }
        // The caller's start bindings are installed on the parent only while copying, so lookups
        // resolve through them. They are restored afterwards.
        parentDictionary.setBindings(newBindings);
        parentDictionary.setNullBindings(newNullBindings);

        boolean checkPipelineParameterTypes = PipelineParameterTypeChecker.shouldCheckPipelineParameterTypes();
        
        // copy all parameters from the existing dictionary to the new dictionary
        copyParameters(requiredParams, parentDictionary, subDictionary, checkPipelineParameterTypes);
        // Required parameters are copied first, so a missing one aborts before any optional
        // parameter is copied.
        copyParameters(optionalParams, parentDictionary, subDictionary, checkPipelineParameterTypes);

        // remove binding for this method
        parentDictionary.setBindings(oldBindings);
        parentDictionary.setNullBindings(oldNullBindings);
        parentDictionary = subDictionary;
        
        // updated call stack entry and request
        callStackEntry.setCurrentDictionary(parentDictionary);
        request.setPipelineDictionary(parentDictionary);
    
        return parentDictionary;
    }
    
    /**
     * Copies all parameters into the new dictionary.
     * 
     * @param parameters parameters to be copied.
     * @param sourceDictionary source dictionary for copying.
     * @param targetDictionary target dictionary for copying.
     * @param checkPipelineParameterTypes true if pipeline parameters should be type checked
     * @throws PipelineExecutionException Thrown if there aren't matching parameter names or if the the parameter types aren't equal
     */
    private void copyParameters(Collection<DStartParameter> parameters, PipelineDictionaryImpl sourceDictionary, PipelineDictionaryImpl targetDictionary,
            boolean checkPipelineParameterTypes) throws PipelineExecutionException {
        // copy
        for(DStartParameter parameter: parameters) {
            // parameter name
            String key = parameter.getKey();
            
            // copy parameter if existing
            if(PipelineDictionaries.containsKey(sourceDictionary, key) && (sourceDictionary.get(key) != null)) {
                // A key that is present but bound to null counts as absent. For a required
                // parameter this throws.
                if (checkPipelineParameterTypes) {
                    // throws PipelineExecutionException if parameter type differs
                    try {
                        PipelineParameterTypeChecker.checkPipelineParameterType(sourceDictionary, parameter.getType(), key);
                    } catch (PipelineExecutionException ex) {
                        // Wraps the type error with the pipeline identifier and node ID so the
                        // failing start node can be located.
                        throw new PipelineExecutionException("Invalid parameter type passed to start node! Pipeline: " + 
                                this.getPipeline().getPipelineIdentifier().toString() +
                                ", NodeID: " + this.getNodeID(), ex);
                    }
                }

                PipelineDictionaries.copyDictEntry(key, sourceDictionary, targetDictionary);
                // Literal values are copied as well as the entry itself.
                PipelineDictionaries.copyLiteralValues(key, sourceDictionary, targetDictionary);
            } else if(parameter.isRequired()) {
                // this is a required parameter and does not exist => throw exception
                throw new PipelineExecutionException("Required input parameter '" + key + "' missing of pipeline '" + 
                        this.getPipeline().getPipelineIdentifier().toString() + "' and start node '" + 
                        this.getName() + "'!");
            }
        }        
    }

	/**
     * Return this node as text value.
     */
    @Override
    public String toString() {
        return getClass().getName() + "[nodeID=" + getNodeID() + 
          ", name=   " + this.name +
          ", nextTransition= " + nextTransition +"]";
    }            

    // dynamic name for debugging purposes

    @Override
	public String textValue() {
        // cache the textual representation for later calls
        if (text == null) {
            // Built once and cached. For example, pipeline "ViewCart" and start node "Show" in a
            // cartridge set give "ViewCart-Show (Cartridge <set id>)". Later name changes are not
            // reflected.
            StringBuilder buf = new StringBuilder();

            DPipelineIdentifier id = getPipeline().getPipelineIdentifier();
            buf.append(id.getPipelineName());
            buf.append("-");
            buf.append(getName());
            buf.append(" (");
            // Type 1 is labelled Cartridge and type 0 Domain. Any other type gets no label before
            // the id.
            int type = id.getPipelineSetIdentifier().getType();
            if (type == 1) {
                buf.append("Cartridge ");
            } else if (type == 0) {
                buf.append("Domain ");
            }
            buf.append(id.getPipelineSetIdentifier().getId());
            buf.append(")");
            text = buf.toString();
        }
        
        return text;
    }
    
    /**
     * Getter for field "isSecure".
     * 
     * @return The current value of the field.
     */
    public boolean isSecure() {
		return isSecure;
	}

	
}
