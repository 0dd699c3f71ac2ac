package com.cyrinor.beehive.pipeline.capi;

/**
 * The pipeline engine knows the pipeline sets (of sites and cartridges) and the pipeline node
 * classes, finds the pipeline set that holds a pipeline and executes pipelines.
 */
public interface PipelineEngine
{
    /**
     * Returns the directory of a pipeline set: the registered one, or for a cartridge the
     * "pipelines" directory of the cartridge.
     *
     * @param pipelineSetID the pipeline set, e.g. a cartridge name
     * @return the absolute path, or <code>null</code> if the set is unknown
     */
    String getPipelineSetDirectory(String pipelineSetID);

    /**
     * Registers (or moves) a pipeline set that lives in the given directory.
     *
     * @param pipelineSetID the ID of the set, e.g. "Site:" and the site name
     * @param directory the directory of the pipeline files
     */
    void registerPipelineSet(String pipelineSetID, String directory);

    /**
     * Finds the first pipeline set of the context that holds the pipeline.
     *
     * @param pipelineName the name of the pipeline
     * @param context the context naming the pipeline sets to search
     * @return the identifier, or <code>null</code> if no set holds the pipeline
     */
    PipelineIdentifier lookupPipeline(String pipelineName, PipelineContext context);

    /**
     * Finds a pipeline node class in the pipeline node sets of the context.
     *
     * @param nodeClassName the class name of the pipeline node
     * @param context the context naming the pipeline node sets
     * @return the entry with the class and its definition, or <code>null</code>
     */
    PipelineNodeEntry lookupPipelineNode(String nodeClassName, PipelineNodeContext context);

    /**
     * Looks up the pipeline in the context and executes the start node with the pipeline
     * processor of the context.
     *
     * @param pipelineName the name of the pipeline
     * @param startNodeName the name of the start node
     * @param context the context
     * @throws PipelineException if the pipeline cannot be executed
     * @throws PipelineNotFoundException if no pipeline set of the context holds the pipeline
     */
    void executePipeline(String pipelineName, String startNodeName, PipelineContext context)
                    throws PipelineException, PipelineNotFoundException;

    /**
     * Forgets all that is known about pipelines and pipeline nodes, so that they are read
     * anew.
     */
    void reloadPipelines();

    /**
     * Forgets all that is known about the pipelines of one set.
     *
     * @param pipelineSetID the ID of the set
     */
    void reloadPipelines(String pipelineSetID);
}
