package com.cyrinor.beehive.emf.capi.loader;

import com.cyrinor.beehive.file.capi.common.FileEngine;

import java.io.FileFilter;

/**
 * Interface EMFEngineRegistrationContext.
 * 
 * @generated
 */
public interface EMFEngineRegistrationContext {
    /**
     * Returns the filter that indicates which files actually describe model files.
     * 
     * @return
     */
    FileFilter getModelFileFilter();
    
    /** An optional file engine. */
    FileEngine getFileEngine();
    
    /** An optional resource set factory. */
    ResourceSetFactory getResourceSetFactory();
    
    /** If set, a registration may validate the source model and update elements w/o specific type.*/
    Class<?> getModelType();
    
    /** If true, the parser will check model element source if getModelType returns non-null. */
    boolean isCheckSource();
    
    /** Specifies additional element cache keys for the given element. 
     * @generated NOT */
    ElementCacheKeyProvider getCacheKeyProvider();
}
