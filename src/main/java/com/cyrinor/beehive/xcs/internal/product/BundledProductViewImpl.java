package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.capi.product.BundledProduct;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;

import java.util.Date;

/**
 * Encapsulates a {@link BundleAssignmentPO} with its owner's (bundle product)domain for efficient read access.
 * When the bundle is loaded from the context of a particular {@link Domain} any write operations must be
 * performed on that domain.
 *
 */
public class BundledProductViewImpl implements BundledProduct
{

    /**
     * The {@link BundleAssignmentPO} that backs this class.
     */
    BundleAssignmentPO baseBundle;

    /**
     * The domain that owns the bundle.
     */
    Domain productDomain;

    /**
     * public constructor
     *
     * @param bundle
     */
    public BundledProductViewImpl(BundleAssignmentPO bundle, Domain domain)
    {
        // Both arguments are checked here because every getter reads the bundle and every product
        // lookup and write check reads the domain. A null would otherwise fail later, far from its
        // cause.
        if (bundle == null)
        {
            throw new IllegalArgumentException("Base bundle is null.");
        }
        if (domain == null)
        {
            throw new IllegalArgumentException("Product domain is null");
        }
        this.baseBundle = bundle;
        this.productDomain = domain;
    }

    public BundleAssignmentPO getBaseBundle()
    {
        return this.baseBundle;
    }

    /**
     * Returns the id of bundle.
     *
     * @return the id of bundle.
     */
    public String getBundleID()
    {
        return this.baseBundle.getBundleID();
    }

    /**
     * Returns the id of the domain this object belongs to.
     *
     * @return the id of the domain this object belongs to
     */
    public String getDomainID()
    {
        // Returns the view's domain, not the domain ID stored on the assignment. The two can
        // differ, and checkWriteAccess compares them.
        return this.productDomain.getUUID();
    }

    /**
     * Returns the value of attribute lastModified.
     *
     * @return the value of attribute lastModified.
     * @exception SystemException
     *                in case of unexpected System errors
     */
    public java.util.Date getLastModified() throws SystemException
    {
        return this.baseBundle.getLastModified();
    }

    /**
     * Checks whether the value of attribute lastModified is a null value.
     *
     * @return true if the value of attribute lastModified is a null value.
     * @exception SystemException
     *                in case of unexpected System errors
     */
    public boolean getLastModifiedNull() throws SystemException
    {
        return this.baseBundle.getLastModifiedNull();
    }

    /**
     * Returns the value of attribute position.
     *
     * @return the value of attribute position.
     */
    public double getPosition()
    {
        return this.baseBundle.getPosition();
    }

    /**
     * Checks whether the value of attribute position is a null value.
     *
     * @return true if the value of attribute position is a null value.
     * @exception SystemException
     *                in case of unexpected System errors
     */
    public boolean getPositionNull() throws SystemException
    {
        return this.baseBundle.getPositionNull();
    }

    /**
     * Returns the contained (subproduct) product.
     *
     * @return the contained product.
     */
    public Product getProduct()
    {
        // The contained product ID is resolved in the view's domain, not in the domain recorded on
        // the assignment.
        ProductMgr pm = NamingMgr.getManager(ProductMgr.class);
        return pm.resolveProductFromID(this.getProductID(), this.productDomain);
    }

    /**
     * Returns the bundle product.
     *
     * @return the bundle product.
     */
    public Product getProductBundle()
    {
        // The bundle is resolved in the view's domain as well, so both products come from the same
        // domain.
        ProductMgr pm = NamingMgr.getManager(ProductMgr.class);
        return pm.resolveProductFromID(this.getBundleID(), this.productDomain);
    }

    /**
     * Gets the ID of the contained (subproduct) product.
     *
     * @return the id of the contained (subproduct) product.
     */
    public String getProductID()
    {
        return this.baseBundle.getProductID();
    }

    /**
     * Returns the value of attribute quantity.
     *
     * @return the value of attribute quantity.
     */
    public Quantity getQuantity()
    {
        return this.baseBundle.getQuantity();
    }

    /**
     * Checks whether the value of attribute quantity is a null value.
     *
     * @return true if the value of attribute quantity is a null value.
     * @exception SystemException
     *                in case of unexpected System errors
     */
    public boolean getQuantityNull() throws SystemException
    {
        return this.baseBundle.getQuantityNull();
    }

    /**
     * Method that indicates whether the object is online or offline. Online means that the object is visible to all users
     * who are entitled through the roles and rights system.
     *
     * @return true if the object is online and otherwise false.
     */
    public boolean isOnline()
    {
        return this.baseBundle.isOnline();
    }

    /**
     * Sets the id of the domain this object belongs to.
     */
    public void setDomainID(String value)
    {
        // Every setter runs the check before touching the assignment, so a view from a foreign
        // domain throws without changing anything.
        checkWriteAccess();
        // The check compares against the current stored ID. If a new ID is written that differs
        // from the view's domain, every later write through this view throws.
        this.baseBundle.setDomainID(value);
    }

    /**
     * Sets the value of attribute lastModified.
     */
    public void setLastModified(Date value) throws SystemException
    {
        checkWriteAccess();
        this.baseBundle.setLastModified(value);
    }

    /**
     * Sets the value for attribute lastModified to the null value.
     */
    public void setLastModifiedNull(boolean flag) throws SystemException
    {
        checkWriteAccess();
        this.baseBundle.setLastModifiedNull(flag);
    }

    /**
     * Method that sets if this object is online or offline. Online means that the object is visible to all users specified by the
     * roles and rights system.
     *
     * @param flag
     *            value indicating the new online status of the object
     */
    public void setOnline(boolean flag)
    {
        checkWriteAccess();
        this.baseBundle.setOnline(flag);
    }

    /**
     * Sets the value of attribute position.
     */
    public void setPosition(double value)
    {
        checkWriteAccess();
        this.baseBundle.setPosition(value);
    }

    /**
     * Sets the value for attribute position to the null value.
     */
    public void setPositionNull(boolean flag) throws SystemException
    {
        checkWriteAccess();
        this.baseBundle.setPositionNull(flag);
    }

    /**
     * Sets the value of attribute quantity.
     */
    public void setQuantity(Quantity value)
    {
        checkWriteAccess();
        this.baseBundle.setQuantity(value);
    }

    /**
     * Sets the value for attribute quantity to the null value.
     */
    public void setQuantityNull(boolean flag) throws SystemException
    {
        checkWriteAccess();
        this.baseBundle.setQuantityNull(flag);
    }

    /**
     * This method checks if we have write access to this controling bundle.
     */
    private void checkWriteAccess()
    {
        // Writes are allowed only when the assignment's stored domain ID equals the view domain's
        // UUID. Otherwise an UnsupportedOperationException names both IDs. Reads never run this
        // check.
        if (!baseBundle.getDomainID().equals(productDomain.getUUID()))
        {
            throw new UnsupportedOperationException("Domain mismatch when writing a bundle. Bundle domain ID: "
                            + baseBundle.getDomainID() + " Product domain id: " + productDomain.getUUID());
        }
    }

}
