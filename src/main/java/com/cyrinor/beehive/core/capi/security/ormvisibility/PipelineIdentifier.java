/*
 * Value object that names a pipeline by cartridge, pipeline name and an optional start node. The
 * fields are set only in the constructors, and equals and hashCode both use all three with
 * null-safe comparison, so an instance can serve as a map key or set member. toString renders it
 * for messages.
 */
package com.cyrinor.beehive.core.capi.security.ormvisibility;

import java.util.Objects;

/**
 * This identifies a pipeline in a managed way.
 */
public class PipelineIdentifier
{
    private String cartridge;
    private String pipeline;
    private String startNode;

    /**
     * Constructs a pipeline identifier with the given values.
     * 
     */
    public PipelineIdentifier(String cartridge, String pipeline, String startNode)
    {
        this.cartridge = cartridge;
        this.pipeline = pipeline;
        this.startNode = startNode;
    }

    /**
     * Constructs a pipeline identifier with the given values - start node is taken as <code>null</code>.
     * 
     */
    public PipelineIdentifier(String cartridge, String pipeline)
    {
        // With a null start node, toString leaves out the "-startNode" part, and equals matches
        // only other identifiers whose start node is also null.
        this(cartridge, pipeline, null);
    }

    public String getCartridge()
    {
        return cartridge;
    }

    public String getPipeline()
    {
        return pipeline;
    }

    public String getStartNode()
    {
        return startNode;
    }

    @Override
    public int hashCode()
    {
        // Objects.hash accepts null fields and hashes the same three fields equals compares, which
        // keeps the two consistent.
        return Objects.hash(cartridge, pipeline, startNode);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Because the classes must be identical, a subclass instance never equals a plain
        // PipelineIdentifier, even with the same field values.
        if (getClass() != obj.getClass())
            return false;
        PipelineIdentifier other = (PipelineIdentifier) obj;
        if (!Objects.equals(cartridge, other.cartridge))
            return false;
        if (!Objects.equals(pipeline, other.pipeline))
            return false;
        if (!Objects.equals(startNode, other.startNode))
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        // Example: pipeline "ViewCart", start node "Start", cartridge "app" gives "ViewCart-Start
        // (Cartridge app)", and with a null start node it gives "ViewCart (Cartridge app)".
        StringBuilder buf = new StringBuilder();
        
        buf.append(pipeline);
        
        if (startNode != null)
        {
            buf.append("-");
            buf.append(startNode);
        }
        
        buf.append(" (Cartridge ");
        buf.append(cartridge);
        buf.append(")");
        
        return buf.toString();
    }
}
