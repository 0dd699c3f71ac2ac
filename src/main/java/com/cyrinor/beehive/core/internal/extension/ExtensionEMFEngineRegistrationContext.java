/*
 * Supplies the EMF engine with the settings it needs to load extension point models. These are the
 * files to pick (by the ".extension" suffix), the model type, a resource set factory wired for
 * that format, the file engine, the check-source flag and cache keys for loaded elements. The
 * check-source flag is read once in the constructor. fileEngine comes from field injection, and
 * ExtensionContextFactory obtains this class from the object graph.
 */
package com.cyrinor.beehive.core.internal.extension;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineRegistrationContext;
import com.cyrinor.beehive.emf.capi.loader.ElementCacheKeyProvider;
import com.cyrinor.beehive.emf.capi.loader.ResourceSetFactory;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.file.capi.common.FileEngine;
import com.cyrinor.platform.extension.emf.extensionpoint.ExtensionPointBinding;
import com.cyrinor.platform.extension.emf.extensionpoint.ExtensionPointModel;
import com.cyrinor.platform.extension.emf.extensionpoint.ExtensionPointPackage;
import com.cyrinor.platform.extension.emf.extensionpoint.util.ExtensionPointResourceFactoryImpl;

import java.io.File;
import java.io.FileFilter;

import javax.inject.Inject;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

/**
 * This context provides the configuration and the default values
 * for registering the extension point models.
 */
public class ExtensionEMFEngineRegistrationContext implements EMFEngineRegistrationContext
{

	// ---------------------------------------------------------------------------
	// constants
	// ---------------------------------------------------------------------------	

	/**
	 * file name extension for extension point models
	 */
	private static final String EXTENSIONPOINT_EXT = "extension";

    /**
     * property for the check source
     */
    private static final String CHECK_SOURCE_PROP = "cyrinor.extensions.CheckSource";

	// ---------------------------------------------------------------------------
	// member
	// ---------------------------------------------------------------------------	

    private final boolean checkSource;

    /**
     * Set by injection after construction; with plain new and no injector it stays null, and
     * getFileEngine returns null.
     */
    @Inject
    private FileEngine fileEngine;

	// ---------------------------------------------------------------------------
	// constructor
	// ---------------------------------------------------------------------------	    
    
	/**
	 * Constructor for the EMF registration context.
	 */
    public ExtensionEMFEngineRegistrationContext() {
        // get value for check source style
        String checkSourceStr = PropertyMgr.getInstance().getProperty(CHECK_SOURCE_PROP, "false");

        // Boolean.valueOf gives true only for "true" in any case, so a missing property (default
        // "false") or a value like "yes" gives false.
        this.checkSource = Boolean.valueOf(checkSourceStr);
 	}


	// ---------------------------------------------------------------------------
	// public methods
	// ---------------------------------------------------------------------------	

    /**{@inheritDoc}
     */
    @Override
    public FileFilter getModelFileFilter()
    {
        final FileFilter result = new FileFilter() {

            // The leading dot keeps a name such as "myextension" from matching; only names ending
            // in ".extension" pass.
            private final String EXT = '.' + EXTENSIONPOINT_EXT;
            
            @Override
            public boolean accept(File file)
            {
                // Case-sensitive suffix test on the absolute path, so "a.EXTENSION" is rejected;
                // there is no isFile check.
                return file.getAbsolutePath().endsWith(EXT);
            }
        };
        return result;
    }


	/**
	 * {@inheritDoc}
     */
    @Override
    public Class<?> getModelType() {
    	return  ExtensionPointModel.class;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public ResourceSetFactory getResourceSetFactory() {
    	
        // Each call returns a new factory, and each createResourceSet call builds a separate set.
        final ResourceSetFactory result = new ResourceSetFactory() {

            // Both registrations go into this set's own registries, so the ".extension" factory
            // and the package apply only to sets made here.
            @Override
            public ResourceSet createResourceSet()
            {
                // create resource set
                final ResourceSet set = new ResourceSetImpl();
                // add factory
                set.getResourceFactoryRegistry().getExtensionToFactoryMap().put(
                     EXTENSIONPOINT_EXT, new ExtensionPointResourceFactoryImpl());

                // register EPackage
                set.getPackageRegistry().put("http://www.cyrinor.de/extensionpoint/2011", ExtensionPointPackage.eINSTANCE);
                
                return set;
            }
        };
        return result;
     }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isCheckSource() {
		// Fixed at construction; later changes to the property are not seen by this instance.
		return checkSource;
	}


    /**
     * {@inheritDoc}
     */
    @Override
    public FileEngine getFileEngine() {
        return fileEngine;
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ElementCacheKeyProvider getCacheKeyProvider() {
		
		// A new stateless provider is created on every call.
		return new ElementCacheKeyProvider() {
			
			@Override
			public String getCacheKey(EObject element) {
				if( element instanceof ExtensionPointBinding) {
					// binding element
					ExtensionPointBinding epb = (ExtensionPointBinding) element;
					
					// Bindings are keyed by extension point and type joined with "#", e.g. point
					// "P" and type "T" give "P#T"; a null part becomes the text "null".
					return epb.getExtensionPoint() + "#" + epb.getType();
				} else if (element instanceof ReferenceableElement) {
					// extension point
					return ((ReferenceableElement) element).getQualifiedName();
		         }

				// Elements that are neither bindings nor referenceable get no key.
				return null;
			}
			            
			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isMultiple(EObject element) {
				// consider all bindings as multiple
				if( element instanceof ExtensionPointBinding) {
					// Only bindings are reported as multiple; every other element, extension
					// points included, falls through to false.
					return true;
				}
				
				return false;
			}
		};
	}

}
