package com.cyrinor.beehive.core.capi.businessevent;

import com.cyrinor.beehive.core.capi.common.SystemException;

import java.util.Hashtable;

/**
 * <p>
 * This is a container class for Business Event data. There are getters
 * accessing the event data (for example the event class or the event
 * name). The argument object is also represented by this class.
 * </p>
 */
public abstract class BusinessEvent
{
    /**
     * Returns the class name of the event source.
     * @return the class name of the event source.
     * @throws SystemException
     */
    public abstract String getEventClass()
        throws SystemException;
        
    /**
     * Returns the target name of the event source.
     * @return the target name of the event source.
     * @throws SystemException
     */
    public abstract String getEventTarget()
        throws SystemException;
        
    /**
     * Returns the name of the event itself.
     * @return the name of the event itself.
     * @throws SystemException
     */
    public abstract String getEventName() 
        throws SystemException;

    /**
     * Returns the argument hashtable that is given to the event processing
     * pipeline.
     * @return the argument hashtable that is given to the event processing pipeline.
     * @throws SystemException
     */
    public abstract Hashtable getEventArguments() 
        throws SystemException;
}
