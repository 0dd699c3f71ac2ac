package com.cyrinor.beehive.xcs.capi.productapproval;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Date;

/**
 *  This ProductApproval interface defines which properties of the product are supported
 *  for approval. These properties typically belong to all products within a domain
 *  (and ancestors).
 *
 */
public interface ProductApproval extends ExtensibleObject
{
    /**
     * Get the product ID of the product this data is referencing
     **/
    public String getProductID();

    /**
     * Get the approval status for the product.
     **/
    public int getApprovalStatus();

    /**
     * Set the approval status for the product.
     **/
    public void setApprovalStatus(int inApprovalStatus);

    /**
     * Get the product data as it is saved in the database.
     **/
    public String getProductData();

    /**
     * Set the product data.
     **/
    public void setProductData(String inProductData);

    /**
     * Get the reason given by the user who has modified the product data.
     **/
    public String getLastChangeReason();

    /**
     * Set the reason given by the user who has modified the product data.
     **/
    public void setLastChangeReason(String inLastChangeReason);

    /**
     *  Determines if last change reason attribute is <code>NULL</code> or not.
     */
    public boolean getLastChangeReasonNull();

    /**
     *  Used to control the null state of the last change reason attribute.
     */
    public void setLastChangeReasonNull(boolean newNull);

    /**
     * Gets the ID of the user who has modified the approval data for the last time.
     **/
    public String getLastChangeUserID();

    /**
     * Set the ID of the user who has modified the approval data for the last time.
     **/
    public void setLastChangeUserID(String inLastChangeUserID);

    /**
     *  Determines if last change user id attribute is <code>NULL</code> or not.
     */
    public boolean getLastChangeUserIDNull();

    /**
     *  Used to control the null state of the last change user id attribute.
     */
    public void setLastChangeUserIDNull(boolean newNull);

    /**
     * Gets the time when the approval data has been modified.
     */
    public Date getLastChangeDate();

    /**
     * Set the time when the approval data has been modified.
     **/
    public void setLastChangeDate(Date inLastChangeDate);

    /**
     *  Determines if last change date attribute is <code>NULL</code> or not.
     */
    public boolean getLastChangeDateNull();

    /**
     *  Used to control the null state of the last change date attribute.
     */
    public void setLastChangeDateNull(boolean newNull);

    /**
     *  Returns the product this approval data belongs to.
     *
     */
    public Product getProduct();
}
