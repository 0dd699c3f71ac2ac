/*
 * Implements RuleMgr by looking up the matching persistent-object factory from NamingMgr on each
 * call and delegating creation to it. Every method turns a CreateException from the factory into a
 * SystemException carrying the original as its cause, so callers handle only SystemException. No
 * state is kept between calls; each call does its own factory lookup.
 */
package com.cyrinor.beehive.xcs.internal.rule;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

public class RuleMgrImpl implements RuleMgr
{

      public RulePO createRule(String name, String description, RuleSetPO ruleSet)
      throws SystemException
      {
            // The factory is found by the PO class and cast; a registration of a different factory
            // type would fail here with a ClassCastException.
            RulePOFactory rHome = (RulePOFactory)NamingMgr.getInstance().lookupFactory(RulePO.class);
            RulePO r = null;
            try {
                  // Called on the rule set before the rule is created; a null ruleSet fails here
                  // with a NullPointerException, outside the CreateException handling.
                  ruleSet.createRulesIterator();
                  // The new rule takes its domain from the rule set rather than from a caller
                  // argument.
                  r = rHome.create(ruleSet.getDomain(), name, description, ruleSet);
            } catch (CreateException ce) {
                  throw new SystemException("Could not create rule.", ce );
            }
            return r;
      }
      
      public RuleSetPO createRuleSet(Domain aDomain)
      throws SystemException
      {
            RuleSetPOFactory rsHome = (RuleSetPOFactory)NamingMgr.getInstance().lookupFactory(RuleSetPO.class);
            RuleSetPO rs = null;
            try {
                  rs = rsHome.create(aDomain);
            } catch (CreateException ce) {
                  throw new SystemException("Could not create rule set.", ce );
            }
            return rs;
      }
      
      public TimeConditionPO createTimeCondition(Domain aDomain, int type, java.util.Date expiryDate)
      throws SystemException
      {
            TimeConditionPOFactory tcHome = (TimeConditionPOFactory)NamingMgr.getInstance().lookupFactory(TimeConditionPO.class);
            TimeConditionPO tc = null;
            try {
                  // The factory takes the expiry date before the type, the reverse of this
                  // method's parameter order.
                  tc = tcHome.create(aDomain, expiryDate, type);
            } catch (CreateException ce) {
                  throw new SystemException("Could not time condition.", ce );
            }
            return tc;
      }
      
      public TimeIntervalConditionPO createTimeIntervalCondition(Domain aDomain, java.util.Date startDate, java.util.Date endDate)
      throws SystemException
      {
            // The three-argument form always uses 31 as daysSignificance.
            return createTimeIntervalCondition(aDomain, startDate, endDate, 31);
      }
      
      public TimeIntervalConditionPO createTimeIntervalCondition(Domain aDomain, java.util.Date startDate, java.util.Date endDate, int daysSignificance)
      throws SystemException
      {
            TimeIntervalConditionPOFactory ticHome = (TimeIntervalConditionPOFactory)NamingMgr.getInstance().lookupFactory(TimeIntervalConditionPO.class);
            TimeIntervalConditionPO tic = null;
            try {
                  // Dates and daysSignificance go to the factory unchanged; no check of start
                  // against end is made here.
                  tic = ticHome.create(aDomain, startDate, endDate, daysSignificance);
            } catch (CreateException ce) {
                  throw new SystemException("Could not create time interval condition.", ce );
            }
            return tic;
      }
      
      public WeekdayConditionPO createWeekdayCondition(Domain aDomain, int weekdaysCode, int type)
      throws SystemException
      {
            WeekdayConditionPOFactory wcHome = (WeekdayConditionPOFactory)NamingMgr.getInstance().lookupFactory(WeekdayConditionPO.class);
            WeekdayConditionPO wc = null;
            try {
                  wc = wcHome.create(aDomain, weekdaysCode, type);
            } catch (CreateException ce) {
                  throw new SystemException("Could not create weekday condition.", ce );
            }
            return wc;
      }
}
