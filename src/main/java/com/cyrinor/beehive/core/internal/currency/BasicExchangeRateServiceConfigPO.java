package com.cyrinor.beehive.core.internal.currency;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.foundation.quantity.ExchangeRate;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Persistent object for the business object BasicExchangeRateServiceConfig.
 * The exchange rates are stored as attributes named
 * <code>&lt;from&gt;_&lt;to&gt;</code>.
 */
public class BasicExchangeRateServiceConfigPO
     extends ExtensibleObjectPO

{

    /**
     * Constructor for creating a new transient BasicExchangeRateServiceConfigPO
     * <p>This constructor is called from the instantiation of the Factory within 
     * the factory method create()<p>
     *
     * @param home BasicExchangeRateServiceConfigPO - instance of the Home that handles this PO
     * @param key BasicExchangeRateServiceConfigPOKey - identifying instance of the key PO
     */
    public BasicExchangeRateServiceConfigPO(ORMObjectFactory home, BasicExchangeRateServiceConfigPOKey key)
    {
        super(home, key);
    }

     
    @Override
	public String getFactoryName()
    {
        return getClass().getName();
    }

     
    @Override
	public void load()
    {
        refresh();
    }

     
    @Override
	public void onChange()
    {
        super.onChange();
    }

    /**
     * Starts null. getAttributeValuePOs passes whatever it holds at call time to
     * getRelatedObjects.
     */
    public static RelationDescription attributeValuePOsRelation = null;

    public Collection<BasicExchangeRateServiceConfigPOAttributeValuePO> getAttributeValuePOs()
    {
        return (Collection<BasicExchangeRateServiceConfigPOAttributeValuePO>) getRelatedObjects(attributeValuePOsRelation);
    }
    
    public boolean isInAttributeValuePOs(BasicExchangeRateServiceConfigPOAttributeValuePO anElement)
    {
       return getAttributeValuePOs().contains(anElement);
    }
    
    public int getAttributeValuePOsCount()
    {
       return getAttributeValuePOs().size();
    }
    
    public Iterator<BasicExchangeRateServiceConfigPOAttributeValuePO> createAttributeValuePOsIterator()
    {
       return getAttributeValuePOs().iterator();
    }

     
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // Any other AttributeValue type fails the cast with ClassCastException.
        return isInAttributeValuePOs((BasicExchangeRateServiceConfigPOAttributeValuePO) anElement);
    }

    
    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // Generic types are invariant, so the iterator is re-typed through the raw type. The cast
        // copies nothing.
        return (Iterator<AttributeValue>) (Iterator) createAttributeValuePOsIterator();
    }

    private static final BigDecimal ONE = new BigDecimal("1.0");

    /**
     * Returns all the exchange rates stored in this configuration.
     *
     * @return the exchange rates in an Iterator.
     */
    public Iterator createExchangeRatesIterator()
    {
        Vector result = new Vector();
        Iterator it = createAttributeNamesIterator();
        while (it.hasNext())
        {
            String key = (String) it.next();
            // Splits at the first underscore, e.g. "A_B_C" gives A and B_C. Names with no
            // underscore, or one only at the start, are skipped.
            int index = key.indexOf('_');
            if (index > 0)
            {
                String fromCurrencyCode = key.substring(0, index);
                String toCurrencyCode = key.substring(index + 1);
                // The stored value is parsed with new BigDecimal. A non-numeric value throws
                // NumberFormatException.
                ExchangeRate rate = getExchangeRate(fromCurrencyCode, toCurrencyCode);
                result.addElement(rate);
            }
        }
        return Iterators.createIterator(result);
    }

    public ExchangeRate getExchangeRate(String fromCurrencyCode, String toCurrencyCode)
    {
        // Equal codes yield factor 1.0 without any stored attribute.
        if (fromCurrencyCode.equals(toCurrencyCode))
        {
            return new ExchangeRate(fromCurrencyCode, toCurrencyCode, 1, ONE);
        }
        // retrieve key
        String key = composeKey(fromCurrencyCode, toCurrencyCode);
        String valueString = getString(key);
        // return null, if not found
        if (valueString == null)
        {
            return null;
        }
        // otherwise create exchange rate
        BigDecimal value = new BigDecimal(valueString);
        // Stored rates are always returned in mode 1. The reverse direction is handled by the
        // provider.
        return new ExchangeRate(fromCurrencyCode, toCurrencyCode, 1, value);
    }

    /**
     * Adds the specified exchange rate in mode direct.
     * 
     * @param exchangeRate the object with the exchange rate information.
     */
    public void addExchangeRate(ExchangeRate exchangeRate)
    {
        // TODO: Check, if mode is DIRECT.
        String key = composeKey(exchangeRate.getSourceCurrencyMnemonic(), exchangeRate.getTargetCurrencyMnemonic());
        // Stored as BigDecimal.toString(), which may use exponent form, e.g. 1E+3. getExchangeRate
        // parses that back to the same value.
        putString(key, exchangeRate.getConversionFactor().toString());
    }

    /**
     * Remove the specified exchange rate in mode direct.
     * 
     * @param exchangeRate the object with the exchange rate information.
     */
    public void removeExchangeRate(ExchangeRate exchangeRate)
    {
        String key = composeKey(exchangeRate.getSourceCurrencyMnemonic(), exchangeRate.getTargetCurrencyMnemonic());
        // Only the currency codes are used. The mode and factor of the given rate are ignored.
        removeAttribute(key);
    }

    private String composeKey(String fromCurrencyCode, String toCurrencyCode)
    {
        // Key format "<from>_<to>", e.g. EUR and USD give "EUR_USD". It must match the split in
        // createExchangeRatesIterator.
        return fromCurrencyCode + '_' + toCurrencyCode;
    }

}
