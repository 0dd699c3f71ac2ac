package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.internal.impex.OS;

/**
 * Definition of the name of the default pipelets of the
 * impex pipelines and their configuartion properties.
 */
public interface Defaults
{
    /** 
     * Configuration defaults for DetermineConfiguration Pipelet
     */
    public final static String DetermineConfiguration_CONTROLLERCLASS = com.cyrinor.beehive.core.capi.impex.Controller.class.getName();
	
	/** 
	 * Configuration defaults common to all logging Pipelets
	 */
	public final static String LOGFACILITY = "default";
	
	
	/** 
	 * Configuration defaults for ElementBulkerSQLLDR Pipelet
	 */
	public final static String ElementBulkerSQLLDR_ENCODING = "UTF-8";

    /** 
	 * Configuration defaults for OpenURL Pipelet
	 */
	public final static String OpenURL_ENCODING = "ISO8859_1";


	/** 
	 * Configuration defaults for ASCIIConvert Pipelet
	 */
	public final static String ASCIIConvert_CONTENTTYPE = "text/xml";

	
	/** 
	 * Configuration defaults for XMLExport Pipelet
	 */
	public final static String XMLExport_CONTENTTYPE = "text/xml";
		
	
	/** 
	 * Configuration defaults for CreateFileLogger Pipelet
	 */
	public final static long CreateFileLogger_ROLLOVERSIZE = 0L;
	public final static int CreateFileLogger_BUFFERSIZE = 1024;
	public final static int CreateFileLogger_FLUSHTIME = 0;
	
	
	/** 
	 * Configuration defaults for ParseDocumentHandler Pipelet
	 */
	public final static int ParseDocumentHandler_MAXERRORS = 0;
		
	
	/** 
	 * Configuration defaults for NoneConvert Pipelet
	 */
	public final static int NoneConvert_BUFFERSIZE = 8192;


	/** 
	 * Configuration defaults common to all XML Parsing Pipelets
	 */
	public final static long XMLParse_HEAPSIZE = 0L;
	
    /** 
     * Configuration defaults for key used by determine configuration.
     * defaults for all relative files
     */
	public final static String CONFIGDIRECTORY = "config";
    /**
     * Each name is a single segment with no path separator, so it stays a relative directory name.
     */
    public final static String SOURCEDIRECTORY = "src";
    public final static String TARGETDIRECTORY = "export";
    public final static String TEMPLATEDIRECTORY = "template";
    public final static String ARCHIVEDIRECTORY = "archive";
    public final static String SCHEMADIRECTORY = "schema";
    public final static String STYLESHEETDIRECTORY = "stylesheet";
    public final static String TEMPDIRECTORY = "temp";
    public final static String LOGDIRECTORY = "log";	
	public final static String SCRIPTDIRECTORY = "script";	
	
	
	/**
	 * Configuration defaults for ASCII conversion
	 */
	public final static int ASCIIConvert_SKIPLINES = 0;
	public final static int ASCIIConvert_FORMATLINE = 0;
	public final static int ASCIIConvert_LENGTHSLINE = 0;
	
	
	/** 
	 * Configuration defaults for CloseFile Pipelet
	 */
	public final static boolean CloseFile_DELETE = false;
	
	
	/** 
	 * Configuration defaults for SQLLDRExecuteFile Pipelet
	 */
	public final static boolean SQLLDR_DIRECTMODE = false;

	
	/** 
	 * Configuration defaults for Logger family
	 */
	public final static String Logger_ERROR = "Error message: ";
	/**
	 * Each prefix ends in a colon and a space so message text can follow it directly.
	 */
	public final static String Logger_WARN = "Warning message: ";
	public final static String Logger_INFO = "Info message: ";
	public final static String Logger_DEBUG = "Debug message: ";
    public final static String Logger_VERBOSE = "Verbose message: ";
    public final static int Logger_BUFFERSIZE = 1024;
    

    
    /**
     * The maximum loglevel to be logged
     */
    public final static int LOGLEVEL = 3;    

	
	/**
	 * executescript pipelet
	 */
	public final static String[] SCRIPTEXECUTECOMMANDOPTION_OS = { "/c",
																   "-c" };
	/**
	 * OS.OS picks the column of every *_OS array below. Each array has two entries, so it must be
	 * 0 or 1; any other index fails when this interface is initialized.
	 */
	public final static String SCRIPTEXECUTECOMMANDOPTION = 
										SCRIPTEXECUTECOMMANDOPTION_OS[OS.OS];
	
	/**
	 * Keeps the same order as the other *_OS arrays: cmd first, /bin/sh second.
	 */
	public final static String[] SCRIPTEXECUTESCRIPTOPTION_OS = { "/c",
																  "" };
	public final static String SCRIPTEXECUTESCRIPTOPTION = 
										SCRIPTEXECUTESCRIPTOPTION_OS[OS.OS];
	
	/**
	 * Index 0 holds the cmd variants and index 1 the /bin/sh variants. The option and error-check
	 * arrays use the matching syntax at the same index, so all four arrays must be reordered
	 * together.
	 */
	public final static String[] SCRIPTEXECUTE_OS = { "cmd",
													  "/bin/sh" };
	public final static String SCRIPTEXECUTE = 
										SCRIPTEXECUTE_OS[OS.OS];
	
	/**
	 * Both lines end the script with status 1 when the previous command returned a non-zero code,
	 * so a failing step stops the script.
	 */
	public final static String[] SCRIPT_CHECKERROR_OS = { "IF NOT %ERRORLEVEL% EQU 0 EXIT 1",
														  "if [ $? -ne 0 ]; then exit 1; fi" };
	/**
	 * The array access makes these fields non-constant, so they are computed when the interface is
	 * initialized and are not inlined into callers.
	 */
	public final static String SCRIPT_CHECKERROR = 
										SCRIPT_CHECKERROR_OS[OS.OS];

	/**
	 * Default import mode
	 */
	public final static int IMPORTMODE = 1;

	/**
	 * Default import mode key string
	 */
	public final static String IMPORTMODE_KEY = "OMIT";
	
	/**
	 * Default size of SAX character buffer
	 */
	public final static int SAX_CHARACTERBUFFER_SIZE = 4096;
	
	/**
	 * Decides if an import task can be aborted in case of errors
	 */
	public final static boolean ABORTABLE = true;

	/**
	 * Default lock timeout for ImpEx locking.
	 */
	public final static long LockImport_TIMEOUT = 60;
	
	/**
     * Default size of the initial hashtable for resolver elements
     */
    public final static int ElementValidator_RESOLVER_HASH_INITIALCAPACITY = 100;
	
    /**
     * Default factor of the hashtable for resolver elements
     */
    public final static float ElementValidator_RESOLVER_HASH_LOADFACTOR = 0.75f;

    /**
     * Controls if access check to containers and rows should be taken into
     * account during import.
     */
    public final static boolean PERFORM_ACCESS_CONTROL = true;
    
    /**
     * Default JDBC driver
     */
    public final static String JDBC_DRIVER = "oracle.jdbc.OracleDriver";

    /**
     * Default batch size for SQL statements, which will be used during import
     */
    public final static int SQL_STATEMENT_BATCH_SIZE = 50;
    
    /** 
     * default initial size of the SQL statement LRU cache
     */
    public final static int SQL_STATEMENT_LRU_INITIAL_SIZE = 100;

    /** 
     * default maximum size of the SQL statement LRU cache
     */
    public final static int SQL_STATEMENT_LRU_MAX_SIZE = 500;

    /**
     * default commit block size after retrieving and committing a number
     * of SQL statements, which will be used during import.
     */
    public final static int COMMIT_BLOCK_SIZE = 100;
    
    /**
     * Turns lazy loading of related elements on/off.
     */
    public final static boolean SUPPRESS_LAZY_LOADING = false;
	
	/**
	 * default lock transaction timeout (in seconds)
	 */
	public final static int LOCK_TIMEOUT = 60;
    
}
