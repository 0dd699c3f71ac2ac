package com.cyrinor.beehive.xcs.internal.productset;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.core.internal.domain.DomainPOFactory;
import com.cyrinor.beehive.core.internal.domain.DomainPOKey;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Date;

/**
 * A persistent product set to domain relation database table class.
 * <p>
 * Implementation of product set domain assignment Persistent Object.
 */
public class ProductSetDomainAssignmentPO extends ORMObject
{

    /**
     * Null until ProductSetDomainAssignmentPOFactory is constructed; every accessor below reads
     * these static descriptions.
     */
    public static AttributeDescription productSetUUIDAttribute = null;

    public static AttributeDescription domainIDAttribute = null;

    public static AttributeDescription lastModifiedAttribute = null;

    public static AttributeDescription ocaAttribute = null;

    public static RelationDescription productSetPORelation = null;

    public ProductSetDomainAssignmentPO(ORMObjectFactory factory, ProductSetDomainAssignmentPOKey key)
    {
        super(factory, key);
    }

    /**
     * Returns the runtime class name, which equals
     * ProductSetDomainAssignmentPOFactory.FACTORY_NAME only for this exact class.
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    public void load()
    {
        refresh();
    }

    public void onChange()
    {
    }

    /**
     * Get the productSetUUID value
     * @return The productSetUUID value, never null.
     */
    public String getProductSetUUID()
    {
        String value = (String) getAttributeValue(productSetUUIDAttribute);
        
        // An unset productSetUUID is returned as "", never null.
        return (value != null) ? value : "";
    }

    /**
     * Get the domainID value
     * @return The domainID value, never null.
     */
    public String getDomainID()
    {
        String value = (String) getAttributeValue(domainIDAttribute);
        
        // An unset domainID is returned as "", which getDomainPO then uses as its key.
        return (value != null) ? value : "";
    }

    /**
     * Get the lastModified value
     * @return The lastModified value, may be null.
     */
    public Date getLastModified()
    {
        // No default is substituted, so callers must handle null.
        return (Date) getAttributeValue(lastModifiedAttribute);
    }

    /**
     * Set the lastModified value
     * @param aValue The lastModified value
     */
    public void setLastModified(Date aValue)
    {
        // onChange runs only when setAttributeValue returns true.
        if (setAttributeValue(lastModifiedAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Get the lastModified null value
     * @return true if the lastModified value is null, otherwise false
     */
    public boolean getLastModifiedNull()
    {
        return (getAttributeValue(lastModifiedAttribute) == null);
    }

    /**
     * Set the lastModified null value
     * @param aFlag true to set the lastModified value to null, otherwise false
     */
    public void setLastModifiedNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastModifiedAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Get the oca value
     * @return The oca value.
     */
    public int getOca()
    {
        Integer value = (Integer) getAttributeValue(ocaAttribute);
        
        // An unset oca reads as 0; getOcaNull distinguishes it from a stored 0.
        return (value != null) ? value.intValue() : 0;
    }

    /**
     * Set the oca value
     * @param aValue The oca value
     */
    public void setOca(int aValue)
    {
    }

    /**
     * Get the oca null value
     * @return true if the oca value is null, otherwise false
     */
    public boolean getOcaNull()
    {
        return (getAttributeValue(ocaAttribute) == null);
    }

    /**
     * Set the oca null value
     * @param aFlag true to set the oca value to null, otherwise false
     */
    public void setOcaNull(boolean aFlag)
    {
    }

    /**
     * Get the product set relationship
     * @return The product set relationship value.
     */
    public ProductSetPO getProductSetPO()
    {
        // The product set comes from a mapped relation, whereas the domain is looked up by its ID.
        return (ProductSetPO) getRelatedObject(productSetPORelation);
    }
    
    /**
     * Get the domain persistent object.
     * @return corresponding domain persistent object.
     */
    public DomainPO getDomainPO()
    {
        // Casting through Object lets this compile even when the declared return type of
        // lookupFactory is not statically convertible to DomainPOFactory. The check then happens
        // only at run time, as a ClassCastException.
        DomainPOFactory domainPOFactory = (DomainPOFactory) (Object) NamingMgr.getInstance().lookupFactory(DomainPO.class);
        // The domain is resolved by domainID alone on every call, and nothing is cached on this
        // object.
        DomainPOKey domainPOKey = new DomainPOKey(getDomainID());
        return domainPOFactory.getObjectByPrimaryKey(domainPOKey);
    }

}
