package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipeletFinder;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelet;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletSetIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletSetInfo;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeline;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineInfo;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetInfo;
import com.cyrinor.beehive.core.rapi.pipeline.PipelineModificationException;

import java.util.Iterator;
import java.util.List;

/**
 * This is the manager for pipelines. A PipelineMgr is able to find and display the pipelines that are already defined by - for
 * example - other cartridges. Also one can redefine or delete existing pipelines. For a better understanding of the underlying
 * concepts of the pipelines, you might want to read about pipelines, pipelets and pipeline dictionaries.
 * 
 * Via this interface one can quickly identify modification clashes of configurable objects between different cartridges and
 * optimize the efficiency of a Beehive application.
 */
public interface PipelineMgr extends Manager
{
	/**
	 * String key for this manager; its value matches the interface's simple name. Managers are
	 * also fetched by plain string, as PipelineRequest does with "ORMMgr", so any code that holds
	 * the literal instead of this constant will not follow a change to the value.
	 */
	public final static String REGISTRY_NAME = "PipelineMgr";

    /**
     * Register all i-Objects from the given application that extends interface Pipelet.
     *
     * @param setIdentifier  The name of the application.
     * @param finder         The PipletFinder to ask for deployment units.
     */
    public void registerPipelets(DPipeletSetIdentifier setIdentifier, PipeletFinder finder);

    /**
     * Returns all pipeletset names registered for the given context paths.
     *
     * @param domainName
     */
    public DPipeletSetInfo[] getPipeletSetInfos(String domainName);

    /**
     * Gets an iterator that returns the names of all pipelets registered for a pipeletset.
     *
     * @param identifier the identifier of the pipeletSet.
     * @return the iterator on all names of pipelets for a pipeletSet. May be null if the application or context path was not
     *         found.
     */
    public Iterator<String> createPipeletNameIterator(DPipeletSetIdentifier identifier);

    /**
     * Gets the pipelet descriptor with the given pipeletName or null if no pipelet exists with the given name.
     *
     * @param identifier
     * @param pipeletName
     * @return the descriptor or null
     */
    public DPipelet getPipeletDescriptor(DPipeletSetIdentifier identifier, String pipeletName);

    /**
     * Reloads the pipelet descriptors for all cartridges.
     *
     */
    public void reloadPipeletDescriptors();

    /**
     * Checks if a pipelet is registered with the given name.
     *
     * @param pipeletName
     * @return true, if the pipelet is registered; false, otherwise
     */
    public boolean isPipeletRegistered(String pipeletName);

    /**
     * Returns the pipelineset names for the given context paths.
     *
     * @param domain
     * @param contextPathName
     */
    public DPipelineSetInfo[] getPipelineSetInfos(Domain domain, String contextPathName) throws SystemException;

    /**
     * Returns all pipeline names for a pipelineSet.
     *
     * @param identifier the identifier of the pipelineSet.
     */
    public DPipelineInfo[] getPipelineInfos(DPipelineSetIdentifier identifier, String application) throws SystemException;

    /**
     * Returns the names of all pipelines registered for the given context paths. null is returned if the context path is not
     * known. An empty array is returned if no pipelines are registered with this context path.
     *
     * @param domain
     * @param contextPathName
     */
    public DPipelineInfo[] getPipelineInfos(Domain domain, String contextPathName) throws SystemException;

    /**
     * Gets the pipeline on a specified context path with a given pipeline name.
     *
     * @param identifier  the full qualified identifier of the pipeline
     * @return the pipeline if the pipeline is found; otherwise null
     * @exception InvalidContextPathException if the context path is not known
     */
    public DPipeline getPipeline(DPipelineIdentifier identifier) throws SystemException;

    /**
     * Stores a pipeline on a context path with a given pipeline name.
     *
     * @param identifier /cartridge name/context path/pipeline name
     * @param pipeline pipeline to store; if null the pipeline will be deleted
     * @exception InvalidContextPathException the pipeline does not match the context path/name
     * @exception PipelineModificationException an empty pipeline was tried to store
     */
    public void setPipeline(DPipelineIdentifier identifier,
        DPipeline pipeline) throws SystemException, PipelineModificationException;

    /**
     * Deletes a pipeline on a context path with a given pipeline name.
     *
     * @param identifier
     * @exception InvalidContextPathException if the context path is not known
     * @exception PipelineModificationException the pipeline does not match the context path/name
     */
    public void deletePipeline(DPipelineIdentifier identifier) throws SystemException, PipelineModificationException;

    /**
     * Gets the pipeline on a specified context path with a given pipeline name.
     *
     * @param domain
     * @param pipelineName
     * @return the pipelineinfo if the pipeline is found; otherwise null
     */
    public DPipelineInfo lookupPipelineInfo(Domain domain, String pipelineName) throws SystemException;

    /**
     * Gets the pipeline on a specified context path with a given pipeline name.
     *
     * @param domain
     * @param pipelineName
     * @param startNodeName
     * @return the pipeline if the pipeline is found; otherwise null
     */
    public Pipeline lookupPipeline(Domain domain, String pipelineName, String startNodeName) throws SystemException;

    /**
     * Returns the parentPipelineSet
     *
     * @param application
     * @param pipeline
     */
    public Pipeline lookupParentPipeline(Application application, Pipeline pipeline);

    /**
     * Reloads all pipelines that are registered sequencially for a requested application. This functions should only be used by
     * the development team when debugging or by an interactive graph editor.
     *
     * @param identifier
     */
    public void reloadPipelines(DPipelineSetIdentifier identifier) throws SystemException;

    /**
     * Reloads a pipeline on a specified context path with a given pipeline name. This functions should only be used by the
     * development team when debugging or by an interactive graph editor.
     *
     * @param identifier
     */
    public void reloadPipeline(DPipelineIdentifier identifier) throws SystemException;

    /**
     * This is a helper function to identify possible cartridge configuration errors. For example in the event one renames
     * Interaction* terminating pipelines then the starting pipelines need to updated.
     *
     * @param pipelineURL
     */
    public InteractionProcessor lookupInteractionProcessor(String pipelineURL) throws SystemException;

    /**
     * Returns true if pipeline descriptors exist for non-base locales. This hint can be useful when migrating to a newer version
     * to determine if the pipeline descriptors have to be reloaded if localized default descriptors exists in the application.
     *
     * This method must only be called for maintenance requests.
     *
     * @return true if languages other than "en" are found; otherwise, false
     */
    public boolean loadLocalizedPipelineDescriptors();

    /**
     * Returns a list of all registered (deployed) pipelet class names.
     *
     * @return a list of registered pipelet class names
     */
    public List<String> getAllPipeletClassNames();
}
