package com.cyrinor.beehive.pipeline.capi.definition;

/**
 * A value that a pipeline node reads from or writes to the pipeline dictionary, or a
 * configuration parameter of the node.
 */
public class ParameterDefinition
{
    private final String name;
    private final String typeLiteral;
    private final boolean optional;

    /**
     * @param name the name of the parameter
     * @param typeLiteral the type, as written in Java source, e.g. <code>java.util.List&lt;java.lang.String&gt;</code>
     * @param optional whether the parameter may be missing
     */
    public ParameterDefinition(String name, String typeLiteral, boolean optional)
    {
        this.name = name;
        this.typeLiteral = typeLiteral;
        this.optional = optional;
    }

    /**
     * @return the name of the parameter
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * @return the type, as written in Java source
     */
    public String getTypeLiteral()
    {
        return this.typeLiteral;
    }

    /**
     * @return whether the parameter may be missing
     */
    public boolean isOptional()
    {
        return this.optional;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "[name=" + this.name + ", type=" + this.typeLiteral + ", optional=" + this.optional + "]";
    }
}
