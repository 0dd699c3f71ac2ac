package com.cyrinor.beehive.emf.capi.loader;

import java.util.List;

/**
 * Interface EMFEngineContext.
 * 
 * @generated
 */
public interface EMFEngineContext {
    /**
     * The cartridge names to be used by the engines.
     * @return
     */
    List<String> getCartridgeNames();
    
    /**
     * An optional identifier.
     * @return
     */
    String getContextId();
}
