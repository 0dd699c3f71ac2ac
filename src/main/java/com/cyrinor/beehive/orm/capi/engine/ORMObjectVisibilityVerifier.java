package com.cyrinor.beehive.orm.capi.engine;

import com.cyrinor.beehive.orm.capi.common.ORMObject;

/**
 * The <code>ORMObjectVisibilityVerifier</code> is used
 * to verify the visibility of a persistent object.
 */
public interface ORMObjectVisibilityVerifier
{
    /**
     * Returns whether the given persistent object is visible.
     *
     * @param object an {@link com.cyrinor.beehive.orm.capi.common.ORMObject}
     * @return true if this object is visible
     */
    boolean isVisible(ORMObject object);
}
