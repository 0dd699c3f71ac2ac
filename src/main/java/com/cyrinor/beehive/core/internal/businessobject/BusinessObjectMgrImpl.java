/*
 * Hands out the business object engine that dependency injection supplies to this manager.
 */
package com.cyrinor.beehive.core.internal.businessobject;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectEngine;
import com.cyrinor.beehive.core.capi.businessobject.BusinessObjectMgr;

import javax.inject.Inject;

/**
 * Implementation of an business object manager.
 * 
 */
public class BusinessObjectMgrImpl implements BusinessObjectMgr
{
    /**
     * Set by injection, not by any constructor; without injection it stays null.
     */
    @Inject
    private BusinessObjectEngine engine;
    
    @Override
    public BusinessObjectEngine getBusinessObjectEngine()
    {
        return engine;
    }
}
