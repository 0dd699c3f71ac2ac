package com.cyrinor.beehive.emf.pipelet;

/**
 * A pipeline node definition: a pipelet that a pipeline node node runs, with in and out connectors of
 * its own.
 */
public interface PipelineNode extends Pipelet
{

} // PipelineNode
