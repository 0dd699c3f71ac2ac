package com.cyrinor.beehive.core.internal.registration;

/**
 * Server type constants
 */
public interface ServerTypeConstants
{
    /**
     * Plain string values. Any code comparing against them needs the exact spelling and case.
     */
    String APP_SERVER = "AppServer"; //$NON-NLS-1$
    String SERVER_NAME = "standalone"; //$NON-NLS-1$
    String SERVER_INSTALLATION_ID = "ESx"; //$NON-NLS-1$
}
