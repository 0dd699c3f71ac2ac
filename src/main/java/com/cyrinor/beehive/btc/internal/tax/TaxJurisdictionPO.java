/*
 * Persistent tax jurisdiction with name, code and configuration ID attributes, a relation to its
 * TaxJurisdictionConfigPO and a relation to its attribute values. Every accessor goes through
 * static descriptions that TaxJurisdictionPOFactory assigns in its constructor; they stay null
 * until then. String getters turn a stored null into an empty string, and the matching Null
 * methods tell the two cases apart. Setters call onChange only when setAttributeValue returns
 * true.
 */
package com.cyrinor.beehive.btc.internal.tax;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;

public class TaxJurisdictionPO extends ExtensibleObjectPO
{
    /**
     * Assigned by TaxJurisdictionPOFactory and shared by all instances; a later factory
     * construction replaces the value for every object.
     */
    public static AttributeDescription nameAttribute = null;
    public static AttributeDescription codeAttribute = null;
    public static AttributeDescription configurationIDAttribute = null;
    public static RelationDescription configurationRelation = null;
    public static RelationDescription attributeValuePOsRelation = null;



    public TaxJurisdictionPO(ORMObjectFactory _fa, TaxJurisdictionPOKey _k)
    {
         super(_fa, _k);
    }

    public String getFactoryName()
    {
        // Returns the runtime class name, which for this class equals
        // TaxJurisdictionPOFactory.FACTORY_NAME.
        return this.getClass().getName();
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

    // Domain independent methods
    public String getName()
    {
        String result = (String) getAttributeValue(nameAttribute);
        return result != null ? result :
                                "";
    }
    public void setName(String aValue)
    {
        if (this.setAttributeValue(nameAttribute, aValue))
        {
            onChange();
        }
    }

    public boolean getNameNull()
    {
        return this.getAttributeValue(nameAttribute) == null;
    }
    public void setNameNull(boolean aFlag)
    {
        // A false flag does nothing; it never restores a value, it only clears one.
        if (aFlag && this.setAttributeValue(nameAttribute, null))
        {
            onChange();
        }
    }


    public String getCode()
    {
        String result = (String) getAttributeValue(codeAttribute);
        return result != null ? result :
                                "";
    }
    public void setCode(String aValue)
    {
        if (this.setAttributeValue(codeAttribute, aValue))
        {
            onChange();
        }
    }



    public String getConfigurationID()
    {
        String result = (String) getAttributeValue(configurationIDAttribute);
        return result != null ? result :
                                "";
    }
    public boolean getConfigurationIDNull()
    {
        return this.getAttributeValue(configurationIDAttribute) == null;
    }

    public TaxJurisdictionConfigPO getConfiguration()
    {
        // Reads through the configuration relation, not through the configurationID attribute.
        return (TaxJurisdictionConfigPO)this.getRelatedObject(configurationRelation);
    }
    public void setConfiguration(TaxJurisdictionConfigPO aValue)
    {
        this.setRelatedObject(configurationRelation, aValue);
    }



    public Collection<TaxJurisdictionPOAttributeValuePO> getAttributeValuePOs()
    {
        // Each attribute-value method below calls this again, so it reads the relation afresh on
        // every call.
        return this.getRelatedObjects(attributeValuePOsRelation);
    }

    public boolean isInAttributeValuePOs(TaxJurisdictionPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }

    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    public Iterator<TaxJurisdictionPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // Casts to the jurisdiction-specific type, so passing any other AttributeValue
        // implementation throws ClassCastException.
        return isInAttributeValuePOs((TaxJurisdictionPOAttributeValuePO)anElement);
    }

    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // Java allows no direct cast between these two generic iterator types, so the cast goes
        // through the raw Iterator and is unchecked.
        return (Iterator<AttributeValue>) (Iterator) createAttributeValuePOsIterator();
    }

}
