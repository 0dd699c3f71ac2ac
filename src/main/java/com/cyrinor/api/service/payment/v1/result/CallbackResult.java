/*
 * Holds how the customer came back from a provider redirect, together with the attributes sent
 * along. The attributes are kept one per name, in the order each name was first put.
 */
package com.cyrinor.api.service.payment.v1.result;

import com.cyrinor.api.data.common.v1.changeable.AttributeChangeable;
import com.cyrinor.api.data.common.v1.changeable.AttributesChangeable;
import com.cyrinor.api.service.payment.v1.capability.EnumRedirectResultStatus;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The result of a redirect to a payment provider: how the customer came back and the attributes
 * the provider sent.
 */
public class CallbackResult implements AttributesChangeable
{
    private EnumRedirectResultStatus redirectStatus;
    /**
     * Keyed by attribute name. A LinkedHashMap keeps a replaced name at its first position, so
     * putting "x" again swaps its value without moving it.
     */
    private final Map<String, AttributeChangeable<?>> attributes = new LinkedHashMap<String, AttributeChangeable<?>>();

    public EnumRedirectResultStatus getRedirectStatus()
    {
        return redirectStatus;
    }

    public void setRedirectStatus(EnumRedirectResultStatus redirectStatus)
    {
        this.redirectStatus = redirectStatus;
    }

    @Override
    public void put(AttributeChangeable<?> attribute)
    {
        attributes.put(attribute.getName(), attribute);
    }

    @Override
    public Collection<AttributeChangeable<?>> getAttributes()
    {
        // A read-only view of the map values, so attributes put later still show through to
        // callers holding it.
        return Collections.unmodifiableCollection(attributes.values());
    }
}
