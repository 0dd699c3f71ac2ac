/*
 * Primary key of CatalogCategoryInfoPO, made of one catalogCategoryID string. The factory's find,
 * get and remove methods take this key, and hashCode and equals depend only on that ID.
 */
package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Primary key for dataobject types.
 */
public class CatalogCategoryInfoPOKey extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;

    /**
     * Primary attribute.
     */
    private String catalogCategoryID;

    /**
     * Leaves the ID null, so setCatalogCategoryID must be called before the key is hashed or
     * compared.
     */
    public CatalogCategoryInfoPOKey()
    {
        super();
    }

    public CatalogCategoryInfoPOKey(
        String catalogCategoryID)
    {
        this.catalogCategoryID = catalogCategoryID;
    }

    public String getCatalogCategoryID()
    {
        return catalogCategoryID;
    }

    public void setCatalogCategoryID(String value)
    {
        this.catalogCategoryID = value;
    }

    public int hashCode()
    {
        int hash = 0;
        // The ID is dereferenced without a null check, so it must be set at this point.
        hash ^= catalogCategoryID.hashCode();

        return hash;
    }

    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }

        if (anObject != null && anObject instanceof CatalogCategoryInfoPOKey)

        {
            CatalogCategoryInfoPOKey that = (CatalogCategoryInfoPOKey)anObject;
            // Equality rests on the ID alone; two keys built from "abc" are equal even as separate
            // instances.
            if (!this.catalogCategoryID.equals(that.catalogCategoryID)) return false;                

            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public String toString()
    {
        // Produces the runtime class name followed by the ID, e.g.
        // "...CatalogCategoryInfoPOKey[abc]".
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");
        buf.append(this.catalogCategoryID);
        buf.append("]");
        return buf.toString();
    }
}
