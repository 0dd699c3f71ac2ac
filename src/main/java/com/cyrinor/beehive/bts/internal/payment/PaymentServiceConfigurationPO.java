package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentService;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration;
import com.cyrinor.beehive.bts.capi.payment.PaymentServiceMgr;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * The ORM-Object <CODE>PaymentServiceConfigurationPO</CODE> stores the configuration for
 * a specific instance of <CODE>PaymentService</CODE>.
 */
public class PaymentServiceConfigurationPO extends ExtensibleObjectPO implements PaymentServiceConfiguration
{
    /** Attribute:paymentServiceID */
    public static AttributeDescription paymentServiceIDAttribute = null;

    /** Attribute:currencyMapping */
    public static AttributeDescription currencyMappingAttribute = null;

    /** Attribute:ID */
    public static AttributeDescription IDAttribute = null;

    /** Relation:PaymentConfigurationPO */
    public static RelationDescription paymentConfigurationPORelation = null;

    /** Relation:AttributeValuePOs */
    public static RelationDescription attributeValuePOsRelation = null;

    /**
     * Creates an instance of the PaymentServiceConfigurationPO class.
     * The constructor must only be called synchronized with  
     * the factory method <CODE>getFactoryName()</CODE>
     * 
     * @param factory the Factory for the ORM-Object
     * @param aKey the key for the ORM-Object
     * @see         #getFactoryName
     */
    public PaymentServiceConfigurationPO(ORMObjectFactory factory, PaymentServiceConfigurationPOKey aKey)
    {
        super(factory, aKey);
    }

    /**
     * Provides PaymentServiceConfigurationPO ORM object factory name.
     * 
     * @return factory name
     */
    public String getFactoryName()
    {
        // The factory name is the runtime class name, so a subclass reports its own name.
        return getClass().getName();
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObject#load()
     */
    public void load()
    {
        // load delegates entirely to refresh.
        refresh();
    }

    /**
     * This method should be overridden by sub-classes
     * who might like to react on changes of this object.
     */
    @Override
    public void onChange()
    {
        // Pure delegation. This is the hook that the setters below call after a value has actually
        // changed.
        super.onChange();
    }

    /**
     * Getter for payment service id attribute.
     * 
     * @return the payment service id, or an empty string if not set
     */
    @Override
    public String getPaymentServiceID()
    {
        // An unset service ID is returned as an empty string, never null.
        String value = (String)getAttributeValue(paymentServiceIDAttribute);
        return (value != null ? value : "");
    }

    /**
     * Setter for payment service id attribute.
     * 
     * @param aValue the new value to be set.
     */
    public void setPaymentServiceID(final String aValue)
    {
        // onChange fires only when setAttributeValue reports that the value changed.
        if (setAttributeValue(paymentServiceIDAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Getter for currency mapping.
     * 
     * @return string : USD-EUR,JPY-USD
     */
    public String getCurrencyMapping()
    {
        // The attribute is stored as a char array and turned into a String on read. Null stays
        // null here, unlike the ID getters, which map null to an empty string.
        char[] value = (char[])getAttributeValue(currencyMappingAttribute);
        return (value != null ? new String(value) : null);
    }

    /**
     * Setter for currency mapping.
     * 
     * @param aValue the new value to be set.
     */
    public void setCurrencyMapping(final String aValue)
    {
        // The String is stored as a char array. Null clears the attribute.
        if (setAttributeValue(currencyMappingAttribute, (aValue != null) ? aValue.toCharArray() : null))
        {
            onChange();
        }
    }

    /**
     * Returns <code>true</code> if the 'currencyMapping' field has the <code>null</code> value; <code>false</code>
     * otherwise.
     * 
     * @return <code>true</code> if the 'currencyMapping' field has the <code>null</code> value; <code>false</code>
     *         otherwise.
     */
    public boolean getCurrencyMappingNull()
    {
        return (getAttributeValue(currencyMappingAttribute) == null);
    }

    /**
     * Sets the value of the 'currencyMapping' field to the <code>null</code> value.
     * 
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setCurrencyMappingNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(currencyMappingAttribute, null))
        {
            onChange();
        }
    }

    /**
     * Getter for id attribute.
     * 
     * @return the id, or an empty string if not set
     */
    @Override
    public String getID()
    {
        // An unset ID is returned as an empty string, never null.
        String value = (String)getAttributeValue(IDAttribute);
        return (value != null ? value : "");
    }

    /**
     * Setter for id attribute.
     * 
     * @param aValue the new value to be set.
     */
    @Override
    public void setID(final String aValue)
    {
        if (setAttributeValue(IDAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     * Returns a collection of all related PaymentConfigurationPO instances
     * which are related to by this object.
     * 
     * @see    #getPaymentConfigurationPOCount
     * @see    #isInPaymentConfigurationPO
     * @return a collection of PaymentConfigurationPO
     *         instances
     */
    public Collection<PaymentConfigurationPO> getPaymentConfigurationPO()
    {
        // The collection comes straight from the relation. The contains, count and iterator
        // helpers below all go through it.
        return getRelatedObjects(paymentConfigurationPORelation);
    }

    /**
     * Returns whether a specified element is contained in the
     * collection of PaymentConfigurationPO instances
     * of this object.
     * 
     * @see #getPaymentConfigurationPO
     * @return 'true' if the instance is in the list, 'false' otherwise
     */
    public boolean isInPaymentConfigurationPO(PaymentConfigurationPO anElement)
    {
        return getPaymentConfigurationPO().contains(anElement);
    }

    /**
     * Returns the count of the PaymentConfigurationPO instances
     * which are contained in the list.
     * 
     * @see #getPaymentConfigurationPO()
     * @return count of instances in PaymentConfigurationPO
     */
    public int getPaymentConfigurationPOCount()
    {
        return getPaymentConfigurationPO().size();
    }

    /**
     * Creates an iterator over the list of PaymentConfigurationPO
     * instances which are contained in the list.
     * 
     * @see #getPaymentConfigurationPO()
     * @return an iterator over all instances in PaymentConfigurationPO
     */
    public Iterator<PaymentConfigurationPO> createPaymentConfigurationPOIterator()
    {
        return getPaymentConfigurationPO().iterator();
    }

    /**
     * Returns a collection of all related AttributeValuePO instances
     * which are related to by this object.
     * 
     * @see    #getAttributeValuePOsCount
     * @see    #isInAttributeValuePOs
     * @return a collection of PaymentServiceConfigurationPOAttributeValuePO
     *         instances
     */
    public Collection<PaymentServiceConfigurationPOAttributeValuePO> getAttributeValuePOs()
    {
        return getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * Returns whether a specified element is contained in the
     * collection of PaymentServiceConfigurationPOAttributeValuePO instances
     * of this object.
     * 
     * @see #getAttributeValuePOs
     * @return 'true' if the instance is in the list, 'false' otherwise
     */
    public boolean isInAttributeValuePOs(PaymentServiceConfigurationPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }

    /**
     * Returns the count of the PaymentServiceConfigurationPOAttributeValuePO instances
     * which are contained in the list.
     * 
     * @see #getAttributeValuePOs()
     * @return count of instances in AttributeValuePOs
     */
    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    /**
     * Creates an iterator over the list of PaymentServiceConfigurationPOAttributeValuePO
     * instances which are contained in the list.
     * 
     * @see #getAttributeValuePOs()
     * @return an iterator over all instances in AttributeValuePOs
     */
    public Iterator<PaymentServiceConfigurationPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }

    /**
     * Returns whether the payment service configuration has a specific attribute value
     * 
     * @param anElement the attribute
     * @return 'true', if the attribute is found for the payment service configuration
     */
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // Only PaymentServiceConfigurationPOAttributeValuePO instances can be checked. Any other
        // AttributeValue implementation raises ClassCastException here.
        return isInAttributeValuePOs((PaymentServiceConfigurationPOAttributeValuePO)anElement);
    }

    /**
     * Gets the attribute value count for the payment service configuration
     * 
     * @return the number of attribute values for the payment service configuration
     */
    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    /**
     * Creates an iterator over all payment service related po attribute values
     * 
     * @return an iterator over the all values
     */
    @Override
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // Java generics are not covariant, so the iterator is cast through the raw type. Every
        // element is an AttributeValuePO subclass.
        return (Iterator<AttributeValue>)(Iterator)createAttributeValuePOsIterator();
    }

    /**
     * Method for reading configuration information from database
     * for attributes with Integer type
     * 
     * @param name of necessary information
     * @return pointer to Integer information
     */
    @Override
    public Integer getConfigurationIntegerValue(String name)
    {
        // Configuration values are stored by name through the inherited extensible-object
        // accessors.
        return getInteger(name);
    }

    /**
     * Method for reading configuration information from database
     * for attributes with String type
     * 
     * @param name of necessary information
     * @return pointer to String information
     */
    @Override
    public String getConfigurationStringValue(String name)
    {
        return getString(name);
    }

    /**
     * Method for reading configuration information from database
     * for attributes with Password type
     * 
     * @param name of necessary information
     * @return pointer to String information
     */
    @Override
    public String getConfigurationPasswordValue(String name)
    {
        // Password values use the same string storage and accessors as plain string values.
        return getString(name);
    }

    /**
     * Method for reading configuration information from database
     * for attributes with Boolean type
     * 
     * @param name of necessary information
     * @return the boolean information
     */
    @Override
    public boolean getConfigurationBooleanValue(String name)
    {
        // Booleans are kept as Integer, 1 for true and 0 for false. On read, any non-zero value
        // counts as true and a missing value counts as false.
        Integer value = getInteger(name);
        // Integer value to boolean information
        return (value != null && value.intValue() != 0);
    }

    /**
     * Method for storing configuration information in database
     * for attributes with Boolean type
     * 
     * @param name of necessary information
     * @param value of necessary information
     */
    @Override
    public void setConfigurationBooleanValue(String name, boolean value)
    {
        // boolean value to Integer information
        putInteger(name, (value ? 1 : 0));
    }

    /**
     * Method for storing configuration information in database
     * for attributes with Integer type
     * 
     * @param name of necessary information
     * @param value of necessary information
     */
    @Override
    public void setConfigurationIntegerValue(String name, Integer value)
    {
        // A null Integer is passed through to putInteger unchanged.
        putInteger(name, value);
    }

    /**
     * Method for storing configuration information in database
     * for attributes with Password type
     * 
     * @param name of necessary information
     * @param value of necessary information
     */
    @Override
    public void setConfigurationPasswordValue(String name, String value)
    {
        putString(name, value);
    }

    /**
     * Method for storing configuration information in database
     * for attributes with String type
     * 
     * @param name of necessary information
     * @param value of necessary information
     */
    @Override
    public void setConfigurationStringValue(String name, String value)
    {
        putString(name, value);
    }

    /**
     * Retrieves PaymentService object.
     * 
     * @return the payment service for configuration
     */
    @Override
    public PaymentService getPaymentService()
    {
        // The service is resolved by this configuration's service ID together with its UUID.
        PaymentServiceMgr pr = NamingMgr.getManager(PaymentServiceMgr.class);
        return pr.getPaymentServiceByID(getPaymentServiceID(), getUUID());
    }

    /**
     * A map containing the mapping of the order currency to the transaction currency.
     * Keys and values of the map are Currency instances.
     * Entries with a missing currency or with the same order and transaction currency
     * are ignored and no mapping is made.
     * 
     * @param mapping a Map mapping the order currency to payment service currency.
     */
    @Override
    public void setCurrencyMapping(Map mapping)
    {
        // Unchecked assignment from the raw Map. A key or value that is not a Currency raises
        // ClassCastException during iteration.
        Map<Currency, Currency> x = mapping;
        StringBuilder buf = new StringBuilder();

        // Builds ORDER-TRANSACTION pairs joined by commas. For example, {USD→EUR, JPY→USD,
        // EUR→EUR} gives "USD-EUR,JPY-USD". The pair order follows the map's iteration order.
        for (Map.Entry<Currency, Currency> m : x.entrySet())
        {
            Currency s = m.getKey();
            Currency t = m.getValue();

            // Skipped entries leave no trace, so an identity entry such as EUR→EUR reads back the
            // same as no mapping.
            if (s == null || t == null || s.getMnemonic().equals(t.getMnemonic()))
            {
                continue;
            }

            // A comma goes only between pairs, never before the first or after the last.
            if (buf.length() > 0)
            {
                buf.append(',');
            }
            buf.append(s.getMnemonic()).append('-').append(t.getMnemonic());
        }
        // An empty or fully skipped map stores an empty string, not null, and replaces any
        // previous mapping.
        setCurrencyMapping(buf.toString());
    }

    /**
     * Returns the transaction currency mapped to the order currency.
     * 
     * @param orderCurrency the order currency.
     * @return the transaction currency, or the order currency if no mapping exists
     */
    @Override
    public Currency getTransactionCurrency(Currency orderCurrency)
    {
        String mappings = getCurrencyMapping();
        // The surrounding commas make every pair start with ',' and end before a ','. A pair can
        // then be found by ',' plus the mnemonic and ended at the next ','. Example:
        // ",USD-EUR,JPY-USD,".
        mappings = ("," + mappings + ",");

        // For JPY in the example, p is 8, the index of the comma before JPY. With no match there
        // is no mapping, and the order currency is returned unchanged.
        int p = mappings.indexOf("," + orderCurrency.getMnemonic());
        if (p == -1)
        {
            return orderCurrency;
        }

        // skip the leading ',', the order mnemonic and the '-' separator
        p += 2 + orderCurrency.getMnemonic().length();

        // Continuing the example, p = 8 + 2 + 3 = 13. The next ',' is at 16, so substring(13, 16)
        // is "USD".
        int e = mappings.indexOf(',', p);

        String t = mappings.substring(p, e);

        CurrencyMgr cmgr = NamingMgr.getManager(CurrencyMgr.class);
        // A mapped mnemonic that CurrencyMgr does not know raises a RuntimeException. It does not
        // fall back to the order currency.
        Currency r = cmgr.getCurrency(t);
        if (r == null)
        {
            throw new RuntimeException("Currency '" + t + "' not found.");
        }

        return r;
    }

    /**
     * Returns the transaction currency mapped to the order currency.
     * 
     * @return the payment service currency
     * @param orderCurrency the currency of the order
     */
    @Override
    public String getTransactionCurrency(String orderCurrency)
    {
        // Do not convert.
        if (Money.NOT_AVAILABLE.getCurrencyMnemonic().equals(orderCurrency))
        {
            return orderCurrency;
        }
        // Any mnemonic other than the not-available one must be known to CurrencyMgr. An unknown
        // mnemonic raises a RuntimeException before the mapping is consulted.
        CurrencyMgr cmgr = NamingMgr.getManager(CurrencyMgr.class);
        Currency s = cmgr.getCurrency(orderCurrency);
        if (s == null)
        {
            throw new RuntimeException("Currency '" + orderCurrency + "' not found.");
        }
        return getTransactionCurrency(s).getMnemonic();
    }

    /**
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration#getLocalizedConfigurationIntegerValue(
     *      java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public Integer getLocalizedConfigurationIntegerValue(String name, LocaleInformation local)
    {
        // The localized variants keep a separate value per locale through the inherited localized
        // accessors.
        return getLocalizedInteger(name, local);
    }

    /**
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration#getLocalizedConfigurationPasswordValue(
     *      java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public String getLocalizedConfigurationPasswordValue(String name, LocaleInformation local)
    {
        return getLocalizedString(name, local);
    }

    /**
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration#getLocalizedConfigurationStringValue(
     *      java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public String getLocalizedConfigurationStringValue(String name, LocaleInformation local)
    {
        return getLocalizedString(name, local);
    }

    /**
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration#getLocalizedConfigurationBooleanValue(
     *      java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public boolean getLocalizedConfigurationBooleanValue(String name, LocaleInformation local)
    {
        // Localized booleans go through getLocalizedBoolean and putLocalizedBoolean, not the 1/0
        // Integer encoding used by the unlocalized boolean accessors.
        return getLocalizedBoolean(name, local);
    }

    /**
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration#setLocalizedConfigurationIntegerValue(
     *      java.lang.String, java.lang.Integer, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public void setLocalizedConfigurationIntegerValue(String name, Integer value, LocaleInformation local)
    {
        putLocalizedInteger(name, value, local);
    }

    /**
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration#setLocalizedConfigurationPasswordValue(
     *      java.lang.String, java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public void setLocalizedConfigurationPasswordValue(String name, String value, LocaleInformation local)
    {
        putLocalizedString(name, value, local);
    }

    /**
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration#setLocalizedConfigurationStringValue(
     *      java.lang.String, java.lang.String, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public void setLocalizedConfigurationStringValue(String name, String value, LocaleInformation local)
    {
        putLocalizedString(name, value, local);
    }

    /**
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentServiceConfiguration#setLocalizedConfigurationBooleanValue(
     *      java.lang.String, boolean, com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public void setLocalizedConfigurationBooleanValue(String name, boolean value, LocaleInformation local)
    {
        putLocalizedBoolean(name, value, local);
    }
}
