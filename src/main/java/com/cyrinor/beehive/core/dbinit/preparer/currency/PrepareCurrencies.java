package com.cyrinor.beehive.core.dbinit.preparer.currency;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.currency.CurrencyPO;
import com.cyrinor.beehive.core.internal.currency.CurrencyPOFactory;
import com.cyrinor.beehive.core.internal.currency.CurrencyPOKey;
import com.cyrinor.beehive.core.internal.util.ResourceReader;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Inserts or updates the currencies given in a file.
 */
public class PrepareCurrencies extends Preparer
{
    /**
     * Field counts of the accepted line formats. The 5-field format holds code, mnemonic, symbol,
     * distinguished symbol and name.
     */
    private static final int NOFRACTIONNOREFERENCE = 5;

    /**
     * The 5 fields plus a trailing reference entry.
     */
    private static final int NOFRACTIONREFERENCE = 6;

    /**
     * The 5 fields plus fraction symbol, fraction name, ratio of fraction to whole, smallest unit
     * and precision.
     */
    private static final int FRACTIONNOREFERENCE = 10;

    /**
     * The 10 fields plus a trailing reference entry.
     */
    private static final int FRACTIONREFERENCE = 11;

    /**
     * Lines with fewer than 5 fields are skipped without counting. Lines with 7 to 9 fields, or
     * more than 11, count as errors.
     */
    private static final int RESOURCEFILEMINFIELDS = NOFRACTIONNOREFERENCE;
    
    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-f]{4})", Pattern.CASE_INSENSITIVE);

    /**
     * The currency file
     */
    protected String currencyFile;

    /**
     * Creates the currencies as described in the currency file.
     */
    @Override
    public boolean prepare()
    {
        try 
        {
            // The file is resolved through the system class loader.
            ResourceReader rr = new ResourceReader(ClassLoader.getSystemResourceAsStream(currencyFile));
            CurrencyPOFactory currencyHome = (CurrencyPOFactory) NamingMgr.getInstance().lookupFactory(CurrencyPO.class);   
            setCurrencies(currencyHome, rr);
            
            CurrencyMgr mgr = (CurrencyMgr) NamingMgr.getInstance().lookupManager("CurrencyMgr");
            // Currencies are written through the persistence factory, not through CurrencyMgr, so
            // its cache is cleared to pick up the changes.
            mgr.invalidateCache();
            return true;
        }
        catch (Exception rex)
        {
            Logger.error(this, "[core] Exception", rex);
            return false;
        }
    }
    /**
     * Sets all Currencies
     */
    private void setCurrencies(CurrencyPOFactory factory, ResourceReader rr)
    throws SystemException, CreateException
    {
        int count = 0;
        int error = 0;
        CurrencyPO c =  null;
        while (rr.hasMoreLines())
        {
            Vector data = rr.nextLineSplitted();
            if (data.size() < RESOURCEFILEMINFIELDS) 
            {
                Logger.debug(this, "No valid CurrencyData");
                continue;
            }
            else
            {
                switch(data.size()) 
                {
                    case NOFRACTIONNOREFERENCE: c = createCurrencyWithoutFractionAndReference(factory, data);
                                                break;
                    case NOFRACTIONREFERENCE:   c = createCurrencyWithoutFraction(factory, data);
                                                break;
                    case FRACTIONNOREFERENCE:   c = createCurrencyWithoutReference(factory, data);
                                                break;
                    case FRACTIONREFERENCE:     c = createCurrency(factory, data);
                                                break;
                    default: Logger.debug(this, "No valid CurrencyData");
                             c = null;
                             break;
                }

                // Lines whose field count matches no format leave c null and are counted as
                // errors.
                if (c == null) 
                {
                    error++;
                }
                else
                {
                    count++;    
                }
            }
        }
        Logger.debug(this, "Created {} currencies. ({} errors)", count, error);
    }
    /**
     * This method creates a CurrencyPO instance based only on the given information. There is no fraction
     * information and there is no reference to other currencies.
     * @param factory the currency factory
     * @param data the data row (or cell)
     * @return the newly created CurrencyPO instance. For a thorough description of the attributes read the
     *          interface description.
     * @throws CreateException if there's an error with the persistence on creating the object.
     */
    private CurrencyPO createCurrencyWithoutFractionAndReference(CurrencyPOFactory factory, Vector data)
    throws CreateException 
    {
        Enumeration en = data.elements();

        // The code must be an integer; a NumberFormatException reaches the catch in prepare.
        int code = Integer.parseInt((String) en.nextElement());
        String mnemonic = (String) en.nextElement();
        String symbol = (String) en.nextElement();
        String distinguishedSymbol = (String) en.nextElement();
        String name = (String) en.nextElement();

        distinguishedSymbol = unescape(distinguishedSymbol);
        symbol = unescape(symbol);
        name = unescape(name);
        
        // The mnemonic is the key. An existing currency is updated, including its code, and is
        // otherwise created. Fraction fields and the reference of an existing currency are left as
        // they are.
        CurrencyPO currency =
            factory.getObjectByPrimaryKey(new CurrencyPOKey(mnemonic));
        if (currency != null)
        {
            currency.setCurrencyCode(code);
            currency.setCurrencySymbol(symbol);
            currency.setDistinguishedCurrencySymbol(distinguishedSymbol);
            currency.setCurrencyName(name);
        }
        else
        {
            currency = factory.create(code, mnemonic, symbol, distinguishedSymbol, name);
        }
        return currency;
    }
    
    /**
     * Replaces \\uXXXX escape sequences with the corresponding characters.
     */
    private String unescape(String input) 
    {
        // A null or blank input is returned unchanged.
        if (input != null && input.trim().length() != 0) 
        {
            Matcher matcher = UNICODE_ESCAPE.matcher(input);
            // StringBuffer because Matcher.appendReplacement takes this type here.
            StringBuffer result = new StringBuffer(input.length());
            while (matcher.find())
            {
                int unicode = Integer.parseInt(matcher.group(1), 16);
                matcher.appendReplacement(result, Matcher.quoteReplacement(String.valueOf((char) unicode)));
            }
            matcher.appendTail(result);
            return result.toString();
        }
        else
        {
            return input;    
        }
        
    }
    
    /**
     * This method creates a CurrencyPO instance based only on the given information. The information contains
     * the basic currency info and also the reference to another currency.
     * But no information is given concerning the fraction.
     * @param factory the currency factory
     * @param data the data row (or cell)
     * @return the newly created CurrencyPO instance. For a thorough description of the attributes read the
     *          interface description.
     * @throws CreateException if there's an error with the persistence on creating the object.
     */
    private CurrencyPO createCurrencyWithoutFraction(CurrencyPOFactory factory, Vector data)
    throws SystemException, CreateException
    {
        CurrencyPO c = createCurrencyWithoutFractionAndReference(factory, data);
        // look for a reference. if found, set it as reference currency
        String last = (String) data.lastElement();
        if (last.startsWith("reference"))
        {
            String ref = last.substring(last.indexOf("=") + 1);
            ref = ref.trim();
            c.setReferenceCurrency(ref);               
        }
                
        return c;        
    }

    /**
     * This method creates a CurrencyPO instance based on the given information. The currency info is complete,
     * including the fraction information but no reference to another currency is known.
     * @param factory the factory instance
     * @param data the data row or cell.
     * @return the newly created CurrencyPO instance. The parameters are like described at the interface 
     * description.
     * @throws CreateException if an error occurs when the object couldn't be stored into the persistence.
     */
    private CurrencyPO createCurrencyWithoutReference(CurrencyPOFactory factory, Vector data)
    throws CreateException
    {
        Enumeration en = data.elements();

        int code = Integer.parseInt((String) en.nextElement());
        String mnemonic = (String) en.nextElement();
        String symbol = (String) en.nextElement();
        String distinguishedSymbol = (String) en.nextElement();
        String name = (String) en.nextElement();
        String fSymbol = (String) en.nextElement();
        String fName = (String) en.nextElement();
        symbol = unescape(symbol);
        distinguishedSymbol = unescape(distinguishedSymbol);
        name = unescape(name);
        fSymbol = unescape(fSymbol);
        fName = unescape(fName);
        
        // Ratio, smallest unit and precision follow the fraction name, in this order, and are
        // parsed as int, double and int.
        int ratio = Integer.parseInt((String) en.nextElement());
        double smallest = new Double((String) en.nextElement()).doubleValue();
        int precision = Integer.parseInt((String) en.nextElement());

        CurrencyPO currency =
            factory.getObjectByPrimaryKey(new CurrencyPOKey(mnemonic));
        if (currency != null)
        {
            currency.setCurrencyCode(code);
            currency.setCurrencySymbol(symbol);
            currency.setDistinguishedCurrencySymbol(distinguishedSymbol);
            currency.setCurrencyName(name);
            currency.setFractionSymbol(fSymbol);
            currency.setFractionName(fName);
            currency.setRatioOfFractionToWhole(ratio);
            currency.setSmallestUnit(smallest);
            currency.setPrecision(precision);
        }
        else
        {
            currency = factory.create(code, mnemonic, symbol, distinguishedSymbol, name,
                            fSymbol, fName, ratio, smallest, precision);
        }
        return currency;
    }

    /**
     * this method creates a CurrencyPO instance based on the given information. The instance contains
     * all given currency information as well as a reference to any other currency.
     * @param factory the factory instance.
     * @param data the data set read from the initialisation file.
     * @return the newly created/updated CurrencyPO instance. The parameters are like given at the interface.
     * @throws SystemException in case of an internal error.
     * @throws CreateException if an error occurs creating the object in the persistence.
     */
    private CurrencyPO createCurrency(CurrencyPOFactory factory, Vector data)
    throws SystemException, CreateException
    {
        // The first 10 fields are read as in the no-reference format; the 11th may hold the
        // reference.
        CurrencyPO c = createCurrencyWithoutReference(factory, data);

        // look for a reference. if found, set it as reference currency
        String last = (String) data.lastElement();
        if (last.startsWith("reference"))
        {
            String ref = last.substring(last.indexOf("=") + 1);
            ref = ref.trim();
            c.setReferenceCurrency(ref);
        }

        return c;
    }

    /**
     * Checks the Params
     */
    @Override
    public boolean checkParameters()
    {
        if (getNumberOfParameters() != 1)
        {
            return false;
        }
        currencyFile = getParameter(0);
        return true;
    }

}
