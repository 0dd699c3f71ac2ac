/*
 * Produces audit payloads for variable variation attributes and their attribute values, and files
 * both under the owning product master. canTrackAuditAction only lowers the base decision. An
 * attribute is dropped when its product master fails AuditProductUtils.getCheckedProduct. A value
 * deletion is dropped when its owning attribute is already removed. addDescription and
 * getMainBusinessAuditedItems branch with instanceof between the two supported types, while
 * addValueChange turns a product master ID change into a product reference.
 */
package com.cyrinor.beehive.xcs.internal.auditing.messageproducer;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.auditing.AuditProductUtils;
import com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePO;
import com.cyrinor.beehive.xcs.internal.productvariation.VariableVariationAttributePOAttributeValuePO;
import com.cyrinor.component.auditing.capi.ormauditor.ActionType;
import com.cyrinor.component.auditing.capi.payload.AbstractPayloadAuditMessageProducer;
import com.cyrinor.component.auditing.capi.payload.AuditMessagePayload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * This class implements the producer for creating audit messages for changing variable variation attributes.
 */
public class VariableVariationAttributeMessageProducer
        extends AbstractPayloadAuditMessageProducer
{

    /**
     * Two supported types, so each hook below tells them apart with instanceof instead of casting
     * blindly.
     */
    public Collection<Class<? extends ORMObject>> getSupportedTypes()
    {
        return Arrays.asList(VariableVariationAttributePO.class,
                             VariableVariationAttributePOAttributeValuePO.class);
    }

    /**
     * Remove the value type of the VariableVariationAttributePO, because we are not 
     * interested in this change.
     * 
     * @see com.cyrinor.component.auditing.capi.payload.AbstractPayloadAuditMessageProducer#getAuditAttributes(Class)
     */
    @Override
    public Collection<? extends AttributeDescription> getAuditAttributes(Class<? extends ORMObject> ormType)
    {
        // Removes the attribute from the base collection in place; for the value type, where the
        // attribute may be absent, remove simply returns false.
        Collection<? extends AttributeDescription> list = super.getAuditAttributes(ormType);
        list.remove(VariableVariationAttributePO.valueTypeAttribute);
        return list;
    }

    /**
     * @see com.cyrinor.component.auditing.capi.payload.AbstractPayloadAuditMessageProducer#canTrackAuditAction(com.cyrinor.beehive.orm.capi.common.ORMObject, com.cyrinor.component.auditing.capi.ormauditor.ActionType, java.util.Map)
     */
    @Override
    protected boolean canTrackAuditAction(ORMObject auditedItem, ActionType ormAction,
            Map<AttributeDescription, Object> previousValues)
    {
        // Starts from the base decision; the branches below can only turn true into false, never
        // false into true.
        boolean trackAction = super.canTrackAuditAction(auditedItem, ormAction, previousValues);
        // Attributes themselves are tracked only when their product master passes the product
        // check.
        if (trackAction && auditedItem instanceof VariableVariationAttributePO)
        {
            VariableVariationAttributePO attribute = (VariableVariationAttributePO)auditedItem;
            if ( AuditProductUtils.getCheckedProduct(attribute.getProductMaster()) != null )
            {
                return true;
            }
            // A null checked product means the attribute is not tracked.
            trackAction = false;
        }
        else if (trackAction && auditedItem instanceof VariableVariationAttributePOAttributeValuePO &&
                ormAction.equals(ActionType.DELETE))
        {
            // Only deletions of attribute values get the extra check; creates and updates of
            // values keep the base result without any product check.
            VariableVariationAttributePOAttributeValuePO variableVariationAttributePOAV =
                    (VariableVariationAttributePOAttributeValuePO)auditedItem;
            VariableVariationAttributePO variableVariationAttributePO =
                    variableVariationAttributePOAV.getOwner();
            // When the owning attribute is already marked removed, the value deletion is not
            // tracked on its own.
            if (variableVariationAttributePO.isRemoved())
            {
                trackAction = false;
            }
        }

        // Also the result for value objects that are not deletions, and for any item that matches
        // neither branch.
        return trackAction;
    }

    /**
     * An item of neither type gets no description key or parameters.
     */
    protected void addDescription(AuditMessagePayload payload, ORMObject auditedItem, ActionType ormAction)
    {
        if (auditedItem instanceof VariableVariationAttributePO)
        {
            // Two positional parameters: the attribute name, then the product master SKU.
            setDescriptionKey(payload, ormAction, auditedItem.getClass(), "attribute");
            VariableVariationAttributePO attribute = (VariableVariationAttributePO)auditedItem;
            payload.setDescriptionParameters(
                    new Object[] {attribute.getName(), attribute.getProductMaster().getSKU()});
        }
        else if (auditedItem instanceof VariableVariationAttributePOAttributeValuePO)
        {
            // Same key suffix as for attributes, but four positional parameters: owner name,
            // string value, locale ID and product master SKU.
            setDescriptionKey(payload, ormAction, auditedItem.getClass(), "attribute");
            VariableVariationAttributePOAttributeValuePO attributeAV =
                    (VariableVariationAttributePOAttributeValuePO)auditedItem;
            payload.setDescriptionParameters(
                    new Object[] {attributeAV.getOwner().getName(),
                            attributeAV.getStringValue(),
                            attributeAV.getLocaleID(),
                            attributeAV.getOwner().getProductMaster().getSKU()});
        }
    }

    protected Collection<?> getMainBusinessAuditedItems(ORMObject auditedItem)
    {
        // The list stays empty for an item of neither supported type, so no business item is
        // linked.
        List<Object> objects = new ArrayList<Object>();
        if (auditedItem instanceof VariableVariationAttributePO)
        {
            // An attribute is filed under its product master.
            objects.add(((VariableVariationAttributePO)auditedItem).getProductMaster());
        }
        else if (auditedItem instanceof VariableVariationAttributePOAttributeValuePO)
        {
            // A value is filed under the product master of its owning attribute, two hops away.
            objects.add(((VariableVariationAttributePOAttributeValuePO)auditedItem)
                   .getOwner().getProductMaster());
        }

        return objects;
    }

    /**
     * Create a custom attribute change addition for the masterproduct. All other attribute changes in super method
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
        // Only the product master ID gets special handling; the cast below assumes that attribute
        // belongs to VariableVariationAttributePO.
        if (ad.equals(VariableVariationAttributePO.productMasterIDAttribute))
        {
            VariableVariationAttributePO attribute = (VariableVariationAttributePO)auditedItem;
            // Old and new master IDs are both resolved in the attribute's current domain, labelled
            // "productMasterRef".
            payload.addAttributeChange(AuditProductUtils.createProductRefAttributeChange(
                    "productMasterRef", attribute.getDomainID(),
                    (String)oldAttributeValue, (String)newAttributeValue));
        }
        else
        {
            // All other attributes, including every attribute of value objects, use the base
            // handling.
            super.addValueChange(payload, ad, oldAttributeValue, newAttributeValue, auditedItem);
        }
    }

}
