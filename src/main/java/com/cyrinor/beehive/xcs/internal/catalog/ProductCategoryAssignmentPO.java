package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.catalog.AbstractProductCategoryAssignmentPO;

import java.util.Date;

/**
 * Persistent assignment object. Its static attribute descriptions stay null until the
 * ProductCategoryAssignmentPOFactory constructor fills them. Every accessor below therefore
 * depends on that factory having been created first.
 */
public class ProductCategoryAssignmentPO extends AbstractProductCategoryAssignmentPO implements ProductCategoryAssignment
{
    /**
     * These fields are static and shared by all instances. Each new factory overwrites them.
     */
    public static AttributeDescription repDomainIDAttribute = null;

    public static AttributeDescription repTypeCodeAttribute = null;

    public static AttributeDescription repSKUAttribute = null;

    public static AttributeDescription repOnlineFlagAttribute = null;

    public static AttributeDescription repAvailableFlagAttribute = null;

    public static AttributeDescription repCompletenessAttribute = null;

    public static AttributeDescription repProductTypeIDAttribute = null;

    public static AttributeDescription repOfferedProductIDAttribute = null;

    public static AttributeDescription repLastModifiedAttribute = null;

    /**
     *  ORM constructor.
     *
     *  <BR><DIV class="INTENDED">
     *  Method is called to get an instance from the ORMEngine.
     *  </DIV><BR>
     *
     *  @param     The factory which creates the object and calls this object.
     *  @param     The primarykey
     */
    public ProductCategoryAssignmentPO(ORMObjectFactory tnewFactory, ProductCategoryAssignmentPOKey tnewKey)
    {
       super(tnewFactory, tnewKey);
    }

    /**
     * Returns the name of the factory which creates this EJB.
     *
     * @return name of the factory.
     */
    @Override
    public String getFactoryName()
    {
        // Returns this PO's class name, which equals
        // ProductCategoryAssignmentPOFactory.FACTORY_NAME; it is not the factory's own class name.
        return this.getClass().getName();
    }

    /**
     * <BR><DIV class="INTENDED">
     * Reloads the object state by calling refresh.
     * </DIV><BR>
     */
    @Override
    public void load()
    {
        // Loading only re-reads state through refresh(); nothing else is reset.
        refresh();
    }

    /**
     * Overwrites onChange of the base production class
     */
    @Override
    public void onChange()
    {
       // Only delegates. Each setter calls this once when setAttributeValue reports a change.
       super.onChange();
    }

    //***** Methods for AttributeDescriptions

    /**
     * Getter method for attribute repDomainID
     * @return the attribute value
     */
    @Override
    public String getRepDomainID()
    {
       String value = (String)getAttributeValue(repDomainIDAttribute);
       // A stored null reads as "". Use getRepDomainIDNull() to tell null apart from an empty
       // string. The other String getters follow the same rule.
       return (value != null) ? value : "";
    }

    /**
     * Setter method for attribute repDomainID
     */
    public void setRepDomainID(String aValue)
    {
       // onChange() runs only when setAttributeValue returns true, so a write it reports as
       // unchanged raises no change notification.
       if (setAttributeValue(repDomainIDAttribute,aValue)) onChange();
    }

    /**
     * Getter method for attribute null value in repDomainID
     * @return <b>true</b> if the attribute value is null<br>
     *         <b>false</b> if the attribute value is not null
     */
    @Override
    public boolean getRepDomainIDNull()
    {
       return null == getAttributeValue(repDomainIDAttribute);
    }

    /**
     * Setter method for attribute null value in repDomainID
     * @param aFlag parameter which specifies if the attribute
     *              must be set to null or not<br>
     *              <b>true</b> if the attribute must be set to null<br>
     *              <b>false</b> if the attribute must be set not to null
     */
    public void setRepDomainIDNull(boolean aFlag)
    {
       if (aFlag && setAttributeValue(repDomainIDAttribute,null)) onChange();
    }

    /**
     * Getter method for attribute repTypeCode
     * @return the attribute value
     */
    @Override
    public int getRepTypeCode()
    {
       Integer value = (Integer)getAttributeValue(repTypeCodeAttribute);
       // A stored null reads as 0, which cannot be told apart from a stored 0 without
       // getRepTypeCodeNull().
       return (value != null) ? value.intValue() : 0;
    }

    /**
     * Setter method for attribute repTypeCode
     */
    @Override
    public void setRepTypeCode(int aValue)
    {
       // Stored boxed as an Integer because the getter casts the stored object back to Integer;
       // storing another type would fail there.
       if (setAttributeValue(repTypeCodeAttribute,new Integer(aValue))) onChange();
    }

    /**
     * Getter method for attribute null value in repTypeCode
     * @return <b>true</b> if the attribute value is null<br>
     *         <b>false</b> if the attribute value is not null
     */
    @Override
    public boolean getRepTypeCodeNull()
    {
       return null == getAttributeValue(repTypeCodeAttribute);
    }

    /**
     * Setter method for attribute null value in repTypeCode
     * @param aFlag parameter which specifies if the attribute
     *              must be set to null or not<br>
     *              <b>true</b> if the attribute must be set to null<br>
     *              <b>false</b> if the attribute must be set not to null
     */
    @Override
    public void setRepTypeCodeNull(boolean aFlag)
    {
       if (aFlag && setAttributeValue(repTypeCodeAttribute,null)) onChange();
    }

    /**
     * Getter method for attribute repSKU
     * @return the attribute value
     */
    @Override
    public String getRepSKU()
    {
       String value = (String)getAttributeValue(repSKUAttribute);
       return (value != null) ? value : "";
    }

    /**
     * Setter method for attribute repSKU
     */
    @Override
    public void setRepSKU(String aValue)
    {
       if (setAttributeValue(repSKUAttribute,aValue)) onChange();
    }

    /**
     * Getter method for attribute null value in repSKU
     * @return <b>true</b> if the attribute value is null<br>
     *         <b>false</b> if the attribute value is not null
     */
    @Override
    public boolean getRepSKUNull()
    {
       return null == getAttributeValue(repSKUAttribute);
    }

    /**
     * Setter method for attribute null value in repSKU
     * @param aFlag parameter which specifies if the attribute
     *              must be set to null or not<br>
     *              <b>true</b> if the attribute must be set to null<br>
     *              <b>false</b> if the attribute must be set not to null
     */
    @Override
    public void setRepSKUNull(boolean aFlag)
    {
       if (aFlag && setAttributeValue(repSKUAttribute,null)) onChange();
    }

    /**
     * Getter method for attribute repOnlineFlag
     * @return the attribute value
     */
    @Override
    public boolean isRepOnline()
    {
       Boolean value = (Boolean)getAttributeValue(repOnlineFlagAttribute);
       // A stored null reads as false.
       return (value != null) ? value.booleanValue() : false;
    }

    /**
     * Setter method for attribute repOnlineFlag
     */
    @Override
    public void setRepOnline(boolean aFlag)
    {
       // Stored boxed as a Boolean to match the cast in isRepOnline().
       if (setAttributeValue(repOnlineFlagAttribute,new Boolean(aFlag))) onChange();
    }

    /**
     * Getter method for attribute repAvailableFlag
     * @return the attribute value
     */
    @Override
    public boolean isRepAvailable()
    {
       Boolean value = (Boolean)getAttributeValue(repAvailableFlagAttribute);
       return (value != null) ? value.booleanValue() : false;
    }

    /**
     * Setter method for attribute repAvailableFlag
     */
    @Override
    public void setRepAvailable(boolean aFlag)
    {
       if (setAttributeValue(repAvailableFlagAttribute,new Boolean(aFlag))) onChange();
    }

    /**
     * Getter method for attribute repCompleteness
     * @return the attribute value
     */
    public int getRepCompleteness()
    {
       // The repCompleteness accessors are not part of ProductCategoryAssignment, so they are
       // reachable only through this PO type. A null value reads as 0.
       Integer value = (Integer)getAttributeValue(repCompletenessAttribute);
       return (value != null) ? value.intValue() : 0;
    }

    /**
     * Setter method for attribute repCompleteness
     */
    public void setRepCompleteness(int aValue)
    {
       if (setAttributeValue(repCompletenessAttribute,new Integer(aValue))) onChange();
    }

    /**
     * Getter method for attribute null value in repCompleteness
     * @return <b>true</b> if the attribute value is null<br>
     *         <b>false</b> if the attribute value is not null
     */
    public boolean getRepCompletenessNull()
    {
       return null == getAttributeValue(repCompletenessAttribute);
    }

    /**
     * Setter method for attribute null value in repCompleteness
     * @param aFlag parameter which specifies if the attribute
     *              must be set to null or not<br>
     *              <b>true</b> if the attribute must be set to null<br>
     *              <b>false</b> if the attribute must be set not to null
     */
    public void setRepCompletenessNull(boolean aFlag)
    {
       if (aFlag && setAttributeValue(repCompletenessAttribute,null)) onChange();
    }

    /**
     * Getter method for attribute repProductTypeID
     * @return the attribute value
     */
    @Override
    public String getRepProductTypeID()
    {
       String value = (String)getAttributeValue(repProductTypeIDAttribute);
       return (value != null) ? value : "";
    }

    /**
     * Setter method for attribute repProductTypeID
     */
    @Override
    public void setRepProductTypeID(String aValue)
    {
       if (setAttributeValue(repProductTypeIDAttribute,aValue)) onChange();
    }

    /**
     * Getter method for attribute null value in repProductTypeID
     * @return <b>true</b> if the attribute value is null<br>
     *         <b>false</b> if the attribute value is not null
     */
    @Override
    public boolean getRepProductTypeIDNull()
    {
       return null == getAttributeValue(repProductTypeIDAttribute);
    }

    /**
     * Setter method for attribute null value in repProductTypeID
     * @param aFlag parameter which specifies if the attribute
     *              must be set to null or not<br>
     *              <b>true</b> if the attribute must be set to null<br>
     *              <b>false</b> if the attribute must be set not to null
     */
    @Override
    public void setRepProductTypeIDNull(boolean aFlag)
    {
       if (aFlag && setAttributeValue(repProductTypeIDAttribute,null)) onChange();
    }

    /**
     * Getter method for attribute repOfferedProductID
     * @return the attribute value
     */
    @Override
    public String getRepOfferedProductID()
    {
       String value = (String)getAttributeValue(repOfferedProductIDAttribute);
       return (value != null) ? value : "";
    }

    /**
     * Setter method for attribute repOfferedProductID
     */
    @Override
    public void setRepOfferedProductID(String aValue)
    {
       if (setAttributeValue(repOfferedProductIDAttribute,aValue)) onChange();
    }

    /**
     * Getter method for attribute null value in repOfferedProductID
     * @return <b>true</b> if the attribute value is null<br>
     *         <b>false</b> if the attribute value is not null
     */
    @Override
    public boolean getRepOfferedProductIDNull()
    {
       return null == getAttributeValue(repOfferedProductIDAttribute);
    }

    /**
     * Setter method for attribute null value in repOfferedProductID
     * @param aFlag parameter which specifies if the attribute
     *              must be set to null or not<br>
     *              <b>true</b> if the attribute must be set to null<br>
     *              <b>false</b> if the attribute must be set not to null
     */
    @Override
    public void setRepOfferedProductIDNull(boolean aFlag)
    {
       if (aFlag && setAttributeValue(repOfferedProductIDAttribute,null)) onChange();
    }

    /**
     * Getter method for attribute repLastModified
     * @return the attribute value
     */
    @Override
    public Date getRepLastModified()
    {
       Date value = (Date)getAttributeValue(repLastModifiedAttribute);
       // Unlike the String getters, this returns null when the value is unset.
       return (value != null) ? value : null;
    }

    /**
     * Setter method for attribute repLastModified
     */
    @Override
    public void setRepLastModified(Date aValue)
    {
       if (setAttributeValue(repLastModifiedAttribute,aValue)) onChange();
    }

    /**
     * Getter method for attribute null value in repLastModified
     * @return <b>true</b> if the attribute value is null<br>
     *         <b>false</b> if the attribute value is not null
     */
    @Override
    public boolean getRepLastModifiedNull()
    {
       return null == getAttributeValue(repLastModifiedAttribute);
    }

    /**
     * Setter method for attribute null value in repLastModified
     * @param aFlag parameter which specifies if the attribute
     *              must be set to null or not<br>
     *              <b>true</b> if the attribute must be set to null<br>
     *              <b>false</b> if the attribute must be set not to null
     */
    @Override
    public void setRepLastModifiedNull(boolean aFlag)
    {
       if (aFlag && setAttributeValue(repLastModifiedAttribute,null)) onChange();
    }

}
