/*
 * Looks up RuleConditionPO objects by primary key or by domain ID; no create method is defined
 * here. Its constructor resolves the two rule ID attributes and two rule relations by name from
 * the class description and stores them in RuleConditionPO's statics, which the condition
 * accessors read.
 */
package com.cyrinor.beehive.xcs.internal.rule;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

public class RuleConditionPOFactory extends com.cyrinor.beehive.core.capi.common.Factory
{
      /**
       * The factory name.
       */
      public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.rule.RuleConditionPO";
      
      public RuleConditionPOFactory(ORMEngine engine, ClassDescription classDescription)
      {
            super(engine, classDescription);
            // The names passed here must match the class description; the results go straight into
            // shared statics and each new factory overwrites them.
            RuleConditionPO.conditionRuleIDAttribute = classDescription
                  .getAttributeDescription("conditionRuleID");
            RuleConditionPO.exceptionRuleIDAttribute = classDescription
                  .getAttributeDescription("exceptionRuleID");
            RuleConditionPO.exceptionRuleRelation = classDescription
                  .getRelationDescription("exceptionRule");
            RuleConditionPO.conditionRuleRelation = classDescription
                  .getRelationDescription("conditionRule");
      }
      
      public RuleConditionPO findByPrimaryKey(RuleConditionPOKey key) throws FinderException
      {
            // Declares FinderException for a failed lookup; the getObjectByPrimaryKey variants
            // declare none.
            return (RuleConditionPO)super.findByPrimaryKeyObject(key);
      }
      
      public RuleConditionPO getObjectByPrimaryKey(RuleConditionPOKey key)
      {
            return (RuleConditionPO)super.getObjectByPrimaryKeyObject(key);
      }
      
      public RuleConditionPO findByPrimaryKey(RuleConditionPOKey key, FindMode mode)
      throws FinderException
      {
         // The FindMode is passed through unchanged to the Factory superclass.
         return (RuleConditionPO)super.findByPrimaryKeyObject(key, mode);
      }
      
      public RuleConditionPO getObjectByPrimaryKey(RuleConditionPOKey key, FindMode mode)
      {
         return (RuleConditionPO)super.getObjectByPrimaryKeyObject(key, mode);
      }
      
      public Enumeration findByDomainID(String value)
      {
         // Wraps getObjectsByDomainID's collection as an Enumeration.
         return Collections.enumeration(getObjectsByDomainID(value));
      }
      
      public ORMObjectCollection getObjectsByDomainID(String value)
      {
         // domainIDAttribute is not declared in RuleConditionPO itself, so it is inherited from
         // its superclass and is not assigned by this factory.
         return getEngine().getPersistenceManager()
               .getObjectsByAttribute(value, RuleConditionPO.domainIDAttribute,
                     getClassDescription());
      }
      
      public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
      {
         // Same query, with the caller's cache mode handed to the persistence manager.
         return getEngine().getPersistenceManager()
               .getObjectsByAttribute(value, RuleConditionPO.domainIDAttribute,
                     getClassDescription(), cacheMode);
      }
}
