package com.cyrinor.beehive.pipeline.capi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The context in which the pipeline engine looks up and executes pipelines: the ordered list of
 * pipeline sets to search, the development mode flag and a set of named variables that are handed
 * on to the pipeline processor.
 */
public class PipelineContext
{
    private final PipelineEngine pipelineEngine;
    private final String name;
    private final List<String> pipelineSetIDs;
    private final boolean developmentMode;
    private final Map<String, Object> variables;

    /**
     * @param pipelineEngine the engine that created or serves this context
     * @param name the name of the context, e.g. the application
     * @param pipelineSetIDs the pipeline sets to search, in this order
     * @param developmentMode whether pipeline sources are checked for changes
     * @param variables initial variables; they are copied
     */
    public PipelineContext(PipelineEngine pipelineEngine, String name, List<String> pipelineSetIDs,
                    boolean developmentMode, Map<String, Object> variables)
    {
        this.pipelineEngine = pipelineEngine;
        this.name = name;
        this.pipelineSetIDs = Collections.unmodifiableList(new ArrayList<String>(pipelineSetIDs));
        this.developmentMode = developmentMode;
        this.variables = (variables == null) ? new HashMap<String, Object>() : new HashMap<String, Object>(variables);
    }

    /**
     * @return the pipeline engine
     */
    public PipelineEngine getPipelineEngine()
    {
        return this.pipelineEngine;
    }

    /**
     * @return the name of the context
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * @return the pipeline set IDs, in the order they are searched
     */
    public List<String> getPipelineSetIDs()
    {
        return this.pipelineSetIDs;
    }

    /**
     * @return whether pipeline sources are checked for changes
     */
    public boolean isDevelopmentMode()
    {
        return this.developmentMode;
    }

    /**
     * @param variableName the name
     * @return the value of the variable, or <code>null</code>
     */
    public Object getVariable(String variableName)
    {
        return this.variables.get(variableName);
    }

    /**
     * Sets a variable; a <code>null</code> value removes it.
     *
     * @param variableName the name
     * @param value the value
     */
    public void setVariable(String variableName, Object value)
    {
        if (value == null)
        {
            this.variables.remove(variableName);
        }
        else
        {
            this.variables.put(variableName, value);
        }
    }

    @Override
    public String toString()
    {
        return "PipelineContext[" + this.name + ", " + this.pipelineSetIDs + "]";
    }
}
