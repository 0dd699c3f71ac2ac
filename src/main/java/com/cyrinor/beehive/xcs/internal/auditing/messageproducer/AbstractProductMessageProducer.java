package com.cyrinor.beehive.xcs.internal.auditing.messageproducer;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.auditing.AuditProductUtils;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.auditing.capi.ormauditor.ActionType;
import com.cyrinor.component.auditing.capi.payload.AbstractPayloadAuditMessageProducer;
import com.cyrinor.component.auditing.capi.payload.AuditMessagePayload;
import com.cyrinor.component.auditing.capi.payload.AuditPayloadUtils;

import java.util.Map;

/**
 * Base class of the audit message producers of products. A product is audited only while it is
 * not removed, and its domain is reported as a domain reference.
 */
public abstract class AbstractProductMessageProducer extends AbstractPayloadAuditMessageProducer
{
    /**
     * The name of the domain attribute of the product classes.
     */
    private static final String DOMAIN_ID = "domainID";

    @Override
    protected boolean canTrackAuditAction(ORMObject auditedItem, ActionType ormAction,
        Map<AttributeDescription, Object> previousValues)
    {
        if (!super.canTrackAuditAction(auditedItem, ormAction, previousValues))
        {
            return false;
        }
        // a deleted product is reported, but changes of a removed product are not
        return !(auditedItem instanceof Product) || ormAction == ActionType.DELETE
            || AuditProductUtils.getCheckedProduct((Product)auditedItem) != null;
    }

    @Override
    protected void addValueChange(AuditMessagePayload payload, AttributeDescription ad, Object oldAttributeValue,
        Object newAttributeValue, ORMObject auditedItem)
    {
        if (DOMAIN_ID.equals(ad.getAttributeName()))
        {
            payload.addAttributeChange(AuditPayloadUtils.createDomainRefAttributeChange((String)oldAttributeValue,
                (String)newAttributeValue));
        }
        else
        {
            super.addValueChange(payload, ad, oldAttributeValue, newAttributeValue, auditedItem);
        }
    }

    /**
     * Returns the value of a custom attribute in the form it is put into a payload.
     *
     * @param value the attribute value, may be <code>null</code>
     * @return the value object, <code>null</code> if there is no value
     */
    protected Object getStoreableValue(AttributeValue value)
    {
        return value != null ? value.getObject() : null;
    }
}
