package com.cyrinor.beehive.btc.dbinit.preparer.tax;

import com.cyrinor.beehive.btc.capi.tax.BasicTaxRateProviderImpl;
import com.cyrinor.beehive.btc.internal.tax.BasicTaxClassConfigPO;
import com.cyrinor.beehive.btc.internal.tax.BasicTaxClassPO;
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

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Initializes the tax class and tax rate tables.
 * 
 * 
 */
public class PrepareTaxClasses_Rates extends Preparer {
    private TaxMgr                    taxMgr;
    private BasicTaxRateProviderImpl  taxService;
    private BasicTaxClassConfigPO     aTaxClassConfig;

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
        // Only exactly two parameters are accepted, in the order domain name, then bundle prefix;
        // prepare() reads both fields.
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
            NamingMgr aRegistry = NamingMgr.getInstance();
            taxMgr = (TaxMgr) aRegistry.lookupManager("TaxMgr");
            DomainMgr aDomainMgr = (DomainMgr) aRegistry.lookupManager("DomainMgr");
            Domain aDomain = aDomainMgr.getDomainByName(domainName);
            // An unknown domain fails this preparer with false, whereas PrepareTaxJurisdictions
            // returns true in the same case.
            if (aDomain == null) {
                Logger.log(LogScope.ERROR, "btc", this, "btc.Debug", "No domain found with name:" + domainName);
                return false;
            }

            TaxRateProvider anITaxService = taxMgr.getTaxRateProvider(aDomain);
            // Only a BasicTaxRateProviderImpl has these tables, so any other provider is skipped
            // with success rather than failure.
            if (!(anITaxService instanceof BasicTaxRateProviderImpl)) {
                Logger.log(LogScope.DEBUG, "btc", this, "btc.PreparerNotAvailable");
                return true;
            }

            taxService = (BasicTaxRateProviderImpl) anITaxService;
            aTaxClassConfig = taxService.obtainTaxClassConfig(aDomain);

            // Classes must be created before rates, because prepareTaxRates looks each class up by
            // code and skips rates whose class is missing.
            prepareTaxClasses(aDomain);
            prepareTaxRates(aDomain);
        } catch (SystemException ex) {
            Logger.log(LogScope.ERROR, "btc", this, "btc.Exception", ex);
        } catch (CreateException ce) {
            Logger.log(LogScope.DEBUG, "btc", this, "btc.Exception", ce);
        }
        return true;
    }

    /**
     * Creates tax classes of existing *TaxClasses.properties file.
     * 
     * @throws SystemException
     */
    private void prepareTaxClasses(Domain aDomain) throws SystemException {
        Logger.log(LogScope.DEBUG, "btc", this, "btc.Debug", "Creating TaxClasses... ");

        ResourceBundle bundle = null;

        try {
            // Bundle name example: prefix "a.b" and domain "D" give "a.b.D_TaxClasses".
            bundle = ResourceBundle.getBundle(propertyFilePrefix + "." + domainName + "_TaxClasses");
        } catch (MissingResourceException misEx) {
            Logger.log(LogScope.ERROR, "btc", this, "btc.PropertyFileNotFound", propertyFilePrefix + "."
                            + domainName + "_TaxClasses");
            // return anyway to be able to continue preparing other resources
            return;
        }

        // Keys come in bundle order, not file order, so entries must not depend on being processed
        // in any particular sequence.
        Enumeration<String> codes = bundle.getKeys();
        while (codes.hasMoreElements()) {
            BasicTaxClassPO aTaxClass = null;
            String name = null;

            String code = codes.nextElement();
            try {
                // The code serves as both key and initial name. If creation fails, the whole entry
                // is skipped, including its name, description and default flag.
                aTaxClass = taxService.createTaxClass(aTaxClassConfig, code, code, null);
            } catch (CreateException ce) {
                Logger.log(LogScope.DEBUG, "btc", this, "btc.Exception", ce);
                // continue preparing other data. Reported error should be enough.
                continue;
            }

            String tcAttributes = null;
            try {
                // The key came from getKeys(), so a miss means the bundle is inconsistent.
                // Stopping leaves the class just created without attributes and ignores the
                // remaining keys.
                tcAttributes = bundle.getString(code);
            } catch (MissingResourceException misEx) {
                Logger.log(LogScope.ERROR, "btc", this, "btc.PropertyNotFound", code, propertyFilePrefix + "."
                                + domainName + "_TaxClasses");
                // stop immediately because the bundle seems to be broken. Reported error should be enough.
                return;
            }

            // Value format is "name;description;defaultFlag". StringTokenizer drops empty fields,
            // so "A;;1" makes "1" the description and sets no default.
            StringTokenizer tok = new StringTokenizer(tcAttributes, ";");
            if (!tok.hasMoreTokens()) {
                // only the key is set, but no attributes provided
                continue;
            }

            name = tok.nextToken();

            // A blank name keeps the code as the name.
            if ((name != null) && (name.trim().length() > 0)) {
                aTaxClass.setName(name);
            }

            if (!tok.hasMoreTokens()) {
                // only the key is set, but no description provided
                continue;
            }
            String descr = tok.nextToken();
            if ((descr != null) && (descr.trim().length() > 0)) {
                aTaxClass.setDescription(descr);
            }

            if (!tok.hasMoreTokens()) {
                // only the key is set, but no default flag provided
                continue;
            }
            String defaultFlag = tok.nextToken();
            // Only the exact value "1", ignoring surrounding blanks, marks the default; anything
            // else is ignored.
            if ((defaultFlag != null) && (defaultFlag.trim().equals("1"))) {
                taxService.setDefaultTaxClass(aTaxClass);
            }

        }

    }

    /**
     * Creates tax rates of existing *TaxRates.properties file. The corresponding tax class and the tax jurisdiction have to
     * exist. They are fetched by the keys. No key attributes are used.
     * 
     * @throws SystemException
     */
    private void prepareTaxRates(Domain aDomain) throws SystemException {
        Logger.log(LogScope.DEBUG, "btc", this, "bts.Debug", "Creating TaxRates... ");

        ResourceBundle bundle = null;
        try {
            bundle = ResourceBundle.getBundle(propertyFilePrefix + "." + domainName + "_TaxRates");
        } catch (MissingResourceException misEx) {
            Logger.log(LogScope.ERROR, "btc", this, "btc.PropertyFileNotFound", propertyFilePrefix + "."
                            + domainName + "_TaxRates");
            // return anyway to be able to continue preparing other resources
            return;
        }

        Enumeration<String> idents = bundle.getKeys();
        while (idents.hasMoreElements()) {
            String ident = idents.nextElement();
            // Keys must have the form "classCode.jurisdictionCode". A key without a dot makes
            // nextToken throw NoSuchElementException, which is not caught. Further segments are
            // ignored, so "A.B.C" uses class A and jurisdiction B.
            StringTokenizer st = new StringTokenizer(ident, ".");
            String taxClassCode = st.nextToken();
            String taxJurisdictionCode = st.nextToken();

            BasicTaxClassPO aTaxClass = null;
            TaxJurisdictionPO aTaxJurisdiction = null;
            aTaxClass = taxService.getTaxClass(aDomain, taxClassCode);
            if (aTaxClass == null) {
                Logger.log(LogScope.DEBUG, "btc", this, "btc.TaxClassNotAvailable", taxClassCode, aDomain
                                .getDomainName());
                // continue to prepare other tax rates
                continue;
            }

            // Jurisdictions are not created here; PrepareTaxJurisdictions must have run for this
            // domain beforehand, or the rate is skipped.
            aTaxJurisdiction = taxService.getTaxJurisdiction(aDomain, taxJurisdictionCode);
            if (aTaxJurisdiction == null) {
                Logger.log(LogScope.DEBUG, "btc", this, "btc.JurisdictionNotAvailable", taxJurisdictionCode, aDomain
                                .getDomainName());
                // continue to prepare other tax rates
                continue;
            }

            try {
                // The value is parsed as a BigDecimal, for example "16" or "0.19". A non-numeric
                // value throws NumberFormatException, which neither catch handles.
                BigDecimal taxRateValue = new BigDecimal(bundle.getString(ident));
                taxService.createTaxRate(aTaxClass, aTaxJurisdiction, taxRateValue);
            } catch (MissingResourceException misEx) {
                Logger.log(LogScope.ERROR, "btc", this, "btc.PropertyNotFound", ident, propertyFilePrefix + "."
                                + domainName + "_TaxRates");
                // continue to prepare other tax rates
            } catch (CreateException ce) {
                Logger.log(LogScope.DEBUG, "btc", this, "btc.Exception", ce);
                // continue to prepare other tax rates
            }
        }

    }

}
