package com.cyrinor.beehive.xcs.internal.rule;

import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;

/**
 * A rule set is a collection of rules.
 */
public class RuleSetPO extends RuleConditionPO
{

    /**
     * Static instance of RelationDescription for the relation "rules"
     */
    public static RelationDescription rulesRelation = null;
   
    /**
     * Constructor for a new RuleSetPO instance.
     *
     * @param factory the factory for this instance
     * @param key the key for this instance
     */
    public RuleSetPO(ORMObjectFactory factory, RuleSetPOKey key)
    {

        super(factory, key);
    }

    /**
     * Get the name of the factory for this A_BusinessObject.
     *
     * @return the name of the factory as String
     */
    public String getFactoryName()
    {

        return this.getClass().getName();
    }

    /**
     * Simple intitalization of the business objects should ask the
     * persistence storage for all persisted attribute values and/or related
     * persistend objects.
     */
    public void load()
    {

        refresh();

    }

    /**
     * Invoked on change attribute values or related objects.
     *
     */
    public void onChange()
    {

        super.onChange();
    }

    /**
     * Returns a collection related PO objects for the relation description rules
     *
     * @return The collection related PO objects
     */
    public Collection<RulePO> getRules()
    {
        // rulesRelation is assigned by the RuleSetPOFactory constructor, and this accessor depends
        // on that constructor having run.
        return getRelatedObjects(rulesRelation);
    }

    /**
     * Checks if a given PO object is in the the relation description rules
     *
     * @param anElement The given PO object
     *
     * @return True, if the PO object is in the relation description rules
     */
    public boolean isInRules(RulePO anElement)
    {
        return getRules().contains(anElement);
    }

    /**
     * Returns the count of related object of the relation description rules.
     *
     * @return The count of related objects
     */
    public int getRulesCount()
    {
        return getRules().size();
    }

    /**
     * Returns in iterator over all PO objects in the relation description rules
     *
     * @return The iterator over all related objects
     */
    public Iterator<RulePO> createRulesIterator()
    {
        return getRules().iterator();
    }

    /**
     * Checks if at least one enabled rule that is part of this rule set is satisfied.
     * Rule sets that don't contain any rules are satisfied. Rule sets with all
     * rules disabled are also satisfied.
     *
     * @param object The target object
     * @return True if any enabled rule is satisfied
     */
    public boolean isSatisfied(Object object)
    {
        // There are three outcomes. No rules gives true, all rules disabled gives true, and
        // otherwise the result is true only if some enabled rule is satisfied (logical OR).
        Iterator ruleEnum = createRulesIterator();

        // An empty set counts as satisfied, so an empty rule set never blocks its target.
        if (!ruleEnum.hasNext())
        {
            return true;
        }

        boolean hasEnabledRules = false;

        while (ruleEnum.hasNext())
        {
            RulePO rule = (RulePO) ruleEnum.next();
            // Disabled rules are skipped and do not count toward hasEnabledRules;
            // RulePO.isSatisfied would reject them anyway.
            if (rule.isEnabled())
            {
                hasEnabledRules = true;
                if(rule.isSatisfied(object))
                {
                    // Evaluation stops at the first satisfied rule, and later rules are not
                    // evaluated.
                    return true;
                }
            }
        }

        // Example: rules {disabled, disabled} gives true; rules {enabled but unsatisfied,
        // disabled} gives false.
        return !hasEnabledRules;
    }
}
