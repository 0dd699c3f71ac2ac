package com.cyrinor.component.auditing.capi.payload;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.component.auditing.capi.ormauditor.ActionType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Base class of the producers of audit messages for persistent (ORM) objects. For a created,
 * changed or deleted object, {@link #createPayload(ORMObject, ActionType, Map)} decides whether
 * the action is audited and builds the payload: description, attribute changes and the business
 * objects the change belongs to. Subclasses name the supported types and the description, and
 * turn raw attribute values (for example UUIDs) into readable references.
 */
public abstract class AbstractPayloadAuditMessageProducer
{
    /**
     * @return the persistent object types this producer audits
     */
    public abstract Collection<Class<? extends ORMObject>> getSupportedTypes();

    /**
     * Returns the audited attributes of a type: all attributes of its class description. The
     * result is a new modifiable collection, so that subclasses may remove attributes from it.
     *
     * @param ormType the persistent object type
     * @return the audited attributes
     */
    public Collection<? extends AttributeDescription> getAuditAttributes(Class<? extends ORMObject> ormType)
    {
        List<AttributeDescription> attributes = new ArrayList<AttributeDescription>();
        attributes.addAll(NamingMgr.getInstance().lookupFactory(ormType).getClassDescription().getAttributeDescriptions());
        return attributes;
    }

    /**
     * Builds the payload of the audit message for an action on an object.
     *
     * @param auditedItem the created, changed or deleted object
     * @param action the action
     * @param previousValues for an update, the changed attributes with their values before the
     *            change
     * @return the payload, <code>null</code> if the action is not audited
     */
    public AuditMessagePayload createPayload(ORMObject auditedItem, ActionType action,
        Map<AttributeDescription, Object> previousValues)
    {
        if (!canTrackAuditAction(auditedItem, action, previousValues))
        {
            return null;
        }
        AuditMessagePayload payload = new AuditMessagePayload(action, auditedItem.getClass().getSimpleName());
        addDescription(payload, auditedItem, action);
        Collection<? extends AttributeDescription> auditAttributes = getAuditAttributes(auditedItem.getClass());
        switch(action)
        {
            case CREATE:
                for (AttributeDescription ad : addChangeOfCombinedAttributeWhenCreated(payload, auditedItem, auditAttributes))
                {
                    Object value = auditedItem.getAttributeValue(ad);
                    if (value != null)
                    {
                        addValueChange(payload, ad, null, value, auditedItem);
                    }
                }
                break;
            case DELETE:
                for (AttributeDescription ad : addChangeOfCombinedAttributeWhenDeleted(payload, auditedItem, auditAttributes))
                {
                    Object value = auditedItem.getAttributeValue(ad);
                    if (value != null)
                    {
                        addValueChange(payload, ad, value, null, auditedItem);
                    }
                }
                break;
            default:
                Map<AttributeDescription, Object> remaining = addChangeOfCombinedAttributeWhenUpdated(payload, auditedItem, previousValues);
                for (Map.Entry<AttributeDescription, Object> entry : remaining.entrySet())
                {
                    AttributeDescription ad = entry.getKey();
                    Object newValue = auditedItem.getAttributeValue(ad);
                    if (auditAttributes.contains(ad) && !Objects.equals(entry.getValue(), newValue))
                    {
                        addValueChange(payload, ad, entry.getValue(), newValue, auditedItem);
                    }
                }
                break;
        }
        payload.addMainBusinessAuditedItems(getMainBusinessAuditedItems(auditedItem));
        return payload;
    }

    /**
     * Decides whether an action is audited. The base decision: the object is of a supported type,
     * and an update changed at least one attribute.
     *
     * @param auditedItem the object
     * @param ormAction the action
     * @param previousValues for an update, the changed attributes with their previous values
     * @return <code>true</code> if the action is audited
     */
    protected boolean canTrackAuditAction(ORMObject auditedItem, ActionType ormAction,
        Map<AttributeDescription, Object> previousValues)
    {
        if (auditedItem == null || ormAction == null)
        {
            return false;
        }
        boolean supported = false;
        for (Class<? extends ORMObject> type : getSupportedTypes())
        {
            if (type.isInstance(auditedItem))
            {
                supported = true;
                break;
            }
        }
        if (!supported)
        {
            return false;
        }
        return ormAction != ActionType.UPDATE || (previousValues != null && !previousValues.isEmpty());
    }

    /**
     * Sets the description key and parameters of the payload.
     *
     * @param payload the payload
     * @param auditedItem the object
     * @param ormAction the action
     */
    protected abstract void addDescription(AuditMessagePayload payload, ORMObject auditedItem, ActionType ormAction);

    /**
     * Sets the description key of a payload: the simple name of the audited type, the action and
     * a suffix that tells which parameters follow, for example
     * "ProductPO.update.productSKU".
     *
     * @param payload the payload
     * @param action the action
     * @param auditedType the type of the audited object
     * @param suffix the suffix
     */
    protected void setDescriptionKey(AuditMessagePayload payload, ActionType action, Class<?> auditedType, String suffix)
    {
        payload.setDescriptionKey(auditedType.getSimpleName() + "." + action.name().toLowerCase(Locale.ENGLISH) + "." + suffix);
    }

    /**
     * @param auditedItem the object
     * @return the business objects the change of the object belongs to
     */
    protected abstract Collection<?> getMainBusinessAuditedItems(ORMObject auditedItem);

    /**
     * Adds the change of one attribute. Subclasses turn raw values into references here and call
     * this method for all other attributes.
     *
     * @param payload the payload
     * @param ad the attribute
     * @param oldAttributeValue the value before, <code>null</code> when created
     * @param newAttributeValue the value after, <code>null</code> when deleted
     * @param auditedItem the object
     */
    protected void addValueChange(AuditMessagePayload payload, AttributeDescription ad, Object oldAttributeValue,
        Object newAttributeValue, ORMObject auditedItem)
    {
        addChangeOfAttribute(payload, ad, oldAttributeValue, newAttributeValue, auditedItem);
    }

    /**
     * Adds the change of an attribute with its plain values.
     *
     * @param payload the payload
     * @param attribute the attribute
     * @param oldAttributeValue the value before
     * @param newAttributeValue the value after
     * @param auditedItem the object
     */
    protected void addChangeOfAttribute(AuditMessagePayload payload, AttributeDescription attribute, Object oldAttributeValue,
        Object newAttributeValue, ORMObject auditedItem)
    {
        payload.addAttributeChange(new AuditMessagePayLoadAttributeChange<Object>(attribute.getAttributeName(),
            oldAttributeValue, newAttributeValue));
    }

    /**
     * Adds the change of a named attribute, for example one that combines several persistent
     * attributes or a localized one.
     *
     * @param payload the payload
     * @param attributeName the name of the attribute
     * @param localeID the locale of a localized attribute, <code>null</code> otherwise
     * @param oldAttributeValue the value before
     * @param newAttributeValue the value after
     * @param auditedItem the object
     */
    protected void addChangeOfAttribute(AuditMessagePayload payload, String attributeName, String localeID,
        Object oldAttributeValue, Object newAttributeValue, ORMObject auditedItem)
    {
        payload.addAttributeChange(new AuditMessagePayLoadAttributeChange<Object>(attributeName, localeID,
            oldAttributeValue, newAttributeValue));
    }

    /**
     * Adds, for a created object, the changes of attributes that combine several persistent
     * attributes (for example currency and value as a price).
     *
     * @param payload the payload
     * @param auditedItem the object
     * @param attributes the audited attributes
     * @return the attributes still to add one by one
     */
    protected Collection<? extends AttributeDescription> addChangeOfCombinedAttributeWhenCreated(AuditMessagePayload payload,
        ORMObject auditedItem, Collection<? extends AttributeDescription> attributes)
    {
        return attributes;
    }

    /**
     * Adds, for a deleted object, the changes of attributes that combine several persistent
     * attributes.
     *
     * @param payload the payload
     * @param auditedItem the object
     * @param attributes the audited attributes
     * @return the attributes still to add one by one
     */
    protected Collection<? extends AttributeDescription> addChangeOfCombinedAttributeWhenDeleted(AuditMessagePayload payload,
        ORMObject auditedItem, Collection<? extends AttributeDescription> attributes)
    {
        return attributes;
    }

    /**
     * Adds, for a changed object, the changes of attributes that combine several persistent
     * attributes.
     *
     * @param payload the payload
     * @param auditedItem the object
     * @param previousValues the changed attributes with their previous values
     * @return the changed attributes still to add one by one
     */
    protected Map<AttributeDescription, Object> addChangeOfCombinedAttributeWhenUpdated(AuditMessagePayload payload,
        ORMObject auditedItem, Map<AttributeDescription, Object> previousValues)
    {
        return previousValues;
    }
}
