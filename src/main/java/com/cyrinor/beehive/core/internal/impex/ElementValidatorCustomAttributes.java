package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.XMLElement;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;

import java.util.Iterator;
import java.util.Map;

/**
 * Validates all custom attributes of one object and stops at the first failure.
 */
public class ElementValidatorCustomAttributes
{
    private ElementValidatorCustomAttribute elementValidatorCustomAttribute = null;
    
    /**
     * needed for logging
     */
    protected ImpexLogger logger;
    
    /**
     * Prepare method.
     * @param controller the controller object.
     */
    public boolean prepare(Controller controller)
    {
        elementValidatorCustomAttribute = new ElementValidatorCustomAttribute();
        // The inner prepare result is ignored. Only this class's logger decides the return value.
        elementValidatorCustomAttribute.prepare(controller);

        // Initialize logging facility
        String loggerID = getLoggerID(controller);

        logger = controller.getLogger(loggerID);

        if (logger == null)
        {
            return false;
        }
        
        return true;
    }

    /**
     * Checks the custom attributes in <code>validateElements</code> if valid.
     * @param validateElements the custom attributes to check.
     * @param object the object to check against.
     * 
     * @return true if all elements are valid.
     */
    public boolean isValid(Iterator<Map.Entry<String, XMLLocalizedElement>> validateElements, ExtensibleObject object)
    {
        // Consumes the iterator. Attributes after the first invalid one are not checked. An empty
        // iterator is valid.
        while (validateElements.hasNext())
        {
            Map.Entry<String, XMLLocalizedElement> attributeEntry = validateElements.next();

            XMLLocalizedElement attribute = attributeEntry.getValue();

            Iterator<Map.Entry<String, XMLElement>> elements = attribute.getElements().entrySet().iterator();

            // All locale entries of one attribute must agree on being localized. The first entry
            // sets the expectation, which resets per attribute.
            Boolean firstElementLocalized = null;
            
            while (elements.hasNext())
            {
                XMLElement attributeToCheck = (elements.next()).getValue();

                // check all entries for the attribute
                boolean attributeValid = true;
                // In update mode this may rewrite the entry's multiple values.
                attributeValid = elementValidatorCustomAttribute.isValid(attributeToCheck, object);
                
                if (!attributeValid)
                {
                    return false;
                }

                if (firstElementLocalized == null)
                {
                    firstElementLocalized = new Boolean(attributeToCheck.isLocalized());
                }
                else
                {
                    // For example, a localized entry followed by a non-localized one of the same
                    // attribute fails.
                    if (attributeToCheck.isLocalized() != firstElementLocalized.booleanValue())
                    {
                        logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.ElementValidatorCustomAttributes_E_LOCALIZATION",
                                attributeToCheck.getName());
                        return false;
                    }
                }
            }
        }
        return true;

    }

    /**
     * Method to retrieve the logger id from the controller configuration
     * 
     * @param controller the job controller 
     */
    private String getLoggerID(Controller controller)
    {
        // Same key order as ElementValidatorCustomAttribute: the validator-specific key first,
        // then the general one.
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
     * Finish method.
     * @return boolean true if finish performed fine
     */
    public boolean finish()
    {
        elementValidatorCustomAttribute.finish();
        // After finish, prepare must run again before isValid can be used.
        elementValidatorCustomAttribute = null;
        return true;
    }
}
