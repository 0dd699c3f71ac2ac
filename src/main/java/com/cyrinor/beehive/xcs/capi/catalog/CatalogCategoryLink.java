package com.cyrinor.beehive.xcs.capi.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.util.Positionable;

import java.util.Date;
import java.util.Iterator;

/**
 * Directed link from a source category to a target category within a domain, with a string type
 * code and a position for ordering.
 */
public interface CatalogCategoryLink extends ExtensibleObject, Positionable
{
    /**
     * Group name used for the type code definitions of category links.
     */
    public static final String  TypeCodeDefinitionGroup = "CatalogCategoryLink";

    /**
     * Returns the date of the last modification
     * 
     * @return Date
     * 
     * @exception SystemException
     *                is thrown if date could not be obtained.
     */
    public Date getLastModified() throws SystemException;

    /**
     * Sets the date of the last modification
     * 
     * @param aValue
     *            attribute value to be set
     * 
     * @exception SystemException
     *                is thrown if date could not be set.
     */
    public void setLastModified(Date aValue) throws SystemException;

    /**
     * Returns true if null-value is contained in this property
     * 
     * @exception SystemException
     *                is thrown if null value check can't be performed.
     * 
     * @return boolean
     */
    public boolean getLastModifiedNull() throws SystemException;

    /**
     * Sets/clears null-value in this property
     * 
     * @param aFlag
     *            attribute value to be set
     * 
     * @exception SystemException
     *                is thrown if null value can't be set.
     * 
     */
    public void setLastModifiedNull(boolean aFlag) throws SystemException;

    /**
     * Returns an iterator over the names of all custom categoryLink attributes.
     * 
     * @return Iterator over the attribute names
     */
    public Iterator createCustomCatalogCategoryLinkAttributeNamesIterator();

    /**
     * Returns an iterator over the set of all custom categoryLink attributes. The elements of the set are String arrays. Each array contains following
     * three elements:
     * <ul>
     * <li>The name of the custom categoryLink attribute.
     * <li>The value of the custom categoryLink attribute.
     * <li>The locale of the custom categoryLink attribute (null if not localized).
     * </ul>
     * 
     * @return Iterator<String[3]> elements of the set are String arrays. The size of the String array is three: name, value and locale.
     */
    public Iterator createCustomCatalogCategoryLinkAttributesIterator();
    
    /**
     * Returns the source category ID of this CatalogCategoryLink
     *  
     * @return
     *          source category ID of this CatalogCategoryLink
     */
    public String getSourceCategoryID();
    
    /**
     * Returns the target category ID of this CatalogCategoryLink
     *  
     * @return
     *          target category ID of this CatalogCategoryLink
     */
    public String getTargetCategoryID();
    
    /**
     * Returns the domain ID of this CatalogCategoryLink
     *  
     * @return
     *          the domain id of this CatalogCategoryLink
     */
    public String getDomainID();
        
    /**
     * Returns the type code of this CatalogCategoryLink
     *    
     * @return
     *          the type code as string of this CatalogCategoryLink
     */
    public String getTypeCode();
    
    /**
     * Returns the localized display name under <code>LocaleInformation.getDefaultLocale()</code>. If there is no localized value for the
     * governing object, then an empty string is returned.
     * 
     * The display name provides a name that is suitable for display to a user e.g. "Better Homes and Gardens Magazine".
     * 
     * @return  localized display name under <code>LocaleInformation.getDefaultLocale()</code>.
     */
    public String getDisplayName();
    
    /**
     * Returns the localized display name of this CatalogCategoryLink object under the locale <code>locInfo</code>. If there is no localized value for the
     * governing object, then an empty string is returned.
     * 
     * The display name provides a name that is suitable for display to a user e.g. "Better Homes and Gardens Magazine".
     * 
     * @param   locInfo
     *              the locale for which the value should be obtained.
     * @return  localized display name under the locale <code>locInfo</code>.
     */
    public String getDisplayName(LocaleInformation locInfo);

    /**
     * Sets the localized display name to be <code>aValue</code>.
     *
     * The display name provides a name that is suitable for display to a user e.g. "Better Homes and Gardens Magazine".
     * 
     * @param   aValue
     *              the localized value to be set.
     * @param   locInfo
     *              the locale for which the value has to be set.
     */
    public void setDisplayName(String aValue, LocaleInformation locInfo);


    /**
     * Returns the localized description under <code>LocaleInformation.getDefaultLocale()</code>. If there is no localized value for the
     * governing object, then an empty string is returned.
     *
     * The description represents the detailed description of the incoming links from <code>source</code> to <code>target</code>
     * 
     * @return  description as localized string under <code>LocaleInformation.getDefaultLocale()</code>.
     */
    public String getDescription();
    
    /**
     * Returns the localized description of this CatalogCategoryLink object under the locale <code>locInfo</code>. If there is no localized value for the
     * governing object, then an empty string is returned.
     * 
     * The description represents the detailed description of the incoming links from <code>source</code> to <code>target</code>
     * 
     * @param   locInfo
     *              the locale for which the value should be obtained.
     * @return  description under the locale <code>locInfo</code>.
     */
    public String getDescription(LocaleInformation locInfo);

    /**
     * Sets the localized description to be <code>aValue</code>.
     *
     * The description represents the detailed description of the incoming links from <code>source</code> to <code>target</code>
     * 
     * @param   aValue
     *              the localized value to be set.
     * @param   locInfo
     *              the locale for which the value has to be set.
     */
    public void setDescription(String aValue, LocaleInformation locInfo);
    
    /**
     * Returns the position
     * 
     * The position represents a numeric position of the incoming links from <code>source</code> to <code>target</code>
     * 
     * @return  the position.
     */
    public double getPosition();

    /**
     * Sets the position to be <code>aValue</code>
     * 
     * The position represents a numeric position of the incoming links from <code>source</code> to <code>target</code>
     *
     * @param aValue the value to be set.
     */
    public void setPosition(double aValue);
    
    /**
     * Checks if the position is null.
     * 
     * @return boolean
     */
    public boolean getPositionNull();
   
    /**
     * Sets/clears null-value in this property
     * 
     * @param aFlag
     */
    public void setPositionNull(boolean aFlag);

   
    /**
     * Returns the CatalogCategory from which this CatalogCategoryLink originates.
     * This method returns <code>null</code> if the link has no source category.
     * 
     * @return  the CatalogCategory from which this CatalogCategoryLink originates.
     */
    public CatalogCategory getSourceCategory();

    /**
     * Returns the CatalogCategory to which this CatalogCategoryLink leads.
     * This method returns <code>null</code> if the link has no target category.
     * 
     * @return  the CatalogCategory to which this CatalogCategoryLink leads.
     */
    public CatalogCategory getTargetCategory();
}
