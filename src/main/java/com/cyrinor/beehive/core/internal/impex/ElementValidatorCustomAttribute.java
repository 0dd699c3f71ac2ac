/*
 * Validates one custom attribute XMLElement of an import against an existing ExtensibleObject. For
 * multi-valued types in update mode, it rewrites the element's values to the merged result.
 * prepare must run first, because it fetches the LocaleMgr and the ImpexLogger that isValid and
 * the locale lookup use. isValid dispatches by import mode: replace mode only warns about
 * per-value update modes. Update mode checks the stored type, reads the stored values (localized
 * or not) and hands them to validateMultipleAttribute, which applies DELETE, ADD and UPDATE/NONE
 * to build the new list.
 */
package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.UpdateMode;
import com.cyrinor.beehive.core.capi.impex.XMLElement;
import com.cyrinor.beehive.core.capi.impex.XMLElementCustomAttributeValue;
import com.cyrinor.beehive.core.capi.impex.binding.ConversionUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ElementValidatorCustomAttribute
{
    /**
     * needed for logging
     */
    protected ImpexLogger logger;

    /** The logger to use. */
    protected Log log = LogFactory.getLog(ElementValidatorCustomAttribute.class);

    private LocaleMgr localeMgr;
    
    /**
     * Prepare method.
     * @param controller the controller object.
     */
    public boolean prepare(Controller controller)
    {
        localeMgr = NamingMgr.getManager(LocaleMgr.class);
        
        // Initialize logging facility
        String loggerID = getLoggerID(controller);

        logger = controller.getLogger(loggerID);

        // A missing log facility makes prepare return false; the logger field is then null, and
        // the logging paths of isValid would dereference it.
        if (logger == null)
        {
            return false;
        }
        
        return true;
    }

    /**
     * checks the custom attributes.
     * 
     * @param validateElement the element to check.
     * @param extensibleObject the object to check against.
     * 
     * @return true if the element is valid.
     */
    public boolean isValid(XMLElement validateElement, ExtensibleObject extensibleObject )
    {
        int importMode = validateElement.getImportMode();

        if (importMode == ImportMode.REPLACE)
        {
            return isValidForReplaceMode(validateElement, extensibleObject);
        }
        else  if (importMode == ImportMode.UPDATE)
        {
            return isValidForUpdateMode(validateElement, extensibleObject);
        }
        else
        {
            // An unknown import mode is only logged at debug level and then validated as replace
            // mode, so it never fails for that reason.
            logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.IllegalImportMode",
                              ImportMode.getModeName(importMode));
        }

        return isValidForReplaceMode(validateElement, extensibleObject);
    }

    /**
     * 
     * @param validateElement the element to check.
     * @param extensibleObject the object to check against.
     * 
     * @return true if the attribute is valid.
     */
    public boolean isValidForUpdateMode(XMLElement validateElement, ExtensibleObject extensibleObject)
    {
        String attributeName = validateElement.getName();
        int attributeType = validateElement.getType();
        // Zero means the stored type is unknown. It stays zero when there is no object or the
        // lookup throws, and then both the type-change check and the read of stored values are
        // skipped.
        int existingAttributeType = 0;
        
        if (extensibleObject != null)
        {
            try
            {
                existingAttributeType = extensibleObject.getAttributeType(attributeName);
            }
            catch (FinderException ex)
            {
                Logger.debug(this, ex.getMessage(), ex);
            }
        }
        Object attributevalues = null;

        // Single-valued attributes pass without any comparison against the stored object.
        if (!XMLElement.isMultipleAttributeType(attributeType))
        {
            return true;
        }

        if (existingAttributeType != 0)
        {
            // Changing a multi-valued attribute's type on update is the only way isValid can
            // return false; every other path returns true.
            if (attributeType != existingAttributeType)
            {
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.AttributeTypeCannotBeChangedOnUpdate");
                return false;
            }

            if (extensibleObject != null)
            {
                if (validateElement.isLocalized())
                {
                    try
                    {
                        // Localized values are read for the element's language; a null or empty
                        // language falls back to the lead locale in getLocaleByLocaleCode.
                        attributevalues = extensibleObject.getLocalizedAttribute(attributeName, getLocaleByLocaleCode(validateElement.getLanguage()));
                    }
                    catch (FinderException ex)
                    {
                        Logger.debug(this, ex.getMessage(), ex);
                    }
                }
                else
                {
                    try
                    {
                        attributevalues = extensibleObject.getAttribute(attributeName);
                    }
                    catch (FinderException ex)
                    {
                        Logger.debug(this, ex.getMessage(), ex);
                    }
                }
            }
        }

        // The stored values are cast to Iterator and merged with the incoming ones. They are null
        // when the type was unknown or the read threw, and the merge then starts from an empty
        // list.
        if (XMLElement.isMultipleAttributeType(attributeType))
        {
            return validateMultipleAttribute(validateElement, (Iterator) attributevalues);
        }
        return true;
    }

    /**
     * 
     * @param validateElement the element to check.
     * @param extensibleObject the object to check against.
     * 
     * @return true if the element is valid.
     */
    public boolean isValidForReplaceMode(XMLElement validateElement, ExtensibleObject extensibleObject)
    {
        int attributeType = validateElement.getType();

        if (!XMLElement.isMultipleAttributeType(attributeType))
        {
            return true;
        }

        Collection<XMLElementCustomAttributeValue> values = validateElement.getMultipleValues();
        // An element without values is accepted unchanged.
        if (values.isEmpty())
        {
            return true;
        }

        Iterator<XMLElementCustomAttributeValue> valuesIterator = values.iterator();
        while (valuesIterator.hasNext())
        {
            XMLElementCustomAttributeValue elementValue = valuesIterator.next();
            int mode = elementValue.getUpdateMode();

            // Replace mode ignores per-value update modes, so any mode other than NONE only
            // triggers a warning and the element still validates.
            if (mode != UpdateMode.NONE)
            {
                logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.IgnoreUpdateModeOnReplaceImport", UpdateMode.getModeName(mode));
            }
        }
        return true;
    }

    /**
     * Merges the incoming values into the stored ones and writes the result back into
     * validateElement, returning true on every path.
     */
    private boolean validateMultipleAttribute(XMLElement validateElement, Iterator attributes)
    {
        Collection<XMLElementCustomAttributeValue> values = validateElement.getMultipleValues();
        if (values.isEmpty())
        {
            return true;
        }
        // Starts as the list of stored values and becomes the merged list: stored values first in
        // their order, then the additions.
        Vector<Object> existingValues = new Vector<Object>(100);

        if (attributes != null)
        {
            while (attributes.hasNext())
            {
                existingValues.add(attributes.next());
            }
        }
        Iterator<XMLElementCustomAttributeValue> valuesIterator = values.iterator();
        while (valuesIterator.hasNext())
        {
            XMLElementCustomAttributeValue elementValue = valuesIterator.next();
            Object value = null;
            // Each incoming value is taken as the typed object for its multiple type, so contains
            // and remove compare it with the stored objects by equals; a type not listed here
            // leaves value null.
            if (validateElement.getType() == AttributeValue.MULTIPLE_DATE)
            {
                value = elementValue.getDateValue();
            }
            else if (validateElement.getType() == AttributeValue.MULTIPLE_BOOLEAN)
            {
                value = elementValue.getBooleanValue();
            }
            else if (validateElement.getType() == AttributeValue.MULTIPLE_DECIMAL)
            {
                value = elementValue.getDecimalValue();
            }
            else if (validateElement.getType() == AttributeValue.MULTIPLE_LONG)
            {
                value = elementValue.getLongValue();
            }
            else if (validateElement.getType() == AttributeValue.MULTIPLE_INTEGER)
            {
                value = elementValue.getIntValue();
            }
            else if (validateElement.getType() == AttributeValue.MULTIPLE_STRING)
            {
                value = elementValue.getValue();
            }
            else if (validateElement.getType() == AttributeValue.MULTIPLE_DOUBLE)
            {
                value = elementValue.getDoubleValue();
            }

            int mode =  elementValue.getUpdateMode();
           
            // DELETE loops because Vector.remove drops only the first match, so every occurrence
            // goes. ADD appends even duplicates, and UPDATE and NONE append only values that are
            // absent. Example: stored [a, b, a] with DELETE a, then ADD b, gives [b, b].
            if (mode == UpdateMode.DELETE)
            {
                while (existingValues.contains(value))
                {
                    existingValues.remove(value);
                }
            }
            else if (mode == UpdateMode.ADD)
            {
                existingValues.add(value);
            }
            else if (mode == UpdateMode.UPDATE || mode == UpdateMode.NONE)
            {
                if(!existingValues.contains(value))
                {
                    existingValues.add(value);
                }
            }
        }

        Vector<XMLElementCustomAttributeValue> resultingValues = new Vector<XMLElementCustomAttributeValue>(100);

        Iterator<Object> newValuesIterator = existingValues.iterator();
        while (newValuesIterator.hasNext())
        {
            // Merged values are turned back into strings of the single-valued type. Dates are
            // printed with the impex date-time pattern and every other value with toString.
            if (validateElement.getType() == AttributeValue.MULTIPLE_DATE)
            {
                resultingValues.add(new XMLElementCustomAttributeValue(ConversionUtils.printImpexDateTimePattern((Date)newValuesIterator.next()),
                                    XMLElement.convertTypeToSingle(validateElement.getType()), -1));
            }
            else
            {
                resultingValues.add(new XMLElementCustomAttributeValue(newValuesIterator.next().toString(),
                                    XMLElement.convertTypeToSingle(validateElement.getType()), -1));
            }
        }

        // The element's values are replaced by the merged list, while its name, language,
        // localization flag, type and import mode are kept.
        validateElement.setMultipleAttributes(validateElement.getName(), resultingValues.iterator(), validateElement.getLanguage(),
                                validateElement.isLocalized(), validateElement.getType(), validateElement.getImportMode());
        return true;
    }

    /**
     * Method to retrieve the logger id from the controller configuration
     * 
     * @param controller the job controller 
     */
    private String getLoggerID(Controller controller)
    {
        // The logger id comes from the pipelet's Validator.LogFacility setting and falls back to
        // LogFacility when that is unset.
        StringBuffer keyBuffer = new StringBuffer(100);
        keyBuffer.append("Validator").append(".").append("LogFacility");
        String loggerID = controller.retrieveConfigurationStringValue(keyBuffer.toString(), controller.getPipeletID());
        if (loggerID == null)
        {
            loggerID = controller.retrieveConfigurationStringValue("LogFacility", controller.getPipeletID());
        }
        return loggerID;
    }

    /**
     * Returns the {@link LocaleInformation} for the provided <code>lang</code>. If <code>lang</code> is <code>null</code> 
     * or empty, the lead locale is returned. If no locale is found, an error is logged and <code>null</code> is returned.
     * @param lang the locale id.
     * @return the associated locale information for the id.
     */
    protected final LocaleInformation getLocaleByLocaleCode(String lang)
    {
        LocaleInformation locale;
        if (lang == null || lang.isEmpty())
        {
            locale = localeMgr.getLeadLocale();
        }
        else 
        {
            locale = localeMgr.getLocaleBy(lang);
        }
        // A lookup that finds no locale is logged as an error, and null is returned to the caller,
        // which passes it on to getLocalizedAttribute.
        if (locale == null)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.missingLocale", lang);
        }
        return locale;
    }

    /**
     * Finish method.
     * @return boolean true if finish performed fine
     */
    public boolean finish()
    {
        // Holds nothing to release, so finish always reports success.
        return true;
    }
}
