package com.cyrinor.beehive.xcs.capi.catalog;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Primary key class for <code>AbstractProductCategoryAssignmentPO</code>.<br>
 */
public class AbstractProductCategoryAssignmentPOKey extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The three IDs together form the key. hashCode and equals call methods on all three, so each
     * must be non-null before the key is hashed or compared.
     */
    private String catalogCategoryID;
    private String productID;
    private String domainID;


    /**
     * Constructor.
     */
    public AbstractProductCategoryAssignmentPOKey()
    {
    }


    /**
     * Constructor.
     * @param aCatalogCategoryID      catalog category part of primary key.
     * @param aProductID              product part of primary key.
     * @param aDomainID               domain part of primary key.
     */
    public AbstractProductCategoryAssignmentPOKey(String aCatalogCategoryID, String aProductID, String aDomainID)
    {
        this.catalogCategoryID = aCatalogCategoryID;
        this.productID = aProductID;
        this.domainID = aDomainID;
    }


    /**
     * Returns the catalog category part of the primary key.
     * @return the catalog category part of the primary key. Must not be null.
     */
    public String getCatalogCategoryID()
    {
        return catalogCategoryID;
    }


    /**
     * Sets the catalog category part of the primary key.
     * @param aValue The new catalog category part of the primary key.
     */
    public void setCatalogCategoryID(String aValue)
    {
        this.catalogCategoryID = aValue;
    }


    /**
     * Returns the product part of the primary key.
     * @return the product part of the primary key. Must not be null.
     */
    public String getProductID()
    {
        return productID;
    }


    /**
     * Sets the product part of the primary key.
     * @param aValue The new product part of the primary key.
     */
    public void setProductID(String aValue)
    {
        this.productID = aValue;
    }


    /**
     * Returns the domain part of the primary key.
     * @return the domain part of the primary key. Must not be null.
     */
    public String getDomainID()
    {
        return domainID;
    }


    /**
     * Sets the domain part of the primary key.
     * @param aValue The new domain part of the primary key.
     */
    public void setDomainID(String aValue)
    {
        this.domainID = aValue;
    }


    /**
     * Returns the hash code.
     * @return the hash code.
     */
    public int hashCode()
    {
        // Hash is the XOR of the three field hashes, so it ignores field order. Swapping the
        // product and domain values gives the same hash; equals still tells such keys apart.
        int hash = 0;
        hash ^= this.catalogCategoryID.hashCode();
        hash ^= this.productID.hashCode();
        hash ^= this.domainID.hashCode();
        return hash;
    }


    /**
     * Compares this object for equality with the specified object.<br>
     * @param anObject the object with which the comparison is to be made.
     * @return <code>true</code> if the objects are equal, <code>false</code> otherwise.
     */
    @Override
	public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
        // Equal only when all three IDs match, compared field by field. A subclass instance with
        // the same IDs also counts as equal.
        if ((anObject != null) && (anObject instanceof AbstractProductCategoryAssignmentPOKey))
        {
            AbstractProductCategoryAssignmentPOKey that = (AbstractProductCategoryAssignmentPOKey)anObject;
            if (!this.catalogCategoryID.equals(that.catalogCategoryID))
            {
                return false;
            }
            if (!this.productID.equals(that.productID))
            {
                return false;
            }
            if (!this.domainID.equals(that.domainID))
            {
                return false;
            }
            return true;
        }
        return false;
    }


    /**
     * Returns the string representation of this object.
     * @return the string representantion of this object.
     */
	@Override
	public String toString()
	{
		// Produces, for example, "…POKey[cat1, prod1, dom1]". Unset fields print as "null".
		StringBuilder buf = new StringBuilder(this.getClass().getName());
		buf.append("[");
		buf.append(this.catalogCategoryID);
		buf.append(", ");
		buf.append(this.productID);
		buf.append(", ");
		buf.append(this.domainID);
		buf.append("]");
		return buf.toString();
	}
}
