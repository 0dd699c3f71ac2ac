package com.cyrinor.beehive.emf.pipeline;

/**
 * A node where several transitions meet.
 */
public interface JoinNode extends SucceedingNode, SuccessorNode
{

} // JoinNode
