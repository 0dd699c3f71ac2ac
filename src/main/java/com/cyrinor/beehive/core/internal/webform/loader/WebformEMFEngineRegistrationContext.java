/*
 * Supplies the settings the EMF engine uses to register web form model files. These are a filter
 * that accepts paths ending in ".webform", WebForm as the model type, a factory for resource sets
 * that can parse that extension, a check-source flag and a file engine. The flag is read once in
 * the constructor. The file engine is filled by field injection rather than by the constructor.
 */
package com.cyrinor.beehive.core.internal.webform.loader;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.request.WebForm;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineRegistrationContext;
import com.cyrinor.beehive.emf.capi.loader.ElementCacheKeyProvider;
import com.cyrinor.beehive.emf.capi.loader.ResourceSetFactory;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;
import com.cyrinor.beehive.emf.webform.util.WebFormResourceFactoryDefinitionImpl;
import com.cyrinor.beehive.file.capi.common.FileEngine;

import java.io.File;
import java.io.FileFilter;

import javax.inject.Inject;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

/**
 * Implements a factory to register in EMFEngine.
 * 
 * 
 */
public class WebformEMFEngineRegistrationContext implements EMFEngineRegistrationContext
{
    private static final String WEBFORM_EXT = "webform";
    
    private static final String CHECK_SOURCE_PROP = "cyrinor.webforms.CheckSource";
    /**
     * Fixed at construction, so a later change to the property is not seen by an existing
     * instance.
     */
    private final boolean checkSource;
    
    @Inject
    private FileEngine fileEngine;
    
    /**
     * Reads the check source setting from the properties.
     */
    public WebformEMFEngineRegistrationContext()
    {
        String checkSourceStr = PropertyMgr.getInstance().getProperty(CHECK_SOURCE_PROP, "false");
        // Boolean.valueOf ignores case, so "TRUE" gives true, while "yes" or the default "false"
        // gives false.
        this.checkSource = Boolean.valueOf(checkSourceStr);
    }

    @Override
    public FileFilter getModelFileFilter()
    {
        FileFilter result = new FileFilter()
        {
            private final String EXT = ".webform";
            
            @Override
            public boolean accept(File file)
            {
                // The comparison is case-sensitive, so "FORM.WEBFORM" is rejected.
                return file.getAbsolutePath().endsWith(EXT);
            }
        };
        
        return result;
    }

    @Override
    public Class<?> getModelType()
    {
        return WebForm.class;
    }

    @Override
    public ResourceSetFactory getResourceSetFactory()
    {
        ResourceSetFactory result = new ResourceSetFactory()
        {
            @Override
            public ResourceSet createResourceSet()
            {
                // Each call builds a new, independent set.
                ResourceSet set = new ResourceSetImpl();
                // The map key is the extension without its dot, so any resource URI ending in
                // ".webform" is parsed by this factory.
                set.getResourceFactoryRegistry().getExtensionToFactoryMap().put(WEBFORM_EXT, new WebFormResourceFactoryDefinitionImpl());
                // Registering the package under its namespace URI lets loaded documents that
                // declare it resolve their types to the web form package.
                set.getPackageRegistry().put("http://www.cyrinor.de/webform/2010", WebFormPackageDefinition.eINSTANCE);
                return set;
            }
        };
        
        return result;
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
        // No cache key provider is supplied; the engine receives null.
        return null;
    }
}
