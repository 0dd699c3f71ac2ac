package com.cyrinor.beehive.emf.pipeline;

/**
 * A node that stops the pipeline and the pipelines that called it.
 */
public interface StopNode extends SucceedingNode
{

} // StopNode
