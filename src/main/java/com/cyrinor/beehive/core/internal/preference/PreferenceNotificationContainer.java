package com.cyrinor.beehive.core.internal.preference;

import java.io.Serializable;

/**
 * The Class PreferenceNotificationContainer is used to store attributes changes.
 * 
 */
public class PreferenceNotificationContainer implements Serializable
{

    /**
     * An explicit value keeps the serialized form from depending on the compiled class structure;
     * change it only when the fields change incompatibly.
     */
    private static final long serialVersionUID = -2100366710592005420L;

    /**
     * The event type.
     */
    private int eventType;
    
    /**
     * The name of the modified preference.
     */
    private String preferenceName;

    /**
     * Identifier of the domain for the changed preference
     */
    private String domainName;
    
    /**
     * Creates a container with the given event type, preference name and domain name.
     */
    public PreferenceNotificationContainer(int eventType, String preferenceName, String domainName)
    {
        // The fields are set only here and have no setters, so a container does not change once
        // built. Null names are stored as given.
        this.eventType = eventType;
        this.preferenceName = preferenceName;
        this.domainName = domainName;
    }

    /**
     * Method gets the eventType.
     * 
     * @return the eventType
     */
    public int getEventType()
    {
        return this.eventType;
    }

    /**
     * Method gets the preferenceName.
     * 
     * @return the preferenceName
     */
    public String getPreferenceName()
    {
        return this.preferenceName;
    }

    /**
     * Gets the domain name.
     *
     * @return the domainName
     */
    public String getDomainName()
    {
        return this.domainName;
    }
}
