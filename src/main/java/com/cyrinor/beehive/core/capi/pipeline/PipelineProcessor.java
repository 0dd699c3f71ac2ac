package com.cyrinor.beehive.core.capi.pipeline;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Hashtable;
import java.util.Map;

/**
 * The <code>PipelineProcessor</code> .
 */
public interface PipelineProcessor extends Manager
{
    /**
     * Name to retrieve the manager from the registry.
     */
    public static final String REGISTRY_NAME = "PipelineProcessor";

    /**
     * This method controls the execution of a pipeline in a cartridge and gives back the pipeline result including
     * exception or end reason.
     * 
     * @param domain the domain containing the cartridgeName
     * @param cartridgeName the changed cartridge
     * @param pipelineName the changed cartridge pipeline
     * @param startNodeName the name of the startNode of the changed pipeline
     * @param transactionMode specify the transactionMode of the pipeline execution
     * @param runtimeParameters which are used when the input parameters are used
     * @return a pipeline result
     * 
     * @deprecated use {@link Application} instead of {@link Domain} parameter
     */
    @Deprecated
    public PipelineResult executeCartridgePipeline(Domain domain, String cartridgeName, String pipelineName, String startNodeName, int transactionMode, Hashtable runtimeParameters);

    /**
     * This method controls the execution of a pipeline in a cartridge and gives back the pipeline result including
     * exception or end reason.
     * 
     * @param domain the domain containing the cartridgeName
     * @param cartridgeName the changed cartridge
     * @param pipelineName the changed cartridge pipeline
     * @param startNodeName the name of the startNode of the changed pipeline
     * @param transactionMode specify the transactionMode of the pipeline execution
     * @param runtimeParameters which are used when the input parameters are used
     * @param postedParameters which are used when the posting parameters are used
     * @return a pipeline result
     * 
     * @deprecated use {@link Application} instead of {@link Domain} parameter
     */
    @Deprecated
    public PipelineResult executeCartridgePipeline(Domain domain, String cartridgeName, String pipelineName, String startNodeName, int transactionMode, Hashtable runtimeParameters, Hashtable postedParameters);

    /**
     * This method controls the execution of a pipeline in a cartridge and gives back the pipeline result including
     * exception or end reason.
     * 
     * @param application the application
     * @param cartridgeName the changed cartridge
     * @param pipelineName the changed cartridge pipeline
     * @param startNodeName the name of the startNode of the changed pipeline
     * @param transactionMode specify the transactionMode of the pipeline execution
     * @param inputParameters which is used when the input parameters are used
     * @return a pipeline result
     */
    public PipelineResult executeCartridgePipeline(Application application, String cartridgeName, String pipelineName, String startNodeName, int transactionMode, Hashtable inputParameters);

    /**
     * This method controls the execution facade of an exclusive Pipeline excecution with the posting parameters too.
     * 
     * @param application the application
     * @param cartridgeName the changed cartridge
     * @param pipelineName the changed cartridge pipeline
     * @param startNodeName the name of the startNode of the changed pipeline
     * @param transactionMode specify the transactionMode of the pipeline execution
     * @param inputParameters which is used when the input parameters are used
     * @param postedParameters which is used when the posting parameters are used
     * @return a pipeline result
     */
    public PipelineResult executeCartridgePipeline(Application application, String cartridgeName, String pipelineName, String startNodeName, int transactionMode, Hashtable inputParameters, Hashtable postedParameters);

    /**
     * This method executes the pipeline and gives back the result.
     * 
     * @param application the application
     * @param pipelineName the changed cartridge pipeline
     * @param startNodeName the name of the startNode
     * @param inputParameters which is used when the input parameters are used as this spec "parameters"
     * @param secureStartNode if <code>true</code> the check whether user has permission to
     *                        execute this startNode is done
     * @return a pipeline result
     */
    public PipelineResult executePipeline(Application application, String pipelineName, String startNodeName, Map<String, Object> inputParameters, boolean secureStartNode); 
    
    /**
    * This method executes the pipeline and gives back the result.
    * 
    * @param application the application
    * @param pipelineName the changed cartridge pipeline
    * @param startNodeName the name of the startNode or null if the start node should be used from configuration
    * @param inputParameters which is used when the input parameters are used as this spec "parameters"
    * @param secureStartNode if <code>true</code> the check whether user has permission to
    *                        execute this startNode is done
    * @return a pipeline result
    */
   public PipelineResult executePipeline(Application application, String pipelineName, String startNodeName, Hashtable inputParameters, boolean secureStartNode);

   /**
    * This method executes the pipeline and gives back the result.
    * 
    * @param application the application
    * @param pipelineName the changed cartridge pipeline
    * @param startNodeName the name of the startNode or null if the start node should be used from configuration
    * @param inputParameters which is used when the input parameters are used as this spec "parameters"
    * @param postedParameters which is used when the posting parameters are used
    * @param secureStartNode if <code>true</code> the check whether user has permission to
    *                        execute this startNode is done
    * @return a pipeline result
    */
   public PipelineResult executePipeline(Application application, String pipelineName, String startNodeName, Hashtable inputParameters, Hashtable postedParameters, boolean secureStartNode);

    /**
     * This method controls the execution of a pipeline an gives back the pipeline result including
     * exception or end reason.
     * 
     * @param application the application
     * @param pipelineName the changed cartridge pipeline
     * @param startNodeName the name of the startNode
     * @param transactionMode specify the transactionMode of the pipeline execution
     * @param inputParameters which is used when the input parameters are used
     * @param secureStartNode if <code>true</code> the check whether user has permission to
     *                        execute this startNode is done
     * @return a pipeline result
     */
    public PipelineResult executePipeline(Application application, String pipelineName, String startNodeName, int transactionMode, Map<String, Object> inputParameters, boolean secureStartNode);
    
    /**
     * This method controls the execution of a pipeline an gives back the pipeline result including
     * exception or end reason.
     * 
     * @param domain the domain
     * @param pipelineName  the changed cartridge pipeline
     * @param startNodeName the name of the startNode
     * @param transactionMode specify the transactionMode of the pipeline execution
     * @param inputParameters which is used when the input parameters are used
     * @return a pipeline result
     * @deprecated use {@link Application} instead of {@link Domain} parameter
     */
    @Deprecated
    public PipelineResult executePipeline(Domain domain, String pipelineName, String startNodeName, int transactionMode, Hashtable inputParameters);
    
    /**
     * This method controls the execution of a pipeline an gives back the pipeline result including
     * exception or end reason.
     * 
     * @param domain the domain
     * @param pipelineName the changed cartridge pipeline
     * @param startNodeName the name of the startNode
     * @param transactionMode specify the transactionMode of the pipeline execution
     * @param inputParameters which is used when the input parameters are used
     * @param secureStartNode if <code>true</code> the check whether user has permission to
     *                        execute this startNode is done
     * @return a pipeline result
     * @deprecated use {@link Application} instead of {@link Domain} parameter
     */
    @Deprecated
    public PipelineResult executePipeline(Domain domain, String pipelineName, String startNodeName, int transactionMode, Hashtable inputParameters, boolean secureStartNode);

    /**
     * This method controls the execution of a pipeline in a cartridge and gives back the pipeline result including
     * exception or end reason.
     * 
     * @param domain the domain containing the cartridgeName
     * @param pipelineName the changed cartridge pipeline
     * @param startNodeName the name of the startNode of the changed pipeline
     * @param transactionMode the transactionMode of the pipeline execution
     * @param runtimeParameters which are used when the input parameters are used
     * @param postedParameters which are used when the posting parameters are used
     * @param secureStartNode if <code>true</code> the check whether user has permission to
     *                        execute this startNode is done
     * @return a pipeline result
     * @deprecated use {@link Application} instead of {@link Domain} parameter
     */
    @Deprecated
    public PipelineResult executePipeline(Domain domain, String pipelineName, String startNodeName, int transactionMode, Hashtable runtimeParameters, Hashtable postedParameters, boolean secureStartNode);

    /**
     * This method controls the execution of a error pipeline in a cartridge and gives back the pipeline result including
     * exception or end reason.
     * 
     * @param domain the domain containing the cartridgeName
     * @param pipelineName the changed cartridge pipeline containing the
     *            pipeline name to start execution with
     * @param pdict the pipeline process's pdict
     * @param throwable the throwable
     * @return a pipeline result
     * @deprecated use {@link Application} instead of {@link Domain} parameter
     */
    @Deprecated
    public PipelineResult executeErrorPipeline(Domain domain, String pipelineName, PipelineDictionary pdict, Hashtable throwable);

    /**
     * This method controls the execution of a error pipeline in a cartridge and gives back the pipeline result including
     * exception or end reason.
     * 
     * @param application the application
     * @param pipelineName the changed pipeline containing the
     *            pipeline name to start execution with
     * @param pipelineDictionary the pipeline process's pdict
     * @param throwable the throwable
     * @return a pipeline result
     */
    public PipelineResult executeErrorPipeline(Application application, String pipelineName, PipelineDictionary pipelineDictionary, Hashtable throwable);

    /**
     * Checks the exists of a pipeline in a cartridge and its start node.
     * @param application the application instance
     * @param qualifiedPipelineReference name of pipeline to check
     * @param startNodeID start node of the pipeline
     * @param checkSecurity whether to check security
     * @return true if exists else false 
     */
    public boolean existsPipeline(Application application, String qualifiedPipelineReference, String startNodeID, boolean checkSecurity);

}
