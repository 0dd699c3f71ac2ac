package com.cyrinor.component.basket.internal;

import java.util.Collections;
import java.util.Map;

/**
 * One failure or adjustment found by the validation of a basket: the scope of the validation,
 * the item it concerns (<code>null</code> for the whole scope), a message code and the parameters
 * of the message.
 */
public class BasketValidationResultImpl
{
    private final String scope;

    private final String itemID;

    private final String code;

    private final Map<String, Object> parameters;

    /**
     * @param scope the scope of the validation
     * @param code the message code
     * @param parameters the parameters of the message, may be <code>null</code>
     */
    public BasketValidationResultImpl(String scope, String code, Map<String, Object> parameters)
    {
        this(scope, null, code, parameters);
    }

    /**
     * @param scope the scope of the validation
     * @param itemID the ID of the item concerned, <code>null</code> for the whole scope
     * @param code the message code
     * @param parameters the parameters of the message, may be <code>null</code>
     */
    public BasketValidationResultImpl(String scope, String itemID, String code, Map<String, Object> parameters)
    {
        this.scope = scope;
        this.itemID = itemID;
        this.code = code;
        this.parameters = parameters != null ? parameters : Collections.<String, Object>emptyMap();
    }

    public String getScope()
    {
        return scope;
    }

    public String getItemID()
    {
        return itemID;
    }

    public String getCode()
    {
        return code;
    }

    public Map<String, Object> getParameters()
    {
        return parameters;
    }
}
