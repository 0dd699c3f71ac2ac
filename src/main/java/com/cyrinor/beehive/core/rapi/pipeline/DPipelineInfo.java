package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.common.DObject;

import java.io.Serializable;

/**

 * Base DPipelineInfo class.
 */
        public class DPipelineInfo extends DObject implements Serializable {
    /**
     * Kept fixed so serialized forms stay compatible; changing it makes previously serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /*
     * Startnodes of pipeline
     *
     * @element startNodeNames
     */
    private String[] startNodeNames;

    /*
     * Endnodes of pipeline
     *
     * @element endNodeNames
     */
    private String[] endNodeNames;

    /*
     * Pipeline identifier
     *
     * @element pipelineIdentifier
     */
    private DPipelineIdentifier pipelineIdentifier;

    /*
     * Pipeline description
     *
     * @element description
     */
    private DPipelineDesc description;

    /*
     * @element startNodeNames
     * @setter
     */
    public void setStartNodeNames(String[] value) {
        // Stores the caller's array itself, without a copy, so later changes to its elements show
        // through; null is accepted.
        startNodeNames = value;
    }

    /*
     * @element startNodeNames
     * @getter
     */
    public String[] getStartNodeNames() {
        // Returns the stored array, not a copy, or null if it was never set.
        return startNodeNames;
    }


    /*
     * @element endNodeNames
     * @setter
     */
    public void setEndNodeNames(String[] value) {
        // Same reference semantics as the start node names: no copy, null accepted.
        endNodeNames = value;
    }

    /*
     * @element endNodeNames
     * @getter
     */
    public String[] getEndNodeNames() {
        return endNodeNames;
    }


    /*
     * @element pipelineIdentifier
     * @setter
     */
    public void setPipelineIdentifier(DPipelineIdentifier value) {
        pipelineIdentifier = value;
    }

    /*
     * @element pipelineIdentifier
     * @getter
     */
    public DPipelineIdentifier getPipelineIdentifier() {
        return pipelineIdentifier;
    }


    /*
     * @element description
     * @setter
     */
    public void setDescription(DPipelineDesc value) {
        description = value;
    }

    /*
     * @element description
     * @getter
     */
    public DPipelineDesc getDescription() {
        return description;
    }


}
