package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

/**
 * This Class is an implementing object class.
 */

public class SessionInformationPO extends ORMObject
{
    
    /**
     * Definition of attribute: sessionID
     */
    public static AttributeDescription sessionIDAttribute = null;
    
    /**
     * Definition of attribute: domainID
     */
    public static AttributeDescription domainIDAttribute  = null;
    
    /**
     * Definition of attribute: userID
     */
    public static AttributeDescription userIDAttribute = null;
    
    /**
     * Definition of attribute: authenticationState
     */
    public static AttributeDescription authenticationStateAttribute = null;
    
    /**
     * Definition of attribute: language
     */
    public static AttributeDescription languageAttribute = null;
    
    /**
     * Definition of attribute: currency
     */
    public static AttributeDescription currencyAttribute = null;
    
    /**
     * Definition of attribute: personalizationGroupID
     */
    public static AttributeDescription personalizationGroupIDAttribute = null;
    
    /**
     * Definition of attribute: dictionary
     */
    public static AttributeDescription dictionaryAttribute = null;
    
    /**
     * Definition of attribute: expires
     */
    public static AttributeDescription expiresAttribute = null;
    
    /**
     *  Constructor of this class.
     * @param anFactory the object factory
     * @param aPK the object key
     */
    public SessionInformationPO(ORMObjectFactory anFactory, SessionInformationPOKey aPK)
    {
        // The key passed to ORMObject is the persistent identity of this row; the factory's create
        // builds it from session ID and domain ID.
        super(anFactory, aPK);
    }
    
    /**
     *  Get the name of the associated factory
     * @return the factoryname  
     */
    public String getFactoryName()
    {
        // Returns the runtime class name, which for this class equals
        // SessionInformationPOFactory.FACTORY_NAME.
        return getClass().getName();
    }
    
    /**
     *  Get information from database for object
     *  "SessionInformation"
     */
    public void load()
    {
        // Loading delegates to ORMObject.refresh, so it rereads the current database values for
        // this key.
        refresh();
    }    
    
    /**
     *  This method is called if an attribute of this class
     *  is changed. This may be used to implement some logic.
     */
    public void onChange()
    {
        // to be implemented
    }
    
    /**
     *  Gets the session identifier.
     * @return the session id, never null
     */
    public String getSessionID()
    {
        // All attribute descriptions are static and are assigned only by the
        // SessionInformationPOFactory constructor; until a factory exists they are null. A null
        // value reads as the empty string, so use the key or the Null checks where null and empty
        // must be told apart.
        String aValue = (String) getAttributeValue(sessionIDAttribute);
        return (aValue != null ? aValue : "");
    }
    
    /**
     *  Gets the domain identifier.
     * @return the domain id, never null
     */
    public String getDomainID()
    {
        // Null reads as the empty string here too.
        String aValue = (String) getAttributeValue(domainIDAttribute);
        return (aValue != null ? aValue : "");
    }
    
    /**
     *  Gets the user identifier.
     * @return the user id, never null
     */
    public String getUserID()
    {
        // Null reads as the empty string; getUserIDNull tells a null user ID from an empty one.
        String aValue = (String) getAttributeValue(userIDAttribute);
        return (aValue != null ? aValue : "");
    }
    
    /**
     *  Sets the user identifier.
     * @param aValue the user id
     */
    public void setUserID(String aValue)
    {
        // onChange runs only when setAttributeValue reports a change, so writing the current value
        // again does not trigger it.
        if (setAttributeValue(userIDAttribute, aValue)) onChange();
    }
    
    /**
     *  Checks, if the user id is null.
     * @return true, if the user id is null
     */
    public boolean getUserIDNull()
    {
        return (getAttributeValue(userIDAttribute) == null);
    }
    
    /**
     * The user ID is set to null when the flag is true.
     */
    public void setUserIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(userIDAttribute, null)) onChange();
    }
    
    /**
     * Gets the authentication state.
     * @return the authentication state
     */
    public int getAuthenticationState()
    {
        Integer aValue = (Integer) getAttributeValue(authenticationStateAttribute);
        // A null state reads as 0, the same as a stored 0; getAuthenticationStateNull tells them
        // apart.
        return (aValue != null ? aValue.intValue() : 0);
    }
    
    /**
     *  Sets the authentication state.
     * @param aValue the authentication state
     */
    public void setAuthenticationState(int aValue)
    {
        // The int is boxed because ORM attribute values are objects.
        if (setAttributeValue(authenticationStateAttribute, new Integer(aValue))) onChange();
    }
    
    /**
     *  Checks, if the authentication state is null.
     * @return true, if the authentication state is null
     */
    public boolean getAuthenticationStateNull()
    {
        return (getAttributeValue(authenticationStateAttribute) == null);
    }
    
    /**
     *  Sets the authentication state to null when the flag is <code>true</code>.
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setAuthenticationStateNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(authenticationStateAttribute, null)) onChange();
    }
    
    /**
     * Gets the language.
     * @return the language
     */
    public String getLanguage()
    {
        String aValue = (String) getAttributeValue(languageAttribute);
        // Null reads as the empty string; getLanguageNull tells them apart.
        return (aValue != null ? aValue : "");
    }
    
    /**
     * Sets the language.
     * @param aValue New language
     */
    public void setLanguage(String aValue)
    {
        if (setAttributeValue(languageAttribute, aValue)) onChange();
    }
    
    /**
     *  Checks, if the language is null.
     * @return true, if the language is null
     */
    public boolean getLanguageNull()
    {
        return (getAttributeValue(languageAttribute) == null);
    }
    
    /**
     *  Sets the language to null when the flag is <code>true</code>.
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setLanguageNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(languageAttribute, null)) onChange();
    }
    
    /**
     *  Gets the currency.
     * @return The currency
     */
    public String getCurrency()
    {
        String aValue = (String) getAttributeValue(currencyAttribute);
        // Null reads as the empty string; getCurrencyNull tells them apart.
        return (aValue != null ? aValue : "");
    }
    
    /**
     * Sets the currency.
     * @param aValue New currency
     */
    public void setCurrency(String aValue)
    {
        if (setAttributeValue(currencyAttribute, aValue)) onChange();
    }
    
    /**
     * Checks, if the currency value is null.
     * @return true, the currency is null.
     */
    public boolean getCurrencyNull()
    {
        return (getAttributeValue(currencyAttribute) == null);
    }
    
    /**
     *  Sets the currency to null when the flag is <code>true</code>.
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setCurrencyNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(currencyAttribute, null)) onChange();
    }
    
    /**
     *  Gets the personalization group identifier.
     * @return the personalization group id
     */
    public String getPersonalizationGroupID()
    {
        String aValue = (String) getAttributeValue(personalizationGroupIDAttribute);
        // Null reads as the empty string; getPersonalizationGroupIDNull tells them apart.
        return (aValue != null ? aValue : "");
    }
    
    /**
     *  Sets the personalization group identifier.
     * @param aValue the personalization group id
     */
    public void setPersonalizationGroupID(String aValue)
    {
        if (setAttributeValue(personalizationGroupIDAttribute, aValue)) onChange();
    }
    
    /**
     *  Checks, if the personalization group identifier is null.
     * @return true, if the personalization group id is null
     */
    public boolean getPersonalizationGroupIDNull()
    {
        return (getAttributeValue(personalizationGroupIDAttribute) == null);
    }
    
    /**
     *  Sets the personalization group identifier to null when the flag is <code>true</code>.
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setPersonalizationGroupIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(personalizationGroupIDAttribute, null)) onChange();
    }
    
    /**
     *  Gets the dictionary as a byte array.
     * @return byte array
     */
    public byte[] getDictionary()
    {
        byte[] aValue = (byte[]) getAttributeValue(dictionaryAttribute);
        // Unlike the String getters, a missing dictionary stays null, and callers must handle it.
        return (aValue != null ? aValue : null);
    }
    
    /**
     *  Sets the dictionary as a byte array.
     * @param aValue the byte array
     */
    public void setDictionary(byte[] aValue)
    {
        if (setAttributeValue(dictionaryAttribute, aValue)) onChange();
    }
    
    /**
     *  Checks, if the dictionary is null.
     * @return true, if the dictionary is null
     */
    public boolean getDictionaryNull()
    {
        return (getAttributeValue(dictionaryAttribute) == null);
    }
    
    /**
     *  Sets the dictionary to null when the flag is <code>true</code>.
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setDictionaryNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(dictionaryAttribute, null)) onChange();
    }
    
    /**
     * Gets the expiration date.
     * @return the expiration date
     */
    public double getExpires()
    {
        Double aValue = (Double) getAttributeValue(expiresAttribute);
        // A null expiry reads as 0.0, the same as a stored 0; getExpiresNull tells them apart.
        return (aValue != null ? aValue.doubleValue() : 0D);
    }
    
    /**
     * Sets the expiration date.
     * @param aValue the expiration date
     */
    public void setExpires(double aValue)
    {
        // The double is boxed because ORM attribute values are objects.
        if (setAttributeValue(expiresAttribute, new Double(aValue))) onChange();
    }
    
    /**
     * Checks, if the expiration date is null.
     * @return true, if the expiration date is null
     */
    public boolean getExpiresNull()
    {
        return (getAttributeValue(expiresAttribute) == null);
    }
    
    /**
     *  Sets the expiration date to null when the flag is <code>true</code>.
     * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
     */
    public void setExpiresNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(expiresAttribute, null)) onChange();
    }
}
