package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Date;

/**
 * JurisdictionMappingPO.<br>Criteria settings:<br>
 * *
 * 
 * @default-attribute name:
 */
public class JurisdictionMappingPO extends ORMObject
{

    /**
     * Static reference for attribute 'taxJurisdictionID'.
     */
    public static AttributeDescription taxJurisdictionIDAttribute = null;

    /**
     * Static reference for attribute 'country'.
     */
    public static AttributeDescription countryAttribute = null;

    /**
     * Static reference for attribute 'state'.
     */
    public static AttributeDescription stateAttribute = null;

    /**
     * Static reference for attribute 'domainID'.
     */
    public static AttributeDescription domainIDAttribute = null;

    /**
     * Static reference for attribute 'lastModified'.
     */
    public static AttributeDescription lastModifiedAttribute = null;

    /**
     * Static reference for attribute 'oca'.
     */
    public static AttributeDescription ocaAttribute = null;

    /**
     * Constructor for a JurisdictionMappingPO.
     * 
     * @param aFactoryRef The factory, that created this instance.<br>
     * @param aPrimaryKey The primary key of this persistent object.<br>
     */
    public JurisdictionMappingPO(ORMObjectFactory aFactoryRef, JurisdictionMappingPOKey aPrimaryKey)
    {
        // The primary key is the country, state and domainID triple, so those three attributes
        // have getters but no setters here.
        super(aFactoryRef,aPrimaryKey);
    }

    /**
     * Template Method, forwarding the factory name.
     */
    public String getFactoryName()
    {
        // Returns the runtime class name. For this class that equals
        // JurisdictionMappingPOFactory.FACTORY_NAME, but a subclass would report its own name.
        return getClass().getName();
    }

    /**
     * Template Method.
     */
    public void load()
    {
        // Loading re-reads the persistent state via refresh().
        refresh();
    }

    /**
     * Template Method.
     */
    public void onChange()
    {
    }

    /**
     * Returns the value of attribute 'taxJurisdictionID' of this 'JurisdictionMappingPO' instance.<br>
     * 
     * @return The value of this attribute.<br>
     */
    public String getTaxJurisdictionID()
    {
        String value = (String) getAttributeValue(JurisdictionMappingPO.taxJurisdictionIDAttribute);
        // An unset value is reported as the empty string. Callers cannot tell unset from empty
        // through this getter.
        return (value != null ? value : "");
    }

    /**
     * Sets the value (aValue) of the attribute 'taxJurisdictionID' of this 'JurisdictionMappingPO' instance.<br>
     * 
     * @param aValue The new value of this attribute.<br>
     */
    public void setTaxJurisdictionID(String aValue)
    {
        // onChange runs only when setAttributeValue reports a change. Setting the same value again
        // triggers nothing.
        if (setAttributeValue(JurisdictionMappingPO.taxJurisdictionIDAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Returns the value of attribute 'country' of this 'JurisdictionMappingPO' instance.<br>
     * 
     * @return The value of this attribute.<br>
     */
    public String getCountry()
    {
        String value = (String) getAttributeValue(JurisdictionMappingPO.countryAttribute);
        return (value != null ? value : "");
    }

    /**
     * Returns the value of attribute 'state' of this 'JurisdictionMappingPO' instance.<br>
     * 
     * @return The value of this attribute.<br>
     */
    public String getState()
    {
        String value = (String) getAttributeValue(JurisdictionMappingPO.stateAttribute);
        return (value != null ? value : "");
    }

    /**
     * Returns the value of attribute 'domainID' of this 'JurisdictionMappingPO' instance.<br>
     * 
     * @return The value of this attribute.<br>
     */
    public String getDomainID()
    {
        String value = (String) getAttributeValue(JurisdictionMappingPO.domainIDAttribute);
        return (value != null ? value : "");
    }

    /**
     * Returns the value of attribute 'lastModified' of this 'JurisdictionMappingPO' instance.<br>
     * 
     * @return The value of this attribute.<br>
     */
    public Date getLastModified()
    {
        // Unlike the String getters, this may return null. getLastModifiedNull tests for that.
        return (Date) getAttributeValue(JurisdictionMappingPO.lastModifiedAttribute);
    }

    /**
     * Sets the value (aValue) of the attribute 'lastModified' of this 'JurisdictionMappingPO' instance.<br>
     * 
     * @param aValue The new value of this attribute.<br>
     */
    public void setLastModified(Date aValue)
    {
        if (setAttributeValue(JurisdictionMappingPO.lastModifiedAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Templatemethod to check for attribute 'lastModified' null or not of this 'JurisdictionMappingPO' instance.<br>
     * 
     * @return true, if the attribute value of the attribute is null.<br>
     */
    public boolean getLastModifiedNull()
    {
        return getAttributeValue(JurisdictionMappingPO.lastModifiedAttribute) == null;
    }

    /**
     * Templatemethod to setting null to attribute 'lastModified' of this 'JurisdictionMappingPO' instance.<br>
     */
    public void setLastModifiedNull(boolean aFlag)
    {
        // Clears lastModified. onChange runs only when setAttributeValue reports a change.
        if (aFlag && setAttributeValue(JurisdictionMappingPO.lastModifiedAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Returns the value of attribute 'oca' of this 'JurisdictionMappingPO' instance.<br>
     * 
     * @return The value of this attribute.<br>
     */
    public int getOca()
    {
        Integer value = (Integer) getAttributeValue(JurisdictionMappingPO.ocaAttribute);
        // A missing value reads as 0, so only getOcaNull tells unset apart from a stored zero.
        return (value != null ? value.intValue() : 0);
    }

    /**
     * Sets the value (aValue) of the attribute 'oca' of this 'JurisdictionMappingPO' instance.<br>
     * 
     * @param aValue The new value of this attribute.<br>
     */
    public void setOca(int aValue)
    {
    }

    /**
     * Templatemethod to check for attribute 'oca' null or not of this 'JurisdictionMappingPO' instance.<br>
     * 
     * @return true, if the attribute value of the attribute is null.<br>
     */
    public boolean getOcaNull()
    {
        return getAttributeValue(JurisdictionMappingPO.ocaAttribute) == null;
    }

    /**
     * Templatemethod to setting null to attribute 'oca' of this 'JurisdictionMappingPO' instance.<br>
     */
    public void setOcaNull(boolean aFlag)
    {
    }

    /**
     * Return the instance hold by moduleID 'taxJurisdictionID'.<br>
     * 
     * @return The related 'TaxJurisdictionPO' instance.<br>
     */
    public TaxJurisdictionPO getTaxJurisdiction()
    {
        // The factory is looked up on every call, and the related object is not cached in this
        // instance.
        TaxJurisdictionPOFactory factory = (TaxJurisdictionPOFactory) NamingMgr.getInstance().lookupFactory(TaxJurisdictionPO.class);
        return factory.getObjectByPrimaryKey(new TaxJurisdictionPOKey(getTaxJurisdictionID()));
    }

    /**
     * Sets the related instance holded by moduleID 'taxJurisdictionID'.<br>
     * 
     * @param anInstance The related 'TaxJurisdictionPO' instance.<br>
     */
    public void setTaxJurisdiction(TaxJurisdictionPO anInstance)
    {
        // Null is rejected rather than clearing the ID.
        // TaxJurisdictionConfigPO.setDefaultTaxJurisdiction, by contrast, clears on null.
        if (anInstance == null)
        {
            throw new NullPointerException("TaxJurisdictionPO parameter is null.");
        }
        // Only the UUID is stored. getTaxJurisdiction resolves the object again from it.
        setTaxJurisdictionID(anInstance.getUUID());
    }

    /**
     * Return the instance hold by moduleID 'domainID'.<br>
     * 
     * @return The related 'Domain' instance.<br>
     */
    public Domain getDomain()
    {
        // The manager is looked up by the name "DomainMgr" on every call.
        DomainMgr factory = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        return factory.resolveDomainFromID(getDomainID());
    }
}
