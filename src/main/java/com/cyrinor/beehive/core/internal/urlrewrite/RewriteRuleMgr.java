package com.cyrinor.beehive.core.internal.urlrewrite;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.domain.Application;

/**
 * This Interface describes a factory class to retrieve RuleSets.
 */
public interface RewriteRuleMgr extends Manager
{
  /**
   * Name under which this manager is registered. Lookups by name must use this exact string.
   */
  public static final String REGISTRY_NAME = "RewriteRuleMgr";

  /**
   * Returns the RuleSet for the given application.
   *
   * @param application an application.
   * @return The rule set that is assigned to the given application.
   */
  public RuleSet getRuleSet ( final Application application );

  /**
   * Reads the URL rewrite rules for the given application and
   * (re-)initializes the rule set for resolving / assembling short URLs for the given application.
   *
   * @param application an application
   * @return the rule set for the given application
   */
  public RuleSet refreshRules ( final Application application );

  /**
   * Reads the URL rewrite rules for all applications and
   * (re-)initializes the rule sets for resolving / assembling short URLs for all applications.
   */
  public void refreshAllRules ( );
}
