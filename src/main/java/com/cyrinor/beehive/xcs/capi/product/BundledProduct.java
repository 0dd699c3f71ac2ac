package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.foundation.quantity.Quantity;

import java.util.Date;

/**
 * This is the assignment of one product to a bundle, carrying quantity, position, online flag and
 * domain. getProductBundle returns the bundle and getProduct returns the assigned product, so the
 * two are easy to swap by mistake. lastModified, position and quantity each have a separate null
 * flag that records whether the value counts as unset. For the primitive double position, that
 * flag is the only way to express "no position". The position orders the assignments returned by
 * Product.createSortedBundleAssignmentsIterator. The online flag is what
 * BundledProductOnlineFilterCondition tests. Only the null flag and lastModified methods declare
 * SystemException.
 */
public interface BundledProduct
{

    /////////////////////////////////////////////////////////////
    // BundledProduct
    /////////////////////////////////////////////////////////////

    /**
     * indicates when object was changed at last
     * 
     * @return time stamp the last change was done
     */
    public Date getLastModified()
        throws SystemException;

    /**
     * sets the time stamp the last change was done
     */
    public void setLastModified(Date value)
        throws SystemException;

    /**
     * for indicating if this object is considered null for lastModified
     * 
     * @return true if lastModified is considered null
     */
    public boolean getLastModifiedNull()
        throws SystemException;

    /**
     * set if this object is considered to be null in lastModified
     * 
     * @param value true if lastModified is considered null
     */
    public void setLastModifiedNull(boolean value)
        throws SystemException;

    /**
     * for indicating if this object is considered null for position
     */
    public boolean getPositionNull()
        throws SystemException;

    /**
     * set if this object is considered to be null in position
     */
    public void setPositionNull(boolean value)
        throws SystemException;

    /**
     * for indicating if this object is considered null for quantity
     */
    public boolean getQuantityNull()
        throws SystemException;

    /**
     * set if this object is considered to be null in quantity
     */
    public void setQuantityNull(boolean value)
        throws SystemException;

    /////////////////////////////////////////////////////////////
    // manual
    /////////////////////////////////////////////////////////////

    public String getProductID();

    /**
     * @return String
     */
    public String getBundleID();

    /**
     * @return Quantity
     */
    public Quantity getQuantity();

    /**
     * @param value the quantity
     */
    public void setQuantity(Quantity value);

    /**
     * @return double
     */
    public double getPosition();

    /**
     * @param value the position
     */
    public void setPosition(double value);

    /**
     * Indicates whether this bundle assignment is online or not.
     * 
     * @return boolean
     */
    public boolean isOnline();

    /**
     * Sets whether this bundle assignment is online or not.
     * 
     * @param value the online flag
     */
    public void setOnline(boolean value);

    /**
     * Returns the domain of this bundle assignment.
     * 
     * @see com.cyrinor.beehive.core.capi.domain.DomainCheck
     * @return String
     */
    public String getDomainID();

    /**
     * Sets the domain of this bundle assignment.
     * 
     * @see com.cyrinor.beehive.core.capi.domain.DomainCheck
     * @param value the domain id
     */
    public void setDomainID(String value);

    /**
     * Returns the bundle to which the bundledProduct is assigned.
     * 
     * @return Product
     */
    public Product getProductBundle();

    /**
     * Returns the bundledProduct which is assigned to the bundle (and which is reachable by navigation).
     * 
     * @return Product
     */
    public Product getProduct();
}
