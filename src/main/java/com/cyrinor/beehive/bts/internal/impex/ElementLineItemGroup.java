/*
 * Holds the values read or written for one line item group: two reference strings, a container ID
 * and three money amounts. The three amounts are ElementMoney objects created with the element and
 * never replaced. The setters fill them in place from a mnemonic and a value, and clear() empties
 * them instead of dropping them. So the getters never return null, and a reference taken earlier
 * keeps seeing later updates. To reuse the element, call clear() and then the setters; toString()
 * reports the base text plus the three amounts.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.bts.internal.orderprocess.LineItemGroupPO;
import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.impex.ElementMoney;

/**
 * 
 * Derived DTD Object for LineItemGroupPO.java
 */
public class ElementLineItemGroup extends ElementBusinessObject implements DTDLineItemGroup
{
    /**
     * Reference and container strings start as null and go back to null on clear(). Their setters
     * store whatever is passed, null included.
     */
    private String refDomainID = null;
    private String refDomainName = null;
    /**
     * Each money object is created here and never reassigned; only its contents change, through
     * clear() and the matching setter.
     */
    private ElementMoney netPricePC = new ElementMoney();
    private ElementMoney taxPC = new ElementMoney();
    private ElementMoney grossPricePC = new ElementMoney();
    private String lineItemCtnrID = null;

    /** This are local class ids */
    protected static final String className = LineItemGroupPO.class.getName();

    /**
     * clear element (reset fields to null)
     */
    @Override
    public void clear()
    {
        // Base fields are reset first. The money objects are then emptied in place, so callers
        // holding them see the cleared state rather than a stale copy.
        super.clear();
        refDomainName = null;
        refDomainID = null;
        lineItemCtnrID = null;
        netPricePC.clear();
        taxPC.clear();
        grossPricePC.clear();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.beehive.bts.internal.impex.ElementLineItemGroup#getClassName()
     */
    public String getClassName()
    {
        return className;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.beehive.bts.internal.impex.DTDLineItemGroup#getNetPricePC()
     */
    public ElementMoney getNetPricePC()
    {
        // Returns the live object, not a copy, so changes made through it alter this element
        // directly; the tax and gross getters behave the same way.
        return netPricePC;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.beehive.bts.internal.impex.ElementLineItemGroup#setNetPricePC(java.lang.String,
     * java.lang.String)
     */
    public void setNetPricePC(String mnemonic, String value)
    {
        // Mnemonic and value go onto the shared object in two separate calls; the tax and gross
        // setters follow the same pattern.
        netPricePC.setMnemonic(mnemonic);
        netPricePC.setValue(value);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.beehive.bts.internal.impex.DTDLineItemGroup#getTaxPC()
     */
    public ElementMoney getTaxPC()
    {
        return taxPC;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.beehive.bts.internal.impex.ElementLineItemGroup#setTaxPC(java.lang.String, java.lang.String)
     */
    public void setTaxPC(String mnemonic, String value)
    {
        taxPC.setMnemonic(mnemonic);
        taxPC.setValue(value);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.beehive.bts.internal.impex.DTDLineItemGroup#getGrossPricePC()
     */
    public ElementMoney getGrossPricePC()
    {
        return grossPricePC;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.beehive.bts.internal.impex.ElementLineItemGroup#setGrossPricePC(java.lang.String,
     * java.lang.String)
     */
    public void setGrossPricePC(String mnemonic, String value)
    {
        grossPricePC.setMnemonic(mnemonic);
        grossPricePC.setValue(value);
    }

    /**
     * Add the local members to the toString() method
     *
     * @return string representation of this objects
     *
     */
    public String toString()
    {
        // The capacity of 1024 is only a starting size, and the buffer grows as needed. Only the
        // three amounts are added after the base text, one per line, each printed through
        // ElementMoney's own toString; the reference and container strings are not part of the
        // output.
        StringBuffer sb = new StringBuffer(1024);
        sb.append(super.toString()).append("\n");
        sb.append("LineItemGroup/netPricePC: ").append(netPricePC).append("\n");
        sb.append("LineItemGroup/taxPC: ").append(taxPC).append("\n");
        sb.append("LineItemGroup/grossPricePC: ").append(grossPricePC).append("\n");
        return sb.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.beehive.bts.internal.impex.DTDLineItemGroup#getRefDomainID()
     */
    public String getRefDomainID()
    {
        return refDomainID;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.beehive.bts.internal.impex.DTDLineItemGroup#getRefDomainName()
     */
    public String getRefDomainName()
    {
        return refDomainName;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.beehive.bts.internal.impex.DTDLineItemGroup#setRefDomainID(java.lang.String)
     */
    public void setRefDomainID(String refDomainID)
    {
        this.refDomainID = refDomainID;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.beehive.bts.internal.impex.DTDLineItemGroup#setRefDomainName(java.lang.String)
     */
    public void setRefDomainName(String refDomainName)
    {
        this.refDomainName = refDomainName;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.beehive.bts.internal.impex.DTDLineItemGroup#getLineItemCtnrID()
     */
    public String getLineItemCtnrID()
    {
        return lineItemCtnrID;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cyrinor.beehive.bts.internal.impex.DTDLineItemGroup#setLineItemCtnrID(java.lang.String)
     */
    public void setLineItemCtnrID(String lineItemCtnrID)
    {
        this.lineItemCtnrID = lineItemCtnrID;
    }

}
