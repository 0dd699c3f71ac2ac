/*
 * Carries six string values describing the sending system in one bean, with no logic of its own.
 * Each value is set only through the constructor or its setter and read back through its getter,
 * and any of them may be null.
 */
package com.cyrinor.beehive.core.capi.staging.webservice;

import java.io.Serializable;

/**
 * The description of the editing system that a replication call sends to the target system, so
 * the target can identify the sender. A bean, so the web service client can send it.
 */
public class TargetSystemTransferType implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String webserverUrl;

    private String sourceServerGroup;

    private String targetServerGroup;

    private String sourceDatabaseLink;

    private String sourceDatabaseUser;

    private String id;

    /**
     * The public no-argument constructor and the getter/setter pairs are what the Axis bean
     * deserializer uses to rebuild the object, so they must stay.
     */
    public TargetSystemTransferType()
    {
    }

    /**
     * Arguments are stored unchecked in declaration order, so swapping two of these same-typed
     * strings at a call site goes unnoticed.
     */
    public TargetSystemTransferType(String webserverUrl, String sourceServerGroup, String targetServerGroup,
                    String sourceDatabaseLink, String sourceDatabaseUser, String id)
    {
        this.webserverUrl = webserverUrl;
        this.sourceServerGroup = sourceServerGroup;
        this.targetServerGroup = targetServerGroup;
        this.sourceDatabaseLink = sourceDatabaseLink;
        this.sourceDatabaseUser = sourceDatabaseUser;
        this.id = id;
    }

    public String getWebserverUrl()
    {
        return webserverUrl;
    }

    public void setWebserverUrl(String webserverUrl)
    {
        this.webserverUrl = webserverUrl;
    }

    public String getSourceServerGroup()
    {
        return sourceServerGroup;
    }

    public void setSourceServerGroup(String sourceServerGroup)
    {
        this.sourceServerGroup = sourceServerGroup;
    }

    public String getTargetServerGroup()
    {
        return targetServerGroup;
    }

    public void setTargetServerGroup(String targetServerGroup)
    {
        this.targetServerGroup = targetServerGroup;
    }

    public String getSourceDatabaseLink()
    {
        return sourceDatabaseLink;
    }

    public void setSourceDatabaseLink(String sourceDatabaseLink)
    {
        this.sourceDatabaseLink = sourceDatabaseLink;
    }

    public String getSourceDatabaseUser()
    {
        return sourceDatabaseUser;
    }

    public void setSourceDatabaseUser(String sourceDatabaseUser)
    {
        this.sourceDatabaseUser = sourceDatabaseUser;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }
}
