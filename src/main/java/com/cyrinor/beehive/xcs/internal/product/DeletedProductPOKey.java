/*
 * Primary key for DeletedProductPO made of a single product ID; equality and hashing use only that
 * ID.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

public class DeletedProductPOKey extends ORMObjectKey
{

    private static final long serialVersionUID = 1L;
    private String productID;

    public DeletedProductPOKey()
    {
        super();
    }

    public DeletedProductPOKey(String aProductID)
    {
        super();
        this.productID = aProductID;
    }

    public String getProductID()
    {
        return this.productID;
    }

    public void setProductID(String aValue)
    {
        this.productID = aValue;
    }

    /**
     * XOR with the ID's hash starting from 0 leaves it unchanged, so the key hashes exactly like
     * its product ID string; the ID must be non-null here and in equals, since both dereference
     * it.
     */
    public int hashCode()
    {
        int hash = 0;
        hash ^= this.productID.hashCode();
        return hash;
    }

    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }

        if ((anObject == null) || !(anObject instanceof DeletedProductPOKey))
        {
            return false;
        }

        DeletedProductPOKey that = (DeletedProductPOKey) anObject;

        if (!this.productID.equals(that.productID))
        {
            return false;
        }

        return true;
    }

    /**
     * For a product ID P1 this yields the class name followed by "[P1]".
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder(this.getClass().getName());

        buf.append("[");
        buf.append(this.productID);
        buf.append("]");

        return buf.toString();
    }
}
