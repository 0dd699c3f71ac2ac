package com.cyrinor.beehive.xcs.internal.catalog;

import com.cyrinor.beehive.xcs.capi.catalog.AbstractProductCategoryAssignment;

import java.rmi.Remote;
import java.util.Date;

/**
 *
 * Read more in the comments for the AbstractProductCategoryAssignment
 *
 */
public interface ProductCategoryAssignment extends Remote, AbstractProductCategoryAssignment
{

    /**
     * Getter method for attribute repDomainID
     * 
     * @return the attribute value
     */
    public String getRepDomainID();

    /**
     * Getter method for attribute null value in repDomainID
     * 
     * @return <b>true</b> if the attribute value is null<br>
     *         <b>false</b> if the attribute value is not null
     */
    public boolean getRepDomainIDNull();

    /**
     * Getter method for attribute repTypeCode
     * 
     * @return the attribute value
     */
    public int getRepTypeCode();

    /**
     * Setter method for attribute repTypeCode
     * 
     * @param aValue the value which has to be set
     */
    public void setRepTypeCode(int aValue);

    /**
     * Getter method for attribute null value in repTypeCode
     * 
     * @return <b>true</b> if the attribute value is null<br>
     *         <b>false</b> if the attribute value is not null
     */
    public boolean getRepTypeCodeNull();

    /**
     * Setter method for attribute null value in repTypeCode
     * 
     * @param aFlag parameter which specifies if the attribute must be set to null or not<br>
     *            <b>true</b> if the attribute must be set to null<br>
     *            <b>false</b> if the attribute must be set not to null
     */
    public void setRepTypeCodeNull(boolean aFlag);

    /**
     * Getter method for attribute repSKU
     * 
     * @return the attribute value
     */
    public String getRepSKU();

    /**
     * Setter method for attribute repSKU
     * 
     * @param aValue the value which has to be set
     */
    public void setRepSKU(String aValue);

    /**
     * Getter method for attribute null value in repSKU
     * 
     * @return <b>true</b> if the attribute value is null<br>
     *         <b>false</b> if the attribute value is not null
     */
    public boolean getRepSKUNull();

    /**
     * Setter method for attribute null value in repSKU
     * 
     * @param aFlag parameter which specifies if the attribute must be set to null or not<br>
     *            <b>true</b> if the attribute must be set to null<br>
     *            <b>false</b> if the attribute must be set not to null
     */
    public void setRepSKUNull(boolean aFlag);

    /**
     * Getter method for attribute repOnlineFlag
     * 
     * @return the attribute value
     */
    public boolean isRepOnline();

    /**
     * Setter method for attribute repOnlineFlag
     * 
     * @param aFlag the value which should be set
     */
    public void setRepOnline(boolean aFlag);

    /**
     * Getter method for attribute repAvailableFlag
     * 
     * @return the attribute value
     */
    public boolean isRepAvailable();

    /**
     * Setter method for attribute repAvailableFlag
     * 
     * @param aFlag the value which should be set
     */
    public void setRepAvailable(boolean aFlag);

    /**
     * Getter method for attribute repProductTypeID
     * 
     * @return the attribute value
     */
    public String getRepProductTypeID();

    /**
     * Setter method for attribute repProductTypeID
     * 
     * @param aValue the value which has to be set
     */
    public void setRepProductTypeID(String aValue);

    /**
     * Getter method for attribute null value in repProductTypeID
     * 
     * @return <b>true</b> if the attribute value is null<br>
     *         <b>false</b> if the attribute value is not null
     */
    public boolean getRepProductTypeIDNull();

    /**
     * Setter method for attribute null value in repProductTypeID
     * 
     * @param aFlag parameter which specifies if the attribute must be set to null or not<br>
     *            <b>true</b> if the attribute must be set to null<br>
     *            <b>false</b> if the attribute must be set not to null
     */
    public void setRepProductTypeIDNull(boolean aFlag);

    /**
     * Getter method for attribute repOfferedProductID
     * 
     * @return the attribute value
     */
    public String getRepOfferedProductID();

    /**
     * Setter method for attribute repOfferedProductID
     * 
     * @param aValue the value which has to be set
     */
    public void setRepOfferedProductID(String aValue);

    /**
     * Getter method for attribute null value in repOfferedProductID
     * 
     * @return <b>true</b> if the attribute value is null<br>
     *         <b>false</b> if the attribute value is not null
     */
    public boolean getRepOfferedProductIDNull();

    /**
     * Setter method for attribute null value in repOfferedProductID
     * 
     * @param aFlag parameter which specifies if the attribute must be set to null or not<br>
     *            <b>true</b> if the attribute must be set to null<br>
     *            <b>false</b> if the attribute must be set not to null
     */
    public void setRepOfferedProductIDNull(boolean aFlag);

    /**
     * Getter method for attribute repLastModified
     * 
     * @return the attribute value
     */
    public Date getRepLastModified();

    /**
     * Setter method for attribute repLastModified
     * 
     * @param aValue the value which has to be set
     */
    public void setRepLastModified(Date aValue);

    /**
     * Getter method for attribute null value in repLastModified
     * 
     * @return <b>true</b> if the attribute value is null<br>
     *         <b>false</b> if the attribute value is not null
     */
    public boolean getRepLastModifiedNull();

    /**
     * Setter method for attribute null value in repLastModified
     * 
     * @param aFlag parameter which specifies if the attribute must be set to null or not<br>
     *            <b>true</b> if the attribute must be set to null<br>
     *            <b>false</b> if the attribute must be set not to null
     */
    public void setRepLastModifiedNull(boolean aFlag);
}
