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
 * Pipelet extracts localized extensible attributes of a {@link ExtensibleObject}.
 *
 */
public class GetSortedAttributes
extends Pipelet
{
    /**
     * Object where extensible attributes are stored.
     */
    public static final String IO_EXTENSIBLEOBJECT_NAME = "ExtensibleObject";

    /**
     * Locale of extensible attributes. If locale is not set, locale of
     * current request will be used.
     */
    public static final String IO_LOCALE_NAME = "Locale";

    /**
     * Attribute names of {@link ExtensibleObject}.
     */
    public static final String IO_ATTRIBUTENAMES_NAME = "AttributeNames";

    /**
     * Attribute values of {@link ExtensibleObject}.
     */
    public static final String IO_ATTRIBUTEVALUES_NAME = "AttributeValues";


    // internal fields ***********************************************************************************************
    private String cfg_prefix;


    /**
     * {@inheritDoc}
     */
    @Override
    public void init()
    throws PipelineInitializationException, SystemException
    {
        // The prefix is checked only for blankness. It is stored untrimmed, so any surrounding
        // blanks become part of every attribute name it has to match.
        cfg_prefix = (String) getConfiguration().get("Prefix");
        if (cfg_prefix == null || cfg_prefix.trim().length() == 0)
        {
            throw new PipelineInitializationException("Mandatory attribute 'Prefix' was not found in "
                            + "pipelet configuration.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int execute(PipelineDictionary dict)
    throws PipeletExecutionException, SystemException
    {
        // get mandatory extensible object from pipeline dictionary
        ExtensibleObject extensibleObject = (ExtensibleObject)dict.get(IO_EXTENSIBLEOBJECT_NAME);
        // A missing object raises an exception rather than taking an error port; this pipelet has
        // no error exit.
        if (extensibleObject == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"
                            + IO_EXTENSIBLEOBJECT_NAME + "' not available in "
                            + "pipeline dictionary.");
        }

        // get optional locale from pipeline dictionary
        LocaleInformation locale = (LocaleInformation)dict.get(IO_LOCALE_NAME);
        if (locale == null)
        {
            locale = Request.getCurrent().getLocale();
        }

        // Values are keyed by the localized display name. Two indexes whose names localize to the
        // same text share one entry, and the later one wins.
        HashMap<String, Object> attributeValues = new HashMap<String, Object>();
        // Keyed by the index text, so names come out in string order, not numeric order: index
        // "10" sorts before "2".
        TreeMap<String, String> attributeNames = new TreeMap<String, String>();

        // get all attributes from extensible object to get a sorted list
        Iterator<String> allNames = extensibleObject.createAttributeNamesIterator();

        // filter allNames to have only prefix.*_Name values and create the extension dependent list
        while (allNames.hasNext())
        {
            String name = allNames.next();

            // Example with Prefix "Attr": "Attr_3_Name" passes and yields index "3".
            // "Attr_3_Value" and "Other_3_Name" are skipped.
            if( ( ( name.startsWith( cfg_prefix + '_') ) ) && name.endsWith( "_Name") )
            {
                int indexStart = cfg_prefix.length() + 1;
                // indexOf takes the first "_Name", so for "Attr_a_Name_b_Name" the index is "a".
                int indexEnd = name.indexOf( "_Name");
                if (indexEnd < indexStart)
                {
                    continue;
                }
                String index = name.substring( indexStart, indexEnd );

                // The name is read back through the localized lookup, so the display text is the
                // value for the given locale, not the attribute key.
                String attributeName = extensibleObject.getLocalizedString( cfg_prefix + '_' + index + "_Name",
                                locale);

                // get value for display name
                String attributeValue = extensibleObject.getLocalizedString(
                                cfg_prefix + '_' + index + "_Value", locale);
                // store name and value for display name
                attributeNames.put( index, attributeName);
                // Values are looked up as string, then integer, then double; the first non-null
                // type wins.
                if (attributeValue != null)
                {
                    attributeValues.put(attributeName, attributeValue);
                }
                else
                {
                    // handle number attributes
                    Integer attributeValueInt = extensibleObject.getLocalizedInteger(
                                    cfg_prefix + '_' + index + "_Value", locale);
                    if (attributeValueInt != null)
                    {
                        attributeValues.put(attributeName, attributeValueInt);
                    }
                    else
                    {
                        // handle decimal attributes
                        Double attributeValueDouble = extensibleObject.getLocalizedDouble(
                                        cfg_prefix + '_' + index + "_Value", locale);
                        // If this is null too, the name is still listed and mapped to null.
                        attributeValues.put(attributeName, attributeValueDouble);
                    }
                }
            }
        }

        // set attribute names and values in dictionary
        dict.put(IO_ATTRIBUTENAMES_NAME, attributeNames.values().iterator());
        // AttributeNames is a one-pass iterator over the index-sorted display names. Each of them
        // is the key into AttributeValues.
        dict.put(IO_ATTRIBUTEVALUES_NAME, attributeValues);

        return PIPELET_NEXT;
    }
}
