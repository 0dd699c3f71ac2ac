/*
 * Persistent object for one manufacturer name, exposing its name and alias ID attributes, its
 * alias relation and its extensible attribute-value rows. The static descriptors start as null and
 * are public; every accessor passes one of them to the inherited attribute and relation lookups,
 * so they must be set before any accessor runs. Missing string attributes are reported as empty
 * strings.
 */
package com.cyrinor.beehive.xcs.internal.manufacturer.alias;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerName;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameAlias;

import java.util.Collection;
import java.util.Iterator;

public class ManufacturerNamePO extends ExtensibleObjectPO implements ManufacturerName{

    /**
     * declaration of attribut for passing through constructor
    */
    public static AttributeDescription nameAttribute = null;
    
    public static AttributeDescription manufacturerNameAliasIDAttribute = null;
    
    /**
     * declaration of relation for passing through constructor
    */
    public static RelationDescription manufacturerNameAliasRelation = null;

    public static RelationDescription attributeValuePOsRelation = null;


    public ManufacturerNamePO(ORMObjectFactory anOFactory, ManufacturerNamePOKey aPrimaryKey)
    {
        super(anOFactory, aPrimaryKey);
    }

    public String getFactoryName() 
    {
        return getClass().getName();
    }

    public void load() 
    {
        refresh();
    }    


    @Override
    public void onChange() 
    {        
    	super.onChange();
    }

    /**
     * Gets the Name of the attribute
     */
    @Override
    public String getName()
    {
        // An unset name comes back as "" rather than null.
        String value = (String)getAttributeValue(nameAttribute);
        return (value != null ? value : "");
    }
    
    /**
     * Sets the Name of the attribute
     */
    @Override
    public void setName(String aValue)
    {
    	// onChange runs only when setAttributeValue reports that the stored value changed.
    	if (setAttributeValue(nameAttribute, aValue)) 
    	{
            onChange();
        }
    }

	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerName#getManufacturerNameAliasID()
	 */
	@Override
	public String getManufacturerNameAliasID()
	{
		String value = (String)getAttributeValue(manufacturerNameAliasIDAttribute);
        // An unset alias ID also comes back as "", so comparing it with an alias UUID, as
        // createName does, fails instead of throwing; use getManufacturerNameAliasIDNull to detect
        // the unset case.
        return (value != null ? value : "");
	}
	
	/**
	 * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerName#getManufacturerNameAliasIDNull()
	 */
	@Override
	public boolean getManufacturerNameAliasIDNull()
	{
		return (getAttributeValue(manufacturerNameAliasIDAttribute) == null);
	}

    // constraint for maximum role cardinality
    /**
     * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerName#getManufacturerNameAlias()
	 */
	@Override
	public ManufacturerNameAliasPO getManufacturerNameAlias()
	{
		// The related object is cast to the persistent alias class, so a related object of another
		// type raises ClassCastException.
		return (ManufacturerNameAliasPO) getRelatedObject(manufacturerNameAliasRelation);
	}	
	
    /**
     * @see com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerName#setManufacturerNameAlias(ManufacturerNameAlias)
	 */
	@Override
	public void setManufacturerNameAlias(ManufacturerNameAlias anInstance)
	{
		// Narrows the interface type to the persistent class; an alias that is not a
		// ManufacturerNameAliasPO raises ClassCastException.
		setManufacturerNameAlias((ManufacturerNameAliasPO)anInstance);
	}	
	
    // constraint for maximum role cardinality
    public void setManufacturerNameAlias(ManufacturerNameAliasPO anInstance)
    {
        setRelatedObject(manufacturerNameAliasRelation, anInstance);
    }

    public Collection<ManufacturerNamePOAttributeValuePO> getAttributeValuePOs()
    {
        return getRelatedObjects(attributeValuePOsRelation);
    }    

    public boolean isInAttributeValuePOs(ManufacturerNamePOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }    

    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }    

    public java.util.Iterator<ManufacturerNamePOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }    

    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // The generic AttributeValue is cast to this owner's value row type before the membership
        // check.
        return isInAttributeValuePOs((ManufacturerNamePOAttributeValuePO)anElement);
    }

    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    @Override
    public java.util.Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // The double cast through a raw Iterator is needed because Java generics do not convert
        // Iterator of a subtype to Iterator of its supertype directly.
        return (java.util.Iterator<AttributeValue>) (Iterator) createAttributeValuePOsIterator();
    }
}
