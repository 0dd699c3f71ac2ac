package com.cyrinor.beehive.core.internal.series;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

/**
 * This persistent object represents a single instance of a number series, which
 * is generated using the database connection
 */
public class BasicSeriesEntryPO extends ORMObject
{
    /**
     * Shared by all instances and assigned by the BasicSeriesEntryPOFactory constructor. They stay
     * null until that constructor has run.
     */
    public static AttributeDescription identifierAttribute = null;
    public static AttributeDescription numberPatternAttribute = null;
    public static AttributeDescription sequenceNameAttribute = null;
    public static AttributeDescription ocaAttribute = null;

    public BasicSeriesEntryPO(final ORMObjectFactory factory, final BasicSeriesEntryPOKey key)
    {
        super(factory, key);
    }

    /**
     * Equals BasicSeriesEntryPOFactory.FACTORY_NAME for this class, which is the name the factory
     * is registered under.
     */
    public String getFactoryName()
    {
        return getClass().getName();
    }

    public void load()
    {
        // Loading re-reads the attribute values through refresh.
        refresh();
    }

    /**
     * Empty hook. The setters call it only when setAttributeValue reports a change.
     */
    public void onChange()
    {
    }

    /**
    * Read the value of the primary key attribute <em>identifier</em>
    * from the persistent object.
    *
    * @return   the value as <code>String</code>.
    */
    public String getIdentifier() 
    {
        String value = (String)getAttributeValue(identifierAttribute);
        // Null is mapped to "", so callers never see null. A missing pattern or sequence name
        // likewise reads as "".
        return value != null ? value : "";
    }

    /**
    * Read the value of the attribute <em>numberPattern</em>
    * from the persistent object.
    *
    * @return   the value as <code>String</code>.
    *
    * @see      #setNumberPattern
    */
    public String getNumberPattern() 
    {
        String value = (String)getAttributeValue(numberPatternAttribute);
        return value != null ? value : "";
    }

    /**
    * Set the value of the attribute <em>numberPattern</em>
    * of the persistent object.
    *
    * @param  aValue   the new value as <code>String</code>.
    *
    * @see    #getNumberPattern
    */
    public void setNumberPattern(final String aValue) 
    {
        if (setAttributeValue(numberPatternAttribute, aValue))
            onChange();
    }

    /**
    * Read the value of the attribute <em>sequenceName</em>
    * from the persistent object.
    *
    * @return   the value as <code>String</code>.
    *
    * @see      #setSequenceName
    */
    public String getSequenceName() 
    {
        String value = (String)getAttributeValue(sequenceNameAttribute);
        return value != null ? value : "";
    }

    /**
    * Set the value of the attribute <em>sequenceName</em>
    * of the persistent object.
    *
    * @param  aValue   the new value as <code>String</code>.
    *
    * @see    #getSequenceName
    */
    public void setSequenceName(final String aValue) 
    {
        if (setAttributeValue(sequenceNameAttribute, aValue))
            onChange();
    }

    /**
    * Read the value of the attribute <em>oca</em>
    * from the persistent object.
    *
    * @return   the value as <code>int</code>.
    *
    * @see      #setOca
    */
    public int getOca() 
    {
        Integer value = (Integer)getAttributeValue(ocaAttribute);
        // A null oca reads as 0. Use getOcaNull to tell the two apart.
        return value != null ? value.intValue() : 0;
    }

    /**
    * Has no effect; the attribute <em>oca</em> is not set through this method.
    *
    * @param  aValue   ignored.
    *
    * @see    #getOca
    */
    public void setOca(int aValue) 
    {
    }

    /**
    * Read the <code>null</code> flag of the attribute <em>oca</em>
    * from the persistent object.
    *
    * @return   the <code>null</code> flag as <code>boolean</code>.
    *
    * @see      #setOcaNull
    */
    public boolean getOcaNull() 
    {
        return getAttributeValue(ocaAttribute) == null;
    }

    /**
    * Has no effect; the <code>null</code> flag of the attribute <em>oca</em>
    * is not set through this method.
    *
    * @param  aFlag   ignored.
    *
    * @see    #getOcaNull
    */
    public void setOcaNull(boolean aFlag) 
    {
    }
}
