package com.cyrinor.beehive.pipeline.internal;

import com.cyrinor.beehive.emf.capi.loader.EMFEngineRegistrationContext;
import com.cyrinor.beehive.emf.capi.loader.ElementCacheKeyProvider;
import com.cyrinor.beehive.emf.capi.loader.ResourceSetFactory;
import com.cyrinor.beehive.emf.core.resource.CoreXMIResource;
import com.cyrinor.beehive.emf.pipeline.Pipeline;
import com.cyrinor.beehive.emf.pipeline.PipelinePackage;
import com.cyrinor.beehive.file.capi.common.FileEngine;

import java.io.File;
import java.io.FileFilter;

import javax.inject.Inject;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

/**
 * Registers the pipeline models (".pipeline" files) of a pipeline set at the EMF engine.
 */
public class PipelineEMFEngineRegistrationContext implements EMFEngineRegistrationContext
{
    private static final String PIPELINE_EXT = "pipeline";

    /**
     * Whether the source of the models is checked for changes.
     */
    private final boolean checkSource;

    /**
     * Set only by the injector. The field stays null if an instance is created with new and not
     * injected.
     */
    @Inject
    private FileEngine fileEngine;

    /**
     * @param checkSource whether the source of the models is checked for changes
     */
    public PipelineEMFEngineRegistrationContext(boolean checkSource)
    {
        this.checkSource = checkSource;
    }

    @Override
    public FileFilter getModelFileFilter()
    {
        return new FileFilter()
        {
            private final String EXT = '.' + PIPELINE_EXT;

            @Override
            public boolean accept(File file)
            {
                return file.getAbsolutePath().endsWith(EXT);
            }
        };
    }

    @Override
    public Class<?> getModelType()
    {
        return Pipeline.class;
    }

    @Override
    public ResourceSetFactory getResourceSetFactory()
    {
        return new ResourceSetFactory()
        {
            @Override
            public ResourceSet createResourceSet()
            {
                ResourceSet set = new ResourceSetImpl();
                set.getResourceFactoryRegistry().getExtensionToFactoryMap().put(PIPELINE_EXT, new ResourceFactoryImpl()
                {
                    @Override
                    public Resource createResource(URI uri)
                    {
                        return new CoreXMIResource(uri);
                    }
                });
                // Registered under its namespace URI, so model files declaring that namespace
                // resolve to the pipeline package.
                set.getPackageRegistry().put(PipelinePackage.eINSTANCE.getNsURI(), PipelinePackage.eINSTANCE);
                return set;
            }
        };
    }

    @Override
    public boolean isCheckSource()
    {
        return this.checkSource;
    }

    @Override
    public FileEngine getFileEngine()
    {
        return this.fileEngine;
    }

    @Override
    public ElementCacheKeyProvider getCacheKeyProvider()
    {
        // Pipelines are found by their name; no further cache keys.
        return null;
    }
}
