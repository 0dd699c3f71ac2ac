package com.cyrinor.beehive.core.internal.impex;

/**
 * This class contains the static key for each message, which is logged by the XML parse subsystem, but only if
 * the subsystem has not been initialized up to now. If the log messages is directly written to stderr and
 * a prefix is needed to identify the subsystem.
 *
 */
public class LowLevelMessages
{
    /** Prefix of the severe error messages */
    public static final String PREFIX = "Impex severe error: ";

    // Controller creation
    /** Controller instantiation failed. */
    public static final String E_CONTROLLER_INSTANTIATION = PREFIX + "Controller instantiation failed.";
    /** Controller class not specified. */
    public static final String E_CONTROLLERCLASS_NS = PREFIX + "Controller class not specified.";
    /** Controller not available. */
    public static final String E_CONTROLLER_UA = PREFIX + "Controller not available.";
    /** Could not create the controller. */
    public static final String E_CONTROLLER_CNC = PREFIX + "Could not create the controller.";
    /** The specified class is not of type Controller. */
    public static final String E_CONTROLLER_TYPE = PREFIX + "The specified class is not of type Controller.";
    /** Could not register the controller. */
    public static final String E_CONTROLLER_REGISTER = PREFIX + "Could not register the controller.";

    // Controller member variables initialization
    /** Could not get the core buildnumber. */
    public static final String E_BUILDNUMBER_CNG = PREFIX + "Could not get the core buildnumber.";
    /** Could not get the cartridge Impex directory. */
    public static final String E_CONFIGDIRCETORY_CNG = PREFIX + "Could not get the cartridge Impex directory.";
    /** Could not get the domain. */
    public static final String E_DOMAINID_CNG = PREFIX + "Could not get the domain.";
    /** Could not get the user. */
    public static final String E_USER_CNG = PREFIX + "Could not get the user.";
    /** Could not get the Impex directory. */
    public static final String E_IMPEXDIRECTORY_CNG = PREFIX + "Could not get the Impex directory.";
    /** Could not get the shared system directory. */
    public static final String E_SHAREDSYSTEMDIRECTORY_CNG = PREFIX + "Could not get the shared system directory.";
    /** Could not get the lead locale. */
    public static final String E_LEADLOCALE_CNG = PREFIX + "Could not get the lead locale.";
    /** Could not save the current time. */
    public static final String E_TIME_CNS = PREFIX + "Could not save the current time.";

    // Logger creation
    /** Logger unavailable. */
    public static final String E_LOGGER_UA = PREFIX + "Logger unavailable.";
    /* Unable to read logger resource file. */
    public static final String E_LOGGER_READRESOURCES = PREFIX + "Unable to read logger resource file ";
    /** The specified class is not of type Logger. */
    public static final String E_LOGGER_TYPE = PREFIX + "The specified class is not of type Logger.";

    // Logger
    /** Stacktrace unavailable */
    public static final String E_LOGGER_NOSTACKTRACE = "Stacktrace unavailable";

    // Property file
    /** Property file not found. */
    public static final String E_PROPERTYFILE_NF = "Property file not found.";
    /** Property file I/O error. */
    public static final String E_PROPERTYFILE_IO = "Property file I/O error.";

    // Generic
    /** Not implemented yet! */
    public static final String E_NOTIMPLEMENTED = "Not implemented yet!";
    /** Wrong type of export object. */
    public static final String E_ILLEGALEXPORTOBJECT = "Wrong type of export object.";
    /** XSD schema not specified in XML source. */
    public static final String E_XSD_NOSCHEMA = "XSD schema not specified in XML source.";
}
