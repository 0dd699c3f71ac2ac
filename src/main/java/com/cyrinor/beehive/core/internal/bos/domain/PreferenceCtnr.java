/*
 * Serializable holder for one preference: its name, its value as a string, and an int type code,
 * all as public fields with no accessors.
 */
package com.cyrinor.beehive.core.internal.bos.domain;

import java.io.Serializable;

//----------------------------------------------------------------------------
// class PreferenceCtnr
//----------------------------------------------------------------------------

public class PreferenceCtnr implements Serializable
{
    public String preferenceName = null;
    public String value          = null;
    /**
     * No initializer, so the type code is 0 until assigned.
     */
    public int    valueType;
}
