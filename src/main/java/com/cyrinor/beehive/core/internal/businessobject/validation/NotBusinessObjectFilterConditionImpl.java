package com.cyrinor.beehive.core.internal.businessobject.validation;

import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectFilterCondition;
import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectValidationContext;

import java.util.Objects;

/**
 * This condition returns <code>true</code> if and only if the configured sub-condition evaluates <code>false</code>.
 */
public class NotBusinessObjectFilterConditionImpl implements BusinessObjectFilterCondition
{
    /**
     * This must be set before evaluate is called.
     */
    private BusinessObjectFilterCondition subCondition;
    
    /**
     * This condition returns <code>true</code> if and only if the configured sub-condition evaluates <code>false</code>.
     */
    @Override
    public <T> boolean evaluate(BusinessObjectValidationContext<T> context)
    {
        // Evaluating without a sub-condition throws a NullPointerException instead of returning a
        // default.
        Objects.requireNonNull(subCondition);
        // Wrapping a property condition this way matches objects whose property differs from the
        // configured value.
        return (subCondition.evaluate(context) == false);
    }
    
    /**
     * Sets the sub-condition.
     * 
     * @param subCondition the sub-condition
     */
    public void setSubCondition(BusinessObjectFilterCondition subCondition)
    {
        this.subCondition = subCondition;
    }
}
