package com.cyrinor.component.spreadsheet.capi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An ordered set of named calculation rules. A subclass adds its rules in {@link #defineRules()},
 * which runs once, on the first request for the rules. The rules run in the order they were added,
 * so a rule that reads the cells of another rule is added after it.
 *
 * @param <S> the type of the calculation base object
 */
public abstract class CalculationRuleSet<S>
{
    private Map<String, CalculationRule<?, ?, ? super S>> rules;

    /**
     * Adds the rules of this set with {@link #addRule} and {@link #addRuleGroup}.
     */
    protected abstract void defineRules();

    /**
     * Adds a rule behind the rules added before.
     *
     * @param name the name of the rule, unique within this set
     * @param rule the rule
     */
    protected void addRule(String name, CalculationRule<?, ?, ? super S> rule)
    {
        if (name == null || rule == null)
        {
            throw new IllegalArgumentException("Name and rule must not be null.");
        }
        if (rules == null)
        {
            throw new IllegalStateException("Rules are added only while the rules are defined.");
        }
        if (rules.containsKey(name))
        {
            throw new IllegalArgumentException("Rule '" + name + "' is already defined.");
        }
        rules.put(name, rule);
    }

    /**
     * Adds the rules of a rule group behind the rules added before. Each rule is named by the group
     * name, a dot and the rule's name in the group.
     *
     * @param group the rule group
     */
    protected void addRuleGroup(CalculationRuleGroup<? super S> group)
    {
        for (Map.Entry<String, ? extends CalculationRule<?, ?, ?>> entry : group.getNamedRules().entrySet())
        {
            @SuppressWarnings("unchecked")
            CalculationRule<?, ?, ? super S> rule = (CalculationRule<?, ?, ? super S>)entry.getValue();
            addRule(group.getName() + "." + entry.getKey(), rule);
        }
    }

    /**
     * @return the rules by name, in the order they run
     */
    synchronized Map<String, CalculationRule<?, ?, ? super S>> getNamedRules()
    {
        if (rules == null)
        {
            rules = new LinkedHashMap<String, CalculationRule<?, ?, ? super S>>();
            try
            {
                defineRules();
            }
            catch(RuntimeException e)
            {
                // A set whose rules could not be defined keeps none; the next request tries again.
                rules = null;
                throw e;
            }
            rules = Collections.unmodifiableMap(rules);
        }
        return rules;
    }

    /**
     * @return the rules in the order they run
     */
    public List<CalculationRule<?, ?, ? super S>> getRules()
    {
        return new ArrayList<CalculationRule<?, ?, ? super S>>(getNamedRules().values());
    }

    /**
     * Creates the selector of the sub groups of the given name below the cells of a group.
     *
     * @param parent the parent group
     * @param name the name of the sub groups
     * @return the selector
     */
    protected static <P extends ComputedItem, T extends ComputedItem> CellSelector.SubGroup<P, T> subGroup(
                    CellSelector.Group<P> parent, String name)
    {
        return new CellSelector.SubGroup<P, T>(parent, name);
    }

    /**
     * @param selector sub groups
     * @return an output parameter for the sub groups
     */
    protected static <P extends ComputedItem, T extends ComputedItem> CalculationRule.SubGroupOut<P, T> out(
                    CellSelector.SubGroup<P, T> selector)
    {
        return new CalculationRule.SubGroupOut<P, T>(selector);
    }

    /**
     * @param selector sub groups
     * @return an input parameter for the sub groups
     */
    protected static <P extends ComputedItem, T extends ComputedItem> CalculationRule.SubGroupIn<P, T> in(
                    CellSelector.SubGroup<P, T> selector)
    {
        return new CalculationRule.SubGroupIn<P, T>(selector);
    }
}
