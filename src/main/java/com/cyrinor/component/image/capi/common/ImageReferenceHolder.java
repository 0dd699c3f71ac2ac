package com.cyrinor.component.image.capi.common;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.component.image.internal.orm.ImageReference;

import java.util.Iterator;

/**
 * An object that images are assigned to, such as a product or a catalog category. The images are
 * assigned through image references; one of the image views may be marked as the primary view.
 */
public interface ImageReferenceHolder extends PersistentObject
{
    /**
     * @return the image references assigned to this holder
     */
    Iterator<ImageReference> createImageReferencesIterator();

    /**
     * @param primaryViewID the ID of the primary image view, <code>null</code> to remove it
     */
    void setPrimaryViewID(String primaryViewID);

    /**
     * @return the ID of the primary image view, <code>null</code> if none is set
     */
    String getPrimaryViewID();

    /**
     * @return the holder this holder takes its images from, <code>null</code> if there is none
     */
    ImageReferenceHolder getMasterHolder();
}
