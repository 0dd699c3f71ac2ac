package com.cyrinor.beehive.core.internal.preference;

import com.cyrinor.beehive.core.capi.preference.ApplicationPreference;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinition;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Date;

/**
 * Persistent preference row. Unset attributes read as 0 or "" (text reads as null); the ...Null
 * getters tell unset apart from those values.
 */
public class ApplicationPreferencePO extends ORMObject implements ApplicationPreference
{

    /**
     * These descriptors stay null until ApplicationPreferencePOFactory's constructor assigns them,
     * so every accessor needs that factory to be built first.
     */
    public static AttributeDescription applicationUUIDAttribute;
    public static AttributeDescription preferenceNameAttribute;
    public static AttributeDescription intValueAttribute;
    public static AttributeDescription doubleValueAttribute;
    public static AttributeDescription stringValueAttribute;
    public static AttributeDescription textValueAttribute;
    public static AttributeDescription preferenceDefinitionIDAttribute;

    public static AttributeDescription lastModifiedAttribute;
    public static AttributeDescription ocaAttribute;

    public static RelationDescription prefDefinitionPORelation;

    static 
    {
    	applicationUUIDAttribute = null;    
    	preferenceNameAttribute = null;   
    	intValueAttribute = null;
    	doubleValueAttribute = null;
        stringValueAttribute = null;
        textValueAttribute = null;
        preferenceDefinitionIDAttribute = null;
        lastModifiedAttribute = null;
        ocaAttribute = null;
        
        prefDefinitionPORelation = null;
    }


    public ApplicationPreferencePO(ORMObjectFactory objectFactory, ApplicationPreferencePOKey objectKey)
    {
        super(objectFactory, objectKey);
    }

    /**
     * Returns the runtime class name; for this class it equals
     * ApplicationPreferencePOFactory.FACTORY_NAME.
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }



    @Deprecated
    public void load()
    {
        // Reloads attribute values through refresh.
        super.refresh();
    }



    /**
     * Callback method for the value set methods.
     * This method is called when an attribute is set.
     */
    public void onChange()
    {
    }

    /**
     * Return the value of the 'applicationUUID' attribute.
     */
    public String getApplicationUUID()
    {
        // A missing UUID is returned as "" rather than null.
        String value = (String) getAttributeValue(applicationUUIDAttribute);
        return value != null ? value : "";
    }


    /**
     * Return the value of the 'preferenceName' attribute.
     */
    public String getPreferenceName()
    {
        String value = (String) getAttributeValue(preferenceNameAttribute);
        return value != null ? value : "";
    }


    /**
     * Return the value of the 'intValue' attribute.
     */
    public int getIntValue()
    {
        Integer value = (Integer) getAttributeValue(intValueAttribute);
        return value!=null ? value.intValue() : 0;
    }

    /**
     * Set the value of the 'intValue' attribute.
     *
     * @param aValue The new value of the 'intValue' attribute.
     */
    public void setIntValue(int aValue)
    {
        // onChange runs only when setAttributeValue returns true.
        if(setAttributeValue(intValueAttribute, new Integer(aValue)))
        {
            onChange();
        }
    }

    /**
     * Return true, if the attribute 'intValue' is NULL.
     */
    public boolean getIntValueNull()
    {
        // Needed to tell a stored 0 from an unset value, since getIntValue returns 0 for both.
        return getAttributeValue(intValueAttribute)==null;
    }

    /**
     * Set the attribute 'intValue' to NULL.
     *
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setIntValueNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(intValueAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Return the value of the 'doubleValue' attribute.
     */
    public double getDoubleValue()
    {
        Double value = (Double) getAttributeValue(doubleValueAttribute);
        // An unset double reads as 0, so getDoubleValueNull is the only way to detect it.
        return value != null ? value.doubleValue() : 0;
    }

    /**
     * Set the value of the 'doubleValue' attribute.
     *
     * @param aValue The new value of the 'doubleValue' attribute.
     */
    public void setDoubleValue(double aValue)
    {
        if(setAttributeValue(doubleValueAttribute, new Double(aValue)))
        {
            onChange();
        }
    }

    /**
     * Return true, if the attribute 'doubleValue' is NULL.
     */
    public boolean getDoubleValueNull()
    {
        return getAttributeValue(doubleValueAttribute)==null;
    }

    /**
     * Set the attribute 'doubleValue' to NULL.
     *
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setDoubleValueNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(doubleValueAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Return the value of the 'stringValue' attribute.
     */
    public String getStringValue()
    {
        // fall back to the text value when no string value is set
        if(getStringValueNull() && !getTextValueNull())
        {
            // Example: with stringValue unset and textValue "abc", this returns "abc". With both
            // unset, it returns "".
            return getTextValue();
        }
        else
        {
            String value = (String) getAttributeValue(stringValueAttribute);
            return value != null ? value : "";
        }
    }

    /**
     * Set the value of the 'stringValue' attribute.
     *
     * @param aValue The new value of the 'stringValue' attribute.
     */
    public void setStringValue(String aValue)
    {
        // Setting stringValue does not clear textValue; once stringValue is non-null it hides the
        // text.
        if(setAttributeValue(stringValueAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Return true, if the attribute 'stringValue' is NULL.
     */
    public boolean getStringValueNull()
    {
        return getAttributeValue(stringValueAttribute)==null;
    }

    /**
     * Set the attribute 'stringValue' to NULL.
     *
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setStringValueNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(stringValueAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Return the value of the 'textValue' attribute.
     */
    public String getTextValue()
    {
        // Text is stored as a char array. Unlike the other getters, an unset value reads as null,
        // not "".
        char value[] = (char[]) getAttributeValue(textValueAttribute);
        return value != null ? new String(value) : null;
    }

    /**
     * Set the value of the 'textValue' attribute.
     *
     * @param aValue The new value of the 'textValue' attribute.
     */
    public void setTextValue(String aValue)
    {
        // A null argument stores null instead of calling toCharArray on it.
        if(setAttributeValue(textValueAttribute, aValue!=null ? aValue.toCharArray() : null))
        {
            onChange();
        }
    }

    /**
     * Return true, if the attribute 'textValue' is NULL.
     */
    public boolean getTextValueNull()
    {
        return getAttributeValue(textValueAttribute)==null;
    }

    /**
     * Set the attribute 'textValue' to NULL.
     *
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setTextValueNull(boolean aFlag)
    {
        if(aFlag && setAttributeValue(textValueAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Return the value of the 'preferenceDefinitionID' attribute.
     */
    public String getPreferenceDefinitionID()
    {
        String value = (String) getAttributeValue(preferenceDefinitionIDAttribute);
        return value != null ? value : "";
    }

    /**
     * Not supported; the foreign key attribute 'preferenceDefinitionID' cannot be modified directly.
     *
     * @param aValue Ignored.
     */
    public void setPreferenceDefinitionID(String aValue)
    {
        // The foreign key follows the prefDefinitionPO relation and is changed only through
        // setPreferenceDefinition or setPrefDefinitionPO.
        throw new UnsupportedOperationException("Direct modification of foreign key attributes is not supported anymore!");
    }

    /**
     * Return true, if the attribute 'preferenceDefinitionID' is NULL.
     */
    public boolean getPreferenceDefinitionIDNull()
    {
        return getAttributeValue(preferenceDefinitionIDAttribute)==null;
    }

    /**
     * Not supported; the foreign key attribute 'preferenceDefinitionID' cannot be modified directly.
     *
     * @param aFlag Ignored.
     */
    public void setPreferenceDefinitionIDNull(boolean aFlag)
    {
        throw new UnsupportedOperationException("Direct modification of foreign key attributes is not supported anymore!");
    }

    /**
     * Return the value of the 'lastModified' attribute.
     */
    public Date getLastModified()
    {
    	// No fallback here: an unset lastModified is returned as null.
    	return (Date) getAttributeValue(lastModifiedAttribute);
    }

    /**
     * Set the value of the 'lastModified' attribute.
     *
     * @param aValue The new value of the 'lastModified' attribute.
     */
    public void setLastModified(Date aValue)
    {
        if (setAttributeValue(lastModifiedAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Return true, if the attribute 'lastModified' is NULL.
     */
    public boolean getLastModifiedNull()
    {
        return getAttributeValue(lastModifiedAttribute)==null;
    }

    /**
     * Set the attribute 'lastModified' to NULL.
     *
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setLastModifiedNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(lastModifiedAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Return the value of the 'oca' attribute.
     */
    public int getOca()
    {
        Integer value = (Integer) getAttributeValue(ocaAttribute);
        return value!=null ? value.intValue() : 0;
    }

    /**
     * Does nothing; the 'oca' attribute is not set directly.
     *
     * @param aValue Ignored.
     */
    public void setOca(int aValue)
    {
        // The oca value is never written through this setter; the call has no effect.
        return;
    }

    /**
     * Return true, if the attribute 'oca' is NULL.
     */
    public boolean getOcaNull()
    {
        return getAttributeValue(ocaAttribute)==null;
    }

    /**
     * Does nothing; the 'oca' attribute is not set directly.
     *
     * @param aFlag Ignored.
     */
    public void setOcaNull(boolean aFlag)
    {
        // Ignored like setOca; the oca value cannot be cleared from here.
        return;
    }

    public PreferenceDefinitionPO getPrefDefinitionPO()
    {
        // Resolves the definition through the ORM relation rather than through the stored ID.
        return  (PreferenceDefinitionPO) getRelatedObject(prefDefinitionPORelation);
    }

    public void setPrefDefinitionPO(PreferenceDefinitionPO instance)
    {
        setRelatedObject(prefDefinitionPORelation, instance);
    }

    public PreferenceDefinition getPreferenceDefinition()
    {
        // The manager reads the value type through this, so a row whose relation is unset cannot
        // be type-checked or set.
        return getPrefDefinitionPO();
    }

    public void setPreferenceDefinition(PreferenceDefinition instance)
    {
        // Only PreferenceDefinitionPO instances are accepted; any other implementation throws
        // ClassCastException.
        setPrefDefinitionPO((PreferenceDefinitionPO) instance);
    }

}
