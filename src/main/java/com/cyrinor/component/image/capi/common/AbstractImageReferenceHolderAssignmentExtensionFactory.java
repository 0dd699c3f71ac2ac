package com.cyrinor.component.image.capi.common;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.component.image.capi.ImageContainerBO;

/**
 * Base class of the factories of the {@link ImageReferenceHolderAssignmentExtension} of image
 * containers.
 */
public abstract class AbstractImageReferenceHolderAssignmentExtensionFactory
    extends AbstractBusinessObjectExtensionFactory<ImageContainerBO>
{
    /**
     * The ID of the extension.
     */
    public static final String EXTENSION_ID = "ReferenceHolderAssignment";

    @Override
    public Class<ImageContainerBO> getExtendedType()
    {
        return ImageContainerBO.class;
    }
}
