package com.cyrinor.beehive.businessobject.capi;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the invalidation of a {@link BusinessObject}. The purpose of this class is to register several
 * {@link BusinessObjectInvalidationListener}s and to distribute the invalidation event of a {@link BusinessObject}
 * to all receivers.<br/>
 * 
 */
public class BusinessObjectInvalidationHandler
{
    // Collection of all invalidation listeners
    private final List<BusinessObjectInvalidationListener> invalidationListeners = new ArrayList<BusinessObjectInvalidationListener>();

    /**
     * Adds an {@link BusinessObjectInvalidationListener}.
     * 
     * @param listener
     *            {@link BusinessObjectInvalidationListener} to add.
     */
    public void addInvalidationListener(BusinessObjectInvalidationListener listener)
    {
        // The same listener may be added more than once and is then informed once per
        // registration.
        invalidationListeners.add(listener);
    }

    /**
     * Removes an {@link BusinessObjectInvalidationListener}.
     * 
     * @param listener
     *            {@link BusinessObjectInvalidationListener} to remove.
     */
    public void removeInvalidationListener(BusinessObjectInvalidationListener listener)
    {
        // Removes only one registration, the first equal one.
        invalidationListeners.remove(listener);
    }

    /**
     * Inform all {@link BusinessObjectInvalidationListener} listeners about an invalidation. Each
     * {@link BusinessObjectInvalidationListener} will be informed with the object which invalidation
     * occurred.<br/>
     * No guarantee is given in which order the {@link BusinessObjectInvalidationListener} will be informed.
     * 
     * @param source
     *            the object wich invalidation occured.
     */
    public void invalidate(BusinessObject source)
    {
        // Listeners must not add or remove listeners inside objectInvalid, or the ArrayList
        // iterator throws ConcurrentModificationException. An exception from one listener ends the
        // loop, and the remaining listeners are not informed.
        for (BusinessObjectInvalidationListener l : invalidationListeners)
        {
            l.objectInvalid(source);
        }
    }
}
