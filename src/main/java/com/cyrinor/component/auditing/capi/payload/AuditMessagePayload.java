package com.cyrinor.component.auditing.capi.payload;

import com.cyrinor.component.auditing.capi.ormauditor.ActionType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The content of one audit message: the action, the type of the audited object, a description
 * (a message key and its parameters), the attribute changes and the business objects the change
 * belongs to.
 */
public class AuditMessagePayload
{
    private final ActionType actionType;

    private final String auditedType;

    private String descriptionKey;

    private Object[] descriptionParameters = new Object[0];

    private final List<AuditMessagePayLoadAttributeChange<?>> attributeChanges = new ArrayList<>();

    private final List<Object> mainBusinessAuditedItems = new ArrayList<>();

    /**
     * @param actionType the action on the audited object
     * @param auditedType the type of the audited object
     */
    public AuditMessagePayload(ActionType actionType, String auditedType)
    {
        this.actionType = actionType;
        this.auditedType = auditedType;
    }

    public ActionType getActionType()
    {
        return actionType;
    }

    public String getAuditedType()
    {
        return auditedType;
    }

    public String getDescriptionKey()
    {
        return descriptionKey;
    }

    /**
     * @param descriptionKey the message key of the description
     */
    public void setDescriptionKey(String descriptionKey)
    {
        this.descriptionKey = descriptionKey;
    }

    public Object[] getDescriptionParameters()
    {
        return descriptionParameters.clone();
    }

    /**
     * @param parameters the parameters of the description message
     */
    public void setDescriptionParameters(Object[] parameters)
    {
        this.descriptionParameters = parameters != null ? parameters.clone() : new Object[0];
    }

    /**
     * @param change the change of an attribute
     */
    public void addAttributeChange(AuditMessagePayLoadAttributeChange<?> change)
    {
        if (change != null)
        {
            attributeChanges.add(change);
        }
    }

    public List<AuditMessagePayLoadAttributeChange<?>> getAttributeChanges()
    {
        return Collections.unmodifiableList(attributeChanges);
    }

    /**
     * @param items the business objects the change belongs to
     */
    public void addMainBusinessAuditedItems(Collection<?> items)
    {
        if (items != null)
        {
            for (Object item : items)
            {
                if (item != null)
                {
                    mainBusinessAuditedItems.add(item);
                }
            }
        }
    }

    public List<Object> getMainBusinessAuditedItems()
    {
        return Collections.unmodifiableList(mainBusinessAuditedItems);
    }
}
