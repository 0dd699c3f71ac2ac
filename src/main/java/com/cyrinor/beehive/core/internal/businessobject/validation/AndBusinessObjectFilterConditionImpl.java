package com.cyrinor.beehive.core.internal.businessobject.validation;

import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectFilterCondition;
import com.cyrinor.beehive.core.capi.businessobject.validation.BusinessObjectValidationContext;

import java.util.Collection;
import java.util.HashSet;

/**
 * This condition returns <code>true</code> only if all configured sub-conditions are true.
 */
public class AndBusinessObjectFilterConditionImpl implements BusinessObjectFilterCondition
{
    /**
     * Sub-conditions are kept in a HashSet, so equal conditions are stored once and run in no
     * fixed order. An empty set makes evaluate return true.
     */
    private Collection<BusinessObjectFilterCondition> subConditions = new HashSet<>();
    
    /**
     * This condition returns <code>true</code> only if all the sub-conditions are satisfied.
     */
    @Override
    public <T> boolean evaluate(BusinessObjectValidationContext<T> context)
    {
        // allMatch stops at the first sub-condition that is false, so the later ones are not
        // evaluated.
        return subConditions.stream().allMatch(c -> c.evaluate(context));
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
