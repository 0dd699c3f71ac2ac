/*
 * Holds the three-part primary key of a category-to-image assignment: catalog category UUID,
 * domain ID and image reference UUID. equals and hashCode both use all three fields, so two keys
 * match only when every part matches. The no-argument constructor and the setters allow the fields
 * to be filled one at a time. Each field must be non-null before hashCode runs, or before equals
 * runs on this key, because both dereference the fields directly.
 */
package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

public class ImageCategoryAssignmentPOKey extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;
    // key attributes
    private String domainID;
    private String imageReferenceUUID;
    private String catalogCategoryUUID;

    public ImageCategoryAssignmentPOKey()
    {
    }

    /**
     * The parameters come in a different order from the field declarations: category first, then
     * domain, then image reference.
     */
    public ImageCategoryAssignmentPOKey(String catalogCategoryUUID, String ownerDomainID, String imageReferenceUUID)
    {
        this.catalogCategoryUUID = catalogCategoryUUID;
        this.domainID = ownerDomainID;
        this.imageReferenceUUID = imageReferenceUUID;
    }

    /**
     * Getter for key attribute domainID.
     */
    public String getDomainID()
    {
        return domainID;
    }

    /**
     * Setter for key attribute domainID.
     */
    public void setDomainID(String value)
    {
        this.domainID = value;
    }

    /**
     * Getter for key attribute imageReferenceUUID.
     */
    public String getImageReferenceUUID()
    {
        return imageReferenceUUID;
    }

    /**
     * Setter for key attribute imageReferenceUUID.
     */
    public void setImageReferenceUUID(String value)
    {
        this.imageReferenceUUID = value;
    }

    /**
     * Getter for key attribute catalogCategoryUUID.
     */
    public String getCatalogCategoryUUID()
    {
        return catalogCategoryUUID;
    }

    /**
     * Setter for key attribute catalogCategoryUUID.
     */
    public void setCatalogCategoryUUID(String value)
    {
        this.catalogCategoryUUID = value;
    }

    /**
     * Implementation of hashCode().
     */
    @Override
    public int hashCode()
    {
        // The hash is the XOR of the three string hashes, which ignores field order. Keys whose
        // values are moved between fields share a hash, and only equals tells them apart. A null
        // field makes this method throw NullPointerException.
        int hash = 0;
        hash ^= catalogCategoryUUID.hashCode();
        hash ^= domainID.hashCode();
        hash ^= imageReferenceUUID.hashCode();

        return hash;
    }

    /**
     * Implementation of equals().
     */
    @Override
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
        // instanceof also accepts subclasses of this key, as long as their three fields match.
        if ((anObject != null) && anObject instanceof ImageCategoryAssignmentPOKey)
        {
            ImageCategoryAssignmentPOKey that = (ImageCategoryAssignmentPOKey) anObject;
            // Each comparison calls equals on this key's value. A null field here therefore throws
            // NullPointerException, while a null field only in the other key simply makes the
            // match fail.
            if (!catalogCategoryUUID.equals(that.catalogCategoryUUID))
            {
                return false;
            }

            if (!this.domainID.equals(that.domainID))
            {
                return false;
            }

            if (!this.imageReferenceUUID.equals(that.imageReferenceUUID))
            {
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * Implementation of toString().
     */
    @Override
    public String toString()
    {
        // Example output:
        // com.cyrinor.beehive.xcs.internal.image.ImageCategoryAssignmentPOKey[c1, d1, i1]. The
        // values follow the constructor argument order.
        StringBuilder buf = new StringBuilder(getClass().getName());
        buf.append("[");
        buf.append(this.catalogCategoryUUID);
        buf.append(", ");
        buf.append(this.domainID);
        buf.append(", ");
        buf.append(this.imageReferenceUUID);
        buf.append("]");
        return buf.toString();
    }

}
