/*
 * Persistent record of a deleted product, holding its product ID, SKU, domain name, domain ID,
 * deletion marker, last modification date and an oca value. Reads and writes go through static
 * attribute descriptions that DeletedProductPOFactory assigns in its constructor, so that factory
 * must be built before any getter or setter is used; until then the descriptions are null. String
 * getters turn a missing value into an empty string, and setters call onChange only when
 * setAttributeValue reports a change.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Date;

public class DeletedProductPO extends ORMObject
{

    public DeletedProductPO(ORMObjectFactory aFactory, DeletedProductPOKey aKey)
    {
        super(aFactory, aKey);
    }

    /**
     * Returns the fully qualified class name, which is the same string as
     * DeletedProductPOFactory.FACTORY_NAME.
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    public void load()
    {
        this.refresh();
    }

    /**
     * Empty hook run after each setter whose write changed a value; it does nothing here.
     */
    public void onChange()
    {
    }

    static public AttributeDescription productIDAttribute = null;

    /**
     * A null stored value yields "", so callers cannot tell an unset ID from an empty one.
     */
    public String getProductID()
    {
        String value = (String) getAttributeValue(productIDAttribute);
        return (value != null) ? value : "";
    }

    static public AttributeDescription skuAttribute = null;

    public String getSku()
    {
        String value = (String) getAttributeValue(skuAttribute);
        return (value != null) ? value : "";
    }

    public void setSku(String aValue)
    {
        if (setAttributeValue(skuAttribute, aValue))
        {
            onChange();
        }
    }

    static public AttributeDescription domainNameAttribute = null;

    public String getDomainName()
    {
        String value = (String) getAttributeValue(domainNameAttribute);
        return (value != null) ? value : "";
    }

    public void setDomainName(String aValue)
    {
        if (setAttributeValue(domainNameAttribute, aValue))
        {
            onChange();
        }
    }

    static public AttributeDescription domainIDAttribute = null;

    public String getDomainID()
    {
        String value = (String) getAttributeValue(domainIDAttribute);
        return (value != null) ? value : "";
    }

    public void setDomainID(String aValue)
    {
        if (setAttributeValue(domainIDAttribute, aValue))
        {
            onChange();
        }
    }

    static public AttributeDescription deletedInAttribute = null;

    public String getDeletedIn()
    {
        String value = (String) getAttributeValue(deletedInAttribute);
        return (value != null) ? value : "";
    }

    public void setDeletedIn(String aValue)
    {
        if (setAttributeValue(deletedInAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getDeletedInNull()
    {
        Object value = getAttributeValue(deletedInAttribute);
        return value == null;
    }

    /**
     * Passing false changes nothing; passing true clears deletedIn and calls onChange only if
     * setAttributeValue reports that the value changed.
     */
    public void setDeletedInNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(deletedInAttribute, null))
        {
            onChange();
        }
    }

    static public AttributeDescription lastModifiedAttribute = null;

    public Date getLastModified()
    {
        // Unlike the string getters, a missing date is returned as null rather than replaced by a
        // default.
        return (java.util.Date) getAttributeValue(lastModifiedAttribute);
    }

    public void setLastModified(Date aValue)
    {
        if (setAttributeValue(lastModifiedAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getLastModifiedNull()
    {
        Object value = getAttributeValue(lastModifiedAttribute);
        return value == null;
    }

    public void setLastModifiedNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastModifiedAttribute, null))
        {
            onChange();
        }
    }

    static public AttributeDescription ocaAttribute = null;
    public int getOca()
    {
        Integer value = (Integer) getAttributeValue(ocaAttribute);
        // A null oca is reported as 0, so getOcaNull is needed to tell an unset value from a
        // stored zero.
        return (value != null) ? value : 0;
    }

    public void setOca(int aValue)
    {
    }

    public boolean getOcaNull()
    {
        Object value = getAttributeValue(ocaAttribute);
        return value == null;
    }

    public void setOcaNull(boolean aFlag)
    {
    }
}
