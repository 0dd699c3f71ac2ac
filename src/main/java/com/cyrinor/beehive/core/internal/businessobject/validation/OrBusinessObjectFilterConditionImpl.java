package com.cyrinor.beehive.core.internal.businessobject.validation;

import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectFilterCondition;
import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectValidationContext;

import java.util.Collection;
import java.util.HashSet;

/**
 * This condition returns <code>true</code> if any configured sub-condition evaluates true.
 */
public class OrBusinessObjectFilterConditionImpl implements BusinessObjectFilterCondition
{
    /**
     * The HashSet stores equal sub-conditions once and gives no fixed order. An empty set makes
     * evaluate return false, so a mapping filtered by it is always skipped.
     */
    private Collection<BusinessObjectFilterCondition> subConditions = new HashSet<>();
    
    /**
     * This condition returns <code>true</code> if any configured sub-condition evaluates true.
     */
    @Override
    public <T> boolean evaluate(BusinessObjectValidationContext<T> context)
    {
        // anyMatch stops at the first sub-condition that is true, so the remaining ones are not
        // evaluated.
        return subConditions.stream().anyMatch(c -> c.evaluate(context));
    }
    
    /**
     * Adds a sub-condition.
     * 
     * @param subCondition the sub condition
     */
    public void addSubCondition(BusinessObjectFilterCondition subCondition)
    {
        this.subConditions.add(subCondition);
    }
}
