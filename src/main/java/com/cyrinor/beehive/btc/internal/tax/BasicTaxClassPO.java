/*
 * A persistent tax class that implements TaxClass. It has a tax code, a name, a description, a
 * link to its BasicTaxClassConfigPO and extended attribute values. The static descriptions start
 * as null and must be assigned before any accessor runs, because each accessor passes them to the
 * base-class getters and setters. The getters turn a stored null into an empty string, and the
 * matching *Null methods tell the two apart. Setters call onChange only when setAttributeValue
 * returns true.
 */
package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.bts.capi.tax.TaxClass;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;

/**
 * Persistent Object implementation class for BasicTaxClass.
 */
public class BasicTaxClassPO
  extends ExtensibleObjectPO
  implements TaxClass
{
  /**
   * These are shared by all instances; while one is still null, the accessors that use it cannot
   * work.
   */
  public static AttributeDescription taxCodeAttribute = null;
  public static AttributeDescription nameAttribute = null;
  public static AttributeDescription descriptionAttribute = null;
  public static AttributeDescription configurationIDAttribute = null;
  public static RelationDescription configurationRelation = null;
  public static RelationDescription attributeValuePOsRelation = null;
  

  /**
   * Constructor.
   */
  public BasicTaxClassPO(ORMObjectFactory aFactory, BasicTaxClassPOKey aKey)
  {
    super(aFactory, aKey);
  }


  /**
   * Gets the object factory name for this object. 
   */
  public String getFactoryName()
  {
    return getClass().getName();
  }

  
  /**
   * Loads this object from the data store.
   */
  public void load()
  {
    refresh();
  }

  
  /**
   * Is called after any attribute value has been changed.
   */
  @Override
  public void onChange()
  {
    // Can be overwritten.
    super.onChange();
  }


  public String getTaxCode()
  {
    String value = (String)getAttributeValue(taxCodeAttribute);
    // The tax code has no *Null pair here, so a stored null and an empty code both read back as
    // "".
    return value != null ? value : "";
  }


  public void setTaxCode(String aValue)
  {
    // onChange runs only when setAttributeValue returns true.
    if(setAttributeValue(taxCodeAttribute, aValue))
      onChange();
  }


  public String getName()
  {
    String value = (String)getAttributeValue(nameAttribute);
    return value != null ? value : "";
  }


  public void setName(String aValue)
  {
    if(setAttributeValue(nameAttribute, aValue))
      onChange();
  }


  public boolean getNameNull()
  {
    return getAttributeValue(nameAttribute) == null;
  }


  public void setNameNull(boolean aFlag)
  {
    // Passing false does nothing; this can only clear the name.
    if(aFlag && setAttributeValue(nameAttribute, null))
      onChange();
  }


  public String getDescription()
  {
    String value = (String)getAttributeValue(descriptionAttribute);
    return value != null ? value : "";
  }


  public void setDescription(String aValue)
  {
    if(setAttributeValue(descriptionAttribute, aValue))
      onChange();
  }


  public boolean getDescriptionNull()
  {
    return getAttributeValue(descriptionAttribute) == null;
  }


  public void setDescriptionNull(boolean aFlag)
  {
    if(aFlag && setAttributeValue(descriptionAttribute, null))
      onChange();
  }


  public String getConfigurationID()
  {
    String value = (String)getAttributeValue(configurationIDAttribute);
    // This class has no setter for the ID; the configuration link is changed through
    // setConfiguration.
    return value != null ? value : "";
  }


  public boolean getConfigurationIDNull()
  {
    return getAttributeValue(configurationIDAttribute) == null;
  }


  public BasicTaxClassConfigPO getConfiguration()
  {
    return (BasicTaxClassConfigPO)getRelatedObject(configurationRelation);
  }


  public void setConfiguration(BasicTaxClassConfigPO anElement)
  {
    // Unlike the attribute setters, changing the relation does not call onChange here.
    setRelatedObject(configurationRelation, anElement);
  }


  public Collection<BasicTaxClassPOAttributeValuePO> getAttributeValuePOs()
  {
    return getRelatedObjects(attributeValuePOsRelation);
  }

  
  public boolean isInAttributeValuePOs(BasicTaxClassPOAttributeValuePO anElement)
  {
    return getAttributeValuePOs().contains(anElement);
  }


  public int getAttributeValuePOsCount()
  {
    return getAttributeValuePOs().size();
  }


  public Iterator<BasicTaxClassPOAttributeValuePO> createAttributeValuePOsIterator()
  {
    return getAttributeValuePOs().iterator();
  }


  public boolean isInAttributeValues(AttributeValue anElement)
  {
    // The cast throws ClassCastException for an AttributeValue of any other type.
    return isInAttributeValuePOs((BasicTaxClassPOAttributeValuePO)anElement);
  }


  public int getAttributeValuesCount()
  {
    return getAttributeValuePOsCount();
  }


  public Iterator<AttributeValue> createAttributeValuesIterator()
  {
    // The raw cast only widens the element type; the elements remain
    // BasicTaxClassPOAttributeValuePO objects.
    return (Iterator)createAttributeValuePOsIterator();
  }
}
