package com.cyrinor.beehive.core.pipelet;

/**
 *
 * Constants container for the String "magic constants" used in the pipelets
 * to access pipeline dictionary entries.
 * The constants are grouped together in the following manner:
 *<br>
 *
 * <b>FD_</b>&nbsp;constants: Form Data entries ('Request' Objects)
 *<br>
 *
 * <b>DN_</b>&nbsp;constants: normal Dictionary Names
 *<br>
 *
 * <b>ER_</b>&nbsp;constants: Error Keys put in the Pipeline Dictionary
 *<br>
 *
 * <b>CN_</b>&nbsp;constants: Configuration file names/keys
 *<br>
 *
 * <b>AUTHENTICATION_</b>&nbsp;constants: Authentication cookie properties
 *<br>
 *
 */
public abstract class PipelineConstants
{
	// PipelineDictionary keys for Emails
	/** Key used for HTTP POST form field for email subject lines */
	public static final String FD_EMAIL_SUBJECT = "EmailSubject";

	/** Key used for HTTP POST form field for from values in emails. */
	public static final String FD_EMAIL_FROM = "EmailFrom";

	/** Key used for HTTP POST form field for to values in emails */
	public static final String FD_EMAIL_TO = "EmailTo";

	/** Key used for email templates in the pipeline dictionary. */
	public static final String DN_EMAIL_TEMPLATE = "MailTemplate";

	/** Key used for email subject lines in the pipeline dictionary. */
	public static final String DN_EMAIL_SUBJECT = "MailSubject";

	/** Key used for from fields in the pipeline dictionary. */
	public static final String DN_EMAIL_FROM = "MailFrom";

	/** Key used for to fields in the pipeline dictionary. */
	public static final String DN_EMAIL_TO = "MailTo";

	/** Key used for email domain fields in the pipeline dictionary. */
	public static final String DN_EMAIL_DOMAIN = "MailDomain";

	/** Key used for an email result in the pipeline dictionary. */
	public static final String DN_EMAIL_RESULT = "MailResult";

	/** Key used for email results put into an array in the pipeline dictionary. */
	public static final String DN_EMAIL_RESULTS = "MailResults";

	/** Key used for aggregated email results in the pipeline dictionary. */
	public static final String DN_EMAIL_AGGREGATED_RESULT = "AggregatedResult";


	/** Key used for the current Domain in the pipeline dictionary. */
	public static final String DN_CURRENT_DOMAIN = "CurrentDomain";

	/** Key used for the current Application in the pipeline dictionary. */
	public static final String DN_CURRENT_APPLICATION = "CurrentApplication";

	/** Key used for the current Session in the pipeline dictionary. */
	public static final String DN_CURRENT_SESSION = "CurrentSession";

	/** Key used for the current Request in the pipeline dictionary. */
	public static final String DN_CURRENT_REQUEST = "CurrentRequest";

	/** Key used for the current User in the pipeline dictionary. */
	public static final String DN_CURRENT_USER = "CurrentUser";

	/** Key used for the name of the current pipeline in the pipeline dictionary. */
	public static final String DN_CURRENT_PIPELINE_NAME = "CurrentPipelineName";

	/** Key used for the name of the current start node of the currently executing pipeline. */
	public static final String DN_CURRENT_STARTNODE_NAME = "CurrentStartNodeName";

	/** Key used for the name of the end node found with site prefix position */
	public static final String DN_SITEPREFIX_ENDNODE_NAME = "SitePrefixEndNodeName";

	/** Key used for the exception in the pipeline dictionary. */
	public static final String DN_EXCEPTION = "Exception";

	/** Key used for the ExecutePipeline pipelet to identify the pipeline to be executed. */
	public static final String DN_EXECUTE_PIPELINE_PIPELINE_NAME = "PipelineName";

	/** Key used for the ExecutePipeline and GlueRequest pipelet to identify the start node. */
	public static final String DN_EXECUTE_PIPELINE_PIPELINE_START_NODE = "PipelineStartNode";

	/** Key used for the ExecutePipeline pipelet to assign a pipeline to the current application. */
	public static final String DN_EXECUTE_PIPELINE_DOMAIN = "PipelineDomain";

	/** Key used for the ExecutePipeline pipelet to assign a pipeline to a domain specified by name. */
	public static final String DN_EXECUTE_PIPELINE_DOMAIN_NAME = "PipelineDomainName";

	/** Key used for the ExecutePipeline pipelet to assign a pipeline to a domain specified by UUID. */
	public static final String DN_EXECUTE_PIPELINE_DOMAIN_ID = "PipelineDomainID";

	/** Key used for the user id for HTTP authentication. */
	public static final String DN_HTTP_USERNAME = "HTTPUsername";

	/** Key used for the password for HTTP authentication. */
	public static final String DN_HTTP_PASSWORD = "HTTPPassword";


	// Constants for forms in HTTP POST objects
	/** Key used for HTTP POST form field for user IDs e.g. Profile ID. */
	public static final String FD_USER_ID = "UserID";

	/** Key used for HTTP POST form field for logins. */
	public static final String FD_LOGIN = "Login";

	/** Key used for HTTP POST form field for passwords. */
	public static final String FD_PASSWORD = "Password";

	/** Key used for HTTP POST form field for old passwords. */
	public static final String FD_OLD_PASSWORD = "OldPassword";

	/** Key used for HTTP POST form field for password confirmation. */
	public static final String FD_PASSWORD_CONFIRMATION = "PasswordConfirmation";

	/** Key used to specify the locale id in a request. */
	public static final String FD_LOCALE_ID = "LocaleID";

	/** Key used for HTTP POST form field for password reminders. */
	public static final String FD_PASSWORD_REMINDER = "PasswordReminder";

	/** Key used for HTTP POST form field for email addresses. */
	public static final String FD_EMAIL = "Email";

	/** Key used for the file identification of an uploaded file in a form. */
	public static final String FD_FILENAME = "File";

	/** Key used for the file content in the pipeline dicionary of an uploaded file. */
	public static final String DN_IOR_FILECONTENT = "IORFileContent";

	/** Key used for HTTP POST form field for registration domain names. */
	public static final String FD_REGISTRATION_DOMAIN = "RegistrationDomain";

	/** Key used for HTTP POST form field for UnitName. */
	public static final String FD_UNIT_NAME = "UnitName";


	/** Key used for HTTP POST form field to determine change password procedure */
	public static final String FD_CHANGE_PASSWORD = "ChangePassword";

	// PipelineDictionary keys for Locale
	/** Key used for Locales Iterator in the pipeline dictionary. */
	public static final String DN_LOCALE_ITERATOR = "Locales";

	/** Key used for the Locale ID in the pipeline dictionary. */
	public static final String DN_LOCALE_ID = "LocaleID";

	/** Key used for the LocaleInformation Object in the pipeline dictionary. */
	public static final String DN_LOCALE = "LocaleInformation";


	// PipelineDictionary keys for User Groups and Users
	/** Error key used for the User in the pipeline dictionary. */
	public static final String ER_USER = "ERROR_User";

	/** Key used for the User Object in the pipeline dictionary. */
	public static final String DN_USER = "User";

	/** Key used for the Users Iterator in the pipeline dictionary. */
	public static final String DN_USERS = "Users";

	/** Key used for the User Group Iterator in the pipeline dictionary. */
	public static final String DN_USER_GROUPS = "UserGroups";

	/** Key used for the User Group Object in the pipeline dictionary. */
	public static final String DN_USER_GROUP = "UserGroup";

	/** Key used for the User Group ID in the pipeline dictionary. */
	public static final String DN_USER_GROUP_ID = "UserGroupID";

	/** Key used for the User Group ID in the pipeline dictionary. */
	public static final String CN_USER_GROUP_ID = "Config_UserGroupID";

	/** Key used for the last user in this website's user base. */
	public static final String DN_LAST_USER = "LastUser";

	/** Key used for the registered user in the current cycle. */
	public static final String DN_REGISTERED_USER = "RegisteredUser";

	/** Key used for the user iterator for submission of combined deletion requests. */
	public static final String DN_DELETED_USERS = "DeletedUsers";

	/** Key used for the timestamp of the users cleanup. */
	public static final String DN_CLEANUP_USERS_TIMESTAMP = "CleanupUsersTimeStamp";

	/** Key used for the flag if a password reminder has been sent. */
	public static final String DN_PASSWORD_REMINDER = "PasswordReminder";

	/** Key used for the personalization group ID in the pipeline dictionary. */
	public static final String DN_PERSONALIZATION_GROUP_KEY = "PersonalizationGroupKey";

	/** Key used for the Role ID in the pipeline dictionary. */
	public static final String CN_ROLE_ID = "ConfigRoleID";

	/** Key used for the authorization object (e.g. business object) in the pipeline dictionary. */
	public static final String DN_AUTHORIZATIONOBJECT = "AuthorizationObject";

	// Authentication cookie properties
	/** Name used for the authentication state token cookie */
	public static final String AUTHENTICATION_STATE_COOKIE_NAME = "AuthenticationStateToken";

	/** Comment used for the authentication state token cookie */
	public static final String AUTHENTICATION_STATE_COOKIE_COMMENT = "EXAMPLECORP Authentication State Token";

	/** The key that specifies the domain in cookie.properties	 */
	public static final String AUTHENTICATION_STATE_COOKIE_DOMAIN_KEY = "cyrinor.user.authenticationstatetokencookie.domain";

	/** The key that specifies the path in cookie.properties 	 */
	public static final String AUTHENTICATION_STATE_COOKIE_PATH_KEY = "cyrinor.user.authenticationstatetokencookie.path";

	/** The key that specifies the comment in cookie.properties 	 */
	public static final String AUTHENTICATION_STATE_COOKIE_COMMENT_KEY = "cyrinor.user.authenticationstatetokencookie.comment";

	/** The key that specifies if the cookie uses https in cookie.properties	 */
	@Deprecated
	public static final String AUTHENTICATION_STATE_COOKIE_SECURE_KEY = "cyrinor.user.authenticationstatetokencookie.secure";

	/** The key that specifies if the cookie is accessible over http only in cookie.properties */
	public static final String AUTHENTICATION_STATE_COOKIE_HTTPONLY_KEY = "cyrinor.user.authenticationstatetokencookie.httponly";

	/** The key that specifies how long a cookie is valid	 */
	public static final String AUTHENTICATION_STATE_COOKIE_MAXAGE_KEY = "cyrinor.user.authenticationstatetokencookie.maxage";

	// Constants for result paging
	/** Key used in pipeline dictionary for Objects implementing the @link PageableIterator or the @link PageableSlice interface. */
	public static final String FD_PAGEABLEID = "PageableID";

	/** Key used in pipeline dictionary for a name of an Object implementing the @link PageableIterator or the @link PageableSlice interface. */
	public static final String FD_PAGEABLE_NAME = "PageableName";

	/**  Key used for getting cursor to selected page */
	public static final String FD_PAGE_NUMBER = "PageNumber";

	/**  Key used for getting the current cursor */
	public static final String FD_CURRENT_PAGE_NUMBER = "CurrentPageNumber";

	// PipelineDictionary keys for Currency
	/** Key used for Currencies Iterator in the pipeline dictionary. */
	public static final String DN_CURRENCY_ITERATOR = "Currencies";

	/** Key used for Active Currencies Iterator in the pipeline dictionary. */
	public static final String DN_ACTIVE_CURRENCY_ITERATOR = "ActiveCurrencies";

	/** Key used for Currency ID in the pipeline dictionary. */
	public static final String FD_CURRENCY_CODE = "CurrencyCode";

	/** Key used for serial items in the pipeline dictionary. */
	public static final String DN_SERIES_NUMBER = "SeriesNumber";

	// Constants for Oracle schema analysis
	public static final String DN_ANALYZE_SCHEMA_DELETE         = "delete";
	/**
	 * The analysis option keys are lower case with underscores, unlike the CamelCase keys
	 * elsewhere. String lookup is case-sensitive, so a spelling such as "Delete_Before" would not
	 * match.
	 */
	public static final String DN_ANALYZE_SCHEMA_DELETE_BEFORE  = "delete_before";
	public static final String DN_ANALYZE_SCHEMA_ESTIMATE_PERCENT = "estimate_percent";
	public static final String DN_ANALYZE_SCHEMA_BLOCK_SAMPLE   = "block_sample";
	public static final String DN_ANALYZE_SCHEMA_METHOD_OPT     = "method_opt";
	public static final String DN_ANALYZE_SCHEMA_DEGREE         = "degree";
	public static final String DN_ANALYZE_SCHEMA_GRANULARITY    = "granularity";
	public static final String DN_ANALYZE_SCHEMA_CASCADE        = "cascade";
	public static final String DN_ANALYZE_SCHEMA_OPTIONS        = "options";
	public static final String DN_TABLE_NAME                    = "TableName";

	// Constants for rebuilding Oracle indexes
	public static final String DN_DATASOURCE_NAME               = "DataSourceName";
	/**
	 * "online" and "paramstring" are lower case, like the schema analysis keys, and must be
	 * matched exactly as written.
	 */
	public static final String DN_REBUILD_CONTEXT_ONLINE        = "online";
	public static final String DN_REBUILD_CONTEXT_PARAMSTRING   = "paramstring";

	// PipelineDictionary keys for validation services
	/** Key used to identify a web form */
	public static final String DN_WEB_FORM = "WebForm";
	/** Key used to identify validation errors concerning the key fieldnames */
	public static final String DN_KEY_ERRORS = "KeyErrors";
	/** Key used to identify Form values object in dictionary */
	public static final String DN_FORM_VALUES = "FormValues";


	// Constants for the XDF framework
	/** Key used for the ObjectRetriever which provides access to persistent objects.. */
	public static final String DN_OBJECT_RETRIEVER = "ObjectRetriever";

	/** Key used to identify the option file name */
	public static final String DN_OPTION_FILENAME = "OptionFileName";

	/** Key used to identify exported objects */
	public static final String DN_EXPORT_OBJECTS = "ExportObjects";

	public static final String DN_QUERYTASKS_LRUHASHTABLE = "QueryTasks_LRUHashTable";

	public static final String DN_QUERY_TASK = "QueryTask";
	public static final String DN_QUERY_OBJECT = "QueryObject";
	/**
	 * The match iterator is stored under "Matches", not under a name containing "Iterator".
	 */
	public static final String DN_MATCH_ITERATOR = "Matches";

	public static final String DN_ATTRIBUTE_NAME = "AttributeName";
	public static final String DN_ATTRIBUTE_CATEGORY = "AttributeCategory";
	public static final String DN_ATTRIBUTE_TYPE = "AttributeType";
	public static final String DN_SORTING_DIRECTION = "SortingDirection";
	public static final String DN_LOCALIZED_FLAG = "LocalizedFlag";

	public static final String CN_DEFAULT_ATTRIBUTE_NAME = "DefaultAttributeName";
	/**
	 * The key is "Location", which does not follow from the constant name. Renaming the constant
	 * changes nothing, but changing the value means entries written under "Location" are no longer
	 * found.
	 */
	public static final String CN_DEFAULT_ATTRIBUTE_CATEGORY = "Location";
	/**
	 * Same "Type" string as CN_PROCESS_TYPE.
	 */
	public static final String CN_DEFAULT_ATTRIBUTE_TYPE = "Type";
	/**
	 * The configuration key is "Direction", not the "SortingDirection" used by
	 * DN_SORTING_DIRECTION.
	 */
	public static final String CN_DEFAULT_SORTING_DIRECTION = "Direction";
	public static final String CN_SORTING_NULL_VALUES = "SortingNullValues";
	/**
	 * The configuration key is "Localized", not the "LocalizedFlag" used by DN_LOCALIZED_FLAG.
	 */
	public static final String CN_DEFAULT_LOCALIZED_FLAG = "Localized";

	public static final String DN_RESULT_MAPPER = "ResultMapper";

	// Constants for the Workflow Engine
	public static final String DN_WORKFLOW_PROCESS = "WorkflowProcess";
	public static final String DN_WORKFLOW_THREAD = "WorkflowThread";
	public static final String DN_WORKFLOW_ACTIVITY = "WorkflowActivity";
	public static final String FD_WORKFLOW_ACTIVITY_UUID = "WorkflowActivityUUID";
	/**
	 * The activity and process iterators use plural keys without a "Workflow…Iterator" suffix.
	 */
	public static final String DN_WORKFLOW_ACTIVITIES = "WorkflowActivities";
	public static final String DN_WORKFLOW_PROCESSES = "WorkflowProcesses";
	/**
	 * Holds "Users", the same string as DN_USERS. Any lookup by string cannot tell the workflow
	 * user list from the user iterator, so the two share one entry.
	 */
	public static final String DN_WORKFLOW_USERS = "Users";
	public static final String DN_WORKFLOW_ACTIVITY_DEADLINE = "WorkflowActivityDeadline";

	// Constants for Customer Profiling
	public static final String DN_ADDRESS = "Address";
	/**
	 * "Addresses" is the plural form of DN_ADDRESS ("Address"), and the two are separate keys.
	 */
	public static final String DN_ADDRESSES = "Addresses";
	public static final String FD_ADDRESS_ID = "AddressID";
	public static final String DN_PROFILE = "Profile";

	// Constants for datasheet
	public static final String FD_DATASHEET_TITLE        = "Title";
	/**
	 * "FirstName", "LastName" and "Company" in this block are also the address field keys below.
	 */
	public static final String FD_DATASHEET_FIRST_NAME   = "FirstName";
	public static final String FD_DATASHEET_SECOND_NAME  = "SecondName";
	public static final String FD_DATASHEET_LAST_NAME    = "LastName";
	public static final String FD_DATASHEET_SECONDLAST_NAME= "SecondLastName";
	public static final String FD_DATASHEET_COMPANY      = "Company";
	public static final String FD_DATASHEET_HONORIFIC    = "Honorific";
	public static final String FD_DATASHEET_JOBTITLE     = "JobTitle";
	public static final String FD_DATASHEET_SUFFIX       = "Suffix";
	public static final String FD_DATASHEET_BIRTHDAY     = "Birthday";
	public static final String FD_DATASHEET_BIRTHDAY_DATE= "BirthdayDate";
	public static final String FD_DATASHEET_GENDER       = "Gender";
	public static final String FD_DATASHEET_FIRST_NAME_TRANSCRIPTION = "FirstNameTranscription";
	public static final String FD_DATASHEET_LAST_NAME_TRANSCRIPTION = "LastNameTranscription";
	public static final String FD_DATASHEET_COMPANY_TRANSCRIPTION = "CompanyTranscription";
	public static final String FD_DATASHEET_CONFIRM_MAIL = "ConfirmMail";
	public static final String FD_DATASHEET_CONFIRM_FAX  = "ConfirmFax";
	public static final String FD_DATASHEET_DESCRIPTION  = "Description";
	public static final String FD_DATASHEET_NICK_NAME    = "NickName";

	// Constants for address
	public static final String FD_ADDRESS_ADDRESS_NAME      = "AddressName";
	/**
	 * Title, last name, first name and company in this block repeat the datasheet keys ("Title",
	 * "LastName", "FirstName", "Company"). An address value and a datasheet value for the same
	 * field overwrite each other when both are put under the same string key.
	 */
	public static final String FD_ADDRESS_TITLE             = "Title";
	public static final String FD_ADDRESS_LAST_NAME         = "LastName";
	public static final String FD_ADDRESS_FIRST_NAME        = "FirstName";
	public static final String FD_ADDRESS_STREET            = "Street";
	public static final String FD_ADDRESS_STREET2           = "Street2";
	public static final String FD_ADDRESS_STREET3           = "Street3";
	public static final String FD_ADDRESS_STREET_TRANSCRIPTION = "StreetTranscription";
	public static final String FD_ADDRESS_CITY              = "City";
	public static final String FD_ADDRESS_COMPANY           = "Company";
	public static final String FD_ADDRESS_COMPANY_NAME2     = "CompanyName2";
	public static final String FD_ADDRESS_STATE             = "State";
	public static final String FD_ADDRESS_COUNTRY           = "Country";
	public static final String FD_ADDRESS_COUNTRY_CODE      = "CountryCode";
	public static final String FD_ADDRESS_POSTAL_CODE       = "PostalCode";
	public static final String FD_ADDRESS_ADDRESSNR         = "AddressNr";
	public static final String FD_ADDRESS_POSTBOX           = "PostBox";
	public static final String FD_ADDRESS_PROVINCE          = "Province";
	public static final String FD_ADDRESS_PREFECTURE        = "Prefecture";
	public static final String FD_ADDRESS_COUNTY            = "County";
	public static final String FD_ADDRESS_REGION            = "Region";
	public static final String FD_ADDRESS_PHONE_BUSINESS    = "PhoneBusiness";
	public static final String FD_ADDRESS_PHONE_BUSINESS_DIRECT = "PhoneBusinessDirect";
	public static final String FD_ADDRESS_PHONE_HOME        = "PhoneHome";
	public static final String FD_ADDRESS_FAX               = "Fax";
	/**
	 * Set from FD_EMAIL rather than a literal, so both hold "Email" and changing FD_EMAIL changes
	 * the address field key too. Both are compile-time constants, so classes compiled against an
	 * earlier value keep that value inlined until they are recompiled.
	 */
	public static final String FD_ADDRESS_EMAIL             = FD_EMAIL;
	public static final String FD_ADDRESS_MOBILE            = "Mobile";
	public static final String FD_ADDRESS_HOMEPAGE          = "Homepage";
	public static final String FD_ADDRESS_USE_FOR_INVOICE_TO= "UseForInvoiceTo";
	public static final String FD_ADDRESS_USE_FOR_SHIP_TO   = "UseForShipTo";
	public static final String FD_ADDRESS_USE_FOR_SERVICE_TO= "UseForServiceTo";

	// Constants for XSLT
	public static final String DN_XML_DOM = "DN_XML_DOM";
	/**
	 * Unlike most constants here, the value repeats the constant name, including its "DN_" prefix.
	 */
	public static final String DN_XSLT_DOM = "DN_XSLT_DOM";
	public static final String DN_XSLT_PARAM_MAP = "DN_XSLT_PARAM_MAP";

	// Constants for Application Server (Admin) interafce
	public static final String DN_EVENT = "Event";
	/**
	 * Holds the same "DomainName" string as DN_DOMAIN_NAME below.
	 */
	public static final String FD_DOMAIN_NAME = "DomainName";

	// constants that key a domain ID that is to be removed from the internal domain cache
	public static final String DN_DOMAINID_TO_BE_REMOVED = "ToBeRemovedDomainID";

	public static final String DN_DOMAIN = "Domain";
	/**
	 * "Domains" is separate from DN_DOMAIN ("Domain") and from DN_DOMAIN_NAMES
	 * ("StagingDomainNames").
	 */
	public static final String DN_DOMAINS = "Domains";
	/**
	 * Equal to FD_DOMAIN_NAME ("DomainName"), so the form field and this dictionary entry fall
	 * under one key.
	 */
	public static final String DN_DOMAIN_NAME = "DomainName";
	public static final String DN_PARENT_DOMAIN = "ParentDomain";
	public static final String DN_DOMAIN_ADMIN	= "DomainAdmin";


	// filter values for domain, site and unit status searches
	public static final String FD_SEARCH_DOMAIN_UUID = "search_domain_uuid";
	/**
	 * These filter keys are lower case with underscores and must be matched exactly as written.
	 */
	public static final String FD_SEARCH_SITE_UUID = "search_site_uuid";
	public static final String FD_SEARCH_UNIT_STATUS = "search_unit_status";


	public static final String DN_UNIT = "Unit";
	/**
	 * "Sites" and "Site" are separate keys, differing only in the trailing "s".
	 */
	public static final String DN_SITES = "Sites";
	public static final String DN_SITE = "Site";


	// Constants for domain creation
	public static final String FD_DOMAIN_STATUS                 = "DomainStatus";
	public static final String FD_DOMAIN_DISPLAY_NAME           = "DomainDisplayName";
	public static final String FD_DOMAIN_DESCRIPTION            = "DomainDescription";
	public static final String FD_DOMAIN_PAGE_CACHING_ALLOWED   = "DomainPageCachingAllowed";
	public static final String FD_DOMAIN_STATIC_CONTENT_MAX_AGE = "DomainStaticContentMaxAge";
	public static final String FD_DOMAIN_INVALIDATE_PAGE_CACHE  = "DomainInvalidatePageCache";
	public static final String DN_TARGET_URL                    = "TargetURL";

	// Constants für Cartridge
	public static final String DN_CARTRIDGE = "Cartridge";
	/**
	 * Same string as CN_CARTRIDGE_NAME in the staging block.
	 */
	public static final String DN_CARTRIDGE_NAME = "CartridgeName";
	public static final String DN_CARTRIDGE_ITERATOR = "Cartridges";
	// A given sequence of cartridges
	public static final String DN_CARTRIDGE_NAMES_ITERATOR = "CartridgeNames";


	// Constants for staging
	public static final String DN_STAGING_PROCESS_ID = "StagingProcessID";
	/**
	 * The name says dates, but the key is "LastStagingTimes". Code and templates must use the
	 * string value, not a spelling derived from the constant name.
	 */
	public static final String DN_LAST_STAGING_DATES = "LastStagingTimes";
	public static final String DN_STAGING_TABLES = "StagingTables";
	public static final String DN_STAGING_GROUPS = "StagingGroups";
	public static final String DN_STAGING_GROUP_NAMES = "StagingGroupNames";
	public static final String DN_STAGING_REGISTRATION = "StagingRegistration";
	public static final String DN_STAGING_REGISTRATION_OBJECTS  = "StagingRegistrationObjects";
	public static final String DN_TABLE_REPLICATORS = "TableReplicators";
	public static final String DN_PENULTIMATE_STAGING_DATES = "PenultimateStagingDates";
	/**
	 * The key is "DBReplicationMode", with a prefix the constant name lacks.
	 */
	public static final String DN_REPLICATION_MODE  = "DBReplicationMode";
	public static final String DN_CONNECTION = "Connection";
	public static final String DN_DOWNLOAD_URL = "DownloadURL";

	/**
	 * "StagingInformations", "NonUndoStagingInfos" and "LastStagingInformations" are three
	 * separate keys, and the middle one uses the short "Infos" spelling.
	 */
	public static final String DN_STAGINGINFORMATIONS = "StagingInformations";
	public static final String DN_NON_UNDO_STAGINGINFOS = "NonUndoStagingInfos";
	public static final String DN_LAST_STAGINGINFORMATIONS = "LastStagingInformations";
	/**
	 * The key is "StagingJobConfiguration", longer than the constant name suggests.
	 */
	public static final String DN_JOB_CONFIG = "StagingJobConfiguration";

	public static final String DN_ERROR_STATUS = "ErrorStatus";
	public static final String DN_ERROR_MESSAGE = "ErrorMessage";


	public static final String DN_NUMBER_OF_NEXT_STAGING_DATES = "NumberOfNextStagingDates";
	public static final String DN_NEXT_STAGING_DATES = "NextStagingDates";

	// Constants for auto registration of datalog table
	public static final String DN_BEGINNING_OF_DOMAINNAME = "DomainNameBeginning";
	/**
	 * The key is "DomainRegistrationStatus", not "RegistrationStatus".
	 */
	public static final String DN_REGISTRATION_STATUS = "DomainRegistrationStatus";
	public static final String DN_SWITCH_GLOBAL_TABLES = "SwitchGlobalTables";
	/**
	 * The key carries a "Staging" prefix that the constant name lacks. It is distinct from
	 * DN_DOMAINS ("Domains") and DN_DOMAIN_NAME ("DomainName").
	 */
	public static final String DN_DOMAIN_NAMES = "StagingDomainNames";
	/**
	 * This key adds a "Str" suffix to DN_DOMAIN_NAMES, so the two are separate entries.
	 */
	public static final String DN_DOMAIN_NAMES_STR = "StagingDomainNamesStr";
	public static final String DN_STAGING_DATE = "StagingDate";
	/**
	 * The key is "StagingRegistrationDate", distinct from DN_STAGING_DATE ("StagingDate").
	 */
	public static final String DN_REGISTRATION_DATE = "StagingRegistrationDate";
	public static final String DN_STAGING_DOMAIN_NAME = "StagingDomainName";
	public static final String DN_STAGING_DOMAIN = "StagingDomain";
	/**
	 * Same string as CN_SOURCE_SYSTEM below.
	 */
	public static final String DN_SOURCE_SYSTEM = "SourceSystem";
	public static final String DN_PROCESS_MODE = "StagingProcessMode";
	public static final String DN_STAGING_SERVICE = "StagingService";
	public static final String DN_DB_LINK_NAME = "DatabaseLinkName";
	public static final String DN_STAGING_PERMISSION_ID = "StagingPermissionID";
	/**
	 * The key is "RemoteStagingInformations", distinct from DN_STAGINGINFORMATIONS.
	 */
	public static final String DN_REMOTE_STAGINGINFORMATIONS = "RemoteStagingInformations";

	public static final String CN_JOB_NAME = "StagingJobName";
	/**
	 * Same "SourceSystem" string as DN_SOURCE_SYSTEM.
	 */
	public static final String CN_SOURCE_SYSTEM = "SourceSystem";
	public static final String CN_STAGING_PERMISSION = "StagingPermission";
	/**
	 * The success, error and completion state keys are three separate configuration entries.
	 */
	public static final String CN_SUCCESS_STAGING_STATE = "SuccessStagingState";
	public static final String CN_ERROR_STAGING_STATE = "ErrorStagingState";
	public static final String CN_COMPLETION_STATE = "CompletionState";
	public static final String CN_NUMBER_OF_LOCK_ATTEMPTS = "NumberOfLockAttempts";
	public static final String CN_LOCK_TIMEOUT = "LockTimeout";
	/**
	 * Same "CartridgeName" string as DN_CARTRIDGE_NAME; here it is a configuration key, there a
	 * dictionary key.
	 */
	public static final String CN_CARTRIDGE_NAME = "CartridgeName";
	public static final String CN_DELETION_TRACKING_TABLE_NAME = "DeletionTrackingTableName";
	public static final String CN_COLUMN_NAME = "ColumnName";

	/**
	 * The configuration key is "PDKeyOfIdentifiers", which does not follow from the constant name.
	 */
	public static final String CN_PIPELINE_DICTIONARY_KEY = "PDKeyOfIdentifiers";
	public static final String CN_REGISTRATION_TYPE = "StagingRegistrationType";

	// Constant for sending keywords to Pagecache Invalidation service
	public static final String DN_PAGECACHE_KEYWORDS = "PagecacheKeywords";

	// Constants for Building Blocks
	public static final String DN_PIPELINE = "Pipeline";
	/**
	 * Same string as DN_EXECUTE_PIPELINE_PIPELINE_NAME ("PipelineName"). Giving either constant a
	 * new value splits what is now a single key.
	 */
	public static final String DN_PIPELINE_NAME = "PipelineName";
	public static final String DN_PIPELINE_INFO = "PipelineInfo";
	/**
	 * The key is the plural "PipelineInfos", not a name containing "Iterator".
	 */
	public static final String DN_PIPELINE_INFO_ITERATOR = "PipelineInfos";
	public static final String DN_WEB_SERVICE = "WebService";
	public static final String DN_WEB_SERVICE_DOCUMENTATION = "WebServiceDocumentation";
	public static final String DN_WEB_SERVICE_NAME = "WebServiceName";
	public static final String DN_WEB_SERVICE_NAMESPACE = "WebServiceNamespace";
	public static final String DN_WEB_SERVICE_PIPELINE_NAME = "WebServicePipelineName";

	/**
	 * The key is the plural "WebServices", not a name containing "Iterator".
	 */
	public static final String DN_WEB_SERVICE_ITERATOR = "WebServices";


	// Constants for Process, Resource and Lock
	public static final String DN_PROCESS = "Process";
	public static final String CN_PROCESS_NAME = "ProcessName";
	public static final String CN_PROCESS_DESCR = "ProcessDescription";
	public static final String CN_PROCESS_INIT_STATE = "InitialState";
	/**
	 * "Type" is also the value of CN_DEFAULT_ATTRIBUTE_TYPE. Within one set of configuration
	 * values, the two keys cannot be told apart.
	 */
	public static final String CN_PROCESS_TYPE = "Type";

	public static final String DN_RESOURCE = "Resource";
	/**
	 * "Resources" and DN_RESOURCE ("Resource") are separate keys, differing only in the trailing
	 * "s".
	 */
	public static final String DN_RESOURCES = "Resources";
	/**
	 * The configuration key is "ResourceIDs", distinct from the dictionary keys DN_RESOURCE and
	 * DN_RESOURCES.
	 */
	public static final String CN_RESOURCE_IDS = "ResourceIDs";

	public static final String CN_LOCK_TYPE = "LockType";

    public static final String DN_RESOURCE_ACQU_RESULT = "ResourceAcquisitionResult";

	public static final String DN_ACQUISITIONS = "Acquisitions";
	public static final String DN_ACQUISITION_TIMEOUT = "AcquisitionTimeout";
	/**
	 * The lock object is stored under the key "PersistentObject", not under a lock-specific name.
	 */
	public static final String DN_LOCK_INSTANCE = "PersistentObject";
	/**
	 * CN_LOCK_LIFE_TIME and DN_LOCK_LIFE_TIME both hold "Lifetime". Changing only one of them
	 * makes the configured lifetime and the dictionary lifetime use different names.
	 */
	public static final String CN_LOCK_LIFE_TIME = "Lifetime";
	public static final String DN_LOCK_LIFE_TIME = "Lifetime";
    /**
     * The key is the plain "Owner", with no process or lock prefix.
     */
    public static final String DN_PROCESS_OWNER = "Owner";
	public static final String DN_LOCK_CREATION_DATE = "CreationDate";
	public static final String DN_LOCK_EXPIRATION_DATE = "ExpirationDate";

    // Constants used for Dictionary Entries for JMS based Pipelet packages.
	public static final String CN_MESSENGERPOOLID = "MessengerPoolID";
	/**
	 * "Timeout" is a different key from CN_LOCK_TIMEOUT ("LockTimeout") and DN_ACQUISITION_TIMEOUT
	 * ("AcquisitionTimeout").
	 */
	public static final String CN_TIMEOUT = "Timeout";
	public static final String DN_MESSAGE = "Message";
	/**
	 * "Request" is a different key from DN_CURRENT_REQUEST ("CurrentRequest"), so the two name
	 * separate entries.
	 */
	public static final String DN_REQUEST = "Request";
	public static final String DN_RESPONSE = "Response";
}
