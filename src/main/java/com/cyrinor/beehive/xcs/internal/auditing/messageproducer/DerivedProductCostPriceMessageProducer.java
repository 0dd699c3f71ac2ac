/*
 * Produces audit message payloads for changes to derived product cost price objects through the
 * payload producer base class hooks. An event is tracked only when the base class allows it and
 * the price's product passes the product check; the entry is filed under that product. The
 * separate value and currency attributes are folded into one combined price change on create,
 * delete and update. Domain and product ID changes are reported as reference changes, and unlike
 * the list price producer it also hides the net price flag.
 */
package com.cyrinor.beehive.xcs.internal.auditing.messageproducer;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.auditing.AuditProductUtils;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.price.DerivedProductCostPricePO;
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
 * Audited persistent object: {@link DerivedProductCostPricePO}.
 */
public class DerivedProductCostPriceMessageProducer extends AbstractPayloadAuditMessageProducer
{

    /**
     * Returns a collection containing {@link DerivedProductCostPricePO} as a single audited persistent object type.
     *
     * @return {@link Collection} containing {@link DerivedProductCostPricePO} class.
     */
    @Override
    public Collection<Class<? extends ORMObject>> getSupportedTypes()
    {
        return Collections.<Class<? extends ORMObject>> singleton(DerivedProductCostPricePO.class);
    }

    @Override
    public Collection<? extends AttributeDescription> getAuditAttributes(Class<? extends ORMObject> ormType)
    {
        // Removes last-modified, oca and net price flag from the base class collection, which is
        // changed in place and returned.
        Collection<? extends AttributeDescription> list = super.getAuditAttributes(ormType);
        list.remove(DerivedProductCostPricePO.lastModifiedAttribute);
        list.remove(DerivedProductCostPricePO.ocaAttribute);
        list.remove(DerivedProductCostPricePO.netPriceFlagAttribute);
        return list;
    }

    @Override
    protected boolean canTrackAuditAction(ORMObject auditedItem, ActionType ormAction,
                                          Map<AttributeDescription, Object> previousValues)
    {
        // The product check runs only once the base class accepts the event; a null from
        // getCheckedProduct rejects it.
        if (super.canTrackAuditAction(auditedItem, ormAction, previousValues))
        {
            DerivedProductCostPricePO price = (DerivedProductCostPricePO) auditedItem;
            Product product = AuditProductUtils.getCheckedProduct(price.getProduct());

            if (product != null)
            {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void addDescription(AuditMessagePayload payload, ORMObject auditedItem, ActionType action)
    {
        // The key gets the suffix price.productSKU; the parameters are the current amount, then
        // the product SKU, so getProduct() must not return null here.
        setDescriptionKey(payload, action, auditedItem.getClass(), "price.productSKU");
        DerivedProductCostPricePO price = (DerivedProductCostPricePO) auditedItem;
        payload.setDescriptionParameters(new Object[]{
            price.getAmount(),
            price.getProduct().getSKU()
        });
    }

    @Override
    protected Collection<?> getMainBusinessAuditedItems(ORMObject auditedItem)
    {
        DerivedProductCostPricePO price = (DerivedProductCostPricePO) auditedItem;
        return Collections.singleton(price.getProduct());
    }

    @Override
    protected Collection<? extends AttributeDescription> addChangeOfCombinedAttributeWhenCreated(AuditMessagePayload payload,
                                                                                                 ORMObject auditedItem,
                                                                                                 Collection<? extends AttributeDescription> attributes)
    {
        // Copies the attributes so the caller's collection is untouched, then drops currency and
        // value so they are reported only through the combined price change.
        List<AttributeDescription> attributeList = new ArrayList<AttributeDescription>(attributes);
        attributeList.remove(DerivedProductCostPricePO.currencyAttribute);
        attributeList.remove(DerivedProductCostPricePO.valueAttribute);

        // On create one price change is added with no previous value and the current amount as the
        // new value.
        addChangeOfAttribute(payload, "price", null, null, ((DerivedProductCostPricePO) auditedItem).getAmount(), auditedItem);
        return attributeList;
    }

    @Override
    protected Collection<? extends AttributeDescription> addChangeOfCombinedAttributeWhenDeleted(AuditMessagePayload payload,
                                                                                                 ORMObject auditedItem,
                                                                                                 Collection<? extends AttributeDescription> attributes)
    {
        List<AttributeDescription> attributeList = new ArrayList<AttributeDescription>(attributes);
        attributeList.remove(DerivedProductCostPricePO.currencyAttribute);
        attributeList.remove(DerivedProductCostPricePO.valueAttribute);

        // On delete the roles swap: the current amount is the previous value and the new value is
        // null.
        addChangeOfAttribute(payload, "price", null, ((DerivedProductCostPricePO) auditedItem).getAmount(), null, auditedItem);
        return attributeList;
    }

    @Override
    protected Map<AttributeDescription, Object> addChangeOfCombinedAttributeWhenUpdated(AuditMessagePayload payload,
                                                                                        ORMObject auditedItem,
                                                                                        Map<AttributeDescription, Object> previousValues)
    {
        // Works on a copy so the caller's map is not altered; the copy, minus value and currency,
        // is what gets returned.
        Map<AttributeDescription, Object> prevValue = new HashMap<AttributeDescription, Object>(previousValues);

        DerivedProductCostPricePO productListPrice = (DerivedProductCostPricePO) auditedItem;

        // Both entries are removed even when only one is present, so neither is left in the
        // returned map as a separate attribute change.
        BigDecimal amount = (BigDecimal) prevValue.remove(DerivedProductCostPricePO.valueAttribute);
        String currency = (String) prevValue.remove(DerivedProductCostPricePO.currencyAttribute);

        // The combined change needs both the old amount and old currency; for example old amount
        // 10.00 with currency EUR gives an old Money of 10.00 EUR set against the current amount.
        // If only one was present, no price change is recorded.
        if (null != amount && null != currency)
        {
            addChangeOfAttribute(payload, "price", null,
                                 new Money(currency, amount),
                                 productListPrice.getAmount(), productListPrice);
        }

        return prevValue;
    }

    @Override
    protected void addValueChange(AuditMessagePayload payload, AttributeDescription ad, Object oldAttributeValue, Object newAttributeValue, ORMObject auditedItem)
    {
        // for domainID and productID we don't want to log the domainID
        // or productID value rather domainRef and productRef (instead domain and product)
        if (ad.equals(DerivedProductCostPricePO.domainIDAttribute))
        {
            payload.addAttributeChange(AuditPayloadUtils.createDomainRefAttributeChange((String) oldAttributeValue, (String) newAttributeValue));
        }
        else if (ad.equals(DerivedProductCostPricePO.productIDAttribute))
        {
            DerivedProductCostPricePO price = (DerivedProductCostPricePO) auditedItem;
            // Product ID changes become product reference changes resolved with the price's
            // current domain ID, using the overload without a reference name.
            payload.addAttributeChange(AuditProductUtils.createProductRefAttributeChange(price.getDomainID(), (String) oldAttributeValue, (String) newAttributeValue));
        }
        else
        {
            super.addValueChange(payload, ad, oldAttributeValue, newAttributeValue, auditedItem);
        }
    }

}
