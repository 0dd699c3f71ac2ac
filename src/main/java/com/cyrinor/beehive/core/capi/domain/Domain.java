package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;

import java.util.Iterator;

/**
 * A Domain represents a collection of persistent objects like
 * {@link com.cyrinor.beehive.core.capi.user.User User} or
 * {@link com.cyrinor.beehive.core.capi.profile.Profile Profile}.
 * Domains provide security boundaries,
 * meaning a {@link com.cyrinor.beehive.core.capi.user.User User}
 * has rights/permissions grouped according to its roles on every
 * {@link Domain Domain} in which he has persistent objects.
 *
 * Domains also provide configuration boundaries.
 *
 * Domains also provide an organizational hierarchy where Units
 * are logically grouped underneath a single site.
 *
 */
public interface Domain extends ExtensibleObject, AuthorizationObject
{
    // business methods
    /**
     * Gets the {@link Application Application} that is bound to this
     * Domain and has the given name. Null is returned in case
     * e. g. the correct cartridges are not present.
     *
     * @param    appName  The unique name of the requested
     *           {@link Application Application}.
     * @return   The requested {@link Application Application} bound
     *           to this {@link Domain Domain} if such a binding
     *           exists. Otherwise null.
     */
    public Application getApplication(String appName);

     /**
      * Gets the {@link Application Application} that is bound to this
      * Domain and has the given ID. Null is returned in case
      * e. g. the correct cartridges are not present.
      *
      * @param    appID  The unique ID of the requested
      *           {@link Application Application}.
      * @return   The requested {@link Application Application} bound
      *           to this {@link Domain Domain} if such a binding
      *           exists. Otherwise null.
      */
     public Application getApplicationByID(String appID);

    /**
     * Returns the unique name of this domain.
     *
     * @return The unique name of this domain.
     */
    public String getDomainName();

    /**
     * Determine whether this domain is the system domain.
     *
     * @return 'true' if this domain is the system domain
     */
    public boolean isSystemDomain();

    /**
     * Determine whether this domain is a site.
     *
     * @return 'true' if this domain is a site
     */
    public boolean isSite();

    /**
     * Determine whether this domain is a unit.
     *
     * @return 'true' if this domain is a unit
     */
    public boolean isUnit();

    /**
     * Determine whether this domain is a mere unit.
     *
     * @return 'true' if this domain is a mere unit
     */
    public boolean isMereUnit();

    /**
     * Method getStatusNull.
     * @return boolean
     */
    public  boolean getStatusNull();

    /**
     * Method setStatusNull.
     * @param isNull
     */
    public void setStatusNull(boolean isNull);

    /**
     * Method getSiteIDNull.
     * @return boolean
     */
    public boolean getSiteIDNull();

    /**
     * Method getEntryMaskNull.
     * @return boolean
     */
    public boolean getEntryMaskNull();

    /**
     * Method setEntryMaskNull.
     * @param isNull
     */
    public void setEntryMaskNull(boolean isNull);

    /**
     * Method getBusinessModelNull.
     * @return boolean
     */
    public boolean getBusinessModelNull();

    /**
     * Method setBusinessModelNull.
     * @param isNull
     */
    public void setBusinessModelNull(boolean isNull);

    /**
     * Method getPageCacheIDNull.
     * @return boolean
     */
    public boolean getPageCacheIDNull();

    /**
     * Method setPageCacheIDNull.
     * @param value
     */
    public void setPageCacheIDNull(boolean value);

    /**
     * Method getParentSiteIDNull.
     * @return boolean
     */
    public boolean getParentSiteIDNull();

    /**
     * Method getProfileIDNull.
     * @return boolean
     */
    public boolean getProfileIDNull();

    /**
     * Method setProfileIDNull.
     * @param value
     */
    public void setProfileIDNull(boolean value);

    /**
     * Method getServerGroupNull.
     * @return boolean
     */
    public boolean getServerGroupNull();

    /**
     * Method setServerGroupNull.
     * @param value
     */
    public void setServerGroupNull(boolean value);

    /**
     * Method getStaticContentCacheIDNull.
     * @return boolean
     */
    public boolean getStaticContentCacheIDNull();

    /**
     * Method setStaticContentCacheIDNull.
     * @param value
     */
    public void setStaticContentCacheIDNull(boolean value);

    /**
     * Method getStaticContentMaxAgeNull.
     * @return boolean
     */
    public boolean getStaticContentMaxAgeNull();

    /**
     * Method setStaticContentMaxAgeNull.
     * @param value
     */
    public void setStaticContentMaxAgeNull(boolean value);

    /**
     * Returns the system configuration object <code>Configuration</code> wrapping all configuration
     * information specific to this domain.
     *
     * @return the confiuration object
     */
    public Configuration getConfiguration();

    // getter and setter methods
    /**
     * Returns the type code of this domain.
     *
     * @return the type code of this domain.
     */
    public int getTypeCode();

    /**
     * Sets the type code of this domain.
     *
     * @param value  The type code of this domain.
     */
    public void setTypeCode(int value);

    /**
     * Returns the status of this domain.
     *
     * @return   status
     */
    public int getStatus();

    /**
     * Sets the status of this domain.
     *
     * @param    status  The status of this domain.
     */
    public void setStatus(int status);

    /**
     * Returns the ID of the parent site if this domain has one. Otherwise null is returned.
     *
     * @return  The ID of the parent site if this domain has one.
     *          Otherwise null.
     */
    public String getParentSiteID();

    /**
     * Returns the ID of the site this domain is attached to if it has one. Otherwise null is returned.
     *
     * @return The ID of the attached site if this domain has one.
     *         Otherwise null.
     */
    public String getSiteID();

    /**
     * Returns the entry mask of this domain
     *        (only MTU: overwrites entry mask of parent site)
     *
     * @return the entry mask of this domain
     */
    public int getEntryMask();

    /**
     * Sets the entry mask of this domain
     *
     * @param entryMask  the entry mask of this domain.
     */
    public void setEntryMask(int entryMask);

    /**
     * Returns the page caching allowance status
     *
     * @return <code>true</code> if caching of pages is allowed; <code>false</code> otherwise.
     */
    public boolean isPageCachingAllowed();

    /**
     * Sets the caching page caching.
     *
     * @param pageCachingAllowed <code>true</code> to set page caching allowed status;
     *                           <code>false</code> otherwise
     *
     */
    public void setPageCachingAllowed(boolean pageCachingAllowed);

    /**
     * Returns the max age period for the cache encoding of the static content
     * of a domain
     *
     * @return max age period.
     */
    public int getStaticContentMaxAge();

    /**
     * Sets the max age period of the static static content of a domain
     *
     * @param maxAge the maxAge time period to be set.
     */
    public void setStaticContentMaxAge(int maxAge);

    /**
     * Gets the ID of the cartridge which is the base for the page caching of this domain.
     *
     * @return The pageCacheID
     */
    public String getPageCacheID();

    /**
     * Sets the ID of the cartridge which is the base for the page caching of this domain.
     *
     * @param pageCacheID   pageCache ID.
     */
    public void setPageCacheID(String pageCacheID);

    /**
     * Gets the ID of the cartridge which is the base for the static content caching of this domain.
     *
     * @return static content cache ID.
     */
    public String getStaticContentCacheID();

    /**
     * Sets the ID of the cartridge which is the base for the static content caching of this domain.
     *
     * @param staticContentCacheID  static content cache ID.
     */
    public void setStaticContentCacheID(String staticContentCacheID);

    /**
     * Method getDisplayName.
     * @return String
     */
    public String getDisplayName();

    /**
     * Method getDisplayName.
     * @param localeInformation
     * @return String
     */
    public String getDisplayName(LocaleInformation localeInformation);

    /**
     * Method setDisplayName.
     * @param displayName
     * @param localeInformation
     */
    public void setDisplayName(String displayName, LocaleInformation localeInformation);

    /**
     * Method getDescription.
     * @return String
     */
    public String getDescription();

    /**
     * Method getDescription.
     * @param localeInformation
     * @return String
     */
    public String getDescription(LocaleInformation localeInformation);

    /**
     * Method setDescription.
     * @param description
     * @param localeInformation
     */
    public void setDescription(String description, LocaleInformation localeInformation);

    /**
     * Method getPGIDPipeline.
     * @return String
     */
    public String getPGIDPipeline();

    /**
     * Method setPGIDPipeline.
     * @param PGIDPipeline
     */
    public void setPGIDPipeline(String PGIDPipeline);

    /**
     * Method getProfileID.
     * @return String
     */
    public String getProfileID();

    /**
     * Method setProfileID.
     * @param profileID
     */
    public void setProfileID(String profileID);

    /**
     * Returns the server group the domain is assigned to.
     *
     * @return  the server group name.
     */
    public String getServerGroup();

    /**
     * Sets the server group the domain is assigned to.
     *
     * @param serverGroupName  the server group name.
     */
    public void setServerGroup(String serverGroupName);

    /**
     * Method getBusinessModel.
     * @return String
     */
    public String getBusinessModel();

    /**
     * Method setBusinessModel.
     * @param businessModel
     */
    public void setBusinessModel(String businessModel);

    /**
     * Gets the default application of this domain.
     *
     * @return The default application.
     */
    public Application getDefaultApplication();

    /**
     * Sets the default application of this domain.
     *
     * @param    app The default application.
     */
    public void setDefaultApplication(Application app);

    /**
     * Gets the back-reference to the attached site.
     *
     * @return   The back-reference to the attached site.
     *           If null this is a site resp. the root domain.
     */
    public Domain getSite();

    /**
     * Method setSite.
     * @param site
     */
    public void setSite(Domain site);
    // other methods


    /**
     * Indicates whether the given domain is in the relations units.
     *
     * @param value The domain which is to be tested.
     * @return 'true' if the given domain is in the relations units.
     */
    public boolean isInUnits(Domain value);

    /**
     * Returns the count of domains in the relations units.
     *
     * @return The count of domains in the relations units.
     */
    public int getUnitsCount();

    /**
     * Creates an iterator over all relations Units.
     *
     * @return The newly created iterator.
    */

    public Iterator<Domain> createUnitsIterator();

    /**
     * Adds the given domain to the relations units.
     *
     * @param value The domain which is to be added to the relations units.
    */
    public void addToUnits(Domain value);

    /**
     * Removes the given domain from the relations units.
     *
     * @param value The domain which is to be removed from the relations units.
    */
    public void removeFromUnits(Domain value);

    /**
    * Indicates whether the given relation is in the relations domain2Relations.
    *
    * @param value The relation which is to be tested.
    * @return 'true' if the given relation is in the relations domain2Relations.
     */
    public boolean isInDomain2Relations(Relation value);

     /**
      * Returns the count of relations in the relations domain2Relations.
      *
      * @return The count of relations in the relations domain2Relations.
     */
     public int getDomain2RelationsCount();

     /**
      * Creates an iterator over all relations domain2Relations.
      *
      * @return The newly created iterator.
     */

     public Iterator<Relation> createDomain2RelationsIterator();


    /**
     * Indicates whether the given relation is in the relations domain1Relations.
     *
     * @param value The relation which is to be tested.
     * @return 'true' if the given relation is in the relations domain1Relations.
     */
    public boolean isInDomain1Relations(Relation value);

    /**
     * Returns the count of relations in the relations domain1Relations.
     *
     * @return The count of relations in the relations domain1Relations.
     */
    public int getDomain1RelationsCount();

    /**
     * Creates an iterator over all relations domain1Relations.
     *
     * @return The newly created iterator.
     */

    public Iterator<Relation> createDomain1RelationsIterator();


    /**
     * Gets the value of the parentSite relation role.
     * In case the ORM association 'parentSite' from the class Domain
     * to the class Domain is of the cardinality one-to-none or one-to-one
     * the result is the associated Domain.
     * If the association has a many cardinality this method will always return null.
     *
     * @return the related Domain or null if this association is not set.
     */
    public Domain getParentSite();
    /**
     * Sets the value of the parentSite relation role.
     * In case the ORM association 'parentSite' from the class Domain
     * to the class Domain is of the cardinality one-to-none or one-to-one
     * the relation is set to the given Domain.
     * If the cardinality is of the many cardinality type this does not do anything.
     *
     * @param value The Domain which is to be related to this object.
     */
    public void setParentSite(Domain value);
    /**
     * Indicates whether the given site is in the relations subSites.
     *
     * @param value The site which is to be tested.
     * @return 'true' if the given site is in the relations subSites.
     */
    public boolean isInSubSites(Domain value);

    /**
     * Returns the count of sites in the relations subSites.
     *
     * @return The count of sites in the relations subSites.
    */
    public int getSubSitesCount();

    /**
     * Creates an iterator over all relations subSites.
     *
     * @return The newly created iterator.
    */

    public Iterator<Domain> createSubSitesIterator();

     /**
     * Adds the given site to the relations subSites.
     *
     * @param value The site which is to be added to the relations subSites.
    */
    public void addToSubSites(Domain value);

    /**
     * Removes the given site from the relations subSites.
     *
     * @param value The site which is to be removed from the relations subSites.
     */
    public void removeFromSubSites(Domain value);

    /**
     * Returns the domain information.
     *
     * @return The domain information.
     */
    public DomainInformation getDomainInformation();

    /**
     * Sets the domain information.
     *
     * @param value The domain information.
    */
    public void setDomainInformation(DomainInformation value);

    /**
     * Indicates whether the given application is in the relations applications.
     *
     * @param value The application which is to be tested.
     * @return 'true' if the given application is in the relations applications.
    */
    public boolean isInApplications(Application value);

    /**
     * Returns the count of applications in the relations applications.
     *
     * @return The count of applications in the relations applications.
    */
    public int getApplicationsCount();

    /**
     * Creates an iterator over all relations applications.
     *
     * @return The newly created iterator.
     */

    public Iterator<Application> createApplicationsIterator();


}
