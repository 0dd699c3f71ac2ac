package com.cyrinor.beehive.core.rapi.pipeline;

/**
 * Identifies a pipeline by its pipeline set and its name.
 */
public class DPipelineIdentifier extends com.cyrinor.beehive.core.common.DObject
    implements java.io.Serializable
{

    /**
     * Fixed value so that serialized instances stay readable while the field layout remains
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The pipeline set holding the pipeline
     */
    private DPipelineSetIdentifier pipelineSetIdentifier;

    /**
     * The name of the pipeline
     */
    private String pipelineName;


    /**
     * The setter method for the 'pipelineSetIdentifier' property.
     *
     * <BR><B>Property 'pipelineSetIdentifier':</B><BR>
     * The pipeline set holding the pipeline
     * @param pipelineSetIdentifier New value for the property
     */
    public void setPipelineSetIdentifier(DPipelineSetIdentifier pipelineSetIdentifier) {
        this.pipelineSetIdentifier = pipelineSetIdentifier;
    }


    /** Returns the value of the property 'pipelineSetIdentifier'.
     *
     * <BR><B>Property 'pipelineSetIdentifier':</B><BR>
     * The pipeline set holding the pipeline
     * @return The value of the property
     */
    public DPipelineSetIdentifier getPipelineSetIdentifier() {
        return this.pipelineSetIdentifier;
    }


    /**
     * The setter method for the 'pipelineName' property.
     *
     * <BR><B>Property 'pipelineName':</B><BR>
     * The name of the pipeline
     * @param pipelineName New value for the property
     */
    public void setPipelineName(String pipelineName) {
        this.pipelineName = pipelineName;
    }


    /** Returns the value of the property 'pipelineName'.
     *
     * <BR><B>Property 'pipelineName':</B><BR>
     * The name of the pipeline
     * @return The value of the property
     */
    public String getPipelineName() {
        return this.pipelineName;
    }


    /**
     * Two identifiers are equal when all their properties are equal; they serve as map keys.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        DPipelineIdentifier other = (DPipelineIdentifier) obj;
        return java.util.Objects.equals(pipelineSetIdentifier, other.pipelineSetIdentifier) && java.util.Objects.equals(pipelineName, other.pipelineName);
    }


    @Override
    public int hashCode() {
        return java.util.Objects.hash(pipelineSetIdentifier, pipelineName);
    }

}
