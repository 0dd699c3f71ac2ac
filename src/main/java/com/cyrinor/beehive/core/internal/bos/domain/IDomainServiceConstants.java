package com.cyrinor.beehive.core.internal.bos.domain;

/**
 * Denotes constant-fields used by the domain service.
 *
 */

public interface IDomainServiceConstants
{
    // constants for service registry queries to get URLs from service registry entries

    // service registry entry used by the servlet for the admin server
    public static final String ADMIN_SERVER_URL  = "AdminServerURL";

    // service registry entries used by the servlet as base to create self URLs
    public static final String WEB_SERVER_URL       = "cyrinor.WebServerURL";

    // secure web server
    public static final String WEB_SERVER_SECURE_URL = "cyrinor.WebServerSecureURL";
}
