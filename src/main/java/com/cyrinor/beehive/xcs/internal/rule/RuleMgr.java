/*
 * Manager contract for building rules, rule sets and time, time-interval and weekday conditions,
 * each creation method declaring SystemException.
 */
package com.cyrinor.beehive.xcs.internal.rule;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;

public interface RuleMgr extends com.cyrinor.beehive.core.capi.common.Manager
{
      /**
       * Registry name constant for this manager.
       */
      public static final String REGISTRY_NAME = "RuleMgr";
      
      public RulePO createRule(String name, String description, RuleSetPO ruleSet)
      throws SystemException;
      
      public RuleSetPO createRuleSet(Domain domain) throws SystemException;
      
      public TimeConditionPO createTimeCondition(Domain domain, int type, java.util.Date expiryDate)
      throws SystemException;
      
      /**
       * Overload without daysSignificance; RuleMgrImpl fills that value in with 31.
       */
      public TimeIntervalConditionPO createTimeIntervalCondition(Domain domain, java.util.Date startDate, java.util.Date endDate)
      throws SystemException;
      
      /**
       * Same as the three-argument form but with daysSignificance given explicitly and passed
       * through to the condition factory.
       */
      public TimeIntervalConditionPO createTimeIntervalCondition(Domain domain, java.util.Date startDate, java.util.Date endDate, int daysSignificance)
      throws SystemException;
      
      public WeekdayConditionPO createWeekdayCondition(Domain domain, int weekdaysCode, int type)
      throws SystemException;
      
      
}
