package com.cyrinor.beehive.core.internal.pipeline;

import java.io.Serializable;
import java.util.Vector;

/**
 * Event describing updates on the pipeline engine, i.e. reloads of
 * pipelines, pipeline sets or pipelets.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class PipelineEvent implements Serializable
{

    /**
     * Reload all pipeline sets as no information about the contained pipelines
     * is given.
     */
    public final static String RELOAD_PIPELINE_SETS = "reloadPipelineSets";

    /**
     * Reload all pipelines as no information is given the the pipeline identifiers.
     */
    public final static String RELOAD_PIPELINES = "reloadPipelines";

    /**
     * Reload all pipelets.
     */
    public final static String RELOAD_PIPELETS = "reloadPipelets";

    private String type;
    private Vector identifiers;

    /**
     * Creates a new pipeline change event with the given type.
     * @param aType
     */
    public PipelineEvent(String aType)
    {
        super();
        // identifiers is never null, because setIdentifiers ignores null.
        identifiers = new Vector();

        // A null type or any string other than the three constants is rejected.
        if ((aType == null) ||
                (!aType.equals(RELOAD_PIPELINE_SETS)) &&
                (!aType.equals(RELOAD_PIPELINES)) &&
                (!aType.equals(RELOAD_PIPELETS)))
        {
            throw new IllegalArgumentException("Invalid type '" + aType + "' for pipeline event!");
        }

        this.type = aType;
    }

    /**
     * Returns the type this event, either <code>RELOAD_PIPELINE_SETS</code>,
     * <code>RELOAD_PIPELETS</code> or <code>RELOAD_PIPELINES</code>.
     * @return Type of the event.
     */
    public String getType()
    {
        return this.type;
    }

    /**
     * Returns a list containing the <code>DPipelineIdentifier</code>s of the
     * pipelines to reload.
     * @return Vector with all identifiers.
     */
    public Vector getIdentifiers()
    {
        // This returns the internal vector itself, so changes made by the caller affect this
        // event.
        return this.identifiers;
    }

    /**
     * Sets the identifiers for this event; null is ignored.
     * 
     */
    public void setIdentifiers(Vector identifiers)
    {
        if (identifiers != null)
        {
            // The given vector is stored as is, not copied.
            this.identifiers = identifiers;
        }
    }
}
