/*
 * Holds two shared string constants that pipelets use as keys for a preferred shipping address and
 * a preferred billing address.
 */
package com.cyrinor.beehive.bts.pipelet.orderprocess.user;

/**
 * Defines constants used across pipelets.
 */
@Deprecated
public interface UserConstants {
    public static final String PreferredShippingAddress_KEY = "PreferredShipping";
    public static final String PreferredBillingAddress_KEY = "PreferredBilling";
}
