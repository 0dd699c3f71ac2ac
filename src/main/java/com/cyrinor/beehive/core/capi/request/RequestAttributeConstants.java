package com.cyrinor.beehive.core.capi.request;

/**
 * Names of request attributes.
 */
public interface RequestAttributeConstants
{
    /**
     * request attribute: name of the server group 
     * serving this request.
     */ 
    String SERVER_GROUP = "cyrinor.serverGroup";
}
