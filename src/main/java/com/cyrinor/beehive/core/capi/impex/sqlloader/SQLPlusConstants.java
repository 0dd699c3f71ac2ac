package com.cyrinor.beehive.core.capi.impex.sqlloader;

import com.cyrinor.beehive.core.internal.impex.OS;

/**
 * This abstract class encapsulates the sqlplus technique information.
 */
@Deprecated
public abstract class SQLPlusConstants
{

    /**
     * Value of the password separator string.
     */
    public static final String PASSWORDSEPARATOR = "/";

    /**
     * Separator between the database name and user password.
     */
    public static final String TNSSEPARATOR = "@";

    /**
     * When this string constant is used to prefix a file name the file contents is sourced by
     * the command line utility as an SQL script.
     */
    public static final String EXECUTESCRIPT = "@";

    /**
     * These are the commands to execute the sqlplus utility, indexed by operating system.
     */
    public static final String[] SQLPLUS_COMMAND_OS =
    {
        "sqlplus.exe", "sqlplus"
    };

    /**
     * This is the command to execute the sqlplus utility on the current operating system.
     */
    public static final String SQLPLUS_COMMAND = SQLPLUS_COMMAND_OS[OS.OS];

    /**
     * This is the file extension any dynamically generated SQL script file.
     */
    public static final String SQLFILE_EXTENSION = ".sql";

    /**
     * This exit command for a SQL*Plus session.
     */
    public static final String SQLPLUS_COMMAND_EXIT = "EXIT;";

    /**
     * This execute command for a SQL*Plus session.
     */
    public static final String SQLPLUS_COMMAND_EXECUTE = "EXECUTE";

    /**
     * This commit command for a SQL*Plus session.
     */
    public static final String SQLPLUS_COMMAND_COMMIT = "COMMIT;";

    /**
     * This continue command for a SQL*Plus session.
     */
    public static final String SQLPLUS_COMMAND_CONTINUE = "WHENEVER SQLERROR CONTINUE;";

    /**
     * Beginning of a comment for SQL*Plus.
     */
    public static final String SQLPLUS_COMMENT = "--";

    /**
     * The -s option to sqlplus will have it suppress its login greeting.
     */
    public static final String OPTION_SILENT = "-S";

    /**
     * The -L option to sqlplus will have it attempt to log on exactly once.
     */
    public static final String OPTION_ATTEMPT_LOGIN_ONLY_ONCE = "-L";


    /**
     * The command to set the ORACLE_HOME environment variable.
     */
    private static final String[] SET_ORACLE_HOME_ENV_OS = {"set \"ORACLE_HOME=","ORACLE_HOME=\""};
    /**
     * Each *_OS array here has two entries selected by OS.OS. The first uses Windows set syntax
     * with %VAR% and ';', the second shell syntax with $VAR and ':'. Both entries of this one end
     * after '=' with a double quote still open, so the caller must append the path and a closing
     * quote.
     */
    public static final String SET_ORACLE_HOME_ENV = SET_ORACLE_HOME_ENV_OS[OS.OS];

    /**
     * The command to add the binary location to the path environment variable.
     */
    private static final String[] SET_ORACLE_BIN_ENV_OS = {"set PATH=%ORACLE_HOME%/bin;%PATH%","PATH=$ORACLE_HOME/bin:$PATH"};
    /**
     * This refers to ORACLE_HOME, so it must be written after SET_ORACLE_HOME_ENV.
     */
    public static final String SET_ORACLE_BIN_ENV = SET_ORACLE_BIN_ENV_OS[OS.OS];

    /**
     * The command to add the library location for UNIX based systems.
     */
    private static final String[] SET_ORACLE_LIBRARY_ENV_OS = {"","LD_LIBRARY_PATH=$ORACLE_HOME/lib:$LD_LIBRARY_PATH"};
    /**
     * The first entry sets no library path.
     */
    public static final String SET_ORACLE_LIBRARY_ENV = SET_ORACLE_LIBRARY_ENV_OS[OS.OS];

    /**
     * The command to introduce the NLS language setting.
     */
    private static final String[] SET_ORACLE_NLS_LANG_ENV_OS = {"set NLS_LANG=","NLS_LANG="};
    /**
     * Ends with '=', so the caller appends the NLS_LANG value.
     */
    public static final String SET_ORACLE_NLS_LANG_ENV = SET_ORACLE_NLS_LANG_ENV_OS[OS.OS];

    /**
     * The command to set the TNS_ADMIN environment variable.
     */
    private static final String[] SET_ORACLE_TNS_ADMIN_ENV_OS = {"set TNS_ADMIN=%ORACLE_HOME%/network/admin","TNS_ADMIN=$ORACLE_HOME/network/admin"};
    /**
     * This is also built on ORACLE_HOME, which must be set first.
     */
    public static final String SET_ORACLE_TNS_ADMIN_ENV = SET_ORACLE_TNS_ADMIN_ENV_OS[OS.OS];
}
