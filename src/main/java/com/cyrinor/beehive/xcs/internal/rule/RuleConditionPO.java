/*
 * Abstract persistent base for rule conditions, which subclasses evaluate through isSatisfied. A
 * condition can link to two RulePO objects, a condition rule and an exception rule, each with a
 * matching ID attribute readable here. The four static descriptions are filled in by
 * RuleConditionPOFactory's constructor and must be set before the accessors are used.
 */
package com.cyrinor.beehive.xcs.internal.rule;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

public abstract class RuleConditionPO extends PersistentObjectPO
{
      /**
       * Each of these four statics is shared by every condition instance and replaced whenever a
       * RuleConditionPOFactory is constructed.
       */
      public static AttributeDescription conditionRuleIDAttribute = null;
      public static AttributeDescription exceptionRuleIDAttribute = null;
      public static RelationDescription exceptionRuleRelation = null;
      public static RelationDescription conditionRuleRelation = null;

      public RuleConditionPO(ORMObjectFactory factory, RuleConditionPOKey key)
      {
            super(factory, key);
      }
      
      public String getFactoryName()
      {
            return this.getClass().getName();
      }
      
      public void load()
      {
            refresh();
      }
      
      public void onChange()
      {
            super.onChange();
      }
      
      public String getConditionRuleID()
      {
            String value = (String)getAttributeValue(conditionRuleIDAttribute);
            // Null comes back as an empty string, so use getConditionRuleIDNull to detect an
            // absent ID.
            return value != null ? value : "";
      }
      
      public boolean getConditionRuleIDNull()
      {
            return getAttributeValue(conditionRuleIDAttribute) == null;
      }
      
      public String getExceptionRuleID()
      {
            String value = (String)getAttributeValue(exceptionRuleIDAttribute);
            // Same empty-string fallback as getConditionRuleID, for the exception rule.
            return value != null ? value : "";
      }
      
      public boolean getExceptionRuleIDNull()
      {
            return getAttributeValue(exceptionRuleIDAttribute) == null;
      }
      
      public RulePO getExceptionRule()
      {
            return (RulePO)getRelatedObject(exceptionRuleRelation);
      }
      
      public void setExceptionRule(RulePO instance)
      {
            // Only the relation can be set here; the exceptionRuleID attribute has no setter in
            // this class.
            setRelatedObject(exceptionRuleRelation, instance);
      }
      
      
      public RulePO getConditionRule()
      {
            return (RulePO)getRelatedObject(conditionRuleRelation);
      }
      
      public void setConditionRule(RulePO instance)
      {
            setRelatedObject(conditionRuleRelation, instance);
      }
      
      public abstract boolean isSatisfied(Object context);
}
