package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.rapi.pipeline.DJoinNode;

/**
 * This class represents a join node in a pipeline. A join node does not affect
 * the control flow and merely has the sole purpose of joining two nodes'
 * In/Out transitions.
 */
public class JoinNode extends AbstractPipelineNode {

	/**
	 * Reference to transition object that is returned by the one and only
	 * OUT-transition.
	 */
	private Transition nextTransition;

	/**
	 * Constructor. Does nothing but call the base class's constructor.
	 * 
	 * @param aPipeline
	 *            the containing pipeline object
	 * @param node
	 *            the node representation created by the reader
	 */
	public JoinNode(Pipeline aPipeline, DJoinNode node) {
		// Nothing besides the base constructor runs. The "next" transition arrives later through
		// setOutTransition.
		super(aPipeline, node);
	}

	@Override
	public void setOutTransition(String aConnector, Transition aTransition) {

		// Only the connector "next" is accepted. Any other name is reported through error() and
		// ignored, and nextTransition keeps its previous value.
		if ("next".equals(aConnector)) {
			nextTransition = aTransition;
		} else {
			error("Invalid connector name '" + aConnector + "'");
		}
	}

	public Transition getNextTransition() {
		return nextTransition;
	}

	/**
	 * The execution method. Simply returns the one and only OUT transition.
	 * 
	 * @return the next transition, the out transition named "next"
	 */
	@Override
	public Transition executeNode(Application application,Pipeline contextPipeline, PipelineDictionary aPDictionary,PipelineRequest aRequest) {
		// This is null if no "next" transition was ever set. isValid() reports that case as
		// invalid.
		return nextTransition;
	}

	/**
	 * Returns a flag representing the "validity" of this pipeline node. A node
	 * is valid only if the base node is valid and the "next" out transition
	 * is set.
	 * 
	 * @return true, if the node is valid
	 */
	@Override
	public boolean isValid() {
		// A join node with no "next" transition cannot continue the flow, so it counts as invalid.
		return super.isValid() && nextTransition != null;
	}

	/**
	 * Returns a text string containing infos about the node.
	 * 
	 * @return the text representation of this object
	 */
	@Override
	public String toString() {
		return new StringBuilder().append("[JoinNode]\n")
		 .append("nodeID: ").append(this.getNodeID()).append('\n')
		 .append("next:   ").append(this.nextTransition).append('\n').toString();
	}
}
