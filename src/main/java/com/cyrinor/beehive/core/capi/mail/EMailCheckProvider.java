package com.cyrinor.beehive.core.capi.mail;

import com.cyrinor.beehive.core.capi.common.Provider;

/**
 * This provider interface describes service identify non existent
 * eMail address
 *
 */
public interface EMailCheckProvider extends Provider
{
    /**
     * Name to register this provider.
     */
    final String REGISTRY_NAME = "EMailCheckProvider";

    /**
     * Verify the existence of the given address
     *
     * @param anAddress
     *            The address to check.
     * @return <code>true</code>, if the address exists; <code>false</code>
     *         otherwise.
     */
    boolean verifyEMailAddress(String anAddress);
}
