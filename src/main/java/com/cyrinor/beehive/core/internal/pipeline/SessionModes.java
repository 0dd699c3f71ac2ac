/*
 * Session mode codes and their names; StartNode.executeNode treats any code other than transient
 * or persistent as volatile.
 */
package com.cyrinor.beehive.core.internal.pipeline;

/**
 * Session mode constants used by StartNode implementations.
 */
public interface SessionModes {
    // static constants
    public static final int SESSION_TRANSIENT  = 0;
    public static final int SESSION_PERSISTENT = 1;
    public static final int SESSION_VOLATILE   = 2;
    
    /**
     * Indexed by the codes above, e.g. SESSION_MODES[SESSION_PERSISTENT] is "persistent", so the
     * order must match.
     */
    public static final String[] SESSION_MODES = { "transient", 
                                                   "persistent", 
                                                   "volatile" };
}
