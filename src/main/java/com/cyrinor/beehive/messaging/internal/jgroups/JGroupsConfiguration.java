/*
 * Holds the JGroups channel settings that JGroupsMessenger fills in parseProperties and reads when
 * it builds the channel and sends messages. The fields are plain mutable state with no
 * synchronization. reset returns every field to its Java default, and setRequestTimeout is the
 * only setter that checks its input.
 */
package com.cyrinor.beehive.messaging.internal.jgroups;

import com.cyrinor.beehive.messaging.capi.MessagingException;

final class JGroupsConfiguration
{
    private String channelName;
    private String protocolStackConfigFile;
    private int requestTimeout;
    private boolean acknowledge;
    private boolean syncAcknowledge;
    private boolean showSendAndReceiveInfo;

    /**
     * JGroupsMessenger calls this from release(true). Afterwards channelName and
     * protocolStackConfigFile are null, so the properties must be parsed again before a channel
     * can be built.
     */
    void reset()
    {
        channelName = null;
        protocolStackConfigFile = null;
        requestTimeout = 0;
        acknowledge = false;
        syncAcknowledge = false;
        showSendAndReceiveInfo = false;
    }

    boolean isShowSendAndReceiveInfo()
    {
        return showSendAndReceiveInfo;
    }

    void setShowAndReceiveInfo(boolean showSendAndReceiveInfo)
    {
        this.showSendAndReceiveInfo = showSendAndReceiveInfo;
    }

    String getChannelName()
    {
        return channelName;
    }

    void setChannelName(String channelName)
    {
        this.channelName = channelName;
    }

    String getProtocolStackConfigFile()
    {
        return protocolStackConfigFile;
    }

    void setProtocolStackConfigFile(String protocolStackConfigFile)
    {
        this.protocolStackConfigFile = protocolStackConfigFile;
    }

    int getRequestTimeout()
    {
        return requestTimeout;
    }

    /**
     * Zero passes the check. A value such as -1 throws before the assignment, so the previous
     * timeout stays in place.
     */
    void setRequestTimeout(int requestTimeout) throws MessagingException
    {
        if (requestTimeout < 0)
        {
            // parseProperties does not catch this exception, so parsing stops at the timeout and
            // later settings are not read.
            throw new MessagingException("'requestTimeout' is negative, check your channel configuration!");
        }

        this.requestTimeout = requestTimeout;
    }

    boolean isAcknowldege()
    {
        return acknowledge;
    }

    void setAcknowldege(boolean acknowledge)
    {
        this.acknowledge = acknowledge;
    }

    boolean isSyncAcknowledge()
    {
        return syncAcknowledge;
    }

    void setSyncAcknowledge(boolean syncAcknowledge)
    {
        this.syncAcknowledge = syncAcknowledge;
    }

    @Override
    public String toString()
    {
        return "JGroupsConfiguration [acknowldege=" + acknowledge + ", channelName=" + channelName
                        + ", protocolStackConfigFile=" + protocolStackConfigFile + ", requestTimeout=" + requestTimeout
                        + ", syncAcknowledge=" + syncAcknowledge + "]";
    }
}
