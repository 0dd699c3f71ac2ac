package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.internal.impex.OS;

/**
 * Platform dependent parts of the scripts and command lines that the impex pipelets write and
 * run. Like {@link Defaults}, each *_OS array holds the cmd variant at index 0 and the /bin/sh
 * variant at index 1, picked by {@link OS#OS}.
 */
public interface Constants
{
    /**
     * The line separator of the scripts written for this platform.
     */
    public final static String LINESEPARATOR = System.lineSeparator();

    /**
     * The extension of script files.
     */
    public final static String[] SCRIPTFILE_EXTENSION_OS = { ".bat",
                                                             ".sh" };
    public final static String SCRIPTFILE_EXTENSION =
                                        SCRIPTFILE_EXTENSION_OS[OS.OS];

    /**
     * The command that changes the current directory; on cmd it changes the drive, too.
     */
    public final static String[] CHANGEDIRECTORY_OS = { "cd /d",
                                                        "cd" };
    public final static String CHANGEDIRECTORY =
                                        CHANGEDIRECTORY_OS[OS.OS];

    /**
     * The command put in front of a database tool (sqlplus, sqlldr) in a command line. The tools
     * are found through the PATH, so no wrapper is needed on either platform.
     */
    public final static String DBTOOL = "";
}
