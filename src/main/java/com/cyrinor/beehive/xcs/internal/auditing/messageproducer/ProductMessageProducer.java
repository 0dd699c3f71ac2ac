/*
 * Produces audit payloads for product objects themselves, building on the product-specific base
 * producer. The OCA and lastModified attributes are not audited. Each message is described by the
 * product SKU and filed under the product itself. Several raw ID attributes are recorded as named
 * references to categories, products, product types or variations, and every other attribute is
 * passed to the base class.
 */
package com.cyrinor.beehive.xcs.internal.auditing.messageproducer;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.auditing.AuditProductUtils;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.component.auditing.capi.ormauditor.ActionType;
import com.cyrinor.component.auditing.capi.payload.AuditMessagePayload;

import java.util.Collection;
import java.util.Collections;

/**
 * The implementation for producing audit messages for product objects
 */
public class ProductMessageProducer extends AbstractProductMessageProducer {

    /**
     * Constructor
     */
    public ProductMessageProducer() {
        super();
    }

    @Override
    public Collection<Class<? extends ORMObject>> getSupportedTypes() {
        return Collections.singleton(ProductPO.class);
    }

    @Override
    public Collection<? extends AttributeDescription> getAuditAttributes(Class<? extends ORMObject> ormType) {
        // The list is changed in place, so the base class must return a modifiable collection;
        // otherwise remove throws UnsupportedOperationException.
        Collection<? extends AttributeDescription> list = super.getAuditAttributes(ormType);
        // remove OCA as we don't want to monitor the changes to this internal attribute
        list.remove(ProductPO.ocaAttribute);
        // lastModified is dropped too, so an update that touches only the timestamp adds no
        // attribute change for it.
        list.remove(ProductPO.lastModifiedAttribute);
        return list;
    }

    @Override
    protected void addValueChange(AuditMessagePayload payload, AttributeDescription ad, Object oldAttributeValue,
                    Object newAttributeValue, ORMObject auditedItem) {
        // The branches are exclusive and the first matching attribute wins. Each raw value is cast
        // to String, so these attributes must hold string IDs or null.
        if (ad.equals(ProductPO.defaultCatalogCategoryIDAttribute)) {
            ProductPO product = (ProductPO)auditedItem;
            // The product's own domain ID is passed with the category IDs, which recreates the
            // category reference change used for links.
            payload.addAttributeChange(AuditProductUtils.createCategoryRefAttributeChange("defaultCatalogCategoryRef",
                            product.getDomainID(), (String)oldAttributeValue, (String)newAttributeValue));
        }
        else if (ad.equals(ProductPO.originalProductUUIDAttribute)) {
            ProductPO product = (ProductPO)auditedItem;
            payload.addAttributeChange(AuditProductUtils.createProductRefAttributeChange("originalProductRef",
                            product.getDomainID(), (String)oldAttributeValue, (String)newAttributeValue));
        }
        else if (ad.equals(ProductPO.productTypeIDAttribute)) {
            // Unlike the reference branches, the product type change takes no domain ID, only the
            // old and new type IDs.
            payload.addAttributeChange(AuditProductUtils.createProductTypeAttributeChange("productType",
                            (String)oldAttributeValue, (String)newAttributeValue));
        }
        else if (ad.equals(ProductPO.offeredProductIDAttribute)) {
            ProductPO product = (ProductPO)auditedItem;
            payload.addAttributeChange(AuditProductUtils.createProductRefAttributeChange("offeredProductRef",
                            product.getDomainID(), (String)oldAttributeValue, (String)newAttributeValue));
        }
        else if (ad.equals(ProductPO.defaultProductVariationIDAttribute)) {
            // The variation reference is built from the IDs alone, without a domain.
            payload.addAttributeChange(AuditProductUtils.createProductVariationAttributeChange("defaultProductVariationRef",
                            (String)oldAttributeValue, (String)newAttributeValue));
        }
        else {
            super.addValueChange(payload, ad, oldAttributeValue, newAttributeValue, auditedItem);
        }
    }

    @Override
    protected Collection<?> getMainBusinessAuditedItems(ORMObject auditedItem) {
        // the product itself as the main audited business item
        ProductPO product = (ProductPO)auditedItem;
        // The product is its own main business item, unlike the link, price and variation
        // producers, which file under a related product.
        return Collections.singleton(product);
    }

    @Override
    protected void addDescription(AuditMessagePayload payload, ORMObject auditedItem, ActionType ormAction) {
        setDescriptionKey(payload, ormAction, auditedItem.getClass(), "productSKU");
        ProductPO product = (ProductPO)auditedItem;
        // Only the SKU is passed, so the description key chosen above takes a single parameter.
        payload.setDescriptionParameters(new Object[] { product.getSKU() });
    }
}
