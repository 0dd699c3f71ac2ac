/*
 * Holds which tax class is the default for a configuration, and exposes the configuration's tax
 * classes and its extended attribute values. The static descriptions start as null, and
 * BasicTaxClassConfigPOFactory's constructor assigns them, so that factory must exist before any
 * accessor here runs. The default tax class is stored only as an ID string. getDefaultTaxClass
 * turns that ID back into an object through the factory that NamingMgr returns for
 * BasicTaxClassPO. Each setter calls onChange only when setAttributeValue returns true.
 */
package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;

public class BasicTaxClassConfigPO
  extends ExtensibleObjectPO
{
  /**
   * These are shared by every instance and assigned from the class description by
   * BasicTaxClassConfigPOFactory's constructor.
   */
  public static AttributeDescription defaultTaxClassIDAttribute = null;
  public static RelationDescription taxClassesRelation          = null;
  public static RelationDescription attributeValuePOsRelation   = null;
  

  /**
   * Constructor.
   */
  public BasicTaxClassConfigPO(ORMObjectFactory aFactory, BasicTaxClassConfigPOKey aKey)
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


  public String getDefaultTaxClassID()
  {
    String value = (String)getAttributeValue(defaultTaxClassIDAttribute);
    // A stored null comes back as an empty string, so callers that must tell a missing ID from an
    // empty one use getDefaultTaxClassIDNull instead.
    return value != null ? value : "";
  }


  public void setDefaultTaxClassID(String aValue)
  {
    if(setAttributeValue(defaultTaxClassIDAttribute, aValue))
      onChange();
  }


  public boolean getDefaultTaxClassIDNull()
  {
    return getAttributeValue(defaultTaxClassIDAttribute) == null;
  }


  public void setDefaultTaxClassIDNull(boolean aFlag)
  {
    // Passing false does nothing, so this method can clear the value but never restores it.
    if(aFlag && setAttributeValue(defaultTaxClassIDAttribute, null))
      onChange();
  }


  public Collection<BasicTaxClassPO> getTaxClasses()
  {
    return getRelatedObjects(taxClassesRelation);
  }

  
  public boolean isInTaxClasses(BasicTaxClassPO anElement)
  {
    return getTaxClasses().contains(anElement);
  }


  public int getTaxClassesCount()
  {
    return getTaxClasses().size();
  }


  public Iterator<BasicTaxClassPO> createTaxClassesIterator()
  {
    return getTaxClasses().iterator();
  }


  public Collection<BasicTaxClassConfigPOAttributeValuePO> getAttributeValuePOs()
  {
    return getRelatedObjects(attributeValuePOsRelation);
  }

  
  public boolean isInAttributeValuePOs(BasicTaxClassConfigPOAttributeValuePO anElement)
  {
    return getAttributeValuePOs().contains(anElement);
  }


  public int getAttributeValuePOsCount()
  {
    return getAttributeValuePOs().size();
  }


  public Iterator<BasicTaxClassConfigPOAttributeValuePO> createAttributeValuePOsIterator()
  {
    return getAttributeValuePOs().iterator();
  }


  public boolean isInAttributeValues(AttributeValue anElement)
  {
    // The cast throws ClassCastException if anElement is an AttributeValue of any other type.
    return isInAttributeValuePOs((BasicTaxClassConfigPOAttributeValuePO)anElement);
  }


  public int getAttributeValuesCount()
  {
    return getAttributeValuePOsCount();
  }


  public Iterator<AttributeValue> createAttributeValuesIterator()
  {
    // The raw cast only widens the element type; the elements are still
    // BasicTaxClassConfigPOAttributeValuePO objects.
    return (Iterator)createAttributeValuePOsIterator();
  }


  public BasicTaxClassPO getDefaultTaxClass()
  {
    // The null check comes first because getDefaultTaxClassID would turn a missing ID into an
    // empty string, and a key would then be built from it.
    if (getDefaultTaxClassIDNull())
    {
      return null;
    }
    
    BasicTaxClassPOFactory factory = (BasicTaxClassPOFactory)NamingMgr.getInstance().lookupFactory(BasicTaxClassPO.class);
    return factory.getObjectByPrimaryKey(new BasicTaxClassPOKey(getDefaultTaxClassID()));
  }


  public void setDefaultTaxClass(BasicTaxClassPO aValue)
  {
    if (aValue == null)
    {
      // A null argument clears the stored ID instead of writing an empty string; any other value
      // stores that tax class's UUID.
      setDefaultTaxClassIDNull(true);
    }
    else
    {
      setDefaultTaxClassID(aValue.getUUID());
    }
  }
}
