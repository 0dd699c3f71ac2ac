/*
 * Read-only description of one target system. It exposes the system's name, active flag, web
 * server URL, source and target server groups, database link and users, servlet and SOAP paths,
 * source URLs and owning cluster name.
 */
package com.cyrinor.beehive.core.capi.staging;

import java.net.URL;

public interface TargetSystem
{

    public String getName();

    public boolean isIsActive();

    public URL getWebServerURL();

    public String getSourceServerGroup();

    public String getTargetServerGroup();

    public String getSourceDatabaseLinkName();

    public boolean getSourceDatabaseLinkNameNull();

    public String getTargetDatabaseUser();

    public boolean getTargetDatabaseUserNull();

    public String getSourceDatabaseUser();

    public String getTargetClusterName();

    public String getTargetServletPath();

    public String getSoapPath();

    public String getSourceDistUrl();

    public String getSourceDownloadUrl();

}
