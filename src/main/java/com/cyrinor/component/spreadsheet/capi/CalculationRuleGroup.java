package com.cyrinor.component.spreadsheet.capi;

/**
 * A named group of calculation rules that a rule set takes over as a whole with
 * {@link CalculationRuleSet#addRuleGroup}. Without a name, the group is named by its class.
 *
 * @param <S> the type of the calculation base object
 */
public abstract class CalculationRuleGroup<S> extends CalculationRuleSet<S>
{
    private final String name;

    public CalculationRuleGroup()
    {
        this(null);
    }

    /**
     * @param name the name of the group
     */
    public CalculationRuleGroup(String name)
    {
        this.name = name != null ? name : getClass().getSimpleName();
    }

    /**
     * @return the name of the group
     */
    public String getName()
    {
        return name;
    }
}
