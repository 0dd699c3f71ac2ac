/*
 * Creates, finds, removes and changes the status of domains: sites, units attached to sites, and a
 * system domain. It also keeps named relations between pairs of domains, checked against the
 * cardinalities of a relation definition. createDomain is the single creation path. It checks the
 * name's characters, checks that the name is free in the domain-information records, and then
 * stores both the domain object and a name record keyed by the name. Domains with the
 * to-be-deleted status stay stored until removeSite or removeAttachedUnit deletes them. Until then
 * they are hidden from the by-name and by-UUID getters and the filtered site and unit iterators.
 * Single-valued relation reads go through a shared cache that is fetched lazily and read or
 * written only outside an active ORM transaction.
 */
package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CardinalityViolationException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainConstants;
import com.cyrinor.beehive.core.capi.domain.DomainInformation;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.DomainNameNotUniqueException;
import com.cyrinor.beehive.core.capi.domain.DomainStatusFilterCondition;
import com.cyrinor.beehive.core.capi.domain.Relation;
import com.cyrinor.beehive.core.capi.domain.RelationDefinition;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCQueryMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCRow;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.search.QueryException;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.search.MappingIterator;
import com.cyrinor.beehive.foundation.util.FilterIterator;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Implementation of the manager interface for domains.
 */

public class DomainMgrImpl implements DomainMgr
{
    /**
     * The SQL where clause for finding all site domains (type code 3, status not 4 = to be deleted).
     */
    private static String LOOKUP_SITES = "TYPECODE IN (3) AND STATUS!=4";

    /**
     * The SQL where clause for finding all units (type codes 1 and 3, status not 4 = to be deleted).
     */
    private static String LOOKUP_UNITES = "TYPECODE IN (1,3) AND STATUS!=4";
    
    /**
     * a handle for the home interface on the domain persistent object
     */
    @Inject private DomainPOFactory domainHome;
    
    /**
     * a handle for the home interface on the domaininformation persistent object
     */
    @Inject private DomainInformationPOFactory domainInfoHome;
    
    /**
     * a handle for the home interface on the POs relation object
     */
    @Inject private RelationPOFactory relHome;
    
    /**
     * a handle for the home interface on the POs relationdefinition object
     */
    @Inject private RelationDefinitionPOFactory relDefHome;
    
    /**
     * a handle for the home interface on the POs relationdefinitioninformation object
     */
    @Inject private RelationDefinitionInformationPOFactory relDefInfoHome;
    
    /**
     * Resolved through get() on each call to createPermittedDomainsIterator rather than stored as
     * a manager instance.
     */
    @Inject private Provider<UserGroupMgr> userGroupMgrProvider;
    
    /**
     * The deprecated invalidate methods below forward to this manager unchanged; this class keeps
     * no page-cache state of its own.
     */
    @Inject private PageCacheMgr pageCacheMgr;
    
    /**
     * Used only by getProfile, and only after the domain has been found to carry a profile ID.
     */
    @Inject private Provider<ProfileMgr> profileMgrProvider;

    /**
     * Runs the hand-built SQL of createPermittedDomainsIterator against the data source named
     * "default".
     */
    @Inject private JDBCQueryMgr queryMgr;

    /**
     * Consulted only to ask whether the current transaction is active; the relation cache is
     * skipped for both reads and writes while it is.
     */
    @Inject private ORMMgr ormMgr;
    
    /**
     * Each new domain takes exactly one UUID string from this generator, which createDomain passes
     * twice to the domain factory.
     */
    @Inject private UUIDGenerator uuidMgr;

    
    /**
     * relation cache storing domain relations.
     */
    private DomainRelationsCache domainRelationsCache = null;
    
    /**
     * The pattern is anchored at both ends, so find() succeeds only when every character is a
     * letter, digit, underscore or hyphen: "shop_01-de" passes, "shop 01" fails on the space. The
     * star also lets an empty name match; isUniqueDomainName rejects blank names separately.
     */
    private static final Pattern DOMAINNAME_PATTERN = Pattern.compile("^[a-zA-Z0-9\\_\\-]*$");
    
    /**
     * The name "system" is fixed, so a second call finds the name taken and the uniqueness
     * exception is turned into a CreateException; getSystemDomain looks the domain up by that same
     * name.
     */
    @Override
    public Domain createSystemDomain() throws CreateException
    {
        try
        {
            return createDomain("system", DomainConstants.SYSTEM_DOMAIN_BIT);
        }
        catch (DomainNameNotUniqueException e)
        {
            throw new CreateException("System domain already exists");
        }
    }
    
    /**
     * Clears the cache used for storing domain relations.
     */
    public void flushCache()
    {
        // getDomainRelationsCache resolves the cache on first use; when it yields null, there is
        // nothing to clear and the call does nothing.
        DomainRelationsCache cache = getDomainRelationsCache();
        if ( cache != null )
        {
            cache.clear();
        }

    }
    
    /**
     * This sets the cache size of the domain cache to a new value.
     * 
     * @param newCapacity
     */
    public void setCacheSize ( int newCapacity )
    {
        // Same lazy lookup as flushCache; with no cache, the new capacity is dropped and no error
        // is raised.
        DomainRelationsCache cache = getDomainRelationsCache();
        if ( cache != null )
        {
            cache.setCapacity( newCapacity );
        }
    }
    
  
    /**
     * The root is the only site created without a parent; removeSite and setDomainStatus both
     * refuse the name "root".
     */
    @Override
    public Domain createRootSite() throws CreateException
    {
        try
        {
            return createSiteIntern("root", null);
        }
        catch (DomainNameNotUniqueException e)
        {
            throw new CreateException("root site already exists");
        }
    }

    @Override
    public Domain createSite(String name, Domain parentSite) throws CreateException, DomainNameNotUniqueException
    {
        // parentSite must be non-null, because isSite() is called on it; a site without a parent
        // is made only by createRootSite.
        if ( !parentSite.isSite() )
        {
            throw new IllegalArgumentException("passed domain is not of type site");
        }
        return createSiteIntern(name, parentSite);
    }

    @Override
    public Domain createAttachedUnit(String name, Domain site) throws CreateException, DomainNameNotUniqueException, IllegalArgumentException
    {
        if ( !site.isSite() )
        {
            throw new IllegalArgumentException("passed domain is not of type site");
        }
        // The name is checked and reserved in createDomain before the site is touched, so an
        // invalid or taken name throws and leaves the site's unit list unchanged.
        Domain unit = createDomain(name, DomainConstants.UNIT_BIT);
        // The new unit is linked into the site only after it and its name record exist.
        site.addToUnits(unit);
        return unit;
    }
     
    protected Domain createSiteIntern(String name, Domain parentSite) throws CreateException, DomainNameNotUniqueException
    {
        // Type code 3 is the same code that LOOKUP_SITES selects, so domains made here are found
        // by createSitesIterator.
        Domain site = createDomain(name, 3);
        if ( parentSite != null )
        {
            // The root call passes a null parent, so only non-root sites are linked into a
            // parent's subsite list.
            parentSite.addToSubSites(site);
        } 
        // The units loops in removeSite, addDomainsToBeDeleted and setDomainStatus each skip an
        // entry equal to the site itself; that skip relies on this self-link.
        site.setSite(site); //self reference
        // create ids for the page caches
        site.setPageCacheID( createPageCacheID() );
        // Each cache ID comes from createPageCacheID, the current time in milliseconds written as
        // a decimal string.
        site.setStaticContentCacheID( createPageCacheID() );
        site.setPageCachingAllowed( true );
        // Both rollback cache IDs start as the literal text "n/a" and not as real IDs.
        site.putString("RollbackPipelinePageCacheID", "n/a");
        site.putString("RollbackStaticContentCacheID", "n/a");
        // The value is in seconds: 24 × 60 × 60 = 86400.
        site.setStaticContentMaxAge(86400); // one day
        return site;
    }

    /**
     * Creates a new domain object that has the passed name and type. If there
     * is no domain object that has the given name.
     * 
     * @param name the name for the new domain
     * @param typeCode the type for the new domain
     * @return the new created domain
     * @throws CreateException thrown, if the domain could not be created
     * @throws DomainNameNotUniqueException thrown, if domain name isn't unique
     */
    protected Domain createDomain(String name, int typeCode) throws CreateException, DomainNameNotUniqueException, IllegalArgumentException
    {
        // Checks run in a fixed order: invalid characters throw IllegalArgumentException, and a
        // blank or already-used name throws DomainNameNotUniqueException. A null name fails inside
        // isValidDomainName before the blank check is reached.
        if (!isValidDomainName(name))
        {
            throw new IllegalArgumentException("domain name has invalid charaters");
        }
        // isUniqueDomainName counts a name as taken while any name record for it exists, including
        // one whose domain is marked to be deleted.
        if (!isUniqueDomainName(name))
        {
            throw new DomainNameNotUniqueException("Domain name " + name + " already in use.");
        }
        // The one UUID fills both of the first two arguments of create, and getDomainByUUID later
        // finds the domain by it as the primary key.
        String uuid = uuidMgr.createUUIDString();
        Domain domain = this.domainHome.create(uuid, uuid, typeCode);
        // Setting the live status here lets the new domain pass every to-be-deleted filter in this
        // class.
        domain.setStatus(DomainConstants.STATUS_LIVE);
        // The name record keyed by name is what findDomainInformation finds. The name counts as
        // used only once this line has run. The cast assumes the factory returns a DomainPO, an
        // assumption the other casts in this class share.
        domainInfoHome.create(name, (DomainPO)domain);
        return domain;
    }
        
    @Deprecated
    protected String createPageCacheID()
    {
        // For example, a clock reading of 1500 milliseconds gives the ID "1500".
        return String.valueOf( System.currentTimeMillis());
    }
  
    /**
     * Each of these three deprecated methods passes the site straight to PageCacheMgr and adds no
     * checks.
     */
    @Override
    @Deprecated
    public void invalidatePageCache(Domain site)
    {
       pageCacheMgr.invalidatePageCache(site);
    }
   
    @Override
    @Deprecated
    public void invalidatePipelinePageCache(Domain site)
    {
       pageCacheMgr.invalidatePipelinePageCache(site);
    }
   
    @Override
    @Deprecated
    public void invalidateStaticContentCache(Domain site)
    {
       pageCacheMgr.invalidateStaticContentCache(site);
    }

    @Override
    public void removeSite(Domain site) throws RemoveException, IllegalArgumentException
    {
        // A null site is accepted and ignored; only the non-site and root cases raise errors.
        if (site == null)
        {
            return; // nothing to remove
        }
        if ( !site.isSite() )
        {
            throw new IllegalArgumentException("passed domain is not of type site");
        }
        // A site's status is not checked, so live, disabled and to-be-deleted sites are all
        // removed the same way.
        if (site.getDomainName().equals("root"))
        {
            throw new RemoveException("root site cannot be removed");
        }
        // remove attached units which are not the passed site itself!
        Iterator<? extends Domain> units = site.createUnitsIterator();
        while (units.hasNext())
        {
           Domain unit = units.next();
           // The site itself is skipped here because removeAttachedUnit accepts only mere units;
           // the site's own records are removed at the end.
           if ( !((DomainPO)unit).equals(site))
           {
               removeAttachedUnit(unit);
           }
        }
        // remove child sites
        Iterator<? extends Domain> childSites = site.createSubSitesIterator();
        while (childSites.hasNext())
        {
           Domain childSite = childSites.next();
           // Child sites go through this same method, so the same rules apply to each of them and
           // whole subtrees are removed depth-first. Removals already done in this call are not
           // undone here if a later one throws.
           removeSite(childSite);
        }
        // remove itself
        ((DomainInformationPO)site.getDomainInformation()).remove();
        ((DomainPO)site).remove();
    }

    @Override
    public void removeAttachedUnit(Domain unit) throws RemoveException, IllegalArgumentException
    {
        if (unit == null)
        {
            return; // nothing to remove
        }
        // Sites are turned away here; their units and children need removeSite to take them down
        // in order.
        if (!unit.isMereUnit())
        {
            throw new IllegalArgumentException("passed Domain is not of type mere unit");
        }
        ((DomainInformationPO)unit.getDomainInformation()).remove();
        ((DomainPO)unit).remove();
    }
    
    @Override
    public Domain getSystemDomain()
    {
      Domain domain = getDomainByName("system");
      // Returns null when no domain is named "system", when that domain is marked to be deleted,
      // or when it lacks the system-domain flag.
      if (domain == null || !domain.isSystemDomain())
      {
        return null;
      }
      return domain;
   }

    /**
     * Goes through getSiteByName, so a root that is not a site, or is marked to be deleted, gives
     * null.
     */
    @Override
    public Domain getRootSite()
    {
        return getSiteByName("root");
    }

    /**
     * This and the three typed getters below use one pattern: look up the domain, which already
     * drops to-be-deleted domains, then return null unless it has the asked-for type.
     */
    @Override
    public Domain getSiteByUUID(String uuid)
    {
        Domain domain = getDomainByUUID(uuid);
        if (domain != null && domain.isSite())
        {
            return domain;
        }
        return null;
    }

    @Override
    public Domain getSiteByName(String name)
    {
        Domain domain = getDomainByName(name);
        if (domain != null && domain.isSite())
        {
            return domain;
        }
        return null;
    }

    /**
     * isUnit decides the result, so a site is returned here too when isUnit() is true for it.
     */
    @Override
    public Domain getUnitByUUID(String uuid)
    {
        Domain domain = getDomainByUUID(uuid);
        if (domain != null && domain.isUnit())
        {
            return domain;
        }
        return null;
    }

    @Override
    public Domain getUnitByName(String name)
    {
        Domain domain = getDomainByName(name);
        if (domain != null && domain.isUnit())
        {
            return domain;
        }
        return null;
    }

    @Override
    public Domain getDomainByUUID(String uuid)
    {
        // A missing key gives null from the factory. Unlike resolveDomainFromID, this method also
        // hides domains marked to be deleted.
        DomainPO domain = domainHome.getObjectByPrimaryKey(new DomainPOKey(uuid));
        if (domain == null)
        {
          return null;
        }
        // status 4: to be deleted
        if (domain.getStatus() == DomainConstants.STATUS_TOBEDELETED)
        {
            return null;
        }
        return domain;
    }
    
    @Override
    public Domain getDomainByName(String name)
    {
        Domain domain = null;
        try
        {
            // The finder throws when no name record exists; that case is logged at debug level and
            // becomes a null result.
            DomainInformation info = findDomainInformation(name);
            // The name record can exist while its domain link is null; the null check below covers
            // that case too.
            domain = info.getDomain();
        }
        catch (FinderException fex)
        {
            Logger.debug(this, fex.getMessage(), fex);
        }
        if (domain == null)
        {
            return null;
        }
        // The status filter also applies to names whose domain is marked to be deleted, even
        // though isUniqueDomainName still counts those names as taken.
        if (domain.getStatus() == DomainConstants.STATUS_TOBEDELETED)
        {
            return null;
        }
        return domain;
    }
    
    /**
     * Filtering happens in the database through LOOKUP_SITES; the returned iterator is raw, but
     * its elements come from the domain factory.
     */
    @Override
    public Iterator createSitesIterator()
    {
        return domainHome.getObjectsBySQLWhere( LOOKUP_SITES ).iterator();
    }
    
    /**
     * Loads every domain through getAllObjects, filters them in memory by isSite and status, and
     * returns an iterator over a list that is already complete.
     */
    public Iterator<? extends Domain> oldCreateSitesIterator()
    {
        List<Domain> result = new ArrayList<Domain>();
        Iterator<? extends Domain> domains = domainHome.getAllObjects().iterator();
        while (domains.hasNext())
        {
            Domain domain = domains.next();
            if (domain.isSite() && domain.getStatus() != DomainConstants.STATUS_TOBEDELETED)
            {
                result.add(domain);
            }
        }
        return result.iterator();
    }

    @Override
    public Iterator createToBeDeletedDomainsIterator(Domain site) throws IllegalArgumentException
    {
        if ( !site.isSite() )
        {
            throw new IllegalArgumentException("passed domain is not a site");
        }
        
        // The list is filled in full and sorted before the iterator is returned, so later status
        // changes do not affect a running iteration.
        List<Domain> domainsToBeDeleted = new ArrayList<Domain>();
        addDomainsToBeDeleted(site, domainsToBeDeleted);
        // The sort is stable, so domains with equal or missing deletion times keep the order in
        // which addDomainsToBeDeleted collected them.
        sortDomainsByToBeDeletedStatusTime(domainsToBeDeleted);
        return domainsToBeDeleted.iterator();
    }

    /**
     * Visits subsites before units, and units before the site itself, so each descendant enters
     * the list before its ancestor. The subsite iterator is not filtered, so subsites already
     * marked to be deleted are still searched.
     */
    private void addDomainsToBeDeleted(Domain site, List<Domain> domainsToBeDeleted)
    {
        Iterator<? extends Domain> subSites = site.createSubSitesIterator();
        while (subSites.hasNext())
        {
           Domain subSite = subSites.next();
           addDomainsToBeDeleted(subSite, domainsToBeDeleted);
        }

        Iterator<? extends Domain> attachedUnits = site.createUnitsIterator();
        // This condition keeps only units whose status is to-be-deleted; live and disabled units
        // are passed over.
        DomainStatusFilterCondition tbdCondition = DomainStatusFilterCondition.getToBeDeletedCondition();
        Iterator<? extends Domain> attachedUnitsTbd = new FilterIterator<>(attachedUnits, tbdCondition);
        while(attachedUnitsTbd.hasNext())
        {
            Domain attachedUnitTbd = attachedUnitsTbd.next();
            // The site's own entry in its units list is skipped; the site is added only by the
            // status check at the end.
            if ( !((DomainPO)attachedUnitTbd).equals(site))
            {
                domainsToBeDeleted.add(attachedUnitTbd);
            }
        }

        if(site.getStatus() == DomainConstants.STATUS_TOBEDELETED)
        {
            domainsToBeDeleted.add(site);
        }
    }
    
    private void sortDomainsByToBeDeletedStatusTime(List<Domain> domainsToBeDeleted)
    {
        // Domains without a readable deletion time sort first. After them come the rest in
        // ascending order of their time. For example, times null, 200 and 100 come out as null,
        // 100, 200.
        Collections.sort(domainsToBeDeleted, new Comparator<Domain>()
        {
            @Override
            public int compare(Domain domain1, Domain domain2)
            {
                Long deleteStatusTime1 = getDeleteStatusTime(domain1);
                Long deleteStatusTime2 = getDeleteStatusTime(domain2);
                // Two null times compare as 0, and one null time sorts before any number.
                // Long.compareTo settles the rest, so there is no subtraction and no risk of
                // overflow.
                return (deleteStatusTime1 == null) ? 
                        (deleteStatusTime2 == null) ? 0 : (-1) : 
                        (deleteStatusTime2 == null) ? 1 : deleteStatusTime1.compareTo(deleteStatusTime2);
            }

            private Long getDeleteStatusTime(Domain domain)
            {
                Long result = null;
                // The time is read from a string attribute of the domain; a domain with no such
                // attribute gets null.
                String statusTimeAttributeValue = domain.getString("DeletionStatusTimeMillis");
                if(statusTimeAttributeValue != null)
                {
                    try
                    {
                        result = Long.valueOf(statusTimeAttributeValue);
                    }
                    catch (NumberFormatException ex)
                    {
                        // An unparsable value such as "abc" is logged and treated as missing, so
                        // that domain sorts first. Here "this" is the comparator instance, not the
                        // manager.
                        Logger.debug(this, ex.getMessage(), ex);
                    }
                }
                return result;
            }
        });
    }
    
    @Override
    public Iterator createSubSitesIterator(Domain site) throws IllegalArgumentException
    {
        if ( !site.isSite() )
        {
            throw new IllegalArgumentException("passed domain is not a site");
        }
        // The site's subsite iterator is wrapped, not copied, so only subsites not marked to be
        // deleted are passed through.
        Iterator it = new FilterIterator<>( site.createSubSitesIterator(),
                                           DomainStatusFilterCondition.getNotToBeDeletedCondition() );
        return it;
    }

    @Override
    public Iterator createUnitsIterator(Domain site) throws IllegalArgumentException
    {
        if ( !site.isSite() )
        {
            throw new IllegalArgumentException("passed domain is not a site");
        }
        Iterator it = new FilterIterator<>( site.createUnitsIterator(),
                                           DomainStatusFilterCondition.getNotToBeDeletedCondition() );
        return it;
    }

    /**
     * The caller picks the status; the filter condition built from it decides which of the site's
     * units pass. The site's own entry is not removed here.
     */
    @Override
    public Iterator createUnitsIterator(Domain site, int domainStatus) throws IllegalArgumentException
    {
        if ( !site.isSite() )
        {
            throw new IllegalArgumentException("passed domain is not a site");
        }
        Iterator it = new FilterIterator<>( site.createUnitsIterator(),
                                           new DomainStatusFilterCondition(domainStatus) );
        return it;    
    }

    /**
     * LOOKUP_UNITES takes type codes 1 and 3, so sites appear here next to plain units; only
     * to-be-deleted ones are left out.
     */
    @Override
    public Iterator createUnitsIterator()
    {
        return domainHome.getObjectsBySQLWhere( LOOKUP_UNITES ).iterator();
    }

    /**
     * No filter at all: to-be-deleted domains and the system domain are both included.
     */
    @Override
    public Iterator createDomainsIterator()
    {
      return domainHome.getAllObjects().iterator();
    }
    
    @Override
    public boolean isValidDomainName(String name)
    {
        // The name must not be null, because Pattern.matcher is called on it directly.
        return DOMAINNAME_PATTERN.matcher(name).find();
    }
    
    /**
     * A blank or null name is never unique. Otherwise the name counts as unique only when the
     * finder throws. A name that still has a record, even for a to-be-deleted domain, counts as
     * taken.
     */
    @Override
    public boolean isUniqueDomainName(String name)
    {
        // no empty domain names allowed
        if((name ==null) || (name.trim().length() == 0))
        {
            return false;
        }
        try
        {
            findDomainInformation(name);
            return false;
        }
        catch (FinderException ex)
        {
            return true;
        }
    }

    @Override
    public Profile getProfile(Domain aDomain)
    {
        // A null domain, or one whose profile ID is flagged as null, returns null without ever
        // asking the profile manager.
        if (aDomain != null && !aDomain.getProfileIDNull())
        {
            return profileMgrProvider.get().getProfile(aDomain);
        }
        return null;
    }

    /**
     * Tries to find the DomainInformation for a given domain name.
     * @param name the domain name
     * @return the domain information
     * @throws FinderException if no domain information exists for the name
     */
    protected DomainInformation findDomainInformation(String name) throws FinderException
    {
        // The lookup key is the domain name itself; the finder throws FinderException when no
        // record has that name.
        return domainInfoHome.findByPrimaryKey(new DomainInformationPOKey(name));
    }
    
    @Override
    public void setDomainStatus(int status, Domain domain) throws IllegalArgumentException
    {
        // The system domain's status can never be changed here, whatever the new value is.
        if ( domain.isSystemDomain() )
        {
            throw new IllegalArgumentException("cannot change status of system domain");
        }
        // Only marking a site as to-be-deleted cascades; any other status, and any status set on a
        // unit, changes this one domain alone.
        if ( domain.isSite() && (status == DomainConstants.STATUS_TOBEDELETED) ) // cascading down
        {
            if (domain.getDomainName().equals("root"))
            {
               throw new IllegalArgumentException("cannot set status of root site to toBeDeleted");
            }
            // This iterator already skips subsites marked to be deleted, so each subsite is
            // visited at most once and an earlier cascade is not run again.
            Iterator<? extends Domain> subSites = createSubSitesIterator(domain);
            while (subSites.hasNext())
            {
                Domain subSite = subSites.next();
                // Each subsite recurses and cascades in turn to its own subsites and units.
                setDomainStatus(status, subSite);
            }
            // Units get the new status directly and are not recursed, and the filtered iterator
            // skips units that are already marked.
            Iterator<? extends Domain> attachedUnits = createUnitsIterator(domain);
            while (attachedUnits.hasNext())
            {
                Domain attachedUnit = attachedUnits.next();
                // The site's own entry in its units list is skipped here; the site itself is
                // updated after the loop.
                if ( !((DomainPO)attachedUnit).equals(domain) )
                {
                    attachedUnit.setStatus(status);
                }
            }
        }
        // The site gets its own status last, after all its subsites and units have been updated.
        domain.setStatus(status);
    }
    
    @Override
    public int getDomainStatus(Domain domain)
    {
        return domain.getStatus();
    }

    @Override
    @Deprecated
    public Iterator<String> getCartridgeNames(Domain domain)
    {
        return getCartridgeNamesList(domain).iterator();
    }

    /**
     * Returns the cartridge names for an domain (site, webapp, unit).
     * Uses the application of the current app context if the domain is its site,
     * otherwise the default application of the domain's site.
     */
    @Override
    @Deprecated
    public List<String> getCartridgeNamesList(Domain domain)
    {
        // When the domain is the site held in the current app context's "Site" variable, that
        // context's "Application" is used. Any other domain uses the default application of its
        // site.
        AppContext currentCtx = AppContextUtil.getCurrentAppContext();

        Application application = null;
        if ( (currentCtx != null) && ( domain.equals(currentCtx.getVariable("Site")) ) )
        {
            application = (Application)currentCtx.getVariable("Application");
        }
        else
        {
            // For a site, getSite() refers to the site itself, because createSiteIntern sets that
            // self-link.
            application = domain.getSite().getDefaultApplication();
        }

        return application.getApplicationType().getCartridgeNamesList();
    }

    /**
     * A null or blank name and a name already in use both throw IllegalArgumentException before
     * anything is created. Because the name is checked first, isRelDefNameInUse here only ever
     * tests a valid name.
     */
    @Override
    public RelationDefinition createRelationDefinition(String name) throws CreateException, IllegalArgumentException
    {
        RelationDefinition relDef = null;
        if(!isValidRelDefName(name))
        {
            throw new IllegalArgumentException("RelationDefinition name is invalid.");
        }
        // throw an exception if the relation definition name is already in use
        if (isRelDefNameInUse(name))
        {
            throw new IllegalArgumentException("RelationDefinition name is already in use.");
        }
        // The definition is stored first, and then its information record is stored, which links
        // it to the system domain.
        relDef = relDefHome.create(name);
        // getSystemDomain() returns null when no live system domain exists, and that null is
        // passed on as the owning domain.
        relDefInfoHome.create((DomainPO)getSystemDomain(), (RelationDefinitionPO)relDef);
        return relDef;
    }

    @Override
    public RelationDefinition getRelationDefinition(String name)
    {
        // Returns null for an unknown name; every relation method below either throws or logs on
        // that null.
        return relDefHome.getObjectByPrimaryKey(new RelationDefinitionPOKey(name));
    }

    @Override
    public Iterator createRelationDefinitionsIterator()
    {
        return relDefHome.getAllObjects().iterator();
    }

    /**
     * A null definition is ignored; the relations that use the definition are not touched by this
     * method.
     */
    @Override
    public void removeRelationDefinition(RelationDefinition relationDefinition) throws RemoveException
    {
        if (relationDefinition != null)
        {
            ((RelationDefinitionPO)relationDefinition).remove();
        }
    }

    /**
     * role names the side that relatedDomain takes. ROLE_DOMAIN1 stores relatedDomain as domain1
     * and currentDomain as domain2, and ROLE_DOMAIN2 stores them the other way round. Any other
     * role throws.
     */
    @Override
    public void setRelatedDomain(String relationDefinitionName, int role, Domain relatedDomain, Domain currentDomain)
                    throws CardinalityViolationException, CreateException, RemoveException
    {
        switch (role)
        {
            case DomainConstants.ROLE_DOMAIN1:
                setDomain1(currentDomain, relatedDomain, relationDefinitionName);
                break;
            case DomainConstants.ROLE_DOMAIN2:
                setDomain2(currentDomain, relatedDomain, relationDefinitionName);
                break;
            default:
                throw new IllegalArgumentException("Invalid role id: " + role);
        }
    }

    @Override
    public Domain getRelatedDomain(String relationDefinitionName, int role, Domain currentDomain) throws CardinalityViolationException
    {
        return getRelatedDomain(relationDefinitionName, role, currentDomain, false);
    }

    /**
     * Unlike the other role dispatchers, an unknown role here does not throw; it falls through and
     * returns null.
     */
    @Override
    public Domain getRelatedDomain(String relationDefinitionName, int role, Domain currentDomain, boolean includeDisabled) throws CardinalityViolationException
    {
        Domain relatedDomain = null;
        switch (role)
        {
            case DomainConstants.ROLE_DOMAIN1:
                relatedDomain = getDomain1(currentDomain, relationDefinitionName);
                break;
            case DomainConstants.ROLE_DOMAIN2:
                relatedDomain = getDomain2(currentDomain, relationDefinitionName);
                break;
            default:
                break;
        }
        // The related domain is dropped when it is marked to be deleted. It is also dropped when
        // it is disabled and includeDisabled is false.
        if (relatedDomain != null)
        {
            int status = relatedDomain.getStatus();
            // status 4: to be deleted, status 3: disabled
            if ((status != DomainConstants.STATUS_TOBEDELETED) && (includeDisabled || (status != DomainConstants.STATUS_DISABLED)))
            {
                return relatedDomain;
            }
        }
        return null;
    }

    /**
     * Same role convention as setRelatedDomain; this adds another relation without replacing
     * existing ones, so it suits the many-valued cardinalities.
     */
    @Override
    public void addToRelatedDomains(String relationDefinitionName, int role, Domain relatedDomain, Domain currentDomain)
                    throws CardinalityViolationException, CreateException, IllegalArgumentException
    {
        switch (role)
        {
            case DomainConstants.ROLE_DOMAIN1:
                addToDomain1s(currentDomain, relatedDomain, relationDefinitionName);
                break;
            case DomainConstants.ROLE_DOMAIN2:
                addToDomain2s(currentDomain, relatedDomain, relationDefinitionName);
                break;
            default:
                throw new IllegalArgumentException("Invalid role id: " + role);
        }
    }

    /**
     * Same role convention; the relation is removed only when a relation for the exact ordered
     * pair and definition name exists.
     */
    @Override
    public void removeFromRelatedDomains(String relationDefinitionName, int role, Domain relatedDomain, Domain currentDomain)
                    throws CardinalityViolationException, RemoveException, IllegalArgumentException
    {
        switch (role)
        {
            case DomainConstants.ROLE_DOMAIN1:
                removeFromDomain1s(currentDomain, relatedDomain, relationDefinitionName);
                break;
            case DomainConstants.ROLE_DOMAIN2:
                removeFromDomain2s(currentDomain, relatedDomain, relationDefinitionName);
                break;
            default:
                throw new IllegalArgumentException("Invalid role id: " + role);
        }
    }

    @Override
    public Iterator createRelatedDomainsIterator(String relationDefinitionName, int role, Domain currentDomain) throws CardinalityViolationException
    {
        return createRelatedDomainsIterator(relationDefinitionName, role, currentDomain, false);
    }

    /**
     * An unknown role throws here, while getRelatedDomain returns null for it.
     */
    @Override
    public Iterator createRelatedDomainsIterator(String relationDefinitionName, int role, Domain currentDomain, boolean includeDisabled)
                    throws CardinalityViolationException
    {
        switch (role)
        {
            case DomainConstants.ROLE_DOMAIN1:
                return createDomain1sIterator(currentDomain, relationDefinitionName, includeDisabled);
            case DomainConstants.ROLE_DOMAIN2:
                return createDomain2sIterator(currentDomain, relationDefinitionName, includeDisabled);
            default:
                throw new IllegalArgumentException("Invalid role id: " + role);
        }
    }

    /**
     * Sets the single domain1 of domain2; only one-to-one and one-to-many definitions are
     * accepted. A null domain1 clears the current domain1 of domain2. Otherwise the old relation
     * is replaced with a new one.
     */
    protected void setDomain1(Domain domain2, Domain domain1, String relationDefinitionName)
                    throws CardinalityViolationException, CreateException, RemoveException
    {
        // verify cardinality
        RelationDefinition relDef = getRelationDefinition(relationDefinitionName);
        // An unknown definition throws IllegalArgumentException here, while getDomain1 logs an
        // error and returns null for it.
        if(relDef == null)
        {
            throw new IllegalArgumentException("Relation definition with name " + relationDefinitionName + " not found.");
        }
        int cardinalities = relDef.getCardinalities();
        if (cardinalities != DomainConstants.RELATION_CARDINALITIES_ONE_TO_ONE && cardinalities != DomainConstants.RELATION_CARDINALITIES_ONE_TO_MANY)
        {
            throw new CardinalityViolationException("Cardinalities of relation definition " + relationDefinitionName + " are incompatible with current method.");
        }
        // check for null domain
        if (domain1 == null)
        {
            // remove old relation
            Domain oldDomain1 = getDomain1(domain2, relationDefinitionName);
            if (oldDomain1 != null)
            {
                deleteRelation(oldDomain1, domain2, relationDefinitionName);
            }
            return;
        }
        // check if the given domain1 already has some relation that 
        // would be in conflict with the new relation that is desired 
        // to be set.
        if (cardinalities == DomainConstants.RELATION_CARDINALITIES_ONE_TO_ONE)
        {
            // One-to-one example: A already holds domain2 X. Setting A as the domain1 of X returns
            // early with no change, and setting it for Y throws. Under one-to-many this check is
            // skipped, so A can be domain1 of many domains.
            Domain oldDomain2 = getDomain2(domain1, relationDefinitionName);
            if (oldDomain2 != null)
            {
                if(((DomainPO)oldDomain2).equals(domain2))
                {
                    return;
                }
                else
                {
                    throw new CardinalityViolationException("There exists a relation of domain " + oldDomain2.getDomainName() + " being in conflict with the wanted new relation.");
                }
            }
        }
        // remove old relation
        Domain oldDomain1 = getDomain1(domain2, relationDefinitionName);
        // Any earlier domain1 of domain2 is deleted first, so domain2 keeps at most one relation
        // of this definition in the domain1 role.
        if (oldDomain1 != null)
        {
            // Under one-to-many, when the old domain1 is the same as the new one, the relation is
            // deleted and then created again.
            deleteRelation(oldDomain1, domain2, relationDefinitionName);
            Logger.debug(this, "Relation of type {} between {} and {} was removed.", relationDefinitionName, oldDomain1.getDomainName(), domain2.getDomainName());
        }
        // store the new relation
        relHome.create((DomainPO)domain1, (DomainPO)domain2, (RelationDefinitionPO)relDef);
    }
    
    /**
     * sets the domain2 related to domain1
     * 
     * @param domain1
     * @param domain2
     * @param relationDefinitionName
     * @throws CardinalityViolationException
     * @throws CreateException
     * @throws RemoveException
     */
    protected void setDomain2(Domain domain1, Domain domain2, String relationDefinitionName)
                    throws CardinalityViolationException, CreateException, RemoveException
    {
        // verify cardinality
        RelationDefinition relDef = getRelationDefinition(relationDefinitionName);
        // Mirror of setDomain1 with the roles swapped: only one-to-one and many-to-one definitions
        // are accepted here.
        if(relDef == null)
        {
            throw new IllegalArgumentException("Relation definition with name " + relationDefinitionName + " not found.");
        }
        int cardinalities = relDef.getCardinalities();
        if (cardinalities != DomainConstants.RELATION_CARDINALITIES_ONE_TO_ONE && cardinalities != DomainConstants.RELATION_CARDINALITIES_MANY_TO_ONE)
        {
            throw new CardinalityViolationException("Cardinalities of relation definition " + relationDefinitionName + " are incompatible with current method.");
        }
        // check for null domain
        if (domain2 == null)
        {
            // remove old relation
            Domain oldDomain2 = getDomain2(domain1, relationDefinitionName);
            if (oldDomain2 != null)
            {
                deleteRelation(domain1, oldDomain2, relationDefinitionName);
            }
            return;
        }
        // check if the given domain2 already has some relation that 
        // would be in conflict with the new relation that is desired 
        // to be set.
        if (cardinalities == DomainConstants.RELATION_CARDINALITIES_ONE_TO_ONE)
        {
            // One-to-one example: B already holds domain1 X. Setting B as the domain2 of X returns
            // early with no change, and setting it for Y throws CardinalityViolationException.
            Domain oldDomain1 = getDomain1(domain2, relationDefinitionName);
            if (oldDomain1 != null)
            {
                if(((DomainPO)oldDomain1).equals(domain1))
                {
                    return;
                }
                else
                {
                    throw new CardinalityViolationException("There exists a relation of domain " + oldDomain1.getDomainName() + " being in conflict with the wanted new relation.");
                }
            }
        }
        // remove old relation
        Domain oldDomain2 = getDomain2(domain1, relationDefinitionName);
        // domain1 keeps at most one domain2 for this definition, so any old one is deleted before
        // the new relation is created.
        if (oldDomain2 != null)
        {
            deleteRelation(domain1, oldDomain2, relationDefinitionName);
            Logger.debug(this, "Relation of type {} between {} and {} was removed.", relationDefinitionName, oldDomain2.getDomainName(), domain1.getDomainName());
        }
        // store the new relation
        relHome.create((DomainPO)domain1, (DomainPO)domain2, (RelationDefinitionPO)relDef);
    }
    
    /**
     * Retrieves the domain playing role 1 in the given relation to domain2.
     * Only valid for relation definitions with cardinalities 1 or 2.
     * @param domain2 the domain whose related domain1 is asked for
     */
    protected Domain getDomain1(Domain domain2, String relationDefinitionName) throws CardinalityViolationException
    {
    	// Role 1 entries are keyed by domain2's UUID. A cache hit returns at once and skips the
    	// definition and cardinality checks below.
    	Domain result = getRelationFromCache(domain2, relationDefinitionName, 1);
    	
    	if (result != null)
    	{
    		return result;
    	}
    	
        // An unknown definition is logged and gives null. Setters that call this method have
        // already thrown for that case.
        RelationDefinition relDef = getRelationDefinition(relationDefinitionName);
        if(relDef == null)
        {
            Logger.error(this, "Relation definition {} not found.", relationDefinitionName);
            return null;
        }
        if (relDef.getCardinalities() != DomainConstants.RELATION_CARDINALITIES_ONE_TO_ONE && relDef.getCardinalities() != DomainConstants.RELATION_CARDINALITIES_ONE_TO_MANY)
        {
            throw new CardinalityViolationException("Cardinalities of relation definition " + relationDefinitionName + " are incompatible with current method.");
        }
        // obtain the result parsing through all relations
        Iterator<? extends Relation> it = domain2.createDomain1RelationsIterator();
        // Only the first relation in iteration order whose definition name matches is used; the
        // rest are never read.
        Relation r = filterMatchingRelation(it, relationDefinitionName);
        if (r != null)
        {
            result = r.getDomain1();
            // On a cache miss, the domain is returned without a status check, while a cache hit
            // goes through getDomainByUUID. Status filtering for callers is done in
            // getRelatedDomain.
            putRelationInCache(domain2, relationDefinitionName, 1, result);
        }
        return result;
    }

    /**
     * Retrieves the domain playing role 2 in the given relation to domain1.
     * Only valid for relation definitions with cardinalities 1 or 3.
     * @param domain1 the domain whose related domain2 is asked for
     */
    protected Domain getDomain2(Domain domain1, String relationDefinitionName) throws CardinalityViolationException
    {
    	// Mirror of getDomain1: role 2 entries are keyed by domain1's UUID, and a hit skips every
    	// check below.
    	Domain result = getRelationFromCache(domain1, relationDefinitionName, 2);
    	
    	if (result != null)
    	{
    		return result;
    	}
    	
        RelationDefinition relDef = getRelationDefinition(relationDefinitionName);
        if(relDef == null)
        {
            Logger.error(this, "Relation definition {} not found.", relationDefinitionName);
            return null;
        }
        // Only one-to-one and many-to-one definitions give a single domain2 per domain1.
        if (relDef.getCardinalities() != DomainConstants.RELATION_CARDINALITIES_ONE_TO_ONE && relDef.getCardinalities() != DomainConstants.RELATION_CARDINALITIES_MANY_TO_ONE)
        {
            throw new CardinalityViolationException("Cardinalities of relation definition " + relationDefinitionName + " are incompatible with current method.");
        }
        // obtain the result parsing through all relations
        Iterator<? extends Relation> it = domain1.createDomain2RelationsIterator();
        Relation r = filterMatchingRelation(it, relationDefinitionName);
        if (r != null)
        {
            result = r.getDomain2();
            // The cache stores only the UUID of the related domain, so a later hit loads the
            // domain again through getDomainByUUID.
            putRelationInCache(domain1, relationDefinitionName, 2, result);
        }
        return result;
    }
    
    /**
     * Adds a relation with domain1 playing role 1 to domain2.
     * Only valid for relation definitions with cardinalities 3 or 4.
     */
    protected void addToDomain1s(Domain domain2, Domain domain1, String relationDefinitionName) throws CardinalityViolationException, CreateException
    {
        // verify cardinality
        RelationDefinition relDef = getRelationDefinition(relationDefinitionName);
        // Adds one more domain1 to domain2; only many-to-one and many-to-many definitions are
        // accepted.
        if(relDef == null)
        {
            throw new IllegalArgumentException("Relation definition with name " + relationDefinitionName + " not found.");
        }
        int cardinalities = relDef.getCardinalities();
        if (cardinalities != DomainConstants.RELATION_CARDINALITIES_MANY_TO_ONE &&  cardinalities != DomainConstants.RELATION_CARDINALITIES_MANY_TO_MANY)
        {
            throw new CardinalityViolationException("Cardinalities of relation definition " + relationDefinitionName + " are incompatible with current method.");
        }
        
        // check if the given domain1 already has some relation that
        // would be in conflict with the new relation that is desired
        // to be set.
        if (cardinalities == DomainConstants.RELATION_CARDINALITIES_MANY_TO_ONE)
        {
            // Many-to-one example: A is already the domain1 for domain2 X. Adding A to X again is
            // a no-op, and adding A to Y throws. Under many-to-many no check is made, and the
            // relation is created directly.
            Domain oldDomain2 = getDomain2(domain1, relationDefinitionName);
            if (oldDomain2 != null)
            {
                if(((DomainPO)oldDomain2).equals(domain2))
                {
                    return;
                }
                else
                {
                    throw new CardinalityViolationException("There exists a relation of domain " + oldDomain2.getDomainName() + " being in conflict with the wanted new relation " + (domain1!=null ? domain1.getDomainName() : "null") + ".");
                }
            }
        }
        
        // store the new relation
        relHome.create((DomainPO)domain1, (DomainPO)domain2, (RelationDefinitionPO)relDef);
    }
    
    /**
     * Adds a relation with domain2 playing role 2 to domain1.
     * Only valid for relation definitions with cardinalities 2 or 4.
     */
    protected void addToDomain2s(Domain domain1, Domain domain2, String relationDefinitionName) throws CardinalityViolationException, CreateException
    {
        // verify cardinality
        RelationDefinition relDef = getRelationDefinition(relationDefinitionName);
        // Adds one more domain2 to domain1; only one-to-many and many-to-many definitions are
        // accepted.
        if( relDef == null )
        {
            throw new IllegalArgumentException("Relation definition with name " + relationDefinitionName + " not found.");
        }
        int cardinalities = relDef.getCardinalities();
        if (cardinalities != DomainConstants.RELATION_CARDINALITIES_ONE_TO_MANY && cardinalities != DomainConstants.RELATION_CARDINALITIES_MANY_TO_MANY)
        {
            throw new CardinalityViolationException("Cardinalities of relation definition " + relationDefinitionName + " are incompatible with current method.");
        }
        
        // check if the given domain2 already has some relation that
        // would be in conflict with the new relation that is desired
        // to be set.
        if (cardinalities == DomainConstants.RELATION_CARDINALITIES_ONE_TO_MANY)
        {
            // One-to-many example: domain2 B already belongs to domain1 X. Adding B to X again is
            // a no-op, and adding it to Y throws CardinalityViolationException.
            Domain oldDomain1 = getDomain1(domain2, relationDefinitionName);
            if (oldDomain1 != null)
            {
                if(((DomainPO)oldDomain1).equals(domain1))
                {
                    return;
                }
                else
                {
                    throw new CardinalityViolationException("There exists a relation of domain " + oldDomain1.getDomainName() + " being in conflict with the wanted new relation " + (domain2!=null ? domain2.getDomainName() :"null") + ".");
                }
            }
        }
        
        // store the new relation
        relHome.create((DomainPO)domain1, (DomainPO)domain2, (RelationDefinitionPO)relDef);
    }

	/**
     * Store a relation in the cache if the current transaction is not active.
     * 
     * @param domain2 related domain to cache.
     */
    protected void putRelationInCache(Domain domain1, String relationDefinitionName,
    								  int role, Domain domain2)
    {
        // Nothing is stored when no cache exists or the related domain is null, so absent
        // relations are never cached. Nothing is stored during an active transaction either.
        DomainRelationsCache cache = getDomainRelationsCache();
        if (cache != null && domain2 != null
                && !ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction().isActive())
        {
            // The key combines the UUID of the first domain, the definition name and the role
            // number, so the same pair can hold separate entries for role 1 and role 2.
            DomainRelationCacheKey key = 
            	new DomainRelationCacheKey(domain1.getUUID(),
            							   relationDefinitionName, role);
            cache.put(key, domain2.getUUID());
        }
    }
    
    /**
     * Retrieve the relation for a given role from the cache.
     * @param domain1
     * @param relationDefinitionName
     * @param role
     * @return the cached related domain, or null
     */
    protected Domain getRelationFromCache(Domain domain1,
    									  String relationDefinitionName,
    									  int role)
    {
        // Returns null without any lookup when there is no cache, when domain1 is null, or while a
        // transaction is active; callers then read the relations directly.
        DomainRelationsCache cache = getDomainRelationsCache();
        if (cache != null && domain1 != null
                && !ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction().isActive())
        {
            DomainRelationCacheKey key = 
            	new DomainRelationCacheKey(domain1.getUUID(),
            							   relationDefinitionName, role);
            // The cached value is a domain UUID string, not a domain object.
            String domainID = cache.get(key);
            if (domainID != null)
            {
            	// getDomainByUUID yields null for a domain that is missing or marked to be
            	// deleted, and such an entry is removed from the cache.
            	Domain domain = this.getDomainByUUID(domainID);
            	if (domain == null)
            	{
            		cache.remove(key);
            	}
                // After a stale entry is removed this is null, so the caller falls back to
                // scanning the relations.
                return domain;
            }
        }
        return null;
    }

    /**
     * Removes the relation between domain1 and domain2 with relation definition name relationDefinitionName
     * @param domain2 the domain playing role 2 in the relation
     * @param domain1 the domain playing role 1 in the relation
     */
    protected void removeFromDomain1s(Domain domain2, Domain domain1, String relationDefinitionName) throws CardinalityViolationException, RemoveException
    {
        // verify cardinality
        RelationDefinition relDef = getRelationDefinition(relationDefinitionName);
        // Removal for the domain1 side; only many-to-one and many-to-many definitions are
        // accepted. deleteRelation does nothing when no matching relation exists.
        if(relDef == null)
        {
            throw new IllegalArgumentException("Relation definition with name " + relationDefinitionName + " not found.");
        }
        int cardinalities = relDef.getCardinalities();
        if (cardinalities != DomainConstants.RELATION_CARDINALITIES_MANY_TO_ONE &&  cardinalities != DomainConstants.RELATION_CARDINALITIES_MANY_TO_MANY)
        {
            throw new CardinalityViolationException("Cardinalities of relation definition " + relationDefinitionName + " are incompatible with current method.");
        }
        
        // remove relation
        deleteRelation(domain1, domain2, relationDefinitionName);
    }
    
    /**
     * Removes the given related domain from this domains related domains with relation definition name relationDefinitionName
     * @param domain1 the domain, whose related domains are taken as a basis for removal
     * @param domain2 the domain that is removed from domain1
     */
    protected void removeFromDomain2s(Domain domain1, Domain domain2, String relationDefinitionName) throws CardinalityViolationException, RemoveException
    {
        // verify cardinality
        RelationDefinition relDef = getRelationDefinition(relationDefinitionName);
        // Removal for the domain2 side; only one-to-many and many-to-many definitions are
        // accepted, the same ones addToDomain2s accepts.
        if(relDef == null)
        {
            throw new IllegalArgumentException("Relation definition with name " + relationDefinitionName + " not found.");
        }
        int cardinalities = relDef.getCardinalities();
        if (cardinalities != DomainConstants.RELATION_CARDINALITIES_ONE_TO_MANY &&  cardinalities != DomainConstants.RELATION_CARDINALITIES_MANY_TO_MANY)
        {
            throw new CardinalityViolationException("Cardinalities of relation definition " + relationDefinitionName + " are incompatible with current method.");
        }
        
        // remove relation
        deleteRelation(domain1, domain2, relationDefinitionName);
    }

    /**
     * Retrieve the related domains playing role 1 for the given relation.
     * @param relationDefinitionName
     * @param includeDisabled true, include disabled domains
     * @return An Iterator of Domain objects
     */
    protected Iterator createDomain1sIterator(Domain domain2, String relationDefinitionName, boolean includeDisabled)  throws CardinalityViolationException
    {
        // Many-valued reads bypass the relation cache: each call scans domain2's domain1 relations
        // through a filtering iterator.
        RelationDefinition relDef = getRelationDefinition(relationDefinitionName);
        if(relDef == null)
            throw new IllegalArgumentException("Relation definition " + relationDefinitionName + " not found.");
        if (relDef.getCardinalities() != DomainConstants.RELATION_CARDINALITIES_MANY_TO_ONE && relDef.getCardinalities() != DomainConstants.RELATION_CARDINALITIES_MANY_TO_MANY)
            throw new CardinalityViolationException("Cardinalities of relation definition " + relationDefinitionName + " are incompatible with current method.");
        Iterator<? extends Relation> it = domain2.createDomain1RelationsIterator();
        return filterDomainsFromMatchingRelations(it, relationDefinitionName, 1, includeDisabled);
    }
    
    /**
     * Retrieve the related domains playing role 2 for the given relation.
     * @param relationDefinitionName
     * @param  includeDisabled true, include disabled domains
     * @return An Iterator of Domain objects
     */
    protected Iterator createDomain2sIterator(Domain domain1, String relationDefinitionName, boolean includeDisabled)  throws CardinalityViolationException
    {
        // The domain2 side: only one-to-many and many-to-many definitions, and domain1's domain2
        // relations are scanned on each call.
        RelationDefinition relDef = getRelationDefinition(relationDefinitionName);
        if(relDef == null)
            throw new IllegalArgumentException("Relation definition " + relationDefinitionName + " not found.");
        if (relDef.getCardinalities() != DomainConstants.RELATION_CARDINALITIES_ONE_TO_MANY && relDef.getCardinalities() != DomainConstants.RELATION_CARDINALITIES_MANY_TO_MANY)
            throw new CardinalityViolationException("Cardinalities of relation definition " + relationDefinitionName + " are incompatible with current method.");
        Iterator<? extends Relation> it = domain1.createDomain2RelationsIterator();
        return filterDomainsFromMatchingRelations(it, relationDefinitionName, 2, includeDisabled);
    }

    /**
     * Checks that the relation definition name is neither null nor blank.
     */
    private boolean isValidRelDefName(String name)
    {
        // A name made only of whitespace, such as "  ", is rejected just like null or an empty
        // name.
        if((name ==null) || (name.trim().length() == 0))
        {
            return false;
        }
        return true;
    }
    
    /**
     * An invalid name is reported as not in use; createRelationDefinition has already rejected
     * invalid names before it calls this.
     */
    private boolean isRelDefNameInUse(String name)
    {
        RelationDefinition relDef = null;
        if(!isValidRelDefName(name))
        {
            return false;
        }
        
        relDef = this.getRelationDefinition(name);
        if(relDef != null)
        {
            return true;
        }
        return false;
    }

    private void deleteRelation(Domain domain1, Domain domain2, String relationDefinitionName)
    {
        // The key is the ordered pair of UUIDs plus the definition name, so at most one relation
        // exists per ordered pair and definition. Both domains must be non-null.
        RelationPO rel = relHome.getObjectByPrimaryKey(new RelationPOKey(domain1.getUUID(), domain2.getUUID(), relationDefinitionName));
        if (rel != null)
        {
            // remove relation's cache entry
            DomainRelationsCache cache = getDomainRelationsCache();
            // The cache is updated before the relation object is removed.
            if (cache != null)
            {
                cache.remove(rel);
            }
            
            // delete relation
            rel.remove();            
        }
    }

    private Relation filterMatchingRelation(Iterator<? extends Relation> relations, String relationDefinitionName)
    {
        Relation result = null;
        // Returns the first relation with a matching definition name, or null when none matches.
        // relationDefinitionName must be non-null, because equals is called on it.
        while (relations.hasNext())
        {
            Relation r = relations.next();
            if (relationDefinitionName.equals(r.getRelationDefinitionName()))
            {
                result = r;
                break;
            }
        }
        return result;
    }
    
    /**
     * Generates an Iterator that only returns the domains related through 
     * such Relations that have name as their relation definition name.
     */
    private Iterator filterDomainsFromMatchingRelations(Iterator<? extends Relation> relations, String name, int role, boolean includeDisabled)
    {
        // filter out toBeDeleted-domains (4) AND disabled-domains (3) if requested
        int filterOutStatus1 = DomainConstants.STATUS_TOBEDELETED;
        // includeDisabled swaps the disabled status for -1 as the second status to exclude.
        int filterOutStatus2 = (includeDisabled ? 
                                -1 : DomainConstants.STATUS_DISABLED);
        // One mapper instance serves as both filter and mapper, so which relations are kept and
        // which domain is taken from each follow the same name, role and status settings.
        RelatedDomainFilterMapper fm = new RelatedDomainFilterMapper(name, role, filterOutStatus1, filterOutStatus2);
        // Unlike oldFilterDomainsFromMatchingRelations, nothing is collected up front; relations
        // are filtered and mapped as the caller steps through the iterator.
        return new MappingIterator(new FilterIterator<>(relations, fm), fm);
    }

    /**
     * Looks up by primary key only; unlike getDomainByUUID, it also returns domains marked to be
     * deleted.
     */
    @Override
    public Domain resolveDomainFromID(String uuid)
    {
      return domainHome.getObjectByPrimaryKey(new DomainPOKey(uuid));
    }

    /**
     * A null domain is ignored; any other domain is cast to DomainPO before refresh is called.
     */
    public void refreshDomain(Domain domain)
    {
        if (domain != null)
        {
            ((DomainPO)domain).refresh();
        }
    }

    @Override
    public Iterator createPermittedDomainsIterator( User user )
    {
        UserGroupMgr usergroupmgr = this.userGroupMgrProvider.get();
        
        // Returns early with an empty iterator when the user has no groups, which also avoids
        // building an empty WHERE clause.
        Iterator<? extends UserGroup> usergroups = usergroupmgr.createUserGroupsIterator(user, 2);
        if ( !usergroups.hasNext() )
        {
            return Iterators.createEmptyIterator();
        }

        // sort the usergroups by their domain.
        Map<String, List<UserGroup>> hashtable = new HashMap<String, List<UserGroup>>();

        // Groups the user's groups by their domain ID, so each domain produces one clause in the
        // query.
        while (usergroups.hasNext())
        {
            UserGroup nextUserGroup = usergroups.next();

            String domainID = nextUserGroup.getDomainID();
            List<UserGroup> vector = hashtable.get(domainID);
            if (vector == null)
            {
                vector = new ArrayList<UserGroup>();
                hashtable.put(domainID, vector);
            }
            vector.add(nextUserGroup);
        }

        // Example: groups g1 and g2 in domain D1 and g3 in D2 give WHERE
        // ((domain_ra.usergroupdomainid = 'D1' and domain_ra.usergroupid in ('g1','g2')) or
        // (domain_ra.usergroupdomainid = 'D2' and domain_ra.usergroupid in ('g3'))), with the
        // clauses in HashMap order.
        StringBuffer stmt = new StringBuffer("SELECT DISTINCT domain_ra.ao_uuid FROM domain_ra WHERE (");
        Iterator<String> domainIDs = hashtable.keySet().iterator();
        while (domainIDs.hasNext())
        {
            String domainID = domainIDs.next();
            List<UserGroup> vector = hashtable.get(domainID);

            stmt.append("(domain_ra.usergroupdomainid = '").append(domainID)
                .append("' and domain_ra.usergroupid in (");

            // Group IDs are joined by commas with no comma before the first; a domain's list
            // always has at least one group, so the list is never empty.
            int count = vector.size();
            for (int i = 0; i < count; i++)
            {
                UserGroup nextUserGroup = vector.get(i);
                if (i > 0)
                {
                    stmt.append(",");
                }
                stmt.append("'").append(nextUserGroup.getID()).append("'");
            }

            stmt.append("))");
            // The " or " is added only between clauses, so the last clause ends with just its
            // closing parentheses.
            if (domainIDs.hasNext())
            {
                stmt.append(" or ");
            }
        }
        stmt.append(')');

        String query = stmt.toString();

        List<Domain> domainList = new ArrayList<Domain>();
        Iterator<JDBCRow> result = null;
        try
        {
          Logger.debug(this, query);
          // Runs the query against the data source named "default". A QueryException is logged as
          // an error and gives an empty iterator, not an exception.
          result = queryMgr.executeQuery(query, "default");
        }
        catch (QueryException ex)
        {
          Logger.error(this, "Query exception occured: {}", ex.getMessage());
          return Iterators.createEmptyIterator();
        }
        
        // Each returned UUID goes through getDomainByUUID, so domains that are missing or marked
        // to be deleted are dropped. The result is a complete list, not a live view.
        while (result.hasNext())
        {
            String domainID = (String)result.next().getObject("ao_uuid");
            Domain domain = getDomainByUUID(domainID);
            if (domain != null)
            {
                domainList.add(domain);
            }
        }
        return domainList.iterator();
    }

    /**
     * Same role dispatch as createRelatedDomainsIterator, but the result is built in full as a
     * list by oldFilterDomainsFromMatchingRelations.
     */
    public Iterator oldCreateRelatedDomainsIterator(String relationDefinitionName, int role, 
                                                    Domain currentDomain, boolean includeDisabled)
                                                    throws CardinalityViolationException
    {
        switch (role)
        {
            case DomainConstants.ROLE_DOMAIN1:
                return oldCreateDomain1sIterator(currentDomain, relationDefinitionName, includeDisabled);
            case DomainConstants.ROLE_DOMAIN2:
                return oldCreateDomain2sIterator(currentDomain, relationDefinitionName, includeDisabled);
            default:
                throw new IllegalArgumentException ("Invalid role id: "+role);
        }
    }

    /**
     * The same definition and cardinality checks as createDomain1sIterator, followed by the eager
     * list filter.
     */
    protected Iterator oldCreateDomain1sIterator(Domain domain2, String relationDefinitionName, boolean includeDisabled)
                    throws CardinalityViolationException
    {
        RelationDefinition relDef = getRelationDefinition(relationDefinitionName);
        if (relDef == null)
        {
            throw new IllegalArgumentException("Relation definition " + relationDefinitionName + " not found.");
        }
        if (relDef.getCardinalities() != DomainConstants.RELATION_CARDINALITIES_MANY_TO_ONE && relDef.getCardinalities() != DomainConstants.RELATION_CARDINALITIES_MANY_TO_MANY)
        {
            throw new CardinalityViolationException("Cardinalities of relation definition " + relationDefinitionName + " are incompatible with current method.");
        }
        Iterator<? extends Relation> it = domain2.createDomain1RelationsIterator();
        return oldFilterDomainsFromMatchingRelations(it, relationDefinitionName, 1, includeDisabled);
    }
    
    /**
     * The same definition and cardinality checks as createDomain2sIterator, followed by the eager
     * list filter.
     */
    protected Iterator oldCreateDomain2sIterator(Domain domain1, String relationDefinitionName, boolean includeDisabled)
                    throws CardinalityViolationException
    {
        RelationDefinition relDef = getRelationDefinition(relationDefinitionName);
        if (relDef == null)
        {
            throw new IllegalArgumentException("Relation definition " + relationDefinitionName + " not found.");
        }
        if (relDef.getCardinalities() != DomainConstants.RELATION_CARDINALITIES_ONE_TO_MANY && relDef.getCardinalities() != DomainConstants.RELATION_CARDINALITIES_MANY_TO_MANY)
        {
            throw new CardinalityViolationException("Cardinalities of relation definition " + relationDefinitionName + " are incompatible with current method.");
        }
        Iterator<? extends Relation> it = domain1.createDomain2RelationsIterator();
        return oldFilterDomainsFromMatchingRelations(it, relationDefinitionName, 2, includeDisabled);
    }
    
    private Iterator<Domain> oldFilterDomainsFromMatchingRelations(Iterator<? extends Relation> relations, String relationDefinitionName, int role, boolean includeDisabled)
    {
      List<Domain> result = new ArrayList<Domain>();
      while (relations.hasNext())
      {
        Relation r = relations.next();
        if (relationDefinitionName.equals(r.getRelationDefinitionName()))
        {
          // A role equal to ROLE_DOMAIN2 takes each relation's domain2; any other value takes
          // domain1. The callers pass the literals 1 and 2.
          if (role == DomainConstants.ROLE_DOMAIN2)
          {
            Domain relatedDomain = r.getDomain2();
            if (relatedDomain != null)
            {
              int status = relatedDomain.getStatus();
              // Keeps the related domain unless it is marked to be deleted, or it is disabled
              // while includeDisabled is false. This is the same rule getRelatedDomain uses.
              if ((status != DomainConstants.STATUS_TOBEDELETED) && (includeDisabled || (status != DomainConstants.STATUS_DISABLED)))
              {
                  result.add(relatedDomain);
              }
            }
          }
          else // role 1
          {
            Domain relatedDomain = r.getDomain1();
            
            if (relatedDomain != null)
            {
              int status = relatedDomain.getStatus();
              if ((status != DomainConstants.STATUS_TOBEDELETED) && (includeDisabled || (status != DomainConstants.STATUS_DISABLED)))
              {
                  result.add(relatedDomain);
              }
            }
          }
        }
      }
      return result.iterator();
    }
    
	protected DomainRelationsCache getDomainRelationsCache() {
		// The component is looked up only while the field is null, so a null result is looked up
		// again on the next call.
		if (domainRelationsCache == null) {
			// Looked up by the component name "DomainRelationsCache" through the ComponentMgr that
			// NamingMgr returns, and cast to DomainRelationsCache.
			domainRelationsCache = (DomainRelationsCache)NamingMgr.getManager(ComponentMgr.class).getComponent("DomainRelationsCache");
		}
		return domainRelationsCache;
	}

	@Override
	public Collection<Application> getApplications(Domain site) {
		// hide apps of deleted domains
		ArrayList<Application> r = new ArrayList<Application>();
		// site must be non-null; each call returns a new list, so callers can change it without
		// affecting the site.
		Iterator<Application> i = site.createApplicationsIterator();
		while (i.hasNext()) {
			Application a  = i.next();
			// An application is left out when its own domain is marked to be deleted; the status
			// of the site passed in is not checked.
			if (a.getDomain().getStatus() != DomainConstants.STATUS_TOBEDELETED) {
				r.add(a);
			}
		}
		return r;
	}

}
