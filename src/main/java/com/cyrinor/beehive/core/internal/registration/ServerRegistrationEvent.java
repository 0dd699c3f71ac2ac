package com.cyrinor.beehive.core.internal.registration;

import java.io.Serializable;

/**
 * Distribute server information for registered and unregistered events to all other servers.
 */

public class ServerRegistrationEvent implements Serializable
{

    /**
     * A registration or unregistration message.
     */
    public static final int REGISTER_SERVER = 1;
    /**
     * The constructor stores any int as type without checking that it is one of these two values.
     */
    public static final int UNREGISTER_SERVER = 2;

    /**
     * The server information that describes the server this message refers to.
     */
    private ServerInformation info;

    /**
     * The type of registration message.
     */
    private int type;

    /**
     * Constructor for ServerRegistrationEvent.
     * @param info
     * @param type
     */
    public ServerRegistrationEvent(ServerInformation info,
            int type)
    {
        super();
        // The ServerInformation is held by reference, not copied, and is serialized along with the
        // event.
        this.info = info;
        this.type = type;
    }

    /**
     * Returns the serverInfo.
     * @return ServerInfoImpl
     */
    public ServerInformation getServerInfo()
    {
        return info;
    }

    /**
     * Returns the type.
     * @return int
     */
    public int getType()
    {
        return type;
    }
}
