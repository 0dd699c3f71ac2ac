/*
 * Produces audit payloads for product list prices. A price is audited only when the base class
 * allows the action and its product passes the product check. Each message is described by the
 * amount and the product SKU and filed under the product. The separately stored value and currency
 * attributes are merged into a single "price" change holding the whole amount on create, delete
 * and update. They are also removed from the per-attribute data so they are never reported twice.
 * The lastModified, OCA and net price flag attributes are not audited, and the domain and product
 * IDs become reference changes.
 */
package com.cyrinor.beehive.xcs.internal.auditing.messageproducer;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.auditing.AuditProductUtils;
import com.cyrinor.beehive.xcs.internal.price.ProductListPricePO;
import com.cyrinor.component.auditing.capi.ormauditor.ActionType;
import com.cyrinor.component.auditing.capi.payload.AbstractPayloadAuditMessageProducer;
import com.cyrinor.component.auditing.capi.payload.AuditMessagePayload;
import com.cyrinor.component.auditing.capi.payload.AuditPayloadUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The implementation for producing audit messages for product price objects
 */
public class ProductListPriceMessageProducer extends AbstractPayloadAuditMessageProducer {

    /**
     * Constructor
     */
    public ProductListPriceMessageProducer() {
        super();
    }

    @Override
    public Collection<Class<? extends ORMObject>> getSupportedTypes() {
        return Collections.singleton(ProductListPricePO.class);
    }

    @Override
    public Collection<? extends AttributeDescription> getAuditAttributes(Class<? extends ORMObject> ormType) {
        // The returned collection is modified in place, so the base class must hand back a
        // modifiable one; otherwise remove throws UnsupportedOperationException.
        Collection<? extends AttributeDescription> list = super.getAuditAttributes(ormType);
        // remove lastModified attribute
        list.remove(ProductListPricePO.lastModifiedAttribute);
        // remove OCA as we don't want to monitor the changes to this internal attribute
        list.remove(ProductListPricePO.ocaAttribute);
        // The net price flag is excluded as well, so changes to it alone add no attribute change.
        list.remove(ProductListPricePO.netPriceFlagAttribute);
        return list;
    }

    @Override
    protected boolean canTrackAuditAction(ORMObject auditedItem, ActionType ormAction,
                    Map<AttributeDescription, Object> previousValues) {
        if (super.canTrackAuditAction(auditedItem, ormAction, previousValues)) {
            // Do not produce audit message for product price related to non existing product. 
            ProductListPricePO price = (ProductListPricePO)auditedItem;
            return AuditProductUtils.getCheckedProduct(price.getProduct()) != null;
        }
        return false;
    }

    @Override
    protected void addDescription(AuditMessagePayload payload, ORMObject auditedItem, ActionType ormAction) {
        setDescriptionKey(payload, ormAction, auditedItem.getClass(), "price.productSKU");
        ProductListPricePO price = (ProductListPricePO)auditedItem;
        // The parameters are ordered amount first, then product SKU.
        payload.setDescriptionParameters(new Object[] { price.getAmount(), price.getProduct().getSKU() });
    }

    @Override
    protected Collection<?> getMainBusinessAuditedItems(ORMObject auditedItem) {
        // the parent product of product price as main audited business item
        ProductListPricePO price = (ProductListPricePO)auditedItem;
        return Collections.singleton(price.getProduct());
    }

    @Override
    protected Collection<? extends AttributeDescription> addChangeOfCombinedAttributeWhenCreated(
                    AuditMessagePayload payload, ORMObject auditedItem,
                    Collection<? extends AttributeDescription> attributes) {
        // The attributes are copied so the caller's collection stays untouched. The returned list
        // is what remains for per-attribute handling, now without value and currency.
        List<AttributeDescription> attributeList = new ArrayList<>(attributes);
        attributeList.remove(ProductListPricePO.currencyAttribute);
        attributeList.remove(ProductListPricePO.valueAttribute);
        // On create the combined price goes from nothing to the current amount, with the old value
        // null and the new value getAmount().
        addChangeOfAttribute(payload, "price", null, null, ((ProductListPricePO)auditedItem).getAmount(), auditedItem);
        return attributeList;
    }

    @Override
    protected Collection<? extends AttributeDescription> addChangeOfCombinedAttributeWhenDeleted(
                    AuditMessagePayload payload, ORMObject auditedItem,
                    Collection<? extends AttributeDescription> attributes) {
        List<AttributeDescription> attributeList = new ArrayList<>(attributes);
        attributeList.remove(ProductListPricePO.currencyAttribute);
        attributeList.remove(ProductListPricePO.valueAttribute);
        // On delete the direction is reversed: the old value is the current amount and the new
        // value is null.
        addChangeOfAttribute(payload, "price", null, ((ProductListPricePO)auditedItem).getAmount(), null, auditedItem);
        return attributeList;
    }

    @Override
    protected Map<AttributeDescription, Object> addChangeOfCombinedAttributeWhenUpdated(AuditMessagePayload payload,
                    ORMObject auditedItem, Map<AttributeDescription, Object> previousValues) {
        // The copy of the previous values is what gets returned, so removing the price parts here
        // keeps the caller's map intact.
        Map<AttributeDescription, Object> prevValue = new HashMap<>(previousValues);
        ProductListPricePO productListPrice = (ProductListPricePO)auditedItem;
        // remove both takes out and returns each previous value, so neither part is ever reported
        // on its own, even when the combined change is skipped.
        BigDecimal amount = (BigDecimal)prevValue.remove(ProductListPricePO.valueAttribute);
        String currency = (String)prevValue.remove(ProductListPricePO.currencyAttribute);
        // The combined change is added only when both previous parts are present. For example,
        // with previous value 10.00 and currency EUR, the old side becomes Money(EUR, 10.00) and
        // the new side is the current amount; if only one part was present, nothing is recorded
        // for the price.
        if (null != amount && null != currency) {
            addChangeOfAttribute(payload, "price", null, new Money(currency, amount),
                            productListPrice.getAmount(), productListPrice);
        }
        return prevValue;
    }

    @Override
    protected void addValueChange(AuditMessagePayload payload, AttributeDescription ad, Object oldAttributeValue,
                    Object newAttributeValue, ORMObject auditedItem) {
        if (ad.equals(ProductListPricePO.domainIDAttribute)) {
            payload.addAttributeChange(
                            AuditPayloadUtils.createDomainRefAttributeChange((String)oldAttributeValue, (String)newAttributeValue));
        }
        else if (ad.equals(ProductListPricePO.productIDAttribute)) {
            ProductListPricePO price = (ProductListPricePO)auditedItem;
            // The product's domain ID is used rather than the price's, and this overload takes no
            // reference name.
            payload.addAttributeChange(AuditProductUtils.createProductRefAttributeChange(price.getProduct().getDomainID(),
                            (String)oldAttributeValue, (String)newAttributeValue));
        }
        else {
            // Any attribute not matched above is recorded by the base class's default handling.
            super.addValueChange(payload, ad, oldAttributeValue, newAttributeValue, auditedItem);
        }
    }

}
