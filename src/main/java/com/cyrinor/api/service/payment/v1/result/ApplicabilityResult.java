package com.cyrinor.api.service.payment.v1.result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Whether a payment service can pay an order, with the reasons that restrict it.
 */
public class ApplicabilityResult
{
    private final List<String> restrictions = new ArrayList<String>();

    /**
     * @param restriction a reason that restricts the payment service
     */
    public void addRestriction(String restriction)
    {
        restrictions.add(restriction);
    }

    public List<String> getRestrictions()
    {
        return Collections.unmodifiableList(restrictions);
    }
}
