/*
 * String constants for SMC domain and site keys, implicitly public static final.
 */
package com.cyrinor.beehive.smc.pipelet;

public interface SMCConstants
{
	String SMC_DOMAIN_NAME = "SMCDomainName";
	String SMC_ALL_DOMAINS = "all";
	String SMC_DOMAIN = "SMCDomain";
	String SMC_ALL_SITES = "SMCAllSites";
}
