package com.cyrinor.component.image.capi.auditing;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.auditing.capi.payload.AuditMessagePayLoadAttributeChange;
import com.cyrinor.component.image.internal.orm.ImageReference;
import com.cyrinor.component.image.internal.orm.ImageReferencePO;
import com.cyrinor.component.image.internal.orm.ImageReferencePOFactory;
import com.cyrinor.component.image.internal.orm.ImageReferencePOKey;

/**
 * Builds the parts of audit messages that tell of image references.
 */
public final class AuditImageUtils
{
    private AuditImageUtils()
    {
    }

    /**
     * @param imageReference an image reference, may be <code>null</code>
     * @return the image reference, <code>null</code> if it is <code>null</code> or removed
     */
    public static ImageReference getCheckedImageReference(ImageReference imageReference)
    {
        if (imageReference instanceof ImageReferencePO && ((ImageReferencePO)imageReference).isRemoved())
        {
            return null;
        }
        return imageReference;
    }

    /**
     * Creates the change of an image reference attribute. The references are reported by the base
     * names of the images.
     *
     * @param attributeName the name of the attribute
     * @param oldImageReferenceUUID the UUID of the old image reference, may be <code>null</code>
     * @param newImageReferenceUUID the UUID of the new image reference, may be <code>null</code>
     * @return the change
     */
    public static AuditMessagePayLoadAttributeChange<String> createImageRefAttributeChange(String attributeName,
        String oldImageReferenceUUID, String newImageReferenceUUID)
    {
        return new AuditMessagePayLoadAttributeChange<String>(attributeName, getImageBaseName(oldImageReferenceUUID),
            getImageBaseName(newImageReferenceUUID));
    }

    private static String getImageBaseName(String imageReferenceUUID)
    {
        if (imageReferenceUUID == null)
        {
            return null;
        }
        ImageReferencePOFactory factory = (ImageReferencePOFactory)NamingMgr.getInstance().lookupFactory(ImageReferencePO.class);
        ImageReference imageReference = getCheckedImageReference(factory.getObjectByPrimaryKey(new ImageReferencePOKey(imageReferenceUUID)));
        return imageReference != null ? imageReference.getImageBaseName() : null;
    }
}
