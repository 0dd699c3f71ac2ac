package com.cyrinor.beehive.core.internal.impex;

public interface OS
{
    /**
     * NT platform id
     */
    static final int NT = 0;

    /**
     * non-NT platform id
     */
    static final int UNIX = 1;

    /**
     * platform specifier
     */
    static final int OS = (System.getProperty("os.name").indexOf("Windows") >= 0) ? NT : UNIX;

}
