package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.localization.LocaleConstants;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;

import javax.servlet.http.HttpServletRequest;

/**
 * Contract for templates. It extends LocaleConstants, so those constants are also reachable
 * through Template and its implementers. Everything declared here is implicitly public, and the
 * constants are also static and final, whatever modifiers are written. The five MIME type strings
 * and the four TYPE_CODE_ values 0 to 3 are separate sets, and TYPE_TEXT has no matching encoding
 * code. Both spellings exist: getFormatedValue with two arguments is deprecated, while
 * getFormattedValue comes in a two-argument form and a three-argument form whose third argument is
 * a String. webRoot is the only method declaring a checked exception.
 */
public interface Template extends LocaleConstants {

    /**
     * The MIME type of the page.
     */
    public static final String TYPE_TEXT = "text/plain";

    /**
     * The MIME type of the page.
     */
    public static final String TYPE_HTML = "text/html";

    /**
     * The MIME type of the page.
     */
    public static final String TYPE_XML = "text/xml";

    /**
     * The MIME type of the page.
     */
    public static final String TYPE_WML = "text/vnd.wap.wml";

    /**
     * The MIME type of the page.
     */
    public static final String TYPE_XHTML = "application/xhtml+xml";

    /**
     * Integer constants for encoding type.
     * 
     * A value of 0 indicates that html encoding should be used.
     */
    public static final int TYPE_CODE_HTML = 0;

    /**
     * Integer constants for encoding type.
     * 
     * A value of 1 indicates that xml encoding should be used.
     */
    public static final int TYPE_CODE_XML = 1;

    /**
     * integer constants for encoding type.
     * 
     * A value of 2 indicates that wml encoding should be used.
     */
    public static final int TYPE_CODE_WML = 2;

    /**
     * Integer constants for encoding type.
     * 
     * A value of 3 indicates that xhtml encoding should be used.
     */
    public static final int TYPE_CODE_XHTML = 3;

    /***
     * Return the value of a template variable.
     * 
     * In many cases the value is just a String. However, if the ISML is a group
     * of nested ISMLs than the value will be the sub node's String.
     * 
     * @param identifier
     * @return String
     * 
     */
    public abstract String getValue(String identifier);

    /**
     * Returns only a portion of the object as String.
     * 
     * @param identifier
     * @param maxLen
     * @return
     * 
     */
    public abstract String getValue(String identifier, int maxLen);

    /**
     * Returns a template variable as String. The default value is returned if
     * the variable is not set or its string value is <code>null</code> .
     * 
     * @param anIdentifier
     *            Identifer of the variable.
     * @param aDefaultValue
     *            Value to return if test variable is not set.
     * @return Value of the test variable as String or the default value if the
     *         variable is not set.
     */
    public abstract String getValue(String anIdentifier, String aDefaultValue);

    /**
     * Returns a template variable as String. The default value is returned if
     * the variable is not set or its string value is <code>null</code> . The
     * value is then formatted using In4's internal number format. 123456 would
     * be returned formatted as "123,456" for the US locale but for th UK it
     * would be "123.456".
     * 
     * @param anIdentifier
     *            Identifer of the variable.
     * @param aDefaultValue
     *            Value to return if test variable is not set.
     * @param aFormatString
     *            Format string as defined by java.text.DecimalFormat.
     * @return Value of the test variable as String or the default value if the
     *         variable is not set.
     * @see java.text.DecimalFormat #DecimalFormat(String,DecimalFormatSymbols)
     */
    public abstract String getValue(String anIdentifier, String aDefaultValue, String aFormatString);

    /**
     * Format an object using a Java Formatter.
     * 
     * If the object is a BigDecimal object the format is assumed to be a
     * NumberFormat The original release uses DecimalFormat throughout, but this
     * isn't always OK: DecimalFormat only allows symbolic constants (as found
     * in DecimalFormatSymbols) in the pattern if it is of numerical type, such
     * as the ones used in BigDecimals. Java reflection is not OK for achieving
     * exact object class matching because the type of the object might not be
     * the same as the type of the variable it is placed into. If, however, it
     * is a BigDecimal object (as is the case with the vast majority of
     * currencies) then it is advantageous to use NumberFormat (provided that
     * the pattern contains only symbolic constants!).
     * 
     * Note that, in order to remain ISML compatible, this method does not
     * ensure that the input string is non-null. It's just that certain types of
     * format strings can't be used without it. Please read the API and
     * documentation on the above classes for more details.
     * 
     * @param object
     * @param format
     * 
     */
    @Deprecated
    public abstract String getFormatedValue(Object object, Object format);

    /**
     * Format an object using a Java Formatter.
     * 
     * 2-parameter version of method 'getFormattedValue' with a bugfix: all
     * parameters are set to null if the incoming object is in the date format.
     * This is necessary because of certain oddities of the global formatter
     * responsible for formatting dates used by Java APIs, especially in regard
     * to its treatment of the style and locale fallback rules.
     * 
     * @param object
     *            the object to format
     * @param format
     *            a format object which is used to format the object.
     * 
     * 
     * @see #getFormattedValue(Object, Object, String)
     */
    public abstract String getFormattedValue(Object object, Object format);

    /**
     * Format an object using a Java Formatter.
     * 
     * If the object is a BigDecimal object the format is assumed to be a
     * NumberFormat. The original release uses DecimalFormat throughout, but
     * this isn't always OK: DecimalFormat only allows symbolic constants (as
     * found in DecimalFormatSymbols) in the pattern if it is of numerical type,
     * such as the ones used in BigDecimals. Java reflection is not OK for
     * achieving exact object class matching because the type of the object
     * might not be the same as the type of the variable it is placed into. If,
     * however, it is a BigDecimal object (as is the case with the vast majority
     * of currencies) then it is advantageous to use NumberFormat (provided that
     * the pattern contains only symbolic constants!).
     * 
     * Note that, in order to remain ISML compatible, this method does not
     * ensure that the input string is non-null. It's just that certain types of
     * format strings can't be used without it. Please read the API and
     * documentation on the above classes for more details.
     * 
     * @param object
     *            the object to format
     * @param format
     *            a format object which is used to format the object.
     * @param allowFormattingOfFormatString
     *            whether format string is allowed to be formatted
     * 
     * 
     * @see java.util.Formatter
     * @see #getFormatedValue(Object, Object)
     */
    public abstract String getFormattedValue(Object object, Object format, String allowFormattingOfFormatString);

    /**
     * Get an object from a template variable. The path may contain dots ('.')
     * to refer to sub-objects recursively.
     * <P>
     * If the named object is not found in the template's variable set, the
     * pipeline dictionary is checked for it.
     * 
     * @param path
     *            path to the object
     * @return the found object or null if it does not exist
     * 
     */
    public abstract Object getObject(String path);

    /**
     * Sets the template encoding type. Encoding type is selected based on the
     * supplied MIME-Type.
     * <P>
     * Template encoding type information is not restricted to template type
     * selection alone. In fact, encoding type may be used by the user to
     * retrieve template encoding type information from a template at any time.
     * 
     * <P>
     * This method should be called by ISML prior to rendering at the latest.
     * 
     * @param mimeType
     *            the MIME type to link to encoding type
     */
    public void setEncodingType(String mimeType);

    /**
     * Encodes the supplied string with respect to the templates encoding type.
     * 
     * @param s
     *            the string to encode
     * @return encoded string
     */
    public String encodeString(String s);

    /**
     * Encode a string according to ISML's encoding rules.
     * 
     * 
     * @return the encoded string
     */
    public String stringToHtml(String value);

    /**
     * Encode a string according to ISML's encoding rules.
     * 
     * 
     * @return the encoded string
     */
    public String stringToXml(String value);

    /**
     * Encode a string according to ISML's encoding rules.
     * 
     * 
     * @return the encoded string
     */
    public String stringToWml(String value);

    /**
     * Returns the localized string resource for a resource key using the
     * property file 'texts'
     * 
     * @param resourceKey
     *            the key of the resource
     * @return String - the found resource
     * 
     */
    public String localizeText(String resourceKey);

    /**
     * Returns the localized string resource with the passed in locale. If the
     * resource is not found, a Unit test is informed and this method tries to
     * find the resource with the default locale. The resource itself is allowed
     * to contain variable parameters, which are identified by the following
     * pattern: #PARAM_NR#, e.g. #1#, #2#, #3# and so on.
     * 
     * @param resourceKey
     *            the key of the resource
     * @param toReplace
     *            a replacement hashtable for code formultiple inserts in a
     *            single resource
     * @return the string with replacements
     * 
     */
    public String localizeText(String resourceKey, Object toReplace);

    /**
     * Returns the localized string resource with the passed in locale. The
     * resource itself is allowed to contain variable parameters, which are
     * identified by the following pattern: #PARAM_NR#.
     * 
     * @param resourceKey
     *            the key of the resource
     * @param param1
     *            first additional argument
     * @param param2
     *            second additional argument
     * @return the string with replacements
     * 
     */
    public String localizeText(String resourceKey, Object param1, Object param2);

    /**
     * This method acts like localizeText but adds the capability to insert
     * multiple items and values.
     * 
     * @param resourceKey
     * @param params
     * @return String
     * 
     */
    public String localizeTextEx(String resourceKey, ParameterList params);

    /**
     * This method acts like localizeText but adds the capability to insert
     * multiple items and values.
     * 
     * @param resourceKey
     * @param params
     * @param paramKey1
     * @return String
     * 
     */
    public String localizeTextEx(String resourceKey, ParameterList params, Object paramKey1);

    /**
     * This method acts like localizeText but adds the capability to insert
     * multiple items and values.
     * 
     * @param resourceKey
     * @param params
     * @param paramKey1
     * @param param1
     * @return String
     * 
     */
    public String localizeTextEx(String resourceKey, ParameterList params, Object paramKey1, Object param1);

    /**
     * This method acts like localizeText but fits into the current is text sub
     * system..
     * 
     * @param localizationContext
     * @param resourceKey
     * @param defaultValue
     * @param arguments
     * @return String
     * 
     */
    public String localizeISText(String localizationContext, String resourceKey, Object defaultValue, Object... arguments);

    /**
     * Returns a padded string which has the given length. If necessary, padding
     * characters will be added to the left. On default, white space will be
     * used as padding string.
     * 
     * @param baseString
     * @param value
     * @return String
     * 
     */
    public String pad(String baseString, int value);

    /**
     * Returns the double value of a string.
     * 
     * 
     * @param value
     *            String value
     * @return double value of string
     */
    public Double val(String value);

    /**
     * Used to test whether a typically used variable is defined or not.
     * 
     * 
     * @param value
     *            Value of the variable to be tested. As the function is used to
     *            test any type of variables the type is <code>Object</code>.
     * @return Boolean value that indicates whether the variable is defined.
     */
    public Boolean isDefined(Object value);

    /**
     * This method is useful for retrieving a cookie value for a given cookie
     * name
     * 
     * @param aRequest
     *            The current request containing the cookies.
     * @param aCookiename
     *            The cookie value's name
     * @return the cookie value or null if this failed.
     */
    public String getCookieValue(HttpServletRequest aRequest, String aCookiename);

    /**
     * This method is used for setting user-variables during runtime. It will be
     * called e.g. by the prompt-tag or by slots. For this purpose the
     * user-variables must be available inside the template, so that the desired
     * value can be displayed later.
     * 
     * @param key
     *            The key of the variable
     * @param value
     *            The value, which can be accessed via the key
     * 
     * 
     */
    public void setUserVariable(String key, Object value);

    /**
     * Returns the max depth of allowed includes in ISML
     * 
     * 
     * @return int the depth
     */
    public int getMaxIncludeDepth();

    /**
     * This enables SSS logging
     * 
     * @return Boolean
     * 
     */
    public Boolean isSSSenabled();

    /**
     * Returns ISWeb header dependent web root directory for the requested
     * domain. This String must be used as root for all domain dependend
     * URLs. The part /temp is added for DAV enabled Environments.
     * <p/>
     * Example: in case of .../domain=MyB2X the webRoot-directory would be
     * /MyB2X
     * <p/>
     * In case of wamain this method returns only the system default - in this
     * case there is no support for domains
     * 
     * @return the root
     * @throws SystemException
     */
    public String webRoot() throws SystemException;

    /**
     * returns the pipeline dictionary
     */
    public PipelineDictionary getPipelineDictionary();

    /**
     * returns the current request object
     */
    public Request getRequest();

    /**
     * Calls a custom function.
     * 
     * @param functionName
     * @param arguments
     * @return the function result
     */
    public Object customFunction(String functionName, Object... arguments);
}
