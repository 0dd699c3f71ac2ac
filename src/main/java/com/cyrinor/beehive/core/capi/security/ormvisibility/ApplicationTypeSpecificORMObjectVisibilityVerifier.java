package com.cyrinor.beehive.core.capi.security.ormvisibility;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import java.util.Collection;

/**
 * This interface allows to name ORM object types and a cartridge which determine which ORM objects
 * are visible per application type.
 */
public interface ApplicationTypeSpecificORMObjectVisibilityVerifier
{
    /**
     * The ORM object types that are checked by this verifier.
     * 
     * @return A collection of ORM object types.
     */
    Collection<? extends Class<?>> getCheckedORMTypes();

    /**
     * The cartridge used to check ORM object visibility.
     * 
     * @return The cartridge name.
     */
    String getCartridge();

    /**
     * Test whether the given ORM object may be visible in the given application.
     * 
     * @param object
     *            The ORM object to check.
     * @param application
     *            The application type.
     * @return <code>true</code> if the object may be visible in this application, <code>false</code> if it never ever
     *         may be!
     */
    boolean isVisible(ORMObject object, Application application);
}
