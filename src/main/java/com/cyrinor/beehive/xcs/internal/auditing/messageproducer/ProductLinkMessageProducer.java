/*
 * Turns changes to product link objects into audit message payloads by overriding the hooks of the
 * payload producer base class. A link is audited only when the base class allows the action and
 * both its source and target product pass the product check. Each message is described by the
 * source and target SKUs and filed under the source product. The raw domain, source, target and
 * linked category ID attributes are recorded as reference changes, and every other attribute goes
 * to the base class.
 */
package com.cyrinor.beehive.xcs.internal.auditing.messageproducer;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.auditing.AuditProductUtils;
import com.cyrinor.beehive.xcs.internal.product.ProductLinkPO;
import com.cyrinor.component.auditing.capi.ormauditor.ActionType;
import com.cyrinor.component.auditing.capi.payload.AbstractPayloadAuditMessageProducer;
import com.cyrinor.component.auditing.capi.payload.AuditMessagePayload;
import com.cyrinor.component.auditing.capi.payload.AuditPayloadUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * The implementation of audit producer for product links
 */
public class ProductLinkMessageProducer extends AbstractPayloadAuditMessageProducer {

    /**
     * Constructor
     */
    public ProductLinkMessageProducer() {
        super();
    }

    @Override
    public Collection<Class<? extends ORMObject>> getSupportedTypes() {
        // Only link objects are registered, so the unchecked casts to ProductLinkPO in the other
        // hooks hold; any other type would throw ClassCastException.
        return Collections.singleton(ProductLinkPO.class);
    }

    @Override
    protected boolean canTrackAuditAction(ORMObject auditedItem, ActionType ormAction,
                    Map<AttributeDescription, Object> previousValues) {
        // The base class decides first, and the product lookups run only when it already allows
        // the action, so both conditions must hold.
        if (super.canTrackAuditAction(auditedItem, ormAction, previousValues)) {
            // Do not produce audit message for product links related to non existing product. 
            ProductLinkPO link = (ProductLinkPO)auditedItem;
            // The && short-circuits, so the target product is checked only when the source product
            // passes.
            return AuditProductUtils.getCheckedProduct(link.getSource()) != null
                            && AuditProductUtils.getCheckedProduct(link.getTargetProduct()) != null;
        }
        return false;
    }

    @Override
    protected void addDescription(AuditMessagePayload payload, ORMObject auditedItem, ActionType ormAction) {
        setDescriptionKey(payload, ormAction, auditedItem.getClass(), "link");
        ProductLinkPO link = (ProductLinkPO)auditedItem;
        // The parameters are ordered source SKU then target SKU. Both products are dereferenced
        // without a null check, so they must exist here.
        payload.setDescriptionParameters(new Object[] { link.getSource().getSKU(), link.getTargetProduct().getSKU() });
    }

    @Override
    protected Collection<?> getMainBusinessAuditedItems(ORMObject auditedItem) {
        // the source product of product link as main audited business item
        ProductLinkPO link = (ProductLinkPO)auditedItem;
        // The message is filed under the link's source product rather than the link, so it appears
        // in that product's history.
        return Collections.singleton(link.getSource());
    }

    @Override
    protected void addValueChange(AuditMessagePayload payload, AttributeDescription ad, Object oldAttributeValue,
                    Object newAttributeValue, ORMObject auditedItem) {
        // The branches are exclusive and the first matching attribute wins. Each raw ID value is
        // cast to String, so these attributes must hold string IDs or null.
        if (ad.equals(ProductLinkPO.domainIDAttribute)) {
            payload.addAttributeChange(
                            AuditPayloadUtils.createDomainRefAttributeChange((String)oldAttributeValue, (String)newAttributeValue));
        }
        else if (ad.equals(ProductLinkPO.sourceIDAttribute)) {
            ProductLinkPO link = (ProductLinkPO)auditedItem;
            // The link's current domain ID is passed together with the old and new source IDs so
            // the change is stored as a named product reference rather than a bare ID.
            payload.addAttributeChange(AuditProductUtils.createProductRefAttributeChange("sourceProductRef", link.getDomainID(),
                            (String)oldAttributeValue, (String)newAttributeValue));
        }
        else if (ad.equals(ProductLinkPO.targetIDAttribute)) {
            ProductLinkPO link = (ProductLinkPO)auditedItem;
            payload.addAttributeChange(AuditProductUtils.createProductRefAttributeChange("targetProductRef", link.getDomainID(),
                            (String)oldAttributeValue, (String)newAttributeValue));
        }
        else if (ad.equals(ProductLinkPO.linkedCatalogCategoryIDAttribute)) {
            ProductLinkPO link = (ProductLinkPO)auditedItem;
            payload.addAttributeChange(AuditProductUtils.createCategoryRefAttributeChange("linkedCatalogCategoryRef",
                            link.getDomainID(), (String)oldAttributeValue, (String)newAttributeValue));
        }
        else {
            // Any attribute not matched above, such as plain scalar fields, is recorded by the
            // base class's default handling.
            super.addValueChange(payload, ad, oldAttributeValue, newAttributeValue, auditedItem);
        }
    }

}
