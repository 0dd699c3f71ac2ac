package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.rapi.pipeline.DDictionaryKeyBinding;
import com.cyrinor.beehive.core.rapi.pipeline.DJumpNode;
import com.cyrinor.beehive.core.rapi.pipeline.DStartParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class represents a jump node in a pipeline. A jump node triggers the
 * execution of a second pipeline, i.e. within an executing pipeline, a result
 * state of another pipeline is desired.
 * Optionally, parameters are set in the call.
 */
public class JumpNode extends AbstractPipelineNode
{
    /**
     * Public inner class for container pipeline identifier
     *
     */
    public static class PipelineIdentifierContainer
    {
        /**
         * Pipeline name.
         */
        public String pipelineName = null;

        /**
         * StartNode name.
         */
        public String startNodeName = null;

        /**
         * Super operator. Set to <code>true</code>, if the pipeline
         * identifier is specified starting with <code>Super:</code>.
         */
        public boolean superOperator = false;

        /**
        * This operator. Set to <code>true</code>, if the pipeline
        * identifier is specified starting with <code>This:</code>.
        */
        public boolean thisOperator = false;

        /**
         * Creates a new pipeline identifier container for the given identifier.
         *
         * @param pipelineIdentifier  Pipeline identifier string.
         */
        public PipelineIdentifierContainer(String pipelineIdentifier) throws PipelineInitializationException
        {
            // Check for input string
            if ((pipelineIdentifier == null) || (pipelineIdentifier.trim().length() <= 0))
            {
                // A null, empty or whitespace-only identifier is rejected. A non-blank identifier
                // is kept untrimmed.
                throw new PipelineInitializationException("Call target is not a valid pipeline name:"+pipelineIdentifier);
            }

            // Check for special identifier
            if (pipelineIdentifier.startsWith("Super:"))
            {
                // "Super:" is 6 characters, so "Super:" alone has no start node name and is
                // rejected. The prefix match is case-sensitive, so "super:X" falls through to the
                // dash form.
                if (pipelineIdentifier.length()<=6)
                {
                    throw new PipelineInitializationException("Name of start node is missing in given call target:"+pipelineIdentifier);
                }
                // For example, "Super:Start" gives startNodeName "Start" and leaves pipelineName
                // null.
                this.startNodeName = pipelineIdentifier.substring(6);
                this.superOperator = true;
            }
            else
            {
                if (pipelineIdentifier.startsWith("This:"))
                {
                    // "This:" is 5 characters, so "This:" alone is rejected.
                    if (pipelineIdentifier.length()<=5)
                    {
                        throw new PipelineInitializationException("Name of start node is missing in given call target:"+pipelineIdentifier);
                    }
                    // For example, "This:Start" gives startNodeName "Start". The pipeline name is
                    // resolved later from the calling node's own pipeline.
                    this.startNodeName = pipelineIdentifier.substring(5);
                    this.thisOperator = true;
                }
                else
                {
                    int index = pipelineIdentifier.indexOf('-');

                    // This rejects three cases: no dash (index -1), a leading dash (index 0), and
                    // a trailing dash with no start node name.
                    if ((index <= 0) || (index >= (pipelineIdentifier.length()-1)))
                    {
                        throw new PipelineInitializationException("Call target is not a valid pipeline name:"+pipelineIdentifier);
                    }

                    // The split is at the first dash. "Cart-Show" gives "Cart" and "Show", and
                    // "A-B-C" gives pipeline "A" and start node "B-C".
                    this.pipelineName = pipelineIdentifier.substring(0,index);
                    this.startNodeName = pipelineIdentifier.substring(index+1);
                }
            }
        }
        
        /**
         * String representation of called node.
         */
        @Override
        public String toString()
        {
            if (this.superOperator)
            {
                return "Super:" + this.startNodeName;
            }
            if (this.thisOperator)
            {
                return "This:" + this.startNodeName;
            }
            // This rebuilds the identifier in the same syntax the constructor parses, so it can be
            // parsed again.
            return this.pipelineName + '-' + this.startNodeName;
        }

    }


    /**
     * This is set only when the node names a fixed target. When it is set, any dictionary key on
     * the node is ignored.
     */
    private PipelineIdentifierContainer staticCallTarget = null;
    private String dictionaryKey;

    /**
     * This is set only for dictionary-key targets. For static targets it stays null, and
     * getStartNode then skips the permission check.
     */
    private CallMode callModePermission;
        
	/**
	 * Here we store all bindings from dictionary keys to
	 * start parameter names. Later, these will be copied
	 * from current dictionary to the subroutine's
	 * dictionary.
	 */
	private final Map<String,String> startBindings;

	/**
	 * Here we store all dictionary keys that do not get
	 * bound in the sub call's dictionary, i.e. are set to
	 * null.
	 */
	private final Set<String> startNullBindings;

    /**
     * Strict call node.
     */
    private boolean isStrict = false;
    
	/**
	* Boundary constant for bindings to NULL.
	*/
	protected static final String NULL = "NULL";

	/**
	* Storage list for StartParameter objects. Initialized with 
	* required (mandatory) parameters only.
	*/
    protected ArrayList<DStartParameter> requiredParams;

    /**
	* Storage list for optional StartParameter objects. 
	*/
    protected ArrayList<DStartParameter> optionalParams;

    /**
     * <p>
     * Set of required parameters, same as inside the current {@link #requiredParams}.
     * This set is used for quicker access. 
     * </p>
     * 
     * <p>
     * Example: If you ask if a given key is in required parameter names,
     * this could require to traverse all elements of the array list and would be
     * o(n). Using a Set quicker access can be achieved, o(1)
     * in best and worse case.
     * </p>
     */
    protected Set<String> requiredParameterNames;

    /**
     * <p>
     * Set of optional parameters, same as inside the current {@link #optionalParams}.
     * This set is used for quicker access. 
     * </p>
     * 
     * <p>
     * Example: If you ask if a given key is in optional parameter names,
     * this could require to traverse all elements of the array list and would be
     * o(n). Using a Set quicker access can be achieved, o(1)
     * in best and worse case.
     * </p>
     */
    protected Set<String> optionalParameterNames;

	/**
	 * Creates a new JumpNode-object.
	 * 
	 * @param node
	 *            the node representation created by the reader
	 */
	public JumpNode(Pipeline aPipeline, DJumpNode node)
            throws PipelineInitializationException
    {
        // A start name reference takes precedence over a start name key. Only one of
        // staticCallTarget and dictionaryKey is configured.
        super(aPipeline, node);

        // Get the configuration
		if ( (node.getStartNameRef() != null) && (node.getStartNameRef().length() > 0) )
		{
            // Here we have a static call identifier
            try
            {
                this.staticCallTarget = new PipelineIdentifierContainer(node.getStartNameRef());
            }
            catch (PipelineInitializationException ex)
            {
                // Static identifiers are parsed once at load time, so syntax errors surface here
                // and not at execution time.
                fatalInitError(ex.getMessage());
            }
		}
		else
		{
			if ( (node.getStartNameKey() != null) && (node.getStartNameKey().length() > 0) )
			{
             // Here we have a key to a dictionary entry
				this.dictionaryKey          = node.getStartNameKey();
				// If no permission is given, it defaults to PUBLIC, so dynamic targets must be
				// public start nodes unless PRIVATE is configured.
				this.callModePermission = CallMode.valueOf(node.getCallModePermission(), CallMode.PUBLIC);
			}

		}

		this.startBindings = new HashMap<String,String>();
		this.startNullBindings = new HashSet<String>();

        // Initialize the start bindings
		for (Enumeration bindings = node.getKeyBindings(); bindings.hasMoreElements(); )
		{
			DDictionaryKeyBinding bindingSpec = (DDictionaryKeyBinding) bindings.nextElement();

			String key 	= bindingSpec.getKey();
			String alias 	= bindingSpec.getAlias();

			// Bindings without a key are skipped silently.
			if (key == null)
			{
				continue;
			}

			if (alias != null)
			{
				// The alias is compared to NULL case-insensitively, so "null" and "Null" also mark
				// the key as not passed to the call.
				if (NULL.equals(alias.toUpperCase()))
				{
					this.startNullBindings.add(key);
					continue;
				}

				// If a key appears twice, the later binding replaces the earlier one. A key can
				// end up in both startBindings and startNullBindings.
				startBindings.put(key, alias);
				continue;
			}

			// Only a non-null key with a null alias reaches this point. The binding is reported
			// and dropped.
			error("Null value for call node alias '"+key+"'");
		}

        // For non-strict nodes the parameter lists and name sets stay null. The accessors below
        // check isStrict before touching them.
        if (node.isStrict())
        {
            // Both lists are presized to the total parameter count, because the split between
            // required and optional is not known in advance.
            this.requiredParams = new ArrayList<DStartParameter>(node.getStartParametersCount());
            this.optionalParams = new ArrayList<DStartParameter>(node.getStartParametersCount());

            this.requiredParameterNames = new HashSet<String>();
            this.optionalParameterNames = new HashSet<String>();
                
            this.isStrict = true;
                
            DStartParameter param = null; 

            // Initialize parameter list
            for (Enumeration<DStartParameter> params = node.getStartParameters(); params.hasMoreElements(); )
            {
                param = params.nextElement();

                if (param.isRequired())
                {
                    this.requiredParams.add(param);
                    this.requiredParameterNames.add(param.getKey());
                }
                else
                {
                    this.optionalParams.add(param);
                    this.optionalParameterNames.add(param.getKey());
                }
            }
        }
    }

    /**
     * Flag returns if current node instance is defined as strict. 
     */
    public boolean isStrict()
    {
        return this.isStrict; 
    }
    
    public Collection<DStartParameter> getRequiredParameters()
    {
        // Non-strict nodes return an empty immutable list, never null.
        return (this.isStrict) ? this.requiredParams : Collections.<DStartParameter>emptyList();
    }

    public Collection<DStartParameter> getOptionalParameters()
    {
        return (this.isStrict) ? this.optionalParams : Collections.<DStartParameter>emptyList();
    }

    public boolean isInRequiredParameterNames(String name)
    {
        // Non-strict nodes report no name as required.
        return (this.isStrict) ? this.requiredParameterNames.contains(name) : false;
    }
    
    /**
     * Returns all keys from the current dictionary that
     * do not get transfered to the subroutine's
     * dictionary. 
     * 
     * @return the keys
     */
    public Set<String> getStartNullBindings()
    {
        return this.startNullBindings;
    }

	/**
	 * Returns all keys from the current dictionary that
	 * do get copied to dictionary parameter names.
	 * 
	 * @return the keys and their associated dictionary's parameters
	 */
    public Map<String,String> getStartBindings()
    {
        return this.startBindings;
    }
    
    /**
     * Returns the pipeline name configured in this JumpNode.
     * 
     * @return Pipeline name configured in this JumpNode, or <code>null</code>
     *         if no static call target is configured.
     */
    public String getPipelineName()
    {
        // This is also null for "Super:" and "This:" targets, which carry only a start node name.
        return (this.staticCallTarget != null) ? this.staticCallTarget.pipelineName : null;
    }

    /**
     * Returns StartNode name configured in this JumpNode.
     * 
     * @return StartNode name configured in this JumpNode, or <code>null</code>
     *         if no static call target is configured.
     */
    public String getStartNodeName()
    {
        return (this.staticCallTarget != null) ? this.staticCallTarget.startNodeName : null;
    }

    /**
     * Returns the lookup key with the JumpNode object.
     * 
     * @return the lookup key with the JumpNode object
     */
    public String getDictionaryKey()
    {
        return this.dictionaryKey;
    }

	/**
	 * Returns a flag representing the "validity" of this pipeline node. A node
	 * is valid only if the base node is valid and either a complete static
	 * call target or a dictionary key is configured.
	 * 
	 * @return true, if the node is valid
	 */
	@Override
	public boolean isValid()
    {
        // Either a static target with a start node name and a pipeline name or a "Super:"/"This:"
        // operator, or a dictionary key, makes the node valid.
        return (super.isValid() && ( (this.staticCallTarget != null && (this.staticCallTarget.pipelineName != null || this.staticCallTarget.superOperator || this.staticCallTarget.thisOperator) && this.staticCallTarget.startNodeName != null) || dictionaryKey != null));
    }

    /**
     * Returns the start node of the pipeline associated with
     * this JumpNode resolving the given application and dictionary.
     * 
     * @param application The current application object.
     * @param dictionary The current dictionary object.
     * @return Returns the start node of the pipeline associated with this
     *         JumpNode.
     * @throws PipelineExecutionException Thrown, if the dictionary key was not
     *         resolved to a valid, permitted jump target.
     */
	protected AbstractStartNode getStartNode(Application application,PipelineDictionary dictionary)
            throws PipelineExecutionException
    {
		// A dictionary key, when configured, replaces the static target on every execution.
		PipelineIdentifierContainer callTarget = this.staticCallTarget;

		if (this.dictionaryKey != null)
		{
                Object o = ((PipelineDictionaryImpl)dictionary).getObjectRelation(this.dictionaryKey,true);
                // The key must resolve to a String in the same identifier syntax as a static
                // target, for example "Cart-Show".
                if ( (o == null) || !(o instanceof String) )
                {
                    throw new PipelineExecutionException("The key '"+this.dictionaryKey+"' configured at the dynamic call/jump node '"+this.getNodeID()+"' was resolved to '"+o+"' which does not specify a valid target pipeline name");
                }

                String dynamicCallTarget = (String)o;
                try
                {
                    callTarget = new PipelineIdentifierContainer(dynamicCallTarget);
                }
                catch (PipelineInitializationException ex)
                {
                    // Parse errors of a dynamic target surface only at execution time. They are
                    // rethrown as execution errors with the parse error as cause.
                    throw new PipelineExecutionException("The key '"+this.dictionaryKey+"' configured at the dynamic call/jump node '"+this.getNodeID()+"' was resolved to '"+o+"' which does not specify a valid target pipeline name. ",ex);
                }
		}           		
        
        AbstractStartNode startNode = null;

        // A "Super:" target is resolved through the current pipeline's parent.
        if (callTarget.superOperator)
        {
            // Here we have the super:startnode-case
            startNode = super.getPipeline().getParentStartNode(application, callTarget.startNodeName);
        }
        else
        {
            String pipeName = null;
            if (callTarget.thisOperator)
            {
                // Here we have the this:startnode-case
                pipeName = getPipeline().getName();
            }
            else
            {
                // Here we have the pipelinename-startnode-case
                pipeName = callTarget.pipelineName;
            }

            // Both "This:" and named targets are looked up by pipeline name in the application. An
            // unknown pipeline leaves startNode null.
            PipelineProcessorImpl pipelineProcessor = ((PipelineProcessorImpl)PipelineProcessorImpl.getInstance());
            
            // get the current pipeline
            Pipeline pipe = pipelineProcessor.getPipeline(application,pipeName);
            if (pipe != null)
            {	            	
	            // get the required start node
	            startNode = pipe.getStartNode(application, callTarget.startNodeName);
            }
        }

        // An unknown pipeline and an unknown start node both end here.
        if (startNode == null)
        {
            throw new PipelineExecutionException("Invalid jump target '"+callTarget+"'.");
        }

        // A null permission, which is always the case for static targets, means no visibility
        // check.
        if (this.callModePermission != null)
		{
            // PUBLIC requires the resolved start node to be public.
            if (this.callModePermission == CallMode.PUBLIC)
            {
                if (!startNode.isPublic())
                {
                    throw new PipelineExecutionException("Invalid jump target, no permission to execute "+startNode.getPipeline().getName()+"-"+startNode.getName()+" ("+startNode.getPipeline().getPipelineIdentifier().getPipelineSetIdentifier().getId() +").");
                }
            }
            else
            {
                // PRIVATE accepts any start node. Any other mode is rejected.
                if (this.callModePermission != CallMode.PRIVATE)
                {
                    throw new RuntimeException("Unsupported Callmode "+this.callModePermission);
                }
            }
        }

        Logger.debug(this,"Jumping to pipeline: {}-{} ({})",startNode.getPipeline().getName(),startNode.getName(),startNode.getPipeline().getPipelineIdentifier().getPipelineSetIdentifier().getId());
        
        return startNode;
	}

    @Override
    public Transition executeNode(Application application,Pipeline contextPipeline,PipelineDictionary dictionary,PipelineRequest request)
            throws PipelineExecutionException
    {
        // This throws if the target cannot be resolved or is not permitted, so nothing below runs
        // in that case.
        AbstractStartNode startNode = getStartNode(application,dictionary);

        // Do not do anything, if the given pipeline is
        // containing some errors and cannot be executed.
        if (!startNode.getPipeline().getExecutable())
        {
            // This check comes before the stack push, so a refused jump leaves no entry on the
            // dictionary's call stack.
            throw new PipelineExecutionException("Jump from "+this.getPipeline().getName()+"-"+this.getNodeID()+" not possible. Pipeline "+startNode.getPipeline().getName()+" contains errors and cannot be executed.");
        }

        // Push the jump stack during jumping to the new pipeline
        ((PipelineDictionaryImpl)dictionary).pushOnStack(new CallStackEntry(this,application,startNode,dictionary,0L));

        // Execute the pipeline with given dictionary and request
        Transition transition = contextPipeline.executeNode(application,startNode,dictionary,request);

        // Some debugging stuff
        Pipeline jumpPipeline = startNode.getPipeline();
        // The debugging hook runs only after the jumped-to pipeline returns normally. It does not
        // run if execution throws.
        DebuggingService.getInstance().onJumpPipeline(application.getSite(),contextPipeline,jumpPipeline,this,dictionary,request);

        // The transition produced by the target pipeline becomes this node's result. The same
        // dictionary is passed through, so the target sees and changes the caller's entries.
        return transition;
    }

	/**
     * Returns a text string containing infos about the node.
     *
     * @return the text representation of this object
     */
    @Override
    public String toString()
    {
        return new StringBuilder().append("[JumpNode]\n")
                                  .append("id:         ").append(this.getNodeID()).append('\n')
                                  .append("start name: ").append(this.getPipelineName()).append('-').append(this.getStartNodeName()).append('\n')
								  .append("dict. key:  ").append(this.getDictionaryKey()).append('\n').toString();
	}
}
