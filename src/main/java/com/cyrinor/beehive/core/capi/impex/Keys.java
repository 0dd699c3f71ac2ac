package com.cyrinor.beehive.core.capi.impex;

/**
 * Every field is a compile-time constant String, so its value is copied into each class that uses
 * it. A changed value takes effect there only after recompiling. Several names below share one
 * text, so one attribute can answer two names.
 */
public interface Keys
  {
    // Common Element and Context attribute keys
    public static final String E_RESOLVER= "Resolver";
    public static final String E_HASH= "Hash";
    public static final String E_INITIALCAPACITY= "InitialCapacity";
    public static final String E_LOADFACTOR= "LoadFactor";
    public static final String E_DIRECTORY= "Directory";
    /**
     * Separator for all composed keys below. Changing it renames every dotted key built with it,
     * but not keys that spell "." inline, such as "Config.Directory" or "Base.Directory".
     */
    public static final String E_DOT= ".";
    public static final String E_FULLPATH= "PATH";
    public static final String E_THREAD= "THREAD";
    
    /** The configured context attributes */
    public static final String C_ACCESSCONTROL= "PerformAccessControl";
    public static final String C_BUFFERSIZE= "BufferSize";
    public static final String C_BUILDNUMBER= "BuildNumber";
    public static final String C_CARTRIDGENAME= "CartridgeName";
    public static final String C_CONNECTSTRING= "ConnectString";
    public static final String C_CONFIGDIRECTORY= "Config.Directory";

    /** Context attributes and elements for Controller, Bulker, ImportManager*/
    public static final String E_CLASS= "Class";
    public static final String C_CONTROLLER= "Controller";
    /**
     * Composed key: "Controller" + "." + "Class" gives "Controller.Class". The other *CLASS keys
     * follow the same pattern.
     */
    public static final String C_CONTROLLERCLASS= C_CONTROLLER + E_DOT + E_CLASS;
    public static final String C_BULKER= "Bulker";
    public static final String C_BULKERCLASS= C_BULKER + E_DOT + E_CLASS;
    public static final String C_IMPORTMANAGER= "ImportManager";
    public static final String C_IMPORTMANAGERCLASS= C_IMPORTMANAGER + E_DOT + E_CLASS;
    public static final String C_BYPASS= "Bypass";
    public static final String C_SQLCHUNKSIZE= "SQLChunkSize";

    /** Context attributes and elements for ContentHandler */
    public static final String C_CONTENTHANDLER= "ContentHandler";
    public static final String C_CONTENTHANDLERCLASS= C_CONTENTHANDLER + E_DOT + E_CLASS;

    /** Context attributes and elements for Verifier */
    public static final String C_VERIFIER= "Verifier";
    public static final String C_VERIFIERCLASS= C_VERIFIER + E_DOT + E_CLASS;

    /** Context attributes and elements for Validator*/
    public static final String C_VALIDATOR= "Validator";
    public static final String C_VALIDATORCLASS= C_VALIDATOR + E_DOT + E_CLASS;

    /** Context attributes and elements for XMLImportFilter*/
    public static final String C_XMLIMPORTFILTER= "XMLImportFilter";
    /**
     * Ends in "Classes", not "Class": the text is "XMLImportFilter.Classes".
     */
    public static final String C_XMLIMPORTFILTERCLASSES= C_XMLIMPORTFILTER + E_DOT + "Classes";
    public static final String C_DATASOURCESPEC= "DataSourceSpec";

    /** Context element for Delete files */
    public static final String C_DELETE= "Delete";
    /**
     * Alias of C_DELETE. The LogFiles, ScriptFiles and ControlFiles delete keys also append
     * C_DELETE, so renaming it changes all of them.
     */
    public static final String E_DELETE= C_DELETE;

    /** Context element for Delete dump files    */
    public static final String C_DATFILES_DELETE= "DumpFiles" + E_DOT + C_DELETE;
    public static final String C_DATFILES= "DumpFiles";

    /** Context attributes and elements for Determiner */
    public static final String C_DEFAULTIMPORTMODE= "DefaultImportMode";
    public static final String C_DETERMINER= "Determiner";
    public static final String C_DETERMINERCLASS= C_DETERMINER + E_DOT + E_CLASS;

    /** Context attributes and elements for Direct Import mode */
    public static final String C_DIRECTMODE= "DirectMode";
    public static final String C_BINDSIZE= "BindSize";
    public static final String C_DICTIONARYSTRING= "DictionaryString";
    /**
     * The attribute text is "DomainName", and configuration entries must use that spelling.
     */
    public static final String C_DOMAINID= "DomainName";
    public static final String C_DRAINID= "DrainID";

    /** Context attributes and elements for Encoding */
    public static final String C_ENCODING= "Encoding";
    public static final String E_ENCODING= C_ENCODING;

    /** Context attributes and elements for Export */
    public static final String C_FACILITYNAME= "Facility";
    public static final String C_FIELDDELIMITER= "FieldDelimiter";
    public static final String C_FILE= "File";
    public static final String C_FILEID= "FileID";
    public static final String C_FILETYPE= "Type";
    public static final String C_FILTER= "Filter";
    public static final String C_FILTERCLASS= C_FILTER + E_DOT + E_CLASS;
    public static final String C_FILTERID= "FilterID";
    public static final String C_FLUSHTIME= "FlushTime";
    public static final String C_FORMAT= "Format";
    public static final String C_FORMATLINE= "FormatLine";
    public static final String C_LENGTHS= "Lengths";
    public static final String C_LENGTHSLINE= "LengthsLine";
    public static final String C_HEAPSIZE= "HeapSize";

    /** Context attributes and elements for Import */
    public static final String C_IGNOREXMLVERSION= "IgnoreXMLVersion";
    public static final String C_IGNOREABORTION= "IgnoreAbortion";
    public static final String C_IGNOREWARNINGS= "IgnoreWarnings";
    public static final String C_IGNOREERRORS= "IgnoreErrors";
    public static final String C_IGNOREFATALERRORS= "IgnoreFatalErrors";
    public static final String C_INTERACTOR= "Interactor";
    public static final String C_ITERATORNAME= "Iterator" + E_DOT + "Name";
    public static final String C_LAZYLOADING= "SuppressLazyLoading";

    /** Context attributes and elements for Logger */
    public static final String C_LOGDIRECTORY= "Log" + E_DOT + E_DIRECTORY;
    public static final String C_LOGFACILITY="LogFacility";
    public static final String C_LOGFILES= "LogFiles";
    public static final String C_LOGFILES_DELETE= C_LOGFILES + E_DOT + C_DELETE;
    /**
     * Unlike the other class keys this has no prefix: its text is just "Class", the same as
     * E_CLASS.
     */
    public static final String C_LOGGERCLASS= E_CLASS;
    public static final String C_LOGGERLEVEL= "Level";
    public static final String C_MAXIMUMERRORSALLOWED="MaximumErrorsAllowed";
    public static final String C_PROPPERTYMAPPING="PropertyMapping";
    public static final String C_PAGESIZE= "PageSize";
    public static final String C_PIPELETID= "PipeletID";
    public static final String C_ROLLOVERSIZE= "RolloverSize";
    
    /** Context attributes and elements for SQL */
    public static final String C_SCRIPT= "Script";
    /**
     * C_SQL and C_SCRIPT are the same key, "Script".
     */
    public static final String C_SQL= C_SCRIPT;
    public static final String C_SCRIPTFILES= "ScriptFiles";
    public static final String C_SCRIPTFILES_DELETE= C_SCRIPTFILES+ E_DOT + C_DELETE;
    public static final String C_CONTROLFILES_DELETE= "ControlFiles"+ E_DOT + C_DELETE;
    public static final String C_SCRIPTEXECUTE= "ScriptExecute";
    /**
     * Same text as C_SCRIPTEXECUTE, so both names address one attribute, "ScriptExecute".
     */
    public static final String C_SHELLSCRIPTEXECUTE="ScriptExecute";
    public static final String C_SHELLSCRIPTEXECUTEOPTIONS="ScriptExecuteOptions";
    public static final String C_SCRIPTERRORCHECK= "ScriptErrorCheck";
    public static final String C_SCRIPTOPTIONS= "ScriptOptions";
    public static final String C_SEARCHFILTER= "SearchFilter";
    public static final String C_SQLEXECUTE= "SQLExecute";
    public static final String C_SQLOPTIONS= "SQLOptions";
    public static final String C_SQLPREFIX= "SQLPrefix";
     
    /**  Context attributes and elements for SQLLDRWrapper */
    public static final String C_SQLLDREXECUTE= "SQLLDRExecute";
    public static final String C_SQLLDRPREFIX= "SQLLDRPrefix";
    /**
     * Bare "Options", with no SQLLDR prefix in the text.
     */
    public static final String C_SQLLDROPTIONS="Options";
    public static final String C_SQLLDRGENERALFILENAMES="GeneralFileNames";
    public static final String C_SQLLDRLOGFILE="LogFile";
    public static final String C_SQLLDRBADFILE="BadFile";
    public static final String C_SQLLDRCTLFILE="ControlFile";
    public static final String C_SQLLDRDATFILE="DatFile";
    
    

    /** Context attributes and elements for localization                       */
    public static final String C_SESSIONLOCALEID= "SessionLocale";          
    public static final String C_SESSIONLOCALIZED= "SessionLocalized";      
    /** Context attributes and elements for CSV preprocessing                  */
    public static final String C_SKIPLINES= "SkipLines";

    /** Context attributes and elements for Source                             */
    public static final String C_SOURCEDIRECTORY= "Source" + E_DOT + E_DIRECTORY;
    public static final String C_SOURCEID= "SourceID";
    public static final String C_STREAMID= "StreamID";
    public static final String C_STYLESHEETID= "StyleSheetID";
    public static final String C_STYLESHEETDIRECTORY= "StyleSheet" + E_DOT + E_DIRECTORY;
    public static final String C_TABLENAME= "Table";

    /** Context attributes and elements for Target and others                  */
    public static final String C_TARGETDIRECTORY= "Target" + E_DOT + E_DIRECTORY;
    public static final String C_TARGETID= "TargetID";
    public static final String C_TEMPDIRECTORY= "Temp" + E_DOT + E_DIRECTORY;
    public static final String C_ARCHIVEDIRECTORY= "Archive" + E_DOT + E_DIRECTORY;
    public static final String C_TEMPLATE= "Template";
    public static final String C_TEMPLATEDIRECTORY= C_TEMPLATE + E_DOT + E_DIRECTORY;
    public static final String C_SCHEMADIRECTORY= "Schema" + E_DOT + E_DIRECTORY;
    public static final String C_TRUNCATE= "Truncate";
    public static final String C_UIDESCRIPTION= "UIDescription";
    public static final String C_URL= "URL";
    public static final String C_URLID= "URLID";
    public static final String C_XMLSTATISTICSID="StatisticsID";
    /**
     * Same text as CN_TIMEOUT, so one "Timeout" entry answers both.
     */
    public static final String C_TIMEOUT="Timeout";
    public static final String C_CONTINUEAFTERFATALERROR="ContinueAfterFatalError";
    public static final String C_WARNONUNDECLAREDELEMENT="WarnOnUndeclaredElement";
    public static final String C_WARNONDUPLICATEATTRIBUTE="WarnOnDuplicateAttribute";

    public static final String E_WAIT = "Wait";
    public static final String E_TIMEOUTWAIT = "TimeoutWait";

    /** Enumeration elements                                                   */
    public static final String D_DELIMITER= "|";


    /** Possible values for context attributes ('Target.Directory[0]' and so on */
    public static final String  P_FILETYPE_ABSOLUTE_IN = "ABSOLUTE_IN";
    public static final String  P_FILETYPE_ABSOLUTE_OUT = "ABSOLUTE_OUT";
    /**
     * Two file types joined with the "|" of D_DELIMITER, written inline. Changing D_DELIMITER or
     * P_FILETYPE_SOURCE does not update this value.
     */
    public static final String  P_FILETYPE_FALLBACK =  "SOURCE|TEMP";
    public static final String  P_FILETYPE_RELATIVE_IN  = "RELATIVE_IN";
    public static final String  P_FILETYPE_RELATIVE_OUT = "RELATIVE_OUT";
    public static final String  P_FILETYPE_SOURCE = "SOURCE";
    public static final String  P_FILETYPE_STYLESHEET= "STYLESHEET";
    public static final String  P_FILETYPE_SYSTEMP_IN= "SYSTEMP_IN";
    public static final String  P_FILETYPE_SYSTEMP_OUT = "SYSTEMP_OUT";
    public static final String  P_FILETYPE_TARGET = "TARGET";
    public static final String  P_FILETYPE_TEMPLATE = "TEMPLATE";
    public static final String  P_FILETYPE_TEMP_IN  = "TEMP_IN";
    public static final String  P_FILETYPE_TEMP_OUT = "TEMP_OUT";
    public static final String  P_FILETYPE_ARCHIVE_IN = "ARCHIVE_IN";
    public static final String  P_FILETYPE_ARCHIVE_OUT = "ARCHIVE_OUT";

    /** Possible import modes                                      */
    public static final String  P_IMPORTMODE_OMIT   = "OMIT";   // The ID in the XML and/or CSV file will not be changed

    /** Possible import modes                                      */
    public final static String  P_IMPORTMODE_IGNORE = "IGNORE";
    public static final String  P_IMPORTMODE_INITIAL= "INITIAL" ;
    /**
     * Import-mode and update-mode values share texts ("DELETE", "UPDATE"), so a bare value does
     * not tell which set it came from.
     */
    public static final String  P_IMPORTMODE_DELETE = "DELETE";
    public static final String  P_IMPORTMODE_REPLACE= "REPLACE";
    public static final String  P_IMPORTMODE_UPDATE = "UPDATE";  

    /** Possible update modes   ((@see XMLCollectionHandler) */
    // "ADD" replaces unknown child objects and creates a new one
    // "DELETE" replaces unkown child objects with "fake" and doesn't create a new one.
    // "UPDATE" replaces unknown child objects with "fake" and creates a new one.
    // "NONE" updates only these child objects, that exists already.
    public static final String  P_UPDATEMODE_ADD = "ADD";
    public static final String  P_UPDATEMODE_DELETE = "DELETE";
    public static final String  P_UPDATEMODE_UPDATE = "UPDATE";
    public static final String  P_UPDATEMODE_NONE = "NONE";

    public static final String  P_TRUE= "true";

    /** Possible log levels                                        */
    public static final String  P_LOGLEVEL_ERROR= "ERROR";
    public static final String  P_LOGLEVEL_WARN = "WARN";
    public static final String  P_LOGLEVEL_INFO = "INFO";
    public static final String  P_LOGLEVEL_DEBUG= "DEBUG";
    public static final String  P_LOGLEVEL_VERBOSE= "VERBOSE"; 
    public static final String  P_LOGLEVEL_NONE= "NONE";
    public static final String  P_LOGLEVEL_ALL= "ALL"; 

    /** 
     *  For the import of an XML file against a DOCTYPE or a schema definition. Misusing of features
     *  and/or propertiescan cause a wide range of errors. There are some standard features and some
     *  property names, which are known to be useful. For details see the standard SAX documentation
     */
    public static final String SAX_PARSER_FEATURES  = "Parser.Features";
    public static final String SAX_PARSER_SCHEMA_LOCATION="Parser.NamespaceSchemaLocations";
    public static final String SAX_PARSER_PROPERTIES= "Parser.Properties";
    
    
    /** Configuration parameters for the directories
     */
    public static final String C_BASEDIRECTORY= "Base.Directory"; // server config path 
    public static final String C_IMPORTBASEDIRECTORY="ImportBase.Directory";
    public static final String C_EXPORTBASEDIRECTORY="ExportBase.Directory";
    




    /** Further Context attributes and elements for some JDBC services */
    public static final String C_JDBCDRIVER = "JDBC.Driver";
    /**
     * The JDBC keys spell their dots inline instead of using E_DOT.
     */
    public static final String C_SQL_STATEMENT_BATCH_SIZE = "JDBC.SQL.BatchSize";
    public static final String C_SQL_STATEMENT_LRU_INITIAL_SIZE = "JDBC.SQL.Statement.LRUInitialSize";
    public static final String C_SQL_STATEMENT_LRU_MAX_SIZE = "JDBC.SQL.Statement.LRUMaxSize";
    /**
     * Gives "JDBC.SQL.Commit.ElementBlockSize".
     */
    public static final String C_COMMIT_BLOCK_SIZE= "JDBC.SQL.Commit" + E_DOT + "ElementBlockSize"; 

    /** Some Keys for the ILocking Service */
    public static final String CN_LOCKING_RESOURCE_LIST  = "ResourceList";
    public static final String DN_LOCKING_ACQUISITIONS   = "Acquisitions";
    public static final String CN_LOCKING_DOMAIN_SPECIFIC= "IsDomainSpecific";
    public static final String CN_LOCKING_PROCESS        = "CurrentProcess";
    public static final String CN_TIMEOUT = "Timeout";
}
