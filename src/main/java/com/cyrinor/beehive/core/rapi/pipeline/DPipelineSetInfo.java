package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.common.DObject;

import java.io.Serializable;

/**
 * DPipelineSetInfo are transferable data objects for pipeline set
 * informations.
 */
public class DPipelineSetInfo extends DObject implements Serializable
{

    /**
     * SerialVersion
     */
    private static final long serialVersionUID = 1L;
    // The name of the pipeline set.
    private String name;
    // true, if this pipeline set is a readonly one.
    private boolean readonly;
    // The identification of the pipeline set.
    private DPipelineSetIdentifier pipelineSetIdentifier;
    
    
    /**
     * The method sets the name of the pipelineset.
     * @param name the name to set
     */
    public void setName(String name)
    {
        // Stored as given; null is accepted.
        this.name = name;
    }
    
    /**
     * The method returns the name of the pipelineset.
     * @return the name 
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * The method set's, if the pipelineset is readonly or not.
     * @param readonly the readonly to set
     */
    public void setReadonly(boolean readonly)
    {
        // Defaults to false until set.
        this.readonly = readonly;
    }
    
    /**
     * The method returns, if the pipelineset is readonly or not.
     * @return the readonly
     */
    public boolean isReadonly()
    {
        return readonly;
    }
    
    /**
     * The method sets the determined pipelineSetIdentifier.
     * @param pSetId the pipelineSetIdentifier to set
     */
    public void setPipelineSetIdentifier(DPipelineSetIdentifier pSetId)
    {
        // Kept by reference, so later changes to pSetId show through here. Null is allowed. The
        // XML codec then omits the pipelineSetIdentifier element, and decoding leaves the field
        // null.
        this.pipelineSetIdentifier = pSetId;
    }
    
    /**
     * The method returns the determined pipelineSetIdentifier.
     * @return the pipelineSetIdentifier
     */
    public DPipelineSetIdentifier getPipelineSetIdentifier()
    {
        return pipelineSetIdentifier;
    }
    
}
