package com.cyrinor.beehive.core.capi.pipeline.node;

/**
 * CallMode describes how a pipeline can be called and that includes code within a calling pipeline.
 */
public interface StartNodeTypeConstants
{
    String ATTRIBUTE_NAME_STRICT = "Strict";

    // --------------------------------------------------------------------------
    //
    //      Enumeration: calling mode
    //
    public  enum CallMode {PRIVATE, PUBLIC, INCLUDE};

    /**
     * Each value is spelled exactly like its CallMode constant, so CallMode.valueOf can map it.
     */
    String ATTRIBUTE_NAME_CALL_MODE = "CallMode";
    String PRIVATE = "PRIVATE";
    String PUBLIC = "PUBLIC";
    String INCLUDE = "INCLUDE";

    // --------------------------------------------------------------------------
    //
    //      Enumeration: session data mode
    //
    public  enum SessionMode {TRANSIENT, PERSISTENT, VOLATILE};

    /**
     * Each value is spelled exactly like its SessionMode constant, so SessionMode.valueOf can map
     * it.
     */
    String ATTRIBUTE_NAME_SESSION_MODE = "SessionMode";
    String TRANSIENT = "TRANSIENT";
    String PERSISTENT = "PERSISTENT";
    String VOLATILE = "VOLATILE";
}
