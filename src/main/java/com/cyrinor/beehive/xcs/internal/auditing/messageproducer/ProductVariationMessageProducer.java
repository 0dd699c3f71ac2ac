/*
 * Produces audit payloads for product variations, which relate a mastered product to its product
 * master. A variation is audited only when the base class allows the action and both products pass
 * the product check. Each message is described by the two SKUs and filed under the mastered
 * product. The domain, product and product master ID attributes are recorded as reference changes,
 * and every other attribute goes to the base class.
 */
package com.cyrinor.beehive.xcs.internal.auditing.messageproducer;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.auditing.AuditProductUtils;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationPO;
import com.cyrinor.component.auditing.capi.ormauditor.ActionType;
import com.cyrinor.component.auditing.capi.payload.AbstractPayloadAuditMessageProducer;
import com.cyrinor.component.auditing.capi.payload.AuditMessagePayload;
import com.cyrinor.component.auditing.capi.payload.AuditPayloadUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * The implementation for producing audit messages for product variation objects.
 */
public class ProductVariationMessageProducer extends AbstractPayloadAuditMessageProducer {

    /**
     * Constructor
     */
    public ProductVariationMessageProducer() {
        super();
    }

    @Override
    public Collection<Class<? extends ORMObject>> getSupportedTypes() {
        return Collections.singleton(ProductVariationPO.class);
    }

    @Override
    protected boolean canTrackAuditAction(ORMObject auditedItem, ActionType ormAction,
                    Map<AttributeDescription, Object> previousValues) {
        // The base class decides first, and the product lookups run only when it allows the
        // action.
        if (super.canTrackAuditAction(auditedItem, ormAction, previousValues)) {
            // Do not produce audit message for product variations related to non existing product. 
            ProductVariationPO variation = (ProductVariationPO)auditedItem;
            // The && short-circuits, so the product master is checked only when the mastered
            // product passes.
            return AuditProductUtils.getCheckedProduct(variation.getMasteredProduct()) != null
                            && AuditProductUtils.getCheckedProduct(variation.getProductMaster()) != null;
        }
        return false;
    }

    @Override
    protected void addDescription(AuditMessagePayload payload, ORMObject auditedItem, ActionType ormAction) {
        setDescriptionKey(payload, ormAction, auditedItem.getClass(), "variation");
        ProductVariationPO variation = (ProductVariationPO)auditedItem;
        // The parameters are ordered mastered product SKU first, then product master SKU. Both
        // products are dereferenced without a null check, so they must exist here.
        payload.setDescriptionParameters(new Object[] { variation.getMasteredProduct().getSKU(),
                        variation.getProductMaster().getSKU() });
    }

    @Override
    protected Collection<?> getMainBusinessAuditedItems(ORMObject auditedItem) {
        // the mastered product as main audited business item
        ProductVariationPO variation = (ProductVariationPO)auditedItem;
        // Filing under the mastered product puts variation changes into that product's history
        // rather than the master's.
        return Collections.singleton(variation.getMasteredProduct());
    }

    @Override
    protected void addValueChange(AuditMessagePayload payload, AttributeDescription ad, Object oldAttributeValue,
                    Object newAttributeValue, ORMObject auditedItem) {
        // The branches are exclusive, and each raw ID value is cast to String, so these attributes
        // must hold string IDs or null.
        if (ad.equals(ProductVariationPO.domainIDAttribute)) {
            payload.addAttributeChange(
                            AuditPayloadUtils.createDomainRefAttributeChange((String)oldAttributeValue, (String)newAttributeValue));
        }
        else if (ad.equals(ProductVariationPO.productIDAttribute)) {
            ProductVariationPO variation = (ProductVariationPO)auditedItem;
            // The productID attribute is reported under the name "productRef", resolved with the
            // variation's domain ID.
            payload.addAttributeChange(AuditProductUtils.createProductRefAttributeChange("productRef",
                            variation.getDomainID(), (String)oldAttributeValue, (String)newAttributeValue));
        }
        else if (ad.equals(ProductVariationPO.productMasterIDAttribute)) {
            ProductVariationPO variation = (ProductVariationPO)auditedItem;
            // The master reference uses the same domain ID as the product reference, so both sides
            // of the variation share a domain.
            payload.addAttributeChange(AuditProductUtils.createProductRefAttributeChange("productMasterRef",
                            variation.getDomainID(), (String)oldAttributeValue, (String)newAttributeValue));
        }
        else {
            // Any attribute not matched above is recorded by the base class's default handling.
            super.addValueChange(payload, ad, oldAttributeValue, newAttributeValue, auditedItem);
        }
    }
}
