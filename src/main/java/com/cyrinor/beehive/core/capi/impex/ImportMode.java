/*
 * Maps import mode names to bit values and back.
 */
package com.cyrinor.beehive.core.capi.impex;

public abstract class ImportMode
{

    /**
     * Each mode is a distinct power of two.
     */
    public static final int OMIT = 1;
    public static final int IGNORE = 2;
    public static final int INITIAL = 4;
    public static final int DELETE = 8;
    public static final int REPLACE = 16;
    public static final int UPDATE = 32;


    /**
     * Matching is exact and case-sensitive, so "update" or null gives -1.
     */
    public static int parseMode(String aModeString)
    {
        if ("OMIT".equals(aModeString))
        {
            return OMIT;
        }
        else if ("IGNORE".equals(aModeString))
        {
            return IGNORE;
        }
        else if ("INITIAL".equals(aModeString))
        {
            return INITIAL;
        }
        else if ("REPLACE".equals(aModeString))
        {
            return REPLACE;
        }
        else if ("DELETE".equals(aModeString))
        {
            return DELETE;
        }
        else if ("UPDATE".equals(aModeString))
        {
            return UPDATE;
        }
        return -1;
    }


    /**
     * Only a single mode value has a name. A combined value such as 3 (OMIT plus IGNORE), or -1
     * from parseMode, gives "unknown".
     */
    public static String getModeName(int mode)
    {
        switch (mode)
        {
            case OMIT:
                return "OMIT";
            case IGNORE:
                return "IGNORE";
            case REPLACE:
                return "REPLACE";
            case INITIAL:
                return "INITIAL";
            case DELETE:
                return "DELETE";
            case UPDATE:
                return "UPDATE";
            default:
                return "unknown";
        }
    }

}
