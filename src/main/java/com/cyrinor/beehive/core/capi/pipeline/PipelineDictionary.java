package com.cyrinor.beehive.core.capi.pipeline;

import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * The <code>PipelineDictionary</code> is the interface for a <code>PipelineDictionary</code>, which contains data to be
 * transfered between controller and view object during the request lifecycle.
 * 
 */
public interface PipelineDictionary extends Map
{

    /**
     * Puts a value to the dictionary object. It is possible to put in null values.
     * 
     * @param aName
     *            Name of the entry to put into this <em>PipelineDictionary</em> object
     * @param anObject
     *            Value of the entry to put into this <em>PipelineDictionary</em> object.
     */
    public void put(String aName, Object anObject);

    /**
     * Retrieves the namedEntry to the dictionary object.
     * The namedEntry can be <code>null</code>.
     * 
     * If a key is not available, null is returned
     * 
     * 
     * @param aName
     *            the name of the entry to retrieved from this <em>PipelineDictionary</em> object
     * @return the entry or null, if the entry is not available
     */
    public <T> T get(String aName);

    /**
     * Retrieves the namedEntry to the dictionary object.
     * The namedEntry can be <code>null</code>.
     * 
     * If a key is not available, an {@link IllegalArgumentException} is thrown
     * 
     * 
     * @param aName
     *            the name of the entry to retrieved from this <em>PipelineDictionary</em> object
     * @return the entry
     */
    public default <T> T getRequired(String aName)
    {
        // aName is a String, so this call resolves to get(String), not the inherited raw
        // Map.get(Object).
        Object anObject = get(aName);
        // Unchecked cast: generics are erased, so a wrong type is not detected here. The
        // ClassCastException appears where the caller assigns the result.
        T aValue = (T) anObject;

        // A key stored with a null value (put allows nulls) is treated the same as a missing key,
        // and both throw.
        if (aValue == null)
        {
            // The key name is put into the message so the missing entry can be identified.
            throw new IllegalArgumentException("No entry with key '" + aName + "' is available in pipeline dictionary!");
        }
        return aValue;
    }

    /**
     * Retrieves the namedEntry to the dictionary object.
     * The namedEntry can be <code>null</code>.
     * 
     * If a key is not available, <code>null</code> is returned
     * 
     * 
     * @param aName
     *            the name of the entry to retrieved from this <em>PipelineDictionary</em> object
     * @return the entry or <code>null</code> if the dictionary contains not such key
     */
    public default <T> T getOptional(String aName)
    {
        // This behaves like get(String). A wrong type is not caught here and fails only at the
        // caller's assignment.
        return (T) get(aName);
    }

    /**
     * Retrieves the namedEntry to the dictionary object.
     * The namedEntry can be <code>null</code>.
     * 
     * If a key is not available, the defaultValue is returned
     * 
     * 
     * @param aName
     *            the name of the entry to retrieved from this <em>PipelineDictionary</em> object
     * @param defaultValue
     *            the value to be returned when no value for the given key is present in the dictionary
     * @return either the value from the dictionary or the defaultValue.
     */
    public default <T> T getOptional(String aName, T defaultValue)
    {
        // Resolves to get(String), as in getRequired.
        Object anObject = get(aName);

        // An explicit null entry also yields defaultValue, so a stored null cannot be read back
        // through this method.
        if (anObject == null)
        {
            // defaultValue is returned unchanged and may itself be null.
            return defaultValue;
        }
        else
        {
            // Unchecked cast. A value of a type other than defaultValue's type is returned as-is
            // and fails only at the caller.
            return (T) anObject;
        }
    }

    /**
     * Remove an entry from the dictionary.
     * 
     * @param aName
     *            Name of the entry to remove from this <em>PipelineDictionary</em> object.
     */
    public void remove(String aName);

    /**
     * Create an iterator over the keys of this dictionary object. The iterator is <em>not</em> backed by the dictionary
     * hashtable, i.e. changes to the hashtable are not reflected in the iterator.
     * 
     * @return iterator over the keys of this dictionary object
     */
    public Iterator createKeyIterator();

    /**
     * Indicates if this dictionary contains the name or key
     * 
     * @param aName
     *            the key whose presence in the dictionary is to be tested.
     * @return true, if this dictionary contains a mapping with the specified key, else false
     */
    public boolean containsKey(String aName);

    /**
     * Indicates if this dictionary contains the name or key
     * 
     * @param aName
     *            the key whose presence in the dictionary is to be tested.
     * @param includeForm
     *            if true keys from the dictionary itself and from the base form will be searched, otherwise only
     *            posting values from the base form will be searched
     * @return true, if this dictionary contains a mapping with the specified key, else false
     */
    public boolean containsKey(String aName, boolean includeForm);

    /**
     * Sets the template identifier.
     * 
     * @param aTemplateIdentifier
     *            the template name.
     */
    public void setTemplate(final TemplateIdentifier aTemplateIdentifier);

    /**
     * Gets the template that should be used to display a browser answer
     * 
     * @return aTemplateIdentifier the template name.
     */
    public TemplateIdentifier getTemplate();

    /**
     * Create an iterator over the keys of this form data object.
     * 
     * @return iterator over the keys of this form data object
     */
    public Iterator createFormKeyIterator();

    /**
     * Create an iterator over the keys of this form data object, filtered by a key prefix.
     * 
     * @param aPrefix
     *            key prefix used for filtering the keys of the form data object
     * @return iterator over the keys of this form data object, filtered by a key prefix
     */
    public Iterator createFormPrefixedKeyIterator(String aPrefix);

    /**
     * If a parameter in this dictionary is submitted through an HTML-form (posting), the
     * value of this parameter may be managed by a ParameterInterceptor.
     * 
     * This function will return the value of the parameter that was managed by a
     * ParameterInterceptor or the first value if the posting.
     * 
     * If the parameter was not submitted, the value may be retrieved by <code>get(aName)</code>
     * 
     * @param aName
     *            the name of the parameter
     * @return the managed value of the first (or better, the last) value of the posting
     */
    public String getFormValue(String aName);

    /**
     * If a parameter in this dictionary is submitted through an HTML-form (posting), the
     * value of this parameter may be managed by a ParameterInterceptor.
     * 
     * If the second parameter is true this function will return the value of the parameter
     * as it was provided in the posting. Moreover, if the first parameter itself was not posted
     * but a parameter with the same name was posted before (if the ParamterInterceptor was configured
     * to checkFirstMatch) this value will be returned.
     * 
     * If the second parameter is set to false, the behavior of this function is equal to
     * getFormValue(String aName)
     * 
     * @param aName
     *            the name of the parameter of interest
     * @param anIntercepted
     *            if true the managed value is returned (equal to getFormValue(String aName)),
     *            otherwise the first value from the posting will be returned
     *            
     * @return the form value of the parameter
     */
    public String getFormValue(String aName, boolean anIntercepted);

    /**
     * Gets the values that were submitted through an HTML-form (posting) for the parameter with the given aKey.
     * 
     * @param aKey
     *            the name of the parameter
     * @return an array of values or null if the parameter is not posted.
     */
    public String[] getFormValues(String aKey);

    /**
     * Sets multiple new POSTING-Values to a given key/name. Can also be used to create a new POSTING-value.
     * 
     * @param aKey
     *            Name of the key.
     * @param aValues
     *            array of values to be set for the given key.
     */
    public void setFormValues(String aKey, String[] aValues);

    /**
     * Sets a new POSTING-Value to a given key/name. Can also be used to create a new POSTING-value.
     * 
     * @param aKey
     *            Name of the key.
     * @param aValue
     *            Value to be set for the given key.
     */
    public void setFormValue(String aKey, String aValue);

    /**
     * Removes all values for a given key/name in a posting request.
     * 
     * @param aKey
     *            Name of the key .
     */
    public void removeFormValues(String aKey);

    /**
     * Returns the key under which a value typed into a form, with the given key was actually stored. Returns the given
     * key.
     * @param aKey
     *            a key
     * @return an alias key
     */
    public String getAliasKey(String aKey);

    /**
     * Adds the given <em>Hashtable</em> to the values within the dictionary object
     * 
     * @param hashtable
     *            Hashtable whose values will be added to the dictionary
     */
    public void addDictValues(Hashtable hashtable);

    /**
     * Adds the given <em>Hashtable</em> to the <em>Form</em> within the dictionary object
     * 
     * @param hashtable
     *            Hashtable whose values will be added to the dictionary
     */
    public void addFormValues(Hashtable hashtable);

    /**
     * Adds the values of the dictionary object to the given <em>Hashtable</em>
     * 
     * @param hashtable
     *            Hashtable that will be filled with the dictionary's values
     */
    public void addDictValuesToHashtable(Hashtable hashtable);

    /**
     * Adds the values of the <em>Form</em> object to the given <em>Hashtable</em>
     * 
     * @param hashtable
     *            Hashtable that will be filled with the dictionary's <em>Form</em> values
     */
    public void addFormValuesToHashtable(Hashtable hashtable);

    /**
     * Converts the PipelineDictionary into a Map containing only serializable parameters. During interactions, the
     * dictionary has to be 'frozen', so that it is capable for being serialized.
     * <p>
     * This method creates a map, that doesn't contain any references to non-serializable objects. The returned Map can
     * be stored using standard Java serialization. It will contain all Strings, all primitive parameters and will
     * create serializable facades for any non-implemental objects, that implement the following interfaces. In case
     * that objects are stored, that are from the import of the Core-API or from the import of the Object Model
     * (BusinessObjectProxy, ManagerProxy or any of its subclasses), objects will be converted into their persistent
     * values.
     * 
     * @return the Map containing serializable facades of objects in this PipelineDictionary
     */

    public Map convertToSerializableMap();
}
