package com.cyrinor.beehive.core.internal.bos.domain;

import com.cyrinor.beehive.core.bos.util.CoreService;
import com.cyrinor.beehive.core.bos.util.EntityResultCtnr;
import com.cyrinor.beehive.core.internal.bos.action.ActionParameterCtnr;

import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * This interface contains the facade methods of a domain. All tasks related to domain management
 * (e. g. the creation, the deletion or any other modification of a domain) have to take place using this interface.
 *
 */
public interface DomainService extends CoreService
{
    // service name
    public static final String SERVICE_NAME = "DomainService";

    /**
     * Deletes specific domains by their IDs. The domains must be in status "to be deleted".
     *
     * @param aDomainIDs array of the IDs of the domains to be deleted
     * @return array of integer values with each value describes if the domains deleted or why not they were not deleted
     * @exception java.rmi.RemoteException If some network exception occurs.
     */
    int[] deleteDomains(String[] aDomainIDs)
        throws RemoteException;

    /**
     * Returns container including domain details and relations.
     *
     * @param  domainName         Name of requested domain
     * @param  locale             Locale for display names
     * @return DomainCtnr         Domain details incl. relations
     *
     * @exception java.rmi.RemoteException If some network exception occurs.
     */
    DomainCtnr getDomain(String domainName, String locale)
        throws RemoteException;

    /**
     * Return domain from database with the specified name
     * (as long as it is one of those listed in getDomains() call).
     *
     * @param aDomainID The name of the domain object to return.
     * @return The DomainBaseCtnr that has the domain name specified by the argument aDomainID.
     * @see com.cyrinor.beehive.core.internal.bos.domain.DomainBaseCtnr
     * @exception java.rmi.RemoteException If some network exception occurs.
     */
    DomainBaseCtnr getDomainByName(String aDomainID)
        throws RemoteException;

    /**
     * Gets the domains related to an array of IDs.
     *
     * @param domainIDs array of domain IDs
     * @return An array of domains.
     * @exception java.rmi.RemoteException If some network exception occurs.
     */
    DomainBaseCtnr[] getDomains(String[] domainIDs)
        throws RemoteException;

    /**
     * Get default domain preferences for a specified domain.
     *
     * @param domainName name of the domain
     * @return array of default preferences
     * @exception java.rmi.RemoteException If some network exception occurs.
     */
    PreferenceCtnr[] getDomainPreferences(String domainName)
        throws RemoteException;

    /**
     * Service method to read all preference groups a domain which type is specified by the
     * given domainName can make preferences for.
     *
     * @param domainName
     * @return PreferenceGroupCtnr[]
     * @exception java.rmi.RemoteException If some network exception occurs.
     */
    PreferenceGroupCtnr[] getPreferenceGroups(String domainName)
        throws RemoteException;

    /**
     * This method returns all definitions of relations applicable to a specified domain.
     *
     * @param  domainName     domain name
     *
     * @return RelationDefinitionCtnr[] relation definitions
     */
    RelationDefinitionCtnr[] getRelationDefinitions(String domainName)
        throws RemoteException;

    /**
     * Returns a list of domains.
     * @param   siteID      ID of the relevant site
     * @return  DomainBaseCtnr[]
     * @exception java.rmi.RemoteException If some network exception occurs.
     */
    DomainBaseCtnr[] getSubSites(String siteID)
        throws RemoteException;

    /**
     * Gets the domain container that corresponds to the entry in the domains table
     * representing the system itself.
     * @return the system domain container
     * @exception java.rmi.RemoteException If some network exception occurs.
     */
    DomainBaseCtnr getSystemDomainCtnr()
        throws RemoteException;

    /**
     * Return subdomains of a site. If all sub domain are needed use DomainName as domain filter.
     *
     * @param domainName Name of site which subdomains should be read.
     * @return DomainBaseCtnr[] An array of the subdomains of the site, or if it was a unit
     *                          an array containing only a DomainBaseCtnr for this unit.
     * @exception java.rmi.RemoteException If some network exception occurs.
     */
    DomainBaseCtnr[] getUnits(String domainName)
        throws RemoteException;

    /**
     * Get the URLs (for web, secure, and admin tool) from the service registry
     * @return Hashtable of strings with service URLs.
     * @exception java.rmi.RemoteException If some network exception occurs.
     */
    Hashtable getURLs()
        throws RemoteException;

    /**
     * Marks all (web) caches of a sites template cartridges as "invalid" so the
     * caches will be cleared in the web server on the next access.<br>
     * This method is executed on the current cluster node and sets the cache flags
     * in all web servers.<br>
     * In case of an exception the cyrinor.CacheMechanism system preference is reset
     * to "none".<br>
     * This method should be used carefully as it temporarily reduces the overall performance
     * of this site till the caches are cleared.
     *
     * @param   siteName Name of the subdomain which template cache should be invalidated
     * @return  status code:
     *            0   = no error
     *            1   = unknown exception
     * @exception java.rmi.RemoteException If some network exception occurs.
     */
    int invalidateTemplateCache(String siteName)
        throws RemoteException;

    /**
     * Deletes all page cache files of a given site from the web server.
     * The site siteName must be the name of a virtual site. If you want to delete the
     * page cache of a unit use the unit name instead. After this method
     * has executed you should refresh the preference values that are used by the WebServer by using
     * the preference service.
     * A status code gets returned to indicate problems.
     * Use with caution because regenerating the page caches will affect system performance.
     *
     * @param siteName  Name of the (virtual)site which pages should be invalidated
     * @return Status code:
     *           0   = no error
     *           1   = unknown exception
     * @exception java.rmi.RemoteException If some network exception occurs.
     */
    int invalidatePageCache(String siteName)
        throws RemoteException;

    /**
     * Delete selected page cache entries of a given site from the web server. However, the method does not
     * delete caches for the start page. The site siteName must be the name of a virtual site. If you
     * want to delete the page cache of a unit use the unit name instead. After this method
     * has executed you should refresh the preference values that are used by the web server by using
     * the preference service.
     *
     * Names of pages to invalidate must be passed as Strings without leading or trailing "_" or
     * page prefix like "page_". Page names are the names of the PageElements as given in the
     * iShopTemplatePage.jtmpl or other template files that are read by the web server.
     *
     * @param siteName Name of the (virtual)site which pages should be invalidated
     * @param pages Names of the pages to be invalidated
     * @return Status code:
     *           0   = no error
     *           1   = unknown exception
     * @exception java.rmi.RemoteException If some network exception occurs.
     */
    int invalidatePageCacheSelective(String siteName, String[] pages)
        throws RemoteException;

    /**
     * Creates a new site using the data
     * passed by the given parameter container
     *
     * @param  siteName         Name of the site
     * @param  localeID         Default locale of the site
     * @param  params           Parameter to be validated and saved
     * @return EntityResultCtnr state of execution incl. error info (if any)
     * @exception java.rmi.RemoteException
     */
    EntityResultCtnr createSite(String siteName, String localeID, ActionParameterCtnr params)
        throws RemoteException;

    /**
     * Creates a new unit within the site belonging to the local user. The local
     * user needs a role covering this operation in the site scope.
     *
     * @param   siteName        Name of the site the unit belongs to
     * @param   unitName        Name of unit to be created
     * @param   params          Parameter to be validated and saved
     * @return  EntityResultCtnr state of execution incl. error info (if any)
     * @exception java.rmi.RemoteException
     */
    EntityResultCtnr createUnit(String siteName, String unitName, ActionParameterCtnr params)
        throws RemoteException;

    /**
     * Creates a new outbound relation from the source domain with the
     * specified source-domain name to the target domain with the specified
     * target-domain name.
     *
     * @param   sourceDomainName the name of the source domain
     * @param   targetDomainName the name of the target domain
     * @param   relationType the relation type of the relation that should be created
     *
     * @return  int success flag
     * @exception java.rmi.RemoteException If some network exception occurs.
     */
    int createOutboundDomainRelation(String sourceDomainName, String targetDomainName,
                                     String relationType)
        throws RemoteException;

    /**
     * Updates a domain with the given parameter container.
     * Creates localized display names if they don't exist.
     * Update mechanism uses domain name as key so the container's
     * domain name cannot be changed.
     *
     * @param   theCtnr Container encapsulating the new attributes
     * @return  EntityResultCtnr state of execution incl. error info (if any)
     * @exception java.rmi.RemoteException If some network exception occurs.
     */
    EntityResultCtnr updateDomain(DomainCtnr theCtnr)
        throws RemoteException;
}
