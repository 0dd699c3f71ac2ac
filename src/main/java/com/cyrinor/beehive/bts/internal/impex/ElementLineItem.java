package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.impex.ElementMoney;

/**
 * Base class for line items that have been imported from an external system.
 *
 */
public abstract class ElementLineItem extends ElementBusinessObject implements DTDLineItem
{
    /**
     * The money objects live as long as the element. Setters and clear() change them in place, so
     * an object returned by a getter follows later changes.
     */
    private ElementMoney                netPricePC                      = new ElementMoney();
    private ElementMoney                grossPricePC                    = new ElementMoney();
    private ElementMoney                taxPC                           = new ElementMoney();

    // lineitemgroup
    private ElementLineItemGroupReference lineItemGroup                 = new ElementLineItemGroupReference();
    
    private String                      supplierDomainName              = null;
    private String                      supplierDomainID                = null;
    private String						lineItemCtnrID					= null;
    
    /**
     * Clears the prices, the line item group, the supplier domain data and the container ID.
     */
    @Override
	public void clear()
    {
        // Prices and the group are emptied in place, so they stay non-null after clearing.
        super.clear();
        this.netPricePC.clear();
        this.grossPricePC.clear();
        this.taxPC.clear();
        this.lineItemGroup.clear();
        this.supplierDomainName = null;
        this.supplierDomainID   = null;
        this.lineItemCtnrID     = null;
    }

    /**
     * Sets the netPricePC.
     *
     * @param mnemonic the mnemonic of the net price.
     * @param value the value of the net price.
     */
    public void setNetPricePC(String mnemonic, String value)
    {
        // Mnemonic and value are written into the existing object; no new ElementMoney is created.
        netPricePC.setMnemonic(mnemonic);
        netPricePC.setValue(value);
    }

    /**
     * Gets the netPricePC.
     *
     * @return netPricePC the line item's value.
     */
    public ElementMoney getNetPricePC()
    {
        return netPricePC;
    }

    /**
     * Sets the taxPC.
     *
     * @param mnemonic the mnemonic of the tax.
     * @param value the value of the tax.
     */
    public void setTaxPC(String mnemonic, String value)
    {
        taxPC.setMnemonic(mnemonic);
        taxPC.setValue(value);
    }

    /**
     * Gets the taxPC.
     *
     * @return taxPC line item's tax.
     */
    public ElementMoney getTaxPC()
    {
        return taxPC;
    }

    /**
     * Sets the grossPricePC.
     *
     * @param mnemonic The mnemonic of the gross price.
     * @param value the value of the gross price.
     */
    public void setGrossPricePC(String mnemonic, String value)
    {
        grossPricePC.setMnemonic(mnemonic);
        grossPricePC.setValue(value);
    }

    /**
     * Returns the gross price.
     *
     * @return grossPricePC the gross price.
     */
    public ElementMoney getGrossPricePC()
    {
        return grossPricePC;
    }

    /**
     * Get a string representation of the element.
     *
     * @return The string representation.
     */
    @Override
	public String toString()
    {
        StringBuffer sb = new StringBuffer(1024);
        sb.append(super.toString()).append("\n");
        // Only the amounts are printed, without their currency mnemonics.
        sb.append("LineItem/NetPricePC: ").append(this.netPricePC.getValue()).append("\n");
        sb.append("LineItem/GrossPricePC: ").append(this.grossPricePC.getValue()).append("\n");
        sb.append("LineItem/TaxPC: ").append(this.taxPC.getValue()).append("\n");

        return sb.toString();
    }

    /**
	 * @return the lineItemGroup
	 */
	public ElementLineItemGroupReference getLineItemGroup()
	{
		return lineItemGroup;
	}

	/**
	 * @param lineItemGroup the lineItemGroup to set
	 */
	public void setLineItemGroup(ElementLineItemGroupReference lineItemGroup)
	{
		// Must not be null, because clear() calls clear() on it. The passed object is stored as
		// given, so later changes to it show up here.
		this.lineItemGroup = lineItemGroup;
	}

	/**
     * Set the supplier domain name.
     *
     * @param supplierDomainName The supplier domain name.
     */
    public void setSupplierDomainName(String supplierDomainName)
    {
        this.supplierDomainName = supplierDomainName;
    }

    /**
     * Returns the supplier domain name.
     *
     * @return The supplier domain name.
     */
    public String getSupplierDomainName()
    {
        return this.supplierDomainName;
    }

    /**
     * Set the supplier domain ID.
     *
     * @param aSupplierDomainID The supplier domain ID.
     */
    public void setSupplierDomainID(String aSupplierDomainID)
    {
        this.supplierDomainID = aSupplierDomainID;
    }

    /**
     * Returns the supplier domain ID.
     *
     * @return The supplier domain ID.
     */
    public String getSupplierDomainID()
    {
        return this.supplierDomainID;
    }

    /**
     * Get the lineItemCtnrID.
     *
     * @return The line item container ID.
     */
	public String getLineItemCtnrID()
    {
	   return lineItemCtnrID;
    }

    /**
     * Set the lineItemCtnrID.
     *
     * @param aLineItemCtnrID The line item container ID
     */
	public void setLineItemCtnrID(String aLineItemCtnrID)
    {
        this.lineItemCtnrID = aLineItemCtnrID;
    }
}
