package com.cyrinor.beehive.btc.capi.tax;

import com.cyrinor.beehive.btc.internal.tax.BasicTaxClassConfigPO;
import com.cyrinor.beehive.btc.internal.tax.BasicTaxClassConfigPOFactory;
import com.cyrinor.beehive.btc.internal.tax.BasicTaxClassConfigPOKey;
import com.cyrinor.beehive.btc.internal.tax.BasicTaxClassPO;
import com.cyrinor.beehive.btc.internal.tax.BasicTaxClassPOFactory;
import com.cyrinor.beehive.btc.internal.tax.BasicTaxClassPOKey;
import com.cyrinor.beehive.btc.internal.tax.JurisdictionMappingPO;
import com.cyrinor.beehive.btc.internal.tax.JurisdictionMappingPOFactory;
import com.cyrinor.beehive.btc.internal.tax.JurisdictionMappingPOKey;
import com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionConfigPO;
import com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionConfigPOFactory;
import com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionConfigPOKey;
import com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionPO;
import com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionPOFactory;
import com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionPOKey;
import com.cyrinor.beehive.btc.internal.tax.TaxRateConstants;
import com.cyrinor.beehive.btc.internal.tax.TaxRatePO;
import com.cyrinor.beehive.btc.internal.tax.TaxRatePOFactory;
import com.cyrinor.beehive.btc.internal.tax.TaxRatePOKey;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.LineItemCtnr;
import com.cyrinor.beehive.bts.capi.tax.TaxCodeRef;
import com.cyrinor.beehive.bts.capi.tax.TaxCodeTaxRateMapping;
import com.cyrinor.beehive.bts.capi.tax.TaxMgr;
import com.cyrinor.beehive.bts.capi.tax.TaxRateProvider;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.CardinalityViolationException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.inject.Inject;

public class BasicTaxRateProviderImpl implements TaxRateProvider
{
    // Key-generation prefixes for TaxClassConfigPO and TaxJurisdictionConfigPO
    public static final String TAXCLASS_CONFIG_LOOKUP_PREFIX = "TC";
    public static final String TAXJURISDICTION_CONFIG_LOOKUP_PREFIX = "TJ";

    /**
     * This is the stored state value for country-wide mappings. Null and empty states are both
     * mapped to it.
     */
    public static final String NO_STATE_SPEC = "-";

    @Inject
    protected TaxMgr taxManager;
    @Inject
    protected DomainMgr domainMgr;
    @Inject
    protected JurisdictionMappingPOFactory jurisdictionMappingHome;
    @Inject
    protected TaxRatePOFactory taxRateHome;

    
    /**
     * Assigns the tax rate for the specified date to every product and service
     * LineItem within the line item container.<br>
     *
     * The jurisdiction is determined from the invoice-to address of the container;
     * if none is found for the container's domain, the 'Operations' domain is used.
     * 
     * @param anLineItemCtnr The lineItem container the taxes should be applied to
     * @param date The date that will be used to select the correct tax rate; if null,
     *            the current date is used.
     * @return The error code, which is always 0.
     */
    public int assignTaxRates(LineItemCtnr anLineItemCtnr, Date date)
    {
        // No failure is reported through this value; it is always 0.
        int anErrorCode = 0;
        if (date == null)
        {
            // Without a date, rates are taken at the current time.
            date = new Date();
        }
        TaxJurisdictionPO aTaxJurisdiction = getTaxJurisdiction(
                anLineItemCtnr.getDomain(),
                anLineItemCtnr.getInvoiceToAddress());
        // The Operations domain is consulted only when the container's domain has neither a
        // matching mapping nor a default jurisdiction, because getTaxJurisdiction already falls
        // back to that default.
        if (aTaxJurisdiction == null)
        {
            aTaxJurisdiction = getTaxJurisdiction(
                    getDomainMgr().getDomainByName("Operations"),
                    anLineItemCtnr.getInvoiceToAddress());
        }

        // create a hashtable to hold the tax classes per domain id and
        // initialize it.
        Hashtable taxClassesByDomainID = new Hashtable();

        Iterator anLineItemIt = anLineItemCtnr.createProductLineItemsIterator();
        assignTaxRates(anLineItemIt, aTaxJurisdiction, date, taxClassesByDomainID);

        // update service line items
        anLineItemIt = anLineItemCtnr.createServiceLineItemsIterator();
        assignTaxRates(anLineItemIt, aTaxJurisdiction, date, taxClassesByDomainID);
        return anErrorCode;
    }

    public int assignTaxRates(LineItemCtnr anLineItemCtnr, Date date,
            String aTaxJurisdictionCode)
    {
        // No failure is reported through this value; it is always 0.
        int anErrorCode = 0;
        if (date == null)
        {
            date = new Date();
        }
        TaxJurisdictionPO aTaxJurisdiction = null;

        Domain aDomain = anLineItemCtnr.getDomain();
        if (aTaxJurisdictionCode == null)
        {
            aTaxJurisdictionCode = getDefaultTaxJurisdictionCode(aDomain);
        }
        // This variant has no Operations fallback. If the code is still null because no default
        // jurisdiction is configured, no jurisdiction code equals null, so every line item gets a
        // zero rate.
        aTaxJurisdiction = getTaxJurisdiction(aDomain, aTaxJurisdictionCode);

        Hashtable taxClassesByDomainID = new Hashtable();
        Iterator anLineItemIt = anLineItemCtnr.createProductLineItemsIterator();
        assignTaxRates(anLineItemIt, aTaxJurisdiction, date, taxClassesByDomainID);

        // update service line items
        anLineItemIt = anLineItemCtnr.createServiceLineItemsIterator();
        assignTaxRates(anLineItemIt, aTaxJurisdiction, date, taxClassesByDomainID);
        return anErrorCode;
    }

    /**
     * Looks up the tax rates for the given taxcodes of the {@link TaxCodeTaxRateMapping}
     *
     * If no TaxJurisdictionPO is found for the given domain, the jurisdiction of the
     * 'Operations' domain will be used.
     *
     * @param user The user, whos tax rates should be looked up.
     * @param domain the domain the lookup should be performed for.
     * @param mapping The taxcode to taxrate mapping.
     * @param address The address used for looking up the jurisdiction.
     * @return the filled TaxCodeTaxRateMapping.
     */
    public TaxCodeTaxRateMapping lookupTaxRates(User user, Domain domain, TaxCodeTaxRateMapping mapping, Address address)
    {
        TaxJurisdictionPO aTaxJurisdiction =
            this.getTaxJurisdiction(domain, address);

        // Same fallback order as assignTaxRates: first mapping, then domain default, then the
        // Operations jurisdiction.
        if (aTaxJurisdiction == null)
        {
            aTaxJurisdiction =
                 this.getTaxJurisdiction(getDomainMgr().getDomainByName("Operations"),
                          address);
        }

        return lookupTaxRates(user, domain, mapping, aTaxJurisdiction);
    }


    /**
     * Looks up the tax rates for the given taxcodes of the {@link com.cyrinor.beehive.bts.capi.tax.TaxCodeTaxRateMapping}.
     * <br/>
     * If the jurisdiction code is null, the default tax jurisdiction code of the domain is used.
     * @param user The user, whos tax rates should be looked up.
     * @param domain the domain the lookup should be performed for.
     * @param mapping The taxcode to taxrate mapping.
     * @param taxJurisdictionCode The tax jurisdiction code used for looking up the jurisdiction.
     * @return the filled @see com.cyrinor.beehive.bts.capi.tax.TaxCodeTaxRateMapping.
     */
    public TaxCodeTaxRateMapping lookupTaxRates(User user, Domain domain, TaxCodeTaxRateMapping mapping, String taxJurisdictionCode)
    {
        TaxJurisdictionPO aTaxJurisdiction = null;
        if (taxJurisdictionCode == null)
        {
            taxJurisdictionCode = this.getDefaultTaxJurisdictionCode(domain);
        }
        aTaxJurisdiction = this.getTaxJurisdiction(domain, taxJurisdictionCode);

        return lookupTaxRates(user, domain, mapping, aTaxJurisdiction);
    }

    /**
     * This is the internal lookup implementation that implements the actual lookup.
     *
     * @param user The user, whos tax rates should be looked up.
     * @param domain the domain the lookup should be performed for.
     * @param mapping The taxcode to taxrate mapping.
     * @param aTaxJurisdiction The tax jurisdiction used for looking up the rates.
     * @return the filled @see com.cyrinor.beehive.bts.capi.tax.TaxCodeTaxRateMapping.
     */
    protected TaxCodeTaxRateMapping lookupTaxRates(User user, Domain domain, TaxCodeTaxRateMapping mapping, TaxJurisdictionPO aTaxJurisdiction)
    {
        // Rates are taken at the current time; this lookup has no date parameter.
        Date aDate = new Date();
        Hashtable taxclasses = new Hashtable();
        TaxCodeRef taxcodeRef = null;

        for (Iterator it = mapping.createTaxCodeRefsIterator(); it.hasNext();)
        {
            BasicTaxClassPO atc = null;
            taxcodeRef = (TaxCodeRef) it.next();
            String cdomain = taxcodeRef.getDomainName();
            // A TaxCodeRef without a domain name gets a zero rate.
            if (cdomain != null)
            {

                // Tax class tables are cached per domain name for this call. Within a call, only
                // the first TaxCodeRef of a domain builds its table.
                Hashtable codemapping = (Hashtable) taxclasses.get(cdomain);
                if (codemapping == null)
                {
                    codemapping = this.getTaxCodeToTaxClassMapping(domainMgr.getDomainByName(cdomain));
                    // A domain without tax classes borrows the Operations tax classes. The
                    // borrowed table is cached under the original domain name, so later refs of
                    // that domain reuse it.
                    if ((codemapping == null) || (codemapping.size() == 0))
                    {
                        codemapping = this.getTaxCodeToTaxClassMapping(domainMgr.getDomainByName("Operations"));
                    }
                    taxclasses.put(cdomain, codemapping);
                }
                atc = (BasicTaxClassPO) codemapping.get(taxcodeRef.getTaxCode());
            }
            // Every TaxCodeRef receives a rate. It is ZERO when the tax class, the jurisdiction or
            // the TaxRatePO is missing, so callers never find an unset entry.
            if (atc != null && aTaxJurisdiction != null)
            {
                TaxRatePO aRate = this.getTaxRate(atc, aTaxJurisdiction);
                if (aRate != null)
                {
                    BigDecimal decimalRate = aRate.getRateByDate(aDate);
                    mapping.putTaxRate(taxcodeRef, decimalRate);
                }
                else
                {
                    mapping.putTaxRate(taxcodeRef, TaxRateConstants.ZERO);
                }
            }
            else
            {
                mapping.putTaxRate(taxcodeRef, TaxRateConstants.ZERO);
            }
        }

        return mapping;
    }

    protected void assignTaxRates(Iterator anLineItemIt,
            TaxJurisdictionPO aTaxJurisdiction,
            Date date,
            Hashtable taxClassesByDomainID)
    {
        while(anLineItemIt.hasNext())
        {
            LineItem aLineItem = (LineItem) anLineItemIt.next();

            BasicTaxClassPO aTaxClass = null;
            Domain domain = aLineItem.getSellingDomain();
            if (domain != null)
            {
                String domainID = domain.getUUID();
                Hashtable taxClasses = (Hashtable) taxClassesByDomainID.get(domainID);
                if (taxClasses == null)
                {
                    // Unlike lookupTaxRates, there is no Operations fallback here. A selling
                    // domain without a tax class configuration yields an empty table, and its
                    // items get a zero rate.
                    taxClasses = getTaxCodeToTaxClassMapping(domain);
                    taxClassesByDomainID.put(domainID, taxClasses);
                }

                String taxCode = aLineItem.getTaxClassCode();
                // Items without a selling domain or a tax class code get a zero rate.
                if (taxCode != null)
                {
                    aTaxClass = (BasicTaxClassPO) taxClasses.get(taxCode);
                }
            }

            // Every line item is overwritten with a rate, ZERO wherever the class, jurisdiction or
            // rate is missing.
            if (aTaxClass != null && aTaxJurisdiction != null)
            {
                TaxRatePO aTaxRate = this.getTaxRate(aTaxClass, aTaxJurisdiction);
                if (aTaxRate != null)
                {
                    BigDecimal decimalRate = aTaxRate.getRateByDate(date);
                    aLineItem.setTaxRate(decimalRate);
                }
                else
                {
                    aLineItem.setTaxRate(TaxRateConstants.ZERO);
                }
            }
            else
            {
                aLineItem.setTaxRate(TaxRateConstants.ZERO);
            }
        }
    }

    /**
     * Returns the tax code of the default tax class of the domain's
     * tax class configuration, or null if there is none.
     */
    public String getDefaultTaxClassCode(Domain aDomain)
    {
        String aTaxCode = null;
        BasicTaxClassConfigPO aConfig = getTaxClassConfig(aDomain);
        if (aConfig != null)
        {
            // The configuration may exist without a default class, and then null is returned.
            BasicTaxClassPO aTaxClass = aConfig.getDefaultTaxClass();
            if (aTaxClass != null)
            {
                aTaxCode = aTaxClass.getTaxCode();
            }
        }
        return aTaxCode;
    }

    public String getDefaultTaxJurisdictionCode(Domain aDomain)
    {
        String aTaxJurisdictionCode = null;
        TaxJurisdictionConfigPO aConfig = getTaxJurisdictionConfig(aDomain);
        if (aConfig != null)
        {
            // The configuration may exist without a default jurisdiction, and then null is
            // returned.
            TaxJurisdictionPO aJurisdiction = aConfig.getDefaultTaxJurisdiction();
            if (aJurisdiction != null)
            {
                aTaxJurisdictionCode = aJurisdiction.getCode();
            }
        }
        return aTaxJurisdictionCode;
    }


    protected TaxJurisdictionPO getTaxJurisdiction(Domain aDomain, Address anAddress)
    {
        TaxJurisdictionPO aJurisdiction = null;
        if (anAddress != null)
        {
           String aState = anAddress.getState();
           String aCountry = anAddress.getCountryCode();
           aJurisdiction = getTaxJurisdiction(aDomain, aCountry, aState);

           // If no state-specific mapping exists, the lookup retries with the country-only
           // mapping. With a null state the first lookup already used the country-only key, so no
           // retry is made.
           if ((aJurisdiction == null) && (aState != null))
           {
            aJurisdiction = getTaxJurisdiction(aDomain, aCountry, null);
           }
        }
        // The domain's default jurisdiction is used when the address is null or no mapping
        // matched. So this returns null only when there is neither a mapping nor a default.
        if (aJurisdiction == null)
        {
            TaxJurisdictionConfigPO aConfig = getTaxJurisdictionConfig(aDomain);

            if (aConfig != null)
            {
                aJurisdiction = aConfig.getDefaultTaxJurisdiction();
            }
        }

        return aJurisdiction;
    }

    public JurisdictionMappingPO createJurisdictionMapping(TaxJurisdictionPO aJurisdiction, String aCountry, String aState) throws CreateException
    {
        // The mapping is stored under the jurisdiction's own domain, while getJurisdictionMapping
        // resolves the providing domain of the domain it is given.
        Domain aDomain = aJurisdiction.getDomain();
        String upCountry = aCountry.toUpperCase();
        // This normalizes the state the same way getJurisdictionMapping does, so the duplicate
        // check and later lookups use the same key. "us"/"ca" is stored as "US"/"CA", and "us"
        // with an empty state as "US"/"-".
        String upState = ((aState == null) || (aState.length() == 0)) ? NO_STATE_SPEC : aState.toUpperCase();

        // Only one mapping may exist per country, state and domain. A second one is rejected with
        // CreateException.
        if (getJurisdictionMapping(aDomain, upCountry, upState) != null)
           throw new CreateException("JurisdictionMappingPO already exists for country:" + upCountry + " state:" + upState + " domainID:" + aDomain.getUUID());

        return getJurisdictionMappingHome().create(upCountry, upState, aDomain.getUUID(), aJurisdiction.getUUID());
    }

    public void removeJurisdictionMapping(JurisdictionMappingPO aMapping)
    {
        aMapping.remove();
    }

   /**
    * Attempts to find a TaxJurisdictionPO with given country and state. If no jurisdiction is found than null is returned
    */

    public TaxJurisdictionPO getTaxJurisdiction(Domain aDomain, String aCountryCode, String aState)
    {
        JurisdictionMappingPO aMapping = getJurisdictionMapping(aDomain, aCountryCode, aState);
        if (aMapping != null)
        {
            return aMapping.getTaxJurisdiction();
        }
        return null;
    }


    public JurisdictionMappingPO getJurisdictionMapping(Domain aDomain, String aCountryCode, String aState)
    {
        // With no country or no domain there is nothing to look up, so null is returned.
        if ((aCountryCode == null) || (aDomain == null))
        {
            return null;
        }

        // Mappings are stored under the jurisdiction-providing domain, so related domains share
        // one set of mappings.
        Domain aDomainWhereJurisdictionDefined = getTaxJurisdictionProvidingDomain(aDomain);

        String upCountryCode = aCountryCode.toUpperCase();
        String upState = ((aState == null) || (aState.length() == 0)) ? NO_STATE_SPEC : aState.toUpperCase();


        // Country and state are upper-cased, and a null or empty state becomes NO_STATE_SPEC, so
        // the lookup ignores case. The key is built from the providing domain's UUID, not the
        // given domain's. For example, "de" with no state in a domain without a TAX_JURISDICTION
        // relation looks up ("DE", "-", that domain's UUID).
        JurisdictionMappingPOKey aKey = new JurisdictionMappingPOKey(upCountryCode, upState, aDomainWhereJurisdictionDefined.getUUID());
        JurisdictionMappingPOFactory aHome = getJurisdictionMappingHome();
        Logger.debug(this, "Tax rate provider: find Mapping country:{} state:{} domainID:{}",
                new Object[]{upCountryCode, upState, aDomainWhereJurisdictionDefined.getUUID()});
        return aHome.getObjectByPrimaryKey(aKey);
    }


    protected JurisdictionMappingPOFactory getJurisdictionMappingHome()
    {
    	return jurisdictionMappingHome;
    }

    /**
     * Returns an iterator for tax jurisdiction mappings.
     * @param aDomain Domain of caller
     * @return Iterator holding JurisdictionMappingPO instances
     */

    public Iterator createJurisdictionMappingIterator(Domain aDomain)
    {
         Domain aDomainWhereJurisdictionDefined = getTaxJurisdictionProvidingDomain(aDomain);
         JurisdictionMappingPOFactory aHome = getJurisdictionMappingHome();
         return aHome.getObjectsByDomainID(aDomainWhereJurisdictionDefined.getUUID()).iterator();
    }

    /**
     * Returns an iterator for TaxJurisdictionMappings for the provided TaxJurisdiction
     */
    public Iterator createJurisdictionMappingIterator(TaxJurisdictionPO aJurisdiction, Domain aDomain)
    {
        // All mappings of the providing domain are read and filtered in memory by jurisdiction
        // UUID.
        if (aJurisdiction == null)
           return Iterators.createEmptyIterator();

        String aJurisdictionID = aJurisdiction.getUUID();

        Vector mappingVect = new Vector();
        Iterator mappings = createJurisdictionMappingIterator(aDomain);
        JurisdictionMappingPO aMapping;

        while (mappings.hasNext())
        {
           aMapping = (JurisdictionMappingPO) mappings.next();
           if (aJurisdictionID.equals(aMapping.getTaxJurisdictionID()))
              mappingVect.add(aMapping);
        }
        return Iterators.createIterator(mappingVect);
    }

    /**
     * Creates a new TaxRatePO for the given tax class and jurisdiction.
     */

    public TaxRatePO createTaxRate(BasicTaxClassPO aTaxClass, TaxJurisdictionPO aJurisdiction, BigDecimal aDecimalRate) throws CreateException
    {
        TaxRatePOFactory aHome = getTaxRateHome();

        return aHome.create(aTaxClass.getUUID(), aJurisdiction.getUUID(), aDecimalRate);
    }

    /**
     * Attempts to find a TaxRatePO with given BasicTaxClassPO and TaxJurisdictionPO. If no TaxRate is found than null is returned
     */

    public TaxRatePO getTaxRate(BasicTaxClassPO aTaxClass, TaxJurisdictionPO aTaxJurisdiction)
    {
        TaxRatePOFactory aHome = getTaxRateHome();
        // The primary key is the pair of tax class UUID and jurisdiction UUID, so there is at most
        // one TaxRatePO per pair. The date-dependent value is read from it via getRateByDate.
        return aHome.getObjectByPrimaryKey(new TaxRatePOKey(aTaxClass.getUUID(), aTaxJurisdiction.getUUID()));
    }

    protected TaxRatePOFactory getTaxRateHome()
    {
        return this.taxRateHome;
    }

    public void removeTaxRate(TaxRatePO aRate)
    {
        aRate.remove();
    }

    /**
     * Create the taxClass
     */

    public BasicTaxClassPO createTaxClass(BasicTaxClassConfigPO aConfig, String taxcode, String name, String description) throws CreateException
    {
        // Tax codes must be unique within the domain's tax class configuration. The check scans
        // all classes of that configuration.
        if (getTaxClass(aConfig.getDomain(), taxcode) != null)
        {
            throw new CreateException("BasicTaxClassPO " + taxcode + " already exists for Domain " + aConfig.getDomain().getDomainName());
        }
        BasicTaxClassPOFactory aHome =
            (BasicTaxClassPOFactory) NamingMgr.getInstance().lookupFactory(
                    BasicTaxClassPO.class);
        BasicTaxClassPO aTaxClass = aHome.create(aConfig.getDomain(), taxcode, aConfig);
        // The name defaults to the tax code.
        if (name == null)
            name = taxcode;
        aTaxClass.setName(name);
        aTaxClass.setDescription(description);
        return aTaxClass;
    }

    /**
     * Delete the taxClass
     */

    public void removeTaxClass(BasicTaxClassPO aTaxClass)
    {
        aTaxClass.remove();
    }

    /**
     * Find tax class given code and Domain
     */
    public BasicTaxClassPO getTaxClass(Domain aDomain, String taxcode)
    {
        Iterator it = createTaxClassIterator(aDomain);
        while (it.hasNext())
        {
            BasicTaxClassPO aTaxClass = (BasicTaxClassPO) it.next();
            // This is an exact, case-sensitive match. A null taxcode matches no class.
            if (aTaxClass.getTaxCode().equals(taxcode))
            {
                return aTaxClass;
            }
        }
        return null;
    }

    /**
     * Obtains the TaxClassPO with given tax code for the given domain.
     * If the TaxClassPO does not exist yet for the domain and there is
     * not yet a BasicTaxClassConfigPO for the domain either, the configuration
     * is created, too.
     * @param domain The domain for which the BasicTaxClassPO shall be created
     * @param taxCode The tax code of the BasicTaxClassPO
     * @return The existing or newly created BasicTaxClassPO for the given domain and tax code.
     * @throws CreateException if the BasicTaxClassConfigPO or the BasicTaxClassPO could not be created.
     */
    public BasicTaxClassPO obtainTaxClass(Domain domain, String taxCode) throws CreateException
    {
       BasicTaxClassPO taxClass = getTaxClass(domain, taxCode);
       if (taxClass != null)
       {
          return taxClass;
       }
       else
       {
          // taxClass does not exist, so do also get or create BasicTaxClassConfigPO
          BasicTaxClassConfigPO config = obtainTaxClassConfig(domain);
          // The new class is named after its tax code and has no description.
          return createTaxClass(config, taxCode, null, null);
       }
    }

    /**
     * Obtain a taxClass using the UUID
     */
    public BasicTaxClassPO getTaxClass(String UUID)
    {
        BasicTaxClassPO aTaxClass = null;
        BasicTaxClassPOFactory aHome =
            (BasicTaxClassPOFactory) NamingMgr.getInstance().lookupFactory(
                    BasicTaxClassPO.class);
        aTaxClass = aHome.getObjectByPrimaryKey(new BasicTaxClassPOKey(UUID));

        return aTaxClass;
    }

    public void setDefaultTaxClass(BasicTaxClassPO aDefaultTaxClass) throws SystemException
    {
        BasicTaxClassConfigPO config = null;

        config = aDefaultTaxClass.getConfiguration();
        // A tax class without a configuration cannot become a default, so this throws
        // SystemException instead.
        if (config == null)
        {
            throw new SystemException("BasicTaxClassConfigPO not found");
        }
        config.setDefaultTaxClass(aDefaultTaxClass);
    }

    public void changeTaxClassCode(BasicTaxClassPO taxclass, String newCode)
            throws BasicTaxConfigException
    {
        // Setting the current code again is a no-op. Otherwise the new code must not be used by
        // another class of the same domain.
        if (taxclass.getTaxCode().equals(newCode))
            return;

        if (getTaxClass(taxclass.getDomain(), newCode) != null)
            throw new BasicTaxConfigException("BasicTaxClassPO code not unqiue.");

        taxclass.setTaxCode(newCode);
    }

    /**
     * Create tax jurisdiction method
     */

    public TaxJurisdictionPO createTaxJurisdiction(TaxJurisdictionConfigPO aConfig, String code, String name)
            throws CreateException
    {
        // Jurisdiction codes must be unique within the domain's jurisdiction configuration.
        if (getTaxJurisdiction(aConfig.getDomain(), code) != null)
        {
            throw new CreateException("TaxJurisdictionPO " + code + " already exists for Domain " + aConfig.getDomain().getDomainName());
        }
        TaxJurisdictionPOFactory aHome =
            (TaxJurisdictionPOFactory) NamingMgr.getInstance().lookupFactory(
                    TaxJurisdictionPO.class);
        TaxJurisdictionPO aTaxJurisdiction = aHome.create(aConfig.getDomain(), code, aConfig);
        // The name defaults to the jurisdiction code.
        if (name == null)
            name = code;
        aTaxJurisdiction.setName(name);
        return aTaxJurisdiction;
    }

    /**
     * Remove the TaxJurisdictionPO instance
     */

    public void removeTaxJurisdiction(TaxJurisdictionPO aTaxJurisdiction)
    {
        aTaxJurisdiction.remove();
    }

    /**
     * Find tax jurisdiction for given code and domain
     */

    public TaxJurisdictionPO getTaxJurisdiction(Domain aDomain, String code)
    {
        Iterator it = createTaxJurisdictionsIterator(aDomain);
        while (it.hasNext())
        {
            TaxJurisdictionPO taxJurisdiction = (TaxJurisdictionPO) it.next();
            // This is an exact, case-sensitive match. A null code finds nothing, which is how a
            // missing default jurisdiction ends in a null result.
            if (taxJurisdiction.getCode().equals(code))
            {
                return taxJurisdiction;
            }
        }
        return null;
    }

    /**
     * Obtains the TaxJurisdictionPO with given jurisdiction code for the given domain.
     * If the TaxJurisdictionPO does not exist yet for the domain and there is
     * not yet a TaxJurisdictionConfigPO for the domain either, the configuration
     * is created, too.
     * @param domain The domain for which the TaxJurisdictionPO shall be created
     * @param jurisdictionCode The tax code of the TaxJurisdictionPO
     * @return The existing or newly created TaxJurisdictionPO for the given domain and jurisdiction code.
     * @throws CreateException if the TaxJurisdictionConfigPO or the TaxJurisdictionPO could not be created.
     */
    public TaxJurisdictionPO obtainTaxJurisdiction(Domain domain, String jurisdictionCode) throws CreateException
    {
       TaxJurisdictionPO jurisdiction = getTaxJurisdiction(domain, jurisdictionCode);
       if (jurisdiction != null)
       {
          return jurisdiction;
       }
       else
       {
          // Jurisdiction does not exist, so do also get or create TaxJurisdictionConfigPO
          TaxJurisdictionConfigPO config = obtainTaxJurisdictionConfig(domain);
          return createTaxJurisdiction(config, jurisdictionCode, null);
       }
    }

    /**
     * Obtain a TaxJurisdictionPO using a UUID
     */

    public TaxJurisdictionPO getTaxJurisdiction(String UUID)
    {
        TaxJurisdictionPOFactory aHome =
            (TaxJurisdictionPOFactory) NamingMgr.getInstance().lookupFactory(
                    TaxJurisdictionPO.class);
        return aHome.getObjectByPrimaryKey(new TaxJurisdictionPOKey(UUID));
    }


    /**
     * Set the default TaxJurisdictionPO method
     */
    public void setDefaultTaxJurisdiction(TaxJurisdictionPO aDefaultTaxJurisdiction)
    {
        TaxJurisdictionConfigPO aConfig = null;

        aConfig = aDefaultTaxJurisdiction.getConfiguration();
        if (aConfig == null)
        {
            // SystemException needs no throws clause here, so it reaches callers unchecked.
            throw new SystemException("TaxJurisdictionConfigPO not found");
        }
        aConfig.setDefaultTaxJurisdiction(aDefaultTaxJurisdiction);
    }

    public void changeTaxJurisdictionCode(TaxJurisdictionPO taxjurisdiction, String newCode)
            throws BasicTaxConfigException
    {
        // Setting the current code again is a no-op. Otherwise the new code must not be used by
        // another jurisdiction of the same domain.
        if (taxjurisdiction.getCode().equals(newCode))
            return;

        if (getTaxJurisdiction(taxjurisdiction.getDomain(), newCode) != null)
            throw new BasicTaxConfigException("TaxJurisdictionPO code not unqiue.");

        taxjurisdiction.setCode(newCode);
    }


    /**
     * Creates a TaxClassConfigPO on the given domain.
     */

    public BasicTaxClassConfigPO createTaxClassConfig(Domain aDomain) throws CreateException
    {
        BasicTaxClassConfigPOFactory factory =
            (BasicTaxClassConfigPOFactory) NamingMgr.getInstance().lookupFactory(
                    BasicTaxClassConfigPO.class);

        // we do not allow an additional tax class configuration if the domain
        // already uses one, either its own or one of a related domain
        BasicTaxClassConfigPO aTestConfig = getTaxClassConfig(aDomain);
        if (aTestConfig != null)
        {
            throw new CreateException("Domain:" + aDomain.getDomainName()
                    + " already uses(owns?) the tax class configuration of domain "
                    + aTestConfig.getDomain().getDomainName());
        }

        return factory.create(TAXCLASS_CONFIG_LOOKUP_PREFIX + aDomain.getUUID(), aDomain.getUUID());
    }

    /**
     * Returns the TaxClassConfigPO of the domain providing the tax classes
     * for the given domain, or null if there is none.
     */
    public BasicTaxClassConfigPO getTaxClassConfig(Domain aDomain)
    {
        Domain aRespDomain = getTaxMgr().getTaxClassProvidingDomain(aDomain);
        BasicTaxClassConfigPOFactory factory =
            (BasicTaxClassConfigPOFactory) NamingMgr.getInstance().lookupFactory(
                    BasicTaxClassConfigPO.class);
        // The key is built from the tax-class-providing domain. A config is found only if it was
        // created on that domain, which obtainTaxClassConfig ensures.
        return factory.getObjectByPrimaryKey(new BasicTaxClassConfigPOKey(TAXCLASS_CONFIG_LOOKUP_PREFIX
                + aRespDomain.getUUID()));
    }

    /**
     * Gets or creates a TaxClassConfigPO on the given domain
     */

    public BasicTaxClassConfigPO obtainTaxClassConfig(Domain domain)
    throws CreateException
    {
       BasicTaxClassConfigPO config = getTaxClassConfig(domain);

       if (config != null)
       {
          return config;
       }
       else
       {
          // config does not exist, so create it on the providing domain
          Domain providingDomain = getTaxMgr().getTaxClassProvidingDomain(domain);
          // The config is created on the providing domain so that getTaxClassConfig finds it again
          // under the same key.
          return createTaxClassConfig(providingDomain);
       }
    }

    /**
     * Retrieves a TaxClassesIterator
     */
    public Iterator createTaxClassIterator(Domain aDomain)
    {
       BasicTaxClassConfigPO aTaxClassConfig = getTaxClassConfig(aDomain);
       // Without a configuration the iterator is empty, so getTaxClass returns null and code
       // tables are empty.
       if (aTaxClassConfig == null)
           return Iterators.createEmptyIterator();

       return aTaxClassConfig.createTaxClassesIterator();
    }

    /**
     * Creates a TaxJurisdictionConfigPO on the given domain.
    **/

    public TaxJurisdictionConfigPO createTaxJurisdictionConfig(Domain aDomain) throws CreateException
    {
        TaxJurisdictionConfigPOFactory factory =
            (TaxJurisdictionConfigPOFactory) NamingMgr.getInstance().lookupFactory(
                    TaxJurisdictionConfigPO.class);

        // we cannot allow an additional tax jurisdiction configuration if the domain
        // already uses one, either its own or one of a related domain
        if (getTaxJurisdictionConfig(aDomain) != null)
        {
            throw new CreateException(
              "Domain:"
                    + aDomain.getDomainName()
                    + " already defines its own tax jurisdiction configuration or uses one of another domain");
        }

        Logger.log(LogScope.DEBUG, "btc", this, "ISH-BTC-36", "Creating tax jurisdiction config for domain:" + aDomain.getDomainName());

        return factory.create(TAXJURISDICTION_CONFIG_LOOKUP_PREFIX + aDomain.getUUID(), aDomain.getUUID());
    }

    /**
     * Returns the TaxJurisdictionConfigPO of the domain providing the tax
     * jurisdictions for the given domain, or null if there is none.
     */
    public TaxJurisdictionConfigPO getTaxJurisdictionConfig(Domain aDomain)
    {
        // the owner domain of the config itself
        Domain aRespDomain = getTaxJurisdictionProvidingDomain(aDomain);
        TaxJurisdictionConfigPOFactory factory =
            (TaxJurisdictionConfigPOFactory) NamingMgr.getInstance().lookupFactory(
                    TaxJurisdictionConfigPO.class);
        // As with tax classes, the key uses the providing domain's UUID.
        return factory.getObjectByPrimaryKey(new TaxJurisdictionConfigPOKey(TAXJURISDICTION_CONFIG_LOOKUP_PREFIX
                + aRespDomain.getUUID()));
    }

    /**
     * Gets or creates a TaxJurisdictionConfigPO on the given domain.
     */
    public TaxJurisdictionConfigPO obtainTaxJurisdictionConfig(Domain domain)
        throws CreateException
    {
      TaxJurisdictionConfigPO config = getTaxJurisdictionConfig(domain);
      if (config != null)
      {
         return config;
      }
      else
      {
         // config does not exist, so create it on the providing domain
         Domain providingDomain = getTaxJurisdictionProvidingDomain(domain);
         // Creating the config on the providing domain keeps it reachable through
         // getTaxJurisdictionConfig.
         return createTaxJurisdictionConfig(providingDomain);
      }
    }

    /**
     * Create an iterator for the config registered for this domain
     */
    public Iterator createTaxJurisdictionsIterator(Domain aDomain)
    {
       TaxJurisdictionConfigPO aConfig = getTaxJurisdictionConfig(aDomain);
       if (aConfig == null)
           return Iterators.createEmptyIterator();

       return aConfig.createTaxJurisdictionsIterator();
     }

    /**
     * Returns the domain related to the given domain via TAX_JURISDICTION,
     * or the given domain itself if there is none.
     */
    public Domain getTaxJurisdictionProvidingDomain(Domain aDomain)
    {
        Domain providingDomain = null;
        try
        {
            // If no domain is related via TAX_JURISDICTION, the domain provides its own
            // jurisdictions. A CardinalityViolationException is logged and also falls back to the
            // domain itself.
            providingDomain = getDomainMgr().getRelatedDomain("TAX_JURISDICTION", 2, aDomain);
            if (providingDomain == null)
                return aDomain;
            return providingDomain;
        }
        catch (CardinalityViolationException ce)
        {
            Logger.log(LogScope.ERROR, "btc", this, "ISH-BTC-37", ce);
            return aDomain;
        }
    }


    protected TaxMgr getTaxMgr()
    {
    	return taxManager;
    }

    protected DomainMgr getDomainMgr()
    {
    	return domainMgr;
    }

    protected Hashtable getTaxCodeToTaxClassMapping(Domain aDomain)
    {
        Hashtable ht = new Hashtable();
        // A null domain yields an empty table, so every lookup in it misses.
        if (aDomain != null)
        {
            Iterator it = createTaxClassIterator(aDomain);
            while (it.hasNext())
            {
                BasicTaxClassPO taxClass = (BasicTaxClassPO) it.next();
                // Hashtable rejects null keys, so every tax class must have a tax code. If two
                // classes share a code, the later one replaces the earlier one.
                ht.put(taxClass.getTaxCode(), taxClass);
            }
        }
        return ht;
    }


}
