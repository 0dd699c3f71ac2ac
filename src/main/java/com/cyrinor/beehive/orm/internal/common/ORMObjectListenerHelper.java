package com.cyrinor.beehive.orm.internal.common;

import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.common.ORMObjectListener;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Map;

/**
 * Static helper only: the private constructor prevents instances.
 */
public final class ORMObjectListenerHelper
{    
    private ORMObjectListenerHelper()
    {
    }

    /**
     * Indicates if the factory supports an ORMListener instance that needs the pre update 
     * transactional state to work properly. 
     * 
     * @param factory the object factory
     * @return a flag indicating whether the pre state has to be build.
     */
    public static boolean isOldStateNeeded(ORMObjectFactory factory)
    {
        Map<ORMObjectListener,AttributeDescription[]> listeners = factory.getObjectListeners();
        
        // Only the listener keys are checked; the attribute arrays mapped to them are ignored. An
        // empty listener map yields false.
        for (ORMObjectListener l : listeners.keySet())
        {
            if (l.isOldStateNeeded())
            {
                return true;
            }
        }
        return false;
    }
}
