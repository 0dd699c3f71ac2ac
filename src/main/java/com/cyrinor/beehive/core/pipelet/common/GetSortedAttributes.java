package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * This pipelet reads all attributes of a given ExtensibleObject (e.g. all attributes of a TaggableObject)
 * which are tagged with a given prefix. The pipelet reads all names specified for each attribute and adds an entry
 * for each attribute to the given collection that can be used for presentation purposes.
 * The attribute name is used as key, the attribute value as value.
 * 
 */
public class GetSortedAttributes extends Pipelet
{
    /**
     * IO parameter
     */
    public static final String IO_EXTENSIBLEOBJECT_NAME = "ExtensibleObject";
    /**
     * IO parameter
     */
    public static final String IO_LOCALE_NAME = "Locale";
    /**
     * IO parameter
     */
    public static final String IO_ATTRIBUTENAMES_NAME = "AttributeNames";
    /**
     * IO parameter
     */
    public static final String IO_ATTRIBUTEVALUES_NAME = "AttributeValues";

    /**
     * Attributes are matched as "<Prefix>_<index>_Name" and paired with "<Prefix>_<index>_Value".
     */
    private String cfg_prefix;

    /**
     * initialization of pipelet, reads the mandatory 'Prefix' configuration
     * 
     * @throws PipelineInitializationException
     * @throws SystemException
     *             never
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        cfg_prefix = (String) getConfiguration().get("Prefix");
        // A missing or whitespace-only prefix fails at init, so execute never builds keys from a
        // null prefix.
        if (cfg_prefix == null || cfg_prefix.trim().length() == 0)
        {
            throw new PipelineInitializationException(
                            "Mandatory attribute 'Prefix' was not found in pipelet configuration.");
        }
    }

    /**
     * executes this pipelet.
     * Reads a given ExtensibleObject and/or LocaleInformation object from the given dictionary and adds all attributes
     * of the object tagged with the prefix of the pipelet to the given collection.
     * 
     * @param dict
     *            the pipeline dictionary with arguments
     * @return int return the status of the execution (1 if everything worked fine)
     * @throws PipeletExecutionException
     *             if IO parameter <tt>ExtensibleObject</tt> is not available in dictionary
     * @throws SystemException
     *             never
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
    {
        // get the extensible object
        ExtensibleObject extensibleObject = (ExtensibleObject) dict.get(IO_EXTENSIBLEOBJECT_NAME);
        if (extensibleObject == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + IO_EXTENSIBLEOBJECT_NAME
                            + "' not available in pipeline dictionary.");
        }

        LocaleInformation locale = (LocaleInformation) dict.get(IO_LOCALE_NAME);
        // Without a Locale in the dictionary, the locale of the current request is used.
        if (locale == null)
        {
            Request currentRequest = Request.getCurrent();
            locale = currentRequest.getLocale();
        }

        // store the attribute value list
        HashMap<String, Object> attributeValues = new HashMap<String, Object>();

        // use a treemap to get a sorted map for attribute names
        TreeMap<String, String> attributeNames = new TreeMap<String, String>();

        // get all names of attributes from the extensible object
        Iterator<String> allNames = extensibleObject.createAttributeNamesIterator();
        while (allNames.hasNext())
        {
            String name = allNames.next();
            // Only the "_Name" attribute starts an entry, so each index is handled once. With
            // prefix "Spec", "Spec_3_Name" matches and "Spec_3_Value" does not.
            if (name.startsWith(cfg_prefix + "_") && (name.endsWith("_Name")))
            {
                // extract the index from the attribute name
                int indexStart = cfg_prefix.length() + 1;
                // Example: "Spec_3_Name" gives indexStart 5 and indexEnd 6, so the index is "3".
                int indexEnd = name.indexOf("_Name");
                if (indexEnd < indexStart)
                {
                    continue;
                }
                String index = name.substring(indexStart, indexEnd);

                // extract the name of the atribute
                String attributeName = extensibleObject.getLocalizedString(cfg_prefix + "_" + index + "_"
                                + "Name", locale);
                String attributeValue = extensibleObject.getLocalizedString(cfg_prefix + "_" + index + "_"
                                + "Value", locale);

                // store the value as string, integer or double, whichever is present
                attributeNames.put(index, attributeName);
                // Names are keyed by the index string, so the order is lexicographic. Index "10"
                // sorts before "2".
                if (attributeValue != null)
                {
                    // Values are keyed by the localized name, not the index. If two indexes share
                    // a name, the map keeps only the one seen last. The order of lookups is
                    // string, then integer, then double, and the first non-null wins.
                    attributeValues.put(attributeName, attributeValue);
                }
                else
                {
                    Integer attributeValueInt = extensibleObject.getLocalizedInteger(cfg_prefix + "_" + index
                                    + "_" + "Value", locale);
                    if (attributeValueInt != null)
                    {
                        attributeValues.put(attributeName, attributeValueInt);
                    }
                    else
                    {
                        Double attributeValueDouble = extensibleObject.getLocalizedDouble(cfg_prefix + "_"
                                        + index + "_" + "Value", locale);
                        // If none of the three lookups finds a value, null is stored under the
                        // name.
                        attributeValues.put(attributeName, attributeValueDouble);
                    }
                }
            }
        }
        // Names come out in index order. Callers use each name as the key into the AttributeValues
        // map.
        dict.put(IO_ATTRIBUTENAMES_NAME, attributeNames.values().iterator());
        dict.put(IO_ATTRIBUTEVALUES_NAME, attributeValues);
        // This is the only exit. Every path that gets here returns 1.
        return 1;
    }

}
