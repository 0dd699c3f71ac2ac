/*
 * Holds the four-part primary key of an assignment: catalog category ID, product ID, domain ID and
 * integer type code. The fields can be changed through setters, and hashCode, equals and toString
 * read them directly. A key built with the no-argument constructor has null strings until all
 * three string setters are called. Because hashCode and equals call methods on those strings, they
 * must be set first. The hash depends on these mutable fields, so a key must not be changed while
 * it sits in a hash-based collection.
 */
package com.cyrinor.beehive.xcs.capi.catalog;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

public class AbstractTypedProductCategoryAssignmentPOKey extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;
    private String catalogCategoryID;
    private String productID;
    private String domainID;
    private int typeCodeInteger;

    /**
     * Constructor of AbstractTypedProductCategoryAssignmentPOKey
     * 
     */
    public AbstractTypedProductCategoryAssignmentPOKey()
    {
        super();
    }
    
    /**
     * Constructor of AbstractTypedProductCategoryAssignmentPOKey
     * 
     * @param catalogCategoryID
     * @param productID
     * @param domainID
     * @param typeCodeInteger
     */
    public AbstractTypedProductCategoryAssignmentPOKey(String catalogCategoryID, 
                                                       String productID, 
                                                       String domainID,
                                                       int typeCodeInteger)
    {
        // Stores the arguments as given, with no null check; the type code is the integer form,
        // not the type-code name.
        super();
        this.catalogCategoryID = catalogCategoryID;        this.productID = productID;
        this.domainID = domainID;
        this.typeCodeInteger = typeCodeInteger;
    }
    
    /**
     * Returns the catalogCategoryID
     * 
     * @return - catalogCategoryID
     */
    public String getCatalogCategoryID()
    {
        return this.catalogCategoryID;
    }

    /**
     * Sets the catalogCategoryID
     * 
     * @param value
     */
    public void setCatalogCategoryID(String value)
    {
        this.catalogCategoryID = value;
    }

    /**
     * Returns the productID
     * 
     * @return - productID
     */
    public String getProductID()
    {
        return this.productID;
    }

    /**
     * Sets the productID
     * 
     * @param value
     */
    public void setProductID(String value)
    {
        this.productID = value;
    }

    /**
     * Returns the domainID
     * 
     * @return - domainID
     */
    public String getDomainID()
    {
        return this.domainID;
    }

    /**
     * Sets the domainID
     * 
     * @param value
     */
    public void setDomainID(String value)
    {
        this.domainID = value;
    }

    /**
     * Returns the typeCodeInteger
     * 
     * @return - typeCodeInteger
     */
    public int getTypeCodeInteger()
    {
        return this.typeCodeInteger;
    }

    /**
     * Sets the typeCodeInteger
     * 
     * @param value
     */
    public void setTypeCodeInteger(int value)
    {
        this.typeCodeInteger = value;
    }
   
    /**
     * Method hashCode
     * 
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // XORs the three string hashes with the raw type code; for example, typeCodeInteger 3
        // flips the lowest two bits of the combined string hash. XOR ignores which field a value
        // came from, so keys that swap catalogCategoryID and productID hash alike, though equals
        // still tells them apart.
        int hash = 0;
        
        hash ^= this.catalogCategoryID.hashCode();
        hash ^= this.productID.hashCode();
        hash ^= this.domainID.hashCode();
        hash ^= this.typeCodeInteger;
        
        return hash;
    }

    /**
     * Method equals
     * 
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
        
        // Uses instanceof rather than a class check, so an instance of a subclass can compare
        // equal to this key.
        if (anObject == null || (anObject instanceof AbstractTypedProductCategoryAssignmentPOKey) == false)
        {
            return false;
        }
        
        AbstractTypedProductCategoryAssignmentPOKey that = (AbstractTypedProductCategoryAssignmentPOKey)anObject;
        
        // Fields are compared in declaration order, and the first mismatch returns false; calling
        // equals on a null field of this key throws NullPointerException.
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
        if (this.typeCodeInteger != that.typeCodeInteger)
        {
            return false;
        }
                
        return true;
    }
    
    /**
     * Method toString
     * 
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // Uses the runtime class name, giving for example "<class name>[cat1, prod1, dom1, 2]";
        // StringBuilder prints a null ID as the text null.
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        
        buf.append("[");
        buf.append(this.catalogCategoryID);         
        buf.append(", ");
        buf.append(this.productID); 
        buf.append(", ");
        buf.append(this.domainID);                
        buf.append(", ");
        buf.append(this.typeCodeInteger);        
        buf.append("]");
        
        return buf.toString();
    }
}
