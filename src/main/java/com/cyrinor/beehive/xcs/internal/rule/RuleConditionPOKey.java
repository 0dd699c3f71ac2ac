/*
 * Primary key for RuleConditionPO objects, made of a single UUID string handed to
 * PersistentObjectPOKey.
 */
package com.cyrinor.beehive.xcs.internal.rule;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;

public class RuleConditionPOKey extends PersistentObjectPOKey
{
      private static final long serialVersionUID = 1L;

      public RuleConditionPOKey()
      {
      }
      
      public RuleConditionPOKey(String UUID)
      {
            super(UUID);
      }
}
