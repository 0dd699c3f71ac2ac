package com.cyrinor.beehive.core.capi.request;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.log.MDC;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.security.CrossSiteRequestForgeryGuard;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.request.BackofficeSession;
import com.cyrinor.beehive.core.internal.request.JobSession;
import com.cyrinor.beehive.core.internal.request.RequestImpl;
import com.cyrinor.beehive.core.internal.request.SessionImpl;
import com.cyrinor.beehive.core.internal.request.SessionMgrImpl;
import com.cyrinor.beehive.core.internal.request.StorefrontSession;

import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * The request of the current thread.
 * 
 * For storing data only valid for the current request, use object <code>objectName = Context[Request].getObject</code>
 * and <code>Context[Request].putObject( objectName, objectValue )</code>.
 */
public class Request extends RequestImpl
{
    /* 
     * [SECURITY] security header
     */
    private static final String REMOTE_ADDR = "X-IS-REMOTE_ADDR";   

    public static final String CURRENT = "CurrentRequest";

    /*
     * key of an object of a Map which stores name spaces/attributes
     */
   private static final String VALUES_KEY = "_ValuesInRequestKey";
    
    private LocaleMgr localeMgr = NamingMgr.getManager(LocaleMgr.class);
    private CurrencyMgr currencyMgr = NamingMgr.getManager(CurrencyMgr.class);
    private Session session = null;
    private int requestMode = 0;
    private ServletRequest servletRequest = null;
    private ServletResponse servletResponse = null;
    private ServletResponse mailServletResponse = null;
    private HashMap<String, Object> dictionary = null;
    private PipelineDictionary pipelineDictionary;
    private String templateDirectory;

    private String requestID;
    private final Date date;

    private LocaleInformation locale = null;
    private String currencyCode = null;
    private Application requestApplication;
    private Application executionApplication;
    private String executionApplicationID;
    private CrossSiteRequestForgeryGuard csrfGuard = null;

    private boolean fallbackLocale;
    private boolean fallbackCurrency;

    /**
     * Creates a new Request object without setting servlet request and servlet response.
     * Note that this kind of request can only be used when calling the Request 
     * object's putObject() / getObject() methods.
     * 
     * This is a CHECK!UNITTEST method which should not be used in productive code!
     */
    @Deprecated
    public Request()
    {
        this(null, null);
    }

    /**
     * Creates new request object and checks, if there is an existing request for the current thread.
     *
     * @param aServletRequest the request from servlet
     * @param aServletResponse the response from servlet
     * @see com.cyrinor.beehive.core.capi.request.Request#getRequestApplication()
     * @see com.cyrinor.beehive.core.capi.request.Request#setRequestApplication(Application)
     * @deprecated Use {@link #Request(ServletRequest, ServletResponse, Application)}
     */
    @Deprecated
    public Request(ServletRequest aServletRequest, ServletResponse aServletResponse)
    {
        this(aServletRequest, aServletResponse, null);
    }

    /**
     * Creates new request object and checks, if there is an existing request for the current thread.
     *
     * @param aServletRequest the request from servlet
     * @param aServletResponse the response from servlet
     * @param application the request application
     */
    public Request(ServletRequest aServletRequest, ServletResponse aServletResponse, Application application)
    {
        // Only one Request may be bound to a thread. Creating a second one before the first is
        // released throws IllegalStateException. The deprecated constructors register themselves
        // the same way.
        if (getCurrent() != null)
        {
            throw new IllegalStateException("There is an existing request for the current thread.");
        }

        // The ID and start date are fixed here. The ID can later be replaced through setRequestID;
        // the date cannot.
        this.requestID = UUIDMgr.getInstance().createUUIDString();
        this.date = new Date();

        this.servletRequest = aServletRequest;
        this.servletResponse = aServletResponse;
        this.requestApplication = application;
        // Without an explicit application, the "Application" variable of the current AppContext is
        // used. With neither, the request and execution applications stay null.
        if (this.requestApplication == null)
        {
            AppContext context = AppContextUtil.getCurrentAppContext();
            if (context != null)
            {
                this.requestApplication = (Application) context.getVariable("Application");
            }
        }
        // This runs before setCurrent. It fills the execution application, its ID, the URL
        // identifier ("-" when null) and the execution site in the request dictionary.
        setExecutionApplication(this.requestApplication);
        
        setCurrent(this);
    }

    /**
     * Returns the servlet request, that is acting as a container of the data being requested
     *
     * @return ServletRequest
     */
    public ServletRequest getServletRequest()
    {
        return this.servletRequest;
    }

    /**
     * Returns the servlet response, that is acting as a container of the data being requested by the client
     *
     * @return ServletResponse
     */
    public ServletResponse getServletResponse()
    {
        return this.servletResponse;
    }

    /**
     * Set the servlet response.
     *
     * @param servletResponse
     * @see #setMailServletResponse(ServletResponse)
     */
    public void setServletResponse(ServletResponse servletResponse)
    {
        this.servletResponse = servletResponse;
    }

    /**
     * Sets a separate servlet response which can be used while restoring a virtual request.
     * This is used in mail-pipelines to ensure that the currently used servletResponse from the
     * real request does not get overwritten.
     * This servletResponse can later be retrieved using getMailServletResponse().
     *
     * @param servletResponse
     * @see #getMailServletResponse()
     * @see #setServletResponse(ServletResponse)
     */
    public void setMailServletResponse(ServletResponse servletResponse)
    {
        this.mailServletResponse = servletResponse;
    }

    /**
     * Returns the separate servlet response set for mail processing.
     *
     * @return ServletResponse
     * @see #setMailServletResponse(ServletResponse)
     * @see #getServletResponse()
     */
    public ServletResponse getMailServletResponse()
    {
        return this.mailServletResponse;
    }

    /**
     * Used to store current dictionary and associated nodes, if available.
     * In order to preserve dictionary content, call getDictionary first.
     *
     * @param aDictionary aDictionary
     */
    public void setPipelineDictionary(PipelineDictionary aDictionary)
    {
        // A non-null dictionary must be a PipelineDictionaryImpl, which refreshes the pipeline
        // call stack in the MDC; null removes that entry.
        this.pipelineDictionary = aDictionary;
        // update pipeline stack resp. callstack in MDC.
        if (this.pipelineDictionary != null)
        {
            ((PipelineDictionaryImpl) this.pipelineDictionary).updateMDCCallStack();
        }
        else
        {
            MDC.remove("pipelinestack");
        }
    }

    /**
     * Retrieves current dictionary and associated nodes, if available.
     *
     * @return PipelineDictonary
     */
    public PipelineDictionary getPipelineDictionary()
    {
        return this.pipelineDictionary;
    }

    /**
     * Gets the new current object.
     *
     * @return current context.
     */
    public static Request getCurrent()
    {
        // This returns the thread's current request as held by RequestImpl, or null when none is
        // bound.
        return (Request) RequestImpl.getCurrent();
    }

    // ********* Session *********

    /**
     * For sessions to register themselves with the associated requests
     *
     * @param aSession session.
     */
    public void setSession(Session aSession)
    {
        // The previous session's request count is decremented before the new one is incremented,
        // which keeps each session's count balanced. aSession must not be null: it is cast and
        // asked for its user.
        if (this.session != null)
        {
            ((SessionImpl) this.session).decrementCurrentRequestCount();
        }

        this.session = aSession;

        ((SessionImpl) this.session).incrementCurrentRequestCount();

        MDC.put("user", session.getUser());
        MDC.put("session", session);
    }

    /**
     * Returns the currently active session for a request
     *
     * @return session current session
     */
    public Session getSession()
    {
        return this.session;
    }

    // ********* Attributes *********

    /**
     * Allows to put any kind of object in the request.
     *
     * @param anIdentifier anIdentifier
     * @param anObject anObject
     */
    public void putObject(String anIdentifier, Object anObject)
    {
        if (this.dictionary == null)
        {
            // The dictionary is created lazily; getObject returns null until the first put.
            this.dictionary = new HashMap<String, Object>(10);
        }

        this.dictionary.put(anIdentifier, anObject);
        
        // The DomainName entry is mirrored into the logging MDC; a null value appears there as the
        // string "null".
        if ("DomainName".equals(anIdentifier))
        {
            MDC.put("executionsite", String.valueOf(anObject));
        }
    }

    /**
     * returns an attribute of the request
     *
     * @param anIdentifier anIdentifier
     * @return Object
     */
    public Object getObject(String anIdentifier)
    {
        return this.dictionary != null ? this.dictionary.get(anIdentifier) : null;
    }

    // ********* Locale & Currency *********

    /**
     * Gets the locale defined in the current request.
     *
     * @return LocaleInformation
     */
    public LocaleInformation getLocale()
    {
        // The locale is resolved lazily on first read: the application's default locale if it
        // names a known locale, otherwise the lead locale.
        if (this.locale == null)
        {
            if (this.requestApplication != null)
            {
                String applicationsDefaultLocaleID = this.requestApplication.getDefaultLocale();
                if (applicationsDefaultLocaleID != null && !applicationsDefaultLocaleID.isEmpty())
                {
                    this.locale = this.localeMgr.getLocaleBy(applicationsDefaultLocaleID);
                }
            }

            // no default locale found for requested application -> fallback to lead locale.
            if (this.locale == null)
            {
                this.locale = this.localeMgr.getLeadLocale();
            }

            // The flag is set whenever the locale was resolved here, even when it came from the
            // application default rather than the lead locale.
            this.fallbackLocale = true;
        }

        return this.locale;
    }

    /**
     * Sets the locale for the current request
     *
     * @param locale the locale information
     */
    public void setLocale(LocaleInformation locale)
    {
        // Passing null marks the locale as fallback and makes the next getLocale resolve it again.
        this.fallbackLocale = (locale == null);

        this.locale = locale;
    }

    /**
     * Return URL part which has to be set in the URL. In opposite to getLocale(), a possibly set "locale" name
     * space is ignored.
     *
     * @return locale id
     */
    public String getURLLanguageID()
    {
        // Reading the locale here may trigger its lazy resolution and so set the fallback flag.
        return (getLocale().getLocaleID());
    }

    /**
     * Gets the Currency ID.
     *
     * @return the currency mnemonic
     */
    public String getCurrencyCode()
    {
        if (this.currencyCode == null)
        {
            if (this.requestApplication != null)
            {
                this.currencyCode = this.requestApplication.getDefaultCurrency();
            }

            // no valid default currency found for requested application -> fallback to lead currency.
            if (this.currencyMgr.getCurrency(this.currencyCode) == null)
            {
                // The application's default currency is kept only if CurrencyMgr knows it; an
                // unknown code is replaced by the lead currency.
                this.currencyCode = this.currencyMgr.getLeadCurrencyMnemonic();
            }

            // As with the locale, the flag is set whenever the code was resolved here.
            this.fallbackCurrency = true;
        }

        return this.currencyCode;
    }

    /**
     * Sets the currency by its code.
     *
     * @param aCurrencyCode the currency code
     */
    public void setCurrencyCode(String aCurrencyCode)
    {
        // null clears the code, so the next getCurrencyCode resolves it again and marks it as
        // fallback.
        this.fallbackCurrency = (aCurrencyCode == null);

        this.currencyCode = aCurrencyCode;
    }

    /**
     * Returns the current currency.
     *
     * @return com.cyrinor.beehive.core.capi.currency.Currency
     */
    public Currency getCurrency()
    {
        // The code is resolved first, so this call may set the currency fallback flag.
        return this.currencyMgr.getCurrency(getCurrencyCode());
    }

    /**
     * Set the current currency.
     *
     * @param aCurrency aCurrency
     */

    public void setCurrency(Currency aCurrency)
    {
        // aCurrency must not be null.
        setCurrencyCode(aCurrency.getMnemonic());
    }

    /**
     * @return the site of the current request
     * @deprecated Use {@link #getRequestSite()}
     */
    @Deprecated
    public Domain getDomain()
    {
        return getRequestSite();
    }

    /**
     * Set the current domain. This will reset the required execution application for this request.
     *
     * @param domain the Domain to be set
     * @deprecated Use {@link #setRequestSite(Domain)}
     */
    @Deprecated
    public void setDomain(Domain domain)
    {
        setRequestSite(domain);
    }

    /**
     * Returns the log information of the request. The string returned contains system information,
     * request information and the non sensitive request parameters. The information will be collected
     * the first time the log information is requested (lazy init).
     * 
     * @return String
     */
    public String getRequestLogInformation()
    {
        // The text is built once and cached in the request dictionary under LoggerInfo.
        // setRequestID clears that cache so a new ID is picked up.
        String text = (String) getObject("LoggerInfo");
        if (text == null)
        {
            StringBuffer buf = new StringBuffer(1024);

            buf.append("System Information\n");
            buf.append("------------------\n");

            buf.append("RequestID: ");
            buf.append(this.requestID);
            buf.append("\n");
            
            buf.append("StartDate: ");
            buf.append(getStartDate().toString());
            buf.append("\n");
            
            buf.append("SessionType: ");
            // The session type is upper-cased, for example STOREFRONT.
            buf.append(getRequestType().toUpperCase());
            buf.append("\n");

            // Any failure while reading the session ID or user, including errors, is reduced to
            // one line, so the log text is still produced.
            try
            {
                // using internals regarding synchronization and state of session
                if (this.session != null)
                {
                    String aString = this.session.getSessionID();
                    if (aString != null)
                    {
                        buf.append("SessionID: ");
                        buf.append(aString);
                        buf.append('\n');
                    }
                    User user = this.session.getUser();
                    buf.append("UserID: ");
                    buf.append(user.getID());
                    buf.append('\n');
                }
            }
            catch (Throwable e)
            {
                buf.append("User/login could not be determined\n");
            }

            String aString;
            int anInt;
            // Without a servlet request, only the system section is written.
            if (this.servletRequest != null)
            {
                aString = this.servletRequest.getServerName();
                if (aString != null)
                {
                    buf.append("ServerName: ");
                    buf.append(aString);
                    buf.append('\n');
                }
                anInt = this.servletRequest.getServerPort();
                // A port of 0 is treated as unknown and omitted.
                if (anInt != 0)
                {
                    buf.append("ServerPort: ");
                    buf.append(anInt);
                    buf.append('\n');
                }
                buf.append("\nRequest Information\n");
                buf.append("-------------------\n");
                aString = this.servletRequest.getRequestURI();
                if (aString != null)
                {
                    buf.append("URI: ");
                    buf.append(aString);
                    buf.append('\n');
                }
                aString = this.servletRequest.getMethod();
                if (aString != null)
                {
                    buf.append("Method: ");
                    buf.append(aString);
                    buf.append('\n');
                }
                aString = this.servletRequest.getPathInfo();
                if (aString != null)
                {
                    buf.append("PathInfo: ");
                    buf.append(aString);
                    buf.append('\n');
                }
                aString = this.servletRequest.getQueryString();
                if (aString != null)
                {
                    buf.append("QueryString: ");
                    buf.append(aString);
                    buf.append('\n');
                }
                // [SECURITY]: the original client address as passed in the security header is logged.
                aString = this.servletRequest.getHeader(REMOTE_ADDR);
                if (aString != null)
                {
                    buf.append("Remote Address: ");
                    buf.append(aString);
                    buf.append('\n');
                }
                aString = this.servletRequest.getRemoteUser();
                if (aString != null)
                {
                    buf.append("Remote User: ");
                    buf.append(aString);
                    buf.append('\n');
                }

                buf.append("\nRequest Parameters\n");
                buf.append("------------------\n");
                // [SECURITY]: only print non sensitive form values
                NonSensitiveRequestParametersProvider parametersProvider =
                    (NonSensitiveRequestParametersProvider) NamingMgr.getManager(ComponentMgr.class).
                        getGlobalComponentInstance("NonSensitiveRequestParametersProvider");

                // Parameters come from the NonSensitiveRequestParametersProvider component instead
                // of the servlet request, so only what the provider returns is logged. A parameter
                // with three values yields three name=value lines.
                Map<String, String[]> parameters = parametersProvider.getParameters(this.servletRequest);
                
                for (Map.Entry<String, String[]> entry : parameters.entrySet()) {
                    for (String value : entry.getValue()) {
                        buf.append(entry.getKey());
                        buf.append('=');
                        buf.append(value);
                        buf.append('\n');
                    }
                }
            }
            text = buf.toString();
            putObject("LoggerInfo", text);
            
        }
        return text;
    }

    /**
     * Sets the template set directory.
     *
     * @param aDirectoryName a directory name
     */
    public void setTemplateDirectory(String aDirectoryName)
    {
        this.templateDirectory = aDirectoryName;
    }

    /**
     * Returns the TemplateDirectory set by the request.
     *
     * @return the template directory
     */
    public String getTemplateDirectory()
    {
        return this.templateDirectory;
    }

    /**
     * Raises the mode of the request and its session. If the session has to be synchronized or restored
     * and is not in mode 0, the session state is restored first.
     *
     * @param newMode the mode to check
     */
    public void setMode(int newMode)
    {
        // The mode only rises. A value not above the current request mode, or one the session
        // rejects, is ignored. A session must be set before this is called.
        if ((newMode > this.requestMode) && this.session.isValidMode(newMode))
        {
            if ((this.session.getSynchronizationFlag() || this.session.isRestoringRequired())
                    && (this.session.getMode() != 0))
            {
                // Session state is restored before the new mode is set, and only when the session
                // is in a non-zero mode and needs synchronization or restoring.
                SessionMgrImpl sessionMgr = (SessionMgrImpl) (NamingMgr.getInstance()
                        .lookupManager("SessionMgr"));
                sessionMgr.restoreSessionState(this.session);
            }
            this.requestMode = newMode;
            this.session.setMode(newMode);
        }
    }

    /**
     * Returns the current mode of the request
     *
     * @return mode the session mode
     */
    public int getMode()
    {
        return this.requestMode;
    }

    /**
     * Provide the unique request identification
     *
     * @return the requestID
     */
    public String getRequestID()
    {
        return this.requestID;
    }

    /**
     * Set the request ID, does only set if the passed string differs
     * from the current ID
     *
     * @param aRequestID the requestID
     */
    public void setRequestID(String aRequestID)
    {
        // null always counts as a change. A change drops the cached log text and re-registers this
        // request in the MDC.
        if (aRequestID == null || !aRequestID.equals(this.requestID))
        {
            this.requestID = aRequestID;
            
            // delete log string
            putObject("LoggerInfo", null);
            
            // place request information in MDC
            MDC.put("request", this);
        }
    }
    
    /**
     * Determines whether this request comes via the web adaptor.
     *
     * @return <code>true</code> if the request has request id header; else <code>false</code>.
     */
    public boolean isWebAdapterRequest()
    {
        // This needs a servlet request. Any X-IS-REQUESTID header marks the request as coming
        // through the web adapter.
        Enumeration<?> e = getServletRequest().getHeaders("X-IS-REQUESTID");
        return (e != null) && e.hasMoreElements();
    }

    /**
     * Get the RequestID of the toplevel request.
     *
     * @return the request-ID of the toplevel unit
     */
    public String getTopLevelRequestKey() 
    {
        // the top-level key consists of the first 16 characters of the request-ID
        if (this.requestID.length() >= 16)
        {
            // The first 16 characters identify the top-level request; shorter IDs raise
            // AssertionError.
            return this.requestID.substring(0, 16);
        }
        else
        {
            throw new AssertionError("Unkown Request-ID syntax. " + this.requestID);
        }
    }
    
    /**
     * Checks whether the current context is a toplevel one. Only inspects the contexts' request-ID.
     *
     * @return true if a toplevel pipeline/request
     */
    public boolean isTopLevelRequest()
    {
        boolean toplevel = true;

        // first not via the web adapter.
        if (!isWebAdapterRequest())
        {
            return false;
        }

        // request was a short uri so it's request-ID is still top unit
        if (getServletRequest().getHeader("X-IS-SHORT_URI") != null)
        {
            // A short-URI request counts as top-level regardless of its ID.
            return true;
        }

        // The second-to-last '-' separated segment decides. For an ID a-0-7 it is "0", so the
        // request is top-level; a-3-7 is not. An ID without '-' raises AssertionError.
        String[] computed = this.requestID.split("-");
        int length = computed.length;
        if (length - 2 >= 0)
        {
            toplevel = "0".equals(computed[length - 2]);
        }
        else
        {
            // induces an error, cannot happen
            throw new AssertionError("Unkown Request-ID syntax. " + this.requestID);
        }
        return toplevel;
    }

    /**
     * Returns the request-type ("Storefront", "Backoffice", "Job").
     *
     * @return the type of the request
     */
    public String getRequestType()
    {
        // A null session, or one of another type, yields "Unknown".
        if (this.session instanceof StorefrontSession)
        {
            return "Storefront";
        }
        else if (this.session instanceof BackofficeSession)
        {
            return "Backoffice";
        }
        else if (this.session instanceof JobSession)
        {
            return "Job";
        }

        return "Unknown";
    }

    /**
     * Returns the original remote address. Returns <code>null</code> if no
     * servlet request available.
     *
     * @return the remote addr of the original request
     */
    public String getOriginalRemoteAddress()
    {
        if (servletRequest == null)
        {
            return null;
        }
        // The address comes from the X-IS-REMOTE_ADDR header, not the socket peer. It is null when
        // that header is absent.
        return servletRequest.getHeader(Request.REMOTE_ADDR);
    }

    /**
     * Retrieves the execution site
     *
     * @return the current execution site
     */
    public Domain getExecutionSite()
    {
        // The execution site is cached under _ExecutionSite and otherwise looked up by DomainName.
        // A missing name returns null; a failed lookup is not cached and is retried on the next
        // call.
        Domain exSite = (Domain) getObject("_ExecutionSite");

        if (exSite == null)
        {
            DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
            String site = (String) getObject("DomainName");
            if (site == null)
            {
                return null;
            }
            exSite = domainMgr.getDomainByName(site);
            if (exSite != null)
            {
                // cache object
                putObject("_ExecutionSite", exSite);
            }
        }
        return exSite;
    }

    /**
     * Sets a channel or store site which can differ from the execution site.
     *
     * @param site the site to be set
     */
    public void setChannelSite(Domain site)
    {
        putObject("_ChannelSite", site);
    }

    /**
     * Returns a channel or store site which can differ from the execution site.
     *
     * @return the channel site or store site of this request
     */
    public Domain getChannelSite()
    {
        Domain result = (Domain) getObject("_ChannelSite");
        if (result == null)
        {
            // This defaults to the execution site and caches it. A later change of the execution
            // site does not change a channel site that is already cached.
            result = getExecutionSite();
            if (result != null)
            {
                // cache object
                putObject("_ChannelSite", result);
            }
        }

        return result;
    }

    /**
     * Sets the execution site associated with this context. If null the execution site is removed from this request.
     * This method should <em>only</em> be called from an application interface context (like
     * {@link AppContext}).
     *
     * @param site the site to be set (could be null)
     * @deprecated use method setApplication() of AppContext
     */
    @Deprecated
    public void setExecutionSite(Domain site)
    {
        if (null != site)
        {
            putObject("_ExecutionSite", site);
            putObject("DomainName", site.getDomainName());
        }
        else
        {
            // Null is stored instead of removing the entries, so getObject returns null for both
            // and the MDC execution site becomes "null".
            putObject("_ExecutionSite", null);
            putObject("DomainName", null);
        }
    }

    /**
     * Returns the URL identifier of the execution application.
     *
     * @see #getExecutionApplicationID()
     *
     * @return the URL identifier which can be <code>null</code>
     */
    public String getAppUrlIdentifier()
    {
        return (String) getObject("_TemplateSet");
    }

    /**
     * Sets the given application URL identifier as unique identifier of the current execution application of this
     * request. If <code>null</code> is given the empty string "-" will be set as URL identifier of the current
     * execution application.
     * This method should <em>only</em> be called from an application interface context (like
     * {@link AppContext}).
     *
     * @see #getExecutionApplicationID()
     *
     * @param urlIdentifier the URL identifier to set
     */
    public void setAppUrlIdentifier(String urlIdentifier)
    {
        // null is replaced by "-". The value is kept under _TemplateSet in the request dictionary.
        putObject("_TemplateSet", ((urlIdentifier == null) ? "-" : urlIdentifier));
    }

    /**
     * Returns the id of the execution application.
     *
     * @return the application ID of this request
     */
    public String getExecutionApplicationID()
    {
        return this.executionApplicationID;
    }

    /**
     * Returns the domain of the request application.
     *
     * @return the <em>request-</em>site of this request
     */
    public Domain getRequestSite()
    {
        // Null when no request application is set.
        return (this.requestApplication != null) ? this.requestApplication.getSite() : null;
    }

    /**
     * Returns the request application object of this request application interface context.
     *
     * @return the request application of this request
     */
    public Application getRequestApplication()
    {
        return this.requestApplication;
    }

    /**
     * Returns the execution application object of the current request.
     *
     * @return the execution application of this request
     */
    public Application getExecutionApplication()
    {
        return this.executionApplication;
    }

    /**
     * Sets the request application determined for the given site (which is the extended <em>site</em> interface).
     * This method should <em>only</em> be called from an application interface context (like
     * {@link AppContext}).
     *
     * @param site the request site to be set
     * @see #setRequestApplication(Application)
     * @deprecated {@link #setRequestApplication(Application)}
     */
    @Deprecated
    public void setRequestSite(Domain site)
    {
        setRequestApplication(determineApplication(site));
    }

    /**
     * Sets the given request application. After call of this method the current request application
     * and the current execution application of this request have the same values.
     * This method should <em>only</em> be called from an application interface context (like
     * {@link AppContext}).
     *
     * @param application the request application to be set
     */
    public void setRequestApplication(Application application)
    {
        // This also resets the execution application to the same value, discarding a different one
        // set before.
        this.requestApplication = application;
        setExecutionApplication(this.requestApplication);
    }

    /**
     * Sets the given application object as current execution application. If the argument value is null the current
     * execution application will be set null.
     * This method should <em>only</em> be called from an application interface context (like
     * {@link AppContext}).
     *
     * @see #getRequestApplication()
     *
     * @param application the execution application to set (could be null)
     */
    public void setExecutionApplication(Application application)
    {
        // The execution application, its ID, URL identifier and execution site are updated
        // together here. Setting one of them directly leaves the others out of step.
        this.executionApplication = application;
        this.executionApplicationID = (application != null) ? application.getId() : null;
        setAppUrlIdentifier((application != null) ? application.getUrlIdentifier() : null);
        setExecutionSite((application != null) ? application.getSite() : null);
    }

    /**
     * Returns the start date of this request.
     *
     * @return the start date of the request. 
     */
    public Date getStartDate()
    {
        return this.date;
    }
    
    /**
     * This private method tries to determine the current application for the given domain object.
     * Only for backward compatibility.
     *
     * @param site the given site to determine application for
     * @return the selected application or <code>null</code> if the set site has no application
     */
    private Application determineApplication(Domain site)
    {
        // Every call logs a warning, because the deprecated site setters route through here.
        Logger.warn(this, "Request: setDomain() and setRequestSite() are no longer supported! " +
                "Use setRequestApplication()! domain={}", ((site != null) ? site.getDomainName() : "null"));

        AppContext appContext = AppContextUtil.getCurrentAppContext();
        if (appContext != null)
        {
            // With a null site, the AppContext application is returned as is. Otherwise it is kept
            // only when its site has the same UUID as the given site; if not, the site's default
            // application is used.
            Application application = (Application) appContext.getVariable("Application");
            if (site == null)
            {
                return application;
            }
            else if ((application != null) && application.getSite().getUUID().equals(site.getUUID()))
            {
                return application;
            }
            else
            {
                return site.getDefaultApplication();
            }
        }
        else if (site != null)
        {
            return site.getDefaultApplication();
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Returns the guard object.
     *
     * @return the concrete CrossSiteRequestForgeryGuard object
     */
    public CrossSiteRequestForgeryGuard getCSRFGuard()
    {
        return this.csrfGuard;
    }
    
    /**
     * Sets guard object.
     * 
     * @param crossSiteRequestForgeryGuard the concrete CrossSiteRequestForgeryGuard object
     */
    public void setCSRFGuard(CrossSiteRequestForgeryGuard crossSiteRequestForgeryGuard)
    {
        this.csrfGuard = crossSiteRequestForgeryGuard;
    }
    
    /**
     * Returns true, if the locale was not set and had to fall back to the default one.
     * This state will be set by {@link Request#getLocale()}.
     *
     * @return true if the locale had to be fallen back to the default one
     */
    public boolean isFallbackLocale()
    {
        return fallbackLocale;
    }
    
    /**
     * Returns true, if the currency was not set and had to fall back to the default one.
     * This state will be set by {@link Request#getCurrencyCode()}.
     *
     * @return true if the default currency has been selected
     */
    public boolean isFallbackCurrency()
    {
        return fallbackCurrency;
    }

    /**
     * Checks if transport scheme of this request is 'https'.
     * 
     * @return true, if the transport scheme of this request is 'https', false, if scheme is something else like HTTP.
     */
    public boolean isSecure()
    {
        String scheme = (String) getObject("_SCHEME");
        if (scheme == null)
        {
            return false;
        }
        // The comparison is exact and case-sensitive; a missing _SCHEME entry means not secure.
        return scheme.equals("https");
    }   
    
    /**
     * Puts a value for a value name in the namespace given by a name 
     * to the request.
     * 
     * @param namespace
     * @param key
     * @param value
     */
    public void putValueToNamespace(String namespace, String key, Object value)
    {
        getNamespaceValuesMap(namespace).put(key, value);
    }

    /**
     * Returns a value for a value name from the requests namespace
     * dictionary. If no namespace with the namespace name exists or there is no
     * entry with a given value name in the namespace a null value will be
     * returned.
     * 
     * @param namespace
     *                namespace as String in the pipeline dictionary
     * @param key
     *                a string with the key
     * @return object corresponding to the key string in the dictionary in the
     *         namespace
     */
    public Object getValueFromNamespace(String namespace, String key)
    {
        return getNamespaceValuesMap(namespace).get(key);
    }

    /**
     * Returns the map of namespace values of the current request.
     * @param namespace a string with the key to the namespace map
     * @return the map of namespace values of the current request
     */
    private Map<String, Object> getNamespaceValuesMap(String namespace)
    {
        // All namespaces live in one map stored in the request dictionary under VALUES_KEY, so
        // they belong to this request only.
        Map<String, Map<String, Object>> valuesMaps = (Map<String, Map<String, Object>>) getObject(VALUES_KEY);
            
        if (valuesMaps == null)
        {
            valuesMaps = new HashMap<String, Map<String, Object>>();
            putObject(VALUES_KEY, valuesMaps);
        }
            
        // Namespaces are created on demand, so even getValueFromNamespace leaves an empty
        // namespace map behind.
        Map<String, Object> namespaceValues = valuesMaps.get(namespace);
        if (namespaceValues == null)
        {
            namespaceValues = new HashMap<String, Object>();
            valuesMaps.put(namespace, namespaceValues);
        }
            
        return namespaceValues;
    }
}
