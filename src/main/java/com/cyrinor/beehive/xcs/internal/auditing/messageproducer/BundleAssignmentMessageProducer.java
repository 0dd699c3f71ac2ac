/*
 * Turns ORM audit events on bundle assignment objects into audit message payloads by overriding
 * hooks of the payload producer base class. It declares the single type it handles and trims the
 * audited attributes. It lets an event through only when both the assigned product and the bundle
 * pass the product check. For tracked events it builds a description from the two SKUs, files the
 * entry under the product, and rewrites domain, product and bundle ID changes into reference
 * changes.
 */
package com.cyrinor.beehive.xcs.internal.auditing.messageproducer;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.auditing.AuditProductUtils;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.product.BundleAssignmentPO;
import com.cyrinor.component.auditing.capi.ormauditor.ActionType;
import com.cyrinor.component.auditing.capi.payload.AbstractPayloadAuditMessageProducer;
import com.cyrinor.component.auditing.capi.payload.AuditMessagePayload;
import com.cyrinor.component.auditing.capi.payload.AuditPayloadUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Creates messages for {@link BundleAssignmentPO} persistent objects.
 */
public class BundleAssignmentMessageProducer extends AbstractPayloadAuditMessageProducer
{

    /**
     * Returns a collection containing {@link BundleAssignmentPO} as a single audited persistent object type.
     *
     * @return {@link Collection} containing {@link BundleAssignmentPO} class.
     */
    @Override
    public Collection<Class<? extends ORMObject>> getSupportedTypes()
    {
        return Collections.<Class<? extends ORMObject>> singleton(BundleAssignmentPO.class);
    }

    @Override
    public Collection<? extends AttributeDescription> getAuditAttributes(Class<? extends ORMObject> ormType)
    {
        // Starts from the base class attribute collection and drops the oca and last-modified
        // attributes; the collection returned by the base class is changed in place and handed
        // back.
        Collection<? extends AttributeDescription> list = super.getAuditAttributes(ormType);
        list.remove(BundleAssignmentPO.ocaAttribute);
        list.remove(BundleAssignmentPO.lastModifiedAttribute);
        return list;
    }

    @Override
    protected boolean canTrackAuditAction(ORMObject auditedItem, ActionType ormAction,
                                          Map<AttributeDescription, Object> previousValues)
    {
        // The product and bundle are checked only after the base class accepts the event, and a
        // null from getCheckedProduct for either one rejects it.
        if (super.canTrackAuditAction(auditedItem, ormAction, previousValues))
        {
            BundleAssignmentPO assignment = (BundleAssignmentPO) auditedItem;
            Product product = AuditProductUtils.getCheckedProduct(assignment.getProduct());
            Product bundle = AuditProductUtils.getCheckedProduct(assignment.getProductBundle());

            if (product != null && bundle != null)
            {
                return true;
            }
        }

        return false;
    }

    @Override
    protected Collection<?> getMainBusinessAuditedItems(ORMObject auditedItem)
    {
        BundleAssignmentPO assignment = (BundleAssignmentPO) auditedItem;
        // Only the assigned product is returned as the main business item, not the bundle.
        return Collections.singleton(assignment.getProduct());
    }

    /**
     * Adds the description for bundle assignment.
     * @param payload the message payload
     * @param auditedItem the bundle assignment
     * @param action the auditing action
     */
    @Override
    protected void addDescription(AuditMessagePayload payload, ORMObject auditedItem, ActionType action)
    {
        // The key gets the suffix assignment; the parameters are the product SKU, then the bundle
        // SKU, and both getters are dereferenced without null checks, so both must be set.
        setDescriptionKey(payload, action, auditedItem.getClass(), "assignment");
        BundleAssignmentPO assignment = (BundleAssignmentPO) auditedItem;
        payload.setDescriptionParameters(new Object[]{
            assignment.getProduct().getSKU(),
            assignment.getProductBundle().getSKU()
        });
    }

    @Override
    protected void addValueChange(AuditMessagePayload payload, AttributeDescription ad,
                                  Object oldAttributeValue, Object newAttributeValue, ORMObject auditedItem)
    {
        // for domainID, productID and bundleID we don't want to log the domainID,
        // productID or bundleID but rather domainRef, productRef and bundleRef (instead domain, product and bundle)
        if (ad.equals(BundleAssignmentPO.bundleIDAttribute))
        {
            // A bundle ID change becomes a bundleRef change, and both the old and new IDs are
            // resolved with the assignment's current domain ID.
            BundleAssignmentPO assignment = (BundleAssignmentPO) auditedItem;
            payload.addAttributeChange(
                AuditProductUtils.createProductRefAttributeChange(
                    "bundleRef", assignment.getDomainID(),
                    (String) oldAttributeValue,
                    (String) newAttributeValue));
        }
        else if (ad.equals(BundleAssignmentPO.domainIDAttribute))
        {
            // Old and new domain IDs are cast to String, so non-string values would fail here, and
            // are reported as a domain reference change.
            payload.addAttributeChange(
                AuditPayloadUtils.createDomainRefAttributeChange(
                    (String) oldAttributeValue,
                    (String) newAttributeValue));
        }
        else if (ad.equals(BundleAssignmentPO.productIDAttribute))
        {
            // Product ID changes are handled like bundle IDs but named productRef, again scoped by
            // the current domain ID.
            BundleAssignmentPO assignment = (BundleAssignmentPO) auditedItem;
            payload.addAttributeChange(
                AuditProductUtils.createProductRefAttributeChange(
                    "productRef", assignment.getDomainID(),
                    (String) oldAttributeValue,
                    (String) newAttributeValue));
        }
        else
        {
            super.addValueChange(payload, ad, oldAttributeValue, newAttributeValue, auditedItem);
        }
    }
}
