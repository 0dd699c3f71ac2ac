package com.cyrinor.beehive.bts.internal.payment;

import com.cyrinor.beehive.bts.capi.payment.PaymentHistory;
import com.cyrinor.beehive.bts.capi.payment.PaymentTransaction;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.foundation.crypt.EncryptionUtils;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * PersistentObject for a persitent history entry of a payment transaction.
 *
 */
public class PaymentHistoryPO extends ExtensibleObjectPO implements PaymentHistory
{
    /**
     * These static descriptions stay null until a PaymentHistoryPOFactory is constructed. Every
     * accessor below reads them, so that factory must exist before any PaymentHistoryPO is used.
     */
    public static AttributeDescription eventIDAttribute = null;
    public static AttributeDescription eventTimeAttribute = null;
    
    public static AttributeDescription paymentTransactionIDAttribute = null;
    public static RelationDescription paymentTransactionPORelation = null;

    public static RelationDescription attributeValuePOsRelation = null;
        
    /**
     * PaymentHistoryPO constructor.
     *
     * @param anFactory class for this object
     * @param aKey      PersistentObjectKey
     */
    public PaymentHistoryPO(ORMObjectFactory anFactory, PaymentHistoryPOKey aKey)
    {
        super(anFactory, aKey);
    }
    
    /**
     * Return the object by factory name
     *
     * @return factory name
     */
    public String getFactoryName()
    {
        // Returns the runtime class name. It equals PaymentHistoryPOFactory.FACTORY_NAME for this
        // class, but not for a subclass.
        return this.getClass().getName();
    }   

    /**
     * loads object.
     */
    public void load()
    {
        refresh();
    }

    /**
     * Called, when object is changed.
     */
    @Override
    public void onChange()
    {
        super.onChange();       
    }

    /**
     * Gets the event ID
     *
     */
    @Override
    public String getEventID()
    {
        // A stored null is reported as an empty string, so use getEventIDNull to tell null apart
        // from an empty value.
        String eventID = (String)getAttributeValue(eventIDAttribute);
        return eventID != null ? eventID : "";
    }

    /**
     * Sets a new event ID
     *
     */
    @Override
    public void setEventID(String aValue)
    {
        // onChange fires only when setAttributeValue reports a change, so setting the current
        // value again triggers nothing.
        if (setAttributeValue(eventIDAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     *  Checks whether eventID is null
     *
     */
    @Override
    public boolean getEventIDNull()
    {
        return getAttributeValue(eventIDAttribute) == null;
    }

    /**
     * Set eventID null
     *
     */
    @Override
    public void setEventIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(eventIDAttribute, null))
        {
            onChange();
        }
    }
    
    /**
     * Gets the event time
     *
     */
    @Override
    public Date getEventTime()
    {
        // Unlike getEventID there is no default here, so null is returned when no time is stored.
        return (Date)getAttributeValue(eventTimeAttribute);
    }

    /**
     * Sets a new event time
     *
     */
    @Override
    public void setEventTime(Date aValue)
    {
        if (setAttributeValue(eventTimeAttribute, aValue))
        {
            onChange();
        }
    }

    /**
     *  Checks whether eventTime is null
     *
     */
    @Override
    public boolean getEventTimeNull()
    {
        return getAttributeValue(eventTimeAttribute) == null;
    }

    /**
     * Set eventTime null
     *
     */
    @Override
    public void setEventTimeNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(eventTimeAttribute, null))
        {
            onChange();
        }
    }
    
    /**
     * Gets PaymentTransactionPO ID
     */
    public String getPaymentTransactionID()
    {
        // Same rule as getEventID: a null ID comes back as an empty string.
        String casID = (String)getAttributeValue(paymentTransactionIDAttribute);
        return casID != null ? casID : "";
    }

    /**
     * Checks whether PaymentTransaction ID is null
     *
     */
    public boolean getPaymentTransactionIDNull()
    {
        return getAttributeValue(paymentTransactionIDAttribute) == null;
    }
   
    /**
     * Gets PaymentTransactionPO
     */
    public PaymentTransactionPO getPaymentTransactionPO()
    {
        return (PaymentTransactionPO) getRelatedObject(paymentTransactionPORelation);
    }

    /**
     * Sets PaymentTransactionPO
     */
    public void setPaymentTransactionPO(PaymentTransactionPO aValue)
    {
        setRelatedObject(paymentTransactionPORelation, aValue);
    }

    /**
     * Gets PaymentHistoryPOAttributeValuePOs related to instance
     *
     * @return Collection of PaymentHistoryPOAttributeValuePOs
     */
    public Collection<PaymentHistoryPOAttributeValuePO> getAttributeValuePOs()
    {
        return  getRelatedObjects(attributeValuePOsRelation);
    }

    /**
     * Checks if a PaymentHistoryPOAttributeValuePO is related to instance
     *
     * @param anElement PaymentHistoryPOAttributeValuePO
     * @return          true when PaymentHistoryPOAttributeValuePO is related
     */
    public boolean isInAttributeValuePOs(PaymentHistoryPOAttributeValuePO anElement)
    {
        // This, the count and the iterator below each call getAttributeValuePOs() again rather
        // than keeping the collection.
        return getAttributeValuePOs().contains(anElement);
    }

    /**
     * Gets count of related PaymentHistoryPOAttributeValuePOs
     *
     * @return int count
     */
    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    /**
     * Gets iterator of related PaymentHistoryPOAttributeValuePOs
     *
     * @return java.util.Iterator
     */
    public Iterator<PaymentHistoryPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }

    /**
     * Checks if a PaymentHistoryPOAttributeValuePO related to instance
     *
     * @param anElement AttributeValue
     * @return true when PaymentHistoryPOAttributeValuePO is related
     */
    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // The cast requires a PaymentHistoryPOAttributeValuePO. Any other AttributeValue
        // implementation throws ClassCastException, while null passes the cast.
        return isInAttributeValuePOs((PaymentHistoryPOAttributeValuePO)anElement);
    }

    /**
     * Gets count of related PaymentHistoryPOAttributeValuePOs
     *
     * @return int count
     */
    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    /**
     * Gets iterator of related PaymentHistoryPOAttributeValuePOs
     *
     * @return iterator
     */
    @Override
    public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // Generic iterators are invariant, so the cast goes through the raw type. It is unchecked
        // and holds only while every related object is an AttributeValue.
        return (Iterator<AttributeValue>)(Iterator)createAttributeValuePOsIterator();
    }
    
    /**
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentHistory#getPaymentTransaction()
     * 
     */
    @Override
    public PaymentTransaction getPaymentTransaction()
    {
        return this.getPaymentTransactionPO();
    }

    /**
     * @see com.cyrinor.beehive.bts.capi.payment.PaymentHistory#setPaymentTransaction(com.cyrinor.beehive.bts.capi.payment.PaymentTransaction)
     * 
     */
    @Override
    public void setPaymentTransaction(PaymentTransaction aPaymentTransaction)
    {
        // Only PaymentTransactionPO instances are accepted. Any other PaymentTransaction
        // implementation throws ClassCastException.
        this.setPaymentTransactionPO((PaymentTransactionPO) aPaymentTransaction);
    }

    private String getDecryptedString(String aName, LocaleInformation aLocale)
    {
        String tmpValue;
        if (null != aLocale)
        {
            // Calls super directly, because the overrides in this class decrypt and going through
            // them would decrypt twice.
            tmpValue = super.getLocalizedString(aName, aLocale);
        }
        else
        {
            tmpValue = super.getString(aName);
        }
        return EncryptionUtils.decryptString(tmpValue);
    }

    private void putEncryptedString(String aName, String aValue, LocaleInformation aLocale)
    {
        // A null value removes the attribute instead of encrypting anything.
        if (aValue == null)
        {
            //remove the string if the value == null.
            this.removeAttribute(aName);
        }
        else
        {
            // pad the plain text to a multiple of 8 characters before encrypting
            StringBuilder valueBuffer = new StringBuilder(aValue);
            // Example: a 13-character value gets 3 spaces and is encrypted as 16 characters, while
            // a 16-character value is encrypted unchanged. The getters strip trailing whitespace,
            // so the padding is gone on read, and so are any trailing spaces in the caller's own
            // value.
            while (0 != (valueBuffer.length() % 8))
            {
                valueBuffer.append(" ");
            }
            aValue = EncryptionUtils.encryptString(valueBuffer.toString());
            // Uses super again, because this class's putString and putLocalizedString would
            // encrypt the already encrypted value a second time.
            if (null == aLocale)
            {
                super.putString(aName, aValue);
            }
            else
            {
                super.putLocalizedString(aName, aValue, aLocale);
            }
        }
    }

    /**
     * Stores the string attribute encrypted.
     * 
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO#putString(java.lang.String, java.lang.String)
     * 
     * @param aName the name of the String Attribute
     * @param aValue the new value for the String Attribute
     */
    @Override
    public void putString(String aName, String aValue)
    {
        putEncryptedString(aName, aValue, null);
    }

    /**
     * Stores the localized string attribute encrypted.
     * 
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO#putLocalizedString(java.lang.String, java.lang.String,
     *      com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     * 
     * @param aName the name of the String Attribute
     * @param aValue the new localized value for the String Attribute
     * @param aLocale the locale for the new value of the localized String Attribute
     */
    @Override
    public void putLocalizedString(String aName, String aValue, LocaleInformation aLocale)
    {
        putEncryptedString(aName, aValue, aLocale);
    }

    /**
     * Returns the decrypted value of the string attribute.
     * 
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO#getString(java.lang.String)
     * 
     * @param aName the name of the String Attribute, for which to get the value
     * @return the decrypted string for the String Attribute with the given name
     */
    @Override
    public String getString(String aName)
    {
        String tmpValue = getDecryptedString(aName, null);
        if (tmpValue != null)
        {
            // Strips only trailing whitespace, which removes the padding. "abc" is stored padded
            // to 8 characters and read back as "abc".
            tmpValue = tmpValue.replaceAll("\\s+$", "");
        }
        return tmpValue;
    }

    /**
     * Returns the decrypted value of the localized string attribute.
     * 
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO#getLocalizedString(java.lang.String,
     *      com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     * 
     * @param aName the name of the String Attribute, for which to get the value
     * @param aLocale the locale, for which to get the localized string value for a given String Attribut
     * @return the decrypted string for the String Attribute with the given name
     */
    @Override
    public String getLocalizedString(String aName, LocaleInformation aLocale)
    {
        String tmpValue = getDecryptedString(aName, aLocale);
        if (tmpValue != null)
        {
            // Localized reads also drop leading whitespace, unlike getString. " abc" comes back as
            // "abc" here but as " abc" from getString.
            tmpValue = tmpValue.trim();
            tmpValue = tmpValue.replaceAll("\\s+$", "");
        }
        return tmpValue;
    }

    /**
     * This method is overridden to make sure that no encrypted string value gets returned to the caller.
     * 
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO#getAttribute(java.lang.String)
     * 
     * @param aName the name of the Attribute, for which to get the value
     * @return the value for the given Attribute name
     */
    @Override
    public Object getAttribute(String aName)
    {
        Object tmpValue = super.getAttribute(aName);
        if ((null != tmpValue) && (tmpValue instanceof String))
        {
            // Any String value is replaced by the decrypted, right-stripped result, so the stored
            // ciphertext never reaches the caller. Values of other types pass through unchanged.
            tmpValue = getString(aName);
        }
        return tmpValue;
    }

    /**
     * This method is overridden to make sure that no encrypted string value gets returned to the caller.
     * 
     * @see com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO#getLocalizedAttribute(java.lang.String,
     *      com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     * 
     * @param aName the name of the localized Attribute, for which to get the value
     * @param aLocale the locale, for which to get the localized value of the localized Attribute with the given
     *        name
     * @return the localized value of the localized Attribute with the given name and for the locale
     */
    @Override
    public Object getLocalizedAttribute(String aName, LocaleInformation aLocale)
    {
        Object tmpValue = super.getLocalizedAttribute(aName, aLocale);
        if ((null != tmpValue) && (tmpValue instanceof String))
        {
            // Same replacement for localized values, which additionally lose leading whitespace.
            tmpValue = getLocalizedString(aName, aLocale);
        }
        return tmpValue;
    }
}
