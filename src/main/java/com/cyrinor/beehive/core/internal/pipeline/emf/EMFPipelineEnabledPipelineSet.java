/*
 * Pipeline set that first looks pipelines up in EMF models registered from the pipelines directory
 * and falls back to the base PipelineSet otherwise. getEMFEngine lazily fetches the global
 * "EMFEngine" component and registers the directory's models under the set id. load and
 * reloadPipeline clear the engine field so the next lookup registers the models again.
 * getEMFPipelineSetEntry resolves a pipeline by name and returns the entry built by a
 * DPipelineConversionAdapter attached to the model element. loadPipeline caches that entry,
 * whereas getPipelineSetEntry does not, and getPipelineNames merges EMF model names into the base
 * list.
 */
package com.cyrinor.beehive.core.internal.pipeline.emf;

import com.google.inject.assistedinject.Assisted;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineSet;
import com.cyrinor.beehive.core.internal.pipeline.PipelineSetEntry;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;
import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineRegistrationContext;
import com.cyrinor.beehive.emf.core.CommonTools;
import com.cyrinor.beehive.emf.core.EMFUtils;
import com.cyrinor.beehive.emf.core.tools.StringTools;
import com.cyrinor.beehive.emf.pipeline.Pipeline;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;
import com.cyrinor.beehive.file.capi.common.FileEngine;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;
import com.cyrinor.beehive.pipeline.internal.PipelineEMFEngineRegistrationContext;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * EMF enabled pipeline store
 */
public class EMFPipelineEnabledPipelineSet extends PipelineSet
{
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * Filled in by NamingMgr.injectMembers(this) inside getEMFEngine before its first use there.
	 */
	@Inject
	private ComponentMgr componentMgr;
	
	
    /**
     * EMF engine responsible for loading pipeline models
     */
    private EMFEngine emfEngine;
    
    /**
     * EMF engine context
     */
    private EMFEngineContext emfEngineContext;
    
    /**
     * Creates a new pipeline set
     * @param pipelineEngine - The pipeline engine caching the pipelines
     * @param fileEngine - The file engine to resolve the url to the pipeline source
     * @param cartridgeMgr - Cartridge manager
     * @param pipelineSetIdentifier - The pipeline set identifier to create the pipeline from
     * @param checkSource - Whether the source is to be checked.
     */
    @Inject
    public EMFPipelineEnabledPipelineSet(PipelineEngine pipelineEngine, FileEngine fileEngine, CartridgeMgr cartridgeMgr, @Assisted DPipelineSetIdentifier pipelineSetIdentifier, @Assisted boolean checkSource)
    {
        super(pipelineEngine, fileEngine, cartridgeMgr, pipelineSetIdentifier, checkSource);
    }
    
    
    /**
     * Returns the EMF engine responsible for loading pipelines
     * @return The EMF engine
     */
    protected EMFEngine getEMFEngine()
    {
        // While the pipelines directory does not exist, the engine stays null and this check
        // repeats on each call. All EMF lookups then return null, and the base PipelineSet handles
        // everything.
        if (null == this.emfEngine && CommonTools.exists(getPipelinesDirectory()))
        {
            final EMFEngineRegistrationContext registrationContext = new PipelineEMFEngineRegistrationContext(isCheckSource());
            // Both injections happen before componentMgr is read on the next lines, which relies
            // on the injected value.
            NamingMgr.injectMembers(registrationContext);
            NamingMgr.injectMembers(this);
            
            this.emfEngine = (EMFEngine) componentMgr.getGlobalComponentInstance("EMFEngine");
            // Models are registered under the set id, the same id the engine context reports as
            // its context id and cartridge name.
            this.emfEngine.registerModels(getPipelineSetIdentifier().getId(), getPipelinesDirectory(), registrationContext);
        }    
        
        return this.emfEngine;
    }    
    
    protected EMFEngineContext getEmfEngineContext()
    {
        // Created once and reused. The single cartridge name is the pipeline set id.
        if (null == this.emfEngineContext)
        {
            this.emfEngineContext = new EMFEngineContext()
                {
                    private List<String> cartridgeNames = Collections.singletonList(getPipelineSetIdentifier().getId());
                
                    public String getContextId()
                    {
                        return getPipelineSetIdentifier().getId();
                    }

                    public List<String> getCartridgeNames()
                    {
                        return this.cartridgeNames;
                    }
                };
        }
        
        return this.emfEngineContext;
    }
    
    @Override
    public PipelineSetEntry getPipelineSetEntry(String pipelineName)
    {
        // The EMF model wins over a base-set pipeline of the same name. This lookup does not store
        // the entry in pipelineSetEntries.
        PipelineSetEntry entry = getEMFPipelineSetEntry(pipelineName);
        if (null != entry)
        {
            return entry;
        }

        return super.getPipelineSetEntry(pipelineName);
    }

    @Override
    public void load()
    {
        // The models are registered anew, so that pipelines added to the directory since are found.
        this.emfEngine = null;
        super.load();
    }

    @Override
    public PipelineSetEntry reloadPipeline(String pipelineName)
    {
        // The models are registered anew, so that the pipeline's file as it is now, or a new one, is read.
        this.emfEngine = null;
        // Goes through loadPipeline so the freshly resolved entry is put back into
        // pipelineSetEntries.
        return loadPipeline(pipelineName);
    }

    @Override
    public PipelineSetEntry loadPipeline(String pipelineName)
    {
        PipelineSetEntry entry = getEMFPipelineSetEntry(pipelineName);
        if (null != entry)
        {
            // Replaces any earlier cached entry for this name in the base class map.
            this.pipelineSetEntries.put(pipelineName, entry);
            return entry;
        }

        return super.loadPipeline(pipelineName);
    }
    
    @Override
    protected List<String> getPipelineNames()
    {
        // Names are added to the list the superclass returns, so that list must accept add.
        List<String> names = super.getPipelineNames();
        
        EMFEngine engine = getEMFEngine();
        if (null != engine)
        {
            for (Pipeline p : engine.getModels(Pipeline.class, getEmfEngineContext()))
            {
                // Model pipelines that do not exist, have no name content, or share a name already
                // in the list are skipped, so each name appears once.
                if(CommonTools.exists(p) && StringTools.hasContent(p.getName()) && !names.contains(p.getName()))
                {
                    names.add(p.getName());
                }
            }
        }
        
        return names;
    }
    
    public PipelineSetEntry getEMFPipelineSetEntry(String pipelineName)
    {
        EMFEngine engine = getEMFEngine();
        if (null != engine)
        {
            Pipeline pipeline = (Pipeline) engine.getElement(Pipeline.class, PipelinePackage.eINSTANCE.getPipeline(), pipelineName, getEmfEngineContext());
        
            if (CommonTools.exists(pipeline))
            {
                // The adapter is reused on later calls, so a given model element is converted only
                // once.
                DPipelineConversionAdapter conversionAdapter = (DPipelineConversionAdapter) EMFUtils.getExistingAdapter(pipeline, DPipelineConversionAdapter.class);
                if (null == conversionAdapter)
                {
                	// The entry read below is the one this adapter built in its setElement.
                	EMFUtils.registerAdapter(pipeline, conversionAdapter = new DPipelineConversionAdapter(getPipelineSetIdentifier()));
                }
                if (logger.isTraceEnabled())
                {
                    logger.trace("Found pipeline " + pipelineName + " in " + getPipelinesDirectory());
                }

                return conversionAdapter.getPipelineSetEntry();
            }
        }
        
        // Returned when there is no engine or no existing pipeline of that name. Both callers then
        // fall back to the superclass.
        return null;
    }
}
