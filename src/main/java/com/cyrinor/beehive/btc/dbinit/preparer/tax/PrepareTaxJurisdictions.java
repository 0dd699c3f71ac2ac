/*
 * Reads a domain's tax jurisdictions and their country/state mappings from resource bundles and
 * creates them through the domain's BasicTaxRateProviderImpl. checkParameters must run first,
 * because it sets the domain name and bundle prefix that prepare relies on. prepare then resolves
 * the domain, the provider and the jurisdiction config, keeping them in fields. It runs
 * prepareTaxJurisdictions before prepareJurisdictionMappings, since mappings look jurisdictions up
 * by code. A missing bundle or a bad entry is logged and skipped so the rest still runs, and
 * prepare returns true on every path.
 */
package com.cyrinor.beehive.btc.dbinit.preparer.tax;

import com.cyrinor.beehive.btc.capi.tax.BasicTaxRateProviderImpl;
import com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionConfigPO;
import com.cyrinor.beehive.btc.internal.tax.TaxJurisdictionPO;
import com.cyrinor.beehive.bts.capi.tax.TaxMgr;
import com.cyrinor.beehive.bts.capi.tax.TaxRateProvider;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Initializes the tax jurisdictions.
 * 
 * 
 */
public class PrepareTaxJurisdictions extends Preparer {
    private TaxMgr                    taxMgr;
    private BasicTaxRateProviderImpl  taxService;
    /**
     * Obtained once in prepare and passed to every createTaxJurisdiction call, so all
     * jurisdictions of one run share it.
     */
    private TaxJurisdictionConfigPO   aTaxJurisdictionConfig;
    private NamingMgr                 aRegistry;

    /**
     * Both are set only by checkParameters and together form the bundle base names, such as prefix
     * + "." + domain + "_TaxJurisdictions".
     */
    private String                    propertyFilePrefix  = null;
    private String                    domainName          = null;

    /**
     * Checks if number of parameters is correct.
     * 
     * This preparer has 2 parameters:
     * <ul>
     * <li>(required) Domain: defines the domain (or Site) name
     * <li>(required) Path: defines the bundle PropertyFilePrefix
     * </ul>
     * 
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
     */
    @Override
    public boolean checkParameters() {
        // Accepts exactly two parameters, domain name first and bundle prefix second; any other
        // count leaves both fields unset and returns false.
        if (getNumberOfParameters() == 2) {
            domainName = getParameter(0);
            propertyFilePrefix = getParameter(1);
            return true;
        }
        return false;
    }

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare() {
        try {
            aRegistry = NamingMgr.getInstance();
            taxMgr = (TaxMgr) aRegistry.lookupManager("TaxMgr");
            DomainMgr aDomainMgr = (DomainMgr) aRegistry.lookupManager("DomainMgr");
            Domain aDomain = aDomainMgr.getDomainByName(domainName);
            if (aDomain == null) {
                Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "No domain found with name:" + domainName);
                // An unknown domain is logged as an error but still returns true, so it does not
                // report this preparer as failed.
                return true;
            }

            TaxRateProvider anITaxService = taxMgr.getTaxRateProvider(aDomain);
            // Any provider other than BasicTaxRateProviderImpl has no use for these bundles, so
            // the preparer does nothing and succeeds.
            if (!(anITaxService instanceof BasicTaxRateProviderImpl)) {
                Logger.log(LogScope.DEBUG, "btc", this, "btc.PreparerNotAvailable");
                return true;
            }

            taxService = (BasicTaxRateProviderImpl) anITaxService;
            // Fetched before either helper runs, because prepareTaxJurisdictions needs it for
            // every create call.
            aTaxJurisdictionConfig = taxService.obtainTaxJurisdictionConfig(aDomain);

            // prepare tax jurisdictions first
            prepareTaxJurisdictions(aDomain);
            // prepare jurisdiction mappings
            prepareJurisdictionMappings(aDomain);
        } catch (SystemException ex) {
            // SystemException from any step aborts the remaining steps; work already created
            // stays, and the method still returns true below.
            Logger.log(LogScope.ERROR, "btc", this, "btc.Exception", ex);
        } catch (CreateException ce) {
            // A CreateException that escapes to here is logged only at debug level, and the method
            // still returns true.
            Logger.log(LogScope.DEBUG, "btc", this, "btc.Exception", ce);
        }
        return true;
    }

    /**
     * Creates tax jurisdictions of existing *TaxJurisdictions.properties file.
     * 
     * @throws SystemException
     */
    private void prepareTaxJurisdictions(Domain aDomain) throws SystemException {
        Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Creating tax jurisdictions ... ");

        ResourceBundle bundle = null;

        try {
            // For example, prefix "config.tax" and domain "Shop" load
            // "config.tax.Shop_TaxJurisdictions" with the usual ResourceBundle locale fallback.
            bundle = ResourceBundle.getBundle(propertyFilePrefix + "." + domainName + "_TaxJurisdictions");
        } catch (MissingResourceException misEx) {
            Logger.log(LogScope.ERROR, "btc", this, "btc.PropertyFileNotFound", propertyFilePrefix + "."
                            + domainName + "_TaxJurisdictions");
            // return anyway to be able to continue preparing other resources
            return;
        }

        Enumeration<String> codes = bundle.getKeys();
        // Each key is a jurisdiction code and is passed as both code arguments of
        // createTaxJurisdiction. Key order comes from the bundle and is not fixed.
        while (codes.hasMoreElements()) {
            TaxJurisdictionPO tj = null;
            String name = null;

            String code = codes.nextElement();
            try {
                // If creation fails (for example, the code already exists), the entry is skipped
                // entirely, including its name and default flag.
                tj = taxService.createTaxJurisdiction(aTaxJurisdictionConfig, code, code);
            } catch (CreateException ce) {
                Logger.log(LogScope.DEBUG, "btc", this, "btc.Exception", ce);
                // continue preparing other data. Reported error should be enough.
                continue;
            }

            String tjAttributes = null;
            try {
                // If the value cannot be read, the jurisdiction created above is kept with
                // whatever createTaxJurisdiction gave it.
                tjAttributes = bundle.getString(code);
            } catch (MissingResourceException misEx) {
                Logger.log(LogScope.ERROR, "btc", this, "btc.PropertyNotFound", code, propertyFilePrefix + "."
                                + domainName + "_TaxJurisdictions");
                // continue anyway to be able to continue preparing other resources
                // keys provided but no details are there -> use defaults
                continue;
            }

            // The value format is "name;defaultFlag". For example, "Germany;1" sets the name to
            // Germany and makes it the default. StringTokenizer drops empty tokens, so ";1" yields
            // the single token "1", which is taken as the name rather than the flag.
            StringTokenizer st = new StringTokenizer(tjAttributes, ";");
            if (st.hasMoreTokens()) {
                name = st.nextToken();
                // A blank name leaves the name set at creation unchanged.
                if ((name != null) && (name.trim().length() > 0)) {
                    tj.setName(name);
                }
                if (st.hasMoreTokens()) {
                    String defaultFlag = st.nextToken();
                    // Only a flag that trims to exactly "1" counts. If several entries carry it,
                    // each call runs in key order, so the outcome depends on the bundle's
                    // ordering.
                    if ((defaultFlag != null) && (defaultFlag.trim().equals("1"))) {
                        taxService.setDefaultTaxJurisdiction(tj);
                    }
                }
            }
        }

    }

    /**
     * Creates jurisdiction mappings of existing *JurisdictionMappings.properties file. This method must be called after tax
     * jurisdictions have been prepared.
     * 
     * @see #prepareTaxJurisdictions(Domain)
     * 
     * @throws SystemException
     */
    private void prepareJurisdictionMappings(Domain aDomain) throws SystemException {
        Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Creating jurisdiction mappings ... ");

        ResourceBundle bundle = null;

        try {
            bundle = ResourceBundle.getBundle(propertyFilePrefix + "." + domainName + "_JurisdictionMappings");
        } catch (MissingResourceException misEx) {
            Logger.log(LogScope.ERROR, "btc", this, "btc.PropertyFileNotFound", propertyFilePrefix + "."
                            + domainName + "_JurisdictionMappings");
            // return anyway to be able to continue preparing other resources
            return;
        }

        // Keys must be jurisdiction codes already present in this domain; values have the form
        // "country;state".
        Enumeration<String> codes = bundle.getKeys();
        while (codes.hasMoreElements()) {
            TaxJurisdictionPO aJurisdiction = null;
            String aCountry = null;
            String aState = null;

            String code = codes.nextElement();
            String MappingAttributes = null;
            try {
                MappingAttributes = bundle.getString(code);
            } catch (MissingResourceException misEx) {
                Logger.log(LogScope.ERROR, "btc", this, "btc.PropertyNotFound", code, propertyFilePrefix + "."
                                + domainName + "_JurisdictionMappings");
                // continue preparing other mappings. Reported error should be enough.
                continue;
            }

            // The jurisdiction is looked up only after its value has been read; a code with no
            // jurisdiction is logged and skipped, with no mapping created.
            aJurisdiction = taxService.getTaxJurisdiction(aDomain, code);
            if (aJurisdiction == null) {
                Logger.log(LogScope.ERROR, "btc", this, "btc.JurisdictionNotAvailable", code, aDomain.getDomainName());
                continue;
            }

            StringTokenizer st = new StringTokenizer(MappingAttributes, ";");
            // An empty value, or one made only of ";" characters, gives no tokens, so there is no
            // country to map.
            if (!st.hasMoreElements()) {
                Logger.log(LogScope.ERROR, "btc", this, "btc.PropertyFormatError",
                                "Please define at least the country to map the jurisdiction " + code);
                continue;
            }

            aCountry = st.nextToken();
            // A country made only of whitespace is rejected the same way as a missing one.
            if ((aCountry == null) || (aCountry.trim().length() == 0)) {
                Logger.log(LogScope.ERROR, "btc", this, "btc.PropertyFormatError",
                                "Please define at least the country to map the jurisdiction " + code);
                continue;
            }

            if (!st.hasMoreTokens()) {
                // For example, "DE" maps to country DE with state "-", while "US;CA" maps to state
                // CA. Any tokens after the state are ignored.
                aState = "-"; // default to all states
            } else {
                aState = st.nextToken();
            }

            try {
                Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Preparing jurisdiction mapping for jurisdiction '"
                                + aJurisdiction.getName() + "': " + aCountry + ", " + aState);
                // A failed mapping is logged at debug level and skipped, and the remaining keys
                // are still processed.
                taxService.createJurisdictionMapping(aJurisdiction, aCountry, aState);
            } catch (CreateException ce) {
                Logger.log(LogScope.DEBUG, "btc", this, "btc.Exception", ce);
                // continue preparing other mappings. Reported error should be enough.
                continue;
            }

        }
    }

}
