package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.ValidationMethods;
import com.cyrinor.beehive.core.capi.webform.Validator;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;
import com.cyrinor.beehive.xcs.capi.price.PriceType;
import com.cyrinor.beehive.xcs.capi.price.PriceTypeRegistry;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Standard validator implementation; validates individual or multiple price type 
 * values. In the latter case the collection field is replaced with a list field
 * holding the valid string values.
 *
 * <p/>
 * A priceTypeRegistry with the registered price types is required
 * for this validation. 
 * 
 */
public class PriceTypeValidator implements Validator
{
    /**
     * @see com.cyrinor.beehive.core.capi.webform.Validator#validate(com.cyrinor.beehive.core.capi.webform.ValidatorContext)
     */
    public ValidationResult validate(ValidatorContext context)
    {
        // test for required field
        FormParameter formParam = (FormParameter)context.getTarget();
        Object o = context.getTarget().getValue();
        // An absent value passes; this validator checks only values that are present.
        if (ValidationMethods.isValueMissing(o))
        {
            return ValidationResult.SUCCESS;
        }

        // Elements are cast to String, so an element of any other type raises ClassCastException
        // inside the loop.
        if (o instanceof Collection)
        {
            // If we have a list of string values, we will copy them
            // into a new list and use this list type when storing the
            // parameter into the command workspace.
            
            LinkedList<String> listValue = new LinkedList<String>();
            for (String s : (Collection<String>)o)
            {
               // The first invalid element ends validation with its result, and the form parameter
               // keeps its original collection.
               ValidationResult result = validateSingleValue(s, context);
               switch(result)
               {
                   case SUCCESS:
                       listValue.add(s);
                       break;
                   default:
                       return result;
               }
            }
            // The value is replaced by the new list only when every element has passed.
            formParam.setValue(listValue);
            return ValidationResult.SUCCESS;
        }
        // A PriceType object is accepted without consulting the registry.
        if (PriceType.class.isInstance(o) )
        {
            // already validated
            return ValidationResult.SUCCESS;
        }
        
        if (o instanceof String)
        {
            ValidationResult result = validateSingleValue((String)o, context);
            switch(result)
            {
                case SUCCESS:
                    // A valid string is stored back unchanged. An invalid one falls through to the
                    // failure result below.
                    formParam.setValue((String)o);
                    return result;
            }
        }
       
        // Values of any other type end here as well.
        if (ValidationMethods.stopOnFailure(context))
        {
            return ValidationResult.FAILED;
        }
        return ValidationResult.FAILED_CONTINUE;
    }

    /**
     * Performs the actual validation.
     * @param s        string value to validate
     * @param context  validation context (used for failure handling)
     * @return validation result
     */
    private ValidationResult validateSingleValue(String s, ValidatorContext context)
    {
        // A null string always fails.
        if (s != null)
        {
            final ComponentMgr componentMgr = NamingMgr.getManager(ComponentMgr.class);
            // The registry is fetched by component name on every call. A string passes only if the
            // registry returns a price type for it.
            final PriceTypeRegistry ptr = (PriceTypeRegistry) componentMgr.getComponent("priceTypeRegistry"); 
            if (ptr.getPriceType(s) != null)
            {
                return ValidationResult.SUCCESS;
            }
        }
        if (ValidationMethods.stopOnFailure(context))
        {
            return ValidationResult.FAILED;
        }
        return ValidationResult.FAILED_CONTINUE;
    }
}
