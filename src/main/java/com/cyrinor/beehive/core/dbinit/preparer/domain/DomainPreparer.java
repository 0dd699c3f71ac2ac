package com.cyrinor.beehive.core.dbinit.preparer.domain;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.DomainNameNotUniqueException;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.DataSheet;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.capi.profile.ProfileMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <code>DomainPreparer</code> creates a site/unit/root site hierarchy and localizes the respective names and descriptions
 *
 */
public class DomainPreparer extends Preparer
{
    protected NamingMgr registry;
    protected ProfileMgr profileMgr;
    protected static LocaleMgr localeMgr;
    protected static DomainMgr dMgr;

    /**
     * Managers are looked up once at class load and shared by all instances, so NamingMgr must
     * resolve LocaleMgr and DomainMgr before this class is first used.
     */
    static
    {
        localeMgr = (LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr");
        dMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
    }

    protected String domainHierarchyPropertySpec;
    protected String domainLocalizationPropertySpec;

    /**
     * Creates the domain hierarchy and localizes the domain names and descriptions.
     */
    @Override
    public boolean prepare() throws SystemException
    {
        try
        {
            // ProfileMgr must be set before the hierarchy is built, because setProfile uses it for
            // every domain created.
            registry = NamingMgr.getInstance();
            profileMgr = (ProfileMgr)registry.lookupManager("ProfileMgr");
            // create the domain hierarchy
            createDomainHierarchy();
            // and localize names & descriptions
            Iterator locales = localeMgr.createLocaleIterator();
            // Localization runs only after the whole hierarchy exists, so the localization bundle
            // can name domains created in this run. Any exception from either step is logged and
            // reported as false.
            while (locales.hasNext())
            {
                LocaleInformation locale = (LocaleInformation)locales.next();
                setLocalizedDomainAttributes(locale);
            }
            return true;
        }
        catch (Exception ex)
        {
            Logger.error(this, "[core] Exception", ex);
        }
        return false;
    }

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
     */
    @Override
    public boolean checkParameters()
    {
        // Needs at least two parameters: the hierarchy bundle spec and the localization bundle
        // spec. A third parameter may be the marker checked by isDDL.
        if (2 > getNumberOfParameters())
            return false;
        // we accept at least 2 parameters...
        this.domainHierarchyPropertySpec = getParameter(0);
        this.domainLocalizationPropertySpec = getParameter(1);
        return true;
    }

    /**
     * Property spec for obtaining domain hierarchy to be created.
     * The default implementation returns the value set either programmatically or from the
     * first parameter of the Preparer invocation.
     *
     * @return property spec for resource obtaining domain names from
     */
    protected String getDomainHierarchyPropertySpec()
    {
        return this.domainHierarchyPropertySpec;
    }

    /**
     * Property spec for localizing Domain names & descriptions.
     * The default implementation returns the value set either programmatically or from the
     * second parameter of the Preparer invocation. Specs with locale ids appended are used to
     * read properties
     *
     * @return property spec for resource obtaining domain names from
     */
    protected String getDomainLocalizationPropertySpec()
    {
        return this.domainLocalizationPropertySpec;
    }

    /**
     * Creates/updates the domain hierarchy using information from the resource
     * specified via the property spec.
     *
     * @throws CreateException
     * @throws SystemException
     * @throws DomainNameNotUniqueException
     */
    public void createDomainHierarchy() throws CreateException, SystemException, DomainNameNotUniqueException
    {
        ResourceBundle bundle = getResourceBundle(getDomainHierarchyPropertySpec(), true);
        // get the root site
        Domain rootSite;
        // The root site's attributes are read from "root."-prefixed keys whether it is created
        // here or already exists.
        if (isRootSiteToBeCreated(bundle) && dMgr.getRootSite() == null)
        {
            rootSite = dMgr.createRootSite();
            setProfile(rootSite);
        }
        else
        {
            rootSite = dMgr.getRootSite();
        }
        setAttributes("root", rootSite, bundle);
        createSiteSubHierarchy(rootSite, bundle);
    }

    /**
     * Creates/updates a site hierarchy using specified site as the parent site
     * All sites and units except root site and units attached to it are created using this method.
     *
     * @param site the site - the sub-hierarchy of which needs to be created
     * @param bundle the resource to be used for obtaining domain names from
     */
    public void createSiteSubHierarchy(Domain site, ResourceBundle bundle) throws CreateException, SystemException,
                    DomainNameNotUniqueException
    {

        // traverse the presently attached sub-sites first
        Iterator subSites = site.createSubSitesIterator();
        // Existing sub-sites are processed before the configured units and sites. A child site
        // that exists and is also listed in the bundle is therefore handled twice, so every step
        // below must tolerate repetition.
        while (subSites.hasNext())
        {
            Domain subSite = (Domain)subSites.next();
            createSiteSubHierarchy(subSite, bundle);
        }

        String siteName = site.getDomainName();

        // create units attached to the site
        Iterator attachedUnitNames = getAssociatedDomainNames("units", siteName, bundle);
        while (attachedUnitNames.hasNext())
        {
            String newUnitName = (String)attachedUnitNames.next();
            Domain newUnit = dMgr.getUnitByName(newUnitName);
            // A unit with this name under a different site is not reused; createAttachedUnit is
            // called instead.
            if (newUnit != null && newUnit.getSiteID().equals(site.getUUID()))
            {
                Logger.debug(this, "Unit {}, attached to {} already exists...", newUnitName, siteName);
            }
            else
            {
                // Only newly created units and sites get the special profile; existing ones keep
                // theirs.
                newUnit = dMgr.createAttachedUnit(newUnitName, site);
                setProfile(newUnit);
            }
            setAttributes(newUnitName, newUnit, bundle); // set/update attributes for the unit
        }
        // create sites attached to the site
        Iterator childSiteNames = getAssociatedDomainNames("sites", siteName, bundle);
        while (childSiteNames.hasNext())
        {
            String newSiteName = (String)childSiteNames.next();
            Domain newSite = dMgr.getSiteByName(newSiteName);
            // Reuse requires the found site to be a direct child of this site; otherwise
            // createSite is called.
            if (newSite != null && newSite.getParentSiteID().equals(site.getUUID()))
            {
                Logger.debug(this, "Site {}, child of {} already exists...", newSiteName, siteName);
            }
            else
            {
                newSite = dMgr.createSite(newSiteName, site);
                setProfile(newSite);
            }
            setAttributes(newSiteName, newSite, bundle); // set/update attributes for the site
            createSiteSubHierarchy(newSite, bundle); // now, create its sub-hierarchy
        }
    }

    /**
     * Set the business model, server group, page caching allowed and static content max age.
     * These are non-localized attributes. The rest (Name and Description) are set by setLocalizedDomainAttributes()
     *
     * <p>Additionaly, the following Domain status codes may be specified. Either the text format (eg. "DISABLED")
     * or the numeric status code can be used:
     * <ul>
     * <li>LIVE = 1</li>
     * <li>MAINTENANCE = 2</li>
     * <li>DISABLED = 3</li>
     * <li>TOBEDELETED = 4</li>
     * </ul>
     *
     *  @param domainName The name of the domain.
     *  @param bundle The resource loader.
     */
    public void setAttributes(String domainName, Domain domain, ResourceBundle bundle) throws SystemException
    {
        // Each attribute changes only when its key "<domainName>.<Attribute>" is present. An
        // absent key leaves the domain's current value.
        String attName = domainName + ".BusinessModel";
        String stringVal;
        if (bundle.containsKey(attName))
        {
            stringVal = bundle.getString(attName);
            domain.setBusinessModel(stringVal);
            Logger.debug(this, "Set {}='{}'", attName, stringVal);
        }
        attName = domainName + ".ServerGroup";
        if (bundle.containsKey(attName))
        {
            stringVal = bundle.getString(attName);
            domain.setServerGroup(stringVal);
            Logger.debug(this, "Set {}='{}'", attName, stringVal);
        }

        attName = domainName + ".PageCachingAllowed";
        if (bundle.containsKey(attName))
        {
            stringVal = bundle.getString(attName);
            // Any value other than "true", ignoring case, turns page caching off.
            boolean boolVal = "true".equalsIgnoreCase(stringVal);
            domain.setPageCachingAllowed(boolVal);
            Logger.debug(this, "Set {}={}", attName, Boolean.valueOf(boolVal));
        }

        attName = domainName + ".StaticContentMaxAge";
        stringVal = null;
        if (bundle.containsKey(attName))
        {
            try
            {
                stringVal = bundle.getString(attName);
                // A negative or non-numeric max age is logged and leaves the current value.
                int intVal = Integer.parseInt(stringVal);
                if (intVal < 0)
                    Logger.error(this, "Invalid DomainPreparer attribute {}={} (must be a positive int)", attName,
                                    stringVal);
                else
                {
                    domain.setStaticContentMaxAge(intVal);
                    Logger.debug(this, "Set {}={}", attName, Integer.valueOf(intVal));
                }
            }
            catch (NumberFormatException ex)
            {
                Logger.error(this, "Invalid DomainPreparer attribute {}={} (must be a positive int)", attName,
                                stringVal);
            }
        }

        attName = domainName + ".Status";
        if (bundle.containsKey(attName))
        {
            try
            {
                stringVal = bundle.getString(attName);

                int intVal;
                // Status names are case-sensitive; any other value must parse as an integer. For
                // example, "DISABLED" and "3" both give 3. An unparsable value leaves the status
                // unchanged and is logged only at debug level.
                if ("LIVE".equals(stringVal))
                    intVal = 1;
                else if ("MAINTENANCE".equals(stringVal))
                    intVal = 2;
                else if ("DISABLED".equals(stringVal))
                    intVal = 3;
                else if ("TOBEDELETED".equals(stringVal))
                    intVal = 4;
                else
                    intVal = Integer.parseInt(stringVal);

                domain.setStatus(intVal);
                Logger.debug(this, "Set {}={}", attName, Integer.valueOf(intVal));
            }
            catch (NumberFormatException ex)
            {
                Logger.debug(
                                this,
                                "Invalid DomainPreparer attribute {}={} (must be a positive int or one of LIVE, MAINTENANCE, DISABLED, TOBEDELETED)",
                                attName, stringVal);
            }
        }
    }

    /**
     * Returns a (Java string) iterator, iterating over names of (presently!) associated
     * sites, units, etc. The list is obtained from the passed resource bundle
     * using the specified parentName and associationType as the key.
     *
     * @param associationType specifies the association type, the list for which is to be obtained
     * (usually one of "sites", "units", etc.)
     * @param parentName is the parent domain's name
     */
    public Iterator getAssociatedDomainNames(String associationType, String parentName, ResourceBundle bundle)
                    throws SystemException
    {
        // A missing key yields an empty iterator, so a domain without a "sites" or "units" entry
        // gets no children. Commas, spaces and tabs all separate names, and empty tokens are
        // dropped: "A, B\tC" gives A, B, C.
        String string;
        try
        {
            string = bundle.getString(parentName + "." + associationType);
        }
        catch (MissingResourceException misEx)
        {
            string = "";
        }
        Vector vector = new Vector();
        StringTokenizer tokenizer = new StringTokenizer(string, ", \t");
        while (tokenizer.hasMoreTokens())
        {
            String component = tokenizer.nextToken();
            vector.addElement(component);
        }
        return Iterators.createIterator(vector);
    }


	@Override
    public boolean isDDL() {
  		// The third parameter equal to "isDDL", ignoring case, marks a DDL run.
  		return "isDDL".equalsIgnoreCase(getParameter(2));
    }

    /**
     * Reads the specified resource (a property file...) and sets localized attributes
     * for Domains (the keys in the properties) in that resource
     */
    protected void setLocalizedDomainAttributes(LocaleInformation locale)
    {
        ResourceBundle bundle = getResourceBundle(getDomainLocalizationPropertySpec(), locale.getJavaLocale());
        if (bundle == null)
        {
            Logger.warn(this, "Resource file {} for locale {} not available.", getDomainLocalizationPropertySpec(),
                            locale.getLocaleID());
            return;
        }

        // Every key is a domain name. getKeys also returns keys of parent bundles, so base-file
        // entries apply to locales without their own. Unknown domains are logged and skipped.
        Enumeration en = bundle.getKeys();
        while (en.hasMoreElements())
        {
            String domainName = (String)en.nextElement();
            Domain domain = dMgr.getDomainByName(domainName);
            if (domain == null)
            {
                Logger.error(this, "Could not find domain: '{}' to set localized attributes for.", domainName);
                continue;
            }
            String name;
            String description;

            // The value is "name;description". "Shop;Main shop" gives name "Shop" and description
            // "Main shop". "Shop" alone uses the domain name as the description, and an empty
            // value uses the domain name for both. Tokens after the second are ignored.
            StringTokenizer tokenizer = new StringTokenizer(bundle.getString(domainName), ";");
            switch (tokenizer.countTokens())
            {
                case 0:
                    name = domainName;
                    description = domainName;
                    break;
                case 1:
                    name = tokenizer.nextToken();
                    description = domainName;
                    break;
                default:
                    name = tokenizer.nextToken();
                    description = tokenizer.nextToken();
                    break;
            }
            domain.setDisplayName(name, locale);
            domain.setDescription(description, locale);
        }
    }

    /**
     * Is there a root site to be created.
     *
     * @param bundle the properties file
     *
     * @return <code>true</code>, if there is a root site to be created; otherwise <code>false</code>
     */
    private boolean isRootSiteToBeCreated(ResourceBundle bundle)
    {
        // Only the exact value "root" for the key ".sites" requests a new root site; a missing key
        // uses the existing one.
        boolean bToBeCreated = false;
        try
        {
            String value = bundle.getString(".sites");
            if ("root".equals(value))
            {
                bToBeCreated = true;
            }
        }
        catch (MissingResourceException misEx)
        {
            bToBeCreated = false;
        }

        return bToBeCreated;
    }

    /**
     * Sets special profile to the new site/unit
     *
     * @param domain a newly created domain
     */
    private void setProfile(Domain domain) throws CreateException, SystemException
    {
        // The profile gets fixed names, and its ID is stored on the domain.
        Profile profile = profileMgr.createProfile(domain);
        DataSheet dataSheet = profile.getDataSheet();
        dataSheet.setFirstName("Special");
        dataSheet.setLastName("Profile");
        dataSheet.setDescription("The special Profile of the Site/Unit '" + domain.getDomainName() + "'");
        // store the profile ID with the Domain's attribute
        domain.setProfileID(profile.getProfileID());
    }

}
