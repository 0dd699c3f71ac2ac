package com.cyrinor.beehive.core.internal.localization.filter;

import com.cyrinor.beehive.core.capi.localization.SearchableLocSheet;
import com.cyrinor.beehive.core.capi.localization.filter.LocalizationKeyCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <p>
 * This implementation of <code>LocalizationKeyCondition</code> combines one or more conditions
 * using a defined Boolean operator.
 * </p>
 */
public class LocalizationKeyFilterExpression implements LocalizationKeyCondition
{
    private static enum Operator 
    {
        AND, OR, NOT
    }
    
    private LocalizationKeyFilterExpression.Operator operator;
    
    private List<LocalizationKeyCondition> conditions = new ArrayList<LocalizationKeyCondition>(2);
    
    /**
     * Sets the Boolean operator used by this expression.
     * 
     * @param operator the Boolean operator to be used (case is ignored; typical values are 'and', 'not' and 'or').
     */
    public void setOperator(String operator)
    {
        // Any case of and, or, not is accepted. Other names make valueOf throw
        // IllegalArgumentException, and a null argument throws NullPointerException.
        this.operator = Operator.valueOf(operator.toUpperCase());
    }

    /**
     * Adds another condition to the list of conditions of this expression.
     * There must be a least one condition to be added for this expression to be valid.
     * 
     * @param condition a condition to be added (must not be null)
     */
    public void addCondition(LocalizationKeyCondition condition)
    {
        this.conditions.add(Objects.requireNonNull(condition, "condition must not be null"));
    }

    /**
     * Returns the Boolean operator used by this expression.
     * 
     * @return the operator
     */
    public Operator getOperator()
    {
        return operator;
    }

    /**
     * Returns the list of conditions for this expression (might be empty).
     * 
     * @return the list of conditions
     */
    public List<LocalizationKeyCondition> getConditions()
    {
        return conditions;
    }
    
    public boolean isIncluded(String key, SearchableLocSheet declaringSheet)
    {
        // If setOperator was never called, the switch on a null operator throws
        // NullPointerException.
        switch (operator)
        {
            // OR stops at the first included condition. With no conditions it yields false.
            case OR:
                for (LocalizationKeyCondition c : conditions)
                {
                    if (c.isIncluded(key, declaringSheet)) return true;
                }   
                return false;
                
            // AND stops at the first non-included condition. With no conditions it yields true.
            case AND:
                for (LocalizationKeyCondition c : conditions)
                {
                    if (!c.isIncluded(key, declaringSheet)) return false;
                }   
                return true;
                
            case NOT:
                // The count of exactly one is enforced only here at evaluation time, not when
                // conditions are added.
                if (conditions.size() != 1)
                {
                    throw new RuntimeException("NOT operator requires exactly one condtion, but there are " + conditions.size() + " set at this expression.");
                }
                return !conditions.get(0).isIncluded(key, declaringSheet);
                
            // Reached only if Operator gains a constant without a case here.
            default:
                throw new RuntimeException();
        }
    }
}
