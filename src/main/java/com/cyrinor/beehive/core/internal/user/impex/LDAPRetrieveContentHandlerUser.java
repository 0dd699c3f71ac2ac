/*
 * Turns each LDAP search result into a user import element and passes it through validation and
 * bulking. prepare must return true before handle is called, because only prepare sets the LDAP
 * configuration, the user replicator and the single ElementUser that handle reuses. prepare reads
 * the connection settings, attribute mappings and defaults from the controller's configuration for
 * the current pipelet. handle then clears and refills the same element for each entry and logs
 * failures as errors instead of throwing them.
 */
package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ElementBulker;
import com.cyrinor.beehive.core.capi.impex.ElementValidator;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.search.ldap.LDAPConfiguration;
import com.cyrinor.beehive.core.internal.impex.LDAPRetrieveContentHandler;
import com.cyrinor.beehive.core.internal.user.ldap.LDAPConfigurationImpl;
import com.cyrinor.beehive.core.internal.user.ldap.LDAPNames;
import com.cyrinor.beehive.core.internal.user.ldap.LDAPUserReplicator;

import java.util.HashMap;

import javax.naming.NamingException;
import javax.naming.directory.SearchResult;

/**
 * This class implements an ContentHandler for LDAP user imports.
 */
public class LDAPRetrieveContentHandlerUser extends LDAPRetrieveContentHandler
{

    /**
     * Holds the UserElement of this ContentHandler.
     */
    protected ElementUser elementUser = null;

    /**
     * Holds a LDAPConfiguration used for this importer
     */
    protected LDAPConfiguration ldapConfig = null;

    /**
     * Holds the LDAPReplicator used in this importer
     */
    protected LDAPUserReplicator ldapUserReplicator = null;
    
    
    @Override
    public LDAPConfiguration getLDAPConfiguration()
    {
        return ldapConfig;
    }

    /**
     * Update user information for given SearchResult
     * @param aSearchResult The result for one LDAP entry
     */
    @Override
    public void handle(SearchResult aSearchResult)
    {
        
        // The one element is reused for every entry, so clearing drops the previous entry's
        // values, profile and user group assignments before new data is written.
        elementUser.clear();
        // Set after clearing so each entry starts in the handler's default import mode.
        elementUser.setImportMode(defaultMode);
        
        try
        {
            // The replicator fills the element from the entry's attributes and its name; a
            // NamingException here skips validation and bulking for this entry only.
            ldapUserReplicator.updateUser(elementUser, aSearchResult.getAttributes(), aSearchResult.getName());

            // try to validate or bulk; messages are logged with level 1 (error)
            if (validator.isValid(elementUser)) { 
                // Bulking runs only for valid elements; a false result is logged with the business
                // partner number as its parameter.
                if (!bulker.bulk(elementUser)) { // try to bulk if valid
                    logger.logMessage(ImpexLogger.LOG_ERROR,
                                             "core.impex.user.LDAPRetrieveContentHandlerUser_E_BULK",
                                             elementUser.getBusinessPartnerNo());
                }
            } 
            else { // not valid, log an error message
                logger.logMessage(ImpexLogger.LOG_ERROR,
                                         "core.impex.user.LDAPRetrieveContentHandlerUser_E_VALIDATION",
                                         elementUser.getBusinessPartnerNo());
            }
        }
        catch(NamingException ne)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR,
                                     "core.impex.user.LDAPRetrieveContentHandlerUser_E_NAMINGEX",
                                     logger.getStackTrace(ne));
        }
    }
    
    @Override
    public boolean prepare(Controller aController,
                           ElementValidator aValidator, ElementBulker aBulker)
    {
        LDAPConfigurationImpl config = null;
        HashMap defaults = null;
        HashMap mapping = null;
        String key = null;
        String value = null;

        // If the base preparation fails, no configuration, replicator or element is set up here.
        if (!super.prepare(aController, aValidator, aBulker))
            return false;

        config = new LDAPConfigurationImpl();

        // Each connection setting is looked up under the pipelet ID and stored as returned, even
        // when it is null.
        config.setHostName(controller.retrieveConfigurationStringValue("ldap.host",controller.getPipeletID()));
        config.setPort(controller.retrieveConfigurationStringValue("ldap.port",controller.getPipeletID()));
        config.setBindDN(controller.retrieveConfigurationStringValue("ldap.bindDN",controller.getPipeletID()));
        config.setAuthDN(controller.retrieveConfigurationStringValue("ldap.authDN",controller.getPipeletID()));
        config.setAuthPassword(controller.retrieveConfigurationStringValue("ldap.authPassword",controller.getPipeletID()));
        config.setSearchBaseDN(controller.retrieveConfigurationStringValue("ldap.searchBase",controller.getPipeletID()));

        mapping = new HashMap();
        defaults = new HashMap();
        // For each key K in LDAP_KEYS, the value under K becomes its mapping, and the value under
        // "default." plus K becomes its default.
        for (int i=0;i < LDAPNames.LDAP_KEYS.length; i++) {
            key = LDAPNames.LDAP_KEYS[i];
            // mapping
            value = controller.retrieveConfigurationStringValue(key,controller.getPipeletID()); 
            // Null or empty values are left out, so only configured keys appear in the mapping.
            if (value != null && value.length() > 0)
                mapping.put(key,value);

            // defaults 
            key = "default." + LDAPNames.LDAP_KEYS[i]; 
            value = controller.retrieveConfigurationStringValue(key,controller.getPipeletID());
            // Defaults are stored under the plain key without the prefix, so mapping and defaults
            // share the same keys.
            if (value != null && value.length() > 0)
                defaults.put(LDAPNames.LDAP_KEYS[i], value);
        }
        config.setMapping(mapping);
        config.setDefaults(defaults);

        this.ldapConfig = config; 

        // setup the LDAPReplicator, log an error if it fails
        try 
        {
            // A SystemException while building the replicator is logged, and prepare returns false
            // before the element is created.
            this.ldapUserReplicator = new LDAPUserReplicator(this.ldapConfig, controller.getDomainName());
        } 
        catch(SystemException re) 
        {
            logger.logMessage(ImpexLogger.LOG_ERROR,
                                     "core.impex.user.LDAPRetrieveContentHandlerUser_E_REMOTEEX",
                                     logger.getStackTrace(re));
            return false;
        }

        this.elementUser = new ElementUser();

        return true;
    }
}
