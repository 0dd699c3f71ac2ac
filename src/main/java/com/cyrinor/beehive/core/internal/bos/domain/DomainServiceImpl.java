/*
 * Serves site and unit (domain) data to callers as flat container objects and writes container
 * data back onto the persistent domains. Read methods resolve a domain by UUID or name, then build
 * a DomainBaseCtnr through createDomainBaseCtnr, or a fuller DomainCtnr through createDomainCtnr,
 * which gathers preferences, addresses, access privileges, relations and cartridge names from the
 * injected managers. Most write methods check a permission globally, look up the target domain,
 * check the permission again against that domain, and then make their change between
 * beginTransaction and commitTransaction. A commit that returns false becomes an OCAException,
 * which is logged and rethrown as SystemException; other failures call abortTransaction before
 * being rethrown as SystemException. Outcomes are reported as int codes or EntityResultCtnr codes,
 * with 0 used for success.
 */
package com.cyrinor.beehive.core.internal.bos.domain;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.bos.authorization.AccessPrivilegeMgr;
import com.cyrinor.beehive.core.bos.common.AddressCtnr;
import com.cyrinor.beehive.core.bos.common.AddressMgr;
import com.cyrinor.beehive.core.bos.util.CoreServiceImpl;
import com.cyrinor.beehive.core.bos.util.EntityResultCtnr;
import com.cyrinor.beehive.core.bos.util.FreeAttributesMgr;
import com.cyrinor.beehive.core.bos.util.OCAException;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.CardinalityViolationException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainConstants;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.Relation;
import com.cyrinor.beehive.core.capi.domain.RelationDefinition;
import com.cyrinor.beehive.core.capi.domain.RelationDefinitionInformation;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.Preference;
import com.cyrinor.beehive.core.capi.preference.PreferenceDefinition;
import com.cyrinor.beehive.core.capi.preference.PreferenceGroup;
import com.cyrinor.beehive.core.capi.preference.PreferenceGroupMgr;
import com.cyrinor.beehive.core.capi.preference.ValueTypeViolationException;
import com.cyrinor.beehive.core.capi.profile.AddressBook;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.capi.url.URLUtils;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.bos.action.ActionParameterCtnr;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.core.internal.domain.RelationDefinitionPO;
import com.cyrinor.beehive.core.internal.domain.RelationPO;
import com.cyrinor.beehive.core.internal.domain.RelationPOFactory;
import com.cyrinor.beehive.core.internal.template.TemplateEvent;

import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.inject.Inject;

/** 
 * Core implementation of the DomainService.
 * @see DomainService
 */
public class DomainServiceImpl extends CoreServiceImpl implements DomainService
{
/*
 * Instance Attributes
 */
    @Inject
    private DomainMgr domainMgr;
    /**
     * Supplies the per-domain Configuration that createPreferenceCtnrs reads effective preference
     * values from.
     */
    @Inject
    private ConfigurationMgr configurationMgr;
    /**
     * Iterated by createPreferenceCtnrs to list every preference definition, and by
     * getPreferenceGroups to build the group containers.
     */
    @Inject
    private PreferenceGroupMgr preferenceGroupMgr;
    /**
     * Used only by updatePreferences to write typed preference values onto a domain.
     */
    @Inject
    private DomainPreferenceMgr domainPreferenceMgr;
    /**
     * Used only for keyword-based invalidation in invalidatePageCacheSelective; full invalidation
     * goes through the domain manager instead.
     */
    @Inject
    private PageCacheMgr pageCacheMgr;
    /**
     * Used by updateAddresses to create a profile for a domain that does not have one yet.
     */
    @Inject
    private ProfileMgr profileMgr;
    /**
     * Supplies the lead locale that createDomainBaseCtnr falls back to when a domain has no
     * display name in a requested locale.
     */
    @Inject
    private LocaleMgr localeMgr;
    /**
     * Delivers the template reload event that invalidateTemplateCache fires.
     */
    @Inject
    private EventMgr eventMgr;

/*
 * Instance Methods
 */
    
    /** 
     * Gets the addresses associated with a given <code>Domain</code>.
     * @param aDomain The <code>Domain</code> for which to get the addresses.
     * @return The array of addresses associated with the supplied
     * <code>Domain</code>.
     */
    protected AddressCtnr[] createAddressCtnrs(Domain aDomain)
    {
        // Addresses live in the address book of the domain's profile, so a domain without a
        // profile has no addresses.
        Profile profile = this.domainMgr.getProfile(aDomain);
        if (profile == null)
        {
            // An empty array is returned rather than null, so createDomainCtnr can pass the result
            // straight to setAddresses.
            return new AddressCtnr[0];
        }
        AddressBook addressBook = profile.getAddressBook();
        return AddressMgr.getInstance().getAddresses(addressBook);
    }

    /** 
     * Gets a <code>DomainBaseCtnr</code>.
     * @param aDomain The <code>Domain</code> for which to get the container.
     * @return The <code>DomainBaseCtnr</code>.
     */
    protected DomainBaseCtnr createDomainBaseCtnr(Domain aDomain)
    {
        // Holds the same object as ctnr when the domain is a site, so the locale loop can set
        // site-only fields without a cast; it stays null for units.
        SiteBaseCtnr siteCtnr = null;
        DomainBaseCtnr ctnr;

        if (aDomain.isSite())
        {
            siteCtnr = new SiteBaseCtnr();
            ctnr = siteCtnr;
        }
        else
        {
            ctnr = new DomainBaseCtnr();
        }
        
        // Builds one display name per locale from createLocaleIterator, so the container carries
        // every locale at once, unlike createDomainCtnr, which carries only one.
        Iterator<? extends LocaleInformation> locales = createLocaleIterator();
        while (locales.hasNext())
        {
            LocaleInformation locale = (LocaleInformation) locales.next();
            String localeID = locale.getLocaleID();
            String displayName = aDomain.getDisplayName(locale);
            
            // Fallback chain for an empty or missing name: the requested locale, then the lead
            // locale, then the domain name. For example, if "de" has no name and the lead locale
            // has "Shop", "de" gets "Shop"; if both are empty, "de" gets the domain name.
            if ((displayName == null) || (displayName.equals("")))
            {
                displayName = aDomain.getDisplayName(this.localeMgr.getLeadLocale());
                if ((displayName == null) || (displayName.equals("")))
                {
                    displayName = aDomain.getDomainName();
                }
            }
            ctnr.setDisplayName(displayName, localeID);
            if (siteCtnr != null)
            {
                // The default unit display name is copied per locale with no fallback, so it can
                // be null or empty for some locales.
                String name = aDomain.getLocalizedString("defaultUnitDisplayName", locale);
                siteCtnr.setDefaultUnitDisplayName(name, localeID);
            }
        }
        
        // These identity and state fields are locale independent and are set once after the loop.
        ctnr.setUUID(aDomain.getUUID());
        ctnr.setDomainName(aDomain.getDomainName());
        ctnr.setLastModified(aDomain.getLastModified());
        ctnr.setTypeCode(aDomain.getTypeCode());
        ctnr.setSiteID(aDomain.getSiteID());
        ctnr.setStatus(aDomain.getStatus());

        return ctnr;
    }

    /** 
     * Gets a <code>DomainCtnr</code>.
     * @param aDomain The <code>DomainPO</code> for which to get the
     * container.
     * @return The <code>DomainCtnr</code>.
     */
    protected DomainCtnr createDomainCtnr(DomainPO aDomain, LocaleInformation aLocale) throws FinderException, ValueTypeViolationException
    {
        // Builds the full single-locale view that getDomain returns. The display name here is
        // taken for aLocale only, without the lead-locale fallback that createDomainBaseCtnr
        // applies.
        DomainCtnr ctnr = new DomainCtnr();
        
        ctnr.setDisplayName(aDomain.getDisplayName(aLocale), aLocale.getLocaleID());
        if (aDomain.isSite())
        {
            // Only sites carry a default unit display name, so for units this field is left unset.
            String s = aDomain.getLocalizedString("defaultUnitDisplayName", aLocale);
            ctnr.setDefaultUnitDisplayName(s);
        }
        ctnr.setLocaleID(aLocale.getLocaleID());
        ctnr.setUUID(aDomain.getUUID());
        ctnr.setDomainName(aDomain.getDomainName());
        ctnr.setLastModified(aDomain.getLastModified());
        ctnr.setTypeCode(aDomain.getTypeCode());
        ctnr.setSiteID(aDomain.getSiteID());
        ctnr.setStatus(aDomain.getStatus());
        ctnr.setPageCachingAllowed(aDomain.isPageCachingAllowed());
        ctnr.setStaticContentMaxAge(aDomain.getStaticContentMaxAge());
        ctnr.setDescription(aDomain.getDescription(aLocale));

        // Free attributes for the locale, minus the three keys that already travel in dedicated
        // fields, so a caller editing attributes does not see them twice.
        Hashtable attributes = FreeAttributesMgr.getInstance().getAttributes(aDomain, aLocale);
        attributes.remove("displayName");
        attributes.remove("description");
        attributes.remove("defaultUnitDisplayName");
        ctnr.setAttributes(attributes);
        
        // Each of these lookups can throw, and getDomain turns any such failure into a
        // SystemException, so the whole container fails rather than coming back half filled.
        ctnr.setPreferences(createPreferenceCtnrs(aDomain));
        ctnr.setAddresses(createAddressCtnrs(aDomain));
        ctnr.setAccessPrivileges(AccessPrivilegeMgr.getInstance().getAccessPrivileges(aDomain));
        // Relations whose other domain no longer exists are dropped by the relation getters and do
        // not appear here.
        ctnr.setInboundRelations(getInboundDomainRelations(aDomain));
        ctnr.setOutboundRelations(getOutboundDomainRelations(aDomain));
        ctnr.setCartridges(getCartridges(aDomain));
        
        return ctnr;
    }

    /*
     * @see DomainService#createOutboundDomainRelation(String, String, String)
     */
    @Override
    public int createOutboundDomainRelation(String aDomain1ID, String aDomain2ID, String aRelationName)
    {
        // A permission check with no domain runs before any lookup, and the domain-specific check
        // follows once domain1 is known.
        checkPermission("MANAGE_UNITS");
        try
        {
            // Both domains are resolved before the transaction begins, so a failed lookup ends in
            // the Throwable handler without any relation being written.
            Domain domain1 = getDomainByID(aDomain1ID);
            Domain domain2 = getDomainByID(aDomain2ID);
            checkPermission("MANAGE_UNITS", domain1);
            
            // The relation definition lookup and the write share this transaction, and
            // commitTransaction decides whether the write persists.
            beginTransaction();
            
            RelationDefinition relationDef = this.domainMgr.getRelationDefinition(aRelationName);
            int cardinalities = relationDef.getCardinalities();

            // Cardinality values 1 and 2 go through setRelatedDomain, and 3 and 4 through
            // addToRelatedDomains. Any other value writes nothing, yet the transaction still
            // commits and 0 is returned.
            switch (cardinalities)
            {
                case 1:
                case 2:
                    this.domainMgr.setRelatedDomain(aRelationName, 1, domain1, domain2);
                    break;
                
                case 3:
                case 4:
                    this.domainMgr.addToRelatedDomains(aRelationName, 1, domain1, domain2);
                    break;
                default:
                    break;
            }

            // A false commit is turned into OCAException, which the first handler logs and wraps
            // without calling abortTransaction.
            if (!commitTransaction())
            {
                throw new OCAException();
            }
            
            return 0;
        }
        catch (OCAException ocae)
        {
            Logger.error(this, ocae.getMessage(), ocae);
            throw new SystemException(ocae.toString());
        }
        catch (CreateException ce)
        {
            // A CreateException is reported as code 4 after aborting, instead of being thrown, so
            // callers must check the returned int.
            abortTransaction();
            return 4;
        }
        catch (Throwable ex)
        {
            // Every other failure, including permission and lookup failures, aborts and is
            // rethrown as SystemException.
            abortTransaction();
            Logger.error(this, ex.getMessage(), ex);
            throw new SystemException(ex.toString());
        }
    }
    
    /** 
     * Gets the collection of preferences for a given <code>Domain</code>.
     * @param aDomain The <code>Domain</code> for which to get the
     * preferences.
     * @return An array of <code>PreferenceCtnr</code>(s) being the preferences
     * of the given domain for all preference definitions contained within the
     * preference groups.
     * <br><strong>NB:</strong> Integer and double preferences return 0 if they have not
     * been explicitly set for the given <code>Domain</code>.
     */
    protected PreferenceCtnr[] createPreferenceCtnrs(Domain aDomain)
            throws ValueTypeViolationException
    {
        // Declared outside both loops, so a definition whose value type matches no case keeps the
        // value from the previous definition, or "" if it is the first one.
        String value = "";
        Vector vector = new Vector();
        
        Iterator groups = this.preferenceGroupMgr.createPreferenceGroupsIterator();
        while (groups.hasNext())
        {
            PreferenceGroup group = (PreferenceGroup) groups.next();
            Iterator defs = group.createPreferenceDefinitionsIterator();
            while (defs.hasNext())
            {
                PreferenceDefinition def = (PreferenceDefinition) defs.next();
                PreferenceCtnr prefCtnr = new PreferenceCtnr();
    
                prefCtnr.preferenceName = def.getPreferenceName();
                prefCtnr.valueType = def.getValueType();
                
                try
                {
                    // Fetched again for each definition, and the value is read from this
                    // configuration rather than from stored Preference objects.
                    Configuration configuration = this.configurationMgr.getConfiguration(aDomain);
                    
                    switch (prefCtnr.valueType)
                    {
                        case 1:
                            // An unset integer comes back as the default 0 and is turned into the
                            // string "0"; an unset double becomes "0.0" through the same string
                            // concatenation.
                            value = configuration.getInteger(prefCtnr.preferenceName, Integer.valueOf(0)) + "";
                            break;
                        case 2:
                            value = configuration.getDouble(prefCtnr.preferenceName, Double.valueOf(0.0)) + "";
                            break;
                        case 3:
                            value = configuration.getString(prefCtnr.preferenceName, "");
                            break;
                        default:
                            break;
                    }
                }
                catch(NumberFormatException nfe)
                {
                    Logger.warn(this, "Illegal value for preference: {0}", prefCtnr.preferenceName);
                    value = "0";
                }
                prefCtnr.value = value;
                vector.add(prefCtnr);
            }
        }
        // The Vector keeps group order and, within each group, definition order, and the array is
        // copied out in that order.
        PreferenceCtnr[] prefCtnrs = new PreferenceCtnr[vector.size()];
        vector.copyInto(prefCtnrs);

        return prefCtnrs;
    }

    /** 
     * Gets a <code>PreferenceDefinitionCtnr</code>.
     * @param aDefinition The <code>PreferenceDefinition</code> for which to
     * get the container.
     * @return The <code>PreferenceDefinitionCtnr</code>.
     */
    protected PreferenceDefinitionCtnr createPreferenceDefinitionCtnr(PreferenceDefinition aDefinition, LocaleInformation aLocale)
    {
        // Copies the localized name and description for aLocale together with the
        // locale-independent definition fields into a new container.
        PreferenceDefinitionCtnr definitionCtnr = new PreferenceDefinitionCtnr();

        definitionCtnr.displayName = aDefinition.getDisplayName(aLocale);
        definitionCtnr.description = aDefinition.getDescription(aLocale);
        definitionCtnr.id = aDefinition.getUUID();
        definitionCtnr.preferenceName = aDefinition.getPreferenceName();
        definitionCtnr.valueSet = aDefinition.getValueSet();
        definitionCtnr.valueType = aDefinition.getValueType();
        definitionCtnr.defaultValue = aDefinition.getDefaultValue();
        
        return definitionCtnr;
    }

    /** 
     * Gets the <code>PreferenceGroupCtnr</code>.
     * @param aGroup The <code>PreferenceGroup</code> for which to get the
     * container.
     * @param aLocale The <code>LocaleInformation</code> for which to get the
     * preference group container.
     * @return The <code>PreferenceGroupCtnr</code>.
     * <br><strong>NB:</strong> This method returns only visible definitions.
     */
    protected PreferenceGroupCtnr createPreferenceGroupCtnr(PreferenceGroup aGroup, LocaleInformation aLocale)
    {
        PreferenceGroupCtnr groupCtnr = new PreferenceGroupCtnr();

        // The localized display name is taken for aLocale alone; the group name, UUID and domain
        // type mask are locale independent.
        groupCtnr.displayName = aGroup.getDisplayName(aLocale);
        groupCtnr.groupName = aGroup.getGroupName();
        groupCtnr.id = aGroup.getUUID();
        groupCtnr.domainTypeMask = aGroup.getDomainTypeMask();

        Vector vector = new Vector();
        
        for (Iterator definitions = aGroup.createPreferenceDefinitionsIterator(); definitions.hasNext();)
        {
            PreferenceDefinition definition = (PreferenceDefinition) definitions.next();
    
            // Hidden definitions are left out here, while createPreferenceCtnrs still includes
            // values for every definition, visible or not.
            if (definition.isVisible())
            {
                vector.addElement(createPreferenceDefinitionCtnr(definition, aLocale));
            }
        }

        // The array keeps the iterator order of the visible definitions; a group with none gets an
        // empty array rather than null.
        PreferenceDefinitionCtnr[] definitionCtnrs = new PreferenceDefinitionCtnr[vector.size()];
        vector.copyInto(definitionCtnrs);
        groupCtnr.definitions = definitionCtnrs;
        
        return groupCtnr;
    }

    /*
     * @see DomainService#createSite(String, String, ActionParameterCtnr)
     */
    @Override
    public EntityResultCtnr createSite (String aSiteName, String aParentSiteID, ActionParameterCtnr anActionCtnr)
    {
        // Site creation runs exactly the same path as unit creation, with aParentSiteID as the
        // parent domain; whatever separates a site from a unit comes from the pipeline named in
        // anActionCtnr.
        return createUnit(aSiteName, aParentSiteID, anActionCtnr);
    }
    
    /*
     * @see DomainService#createUnit(String, String, ActionParameterCtnr)
     */
    @Override
    public EntityResultCtnr createUnit(String aUnitName, String aSiteID, ActionParameterCtnr anActionCtnr)
    {
        try
        {
            // The name check comes first, so a taken name returns code 4 without resolving
            // anything or running the pipeline.
            if (!this.domainMgr.isUniqueDomainName(aUnitName))
            {
                return new EntityResultCtnr(4);
            }
            
            // The locale and the current site come from the action container, and the new domain's
            // parent comes from aSiteID.
            LocaleInformation locale = getLocale(anActionCtnr.localeID);
            Domain parentSite = getDomainByID(aSiteID);
            Domain currentSite = getDomainByID(anActionCtnr.siteID);
            
            // The pipeline receives its inputs through this dictionary under fixed keys, and it
            // runs in the context of the caller's current site, not the parent site.
            Hashtable dictionary = new Hashtable();
            
            dictionary.put("LocaleInformation", locale);
            dictionary.put("DomainName", aUnitName);
            dictionary.put("ParentDomain", parentSite);
            dictionary.put("CurrentUser", new User(anActionCtnr.userID));
            executePipeline(currentSite, anActionCtnr.pipelineName, anActionCtnr.startNodeName, dictionary);

            // Success is judged by looking the new domain up by name after the pipeline has run;
            // the pipeline call itself returns nothing that is checked here.
            Domain domain = getDomain(aUnitName);
            if (domain != null)
            {
                // The display name from the action parameters is written in a separate transaction
                // through setDomainDisplayName, after the pipeline has already created the domain.
                String displayName = (String) anActionCtnr.parameters.get("DisplayName");
                setDomainDisplayName(domain, displayName, locale);
                return new EntityResultCtnr(createDomainBaseCtnr(domain));
            }
            // Code 12 means the pipeline ran but no domain with the requested name could be found
            // afterwards.
            return new EntityResultCtnr(12);
        }
        catch (Throwable ex)
        {
            Logger.error(this, ex.getMessage(), ex);
            throw new SystemException(ex);
        }
    }

    /*
     * @see DomainService#deleteDomains(String[])
     */
    @Override
    public int[] deleteDomains(String[] domainUUIDS)
    {
        // Java fills a new int array with 0, so an entry whose UUID matched no domain also ends up
        // as 0.
        int[] results = new int[domainUUIDS.length];
        Domain[] domains = new Domain[domainUUIDS.length];
        
        checkPermissions(new String[] { "MANAGE_SITES", "MANAGE_UNITS", "EDIT_UNIT" });
        try
        {
            // The first pass looks up every domain and checks permissions before the transaction
            // starts, so a permission failure on any entry stops the call before any status
            // changes.
            for (int i = 0; i < domainUUIDS.length; i++)
            {
                Domain domain = this.domainMgr.getDomainByUUID(domainUUIDS[i]);
                checkPermissions(new String[] { "MANAGE_SITES",
                        "MANAGE_UNITS",
                        "EDIT_UNIT" }, domain);
                domains[i] = domain;
            }
            
            beginTransaction();
            for (int i = 0; i < domainUUIDS.length; i++)
            {
                Domain domain = domains[i];
                
                // A UUID with no matching domain leaves a null slot here and is skipped without
                // raising an error.
                if (null != domain)
                {
                    // Deletion only sets the status to STATUS_TOBEDELETED inside the transaction;
                    // nothing is removed by this method.
                    this.domainMgr.setDomainStatus(DomainConstants.STATUS_TOBEDELETED, domain);
                    results[i] = 0;
                }
            }

            // All status changes commit together, so a failed commit leaves every domain in the
            // batch unchanged in the store.
            if (!commitTransaction())
            {
                throw new OCAException();
            }
        }
        catch (OCAException ocae)
        {
            Logger.error(this, ocae.getMessage(), ocae);
            throw new SystemException(ocae);
        }
        catch (Throwable ex)
        {
            abortTransaction();
            Logger.error(this, ex.getMessage(), ex);
            throw new SystemException(ex);
        }

        return results;
    }    
    
    /** 
     * Gets the names of the cartridges of a given domain.
     */
    protected String[] getCartridges(Domain aDomain)
    {
        Vector<String> vector = new Vector<>();
        // The app context is created for the domain's default application and released in the
        // finally block, so it is released even when getCartridgeNames throws.
        AppContext context = aDomain.getDefaultApplication().createAppContext();

        Iterator names;
        try
        {
            names = this.domainMgr.getCartridgeNames(aDomain);
        }
        finally
        {
            context.release();
        }
        
        // The iterator is drained after the context has been released, copying every name into the
        // Vector in iterator order.
        for (; names.hasNext(); vector.addElement((String) names.next()));
        
        String[] cartridges = new String[vector.size()];
        vector.copyInto(cartridges);
        
        return cartridges;
    }
    
    /*
     * @see DomainService#getDomain(String, String)
     */
    @Override
    public DomainCtnr getDomain(String aDomainUUID, String aLocaleID)
    {
        try
        {
            // The cast is needed because createDomainCtnr takes a DomainPO; an unknown UUID raises
            // FinderException, which is wrapped in SystemException below.
            DomainPO domain = (DomainPO) getDomainByUUID(aDomainUUID);
            LocaleInformation locale = getLocale(aLocaleID);
            
            return createDomainCtnr(domain, locale);
        }
        catch (Throwable ex)
        {
            Logger.error(this, ex.getMessage(), ex);
            throw new SystemException(ex);
        }
    }
    
    /** 
     * Gets the <code>Domain</code> for a given UUID.
     * @param aDomainUUID The UUID of the domain for which to get the
     * <code>Domain</code>.
     * @return The <code>Domain</code> for the supplied UUID.
     * @exception FinderException Thrown if a domain cannot be found for the
     * supplied UUID.
     */
    protected Domain getDomainByUUID(String aDomainUUID)
    		throws FinderException
    {
        // Turns a null result into a FinderException, which lets getDomains and the relation
        // getters catch that exception to skip missing domains.
        Domain domain = this.domainMgr.getDomainByUUID(aDomainUUID);
        
        if (domain == null)
        {
            throw new FinderException("Domain not found with UUID: " + aDomainUUID);
        }
        return domain;
    }
    
    /*
     * @see DomainService#getDomainByName(String)
     */
    @Override
    public DomainBaseCtnr getDomainByName(String aDomainName)
    {
        try
        {
            // Unlike the UUID-based reads, an unknown name returns null to the caller instead of
            // throwing.
            Domain domain = getDomain(aDomainName);
            if (domain == null)
            {
                return null;
            }
            return createDomainBaseCtnr(domain);
        }
        catch (Throwable ex)
        {
            Logger.error(this, ex.getMessage(), ex);
            throw new SystemException(ex);
        }
    }
    
    /*
     * @see DomainService#getDomainPreferences(String)
     */
    @Override
    public PreferenceCtnr[] getDomainPreferences(String aDomainID)
    {
        try
        {
            // An unknown UUID surfaces as a SystemException wrapping the FinderException.
            return createPreferenceCtnrs(getDomainByUUID(aDomainID));
        }
        catch (Throwable ex)
        {
            Logger.error(this, ex.getMessage(), ex);
            throw new SystemException(ex);
        }
    }
    
    /*
     * @see DomainService#getDomains(String[])
     */
    @Override
    public DomainBaseCtnr[] getDomains(String[] domainUUIDs)
    {
        try
        {
            // The result has the same length and order as the input. For example, ["a", "x", "b"]
            // where "x" matches no domain gives [ctnrA, null, ctnrB].
            DomainBaseCtnr[] ctnrs = new DomainBaseCtnr[domainUUIDs.length];

            for (int i = 0; i < domainUUIDs.length; i++)
            {
                try
                {
                    Domain domain = getDomainByUUID(domainUUIDs[i]);
                    ctnrs[i] = createDomainBaseCtnr(domain);
                }
                // Just set unfound domains to null for now.
                catch (FinderException fe)
                {
                    ctnrs[i] = null;
                }
            }
            return ctnrs;
        }
        catch (Throwable ex)
        {
            Logger.error(this, ex.getMessage(), ex);
            throw new SystemException(ex);
        }
    }

    /** 
     * Gets all relations with aDomain as domain2, i.e. all inbound relations
     * for the given domain. Relations whose related domain cannot be found
     * are skipped.
     * @param aDomain The <code>Domain</code> for which to get the relations.
     * @return The array of <code>RelationCtnr</code>(s) with the supplied
     * <code>Domain</code> in the role of domain2 in the relation.
     */
    protected RelationCtnr[] getInboundDomainRelations(Domain aDomain)
    		throws FinderException
    {
        String uuid = aDomain.getUUID();
        // The relation factory is looked up through NamingMgr on each call, and the UUID is bound
        // as a parameter of the SQL where clause.
        RelationPOFactory factory = (RelationPOFactory) NamingMgr.getInstance().lookupFactory(RelationPO.class);
        Collection<Relation> collection = factory.getObjectsBySQLWhere("DOMAIN2_ID=?", new String[] { uuid });
        Vector<RelationCtnr> ctnrVector = new Vector<>();

        for (Relation relation : collection)
        {
            try
            {
                // This lookup only tests that the source domain exists; its result is discarded,
                // and a FinderException skips the relation.
                getDomainByUUID(relation.getDomain1_ID());
                RelationCtnr ctnr = new RelationCtnr();
                ctnr.sourceDomainID = relation.getDomain1_ID();
                // The queried domain is always the target of an inbound relation, so its own UUID
                // is used here.
                ctnr.targetDomainID = uuid;
                ctnr.relationName = relation.getRelationDefinitionName();
    
                ctnrVector.addElement(ctnr);
            }
            catch (FinderException fe)
            {
                // The related domain does not exist; skip this relation.
            }
        }
        
        RelationCtnr[] ctnrs = new RelationCtnr[ctnrVector.size()];
        ctnrVector.copyInto(ctnrs);

        return ctnrs;
    }

    /** 
     * Gets all relations with aDomain as domain1, i.e. all outbound relations
     * for the given domain. Relations whose related domain cannot be found
     * are skipped.
     * @param aDomain The <code>Domain</code> for which to get the relations.
     * @return The array of <code>RelationCtnr</code>(s) with the supplied
     * <code>Domain</code> in the role of domain1 in the relation.
     */
    protected RelationCtnr[] getOutboundDomainRelations(Domain aDomain)
    		throws FinderException
    {
        String uuid = aDomain.getUUID();
        RelationPOFactory factory = (RelationPOFactory) NamingMgr.getInstance().lookupFactory(RelationPO.class);
        // Same query as the inbound version, but on the DOMAIN1_ID column, so aDomain is the
        // source of every returned relation.
        Collection<Relation> collection = factory.getObjectsBySQLWhere("DOMAIN1_ID=?", new String[] { uuid });
        Vector<RelationCtnr> ctnrVector = new Vector<>();

        for (Relation relation : collection)
        {
            try
            {
                // Checks that the target domain still exists before the relation is reported; the
                // returned domain is not used.
                getDomainByUUID(relation.getDomain2_ID());
                RelationCtnr ctnr = new RelationCtnr();
                ctnr.sourceDomainID = uuid;
                ctnr.targetDomainID = relation.getDomain2_ID();
                ctnr.relationName = relation.getRelationDefinitionName();
    
                ctnrVector.addElement(ctnr);
            }
            catch (FinderException e)
            {
                // The related domain does not exist; skip this relation.
            }
        }
        
        RelationCtnr[] ctnrs = new RelationCtnr[ctnrVector.size()];
        ctnrVector.copyInto(ctnrs);

        return ctnrs;
    }
    
    /*
     * @see DomainService#getPreferenceGroups(String)
     */
    @Override
    public PreferenceGroupCtnr[] getPreferenceGroups(String aLocaleID)
    {
        // getLocale is called before the try, so anything it throws passes through without this
        // method's logging and wrapping.
        LocaleInformation locale = getLocale(aLocaleID);
        Vector vector = new Vector ();
        
        try
        {
            Iterator groups = this.preferenceGroupMgr.createPreferenceGroupsIterator();
            while (groups.hasNext())
            {
                PreferenceGroup group = (PreferenceGroup) groups.next();
                // Each group container holds only that group's visible definitions, localized for
                // the requested locale.
                vector.add(createPreferenceGroupCtnr(group, locale));
            }

            PreferenceGroupCtnr[] ctnrs = new PreferenceGroupCtnr[vector.size()];
            vector.copyInto(ctnrs);
            
            return ctnrs;
        }
        catch (Throwable ex)
        {
            Logger.error(this, ex.getMessage(), ex);
            throw new SystemException(ex);
        }
    }
    
    /** 
     * Gets the string value for a given <code>Preference</code>.
     * @param aValue The <code>Preference</code> for which to get the value.
     * @return The string value representing the preference.
     */
    protected String getPreferenceValue(Preference aValue)
    {
        // Returns null for a null preference instead of throwing.
        if (aValue == null)
        {
            return null;
        }
        
        // The value type comes from the preference's definition, not from the preference itself.
        int valueType = aValue.getPreferenceDefinition().getValueType();
        
        switch (valueType)
        {
            case 1:
                return aValue.getIntValue() + "";
            case 2:
                return aValue.getDoubleValue() + "";
            case 3:
                return aValue.getStringValue();
            default:
                // Types other than 1, 2 and 3 are logged and give null rather than an exception.
                Logger.error(this, "Invalid preference value type: {0}", Integer.valueOf(valueType));
                return null;
        }
    }

    /*
     * @see DomainService#getRelationDefinitions(String)
     */
    @Override
    public RelationDefinitionCtnr[] getRelationDefinitions(String aLocaleID)
    {
        // This method has no try block, so failures in the locale or the relation definition
        // lookups reach the caller unwrapped.
        LocaleInformation locale = getLocale(aLocaleID);
        Vector ctnrVector = new Vector();
        Iterator relationDefinitions = this.domainMgr.createRelationDefinitionsIterator();

        while (relationDefinitions.hasNext())
        {
            RelationDefinition relationDefinition = (RelationDefinition) relationDefinitions.next();
            RelationDefinitionCtnr ctnr = new RelationDefinitionCtnr();

            ctnr.cardinality = relationDefinition.getCardinalities();
            ctnr.name = relationDefinition.getName();
            RelationDefinitionInformation relationDefinitionInfo = relationDefinition.getRelationDefinitionInformation();

            // Without definition information the container still carries its name and cardinality
            // and is still returned, but its localized fields stay unset.
            if (relationDefinitionInfo != null)
            {
                ctnr.description = relationDefinitionInfo.getDescription(locale);
                ctnr.displayName = relationDefinitionInfo.getDisplayName(locale);
                ctnr.sourceRoleDisplayName = relationDefinitionInfo.getRoleDomain1DisplayName(locale);
                ctnr.targetRoleDisplayName = relationDefinitionInfo.getRoleDomain2DisplayName(locale);
            }
            else
            {
                Logger.error(this, "No relation definition information found for: {0}", ctnr.name);
            }

            ctnrVector.addElement(ctnr);
        }

        RelationDefinitionCtnr[] ctnrs = new RelationDefinitionCtnr[ctnrVector.size()];
        ctnrVector.copyInto(ctnrs);

        return ctnrs;
    }
    
    /*
     * @see DomainService#getUnits(String)
     */
    @Override
    public DomainBaseCtnr[] getUnits(String aSiteUUID)
    {
        Vector domainVector = new Vector();
        
        try
        {
            Domain domain = getDomainByUUID(aSiteUUID);
            // Each unit from the iterator is converted with createDomainBaseCtnr; the variable
            // that held the site is reused for the children.
            Iterator childDomains = this.domainMgr.createUnitsIterator(domain);
            while (childDomains.hasNext())
            {
                domain = (Domain) childDomains.next();
                domainVector.add(createDomainBaseCtnr(domain));
            }

            DomainBaseCtnr[] domainCtnrArray = new DomainBaseCtnr[domainVector.size()];
            domainVector.copyInto(domainCtnrArray);

            return domainCtnrArray;
        }
        catch (Throwable ex)
        {
            Logger.error(this, ex.getMessage(), ex);
            throw new SystemException(ex);
        }
    }
    
    /*
     * @see DomainService#getSubSites(String)
     */
    @Override
    public DomainBaseCtnr[] getSubSites(String aSiteUUID)
    {
        Vector domainVector = new Vector();
        
        try
        {
            Domain domain = getDomainByUUID(aSiteUUID);
            // Same as getUnits but iterates sub-sites, so the elements here can be SiteBaseCtnr
            // instances with their default unit display names filled in.
            Iterator childDomains = this.domainMgr.createSubSitesIterator(domain);
            while (childDomains.hasNext())
            {
                domain = (Domain) childDomains.next();
                domainVector.add(createDomainBaseCtnr(domain));
            }

            DomainBaseCtnr[] domainCtnrArray = new DomainBaseCtnr[domainVector.size()];
            domainVector.copyInto(domainCtnrArray);

            return domainCtnrArray;
        }
        catch (Throwable ex)
        {
            Logger.error(this, ex.getMessage(), ex);
            throw new SystemException(ex);
        }
    }
    
    /*
     * @see DomainService#getSystemDomainCtnr()
     */
    @Override
    public DomainBaseCtnr getSystemDomainCtnr()
    {
		try
		{
	        // The system domain is converted like any other domain, including the per-locale
	        // display-name fallback.
	        return createDomainBaseCtnr(getSystemDomain());
		}
		catch (Throwable ex)
		{
			Logger.error(this, ex.getMessage(), ex);
			throw new SystemException(ex);
		}
    }
    
    /*
     * @see DomainService#getURLs()
     */
    @Override
    public Hashtable getURLs()
    {
        Hashtable<String, String> urlTable = new Hashtable<>();
    
        // Both values are read from URLUtils on each call, and the table always holds exactly
        // these two keys.
        urlTable.put("cyrinor.WebServerURL", URLUtils.getWebServerURL());
        urlTable.put("cyrinor.WebServerSecureURL", URLUtils.getWebServerSecureURL());
        
        return urlTable;
    }
    
    /*
     * @see DomainService#invalidatePageCache(String)
     */
    @Override
    public int invalidatePageCache(String aSiteID)
    {
        checkPermission("MANAGE_SITES");
        try
        {
            // An unknown UUID raises FinderException before the transaction begins, and the
            // Throwable handler turns it into SystemException.
            Domain domain = getDomainByUUID(aSiteID);
            checkPermission("MANAGE_SITES", domain);
            
            beginTransaction();
            
            // The whole page cache of the site is invalidated inside the transaction and takes
            // effect only if the commit succeeds.
            this.domainMgr.invalidatePageCache(domain);

            if (!commitTransaction())
            {
                throw new OCAException();
            }
            
            return 0;
        }
        catch (OCAException ocae)
        {
            Logger.error(this, ocae.getMessage(), ocae);
            throw new SystemException(ocae);
        }
        catch (Throwable ex)
        {
            abortTransaction();
            Logger.error(this, ex.getMessage(), ex);
            throw new SystemException(ex);
        }
    }
    
    /*
     * @see DomainService#invalidatePageCacheSelective(String, String[])
     */
    @Override
    public int invalidatePageCacheSelective(String aSiteID, 
                                            String[] keywords)
    {
        checkPermission("MANAGE_SITES");
        try
        {
            Domain domain = getDomainByUUID(aSiteID);
            checkPermission("MANAGE_SITES", domain);
        
            // A null or empty keyword array returns 0 without opening a transaction, so it
            // invalidates nothing.
            if ((keywords != null) && (keywords.length > 0))
            {
                // The guard keeps the joined keyword string from being built when debug logging is
                // off.
                if (Logger.isDebugEnabled())
                {
                    Logger.debug(this, 
                                 "invalidatePageCacheSelective: siteID={}, keywords=[{}]", 
                                 aSiteID, 
                                 Arrays.stream(keywords).collect(Collectors.joining(",")));
                }
                    
                beginTransaction();

                // Only cache entries tied to the given keywords for this domain are invalidated,
                // in contrast to invalidatePageCache.
                this.pageCacheMgr.invalidateKeywords(domain, keywords);

                if (!commitTransaction())
                {
                    throw new OCAException();
                }
            }
            
            return 0;
        }
        catch (OCAException ocae)
        {
            Logger.error(this, ocae.getMessage(), ocae);
            throw new SystemException(ocae);
        }
        catch (Throwable ex)
        {
            abortTransaction();
            Logger.error(this, ex.getMessage(), ex);
            throw new SystemException(ex);
        }
    }
    
    /*
     * @see DomainService#invalidateTemplateCache(String)
     */
    @Override
    public int invalidateTemplateCache(String aSiteID)
    {
        checkPermission("MANAGE_SITES");

        try
        {
            Domain site = getDomainByUUID(aSiteID);
            checkPermission("MANAGE_SITES", site);

            // The event is keyed by site name, not UUID, and carries a one-element list containing
            // only this site.
            String name = site.getDomainName();
            
            Vector<String> siteNames = new Vector<>();
            siteNames.addElement(name);
            
            TemplateEvent event = new TemplateEvent("ReloadSiteTemplates", siteNames);
            Logger.debug(this, "Fire reload templates event for {0}", name);
            // Distribution to the "template" channel happens without a transaction in this method,
            // and 0 is returned once the event has been handed over.
            this.eventMgr.distributeEvent(event, "template");
            
            return 0;
        }
        catch (Throwable ex)
        {
            abortTransaction();
            Logger.error(this, ex.getMessage(), ex);
            throw new SystemException(ex);
        }
    }

    /** 
     * Set the display name for a given <code>Domain</code> for a given
     * <code>LocaleInformation</code>.
     * @param aDomain The <code>Domain</code> for which to set the display name.
     * @param aDisplayName The new display name to set for the supplied
     * <code>Domain</code>.
     * @param aLocale The <code>LocaleInformation</code> for which to set the
     * new display name.
     */
    protected void setDomainDisplayName(Domain aDomain, String aDisplayName, LocaleInformation aLocale)
    {
        try
        {
            // Runs in its own transaction; createUnit calls it after the pipeline has already
            // finished, so a failure here leaves the new domain in place without its display name.
            beginTransaction();
            
            aDomain.setDisplayName(aDisplayName, aLocale);
            
            if (!commitTransaction())
            {
                throw new OCAException();
            }
        }
        catch (OCAException ocae)
        {
            Logger.error(this, ocae.getMessage(), ocae);
            throw new SystemException(ocae);
        }
        catch (Throwable ex)
        {
            abortTransaction();
            Logger.error(this, ex.getMessage(), ex);
            throw new SystemException(ex);
        }
    }
    
    /** 
     * Updates the address book of a given <code>Domain</code> with an array of
     * <code>AddressCtnr</code>(s).
     * @param aDomain The <code>Domain</code> for which to set the addresses.
     * @param addressCtnrs The <code>AddressCtnr</code>(s) to set on the
     * supplied <code>Domain</code>.
     */
    protected void updateAddresses(Domain aDomain, AddressCtnr[] addressCtnrs)
            throws CreateException, RemoveException
    {
        // addressCtnrs must not be null, since its length is read before anything else.
        boolean hasAddresses = (addressCtnrs.length > 0);
        Profile profile = this.domainMgr.getProfile(aDomain);
        
        // A domain without a profile gets one only when there are addresses to store; with an
        // empty array nothing is created and the method returns.
        if (profile == null)
        {
            if (!hasAddresses)
            {
                return;
            }
            profile = this.profileMgr.createProfile(aDomain);
            // The new profile's ID is stored on the domain so that later calls to getProfile find
            // it.
            aDomain.setProfileID(profile.getProfileID());
        }
        
        // Every address is forced to ship-from only, overwriting whatever flags the caller set in
        // the containers.
        for (int i = 0; i < addressCtnrs.length; i++)
        {
            addressCtnrs[i].setShipFromAddress(true);
            addressCtnrs[i].setShipToAddress(false);
            addressCtnrs[i].setInvoiceToAddress(false);
        }
        
        AddressBook addressBook = profile.getAddressBook();        
        // AddressMgr reconciles the address book with the given containers.
        AddressMgr.getInstance().updateAddresses(addressBook, addressCtnrs);
    }

    /*
     * @see DomainService#updateDomain(DomainCtnr)
     */
    @Override
    public EntityResultCtnr updateDomain(DomainCtnr aDomainCtnr)
    {
        checkPermissions(new String[] { "MANAGE_SITES", "MANAGE_UNITS" });
        try
        {
            // The UUID inside the container selects which domain is updated; an unknown UUID ends
            // in SystemException.
            Domain domain = getDomainByUUID(aDomainCtnr.getUUID());
            checkPermissions(new String[] { "MANAGE_SITES", "MANAGE_UNITS" }, domain);

            // Unlike the other writers, this uses beginDefaultModeTransaction, and every change
            // made by updateDomainAttributes commits or aborts as one unit.
            beginDefaultModeTransaction();
            
            updateDomainAttributes(domain, aDomainCtnr);
            
            if (!commitTransaction())
            {
                throw new OCAException();
            }
            
            return new EntityResultCtnr(0);
        }
        catch (OCAException ocae)
        {
            Logger.error(this, ocae.getMessage(), ocae);
            throw new SystemException(ocae);
        }
        catch (Throwable ex)
        {
            abortTransaction();
            Logger.error(this, ex.getMessage(), ex);
            throw new SystemException(ex);
        }
    }
    
    /** 
     * Updates all attributes on a given <code>Domain</code> with the
     * information in a given <code>DomainCtnr</code>.
     * @param aDomain The <code>Domain</code> to update.
     * @param aDomainCtnr The <code>DomainCtnr</code> containing the new
     * attributes for the supplied <code>Domain</code>.
     */
    protected void updateDomainAttributes(Domain aDomain, DomainCtnr aDomainCtnr)
    	throws Exception
    {
        // A single locale, taken from the container, applies to the display name, description,
        // default unit name and free attributes.
        String localeID = aDomainCtnr.getLocaleID();
        LocaleInformation locale = getLocale(localeID);

        // The display name is read from the container for that same locale ID, so names in other
        // locales are left untouched.
        aDomain.setDisplayName(aDomainCtnr.getDisplayName(localeID), locale);
        aDomain.setDescription(aDomainCtnr.getDescription(), locale);
        
        // Page caching, max age and the default unit name exist only for sites, so the container's
        // values for these are ignored when the domain is a unit.
        if (aDomain.isSite())
        {
            aDomain.putLocalizedString("defaultUnitDisplayName", aDomainCtnr.getDefaultUnitDisplayName(), locale);
            aDomain.setPageCachingAllowed(aDomainCtnr.getPageCachingAllowed());
            aDomain.setStaticContentMaxAge(aDomainCtnr.getStaticContentMaxAge());
        }
        
        // The status is written only when it changes; when a site moves to status 4, its page
        // cache is invalidated first, before the new status is set.
        int status = this.domainMgr.getDomainStatus(aDomain);
        int newStatus = aDomainCtnr.getStatus();
        
        if (status != newStatus)
        {
            switch (newStatus)
            {
                case 4:
                    if (aDomain.isSite())
                    {
                        this.domainMgr.invalidatePageCache(aDomain);
                    }
                    break;
                default:
                    break;
            }
            this.domainMgr.setDomainStatus(newStatus, aDomain);
        }
        
        // The cast requires the domain to be a DomainPO; a domain of any other class makes this
        // throw and the whole update aborts.
        FreeAttributesMgr.getInstance().setAttributes((DomainPO) aDomain, aDomainCtnr.getAttributes(), locale);
        // Preferences, addresses, privileges and both relation directions are updated in this
        // order, and an exception at any step aborts everything done before it in updateDomain.
        updatePreferences(aDomain, aDomainCtnr.getPreferences());
        // The container's address array must not be null here, because updateAddresses reads its
        // length.
        updateAddresses(aDomain, aDomainCtnr.getAddresses());
        AccessPrivilegeMgr.getInstance().updateAccessPrivileges(aDomain, aDomainCtnr.getAccessPrivileges());
        updateOutboundDomainRelations(aDomain, aDomainCtnr.getOutboundRelations());
        updateInboundDomainRelations(aDomain, aDomainCtnr.getInboundRelations());
    }
    
    /** 
     * This method does nothing.
     * @param aDomain The <code>Domain</code> for which to set the cartridges.
     * @param cartridges The array of names of cartridges to customize for the
     * supplied <code>Domain</code>.
     */
    @Deprecated
    protected void updateCartridges(Domain aDomain, String[] cartridges)
    {
    }
    
    /** 
     * Updates all relations of which aDomain is domain2, i.e. all inbound
     * relations for the domain. The existing relations for the given domain are
     * compared to the ones passed to this method. Relations present in both
     * are left unchanged. Existing relations that are not passed are removed.
     * Passed relations that do not exist yet are created.
     * @param aDomain The <code>Domain</code> for which to set the inbound
     * relations.
     * @param ctnrs The array of <code>RelationCtnr</code>(s) the new container
     * for the supplied <code>Domain</code>.
     * @exception FinderException Thrown if a related domain cannot be found.
     */
    protected void updateInboundDomainRelations(Domain aDomain, RelationCtnr[] ctnrs)
    		throws FinderException, RemoveException, CreateException
    {
        String uuid = aDomain.getUUID();
        RelationPOFactory factory = (RelationPOFactory) NamingMgr.getInstance().lookupFactory(RelationPO.class);
        // Loads the stored relations in which aDomain is the target, so that they can be compared
        // with the requested ones.
        Collection<Relation> collection = factory.getObjectsBySQLWhere("DOMAIN2_ID=?", new String[] { uuid });
        Hashtable<String, RelationCtnr> relations = new Hashtable<>();

        for (int i = 0; i < ctnrs.length; i++)
        {
            // Keys join the relation name and source ID with no separator; relation "R" from
            // source "abc" gives "Rabc". Containers with equal keys collapse into one entry.
            String key = ctnrs[i].relationName + ctnrs[i].sourceDomainID;
            relations.put(key, ctnrs[i]);
        }

        // A stored relation whose key was requested is kept and taken out of the table; a stored
        // relation that was not requested is removed.
        for (Relation relation : collection)
        {
            String key = relation.getRelationDefinitionName() + relation.getDomain1_ID();
            
            if (relations.containsKey(key))
            {
                relations.remove(key);
            }
            else
            {
                ((RelationPO) relation).remove();
            }
        }
        
        // What remains in the table are requested relations that do not exist yet; they are
        // created directly through the factory, with no cardinality switch, unlike the outbound
        // path.
        for (RelationCtnr relationCtnr : relations.values())
        {
            factory.create((DomainPO) getDomainByID(relationCtnr.sourceDomainID), (DomainPO) aDomain, (RelationDefinitionPO) this.domainMgr.getRelationDefinition(relationCtnr.relationName));
        }
    }

    /** 
     * Updates all relations of which aDomain is domain1, i.e. all outbound
     * relations for the domain. The existing relations for the given domain are
     * compared to the ones passed to this method. Relations present in both
     * are left unchanged. Existing relations that are not passed are removed.
     * Passed relations that do not exist yet are created.
     * @param aDomain The <code>Domain</code> for which to set the outbound
     * relations.
     * @param ctnrs The array of <code>RelationCtnr</code>(s) the new container
     * for the supplied <code>Domain</code>.
     * @exception FinderException Thrown if a related domain cannot be found.
     */
    protected void updateOutboundDomainRelations(Domain aDomain, RelationCtnr[] ctnrs)
            throws FinderException, RemoveException, CreateException, CardinalityViolationException
    {
        String uuid = aDomain.getUUID();
        RelationPOFactory factory = (RelationPOFactory)NamingMgr.getInstance().lookupFactory(RelationPO.class);
        // Loads the relations in which aDomain is the source, to be compared with the requested
        // outbound set.
        Collection<Relation> collection = factory.getObjectsBySQLWhere("DOMAIN1_ID=?", new String[] { uuid });
        Hashtable<String, RelationCtnr> relations = new Hashtable<>();
        
        for (int i = 0; i < ctnrs.length; i++)
        {
            // Outbound keys join the relation name and target ID, mirroring the inbound keys built
            // from the source ID.
            String key = ctnrs[i].relationName + ctnrs[i].targetDomainID;
            relations.put(key, ctnrs[i]);
        }

        // Matched relations stay untouched; unmatched stored ones are removed before any new one
        // is created.
        for (Relation relation : collection)
        {
            String key = relation.getRelationDefinitionName() + relation.getDomain2_ID();
            
            if (relations.containsKey(key))
            {
                relations.remove(key);
            }
            else
            {
                ((RelationPO) relation).remove();
            }
        }
        
        // New outbound relations are created through the domain manager, switched on the
        // definition's cardinality as in createOutboundDomainRelation; any value other than 1 to 4
        // creates nothing.
        for (RelationCtnr relationCtnr : relations.values())
        {
            RelationDefinition relationDef = this.domainMgr.getRelationDefinition(relationCtnr.relationName);
            int cardinalities = relationDef.getCardinalities();

            switch (cardinalities)
            {
                case 1:
                case 2:
                    this.domainMgr.setRelatedDomain(
                    		relationCtnr.relationName,
                    		1,
                    		aDomain,
                    		getDomainByID(relationCtnr.targetDomainID));
                    break;
                case 3:
                case 4:
                    this.domainMgr.addToRelatedDomains(
                    		relationCtnr.relationName,
                    		1,
                    		aDomain, getDomainByID(relationCtnr.targetDomainID));
                    break;
                default:
                    break;
            }
        }
    }
    
    /** 
     * Sets all domain preferences passed in <code>ctnrs</code> on a given
     * <code>Domain</code>.
     * @param aDomain The <code>Domain</code> for which to set the preferences.
     * @param ctnrs The array of <code>PreferenceCtnr</code>(s) to set on the
     * supplied <code>Domain</code>.
     */
    protected void updatePreferences(Domain aDomain, PreferenceCtnr[] ctnrs)
        throws ValueTypeViolationException, CreateException
    {
        // A null array means "leave preferences alone", while an empty array also changes nothing.
        if (ctnrs == null)
        {
            return;
        }
        for (int i = 0; i < ctnrs.length; i++)
        {
			PreferenceCtnr ctnr  = ctnrs[i];
			
            int aValueType = ctnr.valueType;
            String name = ctnr.preferenceName;
            String value = ctnr.value;
            
            switch (aValueType)
            {
                case 1:
                    // Values arrive as strings and are parsed here, so "12" stores 12, while "abc"
                    // throws NumberFormatException, which makes updateDomain abort the whole
                    // update.
                    this.domainPreferenceMgr.setIntPreference(name, Integer.parseInt(value), aDomain);
                    break;
                case 2:
                    // Double.parseDouble accepts forms such as "1.5" or "1e3", and anything it
                    // rejects fails the update the same way.
                    this.domainPreferenceMgr.setDoublePreference(name, Double.parseDouble(value), aDomain);
                    break;
                case 3:
                    this.domainPreferenceMgr.setStringPreference(name, value, aDomain);
                    break;
                // Containers with an unknown value type are skipped without a warning.
                default:
                    break;
            }
        }
    }
    
}
