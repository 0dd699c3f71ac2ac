/*
 * Builds audit message payloads for derived product list price objects by overriding hooks of the
 * payload producer base class. Events pass only when the base class allows them and the price's
 * product survives the product check, and each entry is filed under that product. Value and
 * currency are merged into one price change on create, delete and update, with the old side
 * rebuilt as Money from the previous values. Domain and product IDs are logged as reference
 * changes instead of raw IDs.
 */
package com.cyrinor.beehive.xcs.internal.auditing.messageproducer;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.auditing.AuditProductUtils;
import com.cyrinor.beehive.xcs.internal.price.DerivedProductListPricePO;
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
 * Audited persistent object: {@link DerivedProductListPricePO}.
 */
public class DerivedProductListPriceMessageProducer extends AbstractPayloadAuditMessageProducer
{

    /**
     * Returns a collection containing {@link DerivedProductListPricePO} as a single audited persistent object type.
     *
     * @return {@link Collection} containing {@link DerivedProductListPricePO} class.
     */
    @Override
    public Collection<Class<? extends ORMObject>> getSupportedTypes()
    {
        return Collections.<Class<? extends ORMObject>> singleton(DerivedProductListPricePO.class);
    }

    @Override
    public Collection<? extends AttributeDescription> getAuditAttributes(Class<? extends ORMObject> ormType)
    {
        // Hides last-modified and oca by removing them from the base class collection in place;
        // the net price flag stays audited here.
        Collection<? extends AttributeDescription> list = super.getAuditAttributes(ormType);
        list.remove(DerivedProductListPricePO.lastModifiedAttribute);
        list.remove(DerivedProductListPricePO.ocaAttribute);
        return list;
    }

    @Override
    protected boolean canTrackAuditAction(ORMObject auditedItem, ActionType ormAction,
                                          Map<AttributeDescription, Object> previousValues)
    {
        // A null from getCheckedProduct on the price's product rejects the event even after the
        // base class accepted it.
        if (super.canTrackAuditAction(auditedItem, ormAction, previousValues))
        {
            DerivedProductListPricePO price = (DerivedProductListPricePO) auditedItem;

            if (AuditProductUtils.getCheckedProduct(price.getProduct()) != null)
            {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void addDescription(AuditMessagePayload payload, ORMObject auditedItem, ActionType action)
    {
        // Parameters go in the order current amount, then product SKU, under the price.productSKU
        // key suffix; the product is dereferenced without a null check.
        setDescriptionKey(payload, action, auditedItem.getClass(), "price.productSKU");
        DerivedProductListPricePO price = (DerivedProductListPricePO) auditedItem;
        payload.setDescriptionParameters(new Object[]{
            price.getAmount(),
            price.getProduct().getSKU()
        });
    }

    @Override
    protected Collection<?> getMainBusinessAuditedItems(ORMObject auditedItem)
    {
        DerivedProductListPricePO price = (DerivedProductListPricePO) auditedItem;
        // The product, not the price itself, is returned as the single main business item.
        return Collections.singleton(price.getProduct());
    }

    @Override
    protected Collection<? extends AttributeDescription> addChangeOfCombinedAttributeWhenCreated(AuditMessagePayload payload,
                                                                                                 ORMObject auditedItem,
                                                                                                 Collection<? extends AttributeDescription> attributes)
    {
        // A new list is built so the incoming attributes stay unchanged; currency and value are
        // taken out because the combined price change below covers them.
        List<AttributeDescription> attributeList = new ArrayList<AttributeDescription>(attributes);
        attributeList.remove(DerivedProductListPricePO.currencyAttribute);
        attributeList.remove(DerivedProductListPricePO.valueAttribute);
        // Creation records the price with no previous value and the current amount as new.
        addChangeOfAttribute(payload, "price", null, null, ((DerivedProductListPricePO) auditedItem).getAmount(), auditedItem);
        return attributeList;
    }

    @Override
    protected Collection<? extends AttributeDescription> addChangeOfCombinedAttributeWhenDeleted(AuditMessagePayload payload,
                                                                                                 ORMObject auditedItem,
                                                                                                 Collection<? extends AttributeDescription> attributes)
    {
        List<AttributeDescription> attributeList = new ArrayList<AttributeDescription>(attributes);
        attributeList.remove(DerivedProductListPricePO.currencyAttribute);
        attributeList.remove(DerivedProductListPricePO.valueAttribute);

        // Deletion records the current amount as the previous value and null as the new one.
        addChangeOfAttribute(payload, "price", null, ((DerivedProductListPricePO) auditedItem).getAmount(), null, auditedItem);

        return attributeList;
    }

    @Override
    protected Map<AttributeDescription, Object> addChangeOfCombinedAttributeWhenUpdated(AuditMessagePayload payload,
                                                                                        ORMObject auditedItem,
                                                                                        Map<AttributeDescription, Object> previousValues)
    {
        // The caller's previous-values map is copied and the trimmed copy is returned.
        Map<AttributeDescription, Object> prevValue = new HashMap<AttributeDescription, Object>(previousValues);
        DerivedProductListPricePO productListPrice = (DerivedProductListPricePO) auditedItem;

        // Both keys are removed unconditionally, so a lone amount or currency change is not
        // reported separately.
        BigDecimal amount = (BigDecimal) prevValue.remove(DerivedProductListPricePO.valueAttribute);
        String currency = (String) prevValue.remove(DerivedProductListPricePO.currencyAttribute);

        // Only when both old amount and old currency are present is one price change added, from
        // the rebuilt old Money to the current amount; otherwise nothing is added for price.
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
        if (ad.equals(DerivedProductListPricePO.domainIDAttribute))
        {
            // Domain ID values are cast to String and logged as a domain reference change.
            payload.addAttributeChange(AuditPayloadUtils.createDomainRefAttributeChange((String) oldAttributeValue, (String) newAttributeValue));
        }
        else if (ad.equals(DerivedProductListPricePO.productIDAttribute))
        {
            DerivedProductListPricePO price = (DerivedProductListPricePO) auditedItem;
            // Product ID values are resolved as product references within the price's current
            // domain.
            payload.addAttributeChange(AuditProductUtils.createProductRefAttributeChange(price.getDomainID(), (String) oldAttributeValue, (String) newAttributeValue));
        }
        else
        {
            // Every other attribute is left to the base class.
            super.addValueChange(payload, ad, oldAttributeValue, newAttributeValue, auditedItem);
        }
    }
}
