package com.cyrinor.beehive.messaging.internal.aws;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This holds the configuration for the AWS messenger but also some flags
 */
final class AwsConfiguration
{
    private String clientID;
    private String topicName;
    private String credentialsProviderClassName;
    private String region;
    private int receiveMessageWaitTimeSeconds;
    private boolean showSendAndReceiveInfo;
    private boolean sendAsync;
    private Map<String, String> clientConfigProperties = new HashMap<>();
    
    /**
     * @return the clientID
     */
    String getClientID()
    {
        return clientID;
    }

    /**
     * @param clientID the clientID to set
     */
    void setClientID(String clientID)
    {
        this.clientID = clientID;
    }

    /**
     * @return the topicName
     */
    String getTopicName()
    {
        return topicName;
    }

    /**
     * @param topicName the topicName to set
     */
    void setTopicName(String topicName)
    {
        this.topicName = topicName;
    }

    /**
     * @return the credentialsProviderClassName
     */
    String getCredentialsProviderClassName()
    {
        return credentialsProviderClassName;
    }

    /**
     * @param credentialsProviderClassName the credentialsProviderClassName to set
     */
    void setCredentialsProviderClassName(String credentialsProviderClassName)
    {
        this.credentialsProviderClassName = credentialsProviderClassName;
    }

    /**
     * @return the region
     */
    String getRegion()
    {
        return region;
    }

    /**
     * @param region the region to set
     */
    void setRegion(String region)
    {
        this.region = region;
    }

    /**
     * @return the receiveMessageWaitTimeSeconds
     */
    int getReceiveMessageWaitTimeSeconds()
    {
        return receiveMessageWaitTimeSeconds;
    }

    /**
     * @param receiveMessageWaitTimeSeconds the receiveMessageWaitTimeSeconds to set
     */
    void setReceiveMessageWaitTimeSeconds(int receiveMessageWaitTimeSeconds)
    {
        this.receiveMessageWaitTimeSeconds = receiveMessageWaitTimeSeconds;
    }

    /**
     * @return the showSendAndReceiveInfo
     */
    boolean isShowSendAndReceiveInfo()
    {
        return showSendAndReceiveInfo;
    }

    /**
     * @param showSendAndReceiveInfo the showSendAndReceiveInfo to set
     */
    void setShowSendAndReceiveInfo(boolean showSendAndReceiveInfo)
    {
        this.showSendAndReceiveInfo = showSendAndReceiveInfo;
    }

    /**
     * @return the sendAsync
     */
    boolean isSendAsync()
    {
        return sendAsync;
    }

    /**
     * @param sendAsync the sendAsync to set
     */
    void setSendAsync(boolean sendAsync)
    {
        this.sendAsync = sendAsync;
    }

    /**
     * Resets the configuration of this object
     */
    void reset()
    {
        clientID = null;
        topicName = null;
        credentialsProviderClassName = null;
        region = null;
        receiveMessageWaitTimeSeconds = 0;
        showSendAndReceiveInfo = false;
        clientConfigProperties.clear();
    }

    /**
     * This method adds a client configuration property for the AWS ClientConfiguration
     * class that affects the network communication 
     * 
     * @param clientConfigKey the key of this property
     * @param clientConfigValue the value of the property
     */
    public void addClientConfig(String clientConfigKey, String clientConfigValue)
    {
        this.clientConfigProperties.put(clientConfigKey, clientConfigValue);
    }
    
    /**
     * Returns an unmodifiable Map of the current client configuration properties
     * 
     * @return unmodifiable Map of the current client configuration properties
     */
    public Map<String, String> getClientConfig()
    {
        return Collections.unmodifiableMap(this.clientConfigProperties);
    }

}
