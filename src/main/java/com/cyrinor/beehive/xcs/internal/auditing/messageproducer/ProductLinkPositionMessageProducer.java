/*
 * Produces audit payloads for product link positions, which hold only the ID of their link, so
 * each hook resolves that link through the link factory. Messages are produced only when the base
 * class allows the action, the link is found and not removed, and both of its products pass the
 * check. The description carries the source SKU, the target SKU and the position, and the message
 * is filed under the link's source product. A change of link ID is reported as two product
 * reference changes, one for the source product and one for the target product, and the OCA
 * attribute is left out.
 */
package com.cyrinor.beehive.xcs.internal.auditing.messageproducer;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.auditing.AuditProductUtils;
import com.cyrinor.beehive.xcs.internal.product.ProductLinkPO;
import com.cyrinor.beehive.xcs.internal.product.ProductLinkPOFactory;
import com.cyrinor.beehive.xcs.internal.product.ProductLinkPOKey;
import com.cyrinor.beehive.xcs.internal.product.ProductLinkPositionPO;
import com.cyrinor.component.auditing.capi.ormauditor.ActionType;
import com.cyrinor.component.auditing.capi.payload.AbstractPayloadAuditMessageProducer;
import com.cyrinor.component.auditing.capi.payload.AuditMessagePayload;
import com.cyrinor.component.auditing.capi.payload.AuditPayloadUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * The implementation of audit producer for product link positions
 */
public class ProductLinkPositionMessageProducer extends AbstractPayloadAuditMessageProducer {

    /**
     * The factory is looked up once, when the instance is created, and every link lookup in this
     * class goes through it.
     */
    private ProductLinkPOFactory productLinkFactory = (ProductLinkPOFactory)NamingMgr.getInstance()
                    .lookupFactory(ProductLinkPO.class);

    /**
     * Constructor
     */
    public ProductLinkPositionMessageProducer() {
        super();
    }

    @Override
    public Collection<Class<? extends ORMObject>> getSupportedTypes() {
        return Collections.singleton(ProductLinkPositionPO.class);
    }

    @Override
    public Collection<? extends AttributeDescription> getAuditAttributes(Class<? extends ORMObject> ormType) {
        // The result is changed in place, so the base class must return a modifiable collection;
        // otherwise remove throws UnsupportedOperationException.
        Collection<? extends AttributeDescription> list = super.getAuditAttributes(ormType);
        // the OCA attribute of a product link position is not audited
        list.remove(ProductLinkPositionPO.ocaAttribute);
        return list;
    }

    @Override
    protected boolean canTrackAuditAction(ORMObject auditedItem, ActionType ormAction,
                    Map<AttributeDescription, Object> previousValues) {
        if (super.canTrackAuditAction(auditedItem, ormAction, previousValues)) {
            // Do not produce audit message for product positions related to non existing product. 
            ProductLinkPositionPO linkPosition = (ProductLinkPositionPO)auditedItem;
            ProductLinkPO link = getProductLink(linkPosition);
            // The null test comes before isRemoved to avoid a NullPointerException. A link that is
            // marked removed is treated like a missing one, and no message is produced.
            return link != null && !link.isRemoved()
                            && AuditProductUtils.getCheckedProduct(link.getSource()) != null
                            && AuditProductUtils.getCheckedProduct(link.getTargetProduct()) != null;
        }
        return false;
    }

    @Override
    protected void addDescription(AuditMessagePayload payload, ORMObject auditedItem, ActionType ormAction) {
        setDescriptionKey(payload, ormAction, auditedItem.getClass(), "link");
        ProductLinkPositionPO linkPosition = (ProductLinkPositionPO)auditedItem;
        // The link is looked up again and used without a null check, so it must resolve at this
        // point.
        ProductLinkPO link = getProductLink(linkPosition);
        payload.setDescriptionParameters(new Object[] { link.getSource().getSKU(),
                        link.getTargetProduct().getSKU(), linkPosition.getPosition() });
    }

    @Override
    protected Collection<?> getMainBusinessAuditedItems(ORMObject auditedItem) {
        // the source product of product link as main audited business item
        ProductLinkPositionPO linkPosition = (ProductLinkPositionPO)auditedItem;
        ProductLinkPO link = getProductLink(linkPosition);
        // The lookup result is dereferenced directly, so a position whose link can't be found
        // fails here.
        return Collections.singleton(link.getSource());
    }

    @Override
    protected void addValueChange(AuditMessagePayload payload, AttributeDescription ad, Object oldAttributeValue,
                    Object newAttributeValue, ORMObject auditedItem) {
        if (ad.equals(ProductLinkPositionPO.domainIDAttribute)) {
            payload.addAttributeChange(
                            AuditPayloadUtils.createDomainRefAttributeChange((String)oldAttributeValue, (String)newAttributeValue));
        }
        else if (ad.equals(ProductLinkPositionPO.linkIDAttribute)) {
            // A null ID gives a null link without any lookup. A non-null ID whose link no longer
            // exists also gives null, since only the looked-up value is tested later.
            ProductLinkPO oldLink = oldAttributeValue != null
                            ? getProductLink((String)oldAttributeValue)
                            : null;
            ProductLinkPO newLink = newAttributeValue != null
                            ? getProductLink((String)newAttributeValue)
                            : null;
            // This overload takes product objects rather than a domain and IDs, and a missing side
            // is passed as null. For example, if the link ID moves from link A to link B, the old
            // value is A's source product and the new value is B's source product.
            payload.addAttributeChange(AuditProductUtils.createProductRefAttributeChange("sourceProductRef",
                            oldLink != null ? oldLink.getSource() : null, newLink != null ? newLink.getSource() : null));
            // The same old and new links supply the target product change, so one link ID change
            // always adds exactly two attribute changes.
            payload.addAttributeChange(AuditProductUtils.createProductRefAttributeChange("targetProductRef", oldLink != null
                            ? oldLink.getTargetProduct()
                            : null, newLink != null ? newLink.getTargetProduct() : null));
        }
        else {
            super.addValueChange(payload, ad, oldAttributeValue, newAttributeValue, auditedItem);
        }
    }

    private ProductLinkPO getProductLink(ProductLinkPositionPO linkPosition) {
        // Convenience overload that resolves the link from the position's own link ID.
        return getProductLink(linkPosition.getLinkID());
    }

    private ProductLinkPO getProductLink(String linkUUID) {
        // The link is found by building its primary key from the UUID string; the result is
        // null-tested only in canTrackAuditAction and in addValueChange.
        return productLinkFactory.getObjectByPrimaryKey(new ProductLinkPOKey(linkUUID));
    }
}
