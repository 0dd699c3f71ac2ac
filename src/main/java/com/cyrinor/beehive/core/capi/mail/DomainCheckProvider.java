package com.cyrinor.beehive.core.capi.mail;

import com.cyrinor.beehive.core.capi.common.Provider;

/**
 * This interface describes a function to verify the existence
 * of a given domain. In some applications it is useful to verify
 * whether specific DNS lookups can succeed.
 *
 * @see com.cyrinor.beehive.core.capi.common.Provider
 * @deprecated
 *
 */
@Deprecated
public interface DomainCheckProvider extends Provider
{
    /**
     * Name to register this provider.
     */
    final String REGISTRY_NAME = "DomainCheckProvider";

    /**
     * Verify the existence of the specified domain.
     * This methods checks the system for DNS lookup information concerning
     * to the specified domain. Any basic record is suitable to determine
     * whether the specified domain could be discovered on the Internet.
     *
     * @param aDomain The domain to search for.
     * @return <code>true</code>, if the domain could be discovered;
     *         <code>false</code> otherwise.
     */
    boolean isDomainExiststent(String aDomain);

    /**
     * Verify the reachability of the specified full qualified domain name (fqdn).
     *
     * @param aFQDN The full qualified domain name (fqdn) to search for
     * @param aTimeout The period (in milliseconds) this providers waits for the response
     * @return flag, if the full qualified domain name (fqdn) could be discovered
     */
    boolean isDomainReachable(String aFQDN, int aTimeout);
}
