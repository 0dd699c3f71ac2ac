package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.rapi.pipeline.DNode;

/**
 * This abstract class provides basic functionality which is the same for all nodes in all pipelines.
 */
public abstract class AbstractPipelineNode {
    
    private final String nodeID;
    private final Pipeline pipeline;

    
    /**
     * Create new node.
     * @param aPipeline        Pipeline of the node
     * @param node             Node descriptor
     */    
    public AbstractPipelineNode(final Pipeline aPipeline, final DNode node) {
        // Only the pipeline is checked here; a null node descriptor fails on getId() with a
        // NullPointerException instead.
        if (aPipeline == null) { throw new IllegalArgumentException("Pipeline is null."); }
        pipeline = aPipeline;
        nodeID = node.getId();
    }


    /**
     * Returns the pipeline instance of the node.
     * @return the pipeline
     */
    public Pipeline getPipeline() {
        return pipeline;
    }


    /**
     * Returns the ID for this node which was assigned in the pipeline model.
     * @return the ID assigned in the pipeline model, or {@code null}
     */
    public String getNodeID() {
        return nodeID;
    }
    
    
    /**
     * Overwritten by nodes to be able to define outgoing connections; the default implementation reports an error.<br>
     * <em>The error will be reported to the logfile and the pipeline will be disabled.</em>
     * @param connector Outgoing connector type of the node
     * @param transition Transition
     * @exception PipelineInitializationException Illegal connection.
     */
    public void setOutTransition(final String connector, final Transition transition)
    throws PipelineInitializationException {
        // Always throws and also marks the whole pipeline as not executable, so node types that
        // accept outgoing transitions must override this without calling super.
        fatalInitError("Node type has no outgoing transition");
    }


    /**
     * Check the node's state.
     * @return <code>true</code> if the node has an ID, <code>false</code> otherwise.
     */    
    public boolean isValid() {
        return nodeID != null;
    }
    
    
    /**
     * Executes this node and returns the transition.
     * @param app      Application context (internal use).
     * @param currentPipeline Pipeline instance to use.
     * @param dict     (Current) pipeline dictionary
     * @param request  Request where this pipeline starts from
     * @return Transition descriptor
     * @exception PipelineExecutionException Node execution error
     */
    public abstract Transition executeNode(final Application app, final Pipeline currentPipeline, final PipelineDictionary dict, final PipelineRequest request)
    throws PipelineExecutionException;

    
    /**
     * Behaves exactly like fatalInitError: disables the pipeline, logs, then throws with the
     * prefixed message.
     */
    void fatalLoadError(String errMsg)
    throws PipelineInitializationException {
      errMsg = error(errMsg);
      throw new PipelineInitializationException(errMsg);
    }
   
    
    void fatalInitError(String errMsg)
    throws PipelineInitializationException {
        errMsg = error(errMsg);
        throw new PipelineInitializationException(errMsg);
    }


    /**
     * Disables the whole pipeline, not just this node, before logging; callers that go on after
     * this still leave the pipeline non-executable.
     */
    String error(String errMsg) {
        pipeline.setExecutable(false);
        return log(errMsg);
    }
    
    
    /**
     * Prefixes the message, e.g. "Pipeline 'P', node 'N': msg". Without a pipeline name the
     * message is logged unprefixed, even when the node has an ID.
     */
    String log(String errMsg) {
      final String pipelineName = pipeline.getName();
      if (pipelineName != null) {
          if (nodeID != null) {
              errMsg = "Pipeline '" +pipelineName+ "', node '" +nodeID+ "': " + errMsg;
          } else {
              errMsg = "Pipeline '" +pipelineName+ "': " + errMsg;
          }
      }
      Logger.error(this, errMsg);
      return errMsg;
    }

}
