package com.cyrinor.beehive.pipeline.capi;

import java.util.Objects;

/**
 * Identifies a pipeline by the name of the pipeline set that holds it and its own name. The set
 * of a site is named "Site:" followed by the site name, the set of a cartridge by the cartridge
 * name.
 */
public class PipelineIdentifier
{
    private final String pipelineSetName;
    private final String pipelineName;

    /**
     * @param pipelineSetName the name of the pipeline set
     * @param pipelineName the name of the pipeline
     */
    public PipelineIdentifier(String pipelineSetName, String pipelineName)
    {
        this.pipelineSetName = pipelineSetName;
        this.pipelineName = pipelineName;
    }

    /**
     * @return the name of the pipeline set
     */
    public String getPipelineSetName()
    {
        return this.pipelineSetName;
    }

    /**
     * @return the name of the pipeline
     */
    public String getPipelineName()
    {
        return this.pipelineName;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        PipelineIdentifier other = (PipelineIdentifier)obj;
        return Objects.equals(this.pipelineSetName, other.pipelineSetName)
                        && Objects.equals(this.pipelineName, other.pipelineName);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(this.pipelineSetName, this.pipelineName);
    }

    @Override
    public String toString()
    {
        return this.pipelineSetName + ":" + this.pipelineName;
    }
}
