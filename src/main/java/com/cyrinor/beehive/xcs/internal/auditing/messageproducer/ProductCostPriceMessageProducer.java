/*
 * Builds audit messages for product cost prices. It supports only ProductCostPricePO, drops the
 * last-modified, oca and net-price-flag attributes, and tracks an action only when the product
 * check yields non-null. On create, delete and update, the separate currency and value attributes
 * are folded into one combined change named price that holds Money amounts. Each combined hook
 * then returns a copy of its input without those two attributes. Changes of the domain and product
 * IDs become reference changes, and the message is filed under the priced product.
 */
package com.cyrinor.beehive.xcs.internal.auditing.messageproducer;

import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.auditing.AuditProductUtils;
import com.cyrinor.beehive.xcs.internal.price.ProductCostPricePO;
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
 * The ProductCostPriceMessageProducer is responsible for product's cost price operation for products
 */
public class ProductCostPriceMessageProducer extends AbstractPayloadAuditMessageProducer
{
    @Override
    public Collection<Class<? extends ORMObject>> getSupportedTypes()
    {
        return Collections.<Class<? extends ORMObject>>singleton(ProductCostPricePO.class);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public Collection<? extends AttributeDescription> getAuditAttributes(Class<? extends ORMObject> ormType)
    {
        // The superclass collection is changed in place, so it must be modifiable.
        Collection<? extends AttributeDescription> list = super.getAuditAttributes(ormType);
        
        list.remove(ProductCostPricePO.lastModifiedAttribute);
        list.remove(ProductCostPricePO.ocaAttribute);
        list.remove(ProductCostPricePO.netPriceFlagAttribute);
        
        return list;
    }
    
    @Override
    protected boolean canTrackAuditAction(ORMObject auditedItem, ActionType ormAction, Map<AttributeDescription, Object> previousValues)
    {
        if (super.canTrackAuditAction(auditedItem, ormAction, previousValues))
        {
            ProductCostPricePO productCostPrice  = (ProductCostPricePO)auditedItem;
            
            // The only extra condition is that the product check yields non-null; the price's own
            // values are not inspected.
            return AuditProductUtils.getCheckedProduct(productCostPrice.getProduct()) != null;
        }
        else
        {
            return false;            
        }
    }
    
    @Override
    protected void addDescription(AuditMessagePayload payload, ORMObject auditedItem, ActionType ormAction)
    {
        // The key suffix is price.productSKU, and the parameters are the price amount followed by
        // the product SKU.
        setDescriptionKey(payload, ormAction, auditedItem.getClass(), "price.productSKU");
        
        ProductCostPricePO productCostPrice = (ProductCostPricePO) auditedItem;
        
        payload.setDescriptionParameters(new Object[] {productCostPrice.getAmount(), productCostPrice.getProduct().getSKU()});
    }
    
    @Override
    protected Collection<?> getMainBusinessAuditedItems(ORMObject auditedItem)
    {
        ProductCostPricePO  productCostPricePO = (ProductCostPricePO) auditedItem;
        
        // The priced product is the main business item, so price changes are filed under the
        // product.
        return Collections.singleton(productCostPricePO.getProduct());
    }
    
    @Override
    protected Collection<? extends AttributeDescription> addChangeOfCombinedAttributeWhenCreated(
                    AuditMessagePayload payload, ORMObject auditedItem,
                    Collection<? extends AttributeDescription> attributes)
    {
        // The method works on a copy, so the collection passed in is left unchanged, and the copy
        // is returned without currency and value.
        List<AttributeDescription> attributeList = new ArrayList<AttributeDescription>(attributes);
        
        attributeList.remove(ProductCostPricePO.currencyAttribute);
        attributeList.remove(ProductCostPricePO.valueAttribute);
        
        // On creation the combined price goes from null to the current amount, with no locale ID.
        addChangeOfAttribute(payload, "price", null, null, ((ProductCostPricePO)auditedItem).getAmount(), auditedItem);
        
        
        return attributeList;
    }
    
    @Override
    protected Collection<? extends AttributeDescription> addChangeOfCombinedAttributeWhenDeleted(
                    AuditMessagePayload payload, ORMObject auditedItem,
                    Collection<? extends AttributeDescription> attributes)
    {
        // This copies the input the same way as on creation, so the caller's collection is not
        // changed.
        List<AttributeDescription> attributeList = new ArrayList<AttributeDescription>(attributes);
                
        attributeList.remove(ProductCostPricePO.currencyAttribute);
        attributeList.remove(ProductCostPricePO.valueAttribute);
        
        // On deletion the combined price goes from the current amount to null.
        addChangeOfAttribute(payload, "price", null, ((ProductCostPricePO)auditedItem).getAmount(), null, auditedItem);
        
        return attributeList;
    }
    
    @Override
    protected Map<AttributeDescription, Object> addChangeOfCombinedAttributeWhenUpdated(
                    AuditMessagePayload payload, ORMObject auditedItem, Map<AttributeDescription, Object> previousValues)
    {
        // A copy of the previous values is made, so the caller's map is not changed.
        Map<AttributeDescription, Object> prevValue = new HashMap<AttributeDescription, Object>(previousValues);
        
        ProductCostPricePO productListPrice = (ProductCostPricePO)auditedItem;
        
        // Both entries are removed from the copy whether or not they are used, so the returned map
        // never contains them.
        BigDecimal amount = (BigDecimal) prevValue.remove(ProductCostPricePO.valueAttribute);
        String currency = (String) prevValue.remove(ProductCostPricePO.currencyAttribute);
        
        // The price change is recorded only when both a previous value and a previous currency are
        // present. For example, 10.00 and "EUR" give an old Money of EUR 10.00 that is compared
        // with the current amount. If either one is missing, nothing combined is recorded.
        if (null != amount && null != currency)
        {
            addChangeOfAttribute(payload, "price", null, new Money(currency, amount), productListPrice.getAmount(), productListPrice);
        }
        
        
        return prevValue;
    }
    
    @Override
    protected void addValueChange(AuditMessagePayload payload, AttributeDescription ad, Object oldAttributeValue,
                    Object newAttributeValue, ORMObject auditedItem)
    {
        if (ad.equals(ProductCostPricePO.domainIDAttribute))
        {
            payload.addAttributeChange(AuditPayloadUtils.createDomainRefAttributeChange((String)oldAttributeValue, (String)newAttributeValue));
        }
        else if (ad.equals(ProductCostPricePO.productIDAttribute))
        {
            ProductCostPricePO productCostPricePO = (ProductCostPricePO) auditedItem;
            
            // The domain ID comes from the priced product, not from the price object, and is
            // passed with the old and new product IDs.
            payload.addAttributeChange(AuditProductUtils.createProductRefAttributeChange(productCostPricePO.getProduct().getDomainID(), 
                            (String)oldAttributeValue, (String)newAttributeValue));            
        }
        else
        {
            // Other attributes, such as any left over from the combined hooks, get the
            // superclass's default value change.
            super.addValueChange(payload, ad, oldAttributeValue, newAttributeValue, auditedItem);
        }
    }

}
