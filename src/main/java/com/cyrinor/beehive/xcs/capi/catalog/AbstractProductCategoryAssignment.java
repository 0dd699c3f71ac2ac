package com.cyrinor.beehive.xcs.capi.catalog;

import com.cyrinor.beehive.core.capi.util.Positionable;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductPointer;

import java.util.Date;

/**
 * Defines the product category assignment.<br>
 * This interface can be used to retrieve and change the attributes of
 * the product category assignment.
 * The following attributes are available:
 * <table border="1" cellspacing="3" width="100%">
 *   <tr>
 *     <th>&nbsp;Attribute name&nbsp;</th><th>&nbsp;Attribute type&nbsp;</th><th>&nbsp;Description&nbsp;</th>
 *   </tr>
 *   <tr><td>domainID</td><td>String</td><td>Domain id of related product</td></tr>
 *   <tr><td>catalogCategoryID</td><td>String</td><td>Catalog category id</td></tr>
 *   <tr><td>productID</td><td>String</td><td>Product id</td></tr>
 *   <tr>
 *     <td>oca</td>
 *     <td>int</td>
 *     <td>
 *       oca represents the <em>'object change accountancy'</em>. Whenever an object changes the content of an attribute
 *       or if a relation between objects is created or deleted, the oca is incremented. This value is visible on the 
 *       Java API level but for internal use only. It is used for optimistic locking.
 *       Example: In case two users both changing an object, the first changes the object and increments the oca. This 
 *       operation will be successful. The second user changes another attribute of the object. The object will not be
 *       saved on the persistent storage because the oca differs from the one cached in the in-memory cache.
 *     </td>
 *   </tr>
 *   <tr>
 *     <td>lastModified</td>
 *     <td>Date</td>
 *     <td>This attribute represents the time when the related product was changed.</td>  
 *   </tr>
 *   <tr>
 *     <td>assignmentOnlineFlag</td>
 *     <td>boolean</td>
 *     <td>Indicates the online status of this product. A product can only be set online if the online time frame includes the current date.</td>  
 *   </tr>
 *   <tr>
 *     <td>position</td>
 *     <td>double</td>
 *     <td>Represents the position of the assignment relative to all assignments inside the category.</td>  
 *   </tr>
 * </table>
 *
 */
public interface AbstractProductCategoryAssignment extends ProductPointer, CategoryPointer, Positionable
{
    /**
     * Returns the uuid of the catalog category this assignment belongs to.
     * @return Catalog category ID.
     */
    @Override
    String getCatalogCategoryID();

    /**
     * Returns the uuid of the product being member of this category assignment.
     * @return Product id.
     */
    @Override
    String getProductID();

    /**
     * Returns the domain uuid of the product's domain.
     * @return Domain id of the product.
     */
    String getDomainID();

    /**
     * Do not use! Provides information about the changes of the category assignment. 
     * It is incremented as soon as the category assignment is changed. 
     * Returns the object change accountancy (oca) needed for optimistic locking.
     * Attention: Not supported anymore.
     * @return Oca value.
     *
     */
    public int getOca();

    /**
     * Sets the oca value. 
     * Attention: Not supported anymore.
     * @param aValue new oca value
     */
    public void setOca(int aValue);

    /**
     * Checks the oca.
     * Attention: Not supported anymore.
     * @return Returns <code>true</code> if oca is null.
     */
    public boolean getOcaNull();

    /**
     * Method sets the item's oca to null  
     * Attention: Not supported anymore.
     * @param aFlag true if oca must be null
     */
    public void setOcaNull(boolean aFlag);

    /**
     * Returns the flag which indicates whether the product's category
     * assignment is online or not, determined by individual start and end date. If the product is not online, 
     * it is not visible in the storefront. When using orderAPI, product's assignment
     * online date is verified against order date. 
     * In managementAPI, the current date is used for validation.
     * @return the assignment online flag
     */
    public boolean isAssignmentOnline();

    /**
     * Sets the assignment online flag.
     * @param aFlag online flag for assignment
     */
    public void setAssignmentOnline(boolean aFlag);

    /**
     * Returns the number of position attribute.<br>
     * This attribute is used to sort products within a category.
     * @return the position value
     */
    @Override
    double getPosition();

    /**
     * Sets the position value for this products category assignment.<br>
     * This attribute is used to sort products within a category.
     * @param aValue Position number
     */
    void setPosition(double aValue);

    /**
     * Returns the information about the given position value is NULL in database.
     * The return type is boolean in order to use the method withing JSP tag files.
     * @return TRUE if the attribute value is null in data store 
     */
    boolean getPositionNull();

    /**
     * Sets <code>null</code> or <code>not null</code> as position to the product category 
     * assignment. 
     * @param aFlag TRUE to set position to null
     */
    void setPositionNull(boolean aFlag);

    /**
     * Returns the last modified date of the related product.
     * @return Last modified date.
     */
    Date getLastModified();

    /**
     * Sets the last modified date of the related product.
     * @param aValue The last modified date.
     */
    void setLastModified(Date aValue);

    /**
     * Returns the information about the given lastModifield value is NULL
     * in database.
     *
     * @return TRUE if the attribute value is null in data store
     *
     */
    boolean getLastModifiedNull();

    /**
     * Sets <code>null</code> or <code>not null</code> as last modification date to
     * the product category assignment. <br>
     * @param aFlag            TRUE to set last modification date to null
     */
    void setLastModifiedNull(boolean aFlag);

    /**
     * Returns the referenced product.
     * @return the product object
     */
    @Override
    Product getProduct();

    /**
     * Deliveres the product category for which this object is the assignment.
     * @return the category
     */
    @Override
    CatalogCategory getCatalogCategory();
}
