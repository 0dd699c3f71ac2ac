package com.cyrinor.beehive.core.capi.util;

/**
 * Garbles string values.
 */

public interface StringGarbler {
    /**
     * Garbles the given string.
     *
     * @param s the string to garble.
     * @param targetStringLength the length of the resulting string.
     * @param heavyGarbleValue whether the string should be garbled heavily.
     * @param safetyFactor the safety factor.
     * @return the garbled string.
     */

    public String garble(String s,int targetStringLength,boolean heavyGarbleValue,char safetyFactor);
}
