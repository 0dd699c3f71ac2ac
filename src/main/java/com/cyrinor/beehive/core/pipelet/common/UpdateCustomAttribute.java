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
 * This pipelet sets an custom attribute into a extensibleObject.
 */
public class UpdateCustomAttribute extends Pipelet
{
    /**
     * Name of required input parameter associated with the attribute name.
     *
     * @mandatory
     * @pipevar AttributeName
     */
    public static final String IO_ATTRIBUTENAME_NAME =
        "AttributeName";

    /**
     * Name of required input parameter associated with the attribute value.
     *
     * @mandatory
     * @pipevar AttributeValue
     */
    public static final String IO_ATTRIBUTEVALUE_NAME =
        "AttributeValue";

    /**
     * Name of required input parameter associated with the attribute type.
     *
     * @mandatory
     * @pipevar AttributeType
     */
    public static final String IO_ATTRIBUTETYPE_NAME =
        "AttributeType";

    /**
     * Name of optional input parameter associated with the locale information.
     *
     * @optional
     * @pipevar LocaleInformation
     */
    public static final String IO_LOCALEINFORMATION_NAME =
        "LocaleInformation";

    /**
     * Name of required input parameter associated with the extensible object.
     *
     * @mandatory
     * @pipevar ExtensibleObject
     */
    public static final String IO_EXTENSIBLEOBJECT_NAME =
        "ExtensibleObject";

    /**
     * possible configuration attribute in case that no specifc attribute name can be found in
     * the dictionary.
     */
    private String cfg_defaultAttributeName;

    /**
     * possible configuration attribute in case that no specifc attribute type can be found in
     * the dictionary.
     */
    private String cfg_defaultAttributeType;

    /**
     * possible configuration attribute in case that no specifc attribute value can be found in
     * the dictionary.
     */
    private String cfg_defaultAttributeValue;


    /**
     * Initializes the pipelet.
     *
     * @throws PipelineInitializationException
     *             pipelet initialization failed
     */
    public void init()
         throws PipelineInitializationException
    {
        // Each default is read once and may be null. When a default is null, the matching
        // dictionary input becomes mandatory.
        cfg_defaultAttributeName = (String)getConfiguration().get("DefaultAttributeName");
        cfg_defaultAttributeType = (String)getConfiguration().get("DefaultAttributeType");
        cfg_defaultAttributeValue = (String)getConfiguration().get("DefaultAttributeValue");
    }
    /**
     * This method is called by the runtime system for every execution of the
     * pipelet. The method is the universal way of passing execution control
     * to the pipelet. Therefore all arguments are passed from the runtime
     * system as field of the pipelet dictionary.
     *
     * @param dict Pipelet dictionary with data used in pipelet
     * @return Pipelet execution result
     * @throws PipeletExecutionException
     *         runtime error occurred while pipelet execution
     */
    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        // The dictionary always takes precedence over the configured defaults. The extensible
        // object has no default and is checked first.
        String attributeName = (String)dict.get(this.IO_ATTRIBUTENAME_NAME);
        Object attributeValue = dict.get(this.IO_ATTRIBUTEVALUE_NAME);
        String attributeType = (String)dict.get(this.IO_ATTRIBUTETYPE_NAME);
        LocaleInformation localeInformation = (LocaleInformation)dict.get(this.IO_LOCALEINFORMATION_NAME);
        ExtensibleObject extensibleObject = (ExtensibleObject)dict.get(this.IO_EXTENSIBLEOBJECT_NAME);

        // if there is no extensible object, leave
        if(extensibleObject == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" +
                                                this.IO_EXTENSIBLEOBJECT_NAME + "' not available in pipeline dictionary.");
        }

        // check input values and use default parameters if necessary
        attributeName = attributeName != null
                ?
                attributeName
                :
                cfg_defaultAttributeName;

        if(attributeName == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" +
                                                this.IO_ATTRIBUTENAME_NAME + "' not available.");
        }

        attributeType = attributeType != null
             ?
             attributeType
             :
             cfg_defaultAttributeType;

        if(attributeType == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" +
                                                this.IO_ATTRIBUTETYPE_NAME + "' not available.");
        }

        // The type name is matched against the enum constant names regardless of case, so
        // "multiplestring" gives MULTIPLESTRING. An unknown name throws IllegalArgumentException
        // from valueOf. This call is outside the try block below, so that exception leaves execute
        // instead of taking the error exit.
        AttributeType type = AttributeType.getAttributeTypeFromString(attributeType);

        try
        {
            // Only the configured default string is converted, using the resolved type and locale.
            // A value from the dictionary is passed on as it is, without conversion.
            attributeValue = attributeValue != null
                 ?
                 attributeValue
                 :
                 AttributeHelper.convertValue(cfg_defaultAttributeValue,
                                              type.getType(),
                                              localeInformation);
        }
        catch (IllegalArgumentException ex)
        {
            Logger.debug(this, "Can not parse default value", ex);
            // A default that cannot be converted is the only case that takes the error exit.
            // Missing inputs throw instead.
            return PIPELET_ERROR;
        }


        // This is reached only when there was no dictionary value and the conversion of the
        // default gave no value.
        if(attributeValue == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" +
                                                this.IO_ATTRIBUTEVALUE_NAME + "' not available.");
        }

        // update the attribute value
        this.updateAttribute(extensibleObject, attributeName, attributeValue,
                type.getType(), localeInformation);

        return PIPELET_NEXT;
    }

    /**
     * Update the given extensible object with the given attribute. An existing
     * attribute with a different type or localization is removed first. This
     * prevents exceptions regarding the incompatible attribute.
     *
     * @param extensibleObject
     * @param attributeName
     * @param attributeValue
     * @param attributeType
     * @param localeInformation
     * @throws SystemException
     * @throws PipeletExecutionException
     */
    private void updateAttribute(ExtensibleObject extensibleObject, String attributeName, Object attributeValue,
            int attributeType, LocaleInformation localeInformation) throws SystemException, PipeletExecutionException
    {
        //retrieve the not changed attribute
        AttributeValue av = extensibleObject.getAttributeValue(attributeName);
        // if localization is not equal and expected type or the expected type does not fit to the old
        // attribute value
        if(av != null && (av.getType() != attributeType || av.isLocalized() != (localeInformation != null)))
        {

            // remove the old attribute value
            extensibleObject.removeAttribute(attributeName);

            // re-retrieve the attribute value
            av = extensibleObject.getAttributeValue(attributeName);

            // give up if a value of another type is still present
            if (av != null && av.getType() != attributeType)
            {
                // The re-read is checked for type only. If a value of another type is still
                // returned after removal, nothing is written, and execute still ends with
                // PIPELET_NEXT; the conflict is only logged.
                Logger.warn(
                        this,
                        "Failed to update attribute {} of extensible object because of type conflict ({} instead of {}). Ignoring this.",
                        new Object[] { attributeName, av.getType(), attributeType });
                return;
            }
        }
        // This is reached when no old value exists, when the type and localization already match,
        // or when the removal cleared the conflict. A given locale means a localized value. For
        // example, an unlocalized value with a locale passed is removed first and then written
        // localized.
        AttributeHelper.setValue(extensibleObject, attributeName, attributeType, localeInformation, attributeValue);
    }

    /**
     * Enums offer all possible names of attribute types.
     *
     * to convert the types from string into the number which can work directly
     * with the system
     */
    public enum AttributeType
    {
        /**
         * Each number is the type code handed to AttributeHelper and compared with
         * AttributeValue.getType(). The codes do not follow declaration order. Lookup goes by
         * constant name, so renaming a constant changes the accepted input strings, while
         * reordering the constants changes nothing.
         */
        INTEGER(1),
        LONG(8),
        BOOLEAN(9),
        DATE(10),
        DECIMAL(11),
        MONEY(12),
        QUANTITY(13),
        DOUBLE(2),
        STRING(3),
        TEXT(14),
        MULTIPLEINTEGER(4),
        MULTIPLELONG(15),
        MULTIPLEBOOLEAN(16),
        MULTIPLEDATE(17),
        MULTIPLEDECIMAL(18),
        MULTIPLEDOUBLE(5),
        MULTIPLESTRING(6);

        private final int type;

        /**
         * private constructor
         * @param type
         */
        private AttributeType(int type)
        {
            this.type = type;
        }

        /**
         * Get AttributeValue.TYPE_*
         *
         * @return integer representing an attribute type
         */
        public int getType()
        {
            return this.type;
        }

        /**
         * to provide a simple way to convert a string to the AttributeType.
         *
         * @param type
         * @return a AttributeType
         */
        public static AttributeType getAttributeTypeFromString(String type)
        {
            if (type == null)
            {
                // execute never reaches this, because it rejects a null type before the call.
                // Other callers get the exception instead of a lookup.
                throw new NullPointerException("Attribute type can't be null!");
            }

            // Upper-casing makes the match insensitive to case. Any name outside the constants
            // throws IllegalArgumentException.
            return AttributeType.valueOf(type.toUpperCase());
        }
    }
}
