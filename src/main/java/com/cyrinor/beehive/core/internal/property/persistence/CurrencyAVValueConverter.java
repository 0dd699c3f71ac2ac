/*
 * Stores a Currency as its mnemonic String and reads it back through the CurrencyMgr that
 * NamingMgr supplies. Any subtype of Currency is accepted, and an unknown mnemonic raises
 * RuntimeException rather than returning null.
 */
package com.cyrinor.beehive.core.internal.property.persistence;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

public class CurrencyAVValueConverter extends AbstractMappingAVValueConverter<String, Currency>
{
    @Override
    public boolean isSupported(Class<?> type)
    {
        return Currency.class.isAssignableFrom(type);
    }

    @Override
    public Class<String> getAVType()
    {
        return String.class;
    }

    @Override
    public String convertToAVValue(Currency value)
    {
        // The mnemonic is not checked when written; it is checked only on read.
        return value.getMnemonic();
    }

    @Override
    public Currency convertFromAVValue(Class<?> type, String value)
    {
        Currency r = NamingMgr.getManager(CurrencyMgr.class).getCurrency(value);
        if (r == null)
        {
            throw new RuntimeException("Currency with mnemonic '" + value + "' is unknown.");
        }
        return r;
    }
}
