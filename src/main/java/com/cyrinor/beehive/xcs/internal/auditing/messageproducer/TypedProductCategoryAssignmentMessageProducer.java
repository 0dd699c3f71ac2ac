/*
 * Builds audit message payloads for product-to-category assignments by overriding hooks of
 * AbstractPayloadAuditMessageProducer. Only TypedProductCategoryAssignmentPO is supported, and two
 * of its attributes are dropped from the audited set. An action is tracked only when the base
 * check passes and the assigned product passes AuditProductUtils.getCheckedProduct. Each message
 * is filed under the assigned product and described by its SKU and the category's display name.
 * Changes to domain, product and category IDs are recorded as reference changes rather than raw
 * IDs.
 */
package com.cyrinor.beehive.xcs.internal.auditing.messageproducer;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.auditing.AuditProductUtils;
import com.cyrinor.beehive.xcs.internal.catalog.TypedProductCategoryAssignmentPO;
import com.cyrinor.component.auditing.capi.ormauditor.ActionType;
import com.cyrinor.component.auditing.capi.payload.AbstractPayloadAuditMessageProducer;
import com.cyrinor.component.auditing.capi.payload.AuditMessagePayload;
import com.cyrinor.component.auditing.capi.payload.AuditPayloadUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Producer for product category assignment
 */
public class TypedProductCategoryAssignmentMessageProducer
                extends AbstractPayloadAuditMessageProducer
{

    /**
     * Restricts this producer to one type; the casts in the methods below assume every audited
     * item is a TypedProductCategoryAssignmentPO.
     */
    public Collection<Class<? extends ORMObject>> getSupportedTypes()
    {
        return Collections.singleton(TypedProductCategoryAssignmentPO.class);
    }

    /**
     * Remove the lastModificationDate and the oca of the TypedProductCategoryAssignmentPO, because we are not 
     * interested in these changes.
     * 
     * @see com.cyrinor.component.auditing.capi.payload.AbstractPayloadAuditMessageProducer#getAuditAttributes(Class)
     */
    @Override
    public Collection<? extends AttributeDescription> getAuditAttributes(Class<? extends ORMObject> ormType)
    {
        // The collection from the base class is changed in place, so it must support remove; an
        // unmodifiable collection would throw UnsupportedOperationException here.
        Collection<? extends AttributeDescription> list = super.getAuditAttributes(ormType);
        list.remove(TypedProductCategoryAssignmentPO.lastModifiedAttribute);
        list.remove(TypedProductCategoryAssignmentPO.ocaAttribute);
        return list;
    }

    /**
     * @see com.cyrinor.component.auditing.capi.payload.AbstractPayloadAuditMessageProducer#canTrackAuditAction
     *      (com.cyrinor.beehive.orm.capi.common.ORMObject,
     *      com.cyrinor.component.auditing.capi.ormauditor.ActionType,
     *      java.util.Map)
     */
    @Override
    protected boolean canTrackAuditAction(ORMObject auditedItem, ActionType ormAction,
                    Map<AttributeDescription, Object> previousValues)
    {
        // The product is checked only after the base check passes; a null from getCheckedProduct
        // means the assignment's product is not tracked, so no message is produced.
        if (super.canTrackAuditAction(auditedItem, ormAction, previousValues))
        {
            // checked cast to assignment
            TypedProductCategoryAssignmentPO assignment = (TypedProductCategoryAssignmentPO)auditedItem;
            // checked access to product
            if (AuditProductUtils.getCheckedProduct(assignment.getProduct()) != null)
            {
                return true;
            }
        }
        // Reached when the base check refuses the action or the checked product is null.
        return false;
    }

    protected void addDescription(AuditMessagePayload payload, ORMObject auditedItem, ActionType ormAction)
    {
        // The description key is built from the action, the runtime class and the fixed suffix
        // "assignment".
        setDescriptionKey(payload, ormAction, auditedItem.getClass(), "assignment");

        // checked cast to assignment
        TypedProductCategoryAssignmentPO assignment = (TypedProductCategoryAssignmentPO)auditedItem;

        // Parameters are positional: the product SKU first, then the category display name; both
        // product and category are dereferenced without a null check.
        payload.setDescriptionParameters(new Object[] {assignment.getProduct().getSKU(),
                        assignment.getCatalogCategory().getDisplayName()});
    }

    /**
     * Files the audit entry under the assigned product rather than under the assignment object
     * itself.
     */
    protected Collection<?> getMainBusinessAuditedItems(ORMObject auditedItem)
    {
        TypedProductCategoryAssignmentPO assignment = (TypedProductCategoryAssignmentPO)auditedItem;
        // Always exactly one business item: the assignment's product.
        return Collections.singleton(assignment.getProduct());
    }

    /**
     * Create a custom attribute change addition for domain, product and category. All other attribute changes in
     * super method
     * 
     * @see com.cyrinor.component.auditing.capi.payload.AbstractPayloadAuditMessageProducer#addValueChange
     *      (com.cyrinor.component.auditing.capi.payload.AuditMessagePayload,
     *      com.cyrinor.beehive.orm.capi.description.AttributeDescription,
     *      java.lang.Object, java.lang.Object,
     *      com.cyrinor.beehive.orm.capi.common.ORMObject)
     */
    @Override
    protected void addValueChange(AuditMessagePayload payload, AttributeDescription ad,
                    Object oldAttributeValue, Object newAttributeValue, ORMObject auditedItem)
    {
        // Dispatches on the attribute description; the three ID attributes get reference changes,
        // and the old and new values are cast to String.
        if (ad.equals(TypedProductCategoryAssignmentPO.domainIDAttribute))
        {
            payload.addAttributeChange(AuditPayloadUtils.createDomainRefAttributeChange(
                            (String)oldAttributeValue, (String)newAttributeValue));
        }
        else if (ad.equals(TypedProductCategoryAssignmentPO.productIDAttribute))
        {
            // checked cast to assignment
            TypedProductCategoryAssignmentPO assignment = (TypedProductCategoryAssignmentPO)auditedItem;
            // The assignment's current domain ID resolves both the old and the new product ID,
            // labelled "productRef".
            payload.addAttributeChange(AuditProductUtils.createProductRefAttributeChange("productRef",
                            assignment.getDomainID(), (String)oldAttributeValue, (String)newAttributeValue));
        }
        else if (ad.equals(TypedProductCategoryAssignmentPO.catalogCategoryIDAttribute))
        {
            // checked cast to assignment
            TypedProductCategoryAssignmentPO assignment = (TypedProductCategoryAssignmentPO)auditedItem;
            // As with products, old and new category IDs are resolved in the assignment's current
            // domain.
            payload.addAttributeChange(AuditProductUtils.createCategoryRefAttributeChange(
                            assignment.getDomainID(), (String)oldAttributeValue, (String)newAttributeValue));
        }
        else
        {
            // Every other audited attribute falls back to the default change handling of the base
            // class.
            super.addValueChange(payload, ad, oldAttributeValue, newAttributeValue, auditedItem);
        }
    }

}
