package com.cyrinor.beehive.core.capi.impex.sqlloader;

import com.cyrinor.beehive.core.internal.impex.OS;

import java.io.File;

/**
 * This abstract class encapsulates the sqlloader technique information.
 */
@Deprecated
public abstract class SQLLDRConstants extends SQLPlusConstants
{
    /**
     * Constant to represent a false boolean value.
     */
    public static final int FLAG_FALSE = 0;

    /**
     * Constant to represent a true boolean value.
     */
    public static final int FLAG_TRUE = 1;

    /**
     * Value of the password separator string.
     */
    public static final String PASSWORDSEPARATOR = "/";

    /**
     * Separator between the database name and user password.
     */
    public static final String TNSSEPARATOR = "@";

    /**
     * Separator for date types.
     */
    public static final String DATESEPARATOR = "/";

    /**
     * Separator for time types.
     */
    public static final String TIMESEPARATOR = ":";

    /**
     * Separator for date time types.
     */
    public static final String DATETIMESEPARATOR = " ";

    /**
     * The string that represents an empty/null table column (NULLIF operator).
     */
    public static final String NULLVALUE = "";

    /**
     * The character that delimits columns during default writing of the data file.
     */
    public static final char FIELD_TERMINATOR = '\u0007';

    /**
     * The string that separates one row from the next row during default writing of the data file.
     */
    public static final String RECORD_SEPARATOR = "_end_of_record_\n";

    /**
     * The string that separates one record from the next record. This value cannot be changed.
     */
    public static final String ATTRIBUTE_VALUE_DATA_FILE_RECORD_SEPARATOR = "_end_of_record_\n";

    /**
     * FOR INTERNAL USE ONLY. Used by the export target.
     */
    public static final String OPTION_DIRECTMODE = "direct=";

    /**
     * The name of the bad file (-BADFILE) where rejected records are written during SQL*Loader execution. During
     * default writing of this file this value represents the leading part (Table Name) of the filename.
     */
    public static final String OPTION_BADFILE = "bad=";

    /**
     * The name of the control file (-CTLFILE) for defining data loading rules. During default writing of this file
     * this value represents the leading part (Table Name) of the filename.
     */
    public static final String OPTION_CTLFILE = "control=";

    /**
     * The name of the data file (-DATAFILE) containing the data which should be loaded into tables. During default
     * writing of this file this value represents the leading part (Table Name) of the filename.
     */
    public static final String OPTION_DATFILE = "data=";

    /**
     * The name of the logging file (-LOGFILE) where the SQL*Loader logging messages are written. During default
     * writing of this file this value represents the leading part (Table Name) of the filename.
     */
    public static final String OPTION_LOGFILE = "log=";

    /**
     * This String is placed between the table names in the fileequivalent and the type of file. (For example, ITEMS-BAD).
     */
    public static final String FILETABLESEPARATOR = "-";

    /**
     * This represents the suffix of any generated data file.
     */
    public static final String DATFILE_EXTENSION = ".dat";

    /**
     * This represents the suffix of any generated log file.
     */
    public static final String LOGFILE_EXTENSION = ".log";

    /**
     * This represents the suffix of any generated bad file.
     */
    public static final String BADFILE_EXTENSION = ".bad";

    /**
     * This represents the suffix of any generated control file.
     */
    public static final String CTLFILE_EXTENSION = ".ctl";

    /**
     * This is the name of the directory to contain all of the files copied to the
     * Cyrinor host.
     */
    public static final String LOADER_DIRECTORY_NAME = "loader";

    /**
     * This is the name of the directory to contain all of the files copied to the
     * Cyrinor host.
     */
    public static final String DATFILE_DIRECTORY_NAME = "dat";

    /**
     * This is the name of the directory to contain all of the files copied to the
     * Cyrinor host.
     */
    public static final String LOGFILE_DIRECTORY_NAME = "log";

    /**
     * This is the name of the directory to contain all of the files copied to the
     * Cyrinor host.
     */
    public static final String SCRIPTFILE_DIRECTORY_NAME = "script";

    /**
     * This is the name of the directory to contain all of the files copied to the
     * Cyrinor host.
     */
    public static final String CONTROLFILE_DIRECTORY_NAME = "ctl";

    /**
     * This is the name of the path part to the directory that contains all of the data files.
     */
    public static final String DATFILE_RELBASE = LOADER_DIRECTORY_NAME + File.separator + DATFILE_DIRECTORY_NAME;

    /**
     * This is the name of the path part to the directory that contains all of the control files.
     */
    public static final String CTLFILE_RELBASE = LOADER_DIRECTORY_NAME + File.separator + CONTROLFILE_DIRECTORY_NAME;

    /**
     * This is the name of the path part to the directory that contains all of the log files.
     */
    public static final String LOGFILE_RELBASE = LOADER_DIRECTORY_NAME + File.separator + LOGFILE_DIRECTORY_NAME;

    /**
     * This is the name of the path part to the "del" directory of the loader.
     */
    public static final String DELFILE_RELBASE = LOADER_DIRECTORY_NAME + File.separator + "del";

    /**
     * This is the name of the path part to the "index" directory of the loader.
     */
    public static final String IDXFILE_RELBASE = LOADER_DIRECTORY_NAME + File.separator + "index";

    /**
     * This is the name of the path part to the directory that contains all of the SQL script files.
     */
    public static final String SCRIPTFILE_RELBASE = LOADER_DIRECTORY_NAME + File.separator + SCRIPTFILE_DIRECTORY_NAME;

    /**
     * This is the name of the path part to the directory that contains the control files of a cartridge.
     */
    public static final String CARTRIDGE_CTLFILE_RELBASE = CONTROLFILE_DIRECTORY_NAME;

    /**
     * These are the commands to execute the sqlldr utility, indexed by operating system.
     */
    public static final String[] SQLLDR_COMMAND_OS =
    {
        "sqlldr.exe", "sqlldr"
    };

    /**
     * This is the command to execute the sqlldr utility on the current operating system.
     */
    public static final String SQLLDR_COMMAND = SQLLDR_COMMAND_OS[OS.OS];

    /**
     * This represents the part of the SQL delete statement {@code DELETE FROM TABLE_NAME
     * WHERE ownerid = 'java.security.Principal.getName()' AND ...}, which is inserted at the
     * begin of the delete statement.
     */
    public static final String SQL_DELETE_AVOID_PRE = "DELETE FROM ";

    /**
     * This represents the part of the SQL delete statement {@code DELETE FROM TABLE_NAME
     * WHERE ownerid = 'java.security.Principal.getName()' AND ...}, which is inserted at the
     * end of the delete statement.
     */
    public static final String SQL_DELETE_AVOID_POST = " WHERE ownerid = '";

    /**
     * This represents the part of the SQL delete statement {@code DELETE FROM TABLE_NAME
     * WHERE ownerid = 'java.security.Principal.getName()' AND ...}, which is inserted at the
     * begin of the where clause.
     */
    public static final String SQL_DELETE_FROM = "DELETE FROM ";

    /**
     * This represents the part of the SQL delete statement {@code DELETE FROM TABLE_NAME
     * WHERE ownerid = 'java.security.Principal.getName()' AND ...}, which is inserted between the
     * source column and the destination column at the begin of the where clause.
     */
    public static final String SQL_DELETE_WHERE1 = " WHERE ";

    /**
     * This represents the part of the SQL delete statement {@code DELETE FROM TABLE_NAME
     * WHERE ownerid = 'java.security.Principal.getName()' AND ...}, which is inserted between the
     * source column and the destination column at the begin of the where clause.
     */
    public static final String SQL_DELETE_WHERE2 = "='";

    /**
     * This represents the part of the SQL delete statement {@code DELETE FROM TABLE_NAME
     * WHERE ownerid = 'java.security.Principal.getName()' AND ...}, which is inserted between
     * each condition in the where clause (except the last condition).
     */
    public static final String SQL_DELETE_AND = "' AND ";

    /**
     * This represents part of the SQL delete statement {@code DELETE FROM TABLE_NAME
     * WHERE ownerid = 'java.security.Principal.getName()' AND ...}, which is inserted at the
     * end of the where clause.
     */
    public static final String SQL_CLOSE = "';\n";

    /**
     * This is the initial default setting for the SERIAL bind size. The actual number of
     * physical line written to the data file is determined by dividing the setting by the
     * number of columns to be written. This value represents the number of megabytes SERIAL
     * will attempt to store in memory.
     */
    public static final int BIND_SIZE = 9;

    /**
     * This is the Windows NT maximum allowed for the direct Bind I/O operation.
     */
    public static final int MAX_BINDSIZE_BYTE_WIN32 = 10000000;
}
