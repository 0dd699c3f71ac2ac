package com.cyrinor.beehive.core.pipelet.pipeline;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.internal.pipeline.CallStackEntry;
import com.cyrinor.beehive.core.internal.pipeline.JumpNode;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import java.util.Stack;

/**
 * This pipelet resolves a jump target from the calling pipeline.
 * <br>
 * <b>Dictionary Input Parameters:</b>
 * <ul>
 * <li>JumpTarget (Mandatory): the jump target string, in "<i>pipeline name</i>-<i>node name</i>" or "<i>domain name</i>:<i>pipeline
 * name</i>-<i>node name</i>" format
 * </ul>
 * 
 * <b>Dictionary Output Parameters:</b>
 * <ul>
 * <li>ResolvedJumpTarget: (String) The jump target in "<i>pipeline name</i>-<i>node name</i>" format as specified in the
 * corresponding input parameter (unless the domain name then the :thisDomain or the :current-operator)</li>
 * <li>PipelineName (String) The name part of the jump target</li>
 * <li>StartNodeName (String) The node name part of the jump target</li>
 * </ul>
 * 
 * <b>Direct Exits:</b>
 * <ul>
 * <li>next: pipeline has finished execution</li>
 * </ul>
 * 
 * <b>Pipeline Fragment Example:</b>
 * 
 * <pre>
 * {@code
 * 
 *     <Node Name="ResolveCallingPipeline" Pipelet="ResolveJumpTargetInCallingPipeline">
 *     	<Transition>
 *            <Connection Next="callJumpPipeline" Exit="next"/>
 *         </Transition>
 *     </Node>
 *     
 *     <Node Name="callJumpPipeline" Pipelet="ExecutePipelineImmediate">
 *     	<Transition>
 *            <Connection Next="Done" Exit="next"/>
 *         </Transition>
 *     </Node>
 * 
 * }
 * </pre>
 */
public class ResolveJumpTargetInCallingPipeline extends Pipelet
{
    /** Reference to the pipeline dictionary field "JumpTarget" that references a JumpTarget value. */
    public static final String DN_JUMP_TARGET = "JumpTarget";

    /** Reference to the pipeline dictionary field "ResolvedJumpTarget". */
    public static final String DN_RESOLVED_JUMP_TARGET = "ResolvedJumpTarget";

    /** Reference to the pipeline dictionary field "PipelineName". */
    public static final String DN_PIPELINE_NAME = "PipelineName";

    /** Reference to the pipeline dictionary field "StartNodeName". */
    public static final String DN_START_NODE_NAME = "StartNodeName";

    /** (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary) */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
	String targetString = (String) dict.get(DN_JUMP_TARGET);
	if (null == targetString)
	{
	    throw new PipeletExecutionException("Mandatory " +
	    		"input parameter '" + DN_JUMP_TARGET + "' " +
  				"not available in pipeline dictionary.");
	}

	// parse jump target string
	JumpNode.PipelineIdentifierContainer targetIdentifier = null;
	try
	{
	    // Both the "pipeline-node" and "domain:pipeline-node" forms are accepted. A parse failure
	    // is rethrown with the original exception as cause.
	    targetIdentifier = new JumpNode.PipelineIdentifierContainer(targetString);
	} catch (PipelineInitializationException e)
	{
	    throw new PipeletExecutionException("Invalid jump " +
	    		"target specified.", e);
	}

	// the super operator is not resolved
	if (targetIdentifier.superOperator)
	{
	    throw new PipeletExecutionException("Super: operator will not be resolved.");
	}

	// Only the pipeline and node names are kept, so any domain part is dropped and the result is
	// always in "pipeline-node" form.
	String pipelineName = targetIdentifier.pipelineName;
	String startNodeName = targetIdentifier.startNodeName;

	// The this operator replaces only the pipeline name; the start node name stays as given. For
	// example, if the caller is "ViewCart" and the node is "Start", the result is
	// "ViewCart-Start".
	if (targetIdentifier.thisOperator)
	{
	    // determine name of calling pipeline
	    pipelineName = getCallingPipelineName(dict);
	}

	// assemble new target string
	targetString = pipelineName + '-' + startNodeName;

	// All three outputs are written only after every check has passed, so a failed resolution
	// writes none of them.
	dict.put(DN_RESOLVED_JUMP_TARGET, targetString);
	dict.put(DN_PIPELINE_NAME, pipelineName);
	dict.put(DN_START_NODE_NAME, startNodeName);

	return 1;
    }

    /**
     * This method determines the calling pipeline's name.
     * 
     * @param dict
     *            the pipeline dictionary instance
     * @return the name of the calling pipeline
     * @throws PipeletExecutionException
     *             thrown if there is no calling pipeline
     */
    private String getCallingPipelineName(PipelineDictionary dict)
		    throws PipeletExecutionException
    {
	// this pipeline is executed so a correct state is given and we need to get
	// the caller's pipeline name
	PipelineDictionaryImpl dictImpl = (PipelineDictionaryImpl) dict;
	// The cast above requires the dictionary to be a PipelineDictionaryImpl; any other
	// implementation fails with ClassCastException.
	Stack<CallStackEntry> stack = dictImpl.getCallStack();

	// The top entry belongs to the pipeline running this pipelet, so a caller exists only with at
	// least two entries.
	if (stack.size() < 2)
	{
	    throw new PipeletExecutionException("Tried to resolve jump target from calling pipeline in a top level pipeline.");
	}

	// we take the entry below the top, which belongs to the caller
	return stack.get(stack.size() - 2).getStartNode().getPipeline().getName();
    }
}
