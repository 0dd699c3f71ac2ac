package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.localization.InputParser;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.opexpression.OPExpressionException;
import com.cyrinor.beehive.core.capi.opexpression.OPFunctionProcessor;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.template.RemoteURLConvertMgr;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.capi.template.encoding.StringEncodingUtils;
import com.cyrinor.beehive.core.capi.url.URLUtils;
import com.cyrinor.beehive.core.internal.extension.ExtensionContextFactory;
import com.cyrinor.beehive.core.internal.objectpath.CollectionLookup;
import com.cyrinor.beehive.core.internal.objectpath.ExtensibleObjectLookup;
import com.cyrinor.beehive.core.internal.objectpath.FallbackLookupStrategy;
import com.cyrinor.beehive.core.internal.objectpath.LiteralLookup;
import com.cyrinor.beehive.core.internal.objectpath.MapLookup;
import com.cyrinor.beehive.core.internal.objectpath.ObjectPathMgr;
import com.cyrinor.beehive.core.internal.objectpath.ObjectPathMgrImpl;
import com.cyrinor.beehive.core.internal.objectpath.PositionLookupStrategy;
import com.cyrinor.beehive.core.internal.objectpath.ReflectionLookup;
import com.cyrinor.beehive.core.internal.objectpath.SessionDictionaryLookup;
import com.cyrinor.beehive.core.internal.template.isml.CustomTag;
import com.cyrinor.beehive.core.internal.template.isml.TagParameter;
import com.cyrinor.beehive.foundation.util.Base64;
import com.cyrinor.beehive.isml.capi.ISMLTemplateExtension;
import com.cyrinor.platform.extension.capi.ExtensionContext;
import com.cyrinor.platform.extension.capi.ExtensionEngine;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Template implementation.
 */
public abstract class AbstractTemplate extends TemplateLoopHandling implements Template
{
    private static final Integer ZERO = Integer.valueOf(0);
    private static final Double DZERO = Double.valueOf(0D);

    private static final char[] MESSAGE = {
        '\n', '<', 'm', 'e', 't', 'a', ' ', 'n', 'a', 'm', 'e', '=', '\"', 'I', '\u004e', 'T', 'E', 'R', 'S', 'H', 'O',
        'P', '\"', ' ', 'c', 'o', 'n', 't', 'e', 'n', 't', '=', '\"', 'P', 'o', 'w', 'e', 'r', 'e', 'd',
        ' ', 'b', 'y', ' ', 'I', '\u004e', 'T', 'E', 'R', 'S', 'H', 'O', 'P', ' ', '\u0037', '\"', '/',
        '>', '\n' };
    private final String signatureMessage;

    public static final PositionLookupStrategy templateStrategy;

    private final boolean signature;
    private final int maxIncludeDepth;
    
    private final LocalizationProvider localizationProvider;
    private final ResponseHeaderUtil responseHeaderUtil = ResponseHeaderUtil.getInstance();
    private final TemplateMgr templateMgr;
    private final SessionMgr sessionMgr;
    private final ObjectPathMgr objectPathMgr = ObjectPathMgrImpl.getInstance();
    private final PerformanceMgr performanceMgr;
    private final ExtensionEngine extensionEngine;
    private static final String MODULES_SUFFIX = "Modules";
    private static final String MODULES_INCLUDED = "INCLUDED";
    private final boolean ignoreRecurringModuleIncludes;

    private final boolean printTemplateMarker;

    /**
     * Object paths are resolved with one strategy for the head element and another for each
     * following element. The head is looked up among ISML literals, loop variables, the pipeline
     * dictionary and the session "T_" entries. Later elements are looked up through getters,
     * extensible objects, is/has accessors, maps and collections. Fallback methods are registered
     * in the order shown, so reordering them changes which source a name resolves to.
     */
    static
    {
        FallbackLookupStrategy base = new FallbackLookupStrategy(FallbackLookupStrategy.DONT_USE_FALLBACK_CACHE);
        base.addFallbackMethod(LiteralLookup.ISML);
        base.addFallbackMethod(new TemplateLoopStackLookup());
        base.addFallbackMethod(new TemplatePipelineDictionaryLookup(TemplatePipelineDictionaryLookup.USE_CURRENT_NAME));
        // The "T_" prefix matches the session keys written by setUserVariable.
        base.addFallbackMethod(new SessionDictionaryLookup("T_", SessionDictionaryLookup.USE_FULL_NAME));
        base.addFallbackMethod(new SessionDictionaryLookup("T_", SessionDictionaryLookup.USE_CURRENT_NAME));

        FallbackLookupStrategy middle = new FallbackLookupStrategy(FallbackLookupStrategy.USE_FALLBACK_CACHE);
        middle.addFallbackMethod(new ReflectionLookup("get", null));
        middle.addFallbackMethod(new ExtensibleObjectLookup(ExtensibleObjectLookup.GET_SINGLE_ATTRIBUTE));
        middle.addFallbackMethod(new ReflectionLookup("is", null));
        middle.addFallbackMethod(new ReflectionLookup("has", null));
        middle.addFallbackMethod(new MapLookup());
        middle.addFallbackMethod(new CollectionLookup());

        templateStrategy = new PositionLookupStrategy();
        templateStrategy.setHeadStrategy(base);
        templateStrategy.setBodyStrategy(middle);
    }

    public AbstractTemplate()
    {
        templateMgr = NamingMgr.getManager(TemplateMgr.class);
        sessionMgr = NamingMgr.getManager(SessionMgr.class);
        performanceMgr = NamingMgr.getManager(PerformanceMgr.class);
        ComponentMgr cMgr = NamingMgr.getManager(ComponentMgr.class);
        extensionEngine = (ExtensionEngine)cMgr.getGlobalComponentInstance("ExtensionEngine");

        // read the template configuration
        Configuration configuration = ConfigurationMgr.getInstance().getConfiguration();
        // Both the flag and the signature text are read from the same property. The MESSAGE
        // characters are used only as the text default.
        signature = configuration.getBoolean("cyrinor.template.signature", Boolean.valueOf(true));
        signatureMessage = configuration.getString("cyrinor.template.signature", new String(MESSAGE));
        // Defaults: an include depth of 10, recurring module includes are not ignored, and no
        // template markers are printed.
        maxIncludeDepth = configuration.getInteger("cyrinor.template.MaxIncludeDepth", Integer.valueOf(10));
        ignoreRecurringModuleIncludes = configuration.getBoolean("cyrinor.template.IgnoreRecurringModuleIncludes", Boolean.valueOf(false));
        printTemplateMarker = configuration.getBoolean("cyrinor.template.PrintTemplateMarker", Boolean.valueOf(false));
        localizationProvider = (LocalizationProvider)NamingMgr.getInstance().lookupProvider("LocalizationProvider");
    }

    /**
     * Checks whether the template exists for the template directory of the current request.
     */
    public Boolean existsTemplate(String templateID)
    {
        // The template is resolved against the request's template directory, which is set as the
        // identifier's language.
        TemplateIdentifier tid = new TemplateIdentifier(templateID);

        Request fwRequest = getRequest();
        tid.setLanguage(fwRequest.getTemplateDirectory());

        return templateMgr.validateTemplateIdentifier(tid);
    }

    /**
     * Returns the source location of the given template.
     */
    public String getTemplateSourceLocation(String templateID)
    {
        return templateMgr.getTemplateSourceLocation(templateID);
    }

    /**
     * Lookup an object referenced by an object path in this template.
     *
     * This method is the access method to the Object Path for templates.
     *
     * @param anIdentifier The Object Path as a string. Nested property access is
     *                     supported.
     * @return Returns the current formatted value of the specified object path.
     */
    @Override
    public String getValue(String anIdentifier)
    {
        Object resultObject = getObject(anIdentifier);
        // format value
        return getFormattedValue(resultObject, null);
    }

    /**
     * Get the current formatted value of the specified pipeline value. The
     * formatting is defined by the given style.
     *
     * @param anIdentifier The Object Path as a string. Nested property access is
     *                     supported.
     * @param aStyle       The number style to format the object as a string.
     * @return Returns the current formatted value of the specified object path.
     */
    @Override
    public String getValue(String anIdentifier, int aStyle)
    {
        Object resultObject = getObject(anIdentifier);
        // format value
        return getFormattedValue(resultObject, Integer.valueOf(aStyle));
    }

    /**
     * Lookup an object referenced by an object path in this template.
     *
     * This method is the access method to the Object Path for templates.
     *
     * @param anIdentifier The Object Path as a string. Nested property access is
     *                     supported.
     * @param aPattern     Pattern to format the object as a string.
     * @return Returns the current formatted value of the specified object path
     */
    @Override
    public String getValue(String anIdentifier, String aPattern)
    {
        Object resultObject = getObject(anIdentifier);
        // format value
        return getFormattedValue(resultObject, aPattern);
    }

    /**
     * Lookup an object referenced by an object path in this template.
     *
     * This method is the access method to the Object Path for templates.
     *
     * @param anIdentifier The Object Path as a string. Nested property access is
     *                     supported.
     * @param aPattern     Pattern to format the object as a string.
     * @param aSymbols     Symbols containing the decimal, group, and
     *                     other symbols which are corresponding to a specified pattern.
     * @return Returns the current formatted value of the specified object path
     */
    @Override
    public String getValue(String anIdentifier, String aPattern, String aSymbols)
    {
        Object resultObject = getObject(anIdentifier);
        // format value
        return getFormattedValue(resultObject, aPattern, aSymbols);
    }

    /**
     * @see com.cyrinor.beehive.core.internal.template.Template#getFormatedValue(java.lang.Object, java.lang.Object)
     * @deprecated Please use {@link #getFormattedValue(Object, Object)}
     * @param anObject         The object to format
     * @param aCustomizer      The customizer
     * @return formatted value of given object
     */
    @Override
    @Deprecated
    public String getFormatedValue(Object anObject, Object aCustomizer)
    {
        return getFormattedValue(anObject, aCustomizer);
    }
    
    /**
     * @see com.cyrinor.beehive.core.internal.template.Template#getFormattedValue(java.lang.Object, java.lang.Object)
     * @param anObject         The object to format
     * @param aCustomizer      The customizer object (pattern or style)
     * @return formatted value of given object
     */
    @Override
    public String getFormattedValue(Object anObject, Object aCustomizer)
    {
        return getTemplateExecutionConfig().getFormattedValue(anObject, aCustomizer);
    }

    /**
     * @see com.cyrinor.beehive.core.internal.template.Template#getFormattedValue(java.lang.Object, java.lang.Object, java.lang.String)
     */
    @Override
    public String getFormattedValue(Object anObject, Object aCustomizer, String symbols)
    {
        return getTemplateExecutionConfig().getFormattedValue(anObject, aCustomizer, symbols);
    }
        
    /**
     * Get the object of the pipeline value.
     *
     * @param anIdentifier The Object Path as a string. Nested property access is
     *                     supported.
     * @return Returns the object of the pipeline value
     */
    @Override
    public Object getObject(String anIdentifier)
    {
        return objectPathMgr.lookupObject(this, templateStrategy, anIdentifier);
    }
    
    @Override
    public Object customFunction(String name, Object... parameters)
    {
        try
        {
            // An expression error is logged and yields null instead of failing the page.
            return NamingMgr.getObjectGraph().getInstance(OPFunctionProcessor.class).computeFunction(name, parameters);
        }
        catch(OPExpressionException e)
        {
            Logger.warn(this, "Function '" + name + "' could not be interpreted.", e);
            return null;
        }
    }

    /**
     * Sets the encoding type of this template.
     *
     * @param type The encoding type
     */
    @Override
    public void setEncodingType(String type)
    {
        TemplatePageConfig tpc = getTemplatePageConfig();
        tpc.setEncodingType(type);
    }

    /**
     * Encodes the given string to the given encoding type.
     *
     * @param aString A string to encode
     * @return Returns a encoded string.
     */
    @Override
    public String encodeString(String aString)
    {
        int idxEncodingType = 0;
        String rtn = null;
        TemplatePageConfig tpc = getTemplatePageConfig();
        idxEncodingType = tpc.getEncodingTypeIndex();
        
        // Index 3 uses HTML encoding, as index 0 does. Any other index returns the string
        // unchanged.
        switch (idxEncodingType)
        {
            case 0:
                rtn = stringToHtml(aString);
                break;
            case 1:
                rtn = stringToXml(aString);
                break;
            case 2:
                rtn = stringToWml(aString);
                break;
            case 3:
                rtn = stringToHtml(aString);
                break;
            default:
                rtn = aString;
                break;
        }
        return rtn;
    }

    /**
     * Encodes the given string to the given encoding type.
     *
     * @param aString A string to encode
     * @param encodings String of comma separated encoding types. (e.g. "html,xml,json")
     * @return Returns a encoded string.
     */
    public String encodeString(String aString, String encodings)
    {
    	// A null or blank encoding list falls back to the page's encoding type. stringToHtml and
    	// its siblings pass a non-blank list, so the two encodeString methods never call each
    	// other in a loop.
    	if(encodings == null || encodings.trim().length() == 0)
    	{
    		return encodeString(aString);
    	}
    	
    	return StringEncodingUtils.encodeString(aString, encodings);
    }

    /**
     * Encode the given string to HTML encoding.
     *
     * @param aString The HTML encoding to encode.
     * @return Returns a HTML encoded string
     */
    @Override
    public String stringToHtml(String aString)
    {
        return encodeString(aString, "html");
    }

    /**
     * Encode the given string to XML encoding.
     *
     * @param aString The XML encoding to encode.
     * @return Returns a XML encoded string
     */
    @Override
    public String stringToXml(String aString)
    {
    	return encodeString(aString, "xml");
    }

    /**
     * Encode the given string to WML encoding.
     *
     * @param aString The WML encoding to encode.
     * @return Returns a WML encoded string
     */
    @Override
    public String stringToWml(String aString)
    {
    	return encodeString(aString, "wml");
    }

    /**
     * @see com.cyrinor.beehive.core.internal.template.Template#localizeText(java.lang.String)
     */
    @Override
    public String localizeText(String key)
    {
        LocaleInformation localeInformation = getRequest().getLocale();
        return localizationProvider.getText(LocalizationContext.create(localeInformation), key, (Object[])null);
    }

    /**
     * @see com.cyrinor.beehive.core.internal.template.Template#localizeText(java.lang.String, java.lang.Object)
     */
    @Override
    public String localizeText(String key, Object locale)
    {
        // The locale argument is cast directly. Unlike localizeTextEx, a null locale is not
        // replaced by the request locale here.
        return localizationProvider.getText(LocalizationContext.create((LocaleInformation)locale), key);
    }
    
    /**
     * @see com.cyrinor.beehive.core.internal.template.Template#localizeText(java.lang.String, java.lang.Object, java.lang.Object)
     */
    @Override
    public String localizeText(String key, Object locale, Object site)
    {
        // the site parameter is not used
        return localizationProvider.getText(LocalizationContext.create((LocaleInformation)locale), key);
    }

    /**
     * @see com.cyrinor.beehive.core.internal.template.Template#localizeTextEx(java.lang.String, com.cyrinor.beehive.core.internal.template.ParameterList)
     */
    @Override
    public String localizeTextEx(String key, ParameterList params)
    {
        LocaleInformation localeInformation = getRequest().getLocale();
        return localizationProvider.getText(LocalizationContext.create(localeInformation), key, params.toArray());
    }
    
    /**
     * @see com.cyrinor.beehive.core.internal.template.Template#localizeTextEx(java.lang.String, com.cyrinor.beehive.core.internal.template.ParameterList, java.lang.Object)
     */
    @Override
    public String localizeTextEx(String key, ParameterList params, Object locale)
    {
        LocaleInformation localeInformation = null;
        
        if(locale == null)
        {
            localeInformation = getRequest().getLocale();
        }
        else
        {
            localeInformation = (LocaleInformation)locale;
        }
        
        return localizationProvider.getText(LocalizationContext.create(localeInformation), key, params.toArray());
    }

    /**
     * @see com.cyrinor.beehive.core.internal.template.Template#localizeTextEx(java.lang.String, com.cyrinor.beehive.core.internal.template.ParameterList, java.lang.Object, java.lang.Object)
     */
    @Override
    public String localizeTextEx(String key, ParameterList params, Object locale, Object site)
    {
        LocaleInformation localeInformation = null;
        
        // A null locale falls back to the locale of the current request. The site argument is not
        // used.
        if(locale == null)
        {
            localeInformation = getRequest().getLocale();
        }
        else
        {
            localeInformation = (LocaleInformation)locale;
        }
        
        return localizationProvider.getText(LocalizationContext.create(localeInformation), key, params.toArray());
    }

    /**
     * @see com.cyrinor.beehive.core.internal.template.Template#localizeISText(java.lang.String, java.lang.String, java.lang.Object, java.lang.Object[])
     */
    @Override
    public String localizeISText(String key, String encoding, Object locale, Object...params)
    {
        LocaleInformation localeInformation = (null == locale) ? getRequest().getLocale() : (LocaleInformation)locale;
        LocalizationContext context = LocalizationContext.create(localeInformation);
        // A null params array selects the overload without arguments.
        String text = null != params ? localizationProvider.getText(context, key, params) : localizationProvider.getText(context, key);

        // A missing key is logged and returned as null without encoding. The encoding is applied
        // only to text that was found.
        if(null == text)
        {
            Logger.warn(this, "Localization key not found for key:'{}', localization domain:'{}', locale:'{}'.", key, null != context.getLocalizationDomain() ? context.getLocalizationDomain().getDomainName() : "Undefined", localeInformation.getLocaleID());
        }
        else if (encoding != null)
        {
            // Encode the string
            return this.encodeString(text, encoding);
        }
        
        return text;
    }

    /**
     * Checks whether a localized text exists for the given key.
     */
    public boolean hasLocalizedISText(String key, Object locale, Object... params)
    {
        LocaleInformation localeInformation = (null == locale) ? getRequest().getLocale() : (LocaleInformation)locale;
        LocalizationContext context = LocalizationContext.create(localeInformation);
        String text = null != params ? localizationProvider.getText(context, key, params) : localizationProvider.getText(context, key);

        return text != null;
    }

    /**
     * Pad a string to the given size. If aPaddingWidth is positive the result
     * string will be padded at the right side. If aPaddingWidth is negative the
     * result string will be padded at the left side. If the result string is to
     * long the strings characters will be truncated. This method always returns a
     * string equal to aStrings length or equal to the required width.
     *
     * @param aString       A string to padding
     * @param aPaddingWidth The padding length and position
     * @return Returns a padded string
     */
    @Override
    public String pad(String aString, int aPaddingWidth)
    {
        // Example: pad("abc", 5) gives "abc  ", pad("abc", -5) gives "  abc", and pad("abcdef", 3)
        // or pad("abcdef", -3) gives "abc". A width of 0 returns the string unchanged. aString
        // must not be null.
        int abs_padding = (aPaddingWidth > 0) ? aPaddingWidth : -aPaddingWidth;

        if (abs_padding <= aString.length())
        {
            if (abs_padding > 0)
            {
                aString = aString.substring(0, abs_padding);
            }
        }
        else
        {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < abs_padding - aString.length(); i++)
                buf.append(' ');
            if (aPaddingWidth > 0)
            {
                aString = aString.concat(buf.toString());
            }
            else
            {
                aString = buf.append(aString).toString();
            }
        }
        return aString;
    }

    /**
     * Search in the given search string for a regular expression and replace it
     * with the given replacement
     *
     * @param aString The search string in which will be search, can contains
     *                regular expressions.
     * @param aRegExp The regular expression
     * @param aReplacement The replacement
     * @return Returns a string in which the regular expression is replaced with
     * replacement
     */
    public String replace(String aString, String aRegExp, String aReplacement)
    {
        // Uses Java regex replacement, so '$' and '\' in the replacement are treated as group
        // references and escapes.
        return aString.replaceAll(aRegExp, aReplacement);
    }
    
    /**
     * Search in the given search string for a regular expression and split it
     * 
     * @param aString The search string in which will be search, can contains
     *                regular expressions.
     * @param aRegExp The regular expression
     * @return Returns an array of strings computed by splitting this string around matches of the given regular expression.
     */
    public String[] split(String aString, String aRegExp)
    {
        // Follows String.split, so trailing empty strings are dropped. For example, "a,b,," split
        // on "," gives ["a", "b"].
        return aString.split(aRegExp);
    }
    
    /**
     * The numeric value (integer or float) of a string.
     *
     * @param aString An Object Path or a string value from which the value will be
     *                extracted
     * @return Returns the numeric value of a string
     */
    @Override
    public Double val(String aString)
    {
    	Double result = null;
        // Null and unparseable input both give 0.0. For example, "abc" gives 0.0. A locale-aware
        // parse is tried first and Double's own syntax second.
        if (null == aString)
        {
            return DZERO;
        }

        try 
        {
            InputParser parser = new InputParser();
            result = parser.parseDouble(aString, null, getRequest().getLocale());
            
        } 
        catch (ParseException e) { /* intentionally ignored */}
        
        if (result == null)
        {
        	try
        	{
        		result = new Double(aString);
        	}
        	catch (NumberFormatException e)
        	{
                result = DZERO;
        	}
        }
        	
        return result;
    }

    /**
     * Enables error messages for the current page config and checks whether
     * the given object is defined.
     *
     * @param anObject The object which has to be testet for defined
     * @return Returns a boolean value whether the given Object is defined or not
     */
    @Override
    public Boolean isDefined(Object anObject)
    {
        TemplatePageConfig tpc = getTemplatePageConfig();
        // Querying whether a value is defined also switches error messages on for this page.
        tpc.setShowErrorMessage(true);

        return anObject != null ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Check if the given request contains a cookie with the given name and get the
     * value of this cookie.
     *
     * @param aRequest The current HTTP request
     * @param aName    The name of the cookie to search for
     * @return Returns the value of the cookie
     */
    @Override
    public String getCookieValue(HttpServletRequest aRequest, String aName)
    {
        // get cookieValue from cookie
        String value = null;
        Cookie[] array = aRequest.getCookies();
        if (array == null)
        {
            return value;
        }

        // The first cookie whose name matches exactly, with case respected, wins. No cookies, or
        // no match, gives null.
        for (int i = 0; i < array.length; i++)
        {
            value = array[i].getValue();
            if (array[i].getName().equals(aName))
            {
                return value;
            }
            else
            {
                value = null;
            }
        }

        return value;
    }

    /**
     * The user variable will be stored in session scope. The naming convention is
     * T_&lt;name&gt;
     *
     * @param aName  The name of the variable the object may be accessed with
     * @param aValue The object that represents the user variable
     */
    @Override
    public void setUserVariable(String aName, Object aValue)
    {
        Session currentSession = null;

        // Numbers are stored as Double, for example Integer 3 becomes 3.0. Every other value is
        // stored as its formatted string. The key is "T_" plus the name, so templates read it back
        // through the head lookup.
        if( aValue instanceof Number)
        {
           aValue = new Double( ((Number)aValue).doubleValue() );
        }
        else
        {
           aValue = getFormattedValue(aValue, null);
        }

        // The session of the current request is preferred. The session manager is asked only when
        // the request has none.
        currentSession = getRequest().getSession();
        if (currentSession == null)
        {
           try
           {
               currentSession = sessionMgr.getCurrentSession();
           }
           catch (SystemException rex)
           {
               currentSession = null;
               Logger.error(this, "Unable to get Session Manager", rex);
           }
        }
        currentSession.putObject("T_" + aName, aValue);
    }

    /**
     * @see com.cyrinor.beehive.core.internal.template.Template#getMaxIncludeDepth()
     */
    @Override
    public int getMaxIncludeDepth()
    {
        return maxIncludeDepth;
    }

    /**
     * @see com.cyrinor.beehive.core.internal.template.Template#isSSSenabled()
     */
    @Override
    public Boolean isSSSenabled()
    {
        return Boolean.TRUE;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public AbstractTemplate disableErrorMessages()
    {
        TemplatePageConfig tpc = getTemplatePageConfig();
        tpc.setShowErrorMessage(false);

        return this;
    }

    public void processOpenTag(HttpServletResponse response, PageContext page, String tagName, TagParameter[] parameters, int line) throws ServletException, IOException
    {
        CustomTag tag = null;
        TemplateExecutionConfig context = getTemplateExecutionConfig();
        try (RuntimeSensor sensor = this.performanceMgr.start("CLASS", "<" + tagName + "/>"))
        {
            tag = context.getCustomTag(tagName);
            // An undeclared tag is echoed as plain markup, so the page still renders.
            if (tag == null)
            {
                Logger.warn(this, "Used custom tag {} has not been declared. Line: {}", tagName, Integer.valueOf(line));
                response.getWriter().write('<' + tagName + '>');
            }
            else
            {
                // Tag parameters are pushed here and popped in processCloseTag, so every open call
                // needs exactly one matching close call.
                context.pushTagParameters(parameters);
                // A strict tag gets a fresh dictionary that holds only its parameters. A
                // non-strict tag writes into the caller's dictionary.
                PipelineDictionary newDict = tag.isStrict() ? context.createPipelineDictionary() : context.getPipelineDictionary();

                for (int i=0; i<parameters.length; i++)
                {
                    if (parameters[i].getValue() instanceof StringBuffer)
                    {
                        // expression values are passed as their string form
                        context.putCheckedDictionaryValue(tagName, newDict, parameters[i].getKey(), parameters[i].getValue().toString());
                    }
                    else
                    {
                        context.putCheckedDictionaryValue(tagName, newDict, parameters[i].getKey(), parameters[i].getValue());
                    }
                }

                // Only a new dictionary is pushed. The matching pop in processCloseTag happens
                // only for strict tags, so both branches must agree on which tags push a
                // dictionary.
                if (context.getPipelineDictionary() != newDict)
                {
                    context.pushPipelineDictionary(newDict);
                }
                tag.processOpenTag(page, (ServletResponse)response, this, line);
            }
        }
        catch (Exception ex)
        {
            throw new RuntimeException("Error processing "+tagName+" in template "+context.getTemplateName()+".",ex);
        }

        if(tag != null && !tag.hasCloseTag() )
        {
            // tags without a close tag are closed right away
            processCloseTag(response, page, tagName, line);
        }
    }

    public void processCloseTag(HttpServletResponse response, PageContext page, String tagName, int line) throws ServletException, IOException
    {
        try 
        {
            CustomTag tag = getTemplateExecutionConfig().getCustomTag(tagName);
            if (tag == null)
            {
                Logger.warn(this, "Used custom tag {} has not been declared. Line: {}", tagName, Integer.valueOf(line));
                response.getWriter().write("</" + tagName + ">");
                return;
            }
            tag.processCloseTag(page, (ServletResponse)response, this, line);

            // Captured before the strict tag's dictionary is popped, so this is the tag's own
            // dictionary, which holds the values it returns.
            PipelineDictionary dict = getTemplateExecutionConfig().getPipelineDictionary();
    
            TagParameter[] parameters  = getTemplateExecutionConfig().popTagParameters();
            if (tag.isStrict())
            {
                getTemplateExecutionConfig().popPipelineDictionary();

                for (int i = 0; i < parameters.length; i++)
                {
                    // an expression cannot be used as return value, only a warning is logged
                    if(parameters[i].getValue() instanceof StringBuffer)
                    {
                       if(getTemplateExecutionConfig().isReturnValue(tag.getTagName(), parameters[i].getKey()))
                       {
                            Logger.warn(this, "Used custom tag {} in template {} contains an expression as value for the return attribute {}, this will be ignored.",
                                                                tag.toString().substring(1),
                                                                getTemplateExecutionConfig().getTemplateName(),
                                                                parameters[i].getKey());
                       }
                        
                    }
                    else
                        getTemplateExecutionConfig().putCheckedReturnValue(tag.getTagName(), dict, parameters[i].getKey(), parameters[i].getValue() == null ? null : parameters[i].getValue().toString());
                }
            }
            else
            {
                // Parameters of a non-strict tag were written into the caller's dictionary and are
                // removed again by their lower-cased key.
                for (int i = 0; i < parameters.length; i++)
                    getTemplateExecutionConfig().getPipelineDictionary().remove(parameters[i].getKey().toLowerCase());
            }
        }
        catch (Exception ex)
        {
            throw new RuntimeException("Error processing "+tagName+" in template "+getTemplateExecutionConfig().getTemplateName()+".",ex);
        }
    }

    
    public void processLocalIncludeByServer(ServletResponse response, String aName, String dictName, String aTagline) throws ServletException
    {
        
       Request fwRequest = getRequest();
        
       // Modules for repeating includes that lead to modules templates will be ignored
       if (ignoreRecurringModuleIncludes && aName.endsWith(AbstractTemplate.MODULES_SUFFIX))
       {
          if (MODULES_INCLUDED.equals(fwRequest.getObject(aName)))
          {
              return;
          }
       }
       
       TemplateIdentifier tid = new TemplateIdentifier(aName);
       
       tid.setLanguage(fwRequest.getTemplateDirectory());

       PipelineDictionary oldDict = null;
       
       // A missing counter means this is the outermost include and counts as depth zero.
       Integer currentDepth = (Integer)this.getPipelineDictionary().get("ISML_Template_Include_Depth");
       if (currentDepth == null)
       {
           currentDepth = ZERO;
       }

       // An unknown dictionary name only sets the error header and logs. The include still runs
       // with the current dictionary.
       if (dictName != null)
       {
           PipelineDictionary dict = (PipelineDictionary)this.getPipelineDictionary().get(dictName);
           if (dict == null)
           {
               response.setErrorHeader();
               Logger.error(this, "Pipeline Dictionary with name \"{}\" not found.", dictName);
           }
           else
           {
               oldDict = fwRequest.getPipelineDictionary();
               fwRequest.setPipelineDictionary(dict);
           }
       }

       // The include depth is a counter kept in the pipeline dictionary under
       // "ISML_Template_Include_Depth". With the default limit of 10, an include at depth 10 is
       // skipped, and the counter is reset to zero rather than restored. The dictionary swap made
       // above is not undone on this return path.
       if (currentDepth.intValue() >= getMaxIncludeDepth())
       {
           response.preventPageCaching();
           this.getPipelineDictionary().put("ISML_Template_Include_Depth", ZERO);
           Logger.error(this, "Template {} has not been included (line {}) because the maximum include depth has been reached.", aName, aTagline);
           return;
       }

       try
       {
           this.getPipelineDictionary().put("ISML_Template_Include_Depth", Integer.valueOf(currentDepth.intValue() + 1));

           ServletRequest request = getRequest().getServletRequest();
           response.setDefaultContentType(response.getContentType());

           TemplateExecutionConfig tec = (TemplateExecutionConfig) request.getAttribute("com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig");
           if (tec == null)
           {
               // Initialize a template context if it is missing
               AppContext appContext = AppContextUtil.getCurrentAppContext();
               if (appContext.getVariable("CurrentTemplateContext") == null)
               {
                   ISMLTemplateContextFactory tcf = (ISMLTemplateContextFactory)appContext.getVariable("ISMLTemplateContextFactory");
                   tcf.create(appContext, request, response, request.getServletContext());
               }
               
               tec = new TemplateExecutionConfig(true, null);
           }

           // Flushes what this template has written so far, so it reaches the response before the
           // included template's output.
           try
           {
              response.getWriter().flush();
           }
           catch (IOException ex)
           {
              Logger.error(this, "The template (line {}) could not be included.", aTagline, ex);
           }
           templateMgr.executeTemplate(tid, request, response, tec);
       }
       catch(ServletException sx)
       {
           response.preventPageCaching();
           throw sx;
       }
       catch(Exception e)
       {
           response.preventPageCaching();
           throw new ServletException("The template (line "+aTagline+") could not be included because of: "+e.getMessage(),e);
       }
       finally
       {
           if (oldDict != null)
           {
               fwRequest.setPipelineDictionary(oldDict);
           }
           // Restores the caller's depth and dictionary even when the included template throws, so
           // sibling includes start at the same depth. For example, depth 2 becomes 3 during the
           // include and is 2 again afterwards.
           getPipelineDictionary().put("ISML_Template_Include_Depth", currentDepth);
       }

       // Modules for repeating includes that lead to modules templates will be ignored
       if (ignoreRecurringModuleIncludes && aName.endsWith(MODULES_SUFFIX))
       {
           fwRequest.putObject(aName, MODULES_INCLUDED);
       }
    }

    public void processExtensionPoint(ServletResponse response, String extensionPointID, String dictName, String aTagline) throws ServletException
    {
       ExtensionContext ctx = ExtensionContextFactory.INSTANCE.createContext();
       
       // Every extension registered for this template and extension point is included in turn.
       // Each include goes through the same depth limit and dictionary handling as a local
       // include.
       List<ISMLTemplateExtension> tes = extensionEngine.getExtensions(ISMLTemplateExtension.class,
                                                                       getTemplateName(),
                                                                       extensionPointID,
                                                                       ctx);

       for (ISMLTemplateExtension te : tes)
       {
          Logger.debug(AbstractTemplate.class,
                       ExtensionEngine.EXTENSIONPOINT_MARKER,
                       "Calling template extension point: {}",
                       te.getTemplateIdentifier());
          processLocalIncludeByServer(response, te.getTemplateIdentifier(), dictName, aTagline);
       }
    }

    /**
     * Includes the converted remote URL using a server side connection.
     */
    public void processRemoteInclude(String anUrl, String anUsername, String aPassword, String aTagline)
    {
        // The URL is converted first and then always fetched on the server side, whatever the
        // buffering state.
        ServletResponse response = getRequest().getServletResponse();
        RemoteURLConvertMgr remoteURLConvertMgr = NamingMgr.getManager(RemoteURLConvertMgr.class);
        anUrl = remoteURLConvertMgr.convertURL(anUrl);
        
        processRemoteIncludeByServer(response, anUrl, anUsername, aPassword, aTagline);
    }

    /**
     * Includes the converted remote URL either by a server side connection or by
     * writing a wainclude tag for local URLs of a buffered response.
     */
    public void processRemoteIncludeAutomatic(ServletResponse response, String aUrl, String aUsername, String aPassword, String aTagline)
    {
        // A null URL includes nothing and writes nothing.
        if (aUrl == null)
        {
            return;
        }
        
        RemoteURLConvertMgr remoteURLConvertMgr = NamingMgr.getManager(RemoteURLConvertMgr.class);
        aUrl = remoteURLConvertMgr.convertURL(aUrl);
        
        boolean useServerFlag = true;
        boolean invalidProtocolCombination = false;
        
        // first, we verify if buffering is active
        if (response.isBuffered())
        {
            Request req = getRequest();
            
            // get URL parts from request
            String scheme = (String) req.getObject("_SCHEME");
            String hostname = (String) req.getObject("_HOST");
            String port = (String) req.getObject("_SERVER_PORT");
            String scriptName = (String) req.getObject("_SCRIPT_NAME");

            // evaluate if URL started with 'https' or 'http'
            // - encryption characters set as fifth character
            boolean isSecureInclude = false;
            if (aUrl.length() < 5)
            {
                throw new IllegalArgumentException("processRemoteIncludeAutomatic called with invalid URL \"" + aUrl + "\"");
            
            }
            if (aUrl.charAt(4) == 's')
            {
                isSecureInclude = true;
            }

          // evaluate if current request was using https
            boolean isSecureRequest = false;
            if ("https".equals(scheme))
            {
                isSecureRequest = true;
            }

            // create current server url
            StringBuilder serverUrl = new StringBuilder();

            // try to build url according include and request settings
            if (isSecureRequest && isSecureInclude)
            {
                // secured request and secured include
                serverUrl.append("https://");
                serverUrl.append(hostname);
                if (!"443".equals(port))
                {
                    serverUrl.append(':');
                    serverUrl.append(port);
                }
            }
            else if (!isSecureRequest && !isSecureInclude)
            {
                // unsecured request and unsecured include
                serverUrl.append("http://");
                serverUrl.append(hostname);
                if (!"80".equals(port))
                {
                    serverUrl.append(':');
                    serverUrl.append(port);
                }
            }
            else
            {
                // if encryption type has been changed
                // - unsecured request but secured include
                // - secured request but unsecured include
                invalidProtocolCombination = true;
            }


            // compare server url with include url
            if (!invalidProtocolCombination)
            {
                // local incl. - use up server call
                String url = serverUrl.toString();
                String requestURL = scriptName != null ? url.concat(scriptName).toLowerCase() : url;
                
                String standardStaticURL = url.concat(URLUtils.getStaticPath()).toLowerCase();
                String standardURL = url.concat(URLUtils.getStandardPath()).toLowerCase();
                
                String aUrlLowerCase = aUrl.toLowerCase();

                // The comparison is case-insensitive prefix matching against the script path, the
                // standard path and the static path. Only a URL that matches one of them and comes
                // from a buffered response is written out as a wainclude tag instead of being
                // fetched.
                if (aUrlLowerCase.startsWith(requestURL) ||
                    aUrlLowerCase.startsWith(standardURL) ||
                    aUrlLowerCase.startsWith(standardStaticURL))
                {
                    useServerFlag = false;
                }
            }
        }

        // use up server connection
        if (useServerFlag)
        {
            processRemoteIncludeByServer(response, aUrl, aUsername, aPassword, aTagline);
        }
        // use local connection 
        else
        {
            try
            {
                Writer out = response.getWriter();
                out.write("<wainclude url=\"");
                out.write(aUrl);
                out.write('\"');
                // Credentials go into the tag only when both username and password are given.
                if (aUsername != null && aPassword != null)
                {
                    out.write(" username=\"");
                    out.write(aUsername);
                    out.write("\" password=\"");
                    out.write(aPassword);
                    out.write('\"');
                }

                out.write("/>");
            }
            catch (IOException e)
            {
                Logger.error(this, "The template (line {0}) could not be included.", aTagline, e);
                response.setErrorHeader();
            }
        }
    }

    /**
     * Fetches the given URL and writes its content into the response.
     */
    public void processRemoteIncludeByServer(ServletResponse response, String anUrl, String anUsername, String aPassword, String aTagline)
    {
        HttpURLConnection con = null;
        InputStreamReader isr = null;
        try
        {
            // for encoding type 3 the &amp; entities are turned back into &
            // before the URL is opened
            if (getTemplatePageConfig().getEncodingTypeIndex() == 3)
            {
               int index = -1;
               while((index = anUrl.indexOf("&amp;")) != -1)
               {
                  anUrl = anUrl.substring(0, index) + "&" + anUrl.substring((index + "&amp;".length()), anUrl.length());
               }
            }

            con = (HttpURLConnection)new URL(anUrl).openConnection();
            if (anUsername != null)
            {
                // The Basic credentials are "username:password", encoded as Base64 from the
                // platform's default byte encoding.
                String authorization = anUsername + ':' + aPassword;
                authorization = Base64.encode(authorization.getBytes());
                con.setRequestProperty("Authorization", "Basic " + authorization); // there is only one space
            }
            con.setRequestProperty("Connection", "close");

            int code;
            String msg;
            try
            {
                // HttpURLConnection can throw FileNotFoundException when the server answers with
                // an error status, so the status is read inside its own try block.
                code = con.getResponseCode();
                msg = con.getResponseMessage();
            }
            catch (FileNotFoundException e)
            {
                // a missing resource is treated as 404
                code = HttpURLConnection.HTTP_NOT_FOUND;
                msg = "Not Found";
            }

            // Bitwise tests on the status code, not range checks. For 200, (200 & 200) == 200, so
            // the header scan runs; for 404, (404 & 400) == 400, so no body is copied and an error
            // header is set instead.
            if ((code & 200) == 200)
            {
                String value = null;
                for (int header_line = 0; (value = con.getHeaderField(header_line)) != null; header_line++)
                {
                    String key = con.getHeaderFieldKey(header_line);
                    // An X-Error header ends the scan. An X-IS-PERSONALIZED header that comes
                    // after it is not copied.
                    if ("X-Error".equalsIgnoreCase(key))
                    {
                        response.setErrorHeader();
                        break; // no need to check any other header
                    }
                    if ("X-IS-PERSONALIZED".equalsIgnoreCase(key) && "1".equals(value))
                    {
                        response.setHeader("X-IS-PERSONALIZED","1");
                    }
                }
            }

            if ((code & 400) != 400)
            {
                // HTTP message body supplied

                String charset = ServletRequest.getDefaultDecodingCharset();
                String contentType = con.getContentType();
                if (contentType != null)
                {
                    // Example: "text/html; charset=UTF-8" yields "UTF-8", which is then mapped to
                    // a Java charset name. Without a charset parameter, the default decoding
                    // charset is used.
                    int pos = contentType.toLowerCase().indexOf("charset=");
                    if (pos != -1)
                    {
                        charset = CharacterSetMappings.mapHttpToCharset(contentType.substring(pos + "charset=".length()).split(";")[0].trim());
                    }
                }

                Writer out = response.getWriter();

                int i = 0;
                char[] cbuf = new char[1024];

                isr = new InputStreamReader(new BufferedInputStream(con.getInputStream()), charset);

                while ((i = isr.read(cbuf, 0, 1024)) > 0)
                {
                    out.write(cbuf, 0, i);
                }
            }
            else
            {
                Logger.error(this, "The remote template (line {}) could not be included, HTTP return code: {} - {}", aTagline, code, msg);
                response.setErrorHeader();
            }
        }
        catch (MalformedURLException e)
        {
            Logger.error(this, "The remote template (line {}) could not be included, the generated URL ({}) is not valid.", aTagline, anUrl);
            response.setErrorHeader();
        }
        catch (IOException e)
        {
            Logger.error(this, "The template (line {}) could not be included.", aTagline, e);
            response.setErrorHeader();
        }
        finally
        {
            // The reader and the connection are released in every case. A close failure is only
            // logged at debug level, so it cannot hide the original error.
            if (isr != null)
            {
                try
                {
                    isr.close();
                }
                catch (IOException e)
                {
                    Logger.debug(this, e.getMessage(), e);
                }
            }
            if (con != null)
            {
                con.disconnect();
            }
        }
    }

    
    
    /**
     * Set (PGID) header if session is available. ONLY FOR INTERNAL USE.
     */
    protected void setSecurePGIDHeader(ServletResponse response)
    {
        Session session = getRequest().getSession();

        if (null != session)
        {
            responseHeaderUtil.setSecurePGIDHeader(response, session);
        }
    }

    
    
    /**
     * Stream file using servlet response.
     *
     * @param response      Servlet response.
     * @param file          File to stream.
     */
    protected void processBinaryOutputFile(ServletResponse response, File file)
    {
        try
        {
            // The length is taken from the file before it is opened. A missing file is only
            // logged, and nothing is streamed.
            response.setContentLengthLong(file.length());
            InputStream stream = new FileInputStream(file);
            processBinaryOutputStream(response, stream);
        }
        catch (java.io.FileNotFoundException fex)
        {
            Logger.error(this, "ISH-CORE-2578: File not found with name: {}", file.getAbsolutePath());
        }
    }

    /**
     * Stream bytes using servlet response.
     *
     * @param response      Servlet response.
     * @param bytes         Bytes to stream.
     */
    protected void processBinaryOutputBytes(ServletResponse response, byte[] bytes)
    {
        response.setContentLengthLong(bytes.length);
        InputStream stream = new ByteArrayInputStream(bytes);
        processBinaryOutputStream(response, stream);
    }
    
    /**
     * Stream input stream using servlet response.
     *
     * @param response      Servlet response.
     * @param stream        Input stream to stream.
     */
    protected void processBinaryOutputStream(ServletResponse response, InputStream stream)
    {
        final int BUFFER_SIZE = 4096;
        BufferedInputStream inStream = null;
        ServletOutputStream outStream = null;
        
        if (stream == null)
        {
            Logger.error(this, "ISH-CORE-2576: Input stream is null!");
        }

        // The response type is reset before any header is set, and the PGID and cache-key headers
        // are set before the body is obtained as a binary stream.
        response.resetResponseType();

        // set (PGID) header if session is available
        setSecurePGIDHeader(response);

        // streamed data is not interpreted
        responseHeaderUtil.setCacheKeyHeader(response, false);

        try
        {
            inStream = new BufferedInputStream(stream);
            outStream = response.getOutputStream();

            byte[] data = new byte[BUFFER_SIZE];

            // in every loop as many bytes is read as fits into the buffer.
            // after every loop the buffer is passed to the response. The
            // number of loops is determined by the size of the content.
            int count;
            // read returns -1 only at end of stream. A read of zero bytes writes nothing and the
            // loop continues.
            while ((count = inStream.read(data)) >= 0)
            {
                // write count of bytes to response
                outStream.write(data, 0, count);
            }
        }
        catch (java.io.IOException ioex)
        {
            Logger.error(this, "ISH-CORE-2577: Exception occurred while reading from input stream:", ioex);
        }
        finally
        {
            // Closes both streams whatever happens. Callers hand over ownership of the stream they
            // pass in.
            if (inStream != null)
            {
                try
                {
                    inStream.close();
                }
                catch (java.io.IOException ex)
                {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
            if (outStream != null)
            {
                try
                {
                    outStream.flush();
                    outStream.close();
                }
                catch (java.io.IOException ex)
                {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * Stream resource using servlet response.
     *
     * @param response      Servlet response.
     * @param resource      Resource path to resource to stream.
     */
    protected void processBinaryOutputResource(ServletResponse response, String resource)
    {
        ClassLoader classLoader = this.getClass().getClassLoader();
        InputStream stream = classLoader.getResourceAsStream(resource);
        
        if (stream == null)
        {
            Logger.error(this, "ISH-CORE-2585: Resource not found with name: {}", resource);
            return;
        }
        processBinaryOutputStream(response, stream);        
    }
    
    /**
     * Gets the instance of the template page config from the top of the
     * servlet request's stack.
     *
     * @return the template page config currently within the servlet
     *            request attribute.
     */
    protected TemplatePageConfig getTemplatePageConfig()
    {
        // Requires createTemplatePageConfig to have run for this request. peek throws
        // EmptyStackException on an empty stack.
        ServletRequest servletRequest = getRequest().getServletRequest();
        @SuppressWarnings("unchecked")
        Stack<TemplatePageConfig> tpcStack = (Stack<TemplatePageConfig>)servletRequest.getAttribute("com.cyrinor.beehive.core.internal.template.TemplatePageConfigStack");
        return tpcStack.peek();
    }

    /**
     * A stack of TemplatePageConfig instances is kept within the servlet request.
     * This method creates a new stack if necessary and pushes a new
     * TemplatePageConfig instance on top.
     *
     * @param servletRequest The servlet request to store the stack
     */
    @SuppressWarnings("unchecked")
    protected void createTemplatePageConfig(javax.servlet.http.HttpServletRequest servletRequest)
    {
        Stack<TemplatePageConfig> tpcStack;
        tpcStack = (Stack<TemplatePageConfig>)servletRequest.getAttribute("com.cyrinor.beehive.core.internal.template.TemplatePageConfigStack");
        if (tpcStack == null)
        {
            // create the stack on first use
            tpcStack = new Stack<TemplatePageConfig>();
            servletRequest.setAttribute("com.cyrinor.beehive.core.internal.template.TemplatePageConfigStack", tpcStack);
        }
        // Each template execution pushes its own page config. Includes therefore nest, and each
        // template sees only its own encoding type and error flag.
        tpcStack.push(new TemplatePageConfig());
    }

    /**
     * Removes the TemplatePageConfig on top of the stack.
     *
     * @param servletRequest The servlet request, where the stack resides.
     */
    @SuppressWarnings("unchecked")
    protected void destroyTemplatePageConfig(javax.servlet.http.HttpServletRequest servletRequest)
    {
        // An unbalanced pop is logged instead of thrown, so page rendering continues.
        try
        {
            Stack<TemplatePageConfig> tpcStack = (Stack<TemplatePageConfig>)servletRequest.getAttribute("com.cyrinor.beehive.core.internal.template.TemplatePageConfigStack");
            // throws an EmptyStackException in case the stack is empty
            tpcStack.pop();
        }
        catch (EmptyStackException esex)
        {
            Logger.error(this, "ISH-CORE-1105: template page config stack is empty!",esex);
        }
    }

    /**
     * Inserts the cyrinor signature if needed.
     * @param request current <code>HttpServletRequest</code>
     * @param response current <code>ServletResponse</code>
     */
    protected void insertCyrinorSignature(javax.servlet.http.HttpServletRequest request, ServletResponse response)
    {
        TemplateExecutionConfig tec = (TemplateExecutionConfig) request.getAttribute("com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig");
        if(tec != null)
        {
            String mimeType = response.getMimeType();

            // if there is no signature yet and the mime-type is "text/html"
            // try to write the signature:
            if(!tec.getSigned() && mimeType.equals("text/html") && signature)
            {
               try
               {
                  Writer out = response.getWriter();
                  out.write(signatureMessage);
                  // set signed flag:
                  tec.setSigned(true);
               }
               catch(IOException ioe)
               {
                  Logger.error(this, "Error writing the cyrinor signature!", ioe);
               }
            }
        }
    }

    /**
     * Declares whether the template marker should be printed.
     * @return true, if the tempalte marker should be printed, otherwise false.
     */
    protected Boolean printTemplateMarker()
    {
        return Boolean.TRUE;
    }

    protected void printHeader(JspWriter out) throws IOException
    {
       // Both the configuration switch and the overridable printTemplateMarker() must be true for
       // the marker to be printed.
       if(printTemplateMarker && Boolean.TRUE.equals(printTemplateMarker()))
       {
          out.print("<!-- BEGIN TEMPLATE " + getTemplateSourceLocation(getTemplateName()) + " -->");
       }
    }

    protected void printFooter(JspWriter out) throws IOException
    {
       try
       {
          if(printTemplateMarker && Boolean.TRUE.equals(printTemplateMarker()))
          {
             out.print("<!-- END TEMPLATE " + getTemplateSourceLocation(getTemplateName()) + " -->");
          }
          out.flush();
       }
       finally
       {
          // The page config is popped even when writing the footer fails, which keeps pushes and
          // pops balanced.
          destroyTemplatePageConfig(getTemplateExecutionConfig().getServletRequest());
       }
    }
}
