/*
 * Abstract persistent base for rule actions: each action points to a RulePO through the rule
 * relation, and subclasses supply performAction. The static ruleIDAttribute and ruleRelation are
 * set by RuleActionPOFactory's constructor, so that factory must exist before these accessors
 * work.
 */
package com.cyrinor.beehive.xcs.internal.rule;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

public abstract class RuleActionPO extends PersistentObjectPO
{
      public static AttributeDescription ruleIDAttribute = null;
      public static RelationDescription ruleRelation = null;

      public RuleActionPO(ORMObjectFactory factory, RuleActionPOKey key)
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
      
      public String getRuleID()
      {
            String value = (String)getAttributeValue(ruleIDAttribute);
            // A null rule ID comes back as an empty string; getRuleIDNull tells the two apart.
            return value != null ? value : "";
      }
      
      public boolean getRuleIDNull()
      {
            return getAttributeValue(ruleIDAttribute) == null;
      }
      
      
      public RulePO getRule()
      {
            return (RulePO)getRelatedObject(ruleRelation);
      }
      
      /**
       * There is no ruleID setter here; the link to a rule is changed only through this relation.
       */
      public void setRule(RulePO instance)
      {
            setRelatedObject(ruleRelation, instance);
      }
      
      
      public abstract void performAction(Object actionContext);
      
}
