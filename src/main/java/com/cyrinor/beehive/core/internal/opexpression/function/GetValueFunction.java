/*
 * Formats the value carried by an expression parse node into a locale-dependent string. service
 * takes the node's first child value and an optional second child, which becomes a customizer:
 * either an Integer style read from a named constant or the child's own value. getFormattedValue
 * picks the locale of the current request, or the LocaleMgr lead locale when there is no request,
 * and formatValue then dispatches on the value's runtime type to the matching formatter of that
 * locale. Missing input, a missing locale and null output all give an empty string rather than
 * null.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

import com.cyrinor.beehive.core.capi.currency.StaticMoneyFormat;
import com.cyrinor.beehive.core.capi.localization.LocaleConstants;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.opexpression.parser.ObjectPathIdentifier;
import com.cyrinor.beehive.core.internal.opexpression.parser.SimpleNode;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.quantity.StaticDateFormat;
import com.cyrinor.beehive.foundation.quantity.StaticDecimalFormat;
import com.cyrinor.beehive.foundation.quantity.StaticQuantityFormat;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * This class implements the bv:getValue(node) function-call, which formats the value
 * of the node according to its type and the locale, optionally using a style or pattern.
 * <p>
 * This function must be marked as reevaluating.
 */
public class GetValueFunction extends AbstractOPFunction implements LocaleConstants
{
    public GetValueFunction()
    {
        // Passing true makes isReevaluating() report true for this function.
        super(true);
    }
    
	protected Object service(Object passedArgs[])
	{
		// No argument at all gives an empty string before any cast.
		if(passedArgs == null || 0 == passedArgs.length)
        {
			return "";        
        }
        
        // The first argument must be a parse node; any other type fails this cast with
        // ClassCastException.
        SimpleNode node = (SimpleNode) passedArgs[0];
        // get the value using the data type
        // to transport the original passed-in object
        if (node.jjtGetChild(0) == null) {
            return "";
        } 
        // The first child's stored value, read via jjtGetValue, is the object that gets formatted.
        Object toBeFormatted = ((SimpleNode) node.jjtGetChild(0)).jjtGetValue();
        
        // A second child that is an ObjectPathIdentifier names a constant: its image is looked up
        // as a public field of this class, which through getField also covers the constants of the
        // implemented LocaleConstants interface, and read statically with getInt(null).
        if (node.jjtGetNumChildren() >= 2
            && node.jjtGetChild(1) != null 
            && node.jjtGetChild(1) instanceof ObjectPathIdentifier
            ) {
            // if the formatter is a constant name,
            // using reflection, we get the value of the int constant describing the style   
            Integer result;
			try {
				result = new Integer(getClass().getField(((SimpleNode) node.jjtGetChild(1)).image).getInt(null));
			} catch (Exception e) {
				// An unknown name or a field that cannot be read as an int ends here, wrapped in a
				// RuntimeException.
				throw new RuntimeException(e);
			}
            return getFormattedValue(toBeFormatted, result);
        } else if (node.jjtGetNumChildren() >= 2 && node.jjtGetChild(1) != null) {
            // Any other second child supplies its value directly, so a String acts as a pattern
            // and an Integer as a style.
            return getFormattedValue(toBeFormatted, ((SimpleNode) node.jjtGetChild(1)).jjtGetValue());
        } else {
            // Without a second child the locale's default format for the value's type is used.
            return getFormattedValue(toBeFormatted, null);
        }            
        
		
	}
    
    /**
     * This method does the formatting of an object according to its type.
     *
     * @param   anObject          the object to be formatted
     * @param   aCustomizer       used for customization (style, pattern)
     * @return  A formatted string of this object.
     */
    private String getFormattedValue(Object anObject,
            Object aCustomizer) {
        String resultString = null;
        
        // A null value short-circuits to an empty string, so no locale lookup happens.
        if (anObject == null) {
            return "";
        }

        /* Get the locale */
        LocaleInformation locale = null;
        
        // Outside a request the lead locale from the LocaleMgr is used; inside one the request's
        // locale wins.
        if (Request.getCurrent() == null) {
            LocaleMgr localeMgr = (LocaleMgr) NamingMgr.getInstance().lookupManager("LocaleMgr");
            locale = localeMgr.getLeadLocale();
        } else {
            locale = Request.getCurrent().getLocale();
        }

        // With no locale formatValue is skipped and the result becomes the empty string below.
        if (locale != null) {
            resultString = formatValue(locale, anObject, aCustomizer);
        }
        if (resultString == null) {
            resultString = "";
        }
        return resultString;
    }
    
    /**
     * This method does the formatting of an object according to its type.
     *
     * @param   locale            the locale to be used to get format
     * @param   anObject          the object to be formatted
     * @param   aCustomizer       used for customization (style, pattern)
     * @return  A formatted string of this object.
     */
    private static String formatValue(LocaleInformation locale,
                                              Object anObject,
                                              Object aCustomizer) {
        String resultString = null;
        
        // Branches are tested in order, so Money is matched before Quantity, and a value of none
        // of the listed types falls back to toString.
        if (anObject instanceof Money) {
        
            StaticMoneyFormat formatter = null;
            
            // Each branch picks its formatter the same way: null or an unrecognised customizer
            // type gives the default format, an Integer selects a style and a String a pattern.
            if (aCustomizer == null) {
                formatter = locale.getMoneyFormat();
            } else if (aCustomizer instanceof Integer) {
                formatter = locale.getMoneyFormatForStyle(((Integer) aCustomizer).intValue());
            } else if (aCustomizer instanceof String) {
                formatter = locale.getMoneyFormatForPattern((String) aCustomizer);
            } else {
            	formatter = locale.getMoneyFormat();
            }
            resultString = formatter.format((Money) anObject);
        } else if (anObject instanceof Date) {
            StaticDateFormat formatter = null;
            
            if (aCustomizer == null) {
                formatter = locale.getDateFormat();
            } else if (aCustomizer instanceof Integer) {
                formatter = locale.getDateFormatForStyle(((Integer) aCustomizer).intValue());
            } else if (aCustomizer instanceof String) {
                formatter = locale.getDateFormatForPattern((String) aCustomizer);
            } else {
            	formatter = locale.getDateFormat();
            }
            
            resultString = formatter.format((Date) anObject);
        } else if (anObject instanceof Double 
                        || anObject instanceof Float 
                        || anObject instanceof BigDecimal) {
        
            StaticDecimalFormat formatter = null;
            
            if (aCustomizer == null) {
                formatter = locale.getDecimalFormat();
            } else if (aCustomizer instanceof Integer) {
                formatter = locale.getDecimalFormatForStyle(((Integer) aCustomizer).intValue());
            } else if (aCustomizer instanceof String) {
                formatter = locale.getDecimalFormatForPattern((String) aCustomizer);
            } else {
            	formatter = locale.getDecimalFormat();
            }
            
            // Double, Float and BigDecimal are all formatted through doubleValue, so a BigDecimal
            // with more digits than a double holds loses the extra precision.
            resultString = formatter.format(((Number) anObject).doubleValue());
        } else if (anObject instanceof Byte
                    || anObject instanceof Short
                    || anObject instanceof Integer
                    || anObject instanceof Long
                    || anObject instanceof BigInteger) {
            StaticDecimalFormat formatter = null;
            
            if (aCustomizer == null) {
                formatter = locale.getIntegerFormat();
            } else if (aCustomizer instanceof Integer) {
                formatter = locale.getIntegerFormatForStyle(((Integer) aCustomizer).intValue());
            } else if (aCustomizer instanceof String) {
                formatter = locale.getIntegerFormatForPattern((String) aCustomizer);
            } else {
            	formatter = locale.getIntegerFormat();
            }
            
            // Integral values go through longValue; for a BigInteger outside the long range that
            // keeps only the low-order 64 bits.
            resultString = formatter.format(((Number) anObject).longValue());
        } else if (anObject instanceof Quantity) {
            StaticQuantityFormat formatter = null;
            
            if (aCustomizer == null) {
                formatter = locale.getQuantityFormat();
            } else if (aCustomizer instanceof Integer) {
                formatter = locale.getQuantityFormatForStyle(((Integer) aCustomizer).intValue());
            } else if (aCustomizer instanceof String) {
                formatter = locale.getQuantityFormatForPattern((String) aCustomizer);
            } else {
            	formatter = locale.getQuantityFormat();
            }
            resultString = formatter.format((Quantity) anObject);
        } else {
            resultString = anObject.toString();
        }
    
        // A formatter returning null still yields an empty string, so callers never receive null.
        if (resultString == null) {
            resultString = "";
        }
        
        return resultString;
    }
}
