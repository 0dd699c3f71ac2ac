/*
 * Alternate key for a link between catalog categories, made of source category ID, target category
 * ID, domain ID and an integer type code. hashCode and equals compare all four fields and accept
 * null strings. A key whose three strings are all null counts as a null key and equals nothing but
 * itself. toString prints all four values in field order.
 */
package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;

/**
 * Alternate key for dataobject types.
 */
public class CatalogCategoryLinkPOAlternateKey extends ORMObjectAlternateKey
{
    private static final long serialVersionUID = 1L;

    /**
     * Alternate key attribute.
     */
    private String sourceCategoryID;

    /**
     * Alternate key attribute.
     */
    private String targetCategoryID;

    /**
     * Alternate key attribute.
     */
    private String domainID;

    /**
     * Alternate key attribute.
     */
    private int typeCodeInteger;

    /**
     * All strings start null and the type code starts at 0, so the key is a null key until a
     * string setter is called.
     */
    public CatalogCategoryLinkPOAlternateKey()
    {
        super();
    }

    public CatalogCategoryLinkPOAlternateKey(
        String sourceCategoryID,
        String targetCategoryID,
        String domainID,
        int typeCodeInteger)
    {
        this.sourceCategoryID = sourceCategoryID;
        this.targetCategoryID = targetCategoryID;
        this.domainID = domainID;
        this.typeCodeInteger = typeCodeInteger;
    }

    public String getSourceCategoryID()
    {
        return sourceCategoryID;
    }

    public void setSourceCategoryID(String value)
    {
        this.sourceCategoryID = value;
    }

    public String getTargetCategoryID()
    {
        return targetCategoryID;
    }

    public void setTargetCategoryID(String value)
    {
        this.targetCategoryID = value;
    }

    public String getDomainID()
    {
        return domainID;
    }

    public void setDomainID(String value)
    {
        this.domainID = value;
    }

    public int getTypeCodeInteger()
    {
        return typeCodeInteger;
    }

    public void setTypeCodeInteger(int value)
    {
        this.typeCodeInteger = value;
    }

    /**
     * Checks if all key values are null objects.
     * @return true if all key elements are null objects
     */
    public boolean isNullKey()
    {
        // The type code is ignored here, so a key with only typeCodeInteger set, e.g. 3, still
        // counts as null.
        if (this.sourceCategoryID == null &&
            this.targetCategoryID == null &&
            this.domainID == null)
        {
             return true;
        }
        return false;
    }

    public int hashCode()
    {
        // Null strings are skipped, and the rest are XORed together with the type code. Because
        // XOR is order-independent, swapping source and target gives the same hash; equals still
        // tells such keys apart.
        int hash = 0;
        if (this.sourceCategoryID != null)
        {
            hash ^= sourceCategoryID.hashCode();
        }
        if (this.targetCategoryID != null)
        {
            hash ^= targetCategoryID.hashCode();
        }
        if (this.domainID != null)
        {
            hash ^= domainID.hashCode();
        }
        hash ^= this.typeCodeInteger;

        return hash;
    }

    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
        // A null key matches only the same instance, even against another null key with the same
        // type code. A non-null key never equals a null key either: one of its strings is non-null
        // and fails against the other's null.
        if (isNullKey())
        {
            return false;
        }
        if (anObject != null && anObject instanceof CatalogCategoryLinkPOAlternateKey)

        {
            CatalogCategoryLinkPOAlternateKey that = (CatalogCategoryLinkPOAlternateKey)anObject;
            // Each string is compared null-safely: two nulls match, while a null against a value
            // fails.
            if (this.sourceCategoryID != null)
            {
                if (!this.sourceCategoryID.equals(that.sourceCategoryID)) return false;
            }
            else
            {
                if (that.sourceCategoryID != null) return false;
            }            
            if (this.targetCategoryID != null)
            {
                if (!this.targetCategoryID.equals(that.targetCategoryID)) return false;
            }
            else
            {
                if (that.targetCategoryID != null) return false;
            }            
            if (this.domainID != null)
            {
                if (!this.domainID.equals(that.domainID)) return false;
            }
            else
            {
                if (that.domainID != null) return false;
            }            
            // The primitive type code is compared last, with ==.
            if (this.typeCodeInteger != that.typeCodeInteger) return false;                

            return true;
        }
        else
        {
            return false;
        }
    }

    public String toString()
    {
        // The class name is hard-coded, so a subclass instance still prints this name, and null
        // fields print as "null", e.g. "...AlternateKey[s1, null, d1, 3]".
        StringBuilder buf = new StringBuilder("com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryLinkPOAlternateKey");

        buf.append("[");
        buf.append(this.sourceCategoryID);
        buf.append(", ");
        buf.append(this.targetCategoryID);
        buf.append(", ");
        buf.append(this.domainID);
        buf.append(", ");
        buf.append(this.typeCodeInteger);
        buf.append("]");
        return buf.toString();
    }
}
