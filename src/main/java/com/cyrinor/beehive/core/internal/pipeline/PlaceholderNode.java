package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletNode;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineNode;
import com.cyrinor.beehive.core.rapi.pipeline.DPlaceholderNode;

/**
 * This class implements the runtime representation of a pipeline placeholder node.
 */
public class PlaceholderNode extends AbstractPipelineNode {
    /**
     * A reference to the 'next'-transition from this placeholder node.
     * 
     */
    private Transition nextTransition;

    /**
     * Constructs a new PlaceholderNode using the passed parameters.
     * @param aPipeline     the Pipeline to which the PlaceholderNode belongs to
     * @param aPipeletNode   references the basic definition forming the runtime representation of the node
     */
    public PlaceholderNode(Pipeline aPipeline, DPlaceholderNode aPipeletNode) {
        // The three constructors accept placeholder, pipelet or generic node definitions, so each
        // of these can be turned into a no-op node.
        super(aPipeline, aPipeletNode);
    }

    /**
     * Constructs a new PlaceholderNode using the passed parameters.
     * @param aPipeline     the Pipeline to which the PlaceholderNode belongs to
     * @param aPipeletNode   references the basic definition forming the runtime representation of the pipelet
     */
    public PlaceholderNode(Pipeline aPipeline, DPipeletNode aPipeletNode) {
        super(aPipeline, aPipeletNode);
    }

    
    
    /**
     * Constructs a new PlaceholderNode using the passed parameters.
     * @param aPipeline     the Pipeline to which the PlaceholderNode belongs to
     * @param aPipelineNode   references the basic definition forming the runtime representation of the node
     */
    public PlaceholderNode(Pipeline aPipeline, DPipelineNode aPipelineNode) {
        super(aPipeline, aPipelineNode);
    }
    
    
    /**
     * Sets the connector transition. Only the 'next' transition is
     * supported; the 'error' connector is ignored.
     * 
     * @param aConnector    the name of the connector to be set
     * @param aTransition   the transtion to be associated with the connector
     * @exception   PipelineInitializationException thrown in case of an illegal connector name
     */
    @Override
	public void setOutTransition(String aConnector, Transition aTransition) throws PipelineInitializationException {
        // An 'error' connector is accepted and dropped so that definitions carrying one still
        // initialize. Any other name besides 'next' fails initialization.
        if ("next".equals(aConnector)) {
            nextTransition = aTransition;
        } else if ("error".equals(aConnector)) {
            // error connectors will be ignored and simply discarded
        } else {
            fatalInitError("Invalid connector name '" + aConnector + "'");
        }
    }

    /**
     * Returns the next outgoing transition of this placeholder node.
     * 
     * @return  the next outgoing transition
     */
    public Transition getNextTransition() {
        return nextTransition;
    }


    /**
     * This method executes a placeholder node as a nop and simply returns
     * the 'next' transition.
     *
     */
    @Override
	public Transition executeNode(Application application, Pipeline contextPipeline, PipelineDictionary dictionary, PipelineRequest processRequest) {
       // Performs no work and leaves the dictionary untouched; control simply passes on along
       // 'next'.
       return this.nextTransition;
    }

    /**
     * Checks the validity of the placeholder node.
     * 
     */
    @Override
	public boolean isValid() {
        // The node stays invalid until a 'next' transition is set; an 'error' connector has no
        // bearing on validity.
        return super.isValid() && nextTransition != null;
    }

    /**
     * Returns a human readable representation of this placeholder node.
     * 
     */
    @Override
	public String toString() {
        return "[PlaceholderNode]\n" + "nodeID: " + getNodeID() + '\n'
               + "next:   " + nextTransition + '\n';
    }

}
