/*
 * Primary key for RuleActionPO objects, made of a single UUID string handed to
 * PersistentObjectPOKey.
 */
package com.cyrinor.beehive.xcs.internal.rule;

import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;

public class RuleActionPOKey extends PersistentObjectPOKey
{
      private static final long serialVersionUID = 1L;

      public RuleActionPOKey()
      {
      }
      
      public RuleActionPOKey(String UUID)
      {
            super(UUID);
      }
}
