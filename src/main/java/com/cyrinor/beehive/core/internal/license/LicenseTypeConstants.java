package com.cyrinor.beehive.core.internal.license;

/**
 * This class contains the license type constants.
 */
public abstract class LicenseTypeConstants
{
    /** string to determine development license in license.xml */
    public static final String DEVELOPMENT_LICENSE  = "development";

    /** string to determine production license in license.xml */
    public static final String PRODUCTION_LICENSE   = "production";
}
