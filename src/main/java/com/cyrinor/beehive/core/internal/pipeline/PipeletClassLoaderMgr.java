package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.pipeline.node.PipelineNode;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;
import com.cyrinor.beehive.pipeline.capi.PipelineNodeContext;
import com.cyrinor.beehive.pipeline.capi.PipelineNodeEntry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A pipelet class loader manager.
 * <p>This class is responsible for managing the runtime pipelet class loaders for all pipeline sets and pipelines.</p>
 *
 */
public enum PipeletClassLoaderMgr {
    /**
     * PipeletClassLoaderMgr.
     */
    INSTANCE;
    
    /**
     * table of all call loader sets
     */
    private Map<DPipelineSetIdentifier, Map<String, AbstractPipelineNodeClassLoader>> loaderSets = 
                    new ConcurrentHashMap<>();
    
    /**
     * development mode flag passed to the created class loaders
     */
    private boolean developmentMode = Boolean.valueOf(ServerEnvironment.getInstance().
                    getProperty("cyrinor.pipelines.CheckSource", "false")).booleanValue();

    /**
     * Get the singleton instance.
     */
    public static PipeletClassLoaderMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a class loader for the stated pipeline set and pipeline.
     * 
     * @param setId the pipeline set identifier.
     * @param pipelineName the pipeline name.
     * @return a node class loader.
     */
    public synchronized ClassLoader getLoader(DPipelineSetIdentifier setId, String pipelineName) {
        // Null identifiers yield null instead of a loader, and callers must handle that.
        if (setId == null || pipelineName == null) {
            return null;
        }

        // Loaders are held per pipeline set and then per pipeline name. Because the method is
        // synchronized, this get-or-create is atomic against the other synchronized methods.
        Map<String, AbstractPipelineNodeClassLoader> loaders = loaderSets.get(setId);
        if (loaders == null) {
            loaders = new ConcurrentHashMap<String, AbstractPipelineNodeClassLoader>();
            loaderSets.put(setId, loaders);
        }

        AbstractPipelineNodeClassLoader loader = loaders.get(pipelineName);
        // A loader that asks to be reloaded is detached from file change notifications and
        // replaced with a new one.
        if (loader != null && loader.shouldReload()) {
            loader.unregisterFileChangeListeners();
            loader = null;
        }
        
        if (loader == null) {
            loader = new PipeletClassLoader();
            // developmentMode is read once from cyrinor.pipelines.CheckSource when the enum is
            // initialized. Later property changes do not reach new loaders.
            loader.setDevelopmentMode(developmentMode);
            // The ID joins the set identifier's string form and the pipeline name. For example,
            // set "base" and pipeline "ViewCart" give "base > ViewCart".
            loader.setPipelineID(setId + " > " + pipelineName);
            loaders.put(pipelineName, loader);
        }

        return loader;
    }

    
    /**
     * Clear all node classloaders from a pipeline set.
     *
     * @param setId the pipeline set identifier.
     */
    public synchronized void clear(DPipelineSetIdentifier setId) {
        if (setId != null) {
            // getLoader creates new loaders for this set on its next request.
            loaderSets.remove(setId);
        }
    }

    
    /**
     * Clear all pipeline classloaders.
     */
    public synchronized void clear() {
        loaderSets.clear();
        // This also flushes the caches shared by all node class loaders.
        AbstractPipelineNodeClassLoader.flushCaches();
    }

    
    /**
     * Should a pipeline be reloaded because of changes in a pipelets class that are new within an application or in
     * development mode.
     * 
     * @param setId the pipeline set identifier.
     * @param pipeline the pipeline.
     * @return true if the pipeline should be reloaded.
     */
    public boolean shouldReloadPipeline(DPipelineSetIdentifier setId, Pipeline pipeline) {
        Map<String, AbstractPipelineNodeClassLoader> loaders = loaderSets.get(setId);
        if (loaders == null) {
            // should not happen, but should"t cause any problems here
            return true;
        } 
        
        AbstractPipelineNodeClassLoader loader = loaders.get(pipeline.getName());
        
        if (loader == null) {
            // new pipeline, without already existing classloaders
            return true;
        } 
        
        // Removing the loader here makes the next getLoader call create a fresh one.
        if (loader.shouldReload()) {
            // reloading and clearing the used classloaders
            loaders.remove(pipeline.getName());
            loader.unregisterFileChangeListeners();
            return true;
        }
            
        // check registered classes
        // check the pipelet nodes of the pipeline
        // look them up in the node pool and compare 
        // their classes with the classes in the current pipeline. if the classes are not the same,
        // it is a new pipeline, in development mode where source files are newer than class files
        
        PipelineEngine pipelineEngine = NamingMgr.getObjectGraph().getInstance(PipelineEngine.class);
        PipelineNodeContext pipelineNodeContext = NamingMgr.getObjectGraph().getInstance(
                        PipelineNodeContext.class);
        
        // A reload is needed when a node's class can no longer be found, or when it resolves to a
        // different Class object than the one the pipeline was built with. The check is by
        // identity, so the same class name loaded by another loader counts as changed.
        for (PipelineNode pipelineNode : pipeline.getPipelineNodes()) {
            PipelineNodeEntry pne = pipelineEngine.lookupPipelineNode (pipelineNode.
                            getDefinition().getNodeClassName(), pipelineNodeContext);
            
            if (pne == null) {                
                return true;
            } else {
                Class<?> oldClass = pipelineNode.getNodeClass();
                Class<?> newClass = pne.getNodeClass();
                
                if (oldClass != newClass) {
                    return  true;
                }
            }
        }
        
        // This is false only when a loader exists, does not ask for a reload, and every node
        // resolves to the same class.
        return false;
    }
}
