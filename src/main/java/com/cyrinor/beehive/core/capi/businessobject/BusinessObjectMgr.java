package com.cyrinor.beehive.core.capi.businessobject;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectEngine;
import com.cyrinor.beehive.core.capi.common.Manager;

/**
 * BusinessObjectMgr
 * Manager that provides access to business object engine and generators.
 */
public interface BusinessObjectMgr extends Manager
{
    /**
     * The static name of the BusinessObjectMgr for registry lookups
     */
    public static final String REGISTRY_NAME = "BusinessObjectMgr";

    /**
     * getBusinessObjectEngine
     * Returns the engine instance defined for the runtime.
     * 
     * @return the business object engine for this runtime
     */
    public BusinessObjectEngine getBusinessObjectEngine();

}
