package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Core API Manager interface that declares operations for the creation,
 * removal and obtaining of Domain objects.
 *
 */
public interface DomainMgr
extends Manager
{
    /**
     * Registry name of the domain manager
     */
    public static final String REGISTRY_NAME = "DomainMgr";

    /**
     * Creates the system domain which is the only site having no parent site.
     *
     * @return             Created system domain.
     * @exception  CreateException If this operation fails.
     */
    public Domain createSystemDomain()
    throws CreateException;

    /**
     * Creates the root site which is defined by having the domain name 'root' and
     * is the root of the site hierarchy.
     *
     * @return             Created root site.
     * @throws CreateException If this operation fails.
     */
    public Domain createRootSite()
    throws CreateException;

    /**
     * Creates a new attached unit to the given site.
     *
     * @param domainName            Unique domain name for unit to be created.
     * @param site                  Site the unit belongs to.
     * @return                      Created domain.
     * @throws CreateException         If this operation fails due to general errors.
     * @throws DomainNameNotUniqueException    If there is already a domain with the given domain name.
     */
    public Domain createAttachedUnit (String domainName,
                                      Domain site)
       throws CreateException,
              DomainNameNotUniqueException;

     /**
      * Creates a new site as a child of the specified parent site.
      *
      * @param siteName              Unique domain name for the site to be created.
      * @param parentSite            Parent site for the created site.
      * @throws CreateException         If this operation fails due to general errors.
     * @throws DomainNameNotUniqueException    If there is already a domain with the given domain name.
      */
    public Domain createSite(String siteName,
                             Domain parentSite)
       throws CreateException,
              DomainNameNotUniqueException;



    /**
     * Notifies all call backs that register for page cache invalidations.
     * If all pipeline cache removals are needed call invalidatePipelinePageCache() instead
     *
     * @param domain    domain for which page cache shall be invalidated.
     */
    void invalidatePageCache (Domain domain);

    /**
     * Notifies all call backs that register for pipeline and page cache invalidations.
     *
     * @param domain    domain for which page and pipeline cache shall be invalidated.
     */
    void invalidatePipelinePageCache (Domain domain);

    /**
     * Notifies all call backs that register for static content cache invalidations.
     *
     * @param domain    domain for which static content cache shall be invalidated.
     */
    void invalidateStaticContentCache (Domain domain);

     /**
     * Removes the given site and all its regular units, all other subsites and
     * their units, and their units, ...
     * The specified site and all of its highlighted and mere units, as well as all their children
     * and highlighted and mere units, and ... are marked to be deleted in a background job.
     *
     * @param site The site which is to be removed.
     * @throws RemoveException If this operation fails.
     */
    public void removeSite(Domain site)
    throws RemoveException;

    /**
     * Removes a given attached unit. The unit is marked to be deleted in a
     * background job. If there are domains specified as highlighted
     * or mere units then they will be marked to be deleted also.
     *
     * @param unit The unit which is to be removed.
     * @throws RemoveException If this operation fails.
     */
    public void removeAttachedUnit(Domain unit)
       throws RemoveException;

    /**
     * Returns the system domain.
     *
     * @return    The system domain.
     */
    public Domain getSystemDomain();

    /**
     * Returns the root site.
     *
     * @return   The root site or null
     */
    public Domain getRootSite();

    /**
     * Returns a site which is identified by the specified uuid. If no site
     * could be found null is returned.
     *
     * @param id Identifier of the domain to be retrieved.
     * @return Retrieved domain.
     */
    public Domain getSiteByUUID(String id);

    /**
     * Returns a site which is identified by the specified name
     * If no site could be found null is returned.
     *
     * @param name The unique name of the site to be retrieved.
     * @return the site for the passed name.
     */
    public Domain getSiteByName(String name);

    /**
     * Returns an unit which is identified by the specified uuid
     * If no unit could be found null is returned.
     *
     * @param id Identifier of the domain to be retrieved.
     * @return                Retrieved domain.
     */
    public Domain getUnitByUUID(String id);

    /**
     * Returns an unit which is identified by the specified name
     * If no unit could be found null is returned.
     *
     * @param name The unique name of the unit to be retrieved.
     * @return the unit for the passed name.
     */
    public Domain getUnitByName (String name);

    /**
     * Returns an domain which is identified by the specified uuid
     * If no domain could be found null is returned.
     *
     * @param id The uuid of the domain to be retrieved.
     * @return Retrieved domain or null if no domain could be found.
     */
    public Domain getDomainByUUID(String id);

    /**
     * Returns an domain which is identified by the specified name
     * If no domain could be found null is returned.
     *
     * @param name The unique name of the domain to be retrieved.
     */
    public Domain getDomainByName (String name);

    /**
     * Returns an Iterator over all Sites (type.SITE + SITE_UNIT).
     *
     * @return      Iterator over all domains of the site type
     */
    public Iterator<Domain> createSitesIterator();

    /**
     * Retrieves an iterator over all domains to be deleted from
     * the specified parent domain
     *
     * @param parentDomain domain parent for the search
     * @return      Iterator over all domains which are to be deleted from the specified parent domain
     */
    public Iterator<Domain> createToBeDeletedDomainsIterator (Domain parentDomain);

    /**
     * Returns an Iterator over all subsites (including sites with type.SITE
     * + SITE_UNIT) assigned to parent domain site
     *
     * @param site parent domain for the search of subsites
     * @return      Iterator over all subsites of parent domain site
     */
    public Iterator<Domain> createSubSitesIterator(Domain site);

   /**
    * Returns an iterator over all units (including units with type.UNIT)
    * of specified Domain.
    *
    * @param  domain parent domain for the search o units
    * @return iterator over all units or null
    */
    public Iterator<Domain> createUnitsIterator(Domain domain);

    /**
     * Returns an iterator over units (including units with type.UNIT) of
     * the specified domain and type mask.
     *
     * @param  domain parent domain for the search o units
     * @param  typeMask code of domain type
     * @return iterator over all units or null
     */
    public Iterator<Domain> createUnitsIterator(Domain domain, int typeMask);

    /**
     * Returns an iterator over all units (including units with type.UNIT)
     *
     * @return iterator over all units or null
     */
    public Iterator<Domain> createUnitsIterator();

    /**
     * Returns an iterator over all domains of all types
     *
     * @return iterator over all domains
     */
    public Iterator<Domain> createDomainsIterator();

    /**
     * Checks if the specified domain name is valid - means if it fullfills
     * the domain naming conventions
     *
     * @param domainName name to be checked
     * @return domain name validity
     */
    public boolean isValidDomainName(String domainName);

    /**
     * Checks if the specified domain name is unique - means if no other existing
     * domain has the same name
     * <br><b>Important:</b> If running in a multi-node application server environment with
     * a central database, this method will currently not work because of
     * caching of recently removed domains.
     *
     * @param domainName name to be checked
     * @return domain name uniqueness
     */
    public boolean isUniqueDomainName(String domainName);

    /**
     * Gets the default profile for the specified domain.
     *
     * @param domain domain to get profile for.
     * @return default profile
     */
    public Profile getProfile(Domain domain);

    /**
     * Sets the domain's status
     * ,where <var>status</var> can be LIVE=1, MAINTENANCE=2, DISABLED=3
     *
     * @param newStatus     domain status
     * @param domain        domain which status needs to be set
     * @throws IllegalArgumentException Thrown if invalid status is passed.
     */
    public void setDomainStatus (int newStatus, Domain domain);

    /**
     * Gets the domain's status
     *
     * @param domain        domain which status is returned
     * @return domain status
     * @throws SystemException Thrown if an internal error occurs
     */
    public int getDomainStatus (Domain domain);

    /**
     * Returns an Iterator of all of the domain's cartridge names.
     *
     * @deprecated This method is deprecated. Use getApplications.
     * @param domain  domain to get cartridge names for
     * @return Iterator cartridge names
     */
    @Deprecated
    public Iterator<String> getCartridgeNames(Domain domain);

    /**
     * Returns a List of all of the domain's cartridge names.
     *
     * @deprecated This method is deprecated. Use getApplications.
     * @param domain  domain to get cartridge names for
     * @return List cartridge names
     */
    @Deprecated
    public List<String> getCartridgeNamesList (Domain domain);

    /**
     * Creates a relation definition. Its name must be a valid java name
     * and not 'DEFAULT' (ignoring the case).
     *
     * @param name The name of the relation definition which is to be
     *             created.
     * @return The created relation definition.
     * @throws CreateException If there is problems to create
     *                         the relation definition.
     */
    public RelationDefinition createRelationDefinition(String name)
    throws CreateException;

    /**
     * Retrieves an relationDefinition object by its name.
     *
     * @param name The name of the relation definition which is to be
     *             retrieved.
     * @return A previously created relation definition with
     *         the given name or null.
     */
    public RelationDefinition getRelationDefinition(String name);

    /**
     * Creates an iterator over all relation definitions.
     *
     * @return The newly created iterator.
     */
    public Iterator createRelationDefinitionsIterator();

    /**
     * Removes a relation definition.
     *
     * @param relationDefinition The relation definition which is to be
     *             removed.
     * @throws RemoveException If there is problems to remove
     *                         the relation definition.
     */
    public void removeRelationDefinition(
        RelationDefinition relationDefinition)
    throws RemoveException;

    /**
     * Sets a relation to a domain.
     *
     * @param relationName The name of the relation definition to which
     *                     the relation is to be attached.
     * @param role         The role, the given Domain should be related to.
     * @param domain       The domain where the relation should be
     *                     attached to.
     * @param relatedDomain The related domain which is to be set.
     * @throws CardinalityViolationException Thrown if cardinality
     *                                       of relation is violated.
     * @throws CreateException If relation is invalid.
     * @throws RemoveException Thrown if there is problems
     *                         to remove relation.
     */
    public void setRelatedDomain(
         String  relationName,
         int     role,
         Domain  domain,
         Domain  relatedDomain)
    throws CardinalityViolationException,
           CreateException,
           RemoveException;

    /**
     * Retrieves a related domain of a domain.
     *
     * @param relationName The name of the relation definition to which
     *                     the relation is attached.
     * @param role         The role, the given Domain should be related to.
     * @param domain       The domain of which a related domain should be retrieved.
     * @return The retrieved related domain.
     * @throws CardinalityViolationException Thrown if cardinality of the relation is
     *                                       violated e. g. many to many cardinality is used.
     */
    public Domain getRelatedDomain(
    String  relationName,
    int     role,
    Domain  domain)
    throws CardinalityViolationException;

    /**
     * Retrieves a related domain of a domain.
     *
     * @param relationName The name of the relation definition to which
     *                     the relation is attached.
     * @param role         The role, the given Domain should be related to.
     * @param domain       The domain of which a related domain should be retrieved.
     * @param recursive Flag which indicates whether method should go down as well
     * @return The retrieved related domain.
     * @throws CardinalityViolationException Thrown if cardinality of the relation is
     *                                       violated e. g. many to many cardinality is used.
     */
    public Domain getRelatedDomain(
    String  relationName,
    int     role,
    Domain  domain,
    boolean recursive)
    throws CardinalityViolationException;


    /**
     * Adds a domain to a related domains.
     *
     * @param relationName The name of the relation definition to which
     *                     the relation is attached.
     * @param role         The role, the given Domain should be related to.
     * @param domain       The domain which is to be added to the related domains.
     * @param relatedDomain The related domain which has to be added.
     * @throws CardinalityViolationException Thrown if cardinality
     *                                       of relation is violated.
     * @throws CreateException Thrown if an error occurs.
     */
    public void addToRelatedDomains(
         String  relationName,
         int     role,
         Domain  domain,
         Domain  relatedDomain)
    throws CardinalityViolationException,
           CreateException;

    /**
     * Removes a domain from a related domains.
     *
     * @param relationName The name of the relation definition to which
     *                     the relation is attached.
     * @param role         The role, the given Domain should be related to.
     * @param domain       The domain which is to be removed from
     *                     the related domains.
     * @param relatedDomain The related domain which should be removed.
     * @throws CardinalityViolationException Thrown if cardinality
     *                                       of relation is violated.
     * @throws RemoveException Thrown if the related domain is not attached
     *                         to the relation.
     */
    public void removeFromRelatedDomains(
         String  relationName,
         int     role,
         Domain  domain,
         Domain  relatedDomain)
    throws CardinalityViolationException,
           RemoveException;

    /**
     * Creates an iterator over domains which are related to
     * a domain.
     *
     * @param relationName The name of the relation definition to which
     *                     the relation is attached.
     * @param role         The role, the given Domain should be related to.
     * @param domain       The domain of which related domains should
     *                     be retrieved.
     * @return The newly created iterator.
     * @throws CardinalityViolationException Thrown if cardinality
     *                                       of relation is violated.
     */
    public Iterator createRelatedDomainsIterator(
        String  relationName,
        int     role,
        Domain  domain)
    throws CardinalityViolationException;

    /**
    * Creates an iterator over domains which are related to
    * a domain.
    *
    * @param relationName The name of the relation definition to which
    *                     the relation is attached.
    * @param role         The role, the given Domain should be related to.
    * @param domain       The domain of which related domains should
    *                     be retrieved.
    * @param recursive Flag that indicates that method should go down as well
    * @return The newly created iterator.
    * @throws CardinalityViolationException Thrown if cardinality
    *                                       of relation is violated.
    */
    public Iterator createRelatedDomainsIterator(
       String  relationName,
       int     role,
       Domain  domain,
       boolean recursive)
    throws CardinalityViolationException;

    /**
     * Returns the domain object for the given domain identifier.
     *
     * @param domainID  identifies the domain to be returned.
     * @return The domain object for the given domain identifier or null,
     *         if there is no domain with the given domain ID.
     */
    public Domain resolveDomainFromID(String domainID);

    /**
     * Returns all Domains for which the given User has permissions. Helper method
     * for <I>Site Switch</I> feature.
     *
     * @param user user to create iterator for
     * @return     iterator over Domain which fulfill given conditions
     */
    public Iterator createPermittedDomainsIterator(User user);

    /**
     * Returns a collection of all applications, which are assigned to the given domain.
     *
     * @param domain the domain
     * @return collection of the application
     */
    public Collection<Application> getApplications(Domain domain);
}
