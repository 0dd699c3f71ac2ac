/*
 * Guards the deletion of ApplicationPO objects. Every ORM lifecycle callback here does nothing
 * except objectDeleting. That method compares the application bound to the current context with
 * the object being deleted and throws an ApplicationException if both share a UUID. No callback
 * reads previous attribute values, so isOldStateNeeded reports that none are required.
 */
package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationException;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectListener;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Map;

/**
 * Listener class that prevents the removal of the currently executed application.
 */
public class ApplicationPOListener implements ORMObjectListener<ApplicationPO>
{


    /**
     * {@inheritDoc}
     */
    public void objectCreating(ApplicationPO object)
    {
        // nothing to do
    }

    /**
     * {@inheritDoc}
     */
    public void objectCreated(ApplicationPO object)
    {
        // nothing to do
    }


    /**
     * {@inheritDoc}
     */
    public void objectChanging(ApplicationPO object, Map<AttributeDescription, Object> previousValues)
    {
        // nothing to do
    }

    /**
     * {@inheritDoc}
     */
    public void objectChanged(ApplicationPO object, Map<AttributeDescription, Object> previousValues)
    {
        // nothing to do
    }

    /**
     * {@inheritDoc}
     */
    public boolean isOldStateNeeded()
    {
        // False is consistent with both change callbacks ignoring the previousValues map they
        // receive.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void objectDeleting(ApplicationPO object)
    {
        Application application = Application.getCurrent();

        // With no application bound to the current context there is nothing to protect, so any
        // deletion passes through.
        if (application == null)
        {
            return;
        }

        // The match is by UUID rather than object identity, so another loaded instance of the
        // running application is refused as well.
        if (application.getUUID().equals(object.getUUID()))
        {
            throw new ApplicationException("Application " + application + " will be removed, but is currently executed. Release the application context before...");
        }
    }

    /**
     * {@inheritDoc}
     */
    public void objectDeleted(ORMObjectKey objectKey)
    {
        // nothing to do
    }


}
