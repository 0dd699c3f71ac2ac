package com.cyrinor.beehive.btc.dbinit.preparer.tax;

import com.cyrinor.beehive.btc.capi.tax.BTCDomainRelationConstants;
import com.cyrinor.beehive.btc.internal.tax.BasicTaxClassConfigPO;
import com.cyrinor.beehive.btc.internal.tax.BasicTaxClassConfigPOFactory;
import com.cyrinor.beehive.btc.internal.tax.BasicTaxClassConfigPOKey;
import com.cyrinor.beehive.btc.internal.tax.BasicTaxClassPO;
import com.cyrinor.beehive.btc.internal.tax.BasicTaxClassPOFactory;
import com.cyrinor.beehive.btc.internal.tax.JurisdictionMappingPO;
import com.cyrinor.beehive.btc.internal.tax.JurisdictionMappingPOFactory;
import com.cyrinor.beehive.btc.internal.tax.JurisdictionMappingPOKey;
import com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionConfigPO;
import com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionConfigPOFactory;
import com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionConfigPOKey;
import com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionPO;
import com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionPOFactory;
import com.cyrinor.beehive.btc.internal.tax.TaxRatePO;
import com.cyrinor.beehive.btc.internal.tax.TaxRatePOFactory;
import com.cyrinor.beehive.btc.internal.tax.TaxRatePOKey;
import com.cyrinor.beehive.bts.capi.common.BTSDomainRelationConstants;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.CardinalityViolationException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * This preparer creates all the tax datasets based on a property file
 * (by default <code>taxdataset</code>).
 * 
 * As additional feature, the implementation supports specification of domain
 * relations.
 */
public class PrepareTaxDataSet extends Preparer implements BTCDomainRelationConstants, BTSDomainRelationConstants
{

	private static final String STANDARD_PROPERTYFILENAME = "taxdataset";

	private DomainMgr	domainMgr;

	private String		propertyFile = null;

	/* List of tax relations used by addTaxRelation */
	private HashMap relations;
	
	
	/**
	 * The dataset preparer has one parameter, i.e. the base name used for the property file
	 * that should be read (without .properties). 
	 */
	public boolean checkParameters()
	{
		// Exactly one parameter is accepted; any other count fails and propertyFile stays null.
		if (getNumberOfParameters() == 1)
		{
			propertyFile = getParameter(0);
			return true;
		}
		else
		{
			return false;
		}
	}
	
    /**
     * Returns a ResourceBundle for the specified file name.
     * 
     * @param p_resourceBundleFileName  name of the resource bundle 
     * 
     * @return  the cached ResourceBundle if present, else NULL
     * 
     * @precondition p_resourceBundleFileName may not be NULL
     * 
     * handles '-' as a marker for the cluster configuration
     * FileUtils.getClusterConfigResourceBundle in com.cyrinor.beehive.core.capi.file
     */
    private ResourceBundle getCachedResourceBundle(String p_resourceBundleFileName)
    {
        ResourceBundle rb = null;
        // "-" reads the cluster configuration under the standard base name "taxdataset" instead of
        // a classpath bundle.
        if ("-".equals(p_resourceBundleFileName))
        {
        	rb = FileUtils.getClusterConfigResourceBundle(STANDARD_PROPERTYFILENAME, true);
        }
        else
        {
        	try {
        		// Resolves the base name on the classpath without ".properties"; a missing bundle
        		// is logged at DEBUG level and yields null.
        		rb = ResourceBundle.getBundle(p_resourceBundleFileName);
        	} catch (MissingResourceException misEx) {
        		Logger.log(LogScope.DEBUG, "core", this, "core.Debug", "File not found '" + p_resourceBundleFileName + "'");
        	}
        }
        return rb;
    }

    /**
     * Writes the cluster last-update file only for the "-" parameter; prepare calls this only
     * after every step succeeded.
     */
    private void writeLastUpdateFile(String p_propertyFile, ResourceBundle p_bundle)
    {
    	// if we should use the cluster config directory, write the last update file
    	// after the dataset was imported successfully
    	if ("-".equals(p_propertyFile))
    	{

    		FileUtils.writeClusterConfigLastUpdateFile(STANDARD_PROPERTYFILENAME, p_bundle);
    	}
    }

    
    /**
     * Reads the property file and prepares the system accordingly. 
     * 
     * <br>The process follows these steps:
     * <ol>
     *   <li> Remove old tax related objects (such as TaxJurisdictionPO). </li>
     *   <li> Identify fallback domain (if one is specified) to use as a reference for 
     *        the creation of domain relations for tax objects. </li>
     *   <li> Create TaxJurisdictions and any associated objects
     *        if they don't exist already. If a fallback domain was
     *        specified use it as the default.
     *   <li> Iterate again and create all mappings (must be done after the jurisdictions
     *        have been created as mappings may refer to any defined jurisdiction). 
     *   <li> Create TaxClasses and any associated objects
     *        if they don't exist already. If a fallback domain was
     *        specified use it as the default.
     *   <li> Create the specified domain relations.
     *   <li> Create all rates (must be done after jurisdictions and classes have been created
     *        as rates will refer to any defined tax jurisdiction and class).
     *   <li> Write a last update file for the cluster configuration.</li>
     * </ol> 
     */
	public boolean prepare() 
	{
		try 
		{
            // Manager and relation map are set anew on every run; TaxRelation reads this outer
            // domainMgr field for its lookups.
            domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");

            // create new relations list
            relations = new HashMap();
            
            // load property file
            ResourceBundle bundle = getCachedResourceBundle(propertyFile);
            
            // A missing bundle returns false before the removal step, so the stored tax data is
            // left unchanged.
            if (bundle == null)
            {
            	return false;
            }

            // clean up before beginning import (not doing updates)
    		removeTaxRelatedObjects();

            // get fallback domain if any is specified
            Domain fallbackDomain = getFallbackDomain(bundle, relations);
            
            // create jurisdictions if they don't exist
            HashMap jurisdictions = prepareTaxJurisdictions(bundle, fallbackDomain, relations);
            // From here on a false result comes after the old tax objects were already removed and
            // stored.
            if (jurisdictions == null)
            {
                return false;
            }

            // create jurisdiction to tax mapping (depends on prep jurisdictions)
            if (prepareJurisdictionMappings(bundle, jurisdictions) == false)
            {
            	return false;
            }
    		
            // create rate classes if they don't exist
            HashMap taxClasses = prepareTaxClasses(bundle, fallbackDomain, relations);
            if (taxClasses == null)
            {
            	return false;
            }

            // setup relations between channels
            if (prepareRelations(bundle, relations) == false)
            {
            	return false;
            }

            // create tax rates
            if (prepareTaxRates(bundle, jurisdictions, taxClasses) == false)
            {
                return false;
            }
            
            // update last update file
            writeLastUpdateFile(propertyFile, bundle);
            
            return true;
		}
		catch (SystemException ex)
		{
			Logger.log(LogScope.ERROR, "btc", this, "btc.Exception", ex);
		}
		catch (CreateException ce)
		{
			// Create, remove and finder failures are logged only at DEBUG level, unlike
			// SystemException; every caught exception ends in the false return below.
			Logger.log(LogScope.DEBUG, "btc", this, "btc.Exception", ce);
		}
		catch (RemoveException re)
		{
			Logger.log(LogScope.DEBUG, "btc", this, "btc.Exception", re);
		}
		catch (FinderException fex)
		{
			Logger.log(LogScope.DEBUG, "btc", this, "btc.Exception", fex);
		}
		
        return false;
	}


    /**
     * Remove all tax related objects from the database.
     */
    private void removeTaxRelatedObjects() 
    {
		// Jurisdictions go first: removing one also removes the rates that reference it by
		// TAXJURISDICTIONID, so those rates are gone before the tax classes they name are removed.
		removeTaxJurisdictionConfigs();
		removeTaxClassConfigs();
		
		ORMMgr ormMgr = (ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr");
		// Stores the removals in the current transaction before anything is recreated, since later
		// steps look configs, jurisdictions, classes, mappings and rates up again by primary key
		// and by SQL on the same keys.
		ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction().store();
    }


	/**
     * Remove all previously defined tax jurisdiction associated objects from the database.
	 */
	private void removeTaxJurisdictionConfigs() 
	{
		TaxJurisdictionConfigPOFactory tjConfigHome = (TaxJurisdictionConfigPOFactory)NamingMgr.getInstance().lookupFactory(TaxJurisdictionConfigPO.class);
		Collection col = tjConfigHome.getAllObjects();
		
		Iterator configs = col.iterator();
		while (configs.hasNext())
		{
			TaxJurisdictionConfigPO tjc = (TaxJurisdictionConfigPO)configs.next();
			
			Iterator tjs = tjc.createTaxJurisdictionsIterator();
			while (tjs.hasNext())
			{
				TaxJurisdictionPO tj = (TaxJurisdictionPO)tjs.next();
				removeTaxJurisdiction(tj);
			}
			
			// Checked first so a config already removed is not removed a second time.
			if (!tjc.isRemoved())
			{
				tjc.remove();
			}
		}
	}

	/**
	 * Remove a tax jurisdiction. This will remove all related tax rates and
	 * JurisdictionMappingPOs before removing the passed jurisdiction.
	 * @param p_tjPO the jurisdiction to remove
	 */
	private void removeTaxJurisdiction(TaxJurisdictionPO p_tjPO)
	{
       
        // remove tax rates
        TaxRatePOFactory taxRateHome = (TaxRatePOFactory)NamingMgr.getInstance().lookupFactory(TaxRatePO.class);
        
        Iterator rates = taxRateHome.getObjectsBySQLWhere("TAXJURISDICTIONID=?", new String[]{p_tjPO.getUUID()}).iterator();
        while (rates.hasNext())
        {
            TaxRatePO tr = (TaxRatePO)rates.next();
            if (!tr.isRemoved())
            {
            	tr.remove();
            }
        }
        
        // remove the mappings
        JurisdictionMappingPOFactory mappingHome = (JurisdictionMappingPOFactory)NamingMgr.getInstance().lookupFactory(JurisdictionMappingPO.class);
        
        Iterator mappings = mappingHome.getObjectsBySQLWhere("TAXJURISDICTIONID=?", new String[]{p_tjPO.getUUID()}).iterator();
        while (mappings.hasNext())
        {
            JurisdictionMappingPO jm = (JurisdictionMappingPO)mappings.next();
            // Mappings found by TAXJURISDICTIONID are removed without an isRemoved check.
            jm.remove();
        }
        
        // remove the jurisdiction itself
        p_tjPO.remove();
	}


	/**
	 * Remove all previously defined tax class associated objects from the database.
	 */
	private void removeTaxClassConfigs() 
	{
		BasicTaxClassConfigPOFactory tcConfigHome = (BasicTaxClassConfigPOFactory)NamingMgr.getInstance().lookupFactory(BasicTaxClassConfigPO.class);
		Collection col = tcConfigHome.getAllObjects();
		
		Iterator configs = col.iterator();
		while (configs.hasNext())
		{
			BasicTaxClassConfigPO btcc = (BasicTaxClassConfigPO)configs.next();
			
			Iterator tcit = btcc.createTaxClassesIterator();
			while (tcit.hasNext())
			{
				BasicTaxClassPO tc = (BasicTaxClassPO)tcit.next();
				removeBasicTaxClass(tc);
			}
			
			if (!btcc.isRemoved())
			{
				btcc.remove();
			}
		}
	}


	/**
	 * Remove a basic tax class.
	 * @param taxclass
	 */
	private void removeBasicTaxClass(BasicTaxClassPO taxclass)
	{
        if (!taxclass.isRemoved())
        {
        	taxclass.remove();	
        }
	}

	/**
	 * Lookup and return the specified domain.
	 * 
	 * @param bundle  the configuration for the input data
	 * @param rels    the list of relations to populate while scanning for specified channels
	 * 
	 * @return the default domain as specified in the properties file
	 * @throws SystemException 
	 * @throws FinderException 
	 */
    private Domain getFallbackDomain(ResourceBundle bundle, HashMap rels) throws FinderException, SystemException
    {
        Domain fallbackDomain  = null;
        
        String domainName = getString(bundle, "Default.domain");
        String channelName = getString(bundle, "Default.channel");
        String orgName = getString(bundle, "Default.organization");
        
        // Several Default keys only log a warning. Each given name is still looked up and
        // registered as a relation, and the fallback ends up as the organization if given, else
        // the channel, else the domain, because each later block overwrites it.
        if (    ((domainName != null) && (channelName != null)) 
             || ((domainName != null) && (orgName != null))
             || ((channelName != null) && (orgName != null)) )
        {
        	Logger.log(LogScope.WARN, 
        	       "btc", this, "btc.Warning", 
        	       "Only one of Default.domain, .channel or .organization may be specified " + 
        	       "[Will use last of Default.domain=" + domainName + 
        	       " Default.channel=" + channelName +
        	       " Default.organization=" + orgName + "]");
        	
        }
        
        if (domainName != null)
        {
            fallbackDomain = domainMgr.getDomainByName(domainName);
            if (fallbackDomain==null)    
            {
            	// An unknown domain throws; prepare catches it and returns false, after the old
            	// data was removed.
            	throw new FinderException("Specified domain does not exist! [Default.domain=" + domainName + "]");
            }
        	else
        	{
        		Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Default.domain specified:" + domainName);
        		
        		// A relation with no 'to' and no definition name, so it covers both tax
        		// jurisdictions and tax classes.
        		addTaxRelation(rels, TaxRelation.TYPE_DOMAIN, domainName);
        	}
        	
        }
        
        if (channelName != null)
        {
            // The channel name is used directly as a domain name.
            fallbackDomain = domainMgr.getDomainByName(channelName);
            if (fallbackDomain==null)    
            {
            	throw new FinderException("A domain '" + channelName + "' for the specified channel does not exist! [Default.channel=" + channelName + "]");
            }
        	else
        	{
        		Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Default.channel specified:" + channelName);
        		
        		addTaxRelation(rels, TaxRelation.TYPE_CHANNEL, channelName);
        	}
        	
        }
        
        if (orgName != null)
        {
            fallbackDomain = domainMgr.getDomainByName(orgName);
            if (fallbackDomain==null)    
            {
            	throw new FinderException("A domain for the specified organization does not exist! [Default.organization=" + orgName + "]");
            }
        	else
        	{
        		Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Organization.name specified:" + orgName);
        		
        		addTaxRelation(rels, TaxRelation.TYPE_ORGANIZATION, orgName);
        	}
        }
        
        // Null only when none of the three Default keys is present; every jurisdiction and class
        // must then name its own domain.
        if (fallbackDomain == null)
        {
        	Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Neither Default.channel nor Default.organization specified: every Jurisdiction and Class must specify its own");
        }
        
        return fallbackDomain;
    }

    /**
     * Creates all needed jurisdictions. If no fallbackDomain is specified then each definition
     * for a tax jurisdiction must specify the domain to link to. The valid formats are:<br><ul>
     * <li><code>Jurisdiction.<id>.domain=...</code> creates a tax jurisdiction configuration for the named domain
     * <li><code>Jurisdiction.<id>.channel=...</code> creates a tax jurisdiction configuration for the channel's domain
     * <li><code>Jurisdiction.<id>.organization=...</code> creates a tax jurisdiction configuration for the organization's domain
     * </ul>
     * Integrity checks performed:
     * <ul><li>Any jurisdiction must specify the domain that will hold it using one of the three
     *         formats shown above, unless a fallback domain is specified.
     *     <li>Each jurisdiction must have a name
     *     <li>No duplicate tax jurisdictions (same code in the same domain)
     *     <li>No duplicate default definitions
     * </ul>
     * 
     * @param bundle  the properties file - all defined previously
     * @param fallbackDomain the domain to use if a jurisdiction specifies none - may be NULL
     * @param rels    the list of domains and specified relations (that will allow checks for compatibility and 
     *                collisions to be performed)
     * 
     * @return a hashmap with entries:
     * <ul><li>key=jurisdiction ID
     *     <li>value=jurisdiction object
     * </ul>
     * or NULL if a check failed
     */
	private HashMap prepareTaxJurisdictions(ResourceBundle bundle, Domain fallbackDomain, HashMap rels) 
	throws SystemException, CreateException, RemoveException, FinderException 
	{
        HashMap configs = new HashMap();
        HashMap values  = new HashMap();
        
        // Prepare jurisdictions - step I

        Iterator ids = createIDsIterator(bundle, "Jurisdiction");
        while (ids.hasNext()) 
        {
            String id = (String)ids.next();

            // determine if domain with this config should be shared
            Domain domain = null;
            // Same precedence as for the Default keys: organization over channel over domain.
            // Every given name is still looked up and registered as a relation, and any unknown
            // one fails the run.
            String domainName = getString(bundle, "Jurisdiction." + id + ".domain");
            String channelName = getString(bundle, "Jurisdiction." + id + ".channel");
            String orgName = getString(bundle, "Jurisdiction." + id + ".organization");
            
            // perform integrity check
            if (     ((domainName != null) && (channelName != null)) 
                     || ((domainName != null) && (orgName != null))
                      || ((channelName != null) && (orgName != null)) )
            {
            	Logger.log(LogScope.WARN, 
            	       "btc", this, "btc.Warning", 
            	       "For Jurisdiction."+id+": only one of .domain, .channel or .organization may be specified " + 
        	           "[Will use last of .domain=" + domainName + 
        	           " .channel=" + channelName +
        	           " .organization=" + orgName + "]");
            }
            
            
            if (domainName != null)
            {
            	domain = domainMgr.getDomainByName(domainName);
            	if (domain == null) {
            		Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "Specified domain does not exist! [Jurisdiction." + id + ".domain=" + domainName + "]");
                    return null;
            	}
            	else
            	{
            		// the domain exists - add a tax-jurisdiction sharing relation
					addTaxRelation(rels, TaxRelation.TYPE_DOMAIN, domainName,"TAX_JURISDICTION");
            	}
            	
            }
           
            if (channelName != null)
            {
            	// domainName switches to the channel name so the config map and the duplicate keys
            	// below use the name that won.
            	domainName = channelName;
            	domain = domainMgr.getDomainByName(channelName);
            	if (domain == null) {
            		Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "No domain '" + domainName + "' exists for given channel [Jurisdiction." + id + ".channel=" + channelName + "]");
            		return null;
            	}
				addTaxRelation(rels, TaxRelation.TYPE_CHANNEL, channelName,"TAX_JURISDICTION");
            }
            
            if (orgName != null)
            {
            	domainName = orgName;
            	domain = domainMgr.getDomainByName(orgName);
            	if (domain == null) {
            		Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "No domain '" + orgName + "' exists for given organization [Jurisdiction." + id + ".organization=" + orgName + "]");
            		return null;
            	}
            	addTaxRelation(rels, TaxRelation.TYPE_ORGANIZATION, orgName,"TAX_JURISDICTION");
            }
            
            // if no domain then either: 
            // (a) we have a fall back domain configured
            // (b) we do not have a fall back domain configured and have no domain therefore we should stop the deploy
            if (domain == null)
            {
            	if (fallbackDomain == null)
            	{
            		Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "Neither .domain, .channel nor .organization specified, nor a fallback specified! [Jurisdiction." + id + "]");
            		return null;
            	}
            	
            	domain = fallbackDomain;
            	// Entries without a domain of their own use the fallback, whose relation was
            	// registered in getFallbackDomain.
            	domainName = fallbackDomain.getDomainName();
            }

            // create a config object for this domain if one has not been created
            if (configs.containsKey(domainName) == false)
            {
                // One config per domain name per run, held in configs under that name.
                TaxJurisdictionConfigPO config = 
                	updateOrCreateTaxJurisdictionConfig(domain);
                configs.put(domainName, config);
            }

            // get and remember key values for each jurisdiction - performed in step II
            // use name as default code
            
            String name = getString(bundle, "Jurisdiction." + id + ".name");
            // Only "true" in any letter case, after trimming, counts; a missing or different value
            // is false.
            boolean isDefault = getBoolean(bundle, "Jurisdiction." + id + ".default");
            String code = getString(bundle, "Jurisdiction." + id + ".code");
            // If the name is missing as well, code stays null here, but step II rejects the entry
            // for its missing name before the code is used.
            if ( code == null )
            {
            	Logger.log(LogScope.WARN, "btc", this, "btc.Debug", "No code defined for tax jurisdiction with id = '" + id +  "'. Using the name as the code.");
            	code = name;
            }
            
            values.put(id, new ValueMap(code, domainName, name, isDefault));
        }


        // Prepare jurisdictions - step II
        // update jurisdictions

        // note: the keys for combination of domain and code for which a tax jurisdiction has been defined
        HashSet definedJurisdictions = new HashSet();
        
        // key=domain name if default is defined, value=jurisdiction id
        HashMap defaultJurisdictions = new HashMap();
        
        // key=jurisdiction id, value=jurisdiction
        HashMap jurisdictions = new HashMap();

        // iterate through ids and perform integrity checks as we go
        ids = values.keySet().iterator();
        // HashMap key order is unspecified, so which of two clashing ids is reported, and which
        // default is recorded first, follows hash order rather than file order.
        while (ids.hasNext())
        {
        	String id = (String)ids.next();
        	
        	// get associated value map object
        	ValueMap map = (ValueMap)values.get(id);
        	
        	// get values from the map
        	String code = map.getCode();
        	String name = map.getName();
        	String domainName = map.getDomainName();
        	boolean isDefault = map.isDefault();
        	
        	// perform integrity checks
            if (name == null) {
                Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "A Jurisdiction is missing a name! [Missing: Jurisdiction." + id + ".name=????]");
                return null;
            }

            if (isDefault) 
            {
                // At most one default per domain name; the error names both ids.
                if (defaultJurisdictions.containsKey(domainName))
                {
                    Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "More than one default Jurisdiction for domain '" + domainName + "' is defined! [Check ids '" + id + "' and '" + defaultJurisdictions.get(domainName) + "']");
                    return null;
                }
                else
                {
                	// add domain and id of jurisdiction
                	defaultJurisdictions.put(domainName, id);
                }
            }

            // Uniqueness is per domain name and code, e.g. domain "ShopA" with code "DE" gives the
            // key "ShopA_DE"; the same code in another domain is allowed.
            if (definedJurisdictions.contains(domainName + "_" + code)) 
            {
                Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "More than one Jurisdiction is defined for domain '" + domainName + "' with the name '" + name + "'");
                return null;
            }

            // create/update tax jurisdictions
            TaxJurisdictionConfigPO config = (TaxJurisdictionConfigPO)configs.get(domainName);
            // Looked up by domain UUID and code, so an existing jurisdiction keeps its UUID and
            // only its name is overwritten.
            TaxJurisdictionPO jurisdiction = updateOrCreateTaxJurisdiction(id, code, config, name, isDefault);
            jurisdictions.put(id, jurisdiction);
            if (isDefault) {
                // Only a default entry sets the config's default ID; a non-default entry never
                // clears it.
                config.setDefaultTaxJurisdictionID(jurisdiction.getUUID());
            }

            // update our defined jurisdictions list
            definedJurisdictions.add(domainName + "_" + code);
        }

        return jurisdictions;
    }

	private TaxJurisdictionConfigPO updateOrCreateTaxJurisdictionConfig(Domain domain) throws SystemException, CreateException
	{
		TaxJurisdictionConfigPO config = null;
		TaxJurisdictionConfigPOFactory factory = (TaxJurisdictionConfigPOFactory)NamingMgr.getInstance().lookupFactory(TaxJurisdictionConfigPO.class);
		
		// One config per domain: the primary key is "TJ" plus the domain UUID, e.g. UUID "abc"
		// gives "TJabc". Tax class configs use "TC" for the same domain, so both kinds can exist
		// side by side.
		String key = "TJ" + domain.getUUID();
		config = factory.getObjectByPrimaryKey(new TaxJurisdictionConfigPOKey(key));
		if (config != null) {
			Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "TaxJurisdictionConfigPO exists [domain='" + domain.getDomainName() + "']");
		}
		
		// create it if it is missing
		if (config == null) {
			config = factory.create(key, domain.getUUID());
			Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Created TaxJurisdictionConfigPO [domain='" + domain.getDomainName() + "']");
		}
		
        return config;
	}


	/**
     * Update or create a tax class config for the given domain. The config holds
     * tax classes and is keyed by the domain's UUID. 
     * 
	 * @param domain
	 */
	private BasicTaxClassConfigPO updateOrCreateTaxClassConfig(Domain domain) throws SystemException, CreateException
	{
		BasicTaxClassConfigPO config = null;
		BasicTaxClassConfigPOFactory factory = (BasicTaxClassConfigPOFactory)NamingMgr.getInstance().lookupFactory(BasicTaxClassConfigPO.class);
		
		String key = "TC" + domain.getUUID();
		config = factory.getObjectByPrimaryKey(new BasicTaxClassConfigPOKey(key));
		if (config != null) {
			Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "TaxClassConfig exists       [domain='" + domain.getDomainName() + "']");
		}
		
		// create it if it is missing
		if (config == null) {
			config = factory.create(key, domain.getUUID());
			Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Created TaxClassConfig      [domain='" + domain.getDomainName() + "']");
		}
		
        return config;		
	}

	/**
     * Update or create a tax jurisdiction. A tax jurisdiction is looked up by the domainID and
     * the jurisdiction code.
	 *
	 * @param key the id of this jurisdiction in the property file
	 * @param code the reference value for this jurisdiction - may be any value defined by
	 * the administrator.
	 * @param config
	 * @param name
	 * @param isDefault
	 */
	private TaxJurisdictionPO updateOrCreateTaxJurisdiction(String key, 
			                                                String code,
									                        TaxJurisdictionConfigPO config,
									                        String name,
									                        boolean isDefault) throws SystemException, CreateException
	{
		// get the factory
		TaxJurisdictionPOFactory factory = (TaxJurisdictionPOFactory)NamingMgr.getInstance().lookupFactory(TaxJurisdictionPO.class);
		Domain domain = config.getDomain();
		
		String debug = "[Jurisdiction." + key + ".domain='" + domain.getDomainName() + "', " + 
		                                       "name='"   + name   + "', " + 
		                                       "default="  + isDefault  + "]";

		// get row if is exists
		Iterator i = factory.getObjectsBySQLWhere("DOMAINID=? AND CODE=?", 
		     new String[]{domain.getUUID(),code}).iterator();
		
        TaxJurisdictionPO j;
        // The first row matching domain and code is reused; a new one is created only when none
        // matches.
        if (i.hasNext()) 
        {
			j = (TaxJurisdictionPO)i.next();
			
			Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "TaxJurisdictionPO exists      " + debug);
		} 
        else 
		{
			j = factory.create(domain, code, config);
			Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Created TaxJurisdictionPO     " + debug);
		}

		// update/set name
		j.setName(name);

		return j;
	}

    /**
     * Loads up mappings for a jurisdiction. A mapping defines the jurisdiction that should be used to calculate
     * tax for all products delivered to the given country&state. 
     * 
     * @param bundle         the configuration file content.
     * @param jurisdictions  the list of jurisdictions as defined and keyed by the ID used in the configuration file
     * 
     * @returns false if an error occurred, otherwise true
     */
	private boolean prepareJurisdictionMappings(ResourceBundle bundle, HashMap jurisdictions) throws SystemException, CreateException, RemoveException
	{
		/* Get list of all ids (NOTE that this id IS NOT the jurisdiction code since it must remain unique
		 * across the all jurisdiction definitions) */
		
		Iterator ids = jurisdictions.keySet().iterator();
        while (ids.hasNext()) 
        {
        	String id = (String)ids.next();

        	TaxJurisdictionPO jurisdiction = (TaxJurisdictionPO)jurisdictions.get(id);
        	
            // iterate through all mappings defined for the jurisdiction
            // mappings are defined using Jurisdiction.<ID>.mapping.[1..n] where [1..n] IS NOT 
        	// the ID (notation is used to make configuration file easier to read)
        	HashSet defined = new HashSet();
        	// Mapping indexes start at 1 and the scan stops at the first index with neither
        	// country nor state, so with mapping.1, mapping.2 and mapping.4 the fourth is never
        	// read.
        	int i = 1;
        	while (true)
        	{
        		String prefix = "Jurisdiction." + id + ".mapping." + i;
        		
                String state = getString(bundle, prefix + ".state");
                String country = getString(bundle, prefix + ".country");
                if (country == null)
                {
                	// A state without a country fails the whole run.
                	if (state !=null) {
                		Logger.log(LogScope.ERROR, "btc", this, "btc.Error", "Jurisdiction mapping defines state but not country [" + prefix + "]");
                		return false;
                	} else {
                		break; // both null
                	}
                }
                
                // if no state specified then set it to '-' as a wildcard
                if (state == null)
                {
                    // "-" stands for every state of the country.
                    state = "-"; // wildcard to indicate all states                	
                }
                
                // add the mapping
                createJurisdictionMapping(jurisdiction, prefix, country, state);

                defined.add(country + "_:_" + state);
                i++;
        	}
        	
        }

        return true;
	}
	
	/**
	 * Create a jurisdiction mapping. This creates and maintains the object itself only - it does not check
	 * for the failure cases where jurisdiction mappings conflict.
	 * @param jurisdiction
	 * @param country
	 * @param state
	 * @throws CreateException 
	 * @throws SystemException 
	 */
	private void createJurisdictionMapping(TaxJurisdictionPO jurisdiction, String prefix, String country, String state) throws SystemException, CreateException 
	{
        JurisdictionMappingPOFactory factory = (JurisdictionMappingPOFactory)NamingMgr.getInstance().lookupFactory(JurisdictionMappingPO.class);
        JurisdictionMappingPO mapping = null;

        // create and get mapping
        JurisdictionMappingPOKey key = new JurisdictionMappingPOKey(country, state, jurisdiction.getDomainID());
        // The key holds country, state and domain but no jurisdiction, so when two jurisdictions
        // of one domain map the same country and state, the one handled first in hash-map order
        // keeps the mapping and the other only logs that it already exists.
        mapping = factory.getObjectByPrimaryKey(key);
        if (mapping != null) { 
            Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Exists already              [" + prefix + ".country=" + country + " .state=" + state + "]"); 					
            
        }
        // if mapping was not found, create a new one
        if (mapping == null) 
        {
            mapping = factory.create(country, state, jurisdiction.getDomainID(), jurisdiction.getUUID());
            Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Created JurisdictionMappingPO [" + prefix + ".country=" + country + " .state=" + state + "]");            	
        }
		
	}

	/**
	 * Creates all needed classes. If no fallbackDomain is specified then each definition
     * for a class must specify the domain to link to. The valid formats are:<br><ul>
     * <li><code>Class.<id>.domain=...</code> creates a tax class configuration for the named domain
     * <li><code>Class.<id>.channel=...</code> creates a tax class configuration for the channel's domain
     * <li><code>Class.<id>.organization=...</code> creates a tax class configuration for the organization's domain
     * </ul>
     * Classes are specified using the format <code>Class.<id>.<xyz></code> where 'id' is just an identifier
     * used for the class throughout the deployment file (ie. to specify rates) and xyz is a valid tax class
     * property (eg. name, description, default, code).
     * <p>
     * Make the following checks:
     * <ul><li>Each tax class must have a name
     *     <li>No duplicate tax classes (same code in the same domain) may be defined
     *     <li>Only ONE default tax class for a given domain may be defined.
     * </ul>
     * @param bundle  the properties file - all defined previously
     * @param fallbackDomain the domain to use if a class specifies none - may be NULL
     * @param rels   the HashMap with the domain relation rules
     * @return a list of defined tax class objects keyed by class id, or NULL if a check failed
     * 
     * @exception RemoveException 
     * @exception CreateException 
     * @exception SystemException 
     */
    private HashMap prepareTaxClasses(ResourceBundle bundle, Domain fallbackDomain, HashMap rels) throws SystemException, CreateException, RemoveException, FinderException {
    	
        HashMap configs = new HashMap();
        HashMap values  = new HashMap();
        
        // Prepare classes and configs residing in their configs

        Iterator ids = createIDsIterator(bundle, "Class");
        while (ids.hasNext()) 
        {
            String id = (String)ids.next();

            // determine if domain with this config should be shared as defined
            Domain domain = null;
            String domainName = getString(bundle, "Class." + id + ".domain");
            String channelName = getString(bundle, "Class." + id + ".channel");
            String orgName = getString(bundle, "Class." + id + ".organization");
            
            // perform integrity check
            if (     ((domainName != null) && (channelName != null)) 
                     || ((domainName != null) && (orgName != null))
                      || ((channelName != null) && (orgName != null)) ) {

            	Logger.log(LogScope.WARN, 
            	       "btc", this, "btc.Warning", 
            	       "For Class."+id+": only one of .domain, .channel or .organization may be specified " + 
        	           "[Will use last of .domain=" + domainName + 
        	           " .channel=" + channelName +
        	           " .organization=" + orgName + "]");
            	
            }
            
            if (domainName != null){
            	    domain = domainMgr.getDomainByName(domainName);
            	    if (domain == null) {
                        Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "Specified domain does not exist! [Class." + id + ".domain=" + domainName + "]");
                        return null;
            	    }
                	else
                	{
    	        		addTaxRelation(rels, TaxRelation.TYPE_DOMAIN, domainName, "TAX_CLASS");
                	}
            	
            	}
           
            if (channelName != null) {
            	domainName = channelName;
            	domain = domainMgr.getDomainByName(channelName);
            	if (domain == null) {

            		Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "No domain '" + domainName + "' exists for given channel [Class." + id + ".channel=" + channelName + "]");
            		return null;
            	}
				addTaxRelation(rels, TaxRelation.TYPE_CHANNEL, channelName, "TAX_CLASS");
            }
            
            if (orgName != null) {
            	domainName = orgName;
            	domain = domainMgr.getDomainByName(orgName);
            	if (domain == null) {
            		Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "No domain '" + orgName + "' exists for given organization [Class." + id + ".organization=" + orgName + "]");
            		return null;
            	}
            	addTaxRelation(rels, TaxRelation.TYPE_ORGANIZATION, orgName, "TAX_CLASS");
            }
            
            // if no domain then either: 
            // (a) we have a fall back domain configured
            // (b) we do not have a fall back domain configured and have no domain therefore we should stop the deploy 
            if (domain == null)
            {
            	if (fallbackDomain == null)
            	{
            		Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "Neither .domain, .channel nor .organization specified, nor a fallback specified! [Class." + id + "]");
            		return null;
            	}
            	
            	domain = fallbackDomain;
            	domainName = fallbackDomain.getDomainName();
            }


            // create a config object for this domain if one has not been created

            if (configs.containsKey(domainName) == false)
            {
                BasicTaxClassConfigPO config = updateOrCreateTaxClassConfig(domain);
                configs.put(domainName, config);
            }

            // get values - performed in step II
            
            String name = getString(bundle, "Class." + id + ".name");
            String description = getString(bundle, "Class." + id + ".description");
            boolean isDefault = getBoolean(bundle, "Class." + id + ".default");
            String code = getString(bundle, "Class." + id + ".code");
            if ( code == null )
            {
            	Logger.log(LogScope.WARN, "btc", this, "btc.Debug", "No code defined for tax class with id = '" + id +  "'. Using the id as the code.");
            	// Unlike jurisdictions, which fall back to the name, a class without a code uses
            	// its id as the code.
            	code = id;
            }
            
            values.put(id, new ValueMap(code, domainName, name, description, isDefault));
        }


        // Prepare classes and configs - step II (configs are created now)

        // note: the keys for combination of domain and code for which a tax class has been defined
        HashSet definedClasses = new HashSet();
        
        // key=domain name if default is defined, value=class id
        HashMap defaultClasses = new HashMap();
        
        // key=class id, value=tax class
        HashMap taxClasses = new HashMap();

        // iterate through ids and perform integrity checks as we go
        ids = createIDsIterator(bundle, "Class");
        // Re-reads the ids from the bundle; they are the same set as the keys of values.
        while (ids.hasNext())
        {
        	String id = (String)ids.next();
        	
        	// get associated value map object
        	ValueMap map = (ValueMap)values.get(id);
        	
        	// get values from the map
        	String code = map.getCode();
        	String name = map.getName();
        	String domainName = map.getDomainName();
        	String description = map.getDescription();
        	boolean isDefault = map.isDefault();
        	
        	// perform integrity checks
            if (name == null) {
                Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "A TaxClass is missing a name! [Missing: Class." + id + ".name=????]");
                return null;
            }
            
            // A missing description is stored as an empty string rather than null.
            if (description == null)
            {
            	description = "";
            }

            if (isDefault) 
            {
                if (defaultClasses.containsKey(domainName))
                {
                    Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "More than one default TaxClass for domain '" + domainName + "' is defined! [Check ids '" + id + "' and '" + defaultClasses.get(domainName) + "']");
                    return null;
                }
                else
                {
                	// add domain and id of tax class
                	defaultClasses.put(domainName, id);
                }
            }

            // check for duplicated code
            if ( definedClasses.contains(domainName + "_" + code)) {
                Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "More than one TaxClass is defined for domain '" + domainName + "' with the name '" + name + "'");
                return null;
            }


            // create/update tax classes
            BasicTaxClassConfigPO config = (BasicTaxClassConfigPO)configs.get(domainName);
            // Looked up by domain ID and tax code, so an existing class keeps its UUID and only
            // description and name are overwritten.
            BasicTaxClassPO taxClass = updateOrCreateTaxClass(id, code, config, domainName, name, description);
            taxClasses.put(id, taxClass);
            if (isDefault) 
            {
                config.setDefaultTaxClassID(taxClass.getUUID());
            }

            // update our defined classes list
            definedClasses.add(domainName + "_" + code);
        }

        return taxClasses;
    }
    
    private boolean prepareRelations(ResourceBundle p_preferences, HashMap p_relations) throws SystemException, CreateException, RemoveException 
    {
    	// specify relations
        addSpecifiedRelations(p_preferences, p_relations);
        
        // create tax-data relations if domain exists
        Iterator iterator = p_relations.values().iterator();
        while (iterator.hasNext())
        {
        	TaxRelation nextRel    = (TaxRelation) iterator.next();
        	Domain      providing     = nextRel.getProvidingDomain();
       		String      providingName = nextRel.getProvidingDomainName();

        	// The count depends on the relation's types. A 'to' channel gives 3 using domains (the
        	// channel domain, its site and its "-Anonymous" domain). A channel with no 'to' gives
        	// 2. A domain or organization with no 'to' gives 0, so it only placed jurisdictions
        	// and classes and sets no domain relation here.
        	int count = nextRel.getDomainRelationCount();
        	
        	for (int i = 0; i < count; i++)
        	{
                Domain using     = nextRel.getUsingDomain(i);
       		    String usingName = nextRel.getUsingDomainName(i);
                
       		    // A missing providing or using domain only logs a warning and skips that pair; the
       		    // run still succeeds.
       		    if (providing!=null && using!=null)
                {
                    try
                    {
                    	// A null definition name applies the sharing to both tax jurisdictions and
                    	// tax classes; "TAX_JURISDICTION" or "TAX_CLASS" limits it to one of them.
                    	// The providing domain's own relation is cleared first, so a domain that
                    	// hands out its data does not itself take it from another domain.
                    	if (nextRel.getRelationDefinitionName() == null || "TAX_JURISDICTION".equals(nextRel.getRelationDefinitionName()))
                    	{
                    		// clear a possible tax jurisdiction relation of the providing domain
                    		domainMgr.setRelatedDomain("TAX_JURISDICTION", 2, null, providing);
                    		
                    		// check if the relation is already set for this using domain and exactly the providing domain
                    		Domain tilNowProvidingJurisdictions = domainMgr.getRelatedDomain("TAX_JURISDICTION", 2, using, true);
                    		// When the using domain already points at exactly this providing
                    		// domain the relation is left as it is; otherwise setRelatedDomain
                    		// replaces whatever domain it pointed at before.
                    		if ( tilNowProvidingJurisdictions !=null && tilNowProvidingJurisdictions.isIdenticalWith(providing) )
                    		{
                    			// relation exists already for this using domain and exactly the providing domain
                    			Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Relation exists : TaxJurisdictions '" + providingName + "' --> '" + usingName +"'");                    			
                    		}
                    		else 
                    		{
                    			// setup reference relation to tax jurisdictions
                    			domainMgr.setRelatedDomain("TAX_JURISDICTION", 2, providing, using);
                    			
                    			// debug settings
                    			String replaces = ((tilNowProvidingJurisdictions == null) ? "" : " (replaces " + tilNowProvidingJurisdictions.getDomainName() + " --> " + usingName + ")");
                    			Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Created relation: TaxJurisdictions '" + providingName + "' --> '" + usingName +"'" + replaces);
                    		}
                    	}
                		
                    	if (nextRel.getRelationDefinitionName() == null || "TAX_CLASS".equals(nextRel.getRelationDefinitionName()))
                    	{
                    		// clear a possible tax class relation of the providing domain
                    		domainMgr.setRelatedDomain("TAX_CLASS", 2, null, providing);
                    		
                    		// check if the relation is already set for this using domain and exactly the providing domain
                    		Domain tilNowProvidingClasses = domainMgr.getRelatedDomain("TAX_CLASS", 2, using, true);
                    		if ( tilNowProvidingClasses !=null && tilNowProvidingClasses.isIdenticalWith(providing) )
                    		{
                    			// relation exists already for this using domain and exactly the providing domain
                    			Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Relation exists : TaxClasses '" + providingName + "' --> '" + usingName +"'");                    			
                    		}
                    		else 
                    		{
                    			// setup reference relation to tax classes
                    			domainMgr.setRelatedDomain("TAX_CLASS", 2, providing, using);
                    			
                    			// debug settings
                    			String replaces = ((tilNowProvidingClasses == null) ? "" : " (replaces " + tilNowProvidingClasses.getDomainName() + " --> " + usingName + ")"); 
                    			Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Created relation: TaxClasses '" + providingName + "' --> '" + usingName +"'" + replaces);
                    			
                    		}
                    	}
                    }
                    catch (CardinalityViolationException cvex)
                    {
                    	// A cardinality violation fails the whole run; relations set earlier in
                    	// this loop stay set.
                    	Logger.log(LogScope.ERROR, "btc", this, "core.Exception", cvex);
                    	return false;
                    }
                }
                else
                {
        		    Logger.log(LogScope.WARN, "btc", this, "btc.Warning", "One or both using or providing domain not found providing:" + providingName + " using:" + usingName);
                }
            }
        }
    
	    return true;
	}

	private void addSpecifiedRelations(ResourceBundle p_preferencesBundle, HashMap p_relations) throws SystemException, CreateException, RemoveException 
    {
        // Entries take the form Sharing.<id>.from.* and Sharing.<id>.to.*, each with domain,
        // channel or organization, plus an optional relationDefinitionName.
        Iterator relationIds = createIDsIterator(p_preferencesBundle, "Sharing");
        while (relationIds.hasNext()) 
        {
            String id = (String)relationIds.next();

                        
            String fromDomain      = getString(p_preferencesBundle, "Sharing." + id + ".from.domain");
            String toDomain        = getString(p_preferencesBundle, "Sharing." + id + ".to.domain");
            String fromChannel     = getString(p_preferencesBundle, "Sharing." + id + ".from.channel");
            String toChannel       = getString(p_preferencesBundle, "Sharing." + id + ".to.channel");
            String fromOrg         = getString(p_preferencesBundle, "Sharing." + id + ".from.organization");
            String toOrg           = getString(p_preferencesBundle, "Sharing." + id + ".to.organization");
            String relationDefinitionName = getString(p_preferencesBundle, "Sharing." + id + ".relationDefinitionName");
            
            // check integrity - there may only be one type of FROM defined
            if (((fromDomain != null)  && (fromChannel != null)) ||
                ((fromDomain != null)  && (fromOrg != null))     || 
                ((fromOrg != null)     && (fromChannel != null)))
            {
                Logger.log(LogScope.WARN, "btc", this, "btc.Warning", "Sharing." + id + " : defines multiple 'from' locations!");
            }

            // check integrity - there may only be one type of TO defined
            if (((toDomain != null)  && (toChannel != null)) ||
                ((toDomain != null)  && (toOrg != null))     || 
                ((toOrg != null)     && (toChannel != null)))
            {
                Logger.log(LogScope.WARN, "btc", this, "btc.Warning", "Sharing." + id + " : defines multiple 'to' locations!");
            }

            // check integrity - there must be a FROM defined
            if ((fromDomain == null) && (fromChannel == null) && (fromOrg == null))
            {
                Logger.log(LogScope.WARN, "btc", this, "btc.Warning", "Sharing." + id + " : defines no 'from' locations!");
            	// An entry without a 'from' or a 'to' is skipped with a warning; the run
            	// continues.
            	continue;
            }

            // check integrity - there must be a TO defined
            if ((toDomain == null) && (toChannel == null) && (toOrg == null))
            {
            	Logger.log(LogScope.WARN, "btc", this, "btc.Warning", "Sharing." + id + " : defines no 'no' locations!");
            	continue;
            }

            // When several kinds are given, organization wins over channel and channel over
            // domain, on both sides.
            String to=null;
            String from=null;
            int toType=-1;
            int fromType=-1;
            
            // determine from
            if (fromOrg != null)
            {
                from = fromOrg;
                fromType = TaxRelation.TYPE_ORGANIZATION;
            } 
            else if (fromChannel != null)
            {
            	from = fromChannel;
            	fromType = TaxRelation.TYPE_CHANNEL;
            }
            else if (fromDomain != null)
            {
            	from = fromDomain;
            	fromType = TaxRelation.TYPE_DOMAIN;
            }
            
            // determine to
            if (toOrg != null)
            {
                to = toOrg;
                toType = TaxRelation.TYPE_ORGANIZATION;
            } 
            else if (toChannel != null)
            {
            	to = toChannel;
            	toType = TaxRelation.TYPE_CHANNEL;
            }
            else if (toDomain != null)
            {
            	to = toDomain;
            	toType = TaxRelation.TYPE_DOMAIN;
            }
            
            // addTaxRelation may still refuse the entry and only log an error; the run goes on.
            addTaxRelation(p_relations, fromType, from, toType, to, relationDefinitionName);            
        }
    }
    
    private boolean prepareTaxRates(ResourceBundle p_preferences, HashMap p_jurisdictions, HashMap p_classes) throws SystemException, CreateException, RemoveException 
    {
    	// loop round jurisdictions
    	Iterator jurisdictionIds = createIDsIterator(p_preferences, "Rate");
    	
    	while (jurisdictionIds.hasNext())
    	{
    	   // get jurisdiction for id
    	   String jurisdictionId = (String)jurisdictionIds.next();	   
           // Rates are keyed Rate.<jurisdiction id>.<class id>.value, e.g.
           // "Rate.AT.full.value=20.0" gives class "full" in jurisdiction "AT" the rate 20.0. Only
           // jurisdiction ids defined in this file resolve; an unknown id fails the run.
           TaxJurisdictionPO jurisdiction = (TaxJurisdictionPO)p_jurisdictions.get(jurisdictionId);
           if (jurisdiction == null)
           {
        	   Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "Jurisdiction not found for Rate [Rate.??? " + jurisdictionId +" ???.<class id>...]");
        	   return false;
           }
           
           // loop round classes for jurisdiction
      	   Iterator classIds = createIDsIterator(p_preferences, "Rate." + jurisdictionId);
       	   
    	   while (classIds.hasNext())
    	   {
       		   // get tax class for id
    		   String classId = (String)classIds.next();	   
               // An unknown class id fails the run, after the rates of pairs handled earlier in
               // this loop were already written.
               BasicTaxClassPO taxClass = (BasicTaxClassPO)p_classes.get(classId);
               if (taxClass == null)
               {
            	   Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "TaxClass not found for Rate [Rate." + jurisdictionId +".??? " + classId + " ???]");
            	   return false;
               }
               
               // iterate through value/previous/validfrom - need to perform error checks here
               Date       validFrom    = null;
               BigDecimal previousRate = null;
               BigDecimal rate        = null;
               
               String key = "Rate." + jurisdictionId +"."+classId;
               String value = getString(p_preferences, key + ".value");
               
               // value is required
               try
               {
            	   if (value == null)
            	   {
            		   Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "Rate definition not found [" + key + ".value=???]");
            		   return false;
            	   }
                   // BigDecimal keeps the written scale, so "20.00" keeps two decimals; an integer
                   // or exponent form is accepted as well.
                   rate = new BigDecimal(value);
               }
               catch (NumberFormatException nfe)
               {
            	   Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "Bad decimal format, use XXX.YYY [" + key + ".value=" + value + "   <<<< ???]");
         		   return false;
               }
               
               // previous
               value = getString(p_preferences, key + ".previous");
               try
               {
                   if (value != null)
                   {
                       previousRate = new BigDecimal(value);
                   }
               }
               catch (NumberFormatException nfe)
               {
            	   Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "Bad decimal format, use XXX.YYY [" + key + ".previous=" + value + "   <<<< ???]");
         		   return false;
               }

               value = getString(p_preferences, key + ".validfrom");
               try
               {
 	               if (value != null)
	               {
	            	   // Parsed as day.month.year in the default time zone. SimpleDateFormat is
	            	   // lenient by default, so an out-of-range day rolls over into the following
	            	   // month, and text after a valid date is ignored.
	            	   SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	            	   dateFormat.setTimeZone(TimeZone.getDefault());
	                   validFrom = dateFormat.parse(value);
	               }
               }
               catch (ParseException nfe)
               {
            	   Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "Bad date format, use dd.mm.yyyy [" + key + ".validfrom=" + value + "   <<<< ???]");
         		   return false;
               }

               // update or create rate
               updateOrCreateTaxRate(jurisdiction, taxClass, rate, validFrom, previousRate, key);
            			
    		}    		
    	}
    	
    	return true;
    }
    	
    /**
     * Create a tax rate if it does not exist - update it if it does.
	 * @param jurisdiction
	 * @param taxClass
	 * @param rate
	 * @param validFrom
	 * @param previousRate
     * @param key 
     *
	 * @throws CreateException 
	 * @throws SystemException 
	 */
	private void updateOrCreateTaxRate(  TaxJurisdictionPO jurisdiction,
										 BasicTaxClassPO taxClass, 
			                             BigDecimal rate, 
			                             Date validFrom, 
			                             BigDecimal previousRate, 
			                             String key) throws SystemException, CreateException            
	{
        TaxRatePOFactory factory = (TaxRatePOFactory)NamingMgr.getInstance().lookupFactory(TaxRatePO.class);
        TaxRatePO tr = null;
        
        // workout date
        String vf = "null";
        if (validFrom != null)
        {
      	   SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    	   dateFormat.setTimeZone(TimeZone.getDefault());
       	   vf = dateFormat.format(validFrom);
        }

        String debug = "[" + key + ".value=" + rate +
                              ", .validFrom=" + vf + 
                              ", .previousRate=" + previousRate + "]";
        
        // At most one rate per class and jurisdiction pair, keyed by their UUIDs; an existing rate
        // is updated in place.
        tr = factory.getObjectByPrimaryKey(new TaxRatePOKey(taxClass.getUUID(), jurisdiction.getUUID()));
        if (tr != null) {
        	Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Updating TaxRatePO            " + debug);
        }
        
        // create it if it is missing
        if (tr == null)
        {
        	tr = factory.create(taxClass.getUUID(), jurisdiction.getUUID(), rate);
        	Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Created TaxRatePO             " + debug);
        }
        
        // update values
        tr.setRate(rate);
        if (validFrom != null) {
        	tr.setValidFrom(validFrom);
        } else {
        	// A missing validfrom or previous clears any stored value instead of keeping it.
        	tr.setValidFromNull(true);
        }
        if (previousRate != null) {
        	tr.setPreviousRate(previousRate);
        } else {
            tr.setPreviousRateNull(true);
        }
	}


	/**
     * Update or create a tax class. A tax class is looked up by the domainID and its tax code.
     * This method maintains only the object - it is not responsible for any runtime checks
     * for possible conflicts.
     *
	 * @param key the id of this class in the property file
	 * @param code the tax code of the class
	 * @param config the tax class config associated with this object
	 * @param domainName the domain that should receive this tax class definition
     * @param name the display name for the taxclass
	 * @param description the description for the tax class
	 * @return the resulting tax class object
     * 
	 * @throws CreateException 
	 * @throws SystemException 
	 */
	private BasicTaxClassPO updateOrCreateTaxClass(String key,
                                                   String code,
			                                       BasicTaxClassConfigPO config, 
			                                       String domainName, 
			                                       String name, 
			                                       String description) throws SystemException, CreateException 
	{
		// get the factory
		BasicTaxClassPOFactory factory = (BasicTaxClassPOFactory)NamingMgr.getInstance().lookupFactory(BasicTaxClassPO.class);
        BasicTaxClassPO c = null;
        
        String debug = "[Class." + key + ".name=" + name + ", .domain=" + domainName + ", .description=" + description + "]";

        try
        {
            // get an existing tax class for domain and code
            Iterator i = factory.getObjectsBySQLWhere("DOMAINID=? AND TAXCODE=?", 
            	                              new String[]{config.getDomainID(),code}).iterator();
            if (i.hasNext())
            {
            	c = (BasicTaxClassPO)i.next();
            	Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Updating TaxClass           " + debug);
            } 
        }
        catch (FinderException fe)
        {
        	// A finder failure is only logged at debug level and leads to creating a new class.
        	Logger.debug(this, fe.getMessage(), fe);
        }

        if (c == null)
        {
        	c = factory.create(config.getDomain(),code, config);
        	Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Created TaxClass            " + debug);
        }

        c.setDescription(description);
		c.setName(name);
		
		return c;
	}

    /**
     * Given a resource bundle, returns a unique list of IDs which have a relating property defined
     * that is prefixed by 'prefix'.<br><br>
     * 
     * <b>Example:</b><br><br>
     * The call to this method would be:<br>
     * <code>Iterator jurisdictionIds = this.createIDsIterator(bundle, "Jurisdiction");</code>
     * <br>
     * Lets assume that bundle contains a property like this:<br>
     * <code>Jurisdiction.AT-Standard.name=Austria Standard Tax Rates</code>
     * <br><br>
     * As a result, the Iterator jurisdictionIds will contain one value "AT-Standard".
     * This value can be accessed by a call to <code>jurisdictionIds.next();</code>. 
     * 
     * @precondition the method caller makes sure that the prefix is unique to retrieve the needed values.
     * 
     * @param bundle the configuration bundle for the taxdataset deployment
     * @param prefix the unique prefix for the property accesses
     * 
     * @return the iterator for the ID list 
     */
    private Iterator createIDsIterator(ResourceBundle bundle, String prefix) {
    	
        // A HashSet, so an id shared by several keys appears once and the order is unspecified.
        // The id is the text between the prefix and the next dot: prefix "Jurisdiction" with key
        // "Jurisdiction.AT-Standard.mapping.1.country" gives "AT-Standard", and prefix "Rate.AT"
        // with key "Rate.AT.full.value" gives "full". Ids therefore hold no dot, and prefix
        // "Class" does not match a key "Classes.x".
        HashSet ids = new HashSet();
        Enumeration keys = bundle.getKeys();
        
        String searchPrefix = prefix + ".";
        int searchPrefixLength = searchPrefix.length();
        while (keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            if (key.startsWith(searchPrefix)) {
    	        int endIndex = key.indexOf(".",searchPrefixLength);
                String id = (endIndex == -1) ? key.substring(searchPrefixLength) :
                	                           key.substring(searchPrefixLength, endIndex);
                ids.add(id);	                                   
            }
        }
        
        return ids.iterator();
    }

    private String getString(ResourceBundle bundle, String key) {
        try {
            // Values are trimmed; a missing key yields null, a blank value an empty string, which
            // counts as given.
            return bundle.getString(key).trim();
        } catch (MissingResourceException misEx) {
            return null;
        }
    }

    private boolean getBoolean(ResourceBundle bundle, String key) {
        try {
            return (("TRUE".equals(bundle.getString(key).trim().toUpperCase())) ? true : false);
        } catch (MissingResourceException misEx) {
            return false;
        }
    }
    
    public void addTaxRelation(HashMap p_rels, int fromType, String fromName) throws SystemException
	{
		// -1 is TYPE_NOTDEFINED: a relation with only a 'from', used for the Default keys and
		// per-entry domains.
		addTaxRelation(p_rels, fromType, fromName, -1, null);
	}
    
    public void addTaxRelation(HashMap p_rels, int fromType, String fromName, String relationDefinitionName) throws SystemException
	{
		addTaxRelation(p_rels, fromType, fromName, -1, null, relationDefinitionName);
	}
    
	public void addTaxRelation(HashMap p_rels,
			               int fromType,
			               String fromName,
			               int toType,
			               String toName) throws SystemException
	{
		addTaxRelation(p_rels, fromType, fromName, toType, toName, null);
	}
	/**
     * Performs some integrity checks and adds the specified relation to the list.
     * If a check fails then an error is written to the log and no relation is added.
     * 
     * <ul><li> Makes sure 'to' does not already take the role 'from' in another relation.
     *     <li> Makes sure 'from' does not already take the role 'to' in another relation.
     * </ul>
     * 
     * @param p_rels    the list of relations - keyed by the relation's hashString()
     * @param fromType  the type of 'from'
     * @param fromName  the name of 'from'
     * @param toType    the type of 'to'
     * @param toName    the name of 'to'
	 * @param relationDefinitionName only relations of this RelationDefinition will be considered, can be NULL
     * 
     * @throws SystemException
	 */
	public void addTaxRelation(HashMap p_rels,
			               int fromType,
			               String fromName,
			               int toType,
			               String toName,
			               String relationDefinitionName) throws SystemException
	{
        // check/test for illegal relation additions
        Iterator it = p_rels.values().iterator();
        while (it.hasNext())
        {
        	TaxRelation rel = (TaxRelation)it.next();
         
        	if ((toName != null) && (toName.equals(rel.fromName)) && ((relationDefinitionName == null) || (relationDefinitionName.equals(rel.getRelationDefinitionName()))))
        	{
                Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "Relation from:" + fromName + " to:" + toName + " is illegal as " + toName + " already takes the other role 'from' in another relation!");
                return;
        	}
        	
        	if ((fromName != null) && (fromName.equals(rel.toName)) && ((relationDefinitionName == null) || (relationDefinitionName.equals(rel.getRelationDefinitionName()))))
        	{
                Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "Relation from:" + fromName + " to:" + toName + " is illegal as " + fromName + " already takes the other role 'to' in another relation!");
                return;
        	}
        	
        }
        
        TaxRelation rel = new TaxRelation(fromType, fromName, toType, toName, relationDefinitionName);
		// Keyed by hashString, so an identical relation registered again, e.g. the same channel
		// named by several jurisdictions, replaces the earlier entry instead of adding a second
		// one.
		p_rels.put(rel.hashString(), rel);
	}
	
	

    /**
     * This class holds the relationships between domains, channels and
     * organizations for the preparer.
     */
    private class TaxRelation
    {
    	/** Specifies that a domain was specified. */
    	public static final int TYPE_DOMAIN = 0;
    	
		/** Specifies that a channel was specified. */
    	public static final int TYPE_CHANNEL = 1;
    	
		/** Specifies that an organization was specified. */
    	public static final int TYPE_ORGANIZATION = 2;
    	
		/** Specifies that nothing was specified. */
		public static final int TYPE_NOTDEFINED = -1;

		/** The type of 'from' */
		private int fromType = TYPE_NOTDEFINED;
		
		/** The type of 'to' */
		private int toType = TYPE_NOTDEFINED;
		
    	
    	/** The name of the domain, channel or organization to be shared. */
    	private String fromName;
    	
		/** The name of the domain, channel or organization to share with. */
    	private String toName;
    	
    	/**
    	 * Null means the relation covers both tax jurisdictions and tax classes.
    	 */
    	private String relationDefinitionName;
    	
    	/**
    	 * Creates a tax relation from <code>fromName</code> to <code>toName</code>.
    	 * 
    	 * @param fromName   the name of the domain, channel or organization
    	 * @param fromType   the type of 'fromName' (one of ORG, CHANNEL, DOMAIN)
    	 * @param toName     the name of the domain, channel or organization
    	 * @param toType     the type of 'toName'
    	 */
    	public TaxRelation(int fromType, String fromName, int toType, String toName)
    	{
    		this(fromType, fromName, toType, toName, null);
    	}
    	
    	public TaxRelation(int fromType, String fromName, int toType, String toName, String relationDefinitionName)
    	{
    		this.toType = toType;
    		this.toName = toName;
    		this.fromType = fromType;
    		this.fromName = fromName;
    		this.relationDefinitionName = relationDefinitionName;
    		
    		String f = null;
    		switch (this.fromType)
    		{
    		  case TYPE_DOMAIN:        f = "a Domain";       break;
    		  case TYPE_CHANNEL:       f = "a Channel";      break;
    		  case TYPE_ORGANIZATION:  f = "an Organization";break;
    		  default:                 f = "???";
    		}

    		String t = null;
    		switch (this.toType)
    		{
    		  case TYPE_DOMAIN:        t = "to " + toName + " (a Domain)";       break;
    		  case TYPE_CHANNEL:       t = "to " + toName + " (a Channel)";      break;
    		  case TYPE_ORGANIZATION:  t = "to " + toName + " (an Organization)";break;
    		  default:                 t = " (with its own internal structure)";
    		}

    		Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Sharing "+ (relationDefinitionName==null ? "tax data set" : relationDefinitionName) + " from:" + fromName + " (" + f + ") " + t);
    	}

    	/**
    	 * Returns the number of domain relations that need to be established for this
    	 * relation.
    	 * 
    	 *  @return the count of domain relations
    	 */
    	public int getDomainRelationCount()
    	{
    		// Index meanings match getUsingDomain: for a 'to' channel 0 is the channel domain, 1
    		// its site and 2 its "-Anonymous" domain.
    		switch (toType)
    		{
    		  case TYPE_NOTDEFINED:
    		  {
          		switch (fromType)
          		{
          		  case TYPE_DOMAIN:       return 0;
          		  case TYPE_CHANNEL:      return 2;
          		  case TYPE_ORGANIZATION: return 0;
          		  default:                return 0;
          		}
    		  }
    		  
    		  case TYPE_DOMAIN	: return 1;
    		  case TYPE_CHANNEL : return 3;
    		  case TYPE_ORGANIZATION : return 1;
    		}
    		
    		return 0;
    	}

    	/**
    	 * Returns the name of the domain that provides the tax data to the using domains.
    	 * @throws SystemException 
    	 */
    	public String getProvidingDomainName() throws SystemException
    	{
    		return fromName;
    	}

    	/**
    	 * Returns the domain named by getProvidingDomainName(), or NULL if no such domain exists.
    	 * @throws SystemException 
    	 */
    	public Domain getProvidingDomain() throws SystemException
    	{
    		if (fromName != null)
    		{
    			return domainMgr.getDomainByName(fromName);
    		}
    		
    		return null;
    	}

    	/**
    	 * Returns the name of the using domain with the given index.
    	 * @throws SystemException 
    	 */
    	public String getUsingDomainName(int index) throws SystemException
    	{
    		switch (toType)
    		{
    		  case TYPE_NOTDEFINED:
    		  {
          		if (fromType == TYPE_CHANNEL)
          		{
          			// These names only serve logging; for index 0 getUsingDomain returns the site
          			// of the from domain, not a domain looked up under this name.
          			if (index == 0) return fromName + "-Site";
          			else            return fromName + "-Anonymous";
          		}

          		break;
    		  }
    		  
    		  case TYPE_DOMAIN        : return toName;
    		  case TYPE_CHANNEL       : {
    			  					      if      (index==0) return toName;
    			  					      else if (index==1) return toName + "-Site";
    			  					      else               return toName + "-Anonymous";
    			  					    } 
    		  case TYPE_ORGANIZATION  : return toName;
    		}
    		
    		return null;
    	}

    	/**
    	 * Returns the using domain with the given index, or NULL if it does not exist.
    	 * @throws SystemException 
    	 */
    	public Domain getUsingDomain(int index) throws SystemException
    	{
    		Domain toDomain  = null;
    		Domain toSite    = null;
    		Domain anonDomain= null;
    		
    		if (toName != null)
    		{
    		    toDomain = domainMgr.getDomainByName(toName);
    		    toSite   = (toDomain == null) ? null : toDomain.getSite();
    		    // Looked up for every type but only used for a 'to' channel.
    		    anonDomain = domainMgr.getDomainByName(toName + "-Anonymous");
    		}
    		
    		switch (toType)
		    {
              case TYPE_NOTDEFINED:
		      {
            		// A channel with no 'to' shares with its own site (index 0) and its
            		// "-Anonymous" domain (any other index), not with the channel domain itself.
            		if (fromType == TYPE_CHANNEL)
            		{
            			if (index == 0)
            			{
                    		// get the site of the from domain if there is one
            				Domain fromDomain  = domainMgr.getDomainByName(fromName);
            				return (fromDomain == null) ? null : fromDomain.getSite();
            			}
            			else
            			{
            				return domainMgr.getDomainByName(fromName + "-Anonymous");
            			}   
            		}
            		else
            		{
            			return null;
            		}
		      }
   		      case TYPE_DOMAIN        : return     toDomain;
      		  case TYPE_CHANNEL       : if      (index==0) return toDomain;
      		  							else if (index==1) return toSite;
      		                            else               return anonDomain;
      		  case TYPE_ORGANIZATION  : return             toDomain;
    		}
    				
	    	return null;
	    }
    	
    	/**
    	 * Returns a well defined hash string that uniquely identifies this relation.
    	 */
    	public String hashString()
    	{
    		// E.g. channel "ShopB" with definition "TAX_CLASS" and no 'to' gives
    		// "1__ShopB->-1__(NULL)#TAX_CLASS".
    		StringBuffer buff = new StringBuffer();
    		buff.append(fromType + "__");
    		buff.append( ((fromName == null) ? "(NULL)" : fromName) + "->");
    		buff.append(toType + "__");
    		buff.append( ((toName == null) ? "(NULL)" : toName) );
    		buff.append( (relationDefinitionName == null ? "" : ("#" + relationDefinitionName)) );
    		
    		return buff.toString();
    	}

    	/**
    	 * Returns the type of relation to be configured (either TAX_CLASS or TAX_JURISDICTION) for this relation.
    	 */
		public String getRelationDefinitionName() 
		{
			return relationDefinitionName;
		}
    }
    
    /**
     * Class used to hold key values for each defined tax
     * object. 
     */
    private class ValueMap
    {
    	private String code;
    	private String domainName;
    	private String name;
    	private String description;
    	private boolean isDefault;
    	
    	/**
    	 * description stays null for jurisdictions, which use this constructor.
    	 */
    	public ValueMap(String code, String domainName, String name, boolean isDefault)
    	{
    		this.code = code;
    		this.domainName = domainName;
    		this.name = name;
    		this.isDefault = isDefault;
    	}
    	
    	public ValueMap(String code, String domainName, String name, String description, boolean isDefault)
    	{
    		this(code,domainName,name,isDefault);
    		this.description = description;
    	}

		public String getCode() {
			return code;
		}

		public String getDomainName() {
			return domainName;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public boolean isDefault() {
			return isDefault;
		}
    }

}
