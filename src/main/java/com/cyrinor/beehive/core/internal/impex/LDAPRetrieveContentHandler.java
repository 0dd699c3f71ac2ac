package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ElementBulker;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.search.ldap.LDAPConfiguration;

import javax.naming.directory.SearchResult;

/**
 * The LDAPRetrieveContentHandler is an abstract class. It specifies the interface methods
 * to flush handled LDAP objects to an instance of the ElementBulker class.
 * Concrete implementations need to extend this class and implement the handle method, which
 * is responsible for parsing the given LDAP object and flushing it to an ElementBulker.
 * Each ContentHandler flushes the parsing result to the corresponding ElementBulker instance.
 *
 */
public abstract class LDAPRetrieveContentHandler
{
    protected Controller controller = null;
    protected ElementBulker bulker = null;
    protected ElementValidator validator = null;
    protected int defaultMode = ImportMode.OMIT;
    /** Handle to the XML parse logger */
    protected ImpexLogger logger = null;

    /**
     * This method is called to finish the handling at the LDAP object importer side.
     *
     * @return boolean false for parsing errors, otherwise true.
     */
    public boolean finish()
    {
        return true;
    }

    /**
     * This method is called whenever a new LDAP object must be handled.
     */
    public abstract void handle(SearchResult result);

    /**
     * Retrieve information about the LDAP search
     *
     * @return LDAPConfiguration contains all the configuration about the search
     */
    public abstract LDAPConfiguration getLDAPConfiguration();

    /**
     * This method is called whenever a new instance of the LDAPRetrieveContentHandler class
     * is created to initialize the instance.
     *
     * @param aController - the controller contains the configuration
     * @param aValidator - validator to validate LDAP elements before flushing them to bulker
     * @param aBulker - bulker to write LDAP elements to DB
     * @return boolean false for initialization errors, otherwise true.
     *
     */
    public boolean prepare(Controller aController, ElementValidator aValidator, ElementBulker aBulker)
    {
        String defaultModeName = null;
        String logFacility = null;

        // With any argument missing, nothing is stored in controller, validator or bulker, and
        // false is returned. The error goes to the controller's logger if one exists, else to the
        // core Logger.
        if (aController == null || aValidator == null || aBulker == null)
        {
            if (aController != null && aController.getLogger() != null)
            {
                // The logger field is set here even though prepare then fails.
                logger = aController.getLogger();
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.LDAPRetrieveContentHandler_E_PREPARE");
            }
            else
            {
                Logger.log(LogScope.ERROR, "core", this, "core.impex.LDAPRetrieveContentHandler_E_PREPARE");
            }
            return false;
        }

        controller = aController;
        validator = aValidator;
        bulker = aBulker;

        logFacility = controller.retrieveConfigurationStringValue(
                "ContentHandler.LogFacility", controller.getPipeletID());
        if (logFacility == null)
        {
            // Falls back to the general "LogFacility" key. If both keys are unset, null is passed
            // to getLogger.
            logFacility = controller.retrieveConfigurationStringValue(
                    "LogFacility", controller.getPipeletID());
        }

        logger = aController.getLogger(logFacility);
        // Without a logger prepare fails, after the three collaborators were already stored.
        if (logger == null)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.impex.LDAPRetrieveContentHandler_E_NOLOGGER", logFacility);
            return false;
        }

        // OMIT is used when no default mode is configured.
        defaultModeName = controller.retrieveConfigurationStringValue(
                "DefaultImportMode", controller.getPipeletID(), "OMIT");
        defaultMode = ImportMode.parseMode(defaultModeName);
        // -1 marks a name parseMode does not recognize. The mode then returns to 1, the field's
        // initial value.
        if (defaultMode == -1)
        {
            // an invalid mode was specified
            Logger.log(LogScope.WARN, "core", this, "core.impex.IllegalImportMode", defaultModeName);
            // fall back to the default mode
            defaultMode = ImportMode.OMIT;
        }

        return true;
    }
}
