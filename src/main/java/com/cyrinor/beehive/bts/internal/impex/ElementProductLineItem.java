package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.bts.internal.orderprocess.ProductLineItemPO;
import com.cyrinor.beehive.core.capi.impex.ElementMoney;

/**
 * <p><em>Warning: This class is used internally for the impex mechanism and
 * is only public due to impex constraints.
 * DO NOT USE THIS CLASS OR IT'S METHODS!</em></p>
 * Corresponds the ProductLineItem element in the impex order document.
 *
 */
public class ElementProductLineItem extends ElementLineItem implements DTDProductLineItem
{
    /**
     * Class name for ProductLineItemPO element
     */
    protected static final String className = ProductLineItemPO.class.getName();

    /**
     * Store the ShipToAddress as a member variable. Will be needed to establish 
     * the reference between ProductLineItem and Address.
     */
    private ElementAddressReference shipToAddress = new ElementAddressReference();

    /**
     * Store the ShipFromAddress as a member variable. Will be needed to establish 
     * the reference between ProductLineItem and Address.
     */
    private ElementAddressReference shipFromAddress = new ElementAddressReference();

    /**
     * Store the ShippingMethod as a member variable. Will be needed to establish 
     * the reference between ProductLineItem and ShippingMethod.
     */
    private ElementShippingMethodReference shippingMethod = new ElementShippingMethodReference();

    /**
     * Store the offer product reference as a member variable. Will be needed to establish 
     * the reference between ProductLineItem and the offer product.
     */
    private ElementProductReference offerProductReference = new ElementProductReference();

    /**
     * This references the product as is was selected and stored after
     * choosing the product from a catalog-cube and before modifications
     * of the product took place.
     */
    private ElementProductReference definitionProductReference = new ElementProductReference();

    /**
     * The single base price of the product in product currency. Base
     * price means the price of the product before any modifications by
     * configurators or coupons are made.
     */
    private ElementMoney singleBasePricePC = new ElementMoney();

    /**
     * The single price of the product in product currency. This price
     * reflects the price of the product after modification by configurators
     * and coupons.
     */
    private ElementMoney singlePricePC = new ElementMoney();

    /**
     * The net price of the product in local currency. This is the product
     * price for price generation.
     */
    private ElementMoney netPriceLC = new ElementMoney();

    /**
     * This attribute can establish the hierarchical aggregation of product
     * line items.
     */
    private ElementLineItemReference parent = new ElementLineItemReference();

    /**
     * Store the ProductName as a member variable. Will be needed to read the corresponding attribute.
     */
    private String productName = null;

    /**
     * Store the ProductShortDescription as a member variable. Will be needed to read the corresponding attribute.
     */
    private String productShortDescription = null;

    /**
     * Store the ProductThumbnail as a member variable. Will be needed to read the corresponding attribute.
     */
    private String productThumbnail = null;

    /**
     * Store the Quantity as a member variable. Will be needed to read the corresponding attribute.
     */
    private String quantity = null;

    /**
     * Store the QuantityUnit as a member variable. Will be needed to read the corresponding attribute.
     */
    private String quantityUnit = null;

    /**
     * Store the SelectedQuantityUnit as a member variable. Will be needed to read the corresponding attribute.
     */
    private String selectedQuantityUnit = null;

    /**
     * Store the MinOrderQuantityUnit as a member variable. Will be needed to read the corresponding attribute.
     */
    private String minOrderQuantityUnit = null;

    /**
     * Store the StepQuantityUnit as a member variable. Will be needed to read the corresponding attribute.
     */
    private String stepQuantityUnit = null;

    /**
     * Store the SelectedQuantity as a member variable. Will be needed to read the corresponding attribute.
     */
    private String selectedQuantity = null;

    /**
     * Store the MinOrderQuantity as a member variable. Will be needed to read the corresponding attribute.
     */
    private String minOrderQuantity = null;

    /**
     * Store the StepQuantity as a member variable. Will be needed to read the corresponding attribute.
     */
    private String stepQuantity = null;

    /**
     * Store the RefPosition as a member variable. Will be needed to read the corresponding attribute.
     */
    private String refPosition = null;

    /**
     * Store the Position as a member variable. Will be needed to read the corresponding attribute.
     */
    private String position = null;

    /**
     * Store the TaxRate as a member variable. Will be needed to read the corresponding attribute.
     */
    private String taxRate = null;

    /**
     * Store the IsBasePriceFixed as a member variable. Will be needed to read the corresponding attribute.
     */
    private Boolean isBasePriceFixed = Boolean.TRUE;

    /**
     * Store the BasedOnNetPrice as a member variable. Will be needed to read the corresponding attribute.
     */
    private Boolean isBasedOnNetPrice = Boolean.TRUE;

    /**
     * Store the isBundle as a member variable. Will be needed to read the corresponding attribute.
     */
    private Boolean isBundle = Boolean.FALSE;

    /**
     * Store the adhoc flag as a member variable.
     * If true then this line item is marked as adhoc
     * (price request allowed) line item.
     */
    private Boolean isAdhoc = Boolean.FALSE;

    /**
     * Store the OriginID as a member variable. Will be needed to read the corresponding attribute.
     */
    private String originID = null;

    /**
     * Store the TaxClassCode as a member variable. Will be needed to read the corresponding attribute.
     */
    private String taxClassCode = null;

    /**
     * Store the statusName  as a member variable. Will be needed to read the corresponding attribute.
     */
    private String statusName = null;

    /**
     * Store the status  as a member variable. Will be needed to read the corresponding attribute.
     */
    private Integer status = null;

    /**
     * Store the status2Name  as a member variable. Will be needed to read the corresponding attribute.
     */
    private String status2Name = null;

    /**
     * Store the status2  as a member variable. Will be needed to read the corresponding attribute.
     */
    private Integer status2 = null;

    /**
     * Store the PriceQuantityValue as a member variable. Will be needed to read the corresponding attribute.
     */
    private String priceQuantityValue = null;

    /**
     * Default constructor
     */
    public ElementProductLineItem()
    {
        super();
    }

    /**
     * Resets the element so it can be reused for the next ProductLineItem. Nested references and
     * money values are cleared in place rather than replaced. Objects handed out earlier by the
     * getters are therefore still the live members and see the reset.
     */
    @Override
    public void clear()
    {
        super.clear();
        this.shipToAddress.clear();
        this.shipFromAddress.clear();
        this.shippingMethod.clear();
        this.offerProductReference.clear();
        this.definitionProductReference.clear();
        this.singleBasePricePC.clear();
        this.singlePricePC.clear();
        this.netPriceLC.clear();
        this.taxRate = null;
        this.productName = null;
        this.productShortDescription = null;
        this.productThumbnail = null;
        this.quantity = null;
        this.quantityUnit = null;
        this.selectedQuantityUnit = null;
        this.minOrderQuantityUnit = null;
        this.stepQuantityUnit = null;
        this.selectedQuantity = null;
        this.minOrderQuantity = null;
        this.stepQuantity = null;
        this.position = null;
        this.refPosition = null;
        // The four flags become null here, not their initial TRUE, TRUE, FALSE, FALSE. A cleared
        // element therefore differs from a new one, and the flag getters return null until a
        // setter runs again.
        this.isBasePriceFixed = null;
        this.isBasedOnNetPrice = null;
        this.isBundle = null;
        this.isAdhoc = null;
        // The parent reference is cleared in place like the other references, so it keeps the same
        // object.
        this.parent.clear();
        this.originID = null;
        this.taxClassCode = null;
        this.priceQuantityValue = null;
        // status handling
        this.statusName = null;
        this.status2Name = null;
        this.status = null;
        this.status2 = null;
    }

    /**
     * Returns the reference to the ship to address
     */
    public ElementAddressReference getShipToAddress()
    {
        // Returns the live member, not a copy. Callers fill it in place, for example with
        // attribute values read from the document.
        return this.shipToAddress;
    }

    /**
     * Returns the reference to the ship from address
     */
    public ElementAddressReference getShipFromAddress()
    {
        return this.shipFromAddress;
    }

    /**
     * Returns the reference to the shipping method
     */
    public ElementShippingMethodReference getShippingMethod()
    {
        // Returns the live member. ElementShippingMethodReference.saveReferences can fill it in
        // place, and then only the name is kept.
        return this.shippingMethod;
    }

    /**
     * Returns the reference to the offer product
     * @return reference pointer to offer product or null
     */
    public ElementProductReference getOfferProductReference()
    {
        // Starts as an empty reference whose SKU and domain are "N/A". It is null only if null was
        // passed to setOfferProductReference.
        return this.offerProductReference;
    }

    /**
     * Set method for the offer product reference.
     * @param offerProductReference the new offer product reference
     */
    public void setOfferProductReference(ElementProductReference offerProductReference)
    {
        // Replaces the member object. clear() and toString() then work on the new object, and a
        // reference obtained earlier from the getter is no longer attached.
        this.offerProductReference = offerProductReference;
    }

    /**
     * Returns the reference to the definition product
     */
    public ElementProductReference getDefinitionProductReference()
    {
        return this.definitionProductReference;
    }

    /**
     * Set method for the definition product reference.
     * @param definitionProductReference the new definition product reference
     */
    public void setDefinitionProductReference(ElementProductReference definitionProductReference)
    {
        // Replaces the member object, so clear() and toString() use the one passed in.
        this.definitionProductReference = definitionProductReference;
    }

    /**
     Set method for the ProductName attribute.
     */
    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    /**
     Return value of the ProductName attribute.
     */
    public String getProductName()
    {
        return this.productName;
    }

    /**
     Set method for the ProductShortDescription attribute.
     */
    public void setProductShortDescription(String productShortDescription)
    {
        this.productShortDescription = productShortDescription;
    }

    /**
     Return value of the ProductShortDescription attribute.
     */
    public String getProductShortDescription()
    {
        return this.productShortDescription;
    }

    /**
     Set method for the ProductThumbnail attribute.
     */
    public void setProductThumbnail(String productThumbnail)
    {
        this.productThumbnail = productThumbnail;
    }

    /**
     Return value of the ProductThumbnail attribute.
     */
    public String getProductThumbnail()
    {
        return this.productThumbnail;
    }

    /**
     Set method for the Quantity attribute.
     */
    public void setQuantity(String quantity)
    {
        // Quantity and the other quantity values are kept as the raw strings given. They are not
        // parsed or checked for number format or range.
        this.quantity = quantity;
    }

    /**
     Return value of the Quantity attribute.
     */
    public String getQuantity()
    {
        return this.quantity;
    }

    /**
     Set method for the SelectedQuantity attribute.
     */
    public void setSelectedQuantity(String selectedQuantity)
    {
        this.selectedQuantity = selectedQuantity;
    }

    /**
     Return value of the SelectedQuantity attribute.
     */
    public String getSelectedQuantity()
    {
        return this.selectedQuantity;
    }

    public void setMinOrderQuantity(String minOrderQuantity)
    {
        this.minOrderQuantity = minOrderQuantity;
    }

    public String getMinOrderQuantity()
    {
        return this.minOrderQuantity;
    }

    public void setStepQuantity(String stepQuantity)
    {
        this.stepQuantity = stepQuantity;
    }

    public String getStepQuantity()
    {
        return this.stepQuantity;
    }

    /**
     * Stored as given, without parsing.
     */
    public void setPriceQuantityValue(String value)
    {
        priceQuantityValue = value;
    }

    public String getPriceQuantityValue()
    {
        return this.priceQuantityValue;
    }

    /**
     Set method for the QuantityUnit attribute.
     */
    public void setQuantityUnit(String quantityUnit)
    {
        this.quantityUnit = quantityUnit;
    }

    /**
     Return value of the QuantityUnit attribute.
     */
    public String getQuantityUnit()
    {
        return this.quantityUnit;
    }

    /**
     Set method for the SelectedQuantityUnit attribute.
     */
    public void setSelectedQuantityUnit(String selectedQuantityUnit)
    {
        this.selectedQuantityUnit = selectedQuantityUnit;
    }

    /**
     Return value of the SelectedQuantityUnit attribute.
     */
    public String getSelectedQuantityUnit()
    {
        return this.selectedQuantityUnit;
    }

    public void setMinOrderQuantityUnit(String minOrderQuantityUnit)
    {
        this.minOrderQuantityUnit = minOrderQuantityUnit;
    }

    public String getMinOrderQuantityUnit()
    {
        return this.minOrderQuantityUnit;
    }

    public void setStepQuantityUnit(String stepQuantityUnit)
    {
        this.stepQuantityUnit = stepQuantityUnit;
    }

    public String getStepQuantityUnit()
    {
        return this.stepQuantityUnit;
    }

    /**
     Set method for the Position attribute.
     */
    public void setPosition(String position)
    {
        this.position = position;
    }

    /**
     Return value of the Position attribute.
     */
    public String getPosition()
    {
        return this.position;
    }

    /**
     Set method for the TaxRate attribute.
     */
    public void setTaxRate(String taxRate)
    {
        // The tax rate is kept as a string, not parsed into a number.
        this.taxRate = taxRate;
    }

    /**
     Return value of the TaxRate attribute.
     */
    public String getTaxRate()
    {
        return this.taxRate;
    }

    /**
     Set method for the OriginID attribute.
     */
    public void setOriginID(String originID)
    {
        this.originID = originID;
    }

    /**
     Return value of the OriginID attribute.
     */
    public String getOriginID()
    {
        return this.originID;
    }

    /**
     Set method for the TaxClassCode attribute.
     */
    public void setTaxClassCode(String taxClassCode)
    {
        this.taxClassCode = taxClassCode;
    }

    /**
     Return value of the TaxClassCode attribute.
     */
    public String getTaxClassCode()
    {
        return this.taxClassCode;
    }
    /**
     Set method for the IsBasePriceFixed attribute.
     */
    public void setBasePriceFixed(String isBasePriceFixed)
    {
        // Only the exact string "1" yields TRUE. "true", "0", "" and null all yield FALSE, so a
        // missing attribute passed as null turns the initial TRUE into FALSE.
        if ("1".equals(isBasePriceFixed))
        {
            this.isBasePriceFixed = Boolean.TRUE;
        }
        else
        {
            this.isBasePriceFixed = Boolean.FALSE;
        }

    }

    /**
     Set method for the IsBasePriceFixed attribute.
     */
    public void setBasePriceFixed(boolean isBasePriceFixed)
    {
        this.isBasePriceFixed = (isBasePriceFixed ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     Return value of the IsBasePriceFixed attribute.
     */
    public Boolean getBasePriceFixed()
    {
        // Can return null after clear(), so unboxing the result into a boolean throws a
        // NullPointerException.
        return this.isBasePriceFixed;
    }

    /**
     Set method for the BasedOnNetPrice attribute.
     */
    public void setBasedOnNetPrice(String isBasedOnNetPrice)
    {
        // Same rule as setBasePriceFixed(String): only "1" means TRUE, and anything else,
        // including null, means FALSE.
        if ("1".equals(isBasedOnNetPrice))
        {
            this.isBasedOnNetPrice = Boolean.TRUE;
        }
        else
        {
            this.isBasedOnNetPrice = Boolean.FALSE;
        }

    }

    /**
     Set method for the BasedOnNetPrice attribute.
     */
    public void setBasedOnNetPrice(boolean isBasedOnNetPrice)
    {
        this.isBasedOnNetPrice = (isBasedOnNetPrice ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     Return value of the BasedOnNetPrice attribute.
     */
    public Boolean getBasedOnNetPrice()
    {
        return this.isBasedOnNetPrice;
    }

    /**
     Set method for the isBundle attribute.
     */
    public void setBundle(String isBundle)
    {
        // Only "1" marks the item as a bundle; any other value, including null, stores FALSE.
        if ("1".equals(isBundle))
        {
            this.isBundle = Boolean.TRUE;
        }
        else
        {
            this.isBundle = Boolean.FALSE;
        }
    }

    /**
     Set method for the isBundle attribute.
     */
    public void setBundle(boolean isBundle)
    {
        this.isBundle = (isBundle ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     Return value of the isBundle attribute.
     */
    public Boolean getBundle()
    {
        return this.isBundle;
    }

    /**
     * Set method for adhoc attribute.
     */
    public void setAdhoc(String adhocFlag)
    {
        // Only "1" marks the item as adhoc. There is no boolean overload, so this string form is
        // the only way to set the flag.
        if ("1".equals(adhocFlag))
        {
            this.isAdhoc = Boolean.TRUE;
        }
        else
        {
            this.isAdhoc = Boolean.FALSE;
        }
    }

    /**
     * Returns adhoc flag.
     */
    public Boolean isAdhoc()
    {
        // Returns a Boolean, not a boolean. It is null after clear(), so callers that unbox it
        // must expect null.
        return this.isAdhoc;
    }

    /**
     Set method for the SingleBasePricePC attribute.
     */
    public void setSingleBasePricePC(String mnemonic, String value)
    {

        // Mnemonic and value are written into the same ElementMoney object. An instance returned
        // earlier by getSingleBasePricePC therefore shows the new values.
        this.singleBasePricePC.setMnemonic(mnemonic);
        this.singleBasePricePC.setValue(value);
    }

    /**
     Return value of the SingleBasePricePC attribute.
     */
    public ElementMoney getSingleBasePricePC()
    {
        return this.singleBasePricePC;
    }

    /**
     Set method for the SinglePricePC attribute.
    */
    public void setSinglePricePC(String mnemonic, String value)
    {
        // Updates the existing ElementMoney in place, like setSingleBasePricePC.
        this.singlePricePC.setMnemonic(mnemonic);
        this.singlePricePC.setValue(value);
    }

    /**
     Return value of the SinglePricePC attribute.
     */
    public ElementMoney getSinglePricePC()
    {
        return this.singlePricePC;
    }

    /**
     Return value of the NetPriceLC attribute.
     */
    public ElementMoney getNetPriceLC()
    {
        return this.netPriceLC;
    }

    /**
     * Set the net price in local currency
     */
    public void setNetPriceLC(String mnemonic, String value)
    {
        // Updates the existing ElementMoney in place, like the other price setters.
        this.netPriceLC.setMnemonic(mnemonic);
        this.netPriceLC.setValue(value);
    }

    // status handling
    /**
     Set method for the statusName attribute.
     */
    public void setStatusName(String statusName)
    {
        this.statusName = statusName;
    }

    /**
     Return value of the statusName attribute.
     */
    public String getStatusName()
    {
        return statusName;
    }

    /**
     Set method for the status attribute.
     */
    public void setStatus(Integer status)
    {
        // status and statusName are stored independently; nothing here keeps the code and the name
        // consistent.
        this.status = status;
    }

    /**
     Return value of the status attribute.
     */
    public Integer getStatus()
    {
        return status;
    }

    /**
     Set method for the status2Name attribute.
     */
    public void setStatus2Name(String status2Name)
    {
        this.status2Name = status2Name;
    }

    /**
     Return value of the status2Name attribute.
     */
    public String getStatus2Name()
    {
        return status2Name;
    }

    /**
     Set method for the status2 attribute.
     */
    public void setStatus2(Integer status2)
    {
        this.status2 = status2;
    }

    /**
     Return value of the status2 attribute.
     */
    public Integer getStatus2()
    {
        return status2;
    }

    /**
     * Returns the name of ProductLineItemPO, not the name of this element class.
     */
    public String getClassName()
    {
        return className;
    }

    @Override
    public String toString()
    {
        // The capacity of 1024 is only a sizing hint; longer output simply grows the buffer.
        StringBuffer sb = new StringBuffer(1024);

        sb.append(super.toString()).append("\n");
        sb.append("ProductLineItem/ProductName: ").append(this.productName).append("\n");
        sb.append("ProductLineItem/ProductShortDescription: ").append(
            this.productShortDescription).append("\n");
        sb.append("ProductLineItem/ProductThumbnail: ").append(this.productThumbnail).append("\n");
        sb.append("ProductLineItem/Quantity: ").append(this.quantity).append("\n");
        sb.append("ProductLineItem/SelectedQuantity: ").append(this.selectedQuantity).append("\n");
        sb.append("ProductLineItem/MinOrderQuantity: ").append(this.minOrderQuantity).append("\n");
        sb.append("ProductLineItem/StepQuantity: ").append(this.stepQuantity).append("\n");
        sb.append("ProductLineItem/Position: ").append(this.position).append("\n");
        sb.append("ProductLineItem/TaxRate: ").append(this.taxRate).append("\n");
        sb.append("ProductLineItem/OriginID: ").append(this.originID).append("\n");
        sb.append("ProductLineItem/TaxClassCode: ").append(this.taxClassCode).append("\n");
        // References are printed by refID only. For the shipping method, the refID is its name.
        sb.append("ProductLineItem/ShipToAddress: ").append(this.shipToAddress.getRefID()).append(
            "\n");
        sb.append("ProductLineItem/ShipFromAddress: ").append(this.shipFromAddress.getRefID())
            .append("\n");
        sb.append("ProductLineItem/ShippingMethod: ").append(this.shippingMethod.getRefID()).append(
            "\n");
        sb.append("ProductLineItem/SingleBasePricePC: ").append(
            this.singleBasePricePC.getValue()).append("\n");
        sb.append("ProductLineItem/SinglePricePC: ").append(this.singlePricePC.getValue()).append(
            "\n");
        sb.append("ProductLineItem/NetPriceLC: ").append(this.netPriceLC.getValue()).append("\n");
        // A product reference that was never set prints "N/A", the placeholder SKU.
        sb.append("ProductLineItem/OfferProductReference: ").append(
            this.offerProductReference.getProductSKU()).append("\n");
        sb.append("ProductLineItem/DefinitionProductReference: ").append(
            this.definitionProductReference.getProductSKU()).append("\n");
        // The flags can be null after clear(), so they print as "null".
        sb.append("ProductLineItem/IsBasePriceFixed: ").append(
            (this.isBasePriceFixed == null) ? "null" : this.isBasePriceFixed.toString()).append("\n");
        sb.append("ProductLineItem/IsBasedOnNetPrice: ").append(
            (this.isBasedOnNetPrice == null) ? "null" : this.isBasedOnNetPrice.toString()).append(
            "\n");
        sb.append("ProductLineItem/IsBundle: ").append(
            (this.isBundle == null) ? "null" : this.isBundle.toString()).append("\n");
        sb.append("ProductLineItem/PriceQuantityValue: ").append(this.priceQuantityValue).append(
            "\n");

        return sb.toString();
    }

    /**
     * This attribute can establish the hierarchical aggregation of product
     * line items.
     */
    public ElementLineItemReference getParent()
    {
        // Returns the live parent reference, which clear() resets in place.
        return this.parent;
    }

    /**
     Return value of the RefPosition attribute.  <br>
     */
    public String getRefPosition()
    {
        return this.refPosition;
    }

    /**
     * This attribute can establish the hierarchical aggregation of product
     * line items.
     */
    public void setParent(ElementLineItemReference parent)
    {
        // Replaces the parent object. clear() and toString() afterwards act on the object passed
        // in.
        this.parent = parent;
    }

    /**
     Set method for the RefPosition attribute.  <br>
     */
    public void setRefPosition(String refPosition)
    {
        this.refPosition = refPosition;
    }
}
