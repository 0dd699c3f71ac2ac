/*
 * Holds a calculation item that points to a product line item by UUID and carries a quantity and a
 * product reference, all mapped to XML through JAXB. The line item object is resolved lazily
 * through a factory found via NamingMgr and cached until the UUID changes. Public setters reject
 * null or empty input, while the protected XML accessors move the product reference in and out as
 * a string. getValueString renders quantity and reference as text, and copyValueAttributes
 * transfers this state onto another instance.
 */
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.items;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.beehive.bts.internal.orderprocess.ProductLineItemPO;
import com.cyrinor.beehive.bts.internal.orderprocess.ProductLineItemPOFactory;
import com.cyrinor.beehive.bts.internal.orderprocess.ProductLineItemPOKey;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.xcs.common.IllegalProductRefFormatException;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.foundation.capi.spreadsheet.items.ComputedItemImpl;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ComputedProductLineItem")
public class ComputedProductLineItemImpl extends ComputedItemImpl implements ComputedProductLineItem
{
    private String lineItemUUID;
    private Quantity quantity;
    private ProductRef productRef;

    /**
     * Cache for the resolved line item; reset to null whenever the UUID changes so the next read
     * looks it up again.
     */
    private ProductLineItem productLineItem;

    /**
     * No-arg constructor so JAXB can create instances while unmarshalling.
     */
    protected ComputedProductLineItemImpl() { }

    public ComputedProductLineItemImpl(String objectType, String name)
    {
        super(objectType, name);
    }

    @Override
    @XmlElement(name = "line-item-uuid", required = true)
    public String getProductLineItemUUID()
    {
        return lineItemUUID;
    }

    public void setProductLineItemUUID(final String lineItemUUID)
    {
        if(lineItemUUID == null || lineItemUUID.isEmpty())
        {
            throw new IllegalArgumentException("Parameter [uuid] must be an valid non-empty string.");
        }
        this.lineItemUUID = lineItemUUID;
        // Drop the cached item so it can never belong to the previous UUID.
        this.productLineItem = null;
    }

    @Override
    @XmlTransient
    public ProductLineItem getProductLineItem()
    {
        // Looks up only when nothing is cached and a UUID is set; without a UUID the result stays
        // null.
        if(productLineItem == null && lineItemUUID != null)
        {
            ProductLineItemPOFactory factory = (ProductLineItemPOFactory)NamingMgr.getInstance().lookupFactory(ProductLineItemPO.class);
            productLineItem = factory.getObjectByPrimaryKey(new ProductLineItemPOKey(lineItemUUID));
        }
        return productLineItem;
    }

    @Override
    @XmlTransient
    public ProductRef getProductRef()
    {
        return productRef;
    }

    public void setProductRef(final ProductRef productRef)
    {
        if(productRef == null)
        {
            throw new IllegalArgumentException("Parameter [productRef] must not be null.");
        }
        this.productRef = productRef;
    }

    /**
     * Serialized form of productRef under product-ref, needed because the ProductRef getter is
     * XmlTransient; null when no reference is set.
     */
    @XmlElement(name = "product-ref")
    protected String getXmlProductRef()
    {
        if(productRef == null)
        {
            return null;
        }
        return productRef.toString();
    }

    protected void setXmlProductRef(String productRef)
    {
        // A null or empty value leaves the current reference unchanged; a badly formed one makes
        // unmarshalling fail with an unchecked exception wrapping the parse error.
        if(productRef != null && !productRef.isEmpty())
        {
            try
            {
                this.productRef = ProductRef.fromString(productRef);
            }
            catch(IllegalProductRefFormatException e)
            {
                throw new RuntimeException(e);
            }
        }
    }

    @XmlElement(name = "quantity")
    protected Quantity getXmlQuantity()
    {
        return quantity;
    }

    /**
     * Unlike setQuantity, this XML setter accepts null without a check.
     */
    protected void setXmlQuantity(Quantity quantity)
    {
        this.quantity = quantity;
    }

    @Override
    @XmlTransient
    public Quantity getQuantity()
    {
        return this.quantity;
    }

    public void setQuantity(Quantity quantity)
    {
        if(quantity == null)
        {
            throw new IllegalArgumentException("Parameter [quantity] must not be null.");
        }
        this.quantity = quantity;
    }

    /**
     * Joins the quantity text and the product reference with one space, for example "3x" followed
     * by the reference's string form.
     */
    public String getValueString()
    {
        return quantityString() + " " + getProductRef();
    }

    private String quantityString()
    {
        Quantity q = getQuantity();
        if(q == null)
        {
            return null;
        }
        // An unavailable quantity is rendered by its own toString, without reading value or unit.
        if(!q.isAvailable())
        {
            return q.toString();
        }
        // A missing unit becomes "x": value 3 with unit "kg" gives "3kg", with an empty unit it
        // gives "3x".
        return q.getValue().toPlainString() + (q.getUnit().isEmpty() ? "x" : q.getUnit());
    }

    protected void copyValueAttributes(ComputedProductLineItemImpl computedProductLineItem)
    {
        // Base attributes first, then all four fields; the cached line item is shared with the
        // target rather than looked up again.
        super.copyValueAttributes(computedProductLineItem);
        computedProductLineItem.lineItemUUID = lineItemUUID;
        computedProductLineItem.productRef = productRef;
        computedProductLineItem.productLineItem = productLineItem;
        computedProductLineItem.quantity = quantity;
    }
}
