package com.cyrinor.beehive.core.internal.preference;

import com.cyrinor.beehive.core.capi.preference.DomainPreference;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinition;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Date;

/**
 * This class contains (overwrites) methods of the original generated Java class
 * for the persistent object type {@link PreferencePO}.
 *
 * @see ORMObject
 * @see PreferencePOKey
 */
public class PreferencePO
    extends     ORMObject
    implements  DomainPreference
{
    /**
     * Describes the foreign domain key and is used together with the <code>DomainPreference</code>
     * interface.
     *
     * @see AttributeDescription
     * @see #getDomainID()
     */
    public static AttributeDescription domainIDAttribute = null;

    /**
     * Describes the primary key part <code>preferenceName</code> of type <code>String</code>.
     *
     * @see AttributeDescription
     */
    public static AttributeDescription preferenceNameAttribute = null;

    /**
     * Describes the <code>int</code> version of the attribute <code>preferenceValue</code>
     * of type <code>Integer</code>.<p>
     *
     * This attribute may also contain a <code>NULL</code> value. So always check whether the
     * method {@link #getIntValueNull()} returns <code>true</code> before accessing the attribute
     * value with the method {@link #getIntValue()}.
     *
     * @see AttributeDescription
     * @see #getIntValue()
     * @see #setIntValue(int)
     * @see #getIntValueNull()
     * @see #setIntValueNull(boolean)
     */
    public static AttributeDescription intValueAttribute = null;

    /**
     * Describes the <code>double</code> version of the attribute <code>preferenceValue</code>
     * of type <code>Double</code>.<p>
     *
     * This attribute may also contain a <code>NULL</code> value. So always check whether the
     * method {@link #getDoubleValueNull()} returns <code>true</code> before accessing the attribute
     * value with the method {@link #getDoubleValue()}.
     *
     * @see AttributeDescription
     * @see #getDoubleValue()
     * @see #setDoubleValue(double)
     * @see #getDoubleValueNull()
     * @see #setDoubleValueNull(boolean)
     */
    public static AttributeDescription doubleValueAttribute = null;

    /**
     * Describes the attribute <code>stringValue</code> which is one of the attributes of type
     * <code>String</code> of attribute <code>preferenceValue</code>.<p>
     *
     * This attribute may also contain a <code>NULL</code> value. So always check whether the
     * method {@link #getStringValueNull()} returns <code>true</code> before accessing the attribute
     * value with the method {@link #getStringValue()}.
     *
     * @see AttributeDescription
     * @see #getStringValue()
     * @see #setStringValue(String)
     * @see #getStringValueNull()
     * @see #setStringValueNull(boolean)
     */
    public static AttributeDescription stringValueAttribute = null;

    /**
     * Describes the attribute <code>textValue</code> which is one of the attributes of type
     * <code>String</code> of attribute <code>preferenceValue</code>.<p>
     *
     * This attribute may also contain a <code>NULL</code> value. So always check whether the
     * method {@link #getTextValueNull()} returns <code>true</code> before accessing the attribute
     * value with the method {@link #getTextValue()}.
     *
     * @see AttributeDescription
     * @see #getTextValue()
     * @see #setTextValue(String)
     * @see #getTextValueNull()
     * @see #setTextValueNull(boolean)
     */
    public static AttributeDescription textValueAttribute = null;

    /**
     * Describes the foreign key part <code>preferenceDefinitionID</code> of type <code>String</code>.
     *
     * @see AttributeDescription
     * @see #getPreferenceDefinitionID()
     */
    public static AttributeDescription preferenceDefinitionIDAttribute = null;

    /**
     * This attribute is used to determine whether the date in the database
     * was changed before making a change.
     */
    public static AttributeDescription ocaAttribute = null;

    /**
     * Description of the lastModified attribute, filled in by PreferencePOFactory. getLastModified
     * has no default and returns null while no date is stored.
     */
    public static AttributeDescription lastModifiedAttribute = null;

    /**
     * Describes the relation <code>preferenceDefinitionPO</code> which was specified in the class
     * description file of this class.
     *
     * @see RelationDescription
     */
    public static RelationDescription preferenceDefinitionPORelation = null;

    /**
     * Creates a new persistent object in the database or returns the persistent object instance
     * from the <code>ObjectStore</code>, if the instance already exists in the object store.
     *
     * @param factory      The factory for this class.
     * @param key          The primary key instance.
     *
     * @see ORMObjectFactory
     * @see PreferencePOKey
     */
    public PreferencePO(ORMObjectFactory factory,
                        PreferencePOKey key)
    {
        // Construct through PreferencePOFactory; the static descriptions used by every accessor
        // are filled in only by that factory's constructor.
        super(factory, key);
    }

    /**
     * Returns the factory name of this class, which is the class name.
     */
    public String getFactoryName()
    {
        // The name comes from the runtime class, so it matches PreferencePOFactory.FACTORY_NAME
        // only for PreferencePO itself; a subclass reports its own class name.
        return this.getClass().getName();
    }
   
    /**
     * @deprecated use in future refresh().
     */
    @Deprecated
    public void load()
    {
        // Kept only as a delegate; refresh() does the work.
        this.refresh();
    }

    /**
     * This method is called when a value of one of the change-monitored property fields
     * of this object is changed.
     */
    public void onChange()
    {
            
    }

    /**
     * Returns the <code>domainID</code> attribute of the <code>Preference</code> class.
     *
     * @return  The <code>domainID</code> attribute of the <code>Preference</code> class.
     *
     * @see AttributeDescription
     */
    @Override
    public String getDomainID()
    {
        // Callers cannot tell a null domain ID from an empty one; read the attribute directly if
        // that difference matters.
        String value = (String) this.getAttributeValue(PreferencePO.domainIDAttribute);

        // If the value is null return an empty string.
        return ((value != null) ? value : "");
    }

    /**
     * Returns the <code>preferenceName</code> attribute of this persistent object.
     *
     * @return  The <code>preferenceName</code> attribute of this persistent object.
     *
     * @see AttributeDescription
     */
    @Override
    public String getPreferenceName()
    {
        // Same null-to-empty mapping as getDomainID.
        String value = (String) this.getAttributeValue(PreferencePO.preferenceNameAttribute);

        // If the value is null return an empty string.
        return ((value != null) ? value : "");
    }

    // attribute preferenceValue
    // ---------------------------------------------------------------------------------
    // Methods to support the "int" attribute of type
    // Integer of the attribute preferenceValue.
    // ---------------------------------------------------------------------------------

    /**
     * Returns the <code>int</code> version of the attribute <code>preferenceValue</code>
     * of type <code>Integer</code>.
     * If the attribute <code>preferenceValue</code> is null the default value <code>0</code>
     * is returned.
     *
     * @return  The attribute <code>preferenceValue</code> as <code>int</code>.
     *
     * @see #setIntValue(int)
     * @see AttributeDescription
     */
    @Override
    public int getIntValue()
    {
        // A stored 0 and a null both come back as 0; getIntValueNull tells them apart.
        java.lang.Integer result = (java.lang.Integer) this.getAttributeValue(PreferencePO.intValueAttribute);

        // If the value is null return default value.
        return ((result != null) ? result.intValue() : 0);
    }

    /**
      * Sets the <code>int</code> version of the attribute <code>preferenceValue</code>
     * of type <code>Integer</code>.
     *
     * @param  aValue  The new <code>int</code> version of the attribute <code>preferenceValue</code>
     *                 of type <code>Integer</code>.
     *
     * @see #getIntValue()
     * @see AttributeDescription
     */
    @Override
    public void setIntValue(int aValue)
    {
        // onChange runs only when setAttributeValue returns true. Its body is empty in this class,
        // so the hook has an effect only where it is overridden.
        if (this.setAttributeValue(PreferencePO.intValueAttribute, new java.lang.Integer(aValue)))
        {
            this.onChange();
        }
    }

    /**
     * Returns the <code>int</code> version of the <code>preferenceValue</code>
     * of type <code>Integer</code>.
     * This method returns <code>true</code> if the attribute <code>preferenceValue</code>
     * is <code>null</code>.
     *
     * @return  <code>true</code> if the attribute <code>preferenceValue</code> is <code>null</code>,
     *          <code>false</code> otherwise.
     *
     * @see AttributeDescription
     * @see #getIntValue()
     * @see #setIntValue(int)
     */
    public boolean getIntValueNull()
    {
        return (this.getAttributeValue(PreferencePO.intValueAttribute) == null);
    }

    /**
     * Sets the <code>int</code> version of the attribute <code>preferenceValue</code>
     * of type <code>Integer</code> to <code>null</code>.
     *
     * @see AttributeDescription
     * @see #getIntValue()
     * @see #setIntValue(int)
     */
    public void setIntValueNull(boolean aFlag)
    {
        if (aFlag && this.setAttributeValue(PreferencePO.intValueAttribute, null))
        {
            this.onChange();
        }
    }

    // attribute preferenceValue
    // ---------------------------------------------------------------------------------
    // Methods to support the "double" attribute of type 
    // Double of the attribute preferenceValue.
    // ---------------------------------------------------------------------------------

    /**
     * Returns the <code>double</code> version of the attribute <code>preferenceValue</code>
     * of type <code>Double</code>.
     * If the attribute <code>preferenceValue</code> is null the default value <code>0</code>
     * is returned.
     *
     * @return  The attribute <code>preferenceValue</code> as <code>double</code>.
     *
     * @see #setDoubleValue(double)
     * @see AttributeDescription
     */
    @Override
    public double getDoubleValue()
    {
        // A stored 0.0 and a null both come back as 0.0; check getDoubleValueNull first.
        java.lang.Double result = (java.lang.Double) this.getAttributeValue(PreferencePO
            .doubleValueAttribute);

        // If the value is null return default value.
        return ((result != null) ? result.doubleValue() : 0);
    }

    /**
      * Sets the <code>double</code> version of the attribute <code>preferenceValue</code>
     * of type <code>Double</code>.
     *
     * @param  aValue  The new <code>double</code> version of the attribute <code>preferenceValue</code>
     *                 of type <code>Double</code>.
     *
     * @see #getDoubleValue()
     * @see AttributeDescription
     */
    @Override
    public void setDoubleValue(double aValue)
    {
        // Same change-notification rule as setIntValue.
        if (this.setAttributeValue(PreferencePO.doubleValueAttribute, new java.lang.Double(
            aValue)))
        {
            this.onChange();
        }
    }

    /**
     * Returns the <code>double</code> version of the <code>preferenceValue</code>
     * of type <code>Double</code>.
     * This method returns <code>true</code> if the attribute <code>preferenceValue</code>
     * is <code>null</code>.
     *
     * @return  <code>true</code> if the attribute <code>preferenceValue</code> is <code>null</code>,
     *          <code>false</code> otherwise.
     *
     * @see AttributeDescription
     * @see #getDoubleValue()
     * @see #setDoubleValue(double)
     */
    public boolean getDoubleValueNull()
    {
        return (this.getAttributeValue(PreferencePO.doubleValueAttribute) == null);
    }

    /**
     * Sets the <code>double</code> version of the attribute <code>preferenceValue</code>
     * of type <code>Double</code> to <code>null</code>.
     *
     * @see AttributeDescription
     * @see #getDoubleValue()
     * @see #setDoubleValue(double)
     */
    public void setDoubleValueNull(boolean aFlag)
    {
        if (aFlag && this.setAttributeValue(PreferencePO.doubleValueAttribute, null))
        {
            this.onChange();
        }
    }

    // attribute preferenceValue
    // ---------------------------------------------------------------------------------
    // Methods to support the "String" attribute stringValue of 
    // attribute preferenceValue.
    // ---------------------------------------------------------------------------------

    /**
     * Returns the attribute <code>stringValue</code> which is one of the attributes of type
     * <code>String</code> of attribute <code>preferenceValue</code>.
     * If the attribute <code>stringValue</code> is <code>null</code>
     * an empty string is returned.
     *
     * @return  The attribute <code>stringValue</code> of attribute
     *          <code>preferenceValue</code> or the textValue attribute
     *          if the stringValue attribute is not available but the textValue attribute is.
     *
     * @see #setStringValue(String)
     * @see AttributeDescription
     */
    @Override
    public String getStringValue()
    {

        // check if stringValue is supported 
        // if not search for the text value
        if (this.getStringValueNull() && !this.getTextValueNull())
        {
            // Text is used only when stringValue is null and textValue is not. Example:
            // stringValue null and textValue "abc" gives "abc"; stringValue "x" gives "x" whatever
            // textValue holds; both null gives the empty string.
            return this.getTextValue();
        }

        // Reached when stringValue is set or both values are null, so a null result here means
        // both are null.
        java.lang.String result = (java.lang.String) this.getAttributeValue(PreferencePO
            .stringValueAttribute);

        // If the value is null return default value.
        return ((result != null) ? result : "");
    }

    /**
      * Sets the attribute <code>stringValue</code> which is one of the attributes of type
     * <code>String</code> of attribute <code>preferenceValue</code>.
     *
     * @param  aValue  The new attribute <code>stringValue</code> of attribute <code>preferenceValue</code>.
     *
     * @see #getStringValue()
     * @see AttributeDescription
     */
    @Override
    public void setStringValue(String aValue)
    {
        // Only stringValue is written and textValue is left as it was. Setting stringValue to null
        // therefore makes getStringValue return the stored text again, if there is one.
        if (this.setAttributeValue(PreferencePO.stringValueAttribute, aValue))
        {
            this.onChange();
        }
    }

    /**
     * Returns <code>true</code> if the attribute <code>stringValue</code> of the attribute
     * <code>preferenceValue</code> is <code>null</code>, <code>false</code> otherwise.
     *
     * @return  <code>true</code> if the attribute <code>stringValue</code> of the attribute
     *          <code>preferenceValue</code> is <code>null</code>, <code>false</code> otherwise.
     *
     * @see AttributeDescription
     * @see #getStringValue()
     * @see #setStringValue(String)
     */
    public boolean getStringValueNull()
    {
        return (this.getAttributeValue(PreferencePO.stringValueAttribute) == null);
    }

    /**
     * Sets the attribute <code>stringValue</code> of the attribute <code>preferenceValue</code>
     * to <code>null</code>.
     *
     * @see AttributeDescription
     * @see #getStringValue()
     * @see #setStringValue(String)
     */
    public void setStringValueNull(boolean aFlag)
    {
        if (aFlag && this.setAttributeValue(PreferencePO.stringValueAttribute, null))
        {
            this.onChange();
        }
    }

    // attribute preferenceValue
    // ---------------------------------------------------------------------------------
    // Methods to support the "String" attribute textValue of 
    // attribute preferenceValue, stored as char[].
    // ---------------------------------------------------------------------------------

    /**
     * Returns the attribute <code>textValue</code> which is one of the attributes of type
     * <code>String</code> of attribute <code>preferenceValue</code>.
     * If the attribute <code>textValue</code> is <code>null</code>
     * <code>null</code> is returned.
     *
     * @return  The attribute <code>textValue</code> of attribute
     *          <code>preferenceValue</code>.
     *
     * @see #setTextValue(String)
     * @see AttributeDescription
     */
    public String getTextValue()
    {
        // Stored as char[], so each call builds a new String. Unlike the other getters, this one
        // returns null instead of an empty string when nothing is stored.
        char[] result = (char[]) this.getAttributeValue(PreferencePO.textValueAttribute);

        // If the value is null return default value.
        return ((result != null) ? new String(result) : null);
    }

    /**
      * Sets the attribute <code>textValue</code> which is one of the attributes of type
     * <code>char[]</code> of attribute <code>preferenceValue</code>.
     *
     * @param  aValue  The new attribute <code>textValue</code> of attribute <code>preferenceValue</code>.
     *
     * @see #getTextValue()
     * @see AttributeDescription
     */
    @Override
    public void setTextValue(String aValue)
    {
        // A null value is stored as null, not as an empty array, so getTextValueNull still reports
        // it. Otherwise toCharArray copies the characters into a new array.
        if (this.setAttributeValue(PreferencePO.textValueAttribute, (aValue != null) ? aValue
            .toCharArray() : null))
        {
            this.onChange();
        }
    }

    /**
     * Returns <code>true</code> if the attribute <code>textValue</code> of the attribute
     * <code>preferenceValue</code> is <code>null</code>, <code>false</code> otherwise.
     *
     * @return  <code>true</code> if the attribute <code>textValue</code> of the attribute
     *          <code>preferenceValue</code> is <code>null</code>, <code>false</code> otherwise.
     *
     * @see AttributeDescription
     * @see #getTextValue()
     * @see #setTextValue(String)
     */
    public boolean getTextValueNull()
    {
        return (this.getAttributeValue(PreferencePO.textValueAttribute) == null);
    }

    /**
     * Sets the attribute <code>textValue</code> of the attribute <code>preferenceValue</code>
     * to <code>null</code>.
     *
     * @see AttributeDescription
     * @see #getTextValue()
     * @see #setTextValue(String)
     */
    public void setTextValueNull(boolean aFlag)
    {
        if (aFlag && this.setAttributeValue(PreferencePO.textValueAttribute, null))
        {
            this.onChange();
        }
    }


    /**
     * Returns the <code>preferenceDefinitionID</code> attribute of this persistent object.
     *
     * @return  The <code>preferenceDefinitionID</code> attribute of this persistent object.
     *
     * @see AttributeDescription
     */
    @Override
    public String getPreferenceDefinitionID()
    {
        String value = (String) this.getAttributeValue(PreferencePO.preferenceDefinitionIDAttribute);

        // If the value is null return an empty string.
        return ((value != null) ? value : "");
    }

    /**
     * Sets the <code>preferenceDefinitionID</code> attribute of this persistent object.
     *
     * @param  aValue  The new <code>preferenceDefinitionID</code> attribute of this persistent object.
     *
     * @throws UnsupportedOperationException If the method <code>setPreferenceDefinitionID(String)</code>
     *          is used.
     *
     * @see AttributeDescription
     */
    public void setPreferenceDefinitionID(String aValue)
    {
        // Always throws. The definition is changed through setPreferenceDefinitionPO, which sets
        // the relation.
        throw new UnsupportedOperationException("Direct modification of foreign key attributes is not supported anymore!");
    }

    /**
     * Returns <code>true</code> if the <code>preferenceDefinitionID</code> attribute of this
     * persistent object is <code>null</code>, <code>false</code> otherwise.
     *
     * @return  <code>true</code> if the <code>preferenceDefinitionID</code> attribute of this
     *          persistent object is <code>null</code>, <code>false</code> otherwise.
     *
     * @see AttributeDescription
     * @see #getPreferenceDefinitionID()
     * @see #setPreferenceDefinitionID(String)
     */
    public boolean getPreferenceDefinitionIDNull()
    {
        return (this.getAttributeValue(PreferencePO.preferenceDefinitionIDAttribute) == null);
    }

    /**
     * Sets the <code>preferenceDefinitionID</code> attribute of this persistent object to <code>null</code>.
     *
     * @throws UnsupportedOperationException If the method <code>setPreferenceDefinitionIDNull(boolean)</code>
     *          is used.
     *
     * @see AttributeDescription
     * @see #getPreferenceDefinitionID()
     * @see #setPreferenceDefinitionID(String)
     */
    public void setPreferenceDefinitionIDNull(boolean aFlag)
    {
        // Always throws for the same reason as setPreferenceDefinitionID; aFlag is not read.
        throw new UnsupportedOperationException("Direct modification of foreign key attributes is not supported anymore!");
    }


    public Date getLastModified()
    {
        // No default here; returns null while no date is stored.
        return (Date) this.getAttributeValue(lastModifiedAttribute);
    }

    public void setLastModified(Date aValue)
    {
        if (this.setAttributeValue(PreferencePO.lastModifiedAttribute, aValue))
        {
            this.onChange();
        }
    }

    public boolean getLastModifiedNull()
    {
        return (this.getAttributeValue(lastModifiedAttribute) == null);
    }

    public void setLastModifiedNull(boolean aFlag)
    {
        if (aFlag && this.setAttributeValue(lastModifiedAttribute, null))
        {
            this.onChange();
        }
    }
    
    /**
     * Returns the <code>oca</code> attribute of this persistent object.
     *
     * @return  The <code>oca</code> attribute of this persistent object.
     *
     * @see AttributeDescription
     */
    public int getOca()
    {
        // A missing oca reads as 0; getOcaNull tells the two apart.
        Integer result = (Integer) this.getAttributeValue(PreferencePO.ocaAttribute);
        return ((result != null) ? result.intValue() : 0);
    }

    /**
     * Sets the <code>oca</code> attribute of this persistent object.
     *
     * <b>Attention: This method does nothing!</b>
     *
     * @param  aValue  Do not use this parameter.
     *
     * @see AttributeDescription
     */
    public void setOca(int aValue)
    {
        // do not set field oca
    }

    /**
     * Returns <code>true</code> if the <code>oca</code> attribute of this
     * persistent object is <code>null</code>, <code>false</code> otherwise.
     *
     * @return  <code>true</code> if the <code>oca</code> attribute of this
     *          persistent object is <code>null</code>, <code>false</code> otherwise.
     *
     * @see AttributeDescription
     * @see #getOca()
     */
    public boolean getOcaNull()
    {
        return (this.getAttributeValue(PreferencePO.ocaAttribute) == null);
    }

    /**
     * Sets the <code>oca</code> attribute of this persistent object to <code>null</code>.
     *
     * <b>Attention: This method does nothing!</b>
     *
     * @param  aFlag  Do not use this parameter.
     *
     * @see AttributeDescription
     * @see #getOca()
     */
    public void setOcaNull(boolean aFlag)
    {
        // do not set field oca
    }

    public PreferenceDefinitionPO getPreferenceDefinitionPO()
    {
        return (PreferenceDefinitionPO) this.getRelatedObject(PreferencePO
            .preferenceDefinitionPORelation);
    }

    /**
     * Sets the related preference definition of this persistent object.
     *
     * @param instance the related preference definition
     */
    public void setPreferenceDefinitionPO(PreferenceDefinitionPO instance)
    {
        this.setRelatedObject(PreferencePO.preferenceDefinitionPORelation, instance);
    }


    @Override
    public PreferenceDefinition getPreferenceDefinition()
    {
        // Returns the related PreferenceDefinitionPO under the public interface type.
        return this.getPreferenceDefinitionPO();
    }

    public void setPreferenceDefinition(PreferenceDefinition instance)
    {
        // Only PreferenceDefinitionPO instances are accepted, and any other PreferenceDefinition
        // implementation fails here with a ClassCastException. A null passes the cast and is
        // handed on to the relation setter.
        this.setPreferenceDefinitionPO( (PreferenceDefinitionPO) instance );
    }

}
