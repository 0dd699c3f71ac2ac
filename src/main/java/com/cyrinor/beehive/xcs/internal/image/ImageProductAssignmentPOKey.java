/*
 * Holds the three-part primary key of a product-to-image assignment: product UUID, domain ID and
 * image reference UUID. equals and hashCode compare and combine all three fields. A key built with
 * the no-argument constructor needs every setter called before it is hashed or compared, because a
 * null field is dereferenced.
 */
package com.cyrinor.beehive.xcs.internal.image;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

public class ImageProductAssignmentPOKey extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;
    // key attributes
    private String domainID;
    private String imageReferenceUUID;
    private String productUUID;

    public ImageProductAssignmentPOKey()
    {
    }

    /**
     * The constructor order is product, owner domain, image reference, which differs from the
     * order in which the fields are declared.
     */
    public ImageProductAssignmentPOKey(String productUUID, String ownerDomainID, String imageReferenceUUID)
    {
        this.productUUID = productUUID;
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
     * Getter for key attribute productUUID.
     */
    public String getProductUUID()
    {
        return productUUID;
    }

    /**
     * Setter for key attribute productUUID.
     */
    public void setProductUUID(String value)
    {
        this.productUUID = value;
    }

    /**
     * Implementation of hashCode().
     */
    @Override
    public int hashCode()
    {
        // The hash is an order-independent XOR of the three string hashes. Keys that hold the same
        // values in different fields hash alike and are separated only by equals. Any null field
        // throws NullPointerException here.
        int hash = 0;
        hash ^= productUUID.hashCode();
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
        if ((anObject != null) && anObject instanceof ImageProductAssignmentPOKey)
        {
            ImageProductAssignmentPOKey that = (ImageProductAssignmentPOKey) anObject;
            // This key's own values are dereferenced, so only a null field on this side throws; a
            // null field on the other key just returns false.
            if (!productUUID.equals(that.productUUID))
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
        // Output is the class name followed by the values in constructor order, for example
        // ImageProductAssignmentPOKey[p1, d1, i1] after the package name; a null field prints as
        // null.
        StringBuilder buf = new StringBuilder(getClass().getName());
        buf.append("[");
        buf.append(this.productUUID);
        buf.append(", ");
        buf.append(this.domainID);
        buf.append(", ");
        buf.append(this.imageReferenceUUID);
        buf.append("]");
        return buf.toString();
    }

}
