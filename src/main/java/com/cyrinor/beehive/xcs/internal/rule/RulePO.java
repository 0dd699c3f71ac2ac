package com.cyrinor.beehive.xcs.internal.rule;

import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;

/** 
 * Rules contain zero or more conditions and exceptions as well
 * as actions to be performed if the rule is satisfied.
 *
 */
public class RulePO extends RuleConditionPO
{

    /**
     * Static instance of AttributeDescription for the attribute "enabledFlag"
     */
    public static AttributeDescription enabledFlagAttribute = null;

    /**
     * Static instance of AttributeDescription for the attribute "name"
     */
    public static AttributeDescription nameAttribute = null;

    /**
     * Static instance of AttributeDescription for the attribute "description"
     */
    public static AttributeDescription descriptionAttribute = null;

    /**
     * Static instance of AttributeDescription for the attribute "ruleSetID"
     */
    public static AttributeDescription ruleSetIDAttribute = null;

    /**
     * Static instance of RelationDescription for the relation "actions"
     */
    public static RelationDescription actionsRelation = null;

    /**
     * Static instance of RelationDescription for the relation "ruleSet"
     */
    public static RelationDescription ruleSetRelation = null;

    /**
     * Static instance of RelationDescription for the relation "exceptions"
     */
    public static RelationDescription exceptionsRelation = null;

    /**
     * Static instance of RelationDescription for the relation "conditions"
     */
    public static RelationDescription conditionsRelation = null;

    /**
     * Constructor for a new RulePO instance.
     *
     * @param factory the factory for this instance
     * @param key the key for this instance
     */
    public RulePO(ORMObjectFactory factory, RulePOKey key)
    {

        // Instances are built by RulePOFactory.create through the persistence manager; the key
        // carries the rule's UUID.
        super(factory, key);
    }

    /**
     * Get the name of the factory for this A_BusinessObject.
     *
     * @return the name of the factory as String
     */
    public String getFactoryName()
    {

        // For a plain RulePO this equals RulePOFactory.FACTORY_NAME, which names the PO class
        // rather than the factory class; a subclass would report its own class name instead.
        return this.getClass().getName();
    }

    /**
     * Simple intitalization of the business objects should ask the
     * persistence storage for all persisted attribute values and/or related
     * persistend objects.
     */
    public void load()
    {

        // Loading is a full refresh of attributes and relations from storage.
        refresh();

    }

    /**
     * Invoked on change attribute values or related objects.
     *
     */
    public void onChange()
    {

        // The setters call this only when setAttributeValue reports a change, so writing the value
        // already stored sends no change notification.
        super.onChange();
    }

    /**
     * Get the enabled state of this rule.
     * @return flag indicating whether this rule will be applied
     */
    public boolean isEnabled()
    {
        // The attribute and relation descriptions are assigned by the RulePOFactory constructor,
        // and every accessor here depends on that constructor having run.
        Boolean value = (Boolean) getAttributeValue(enabledFlagAttribute);
        // A missing flag reads as disabled. RulePOFactory.create never sets it, so a newly created
        // rule stays disabled until setEnabled(true) is called.
        return (value != null) ? value.booleanValue() : false;
    }

    /**
     * Set the enabled state of this rule.
     * @param aFlag flag indicating whether this rule will be applied
     */
    public void setEnabled(boolean aFlag)
    {
        if(setAttributeValue(enabledFlagAttribute,new Boolean(aFlag)))
        {
            onChange();
        }
    }

    /**
     * Get the name of this rule
     * @return rule name
     */
    public String getName()
    {
        String value = (String) getAttributeValue(nameAttribute);
        // Null is mapped to an empty string, so callers cannot tell an unset name from an empty
        // one.
        return (value != null) ? value : "";
    }

    /**
     * Set the name of this rule
     * @param aValue rule name
     */
    public void setName(String aValue)
    {
        if(setAttributeValue(nameAttribute,aValue))
        {
            onChange();
        }
    }

    /**
     * Get the description of the rule
     * @return description
     */
    public String getDescription()
    {
        String value = (String) getAttributeValue(descriptionAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Set the description of the rule
     * @param aValue description
     */
    public void setDescription(String aValue)
    {
        if(setAttributeValue(descriptionAttribute,aValue))
        {
            onChange();
        }
    }

    /**
     * Get the ID of the rule set that contains the rule instance
     * @return ruleSetID
     */
    public String getRuleSetID()
    {
        String value = (String) getAttributeValue(ruleSetIDAttribute);
        // Same null-to-empty mapping as getName; use getRuleSetIDNull to tell the two apart.
        return (value != null) ? value : "";
    }

    /**
     * Get the ID of the rule set that contains the rule instance
     * @return ruleSetIDNull True when the attribute is null, otherwise false
     */
    public boolean getRuleSetIDNull()
    {
        // Reads the raw attribute, which getRuleSetID hides behind an empty string.
        return (getAttributeValue(ruleSetIDAttribute) == null);
    }

    /**
     * Returns a collection related PO objects for the relation description actions
     *
     * @return The collection related PO objects
     */
    public Collection<RuleActionPO> getActions()
    {
        // isInActions, getActionsCount and createActionsIterator each call this again rather than
        // keeping the collection.
        return getRelatedObjects(actionsRelation);
    }

    /**
     * Checks if a given PO object is in the the relation description actions
     *
     * @param anElement The given PO object
     *
     * @return True, if the PO object is in the relation description actions
     */
    public boolean isInActions(RuleActionPO anElement)
    {
        return getActions().contains(anElement);
    }

    /**
     * Returns the count of related object of the relation description actions.
     *
     * @return The count of related objects
     */
    public int getActionsCount()
    {
        return getActions().size();
    }

    /**
     * Returns in iterator over all PO objects in the relation description actions
     *
     * @return The iterator over all related objects
     */
    public Iterator<RuleActionPO> createActionsIterator()
    {
        return getActions().iterator();
    }

    /**
     * Returns a related PO object for the relation description ruleSet
     *
     * @return the related PO object
     */
    public RuleSetPO getRuleSet()
    {
        // This class has no setter for ruleSetID; the containing rule set is changed only through
        // setRuleSet.
        return (RuleSetPO) getRelatedObject(ruleSetRelation);
    }

    /**
     * Sets a related PO object instance for the relation description ruleSet
     *
     * @param instance PO object instance to set
     */
    public void setRuleSet(RuleSetPO instance)
    {
        setRelatedObject(ruleSetRelation, instance);
    }

    /**
     * Returns a collection related PO objects for the relation description exceptions
     *
     * @return The collection related PO objects
     */
    public Collection<RuleConditionPO> getExceptions()
    {
        return getRelatedObjects(exceptionsRelation);
    }

    /**
     * Checks if a given PO object is in the the relation description exceptions
     *
     * @param anElement The given PO object
     *
     * @return True, if the PO object is in the relation description exceptions
     */
    public boolean isInExceptions(RuleConditionPO anElement)
    {
        return getExceptions().contains(anElement);
    }

    /**
     * Returns the count of related object of the relation description exceptions.
     *
     * @return The count of related objects
     */
    public int getExceptionsCount()
    {
        return getExceptions().size();
    }

    /**
     * Returns in iterator over all PO objects in the relation description exceptions
     *
     * @return The iterator over all related objects
     */
    public Iterator<RuleConditionPO> createExceptionsIterator()
    {
        return getExceptions().iterator();
    }

    /**
     * Adds a PO object instance to the relation description exceptions
     *
     * @param instance The PO object to be added
     */
    public void addToExceptions(RuleConditionPO instance)
    {
        if (instance == null)
        {
            // Null is rejected with a message before the relation is touched; the other add and
            // remove methods apply the same check.
            throw new java.lang.NullPointerException("RuleConditionPO parameter is null.");
        }
        addToRelatedObjects(exceptionsRelation, instance);
    }

    /**
     * Removes a PO object instance from the relation description exceptions
     *
     * @param instance The PO object to be removed
     */
    public void removeFromExceptions(RuleConditionPO instance)
    {
        if (instance == null)
        {
            throw new java.lang.NullPointerException("RuleConditionPO parameter is null.");
        }
        removeFromRelatedObjects(exceptionsRelation, instance);
    }

    /**
     * Returns a collection related PO objects for the relation description conditions
     *
     * @return The collection related PO objects
     */
    public Collection<RuleConditionPO> getConditions()
    {
        return getRelatedObjects(conditionsRelation);
    }

    /**
     * Checks if a given PO object is in the the relation description conditions
     *
     * @param anElement The given PO object
     *
     * @return True, if the PO object is in the relation description conditions
     */
    public boolean isInConditions(RuleConditionPO anElement)
    {
        return getConditions().contains(anElement);
    }

    /**
     * Returns the count of related object of the relation description conditions.
     *
     * @return The count of related objects
     */
    public int getConditionsCount()
    {
        return getConditions().size();
    }

    /**
     * Returns in iterator over all PO objects in the relation description conditions
     *
     * @return The iterator over all related objects
     */
    public Iterator<RuleConditionPO> createConditionsIterator()
    {
        return getConditions().iterator();
    }

    /**
     * Adds a PO object instance to the relation description conditions
     *
     * @param instance The PO object to be added
     */
    public void addToConditions(RuleConditionPO instance)
    {
        if (instance == null)
        {
            throw new java.lang.NullPointerException("RuleConditionPO parameter is null.");
        }
        addToRelatedObjects(conditionsRelation, instance);
    }

    /**
     * Removes a PO object instance from the relation description conditions
     *
     * @param instance The PO object to be removed
     */
    public void removeFromConditions(RuleConditionPO instance)
    {
        if (instance == null)
        {
            throw new java.lang.NullPointerException("RuleConditionPO parameter is null.");
        }
        removeFromRelatedObjects(conditionsRelation, instance);
    }

    /**
     * Checks if this rule is enabled and all conditions are met,
     * while no exception is met.
     *
     * @param target This object needs to satisfy all conditions
     */
    public boolean isSatisfied(Object target)
    {
        // A disabled rule fails here, so its conditions and exceptions are never evaluated.
        if(!isEnabled())
        {
            return false;
        }

        // All conditions must hold (logical AND), and evaluation stops at the first one that
        // fails. A rule with no conditions passes this stage.
        Iterator conds = createConditionsIterator();

        while (conds.hasNext())
        {
            RuleConditionPO cond = (RuleConditionPO) conds.next();

            if (!cond.isSatisfied(target))
            {
                return false;
            }
        }

        // Exceptions are checked only after every condition has held. Any single satisfied
        // exception vetoes the rule, and an empty exception list vetoes nothing.
        Iterator excepts = createExceptionsIterator();

        while (excepts.hasNext())
        {
            RuleConditionPO except = (RuleConditionPO) excepts.next();

            if (except.isSatisfied(target))
            {
                return false;
            }
        }

        // Example: enabled, conditions {true, true}, exceptions {false} gives true; adding one
        // exception that evaluates true gives false.
        return true;
    }

    /**
     * Applies the rule if the target meets the rules criteria.
     *
     * @param target This object needs to satisfy this rule
     */
    public void applyRule(Object target)
    {
        // Actions run only when isSatisfied holds, and that check includes the enabled flag.
        // Nothing is returned, so callers cannot tell whether any action ran.
        if (isSatisfied(target))
        {
            Iterator acts = createActionsIterator();
            // Actions run in the iteration order of the actions relation, all with the same
            // target. An exception thrown by one action stops the ones after it.
            while (acts.hasNext())
            {
                RuleActionPO action = (RuleActionPO) acts.next();
                action.performAction(target);
            }
        }
    }
}
