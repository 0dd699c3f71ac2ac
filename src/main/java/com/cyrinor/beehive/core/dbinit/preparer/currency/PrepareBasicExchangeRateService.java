/*
 * Loads exchange rates from a classpath resource and adds each one to the provider registered
 * under "ExchangeRateProvider". checkParameters must run first, because it stores the single
 * parameter as the resource name that prepare later opens through the system class loader. prepare
 * looks up the provider and passes it, with a line reader over the resource, to setExchangeRates,
 * which handles one line at a time. A SystemException or CreateException from this path is logged,
 * and prepare then returns false.
 */
package com.cyrinor.beehive.core.dbinit.preparer.currency;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.currency.ExchangeRateProvider;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.util.ResourceReader;
import com.cyrinor.beehive.foundation.quantity.ExchangeRate;

import java.math.BigDecimal;
import java.util.Vector;

public class PrepareBasicExchangeRateService extends Preparer
{
    protected String propertieName;
    /**
     * Sets all ExchangeRates
     */
    @Override
    public boolean prepare()
    {
        try
        {
            ResourceReader rr = new ResourceReader(ClassLoader.getSystemResourceAsStream(propertieName));
            ExchangeRateProvider provider = (ExchangeRateProvider) NamingMgr.getInstance().
                                                            lookupProvider("ExchangeRateProvider");
            setExchangeRates(provider, rr);
            return true;
        }
        catch (SystemException rex)
        {
            Logger.error(this, "[core] Exception", rex);
            return false;
        }
        catch (CreateException cex)
        {
            Logger.error(this, "[core] Exception", cex);
            return false;
        }
    }

    /**
     * Creates the exchangerates as described in the properties file.
     * 
     * @param reader the ResourceReader instance to the ExchangeRate DB initialisation data.
     * 
     * @throws SystemException in case of an core internal error.
     * @throws CreateException in case of an error while creating the exchangerates in the
     * persistence.
     */
    private void setExchangeRates(ExchangeRateProvider provider, ResourceReader reader)
    throws SystemException, CreateException
    {
        while (reader.hasMoreLines())
        {
            Vector<String> data = reader.nextLineSplitted();
            // A line that does not split into exactly three fields (source, target, rate) is
            // logged and skipped, and reading goes on with the next line.
            if (data.size() != 3)
            {
                Logger.error(this, "Wrong Format found");
                continue;
            }
            String fromCurrencyCode = data.elementAt(0);
            String toCurrencyCode = data.elementAt(1);
            // The third field is parsed as a BigDecimal; for example, a line split into EUR, USD
            // and 1.08 yields a rate from EUR to USD with value 1.08.
            BigDecimal value = new BigDecimal(data.elementAt(2));
            ExchangeRate rate = new ExchangeRate(fromCurrencyCode, toCurrencyCode, 1, value);
            provider.addExchangeRate(rate);
        }
    }

    /**
     * Checks the Params
     */
    @Override
    public boolean checkParameters()
    {
        // Exactly one parameter is accepted; it names the resource that prepare reads.
        if (getNumberOfParameters() != 1)
        {
            return false;
        }
        propertieName = getParameter(0);
        return true;
    }
}
