package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;

/**
 * TaxJurisdictionConfigPO.<br>Criteria settings:<br>
 * *
 * 
 * @default-attribute name:
 */
public class TaxJurisdictionConfigPO extends ExtensibleObjectPO
{

    /**
     * Static reference for attribute 'defaultTaxJurisdictionID'.
     */
    public static AttributeDescription defaultTaxJurisdictionIDAttribute = null;

    /**
     * Static reference for relation 'taxJurisdictions'.
     */
    public static RelationDescription taxJurisdictionsRelation = null;

    /**
     * Static reference for relation 'attributeValuePOs'.
     */
    public static RelationDescription attributeValuePOsRelation = null;

    /**
     * Constructor for a TaxJurisdictionConfigPO.
     * 
     * @param aFactoryRef The factory, that created this instance.<br>
     * @param aPrimaryKey The primary key of this persistent object.<br>
     */
    public TaxJurisdictionConfigPO(ORMObjectFactory aFactoryRef, TaxJurisdictionConfigPOKey aPrimaryKey)
    {
        // The key type is TaxJurisdictionConfigPOKey.
        super(aFactoryRef,aPrimaryKey);
    }

    /**
     * Template Method, forwarding the factory name.
     */
    public String getFactoryName()
    {
        return getClass().getName();
    }

    /**
     * Template Method.
     */
    public void load()
    {
        refresh();
    }

    /**
     * Template Method.
     */
    public void onChange()
    {
        // Delegates to ExtensibleObjectPO.onChange, unlike JurisdictionMappingPO, whose onChange
        // is empty.
        super.onChange();
    }

    /**
     * Returns the value of attribute 'defaultTaxJurisdictionID' of this 'TaxJurisdictionConfigPO' instance.<br>
     * 
     * @return The value of this attribute.<br>
     */
    public String getDefaultTaxJurisdictionID()
    {
        String value = (String) getAttributeValue(TaxJurisdictionConfigPO.defaultTaxJurisdictionIDAttribute);
        // An unset value is reported as the empty string. Use getDefaultTaxJurisdictionIDNull to
        // test for unset.
        return (value != null ? value : "");
    }

    /**
     * Sets the value (aValue) of the attribute 'defaultTaxJurisdictionID' of this 'TaxJurisdictionConfigPO' instance.<br>
     * 
     * @param aValue The new value of this attribute.<br>
     */
    public void setDefaultTaxJurisdictionID(String aValue)
    {
        // onChange runs only when setAttributeValue reports a change.
        if (setAttributeValue(TaxJurisdictionConfigPO.defaultTaxJurisdictionIDAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Templatemethod to check for attribute 'defaultTaxJurisdictionID' null or not of this 'TaxJurisdictionConfigPO' instance.<br>
     * 
     * @return true, if the attribute value of the attribute is null.<br>
     */
    public boolean getDefaultTaxJurisdictionIDNull()
    {
        // This is the only way to tell an unset default apart from a stored empty ID, because the
        // getter hides null.
        return getAttributeValue(TaxJurisdictionConfigPO.defaultTaxJurisdictionIDAttribute) == null;
    }

    /**
     * Templatemethod to setting null to attribute 'defaultTaxJurisdictionID' of this 'TaxJurisdictionConfigPO' instance.<br>
     */
    public void setDefaultTaxJurisdictionIDNull(boolean aFlag)
    {
        // Clears the default. onChange runs only when setAttributeValue reports a change.
        if (aFlag && setAttributeValue(TaxJurisdictionConfigPO.defaultTaxJurisdictionIDAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Returns the related collection of object type 'TaxJurisdictionPO' (ownRoleSpecified).<br>
     */
    public Collection<TaxJurisdictionPO> getTaxJurisdictions()
    {
        // Every helper below calls this again, so each one sees the relation as it is at that
        // call.
        return getRelatedObjects(taxJurisdictionsRelation);
    }

    /**
     * Checks for an existing object in collection rol&#39;es (aClassName) of object type 'TaxJurisdictionPO'.<br>
     * 
     * @param anElement The collection element to be checked.<br>
     * @return true if the parameter (anElement) is an element of the collection rol&#39;es of object type 'TaxJurisdictionPO', else
     * false.<br>
     */
    public boolean isInTaxJurisdictions(TaxJurisdictionPO anElement)
    {
        // Membership uses the contains semantics of the collection returned by getRelatedObjects.
        return getTaxJurisdictions().contains(anElement);
    }

    /**
     * Returns the count of objects of collection rol&#39;es (aClassName) of object type 'TaxJurisdictionPO' (ownRoleSpecified).<br>
     * 
     * @return The count of elements inside the collection rol&#39;es of object type 'TaxJurisdictionPO'.<br>
     */
    public int getTaxJurisdictionsCount()
    {
        return getTaxJurisdictions().size();
    }

    /**
     * Creates an iterator for the collection of object type 'TaxJurisdictionPO' (ownRoleSpecified).<br>
     * 
     * @return The iterator based on the related collection.<br>
     */
    public Iterator<TaxJurisdictionPO> createTaxJurisdictionsIterator()
    {
        return getTaxJurisdictions().iterator();
    }

    /**
     * Returns the related collection of object type 'TaxJurisdictionConfigPOAttributeValuePO' (ownRoleSpecified).<br>
     */
    public Collection<TaxJurisdictionConfigPOAttributeValuePO> getAttributeValuePOs()
    {
        return getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * Checks for an existing object in collection rol&#39;es (attributeValues) of object type 'TaxJurisdictionConfigPOAttributeValuePO'.
     * 
     * @param anElement The collection element to be checked.<br>
     * @return true if the parameter (anElement) is an element of the collection rol&#39;es of object type
     *         'TaxJurisdictionConfigPOAttributeValuePO', else false.<br>
     */
    public boolean isInAttributeValuePOs(TaxJurisdictionConfigPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }

    /**
     * Returns the count of objects of collection rol&#39;es (attributeValues) of object type
     * 'TaxJurisdictionConfigPOAttributeValuePO' (ownRoleSpecified).<br>
     * 
     * @return The count of elements inside the collection rol&#39;es of object type 'TaxJurisdictionConfigPOAttributeValuePO'.
     * 
     */
    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    /**
     * Creates an iterator for the collection of object type 'TaxJurisdictionConfigPOAttributeValuePO' (ownRoleSpecified).<br>
     * 
     * @return The iterator based on the related collection.<br>
     */
    public Iterator<TaxJurisdictionConfigPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }

    /**
     * Checks for an existing object in collection rol&#39;es (attributeValues) of object type 'AttributeValuePO'.<br>
     * 
     * @param anElement The collection element to be checked.<br>
     * @return true if the parameter (anElement) is an element of the collection rol&#39;es of object type 'AttributeValuePO', else
     * false.<br>
     */
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // The cast means passing any AttributeValue that is not a
        // TaxJurisdictionConfigPOAttributeValuePO throws ClassCastException instead of returning
        // false.
        return isInAttributeValuePOs((TaxJurisdictionConfigPOAttributeValuePO) anElement);
    }

    /**
     * Returns the count of objects of collection rol&#39;es (attributeValues) of object type 'AttributeValuePO' (ownRoleSpecified).<br>
     * 
     * @return The count of elements inside the collection rol&#39;es of object type 'AttributeValuePO'.<br>
     */
    public int getAttributeValuesCount()
    {
        // Counts only the values of the typed attributeValuePOs relation.
        return getAttributeValuePOsCount();
    }

    /**
     * Creates an iterator for the collection of object type 'AttributeValuePO' (ownRoleSpecified).<br>
     * 
     * @return The iterator based on the related collection.<br>
     */
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // Java generics do not allow casting Iterator<TaxJurisdictionConfigPOAttributeValuePO> to
        // Iterator<AttributeValue> directly, so the cast goes through the raw Iterator. The
        // elements are the same objects.
        return (Iterator<AttributeValue>) (Iterator) createAttributeValuePOsIterator();
    }

    /**
     * Return the instance hold by moduleID 'defaultTaxJurisdictionID'.<br>
     * 
     * @return The related 'TaxJurisdictionPO' instance.<br>
     */
    public TaxJurisdictionPO getDefaultTaxJurisdiction()
    {
        // An unset ID returns null here instead of building a key from the getter's substitute
        // value.
        if (getDefaultTaxJurisdictionIDNull())
        {
            return null;
        }
        // The factory is looked up on every call, and the result is not cached.
        TaxJurisdictionPOFactory factory = (TaxJurisdictionPOFactory) NamingMgr.getInstance().lookupFactory(TaxJurisdictionPO.class);
        return factory.getObjectByPrimaryKey(new TaxJurisdictionPOKey(getDefaultTaxJurisdictionID()));
    }

    /**
     * Sets the related instance holded by moduleID 'defaultTaxJurisdictionID'.<br>
     * 
     * @param anInstance The related 'TaxJurisdictionPO' instance.<br>
     */
    public void setDefaultTaxJurisdiction(TaxJurisdictionPO anInstance)
    {
        if (anInstance == null)
        {
            // Null clears the default instead of throwing, the opposite of
            // JurisdictionMappingPO.setTaxJurisdiction.
            setDefaultTaxJurisdictionIDNull(true);
        }
        else
        {
            // Only the UUID is stored. getDefaultTaxJurisdiction resolves the object again from
            // it.
            setDefaultTaxJurisdictionID(anInstance.getUUID());
        }
    }
}
