package com.cyrinor.beehive.xcs.internal.manufacturer.alias;

import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerName;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameAlias;

/**
 *  Generated ORM class.
 */
public class ManufacturerNameAliasPO
    extends com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO
    implements ManufacturerNameAlias    {

    /**
     * Stays null until a ManufacturerNameAliasPOFactory is constructed, which assigns it from its
     * class description. Any accessor called before that passes null to the ORM lookup.
     */
    static public com.cyrinor.beehive.orm.capi.description.AttributeDescription nameAliasAttribute = null;

    /**
     * These relation descriptions are shared static state. Each factory construction overwrites
     * them for every instance.
     */
    static public com.cyrinor.beehive.orm.capi.description.RelationDescription manufacturerNamesPORelation = null;
    static public com.cyrinor.beehive.orm.capi.description.RelationDescription attributeValuePOsRelation = null;
      
    /** 
     *  @param factory the object factory
     *  @param primaryKey the primary key
     */
    public ManufacturerNameAliasPO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory factory, ManufacturerNameAliasPOKey primaryKey)
    {
        super(factory, primaryKey);
    }

    /**
     *  Get the name of the factory of this object
     */
    public String getFactoryName()
    {
        // The result is the fully qualified class name, the same string as
        // ManufacturerNameAliasPOFactory.FACTORY_NAME.
        return this.getClass().getName();
    }

    /**
     *  Load all descriptions
     */
    public void load()
    {
        // Delegates to refresh, so the whole object is reloaded rather than single descriptions.
        refresh(); // This refreshes the complete object !!
    }

    /**
     *  Notify listeners for changes in this Object
     */
    @Override public void onChange()
    {
        super.onChange();
    }

    /**
     *  Returns the value of the nameAlias.
     *
     */
    @Override public String getNameAlias()
    {
        // An unset alias comes back as an empty string, so this getter never returns null.
        String value = (String) this.getAttributeValue(nameAliasAttribute);
        if( value != null )
        {
            return value;
        }
        else
        {
            return "";
        }
    }

    /**
     *  Sets the value of the nameAlias.
     *
     *  @param value The nameAlias to set
     */
    @Override public void setNameAlias( String value )
    {
        // onChange fires only when setAttributeValue returns true. Writes that it reports as no
        // change notify nobody.
        if( this.setAttributeValue(nameAliasAttribute, value) )
        {
            onChange();
        }
    }


    /**
     *  Returns  the value of this collection property.
     *  @return  the value of this collection property.
     */
    public java.util.Collection<ManufacturerNamePO> getManufacturerNamesPO()
    {
        // Each call asks the ORM for the related objects again. The count, contains and iterator
        // methods all go through this call.
        return this.getRelatedObjects(manufacturerNamesPORelation);
        
    }

    /**
     * Determine if the specified ManufacturerNamePO is in ManufacturerNamesPO.
     *
     * @param  anElement The element to look for.
     * @return true if this element is in ManufacturerNamesPO
     */
    public boolean isInManufacturerNamesPO(ManufacturerNamePO anElement)
    {
        return this.getManufacturerNamesPO().contains(anElement);
    }

    /** 
     * Returns the number of elements in ManufacturerNamesPO
     * @return The number of elements in ManufacturerNamesPO
     */
    public int getManufacturerNamesPOCount()
    {
        return this.getManufacturerNamesPO().size();
    }

    /**
     * Return an Iterator of all elements in ManufacturerNamesPO
     * @return The iterator
     */
    public java.util.Iterator<ManufacturerNamePO> createManufacturerNamesPOIterator()
    {
        return this.getManufacturerNamesPO().iterator();
    }

    /**
     * Determine if the specified ManufacturerName is in ManufacturerNames.
     *
     * @param  anElement The element to look for.
     * @return true if this element is in ManufacturerNames
     */
    @Override public boolean isInManufacturerNames(ManufacturerName anElement)
    {
        // Looks the element up in the PO collection. An element not held in that collection yields
        // false.
        return this.getManufacturerNamesPO().contains(anElement);
    }

    /** 
     * Returns the number of elements in ManufacturerNames
     * @return The number of elements in ManufacturerNames
     */
    @Override public int getManufacturerNamesCount()
    {
        return this.getManufacturerNamesPOCount();
    }

    /**
     * Return an Iterator of all elements in ManufacturerNames
     * @return The iterator
     */
    @Override public java.util.Iterator<ManufacturerName> createManufacturerNamesIterator()
    {
        // The cast through Iterator<?> is needed because Iterator<ManufacturerNamePO> is not
        // assignable to Iterator<ManufacturerName>. It is an unchecked cast and wraps nothing.
        return (java.util.Iterator<ManufacturerName>)(java.util.Iterator<?>)this.createManufacturerNamesPOIterator();
    }

    public java.util.Collection<ManufacturerNameAliasPOAttributeValuePO> getAttributeValuePOs()
    {
        return this.getRelatedObjects(attributeValuePOsRelation);
        
    }

    /**
     * Determine if the specified ManufacturerNameAliasPOAttributeValuePO is in AttributeValuePOs.
     *
     * @param  anElement The element to look for.
     * @return true if this element is in AttributeValuePOs
     */
    public boolean isInAttributeValuePOs(ManufacturerNameAliasPOAttributeValuePO anElement)
    {
        return this.getAttributeValuePOs().contains(anElement);
    }

    /** 
     * Returns the number of elements in AttributeValuePOs
     * @return The number of elements in AttributeValuePOs
     */
    public int getAttributeValuePOsCount()
    {
        return this.getAttributeValuePOs().size();
    }

    /**
     * Return an Iterator of all elements in AttributeValuePOs
     * @return The iterator
     */
    public java.util.Iterator<ManufacturerNameAliasPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return this.getAttributeValuePOs().iterator();
    }

    /**
     * Determine if the specified AttributeValue is in AttributeValues.
     *
     * @param  anElement The element to look for.
     * @return true if this element is in AttributeValues
     */
    public boolean isInAttributeValues(com.cyrinor.beehive.core.capi.domain.AttributeValue anElement)
    {
        // The cast throws ClassCastException for any AttributeValue that is not a
        // ManufacturerNameAliasPOAttributeValuePO, instead of returning false.
        return this.isInAttributeValuePOs((ManufacturerNameAliasPOAttributeValuePO)anElement);
    }

    /** 
     * Returns the number of elements in AttributeValues
     * @return The number of elements in AttributeValues
     */
    public int getAttributeValuesCount()
    {
        return this.getAttributeValuePOsCount();
    }

    /**
     * Return an Iterator of all elements in AttributeValues
     * @return The iterator
     */
    @Override public java.util.Iterator<com.cyrinor.beehive.core.capi.domain.AttributeValue> createAttributeValuesIterator()
    {
        // Same unchecked cast as for the manufacturer names iterator, widening the element type to
        // AttributeValue.
        return (java.util.Iterator<com.cyrinor.beehive.core.capi.domain.AttributeValue>)(java.util.Iterator<?>)this.createAttributeValuePOsIterator();
    }

}
