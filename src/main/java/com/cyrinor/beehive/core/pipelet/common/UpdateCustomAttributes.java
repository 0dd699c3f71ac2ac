package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeHelper;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/**
 * Add multiple custom attributes to the provided extensible object based on the configuration and pipeline dictionary
 * content.
 * 
 *          <b>Mandatory Input Parameters</b>
 *          <ul>
 *          <li>The extensible object to be updated is provided via the pipelet dictionary entry <i>ExtensibleObject</i>.
 *          </ul>
 *          <p>
 * 
 *          <b>Optional Input Parameters</b>
 *          <ul>
 *          <li>The locale to be used for the localized attribute updates is provided via the pipelet dictionary entry
 *          <i>LocaleInformation</i>.
 *          <li>Up to 10 attribute values are read from the pipelet dictionary from the entries <i>Attribute_<n>_Value</i>
 *          (whereas <i>n</i> is the position 1..10 in the sequence). The names and the types for the values are
 *          configured with the pipelet configuration parameters <i>Attribute_<n>_Name</i> and <i>Attribute_<n>_Type</i>
 *          (whereas the <i>n</i> in the pipelet configuration parameters is the same as the <i>n</i> in the respective
 *          input parameter dictionary position.
 *          </ul>
 *          <p>
 * 
 *          The pipelet itself does not provide any return values.
 **/
public class UpdateCustomAttributes extends Pipelet
{

    // Pipelet dictionary input/output names
    public static final String IO_EXTENSIBLEOBJECT_NAME = "ExtensibleObject";
    /**
     * Only the ExtensibleObject and LocaleInformation constants are used by name in execute; the
     * attribute value keys are rebuilt in the loop as "Attribute_" + i + "_Value", so these
     * constants must keep that exact spelling.
     */
    public static final String IO_LOCALEINFORMATION_NAME = "LocaleInformation";
    public static final String IO_ATTRIBUTE_1_VALUE_NAME = "Attribute_1_Value";
    public static final String IO_ATTRIBUTE_2_VALUE_NAME = "Attribute_2_Value";
    public static final String IO_ATTRIBUTE_3_VALUE_NAME = "Attribute_3_Value";
    public static final String IO_ATTRIBUTE_4_VALUE_NAME = "Attribute_4_Value";
    public static final String IO_ATTRIBUTE_5_VALUE_NAME = "Attribute_5_Value";
    public static final String IO_ATTRIBUTE_6_VALUE_NAME = "Attribute_6_Value";
    public static final String IO_ATTRIBUTE_7_VALUE_NAME = "Attribute_7_Value";
    public static final String IO_ATTRIBUTE_8_VALUE_NAME = "Attribute_8_Value";
    public static final String IO_ATTRIBUTE_9_VALUE_NAME = "Attribute_9_Value";
    public static final String IO_ATTRIBUTE_10_VALUE_NAME = "Attribute_10_Value";

    /**
     * Upper bound of the 1..MAX loop in execute. Raising it only helps if matching
     * Attribute_n_Name and Attribute_n_Type configuration entries exist for the new positions.
     */
    public static final int MAX = 10;

    private static final String INTEGER = "Integer";
    private static final String DOUBLE = "Double";
    private static final String STRING = "String";
    private static final String LONG = "Long";
    private static final String BOOLEAN = "Boolean";
    private static final String DATE = "Date";
    private static final String DECIMAL = "Decimal";
    private static final String TEXT = "Text";
    private static final String MONEY = "Money";
    private static final String QUANTITY = "Quantity";
    private static final String MULTIPLE_INTEGER = "MultipleInteger";
    private static final String MULTIPLE_DOUBLE = "MultipleDouble";
    private static final String MULTIPLE_STRING = "MultipleString";
    private static final String MULTIPLE_LONG = "MultipleLong";
    private static final String MULTIPLE_BOOLEAN = "MultipleBoolean";
    private static final String MULTIPLE_DATE = "MultipleDate";
    private static final String MULTIPLE_DECIMAL = "MultipleDecimal";

    /**
     * (non-Javadoc)
     * @see Pipelet#init()
     */
    public void init() throws PipelineInitializationException
    {
        // nothing to do 

    }

    /**
     * Executes the pipelet.
     * 
     * @param dict
     *            The pipelet dictionary to be used by the pipelet as required.
     * @return Result code of the pipelet operation to be used to follow
     *         within the pipeline.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
    {
        // Check mandatory input for extensible object
        ExtensibleObject extensibleObject = (ExtensibleObject) dict.get(IO_EXTENSIBLEOBJECT_NAME);
        // Checked before the loop, so a missing object fails the whole call even when no attribute
        // values are present.
        if (extensibleObject == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'ExtensibleObject' not available in pipeline dictionary.");
        }

        // Check optional input for localization
        LocaleInformation localeInformation = (LocaleInformation) dict.get(IO_LOCALEINFORMATION_NAME);

        // loop over the maximum attributes
        for (int i = 1; i <= MAX; i++)
        {
            // get attribute value and check for available data
            Object attrValue = dict.get("Attribute_" + i + "_Value");
            // A null value skips the position silently, so this pipelet can never clear an
            // attribute. Name and type are only looked at, and only warned about, for positions
            // that carry a value.
            if (attrValue != null)
            {
                // get attribute name and check for available configuration data
                String attrName = (String)getConfiguration().get("Attribute_" + i + "_Name");
                // A blank or whitespace-only name counts as not configured. The name is passed on
                // untrimmed, while the type is trimmed later in getTypeAsInt.
                if ((attrName != null) && (attrName.trim().length() != 0))
                {
                    // get attribute type and check for available configuration data
                    String attrType = (String) getConfiguration().get("Attribute_" + i + "_Type");
                    if ((attrType != null) && (attrType.trim().length() != 0))
                    {
                        // Only IllegalArgumentException is caught, so one rejected value is logged
                        // and the remaining positions are still processed. Any other exception
                        // aborts the loop, and earlier positions stay updated.
                        try
                        {
                            // add/upadte the current attribute to the extensible object
                            updateAttribute(extensibleObject, attrName, attrValue, attrType, localeInformation);
                        }
                        catch (IllegalArgumentException ex)
                        {
                            Logger.warn(this, "Given '" + attrName + "' with value '" + attrValue + "' is invalid and will be ignored.");
                        }
                    }
                    else
                    {
                        Logger.warn(this, "No attribute type configured for provided input parameter 'Attribute_"+i+"_Value");
                    }
                }
                else
                {
                    Logger.warn(this, "No attribute name configured for provided input parameter 'Attribute_"+i+"_Value");
                }
            }
        }

        // The only result code, which the other pipelets' Javadoc names PIPELET_NEXT. Warnings
        // never change the result.
        return 1;
    }

    /**
     * Add the provided attribute to the extensible object
     * 
     * @param extensibleObject
     * @param attributeName
     * @param attributeValue
     * @param attributeType
     * @param localeInformation
     * @throws IllegalArgumentException
     */
    private void updateAttribute(ExtensibleObject extensibleObject, String attributeName, Object attributeValue, String attributeType, LocaleInformation localeInformation)
                    throws IllegalArgumentException
    {
        // locav is the localized value (for the given locale, if one is given); nlocav ends up
        // holding only a non-localized value.
        AttributeValue locav = null;
        AttributeValue nlocav = null;

        // before adding check if attributsare already available
        if (localeInformation != null)
        {
            // Looked up here only when a locale is given; otherwise locav is set below only when a
            // localized value exists.
            locav = extensibleObject.getAttributeValue(attributeName, localeInformation);
        }
        nlocav = extensibleObject.getAttributeValue(attributeName);
        // A localized result from the locale-less lookup is moved to locav when no locale is given,
        // so the checks below treat nlocav as "a non-localized value exists".
        if (nlocav != null && nlocav.isLocalized())
        {
            if (localeInformation == null)
            {
                locav = nlocav;
            }
            nlocav = null;
        }

        // convert type
        int type = this.getTypeAsInt(attributeType);

        // delete attributes if type is different
        if (localeInformation != null)
        {
            // With a locale, the attribute is removed when the localized value has another type,
            // or when a non-localized value of the same name exists. This lets a localized value
            // replace a non-localized one.
            if ((locav != null && locav.getType() != type) || nlocav != null)
            {
                extensibleObject.removeAttribute(attributeName);
            }
        }
        else
        {
            // Without a locale, the attribute is removed when the existing non-localized value has
            // another type, or when a localized value exists.
            if ((nlocav != null && nlocav.getType() != type) || (locav != null))
            {
                extensibleObject.removeAttribute(attributeName);
            }
        }

        // Called in every case, including a type code of 0 from an unknown type name. Type
        // conversion of attributeValue and the IllegalArgumentException caught in execute come
        // from this call.
        AttributeHelper.setValue(extensibleObject, attributeName, type, localeInformation, attributeValue);
    }
    
    /**
     * Get type as integer.
     * 
     * @param anAttributeType
     * @return the numeric attribute type code, 0 if the type name is unknown
     */
    private int getTypeAsInt(String anAttributeType)
    {
        // 0 is returned for any name not listed below. The code 7 is never produced.
        int type = 0;

        // Matching trims and ignores case, so " integer " gives 1. The caller guarantees a
        // non-null, non-blank name.
        if (anAttributeType.trim().equalsIgnoreCase(INTEGER))
        {
            type = 1;
        }
        else if (anAttributeType.trim().equalsIgnoreCase(DOUBLE))
        {
            type = 2;
        }
        else if (anAttributeType.trim().equalsIgnoreCase(STRING))
        {
            type = 3;
        }
        else if (anAttributeType.trim().equalsIgnoreCase(MULTIPLE_INTEGER))
        {
            type = 4;
        }
        else if (anAttributeType.trim().equalsIgnoreCase(MULTIPLE_DOUBLE))
        {
            type = 5;
        }
        else if (anAttributeType.trim().equalsIgnoreCase(MULTIPLE_STRING))
        {
            type = 6;
        }
        else if (anAttributeType.trim().equalsIgnoreCase(LONG))
        {
            type = 8;
        }
        else if (anAttributeType.trim().equalsIgnoreCase(BOOLEAN))
        {
            type = 9;
        }
        else if (anAttributeType.trim().equalsIgnoreCase(DATE))
        {
            type = 10;
        }
        else if (anAttributeType.trim().equalsIgnoreCase(DECIMAL))
        {
            type = 11;
        }
        else if (anAttributeType.trim().equalsIgnoreCase(MONEY))
        {
            type = 12;
        }
        else if (anAttributeType.trim().equalsIgnoreCase(QUANTITY))
        {
            type = 13;
        }
        else if (anAttributeType.trim().equalsIgnoreCase(TEXT))
        {
            type = 14;
        }
        else if (anAttributeType.trim().equalsIgnoreCase(MULTIPLE_LONG))
        {
            type = 15;
        }
        else if (anAttributeType.trim().equalsIgnoreCase(MULTIPLE_BOOLEAN))
        {
            type = 16;
        }
        else if (anAttributeType.trim().equalsIgnoreCase(MULTIPLE_DATE))
        {
            type = 17;
        }
        else if (anAttributeType.trim().equalsIgnoreCase(MULTIPLE_DECIMAL))
        {
            type = 18;
        }

        return type;
    }
}
