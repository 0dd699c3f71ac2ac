/*
 * Carries what a payment provider reported for one transaction operation: its ID, its amount and
 * further named attributes. The authorization, capture, cancel, refund and reduction results all
 * extend it. Attributes are stored one per name, and a later put replaces an earlier one in place.
 */
package com.cyrinor.api.service.payment.v1.result;

import com.cyrinor.api.data.common.v1.Money;
import com.cyrinor.api.data.common.v1.changeable.AttributeChangeable;
import com.cyrinor.api.data.common.v1.changeable.AttributesChangeable;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The result of an operation on a payment transaction: the transaction ID and amount and further
 * attributes the payment provider reported.
 */
public class PaymentTransactionResult implements AttributesChangeable
{
    private String transactionID;
    private Money transactionAmount;
    /**
     * Insertion-ordered by name: putting a name again swaps the value but keeps its first
     * position.
     */
    private final Map<String, AttributeChangeable<?>> attributes = new LinkedHashMap<String, AttributeChangeable<?>>();

    public String getTransactionID()
    {
        return transactionID;
    }

    public void setTransactionID(String transactionID)
    {
        this.transactionID = transactionID;
    }

    public Money getTransactionAmount()
    {
        return transactionAmount;
    }

    public void setTransactionAmount(Money transactionAmount)
    {
        this.transactionAmount = transactionAmount;
    }

    @Override
    public void put(AttributeChangeable<?> attribute)
    {
        // A null attribute throws NullPointerException here, because its name is read first.
        attributes.put(attribute.getName(), attribute);
    }

    @Override
    public Collection<AttributeChangeable<?>> getAttributes()
    {
        return Collections.unmodifiableCollection(attributes.values());
    }
}
