/*
 * Lists the call modes a start node can have and parses them leniently.
 */
package com.cyrinor.beehive.core.internal.pipeline;

public enum CallMode {
    PUBLIC,
    INCLUDE,
    PRIVATE;
    
    /**
     * Null or unrecognised text, compared case-insensitively, yields the given default.
     */
    public static CallMode valueOf(String callMode, CallMode defaultValue) {
        if(callMode == null) {
            return defaultValue;
        }
        try {
            return CallMode.valueOf(callMode.toUpperCase());
        } catch(IllegalArgumentException iae) {
            return defaultValue;
        }
    }
}
