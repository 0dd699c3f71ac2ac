/*
 * Looks up RuleActionPO objects by primary key or by domain ID; there is no create method here.
 * The constructor writes the ruleID attribute and rule relation descriptions into RuleActionPO's
 * static fields, shared by all action instances.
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

public class RuleActionPOFactory extends com.cyrinor.beehive.core.capi.common.Factory
{
      /**
       * The factory name.
       */
      public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.rule.RuleActionPO";
      
      public RuleActionPOFactory(ORMEngine engine, ClassDescription classDescription)
      {
            super(engine, classDescription);
            // Overwritten on each factory construction; RuleActionPO.getRuleID, getRuleIDNull and
            // getRule read these values.
            RuleActionPO.ruleIDAttribute = classDescription
                  .getAttributeDescription("ruleID");
            RuleActionPO.ruleRelation = classDescription
                  .getRelationDescription("rule");
      }
      
      public RuleActionPO findByPrimaryKey(RuleActionPOKey key) throws FinderException
      {
            // Declares FinderException for a failed lookup, while the getObjectByPrimaryKey
            // variants declare none.
            return (RuleActionPO)super.findByPrimaryKeyObject(key);
      }
      
      public RuleActionPO getObjectByPrimaryKey(RuleActionPOKey key)
      {
            return (RuleActionPO)super.getObjectByPrimaryKeyObject(key);
      }
      
      public RuleActionPO findByPrimaryKey(RuleActionPOKey key, FindMode mode)
      throws FinderException
      {
         return (RuleActionPO)super.findByPrimaryKeyObject(key, mode);
      }
      
      public RuleActionPO getObjectByPrimaryKey(RuleActionPOKey key, FindMode mode)
      {
         return (RuleActionPO)super.getObjectByPrimaryKeyObject(key, mode);
      }
      
      public Enumeration findByDomainID(String value)
      {
         // Returns the same objects as getObjectsByDomainID, wrapped as an Enumeration.
         return Collections.enumeration(getObjectsByDomainID(value));
      }
      
      public ORMObjectCollection getObjectsByDomainID(String value)
      {
         // domainIDAttribute is not declared in RuleActionPO itself, so it is inherited from its
         // superclass and is not assigned by this factory.
         return getEngine().getPersistenceManager()
               .getObjectsByAttribute(value, RuleActionPO.domainIDAttribute,
                     getClassDescription());
      }
      
      public ORMObjectCollection getObjectsByDomainID(String value, CacheMode cacheMode)
      {
         // Same query with an explicit cache mode passed through to the persistence manager.
         return getEngine().getPersistenceManager()
               .getObjectsByAttribute(value, RuleActionPO.domainIDAttribute,
                     getClassDescription(), cacheMode);
      }
}
