package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.util.Positionable;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A <code>ProductLink</code> instance is used to define such relationship 
 * type of product pair : One link is used from 
 * product to another product. One link has a an unique <strong>id</strong>
 * and many attributes.<br><br>
 * The group construct creates a logical many-to-many association between 
 * product and product. The available types are used to describe the way of 
 * association.<br>
 * <br>
 * The following rules apply:<br><br>
 * Groups (and their related types) are associated with exactly 
 * two objects: a source (or owning) object and one or more target objects<br><br>
 * Source objects can have several different product associations: 
 * Each one is defined by a group<br><br>
 * Target objects can also have several different product associations, i.e., 
 * one product can be associated with many other products via many different
 * groups (and related types)<br><br>
 * Links are bi-directional: Target objects can also navigate back to their 
 * source objects<br><br>
 * For each association between specific source and target products, only one 
 * directional relationship exists, that is, the type-code describes in which
 * direction the association is navigable<br><br>
 * It is possible (but not recommended) to create types, which are 
 * assigned to a link. 
 * 
 */
public interface ProductLink extends ExtensibleObject, Positionable
{
    public static final String TypeCodeDefinitionGroup = "ProductLink";

    /**
     * States whether the ID of the optional, linked catalog category is null or not.
     */
    public boolean getLinkedCatalogCategoryIDNull();

    /**
     * Sets whether the ID of the optional, linked catalog category is null or not.<br>
     * Setting this property to true will delete the linked category ID.
     */
    public void setLinkedCatalogCategoryIDNull(boolean isNull);


    /**
     * Returns the date when this link was modified for the last time.
     */
    public Date getLastModified();


    /**
     * Sets the date when this link was modified for the last time.
     */
    public void setLastModified(Date d);


    /**
     * States whether the date when this link was modified for the last time
     * is null or not.
     */
    public boolean getLastModifiedNull();


    /**
     * Sets whether the date when this link was modified for the last time is null or not.<br>
     * Setting this property to true will delete the modification date.
     */
    public void setLastModifiedNull(boolean isNull);

    
    /**
     * Returns the position of this link relative to other links, that share 
     * the same source product and type group.
     */
    public double getPosition();

    /**
     * Returns whether the position of the link is not set.
     */
    public boolean getPositionNull();

    /**
     * Sets the position of this link relative to other links, that share 
     * the same source product and type group. 
     */
    public void setPosition( double position );

    /**
     * Sets whether the position of the link is not set.
     */
    public void setPositionNull( boolean pNull );

    /**
     * Returns an indication whether the link is derived from a hierarchical
     * product assortment assignment.
     * 
     * @return <code>true</code>, if the link is derived from a hierarchical
     *         product assortment assignment, <code>false</code> otherwise.
     */
    public boolean isDerivedProductLink();

    /**
     * THis method returns the uuid of the source product.
     * @return uuid of the source product.
     */
    public String getSourceID();

    /**
     * This method returns the uuid of the target product.
     * @return uuid of the target product
     */
    public String getTargetID();

    /**
     * This method returns the domain main domain id of the link source product.
     * @return this method returns the domain main domain id of the link source product. 
     */
    public String getDomainID();

    /**
     * Returns the uuid of the optional, linked catalog category.
     */
    public String getLinkedCatalogCategoryID();

    /**
     * Sets the uuid of the optional, linked catalog category.
     */
    public void setLinkedCatalogCategoryID(String linkedCatalogCategoryUUID);

    /**
     * Returns the type code of the link.
     */
    public String getTypeCode();

    /**
     * Returns the quantity of the item used in the bundle.
     */
    public BigDecimal getQuantity();

    /**
     * Sets the quantity of the item used in the bundle. 
     * @param bDec BigDecimal representing the quantity of the item within a bundle.
     */
    public void setQuantity( BigDecimal bDec );

    /**
     * Indicates whether the quantity property ist null
     */
    public boolean getQuantityNull();

    /**
     * Sets the quantity property null
     */
    public void setQuantityNull( boolean newQuantityNull );

    /**
     * Returns the unit of the quantity, the amount is used in the bundle.
     */
    public String getUnit();

    /**
     * Returns the unit of the quantity, the amount is used in the bundle.
     */
    public String getUnit( LocaleInformation locale );

    /**
     * Sets the unit of the quantity, the amount is used in the bundle.
     */
    public void setUnit( String string, LocaleInformation locale );

	/**
	 * Returns the description for the units of the quantity the amount is used in the bundle, to which the product link is
	 * assigned.
	 */
    public String getDescription();

    /**
     * Returns the description for the units of the quantity the amount is used in the bundle, to which the product link is
     * assigned.
     * 
     * @param pLocale The locale for which the description should be returned or
     * <code>null</code> to use the current client locale.
     * 
     */
    public String getDescription( LocaleInformation pLocale );

    /**
     * Sets the description for the units of the quantity the amount is used in the bundle, to which the product
     * link is assigned.
     * 
     * @param pDescription
     * @param pLocale The locale for which the description should be set or
     * <code>null</code> to use the current client locale.
     */
    public void setDescription( String pDescription, LocaleInformation pLocale );

    /**
     * Returns the linked product.
     */
    public Product getTargetProduct();

    /**
     * Returns the containing product.
     */
    public Product getSource();

    /**
     * Returns the linked catalog category.
     */
    public CatalogCategory getLinkedCatalogCategory();

    /**
     * Sets the linked catalog category. 
     * 
     * @param category the linked catalog category. Please note, that categories
     *        other than the category, which is currently locked from the
     *        session, can't be set as linked category.
     */
    public void setLinkedCatalogCategory( CatalogCategory category ) ;

}
