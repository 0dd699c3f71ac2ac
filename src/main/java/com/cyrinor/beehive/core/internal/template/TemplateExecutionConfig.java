package com.cyrinor.beehive.core.internal.template;

import com.google.common.base.Strings;
import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.currency.StaticMoneyFormat;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.i18n.TimeZoneProvider;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.capi.url.URLComposerMgr;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandler;
import com.cyrinor.beehive.core.capi.url.URLUtils;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.localization.LocaleMgrImpl;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.template.isml.CustomTag;
import com.cyrinor.beehive.core.internal.template.isml.DynamicTemplateCustomTag;
import com.cyrinor.beehive.core.internal.template.isml.TagParameter;
import com.cyrinor.beehive.core.internal.template.isml.TemplateCustomTag;
import com.cyrinor.beehive.core.internal.url.URLAction;
import com.cyrinor.beehive.core.internal.url.URLParameterSet;
import com.cyrinor.beehive.core.internal.wsrp.WSRPParameterSet;
import com.cyrinor.beehive.core.internal.wsrp.WSRPUtils;
import com.cyrinor.beehive.core.rapi.util.LRUHashtable;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.foundation.quantity.Quantity;
import com.cyrinor.beehive.foundation.quantity.StaticDateFormat;
import com.cyrinor.beehive.foundation.quantity.StaticDecimalFormat;
import com.cyrinor.beehive.foundation.quantity.StaticQuantityFormat;
import com.cyrinor.beehive.foundation.url.HTTPUtils;
import com.cyrinor.beehive.isml.capi.ISMLTemplateContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

/**
 * Configuration object used by the
 * Template scriplet. This object stores
 * all environment information for it
 */
public class TemplateExecutionConfig {

    /**
     * Missing parameters will be handled as '-' (means not set)
     */
    private static final String MISSING_PARAMETER = "-";
    /**
     * The defined webroot url
     */
    private static final String WEBROOT = "cyrinor.template.WebRootURL";

    /**
     * The defined webroot https url
     */
    private static final String HTTPS_WEBROOT = "cyrinor.template.HttpsWebRootURL";

    /**
     * The webAdapter X-Header that signaldd if URL arrived by secure
     */
    private static final String SECURE_REQUEST_HEADER = "x-is-server_port_secure";

    /**
     * Shared; applied only for date styles 7 and 6, and only to a cloned formatter.
     */
    private static final TimeZone UTC_TIMEZONE = TimeZone.getTimeZone("UTC");

    /**
     * Null means no loop is active. pushPipelineDictionary resets it to null and
     * popPipelineDictionary restores it.
     */
    private LoopStack            loopStack               = null;

    private final Stack<PipelineDictionary> pipelineDictionaryStack;
    private final Stack<TagParameter[]> tagParametersStack;
    private final Stack<LoopStack> loopStackStack;
    private final ServletRequest servletRequest;


    private LocaleInformation     locale                  = null;
    /**
     * Package-private; filled on the first formatting failure and reused afterwards.
     */
    LocaleInformation             leadLocale              = null;
    /**
     * Null until the first successful lookup in the three-argument getWebRootURL.
     */
    private String webRootPrefix                = null;
    private boolean signed = false;

    private String templateName = null;

    /**
     * Per-instance tags from setCustomTagTemplateName, consulted only after TemplateMgr.
     */
    private final Map<String,CustomTag> customTags;

    private boolean placeHolderHeader = false;

    private String placementGroupID = null;

    private URLComposer urlComposer;

    private ISMLTemplateContext ismlTemplateContext;

    /**
     * Creates a new TemplateExecutionConfig with default security settings.
     *
     * @param enableURLRewriting    <code>true</code> if URL rewriting is enabled in the creation of URL links.
     */
    public TemplateExecutionConfig( boolean enableURLRewriting )
    {
        // Starts with no active loop stack.
        this( enableURLRewriting, null );
    }

    /**
     * Creates a new TemplateExecutionConfig with default security settings.
     * 
     * @param enableURLRewriting    <code>true</code> if URL rewriting is enabled in the creation of URL links.
     */
    public TemplateExecutionConfig( boolean enableURLRewriting, LoopStack aLoopStack ) {

        loopStack = aLoopStack;
        // Get the URL composer for template url creation
        URLComposerMgr composerMgr = NamingMgr.getManager(URLComposerMgr.class);
        // urlComposer must be assigned before getRequest() below, because getRequest() reads the
        // request through it.
        this.urlComposer = composerMgr.getURLComposer();
        this.urlComposer.setURLRewritingEnabled( enableURLRewriting );
        
        // cache surrounding servlet request
        Request request = getRequest();
        // Cached once. getServletRequest keeps returning this request even after setURLComposer
        // swaps the composer.
        this.servletRequest = request.getServletRequest();
        
        // set template config new for request
        servletRequest.setAttribute(TemplateExecutionConfig.class.getName(), this);

        AbstractTemplate.setTemplateExecutionConfig(this);
        pipelineDictionaryStack = new Stack<>();
        tagParametersStack = new Stack<>();
        loopStackStack = new Stack<>();
        customTags = new HashMap<>();
        
        AppContext appContext = getAppContext();
        // A template context already present in the app context is reused. A new one is created
        // only when it is absent, and a missing factory is then a SystemException.
        ismlTemplateContext = (ISMLTemplateContext)appContext.getVariable("CurrentTemplateContext");
        if (ismlTemplateContext == null)
        {
            ISMLTemplateContextFactory tcf = (ISMLTemplateContextFactory)appContext.getVariable("ISMLTemplateContextFactory");
            if (tcf == null) {
                throw new SystemException("The ISMLTemplateContextFactory is not set in application context!");
            }
            ismlTemplateContext = tcf.create( appContext, servletRequest, request.getServletResponse(), servletRequest.getServletContext());
        }
     }


    /**
     * Sets whether URL rewriting is enabled
     * @param enableURLRewriting    <code>true</code> if URL rewriting is enabled in the creation of URL links.
     */
    public void setURLRewritingEnabled( boolean enableURLRewriting )
    {
        urlComposer.setURLRewritingEnabled( enableURLRewriting );
    }

    /**
     * Register an URL rewrite handler, which can be used for customized handling of the URL rewriting.
     * 
     * @param urlRewriteHandler     a URL rewrite handler
     */
    public void setURLRewriteHandler( URLRewriteHandler urlRewriteHandler ) {
        urlComposer.setURLRewriteHandler( urlRewriteHandler );
    }

    /**
     * Gets whether URL rewriting is enabled
     * @return <code>true</code> if URL rewriting is enabled
     */
    public boolean isURLRewritingEnabled()
    {
        return urlComposer.isURLRewritingEnabled();
    }
    
    /**
     * Gets the current loop
     * @return The loop stack
     */
    public LoopStack getLoopStack() {
        return loopStack;
    }

    /**
     * Sets the current loop
     * @param aLoopStack the current loop
     */
    public void setLoopStack(LoopStack aLoopStack) {
        loopStack = aLoopStack;
    }

    /**
     * Gets the current request
     * @return The current request
     */
    public Request getRequest() {
        // Read through the current composer on each call, so after setURLComposer this and
        // getPipelineDictionary follow the new composer's request.
        return this.urlComposer.getRequest();
    }
    
    /**
     * Gets the current servlet request
     * @return The current servlet request
     */
    public ServletRequest getServletRequest() {
    	return servletRequest;
    }
    
    /**
     * Gets the current pipeline dictionary 
     * @return The current pipeline dictionary 
     */
    public PipelineDictionary getPipelineDictionary() {
        return this.urlComposer.getRequest().getPipelineDictionary();
    }

    /**
     * Gets the URL composer associated with this config object.
     * 
     * @return a URL composer
     */
    public URLComposer getURLComposer()
    {
        return this.urlComposer;
    }

    /**
     * Gets the URL rewrite handler, which is associated with this config object.
     * 
     * @return a URL rewrite handler
     */
    public URLRewriteHandler getURLRewriteHandler()
    {
        return this.urlComposer.getURLRewriteHandler();
    }

    /**
     * Creates a new pipeline dictionary
     *
     * @return a new PipelineDictionary object
     */
    public PipelineDictionary createPipelineDictionary() {
        return new PipelineDictionaryImpl();
    }

    /**
     * Push the tag parameters on the tag parameters stack.
     *
     * @param parameters    the tag parameters to be pushed
     */
    public void pushTagParameters(TagParameter[] parameters) {
        tagParametersStack.push(parameters);
    }

    /**
     * Removes the first tag parameters from the tag parameters stack
     *
     * @return The tag parameters from the top of the tag parameter stack
     */
    public TagParameter[] popTagParameters() {
        // Throws EmptyStackException if nothing was pushed.
        return tagParametersStack.pop();
    }

    /**
     * Push a new pipeline dictionary on the dictionary stack.
     *
     * The dictionary stack is accessible by the request object.
     *
     * @param newDict   The pipeline dictionary to be push on the stack.
     */
    public void pushPipelineDictionary(PipelineDictionary newDict) {
        Request request = this.urlComposer.getRequest();
        PipelineDictionary pipelineDictionary = request.getPipelineDictionary();
        // Push on stack
        this.pipelineDictionaryStack.push(pipelineDictionary);
        loopStackStack.push(this.getLoopStack());
        // Set the current dictionary
        request.setPipelineDictionary(newDict);
        // The pushed dictionary starts without an active loop.
        this.setLoopStack(null);
    }

    /**
     * Removes the first pipeline dictionary of
     * the pipeline dictionary stack and
     * set it as active dictionary
     *
     */
    public void popPipelineDictionary() {
        Request request = this.urlComposer.getRequest();
        PipelineDictionary pipelineDictionary = pipelineDictionaryStack.pop();
        // Set the current dictionary
        request.setPipelineDictionary(pipelineDictionary);
        // Restores the loop stack that was saved together with this dictionary.
        this.setLoopStack(loopStackStack.pop());
    }


    /**
     * Gets the custom performer for module
     * @param tagName Name of module
     * @return The custom tag definition object
     */
    public CustomTag getCustomTag( String tagName ) {
        // Tags known to TemplateMgr take precedence, so a tag registered through
        // setCustomTagTemplateName is used only for names TemplateMgr does not know. An unknown
        // name returns null and is logged only at debug level.
        CustomTag tag = NamingMgr.getManager(TemplateMgr.class).getCustomTag(tagName);
        if (tag == null) {
            tag = customTags.get(tagName);
        }
        if (tag == null) {
            Logger.debug(this, "Error finding custom tag {}.",tagName );
        }
        return tag;

    }


    /**
     * Sets the value in the provided PipelineDictionary for the parameter with the specified name, if the parameter is an existing tag parameter.
     * <BR/><I>ISH-CORE-2628:
     * If strict mode is active only defined parameters are allowed to set the value,
     * otherwise, if strict mode is off, the value is always set.</I>
     *
     *
     * @param tagName              the tag-name
     * @param requestDictionary     the dictionary to store the parameter value into
     * @param parameterName         the name of the parameter
     * @param parameterValue        the actual value
     */
    public void putCheckedDictionaryValue( String tagName, PipelineDictionary requestDictionary, String parameterName,
                    Object parameterValue ) {
        // if the called module is a template module, check if the parameter
        // exists in the internal parameter list - otherwise ignore the parameter
        CustomTag tag = getCustomTag(tagName);
        // The passed name is matched case-insensitively against the declared parameter keys. The
        // first match supplies the declared spelling.
        String key = null;
        for (String aKey : tag.getParameterKeys()) {
            if (aKey.equalsIgnoreCase(parameterName)) {
                key = aKey;
                break;
            }
        }
        // A strict tag drops an undeclared parameter. Names that are declared return keys are
        // dropped silently; any other undeclared name is logged as an error.
        if (tag.isStrict() && null == key) {
            if (!tag.getReturnKeys().contains(parameterName)) {
                Logger.error( this, "ISH-CORE-2628: Error in template {}: The parameter {} is not defined for the Module {}, it will be ignored.", getTemplateName() ,parameterName, tagName);
            }
            return;
        }
        if( null == key )
        {
        	// A non-strict tag accepts undeclared names, stored only under the lower-cased name.
        	requestDictionary.put( parameterName.toLowerCase(), parameterValue );
        }
        else {
        	// A declared parameter is stored under its declared spelling and, if that differs,
        	// also under the lower-cased passed name. Declared "ProductID" passed as "PRODUCTID"
        	// yields both "ProductID" and "productid"; declared "sku" passed as "SKU" yields only
        	// "sku".
        	requestDictionary.put( key, parameterValue );
        	if( !key.equals( parameterName.toLowerCase() ) )
        	{
        		requestDictionary.put( parameterName.toLowerCase(), parameterValue );
        	}
        }
    }


    /**
     * Maps module return values to caller properties.
     *
     * @param tagName              The tag name.
     * @param requestDictionary     The dictionary to get the return value from.
     * @param returnedKey           The return key of the module to get the value from.
     * @param requestKey            The request key to store the value into.
     */
    public void putCheckedReturnValue( String tagName, PipelineDictionary requestDictionary, String returnedKey,
                    String requestKey )
    {
        // if the called module is a template module, check if the property
        // exists in the returned parameters list - otherwise ignore the parameter
        CustomTag tag = getCustomTag(tagName);
        // Return values are copied only for strict tags that declare the key, matched
        // case-sensitively. They go into the request's current dictionary; a non-strict tag copies
        // nothing here.
        if (tag.isStrict() && tag.getReturnKeys().contains(returnedKey)) {
            PipelineDictionary dict = this.urlComposer.getRequest().getPipelineDictionary();
            dict.put(requestKey, requestDictionary.get(returnedKey));
        }
    }

    /**
     * Checks if the given key is a declared return value of the strict custom tag.
     *
     * @param tagName  The tag name.
     * @param dictKey   The dictionary key to check.
     * @return true if the tag is strict and declares the given key as return value, otherwise false.
     */
    public boolean isReturnValue(String tagName,  String dictKey)
    {
        CustomTag tag = getCustomTag(tagName);
        return tag != null && tag.isStrict() && tag.getReturnKeys().contains(dictKey);

    }

    /**
     * Sets the template name of the custom tag dynamically.
     *
     * Use carefully and have a look in the code!
     *
     * @param tagName       Name of the custom tag
     * @param templateName  Name of the ISML template name
     * @param makeParameters    List of parameters or ["*"]
     * @param returnValues  List of return values or ["*"]
     */
    public void setCustomTagTemplateName( String tagName, String templateName, boolean strict, String[] makeParameters,
                    String[] returnValues )
    {
    	// Registration is per instance and replaces an earlier registration of the same name.
    	customTags.put(tagName, new DynamicTemplateCustomTag(tagName, strict, makeParameters, returnValues, templateName));
    }

    /**
     * Gets the template name of the custom tag.
     *
     * @param tagName   Name of the custom tag
     * @return Name of the template or null if the tag has not been found
     */
    public String getCustomTagTemplateName( String tagName )
    {
        // The found tag must be a TemplateCustomTag; any other CustomTag type fails this cast.
        TemplateCustomTag tag = (TemplateCustomTag)getCustomTag(tagName);
        return tag != null ? tag.getTemplateName() : null;
    }


    /**
     * Checks whether the custom tag is strict
     * @param tagName Name of module
     * @return true if the tag exists and is strict, otherwise false
     */
    public boolean isCustomTagStrict( String tagName ) {
        CustomTag tag = getCustomTag( tagName );
        return tag != null && tag.isStrict();
    }



    /**
     *
     * Extracts from the given formatter value the corresponding
     * string value.
     *
     * @param anObject        Value stricty from filed
     * @param aCustomizer     Formatting customizer
     * @return                The converted string
     *
     * @deprecated use {@link #getFormattedValue(Object, Object)} instead.
     */
    @Deprecated
    public String getFormatedValue(Object anObject, Object aCustomizer) {
        return this.getFormattedValue( anObject, aCustomizer );
    }

    /**
    *
    * Extracts from the given formatter value the corresponding
    * string value.
    *
    * @param anObject        Value stricty from filed
    * @param aCustomizer    Formatting customizer
    * @return                The converted string
    */
    public String getFormattedValue(Object anObject, Object aCustomizer) {
        return getFormattedValue(anObject, aCustomizer, null);
    }

    /**
     * Extracts from the given formatter value the corresponding
     * string value.
     *
     * Known symbols for all types:
     * - decimalSeparator: Sign to separate decimal and integer number part from each other (default .)
     * - groupingSeparator: Sign to group number groups like 1000s (default ,)
     *     Workaround: use \u00A0 or &nbsp; in template
     * - patternSeparator: Separtes values if multiple values are set (default ;)
     * - zeroDigit: Value for 0 (default 0)
     *
     * Known symbols for numbers:
     * - digit: Character for digit (default #)
     * - exponent: Sign for exponent (default E)
     *
     * Known symbols for dates:
     * - AmPmMarkers: contains am/pm markers (comma separated list) (default: AM,PM)
     * - Eras: contains era names (comma separated list) (default: BC,AD)
     * - LocalPatternChars: contains letters for date constructions (default: GyMdkHmsSEDFwWahKzZXL)
     * - Months: contains names of months (comma separated list) (default: January,February,March,April,May,June,July,August,September,October,November,December)
     * - ShortMonths: contains the short form names of months (comma separated list) (default: Jan,Feb,Mar,Apr,May,Jun,Jul,Aug,Sep,Oct,Nov,Dec)
     * - WeekDays: contains the names of days (comma separated list) (default: Sunday,Monday,Tuesday,Wednesday,Thursday,Friday,Saturday)
     * - ShortWeekDays: contains short names of days (comma separated list) (default: Sun,Mon,Tue,Wed,Thu,Fri,Sat)
     *
     * @param anObject        Value stricty from filed
     * @param aCustomizer    Formatting customizer
     * @param symbols       Formatting symbols (only for dates, decimals, money and quantities)
     * @return                The converted string
     */
    public String getFormattedValue(Object anObject, Object aCustomizer, String symbols) {
        String resultString = null;

        // Null renders as "", never as "null".
        if (anObject == null) {
            return "";
        }

        // The locale is read from the request once and kept for the life of this config, so later
        // locale changes on the request are not seen.
        if(locale == null) {
            locale = getRequest().getLocale();
        }

        // first try the default locale in the request to format the value
        try {
            // With no locale at all, nothing is formatted and the result is "".
            if(null != locale) {
                resultString = formatValue(locale, anObject, aCustomizer, symbols);
            }
        }
        // in the case, that the formatting throws an exception
        // try the language locale of the default locale
        // if the default locale is not the language locale
        catch(Exception e) {
            // The formatValue in this class catches its own exceptions and returns "". This
            // fallback therefore runs only when a formatValue lets an exception escape. The lead
            // locale is looked up once and cached in leadLocale, and it is never retried when the
            // current locale already is the lead locale.
            try {
                if(null != locale) {
                    if(!locale.isLeadLocale()) {
                        if(null == leadLocale) {
                            LocaleMgr localeMgr =
                                            (LocaleMgr)NamingMgr.getInstance().lookupManager("LocaleMgr");
                            if(localeMgr != null) {
                            	leadLocale = localeMgr.getLeadLocale();
                            }
                        }
                        if(null != leadLocale) {
                            resultString = formatValue(leadLocale, anObject, aCustomizer, symbols);
                        }
                    }
                }
            }
            // if also the language locale fails, we give up!
            catch(Exception ex) {
                Logger.debug(this,"[core] Exception",ex);
                resultString = null;
            }
        }

        // Configured to just return an empty String...
        if(resultString == null) {
            resultString = "";
        }
        return resultString;
    }

    /**
     * A method to format a value specific for different locale.
     *
     * @param locale        the locale context the value should be formatted for
     * @param anObject        Value stricty from filed
     * @param aCustomizer    Formatting customizer
     * @return                The converted string
     */
    protected String formatValue( LocaleInformation locale, Object anObject, Object aCustomizer )
    {
        return formatValue(locale, anObject, aCustomizer, null );
    }

    /**
     * A method to format a value specific for different locale.
     *
     * @param locale        the locale context the value should be formatted for
     * @param anObject        Value stricty from filed
     * @param aCustomizer    Formatting customizer
     * @param symbols       Formatting symbols
     * @return                The converted string
     */
    protected String formatValue( LocaleInformation locale, Object anObject, Object aCustomizer, String symbols )
    {
        String resultString = null;

        try {
            // The type checks run in this order: String, Money, Date, floating types, integral
            // types, Quantity, then toString. For every formatted type the customizer picks the
            // format: null or an unrecognised type gives the locale default, an Integer gives a
            // style, a String gives a pattern.
            if (anObject instanceof String) {
                resultString = anObject.toString();
            } else if (anObject instanceof Money) {
                StaticMoneyFormat formatter = null;
                if (aCustomizer == null) {
                    formatter = locale.getMoneyFormat();
                } else if (aCustomizer instanceof Integer) {
                    formatter = locale.getMoneyFormatForStyle(((Integer)aCustomizer).intValue());
                } else if (aCustomizer instanceof String) {
                    formatter = locale.getMoneyFormatForPattern((String)aCustomizer);
                } else {
                    formatter = locale.getMoneyFormat();
                }

                formatter = getModifiedFormat(formatter, symbols);
                resultString = formatter.format((Money) anObject);
            } else if(anObject instanceof Date) {
                StaticDateFormat formatter = null;
                TimeZone timeZone = null;

                if(aCustomizer == null) {
                    formatter =  locale.getDateFormat();
                } else if(aCustomizer instanceof Integer) {
                    int styleValue = (Integer)aCustomizer;
                    // styles 7 and 6 are always rendered in UTC
                    if(7 == styleValue || 6 == styleValue) {
                        timeZone = UTC_TIMEZONE;
                    }
                    formatter = locale.getDateFormatForStyle(styleValue);
                } else if(aCustomizer instanceof String) {
                    formatter = locale.getDateFormatForPattern((String)aCustomizer);
                } else  {
                    formatter = locale.getDateFormat();
                }
                TimeZoneProvider timeZoneProvider = (TimeZoneProvider)ismlTemplateContext.getVariable("CurrentTimeZoneProvider");

                if(timeZone == null && timeZoneProvider != null) {
                    timeZone = timeZoneProvider.getCurrentTimeZone();
                }
                
                if(timeZone != null) {
                    // The locale's formatter is cloned before its time zone changes, so the shared
                    // instance keeps its zone for other callers.
                    formatter = (StaticDateFormat)formatter.clone();
                    formatter.getDateFormat().setTimeZone(timeZone);
                }

                formatter = getModifiedFormat(formatter, symbols);
                resultString = formatter.format((Date)anObject);

            } else if ((anObject instanceof Double) || (anObject instanceof Float) || (anObject instanceof BigDecimal)) {
                StaticDecimalFormat formatter = null;
                if (aCustomizer == null) {
                    formatter = locale.getDecimalFormat();
                } else if (aCustomizer instanceof Integer) {
                    formatter = locale.getDecimalFormatForStyle(((Integer)aCustomizer).intValue());
                } else if (aCustomizer instanceof String) {
                    formatter = locale.getDecimalFormatForPattern((String)aCustomizer);
                } else {
                    formatter = locale.getDecimalFormat();
                }

                formatter = getModifiedFormat(formatter, symbols);
                // BigDecimal is formatted through doubleValue, so digits beyond double precision
                // are rounded. A value like 0.12345678901234567890 keeps at most about 17
                // significant digits.
                resultString = formatter.format(((Number)anObject).doubleValue());
            } else if ((anObject instanceof Byte) || (anObject instanceof Short) || (anObject instanceof Integer) || (anObject instanceof Long) || (anObject instanceof BigInteger)) {
                StaticDecimalFormat formatter = null;
                if (aCustomizer == null) {
                    formatter = locale.getIntegerFormat();
                } else if (aCustomizer instanceof Integer) {
                    formatter = locale.getIntegerFormatForStyle(((Integer)aCustomizer).intValue());
                } else if (aCustomizer instanceof String) {
                    formatter = locale.getIntegerFormatForPattern((String)aCustomizer);
                } else {
                    formatter = locale.getIntegerFormat();
                }

                formatter = getModifiedFormat(formatter, symbols);
                // BigInteger is formatted through longValue, which keeps only the low 64 bits:
                // 2^64 + 5 prints as 5.
                resultString = formatter.format(((Number)anObject).longValue());
            } else if (anObject instanceof Quantity) {
                StaticQuantityFormat formatter = null;
                if (aCustomizer == null) {
                    formatter = locale.getQuantityFormat();
                } else if (aCustomizer instanceof Integer) {
                    formatter = locale.getQuantityFormatForStyle(((Integer)aCustomizer).intValue());
                } else if (aCustomizer instanceof String) {
                    formatter = locale.getQuantityFormatForPattern((String)aCustomizer);
                } else {
                    formatter = locale.getQuantityFormat();
                }

                formatter = getModifiedFormat(formatter, symbols);
                resultString = formatter.format((Quantity) anObject);
            } else {
                resultString = anObject.toString();
            }
        }
        catch (Exception e) {
            Logger.error(this, "Error formatting object {}", anObject.getClass().getName(), e);
            resultString = null;
        }
        catch (StackOverflowError soe) {
            Logger.error(this, "ISH-CORE-2366: Could not format object {} because of a StackOverflowError (reason can be a self-referencing Hashtable)", anObject.getClass().getName());
        }

        // Configured to just return an empty String...
        if (resultString == null) {
            resultString = "";
        }
        return resultString;
    }


    /**
     * Shared by all instances and threads. It is keyed by the formatter plus the raw symbols
     * string, so equal formatters with the same string reuse one modified copy. The 300 is the
     * size passed to the LRU table.
     */
    private static LRUHashtable symbolsFormatterCache = new LRUHashtable(300);
    private static class SymbolsFormatterCacheKey {
        private Object formatter;
        private String symbols;

        public SymbolsFormatterCacheKey(Object formatter, String symbols) {
            this.formatter = formatter;
            this.symbols = symbols;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof SymbolsFormatterCacheKey))
                return false;
            SymbolsFormatterCacheKey key = (SymbolsFormatterCacheKey) obj;
            // Both fields are non-null here, because getModifiedFormat returns before building a
            // key when symbols is null.
            return formatter.equals(key.formatter) && symbols.equals(key.symbols);
        }

        @Override
        public int hashCode() {
            return formatter.hashCode() ^ symbols.hashCode();
        }
    }

    private StaticQuantityFormat getModifiedFormat(StaticQuantityFormat formatter, String symbols) {
        if (symbols == null)
            return formatter;

        Object cacheKey = new SymbolsFormatterCacheKey(formatter, symbols);
        StaticQuantityFormat r = (StaticQuantityFormat) symbolsFormatterCache.get(cacheKey);
        if (r != null)
            return r;

        Map<String, List<String>> s = new FormatSymbolsParser().parseSymbols(symbols);
        DecimalFormat f = formatter.getDecimalFormat();
        DecimalFormatSymbols ns = applySymbols(f.getDecimalFormatSymbols(), s);
        if (ns != null) {
            // The underlying DecimalFormat is cloned so the locale's shared formatter keeps its
            // own symbols. The pattern of the new format is read back from the clone.
            DecimalFormat n = (DecimalFormat) f.clone();
            n.setDecimalFormatSymbols(ns);
            r = new StaticQuantityFormat(n, n.toPattern());
        } else {
            r = formatter;
        }

        // The unmodified formatter is cached as well when the symbols change nothing, so that
        // string is not parsed again.
        symbolsFormatterCache.put(cacheKey, r);
        return r;
    }

    private StaticMoneyFormat getModifiedFormat(StaticMoneyFormat formatter, String symbols) {
        if (symbols == null)
            return formatter;

        Object cacheKey = new SymbolsFormatterCacheKey(formatter, symbols);
        StaticMoneyFormat r = (StaticMoneyFormat) symbolsFormatterCache.get(cacheKey);
        if (r != null)
            return r;

        Map<String, List<String>> s = new FormatSymbolsParser().parseSymbols(symbols);
        DecimalFormat f = formatter.getDecimalFormat();
        DecimalFormatSymbols ns = applySymbols(f.getDecimalFormatSymbols(), s);
        if (ns != null) {
            DecimalFormat n = (DecimalFormat) f.clone();
            n.setDecimalFormatSymbols(ns);
            r = new StaticMoneyFormat(n, n.toPattern());
        } else {
            r = formatter;
        }

        symbolsFormatterCache.put(cacheKey, r);
        return r;
    }

    private StaticDateFormat getModifiedFormat(StaticDateFormat formatter, String symbols) {
        if (symbols == null)
            return formatter;

        Object cacheKey = new SymbolsFormatterCacheKey(formatter, symbols);
        StaticDateFormat r = (StaticDateFormat) symbolsFormatterCache.get(cacheKey);
        if (r != null)
            return r;

        Map<String, List<String>> s = new FormatSymbolsParser().parseSymbols(symbols);
        DateFormat f = formatter.getDateFormat();
        // Only SimpleDateFormat exposes settable symbols. For any other DateFormat, this exception
        // is caught in formatValue and the value renders as "".
        if (!(f instanceof SimpleDateFormat)) {
            throw new RuntimeException("Symbols can not be set for type '" + f.getClass().getName() + "'.");
        }
        DateFormatSymbols ns = applySymbols(((SimpleDateFormat) f).getDateFormatSymbols(), s);
        if (ns != null) {
            SimpleDateFormat n = (SimpleDateFormat) f.clone();
            n.setDateFormatSymbols(ns);
            r = new StaticDateFormat(n);
        } else {
            r = formatter;
        }

        symbolsFormatterCache.put(cacheKey, r);
        return r;
    }

    private StaticDecimalFormat getModifiedFormat(StaticDecimalFormat formatter, String symbols) {
        if (symbols == null)
            return formatter;

        Object cacheKey = new SymbolsFormatterCacheKey(formatter, symbols);
        StaticDecimalFormat r = (StaticDecimalFormat) symbolsFormatterCache.get(cacheKey);
        if (r != null)
            return r;

        Map<String, List<String>> s = new FormatSymbolsParser().parseSymbols(symbols);
        DecimalFormat f = formatter.getDecimalFormat();
        DecimalFormatSymbols ns = applySymbols(f.getDecimalFormatSymbols(), s);
        if (ns != null) {
            DecimalFormat n = (DecimalFormat) f.clone();
            n.setDecimalFormatSymbols(ns);
            r = new StaticDecimalFormat(n);
        } else {
            r = formatter;
        }

        symbolsFormatterCache.put(cacheKey, r);
        return r;
    }


    private DateFormatSymbols applySymbols(DateFormatSymbols old, Map<String, List<String>> symbols) {
        return (DateFormatSymbols)applySymbols(old.clone(), old, symbols);
    }

    private DecimalFormatSymbols applySymbols(DecimalFormatSymbols old, Map<String, List<String>> symbols) {
        // The changes go to a clone, so the original symbols stay intact for the equality check
        // and for the cached formatter.
        return (DecimalFormatSymbols)applySymbols(old.clone(), old, symbols);
    }



    /**
     * Static and shared by all instances. It maps "class#key" to the setter kind found, e.g.
     * "java.text.DecimalFormatSymbols#GroupingSeparator" to "char".
     */
    private static HashMap<String, String> methods = new HashMap<String, String>();

    /**
     * Each symbol key is appended unchanged to "set" and looked up case-sensitively by reflection,
     * so a key "GroupingSeparator" calls setGroupingSeparator on the cloned symbols object. A char
     * setter is tried first, then a String setter, then a String[] setter. The kind that matched
     * is remembered per class and key, and later calls go straight to it. A key with none of these
     * setters raises a RuntimeException.
     */
    private Object applySymbols(Object r, Object old, Map<String, List<String>> symbols) {
        for (String key : symbols.keySet()) {
            String k = r.getClass().getName() + '#' + key;
            String m = "set" + key;
            String t = methods.get(k);
            if ("char".equals(t)) {
                invokeCharMethod(r, m, symbols.get(key), key);
            } else if ("String".equals(t)) {
                invokeStringMethod(r, m, symbols.get(key), key);
            } else if ("String[]".equals(t)) {
                invokeStringArrayMethod(r, m, symbols.get(key));
            } else {
                // Once a char setter exists, a value that is not a single character throws instead
                // of falling through to a String setter. Likewise, once a String setter exists, a
                // value list that is not exactly one entry throws.
                if (invokeCharMethod(r, m, symbols.get(key), key)) {
                    methods.put(k, "char");
                } else if (invokeStringMethod(r, m, symbols.get(key), key)) {
                    methods.put(k, "String");
                } else if (invokeStringArrayMethod(r, m, symbols.get(key))) {
                    methods.put(k, "String[]");
                } else {
                    throw new RuntimeException("Symbol '" + key + "' for '" + old.getClass() +
                            "' not existent or type not supported.");
                }
            }
        }
        // Returning null when no symbol changed anything lets callers keep and cache the original
        // formatter instead of a copy.
        if (r.equals(old)) {
            return null;
        }
        return r;
    }

    /**
     * Tries to invoke the method with the given name and signature (String[]) of the object with the given list of values (as String array).
     * @param o     Source object
     * @param name  Name of method
     * @param values  Collection of values
     * @return true if the method has been found and invoked, otherwise false
     */
    private boolean invokeStringArrayMethod(Object o, String name, List<String> values) {
        try {
            Method m = o.getClass().getMethod(name, new Class[] {String[].class});
            // Any number of values, including none, is passed as one array.
            m.invoke(o, new Object[] {values.toArray(new String[values.size()])});
            return true;
        } catch (NoSuchMethodException ex) {
            return false;
        } catch (IllegalAccessException ex) {
            // Reflection failures other than a missing method are rethrown unchecked, and
            // formatValue turns them into "".
            throw new RuntimeException(ex);
        } catch (InvocationTargetException ex) {
            throw new RuntimeException(ex);
        }
    }


    /**
     * Tries to invoke the method with the given name and signature (String) of the object with the given list of values (as string).
     * If not possible (more or less than one value), an exception is thrown.
     * @param o     Source object
     * @param name  Name of method
     * @param values  Collection of values
     * @return true if the method has been found and invoked, otherwise false
     */
    private boolean invokeStringMethod(Object o, String name, List<String> values, String key) {
        try {
            Method m = o.getClass().getMethod(name, new Class[] {String.class});
            // The setter is looked up first, so a missing setter returns false whatever the value
            // count.
            if (values.size() != 1) {
                 throw new RuntimeException("Could not set values " + values +
                         " as format symbol for '" + key + "', a single string is required.");
            }
            m.invoke(o, new Object[] {values.get(0)});
            return true;
        } catch (NoSuchMethodException ex) {
            return false;
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        } catch (InvocationTargetException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Tries to invoke the method with the given name and signature (char) of the object with the given list of values (as character).
     * If not possible (more or less than one value), an exception is thrown.
     * @param o     Source object
     * @param name  Name of method
     * @param values  Collection of values
     * @return true if the method has been found and invoked, otherwise false
     */
    private boolean invokeCharMethod(Object o, String name, List<String> values, String key) {
        try {
            Method m = o.getClass().getMethod(name, new Class[] {char.class});
            if (values.size() != 1) {
                 throw new RuntimeException("Could not set values " + values +
                         " as format symbol for '" + key + "', a single charater is required.");
            }
            // Exactly one character is required: "," passes, ", " fails.
            if (values.get(0).length() != 1) {
                throw new RuntimeException("Could not set value '" + values.get(0) +
                        "' as format symbol for '" + key + "', a single charater is required.");
            }
            m.invoke(o, new Object[] {values.get(0).charAt(0)});
            return true;
        } catch (NoSuchMethodException ex) {
            return false;
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        } catch (InvocationTargetException ex) {
            throw new RuntimeException(ex);
        }
    }



    /**
     * Based on the supplied protocol, host, port and the current request,
     * calculates the URL prefix. The optional protocol, host and port
     * parameters will be used and default to the current request values.
     *
     * @param protocol The protocol for the prefix. May be <code>null</code>.
     * @param host The host part for the prefix. May be <code>null</code>.
     * @param port The port part for the prefix. May be <code>null</code>.
     * @return URL object with the calculated prefix
     */
    private URL calculateURLPrefix( String protocol, String host, String port )
    {
        URL urlPrefix = urlComposer.createURLPrefix( protocol, host, port );

        return urlPrefix;
    }



    private boolean isAbsoluteURLConfigured( String protocol )
    {
        boolean result = false;
        // An empty protocol always means http here, regardless of isSecureAccessOnly, unlike
        // getAbsoluteWebRoot. Only http and https select a property.
        if( null == protocol || protocol.length() == 0 )
        {
            protocol = "http";
        }

        String webRootProperty = null;
        if( "http".equalsIgnoreCase( protocol ) )
        {
            webRootProperty = getServerEnvironment().getProperty( WEBROOT );
        }
        else if( "https".equalsIgnoreCase( protocol ) )
        {
            webRootProperty = getServerEnvironment().getProperty( HTTPS_WEBROOT );
        }

        // The root counts as absolute only when the server-environment property starts with an
        // explicit scheme. The domain configuration used by the relative path is not consulted
        // here.
        if( webRootProperty != null && ( webRootProperty.startsWith( "http://" ) || webRootProperty.startsWith( "https://" ) ) )
        {
            // common part of URL created via webRoot( )-functions;
            // if absolute prefix length is set, then web root is absolute;
            result = true;
        }

        return result;
    }


    /**
     * Returns a web root URL without URL action and parameters; the URL
     * is calculated from the current domain using the <code>serverGroup</code>
     * and <code>localeID</code> properties of the configured web root
     * URL.
     *
     * @return String containing web root URL
     */
    public String webRoot( ) {
        // The unit segment is "-". Server group and locale are resolved by prepareWebRootURL, and
        // the root is relative or absolute as the domain configuration gives it.
        return getWebRootURL( MISSING_PARAMETER, null, null );
    }

    /**
     * Returns a web root URL without URL action and parameters; the URL
     * is calculated from the current domain using the <code>serverGroup</code>
     * and <code>localeID</code> properties of the configured web root
     * URL.
     *
     * @return String containing web root URL
     */
    public String webRoot( String serverGroup, String localeID ) {
        return getWebRootURL( MISSING_PARAMETER, localeID, serverGroup );
    }



     /**
     * Returns a web root URL without URL action and parameters; the URL
     * is calculated from the current domain using the <code>serverGroup</code>
     * and <code>localeID</code> properties of the configured web root
     * URL.
     *
     * @param protocol    The protocol for the prefix. May be <code>null</code>.
     * @param host        The domain part for the prefix. May be <code>null</code>.
     * @param port        The port part for the prefix. May be <code>null</code>.
     * @param serverGroup The server group to use, may be null
     * @param localeID    The locale ID to use, may be null
     *
     * @return String containing web root URL
     */
    public String webRoot( String protocol, String host, String port, String serverGroup,
                    String localeID )
    {

        if( isAbsoluteURLConfigured( protocol ) )
        {
            // With an absolute root configured, host and port are ignored and the unit segment is
            // "-".
            return getWebRootURL( protocol, MISSING_PARAMETER, localeID, serverGroup);
        }

        // common part of URL created via contentURL()-functions;
        // if absolute prefix length is not set, then web root is relative;
        // we have to prefix it dynamically with host name and port
        URL prefix = calculateURLPrefix( protocol, host, port );

        // build the prefix
        return URLUtils.createURLString( prefix.getProtocol(), prefix.getHost(), String.valueOf( prefix.getPort( ) ), "" ) +

                // common part of URL created via contentURL()-functions
                getWebRootURL( MISSING_PARAMETER, localeID, serverGroup );
    }

    private String getWebRootURL( String unitName, String localeID, String serverGroup ) {

        String domainName = (String) getRequest().getObject( "DomainName" );

        // The prefix is cached on this instance after the first successful lookup. The scheme and
        // the secure-only setting seen on that first call therefore choose between the https and
        // http root for every later call.
        if ( null == this.webRootPrefix ) {
            // determine web root from config, by storefront domain name
            String scheme = (String) getRequest().getObject("_SCHEME");
            String propName;
            if ("https".equalsIgnoreCase(scheme) || this.urlComposer.isSecureAccessOnly()) {
                propName = HTTPS_WEBROOT;
            } else {
                propName = WEBROOT;
            }
            Configuration config = this.getConfigurationMgr().getConfiguration(NamingMgr.getManager(DomainMgr.class).getDomainByName(domainName));
            final String webRootParent = config.getString(propName);
            // A missing or blank property makes this return null without caching anything, so the
            // next call repeats the lookup.
            if (webRootParent == null || webRootParent.trim().isEmpty()) {
                Logger.error("core", "Unable to determine '" + propName + "' from domain configuration of '" + domainName + "'.");
                return null;
            }
            this.webRootPrefix = webRootParent + "/";
        }

        String result = prepareWebRootURL( this.webRootPrefix, domainName, unitName, localeID, serverGroup );

        return result;
    }

    private String getAbsoluteWebRoot( String protocol )
    {
        String templateWebRoot = null;
        // An empty protocol falls back to https when the composer allows secure access only, and
        // to http otherwise.
        if( protocol == null || protocol.trim().length() == 0 )
        {
            // Use standard protocol
            protocol = this.urlComposer.isSecureAccessOnly() ? "https" : "http";
        }

        if( "http".equalsIgnoreCase( protocol ) )
        {
            templateWebRoot = getServerEnvironment().getProperty( WEBROOT );
        }
        else if( "https".equalsIgnoreCase( protocol ) )
        {
            templateWebRoot = getServerEnvironment().getProperty( HTTPS_WEBROOT );
        }
        if( null != templateWebRoot && templateWebRoot.trim().length() > 7 &&
                !templateWebRoot.startsWith( "/" ) &&
                ( templateWebRoot.startsWith( "http://" ) || templateWebRoot.startsWith( "https://" ) ) )
        {
            // common part of URL created via webRoot( )-functions;
            // if absolute prefix length is set, then web root is absolute
            return templateWebRoot;
        }

        return null;
    }


    private String getWebRootURL( String protocol, String unitName, String localeID, String serverGroup ) {

        String domainName = (String) getRequest().getObject( "DomainName" );
        // Built from the server-environment property on every call. Unlike the three-argument
        // getWebRootURL, it neither reads the domain configuration nor caches.
        String absolutePrefix = getAbsoluteWebRoot( protocol ) + '/';
        String result = prepareWebRootURL( absolutePrefix, domainName, unitName, localeID, serverGroup );

        return result;
    }



    /**
     * Finishes the URL with the app-part and static path.
     *
     * If the url prefix points to the static context and no server group
     * is given, the server group of the request or the first configured
     * server group is used.
     * @param urlPrefix
     * @param domainName
     * @param unitName
     * @param localeID
     * @param serverGroup
     */
    protected String prepareWebRootURL(String urlPrefix,
    		String domainName,
    		String unitName,
    		String localeID,
    		String serverGroup)
    {
    	// A non-blank server group is used as given. Without one, a group segment is added only
    	// when the prefix contains the static path, compared case-insensitively. That segment is
    	// the request's "cyrinor.serverGroup", or else the first entry of the comma-separated
    	// server groups ("A,B" gives "A"). In all other cases the segment is left out.
    	if (serverGroup != null && serverGroup.trim().length() != 0)
    	{
    		// Add server group name
    		serverGroup = serverGroup + '/';
    	}
    	else
    	{
    		if (urlPrefix.toLowerCase().indexOf(URLUtils.getStaticPath().toLowerCase()) != -1)
    		{
    			serverGroup = (String) getRequest().getObject("cyrinor.serverGroup");
    			if (serverGroup == null)
    			{
    				String[] groups = this.getServerEnvironment().getServerGroups().split(",");
    				// Default Server group: First in Server Groups list
    				serverGroup = groups[0];
    			}
    			serverGroup = serverGroup + '/';
    		}
    		else
    		{
    			serverGroup = "";
    		}
    	}
    	String appUrlIdentifier = getRequest().getAppUrlIdentifier();
        if(appUrlIdentifier == null)
        {
        	// A missing app URL identifier becomes "-" so the number of path segments stays fixed.
        	appUrlIdentifier = "-";
        }
    	StringBuilder result = new StringBuilder(30);
    	// For example, prefix "P/", group "G", domain "D", no app identifier, unit "-" and locale
    	// "en_US" give "P/G/D/-/-/en_US".
    	result = result.append(urlPrefix)
    	.append(serverGroup)
    	.append(domainName)
    	.append('/')
    	.append(appUrlIdentifier)
    	.append('/')
    	.append(unitName)
    	.append('/')
    	.append(getLocaleID(localeID));
        return result.toString();

    }

    private String getLocaleID(String alocaleID) {
        LocaleInformation locale = null;
        // The registered LocaleMgr must be a LocaleMgrImpl for this cast.
        LocaleMgrImpl localeMgr = (LocaleMgrImpl)NamingMgr.getInstance().lookupManager("LocaleMgr");
        // Resolution order is the given ID, then the request locale, then the lead locale; an
        // unknown ID falls back silently. A locale whose ID is empty also yields "-".
        if(alocaleID != null) {
            locale = localeMgr.getLocaleBy( alocaleID );
        }
        if(locale == null) {
        	locale = getRequest().getLocale();
        }
        if(locale == null) {
            locale = localeMgr.getLeadLocale();
        }
        if (locale != null) {
            String localeID = locale.getLocaleID();
        	if(! localeID.isEmpty()) {
        		return localeID;
        	}
        }
        return MISSING_PARAMETER; // select default locale
    }

    public String contentURL(String contentRef) {
        return this.contentURL(contentRef, null);
    }
    
    public String contentURL(String contentRef, String localeID) {
    	return this.contentURL(contentRef, localeID, null);
    }
    
    
    

    public String contentURL(String contentRef, String localeID, String serverGroup) {
        // Assume contentRef to be of the form 'unitName'':''filePath'
        int colonIndex = contentRef.indexOf(':');
        String unitName;
        String path;
        // Splits at the first colon only: "img:a/b:c.png" gives unit "img" and path "a/b:c.png".
        // Without a colon the unit is "-". Only the path is encoded; the unit is inserted as
        // given.
        if (colonIndex != -1) {
            unitName = contentRef.substring(0, colonIndex);
            path = contentRef.substring(colonIndex + 1);
        } else {
            unitName = MISSING_PARAMETER;
            path = contentRef;
        }

        // if the path still starts with a '/' remove it
        while (path.startsWith("/")) {
            path = path.substring(1);
        }

        // get encoded path
        return this.getWebRootURL(unitName, localeID, serverGroup) + '/' + HTTPUtils.encodePathInfo(path);
    }

    private String contentURL(String protocol, String contentRef, String localeID, String serverGroup )
    {
        // Assume contentRef to be of the form 'unitName'':''filePath'
        int colonIndex = contentRef.indexOf(':');
        String unitName;
        String path;
        // Same split as the public overload, but the root comes from the server-environment
        // property through the protocol-aware getWebRootURL.
        if (colonIndex != -1) {
            unitName = contentRef.substring(0, colonIndex);
            path = contentRef.substring(colonIndex + 1);
        } else {
            unitName = MISSING_PARAMETER;
            path = contentRef;
        }

        // if the path still starts with a '/' remove it
        while (path.startsWith("/")) {
            path = path.substring(1);
        }

        // get encoded path
        return
            this.getWebRootURL(protocol, unitName, localeID, serverGroup) + '/' + HTTPUtils.encodePathInfo(path);

    }

    public String contentURL(String protocol, String host, String port, String serverGroup,
		 String localeID, String contentRef)
    {
    	// The parameter order differs from the private overload: contentRef comes last here.
    	if( this.isAbsoluteURLConfigured( protocol ) )
        {
            return contentURL( protocol, contentRef, localeID, serverGroup);
        }

        // common part of URL created via contentURL()-functions;
        // if absolute prefix length is not set, then web root is relative;
        // we have to prefix it dynamically with host name and port
        URL prefix = this.calculateURLPrefix( protocol, host, port );

        // build the prefix
        return URLUtils.createURLString( prefix.getProtocol(), prefix.getHost(), String.valueOf( prefix.getPort( ) ), "" ) +

            // common part of URL created via contentURL()-functions
            this.contentURL(contentRef, localeID, serverGroup);
    }



    /**
     * Generate an URL.
     *
     * @param appendSID         Immediate control to append SID only in case of no cookie, not recommended to use
     * @param protocol          Protocol for URL: http or https or null for default
     * @param host              Host in URL
     * @param port              Port in URL or null
     * @param action            URL action
     * @param params            Parameter list for action or null
     * @return                  URL (Encoded or not, depending on configuration and parameters)
     */
    protected String url(boolean appendSID, String protocol,
                         String host, String port, URLAction action,
                         URLParameterSet params) {
        return urlComposer.createURL( appendSID, protocol, host, port, action, params);
    }

    /**
     * Generate an WSRP URL. This protected method is used by the applicaition by adding the
     * "public String wsrpUrl(String wsrpAction, WSRPParameterSet params)" method to the
     * facade.
     *
     * @param wsrpAction    Url type ("blockingAction", "render", "resource")
     * @param params        Parameter list for action or null
     * @return              Encoded URL
     */
    protected String wsrpUrl(String wsrpAction, WSRPParameterSet params) {
        StringBuffer buffer = new StringBuffer();
        // With no parameters, wsrpUrl("render", null) gives "wsrp_rewrite?render/wsrp_rewrite".
        buffer.append("wsrp_rewrite?");
        buffer.append(wsrpAction);

        if (params != null) {
            params.toStringBuffer(buffer);
        }
        buffer.append("/wsrp_rewrite");

        return buffer.toString();
    }


    private String wsrpAction(String actionName, URLAction action,
    						   URLParameterSet params, boolean appendSID) {

    	StringBuilder buffer = new StringBuilder(30);
    	buffer.append("wsrp-urlType=");
    	buffer.append(actionName);
    	buffer.append("&");
    	buffer.append("wsrp-navigationalState=");
    	// A session ID is requested only when URL rewriting is enabled and the caller asks for it;
    	// wsrpRenderSessionless always passes false.
    	buffer.append(WSRPUtils.createActionString(action, params, this.isURLRewritingEnabled() && appendSID));

    	return buffer.toString();
    }

    /**
     * Generate a WSRP blocking action and its URL set. This protected method is used by the applicaition by adding the
     * "public String wsrpBlockingAction(URLAction action, URLParameterSet params)" method to the
     * facade.
     *
     * @param action                URL action
     * @param params                Parameter set for action or null
     * @return a return string
     */
    protected String wsrpBlockingAction(URLAction action, URLParameterSet params) {
        return wsrpAction("blockingAction", action, params, true);
    }

    /**
     * Generate a WSRP render action and its URL set. This protected method is used by the applicaition by adding the
     * "public String wsrpRender(URLAction action, URLParameterSet params)" method to the
     * facade.
     *
     * @param action                URL action
     * @param params                Parameter set for action or null
     * @return a return string
     */
    protected String wsrpRender(URLAction action, URLParameterSet params) {
        return wsrpAction("render", action, params, true);
    }
    
    /**
     * Generate a WSRP render action and its URL set. This protected method is used by the applicaition by adding the
     * "public String wsrpRenderSessionless(URLAction action, URLParameterSet params)" method to the
     * facade.
     *
     * @param action                URL action
     * @param params                Parameter set for action or null
     * @return a return string
     */
    protected String wsrpRenderSessionless(URLAction action, URLParameterSet params) {
        return wsrpAction("render", action, params, false);
    }

    /**
     * Generate a WSRP resource URL. This protected method is used by the applicaition by adding the
     * "public String wsrpResource(String resourceUrl)" method to the
     * facade.
     *
     * @param resourceUrl           URL String
     * @return a return string
     */
    protected String wsrpResource(String resourceUrl) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("wsrp-urlType=");
        buffer.append("resource");
        buffer.append("&");
        buffer.append("wsrp-url=");
        // The resource URL is prefixed with the current request's scheme, host and port, then
        // form-encoded as a single parameter value.
        HTTPUtils.encodeFormParameter(getWsrpResourceUrlPrefix( ) + resourceUrl, buffer, "UTF8");

        return buffer.toString();
    }

    private String getWsrpResourceUrlPrefix() {
        StringBuilder buffer = new StringBuilder();
        String protocol = (String) getRequest().getObject( "_SCHEME" );
        String host     = null;
        String port     = null;

        // A missing _SCHEME defaults to http. protocolChanged is true only in that case, and the
        // port then comes from the composer's web server URL instead of from the request.
        if (protocol == null) {
            protocol = "http";
        }
        boolean protocolChanged =  ! protocol.equals( (String) getRequest().getObject( "_SCHEME" ) );
        host     = (String) getRequest().getObject( "_HOST" );
        if ( protocolChanged ) {
            URL standardURL = null;
            try {
            	standardURL = this.urlComposer.getWebServerURL( protocol );
            } catch (SystemException e) {
            	Logger.error( this, "[core] Exception", e );
                // When the web server URL cannot be determined, the prefix is empty and the
                // resource URL stays as given.
                return "";
            }

            if (standardURL.getPort( ) != -1) {
                port = String.valueOf( standardURL.getPort( ) );
            }
        }
        else {
            port = (String) getRequest().getObject( "_SERVER_PORT" );
        }

        buffer.append( protocol );
        buffer.append( "://" );
        buffer.append( host );
        // Default ports are left out: http with 80 and https with 443 get no ":port".
        if ( port != null && !("http".equals( protocol ) && "80".equals( port ))
                && !("https".equals( protocol ) && "443".equals( port )) )
        {
            buffer.append( ':' );
            buffer.append( port );
        }

        return buffer.toString( );
    }


    /**
     * Gets the signed
     *
     * @return the signed
     */
    public boolean getSigned() {
        return signed;
    }

    /**
     * Sets the signed
     *
     * @param signed the signed
     */
    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    /** Gets the current template name.
     *
     * @return The template name
     */
    public String getTemplateName() {
        return templateName;
    }

    /**
     * Sets the template name.
     *
     * @param aTemplateName the template name
     */
    public void setTemplateName(String aTemplateName) {
        templateName = aTemplateName;
    }

    /**
     * Sets the current URL composer.
     *
     * @param aUrlComposer  URL composer
     */
    public void setURLComposer( URLComposer aUrlComposer )
    {
	// use this URL composer
        urlComposer = aUrlComposer;
    }

    /**
     * Prepare the WAPlaceHolder tag embedding and defining the place.
     * @param id The identifier to reference the placeholder.
     * @param prepend Value to prepend on placemants.
     * @param separator The separator value.
     * @param append value, need value to put behind the place.
     * @param preserveOrder Override default behaviour.
     * @param removeDuplicates Override default behaviour
     * @return String WAPlacementHolder template tag to embed.
     */
    public String prepareWAPlaceHolder(String id, String prepend, String separator, String append,
                                       String preserveOrder, String removeDuplicates) {

        StringBuilder result = new StringBuilder(300);
        result = result.append("<waplaceholder id=\"");  //$NON-NLS-1$
        result = result.append(id);
        result = result.append("\"");
        // Optional attributes and content are written only when non-null. With only id "x", the
        // result is <waplaceholder id="x"><waplacements></waplacements></waplaceholder>.
        if (null != preserveOrder) {
            result = result.append(" preserveorder=\"");    //$NON-NLS-1$
            result = result.append(preserveOrder);
            result = result.append("\"");
        }
        if (null != removeDuplicates) {
            result = result.append(" removeduplicates=\"");    //$NON-NLS-1$
            result = result.append(removeDuplicates);
            result = result.append("\"");
        }
        result = result.append(">");
        if (null != prepend) {
            result = result.append(prepend);
        }
        result = result.append("<waplacements>");
        if (null != separator) {
            result = result.append(separator);
        }
        result = result.append("</waplacements>");
        if (null != append) {
            result = result.append(append);
        }
        result = result.append("</waplaceholder>");

        prepareWAPlaceHolderHeader();

        return result.toString();
    }

    /**
     * Prepare the WAPlaceHolder tag embedding and defining the placement.
     * @param placeholderID  The placholder id.
     * @return String WAPlacementHHolder template tag to embed.
     */
    public String prepareWAPlacement(String placeholderID) {

        StringBuilder result = new StringBuilder(100);
        // All placements rendered through this config share one group ID.
        String groupID = getPlacementGroupID();

        // Set the Header entry
        prepareWAPlaceHolderHeader();

        result = result.append("<waplacement placeholderid=\"").append(placeholderID);    //$NON-NLS-1$
        result = result.append("\"  groupid=\"").append(groupID).append("\">");    //$NON-NLS-1$
        return result.toString();
    }

    /**
     * Gets the placementGroupID of the page.
     * @return String The groupID
     */
    protected synchronized String getPlacementGroupID() {

        // Created lazily, once per instance; synchronized so concurrent callers get the same ID.
        if (null == placementGroupID) {
            placementGroupID = UUIDMgr.getInstance().createUUIDString();
        }
        return placementGroupID;
    }

    /**
     * Adds the WAPlaceHolder header to the response if this was processed.
     */
    public synchronized void prepareWAPlaceHolderHeader() {
        // The flag keeps this instance from setting the header more than once.
        if (!placeHolderHeader) {
            this.getRequest().getServletResponse().setHeader("X-IS-PLACEHOLDER",  "1");    //$NON-NLS-1$
            placeHolderHeader = true;
        }
    }

    /**
     * A single functional block in a site can be used multiple times.
     * To view that in the context of a cross-site request forgery protection
     * CSRF uses per template a synchronizer token, which checks for every
     * tempalte, if it is a valid token.
     * This leads into side-effects when the same template will be used
     * multiple times. This can be avoided by generating such a generated
     * token at runtime. This tag does this. It integrates the CSRF
     * header in the response and a defines a design tags, which witll be
     * replaced in case of a forward invocation by a generted token.
     *
     * This tag could be used by pure ISML invocatins, rFaces cannot work
     * with.
     * @param action        The action value from the calling form.
     * @param site          The site name
     * @param secure        The flag have form should created secure
     * @return String       The WACSRF_TAG
     */
    public String prepareWACSRFTag(String action, String site, String serverGroup, boolean secure) {
        // Nothing is emitted unless the caller asks for a secure form.
        if (!secure) {
           return "";
        }

        // The servlet request comes from Request.getCurrent(), not from the composer's request
        // used elsewhere in this class.
        HttpServletRequest request = Request.getCurrent().getServletRequest();
        // The request counts as secure only when the web adapter header is exactly "1".
        boolean secureRequest = request.getHeader(SECURE_REQUEST_HEADER) != null &&
                request.getHeader(SECURE_REQUEST_HEADER).equals("1");
        boolean secureAction = !Strings.isNullOrEmpty(action) &&
                (
                        action.startsWith("https://") ||
                        (!action.startsWith("http://") && secureRequest)
                );

        // The request itself must also be secure, so even an https action on a non-secure request
        // yields "".
        if (secureAction && secureRequest) {
            StringBuilder result = new StringBuilder();

            // Set the Header entry
            prepareWACSRFHeader(site, serverGroup);

            // The synchronizer token generated by the WebAdapter
            result.append("<input type=\"hidden\" name=\"SynchronizerToken\" value=\"").
                    append("<wacsrf site=\"").append(site).append("\" serverGroup=\"")
                    .append(serverGroup).append("\"/>\"/>");
            return result.toString();
        }
        return "";
    }

    /**
     * Adds the WACSRF header to the response if this was processed.
     * @param site          The site name
     * @param serverGroup   The server group
     */
    public synchronized void prepareWACSRFHeader(String site, String serverGroup) {
        // Checking the response first keeps this header to a single entry, even when several
        // configs write to the same response.
        if (!this.getRequest().getServletResponse().containsHeader("X-IS-PLACEHOLDER_CSRF")) {
            this.getRequest().getServletResponse().setHeader("X-IS-PLACEHOLDER_CSRF", "1");
        }
    }


    /**
     * All server-environment lookups in this class go through this method.
     */
    protected ServerEnvironment getServerEnvironment() {
        return ServerEnvironment.getInstance();
    }
    
    protected AppContext getAppContext()
    {
        return AppContextUtil.getCurrentAppContext();
    }
    
    protected ConfigurationMgr getConfigurationMgr()
    {
        return ConfigurationMgr.getInstance();
    }

 }
