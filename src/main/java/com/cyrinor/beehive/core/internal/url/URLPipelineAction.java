package com.cyrinor.beehive.core.internal.url;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.SecurePGIDEncoder;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.request.StorefrontSession;
import com.cyrinor.beehive.foundation.url.HTTPUtils;

/**
 * The URL pipeline action. These URLs only renders "virtual" pages (generated
 * by pipelines), but not physically existing pages.
 */
public class URLPipelineAction extends URLAction
{
	/**
	 * Written into the application URL identifier segment. When the URL is parsed back, this "-"
	 * becomes the template set.
	 */
	private final String	DEFAULT_APP_URL_IDENTIFIER	= "-";
	private String			currentDomain				= null;
	private String			domain						= null;
	private String			locale						= null;
	private String			currency					= null;
	private String			pipeline					= null;
	private String			appUrlIdentifier			= null;
	private Request			request						= null;
	private int				pipelineDictionaryID		= 0;

	/**
	 * Constructs a pipeline action URL object, which will contain the server
	 * group of the current request
	 */
	public URLPipelineAction()
	{
		// The request is captured at construction and used later by getCurrentDomain,
		// getAppUrlIdentifier, getPipelineDictionaryID and toStringBuffer. getLocale and
		// getCurrency instead read Request.getCurrent() when they are first called.
		super();

		// setup parameter
		this.request = Request.getCurrent();
	}

	/**
	 * Constructs a pipeline action URL object, which will contain the server
	 * group of the current request
	 * 
	 * @param anAction
	 *            the action to be used for this URL
	 */
	public URLPipelineAction(String anAction)
	{
		this();
		// Null or empty arguments leave the field null, so the lazy getters fall back to values
		// taken from the request.
		if (anAction != null && anAction.length() > 0)
			this.pipeline = anAction;
	}

	/**
	 * Constructs a pipeline action URL object
	 * 
	 * @param anAction
	 *            the action to be used for this URL
	 * @param aServerGroup
	 *            the server group to be used for this URL
	 */
	public URLPipelineAction(String anAction, String aServerGroup)
	{
		super(aServerGroup);

		if (anAction != null && anAction.length() > 0)
			this.pipeline = anAction;

		// setup parameter
		this.request = Request.getCurrent();
	}

	/**
	 * Constructs a pipeline action URL object
	 * 
	 * @param anAction
	 *            the action to be used for this URL
	 * @param aServerGroup
	 *            the server group to be used for this URL
	 * @param aDomain
	 *            the (site) domain to be used for this URL
	 */
	public URLPipelineAction(String anAction, String aServerGroup, String aDomain)
	{
		this(anAction, aServerGroup);

		if (aDomain != null && aDomain.length() > 0)
			this.domain = aDomain;

	}

	/**
	 * Constructs a pipeline action URL object
	 * 
	 * @param anAction
	 *            the action to be used for this URL
	 * @param aServerGroup
	 *            the server group to be used for this URL
	 * @param aDomain
	 *            the (site) domain to be used for this URL
	 * @param aLocale
	 *            the locale to be used for this URL
	 */
	public URLPipelineAction(String anAction, String aServerGroup, String aDomain, String aLocale)
	{
		this(anAction, aServerGroup, aDomain);

		if (aLocale != null && aLocale.length() > 0)
			this.locale = aLocale;

	}

	/**
	 * Constructs a pipeline action URL object
	 * 
	 * @param anAction
	 *            the action to be used for this URL
	 * @param aServerGroup
	 *            the server group to be used for this URL
	 * @param aDomain
	 *            the (site) domain to be used for this URL
	 * @param aLocale
	 *            the locale to be used for this URL
	 * @param aCurrency
	 *            the currency to be used for this URL
	 */
	public URLPipelineAction(String anAction, String aServerGroup, String aDomain, String aLocale, String aCurrency)
	{
		this(anAction, aServerGroup, aDomain, aLocale);

		// Set Currency if given
		if (aCurrency != null && aCurrency.length() > 0)
		{
			this.currency = aCurrency;
		}

	}

	/**
	 * Constructs a pipeline action URL object
	 * 
	 * @param anAction
	 *            the action to be used for this URL
	 * @param aServerGroup
	 *            the server group to be used for this URL
	 * @param aDomain
	 *            the (site) domain to be used for this URL
	 * @param aLocale
	 *            the locale to be used for this URL
	 * @param aCurrency
	 *            the currency to be used for this URL
	 * @param anApplicationURLIdentifier
	 *            the application URL identifier to be used for this URL
	 */
	public URLPipelineAction(String anAction, String aServerGroup, String aDomain, String aLocale, String aCurrency, String anApplicationURLIdentifier)
	{
		this(anAction, aServerGroup, aDomain, aLocale, aCurrency);

		// Set Application URL Identifier
		if (anApplicationURLIdentifier != null && anApplicationURLIdentifier.length() > 0)
			this.appUrlIdentifier = anApplicationURLIdentifier;
	}
	
    /**
     * URL constructor using a pipeline dictionary ID.
     * @param anAction
     * @param aServerGroup
     * @param aDomain
     * @param aLocale
     * @param aCurrency
     * @param anApplicationURLIdentifier
     * @param anPipelineDictionaryID
     */
    public URLPipelineAction(String anAction,
                             String aServerGroup,
                             String aDomain,
                             String aLocale,
                             String aCurrency,
                             String anApplicationURLIdentifier,
                             Integer anPipelineDictionaryID)
    {
        this(anAction,aServerGroup,aDomain,aLocale,aCurrency,anApplicationURLIdentifier);
        if ( anPipelineDictionaryID != null )
        {
            // Only a non-zero ID has an effect, because 0 is read as "not set" by
            // getPipelineDictionaryID.
            this.pipelineDictionaryID = anPipelineDictionaryID;
        }
    }
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cyrinor.beehive.core.capi.url.URLAction#getActionDomainName()
	 */
	protected String getActionDomainName()
	{
		return getDomain();
	}

	/**
	 * Returns the current (servlet) request domain name.
	 * 
	 * @return the domain name
	 */
	public String getCurrentDomain()
	{
		if (this.currentDomain == null)
		{
			// The first value read is cached for the lifetime of this object, as in the other lazy
			// getters below.
			this.currentDomain = (String) request.getObject("DomainName");
		}

		return this.currentDomain;
	}

	/**
	 * @return the domain to be used
	 */
	public String getDomain()
	{
		if (this.domain == null)
		{
			this.domain = getCurrentDomain();
		}
		return this.domain;
	}

	/**
	 * @return the locale to be used
	 */
	public String getLocale()
	{
		if (this.locale == null)
		{
			this.locale = Request.getCurrent().getURLLanguageID();
		}
		return this.locale;
	}

	/**
	 * @return the currency to be used
	 */
	public String getCurrency()
	{
		if (this.currency == null)
		{
			this.currency = Request.getCurrent().getCurrencyCode();
		}
		return this.currency;
	}

	/**
	 * @return the personalization group ID to be used
	 */
	public String getPersonalizationGroupID()
	{
		return this.request.getSession().getPersonalizationGroupID();
	}

	/**
	 * @return a string representing the pipeline to be used
	 */
	public String getPipeline()
	{
		return pipeline;
	}

	/**
	 * 
	 * @return the application URL identifier to be used
	 */
	public String getAppUrlIdentifier()
	{
		// If the action points to a different domain than the request, then
		// use the default identifier
		if (null == this.appUrlIdentifier)
		{
			// The request's own URL identifier is reused only when the target domain equals the
			// current domain. Any other domain gets the default "-" and a warning.
			if (!getCurrentDomain().equals(getDomain()))
			{
				Logger.warn(this, "URL points to different domain ({}, current domain is: {}). Using default AppURLID '{}'", this.getDomain(), this.getCurrentDomain(), DEFAULT_APP_URL_IDENTIFIER);
				this.appUrlIdentifier = DEFAULT_APP_URL_IDENTIFIER;
			}
			else
			{
				this.appUrlIdentifier = request.getAppUrlIdentifier();
				if (null == this.appUrlIdentifier)
				{
					this.appUrlIdentifier = DEFAULT_APP_URL_IDENTIFIER;
				}
			}
		}

		return this.appUrlIdentifier;
	}

	/**
	 * 
	 * @return Integer the pipeline dictionary ID, or null if none applies
	 */
	public Integer getPipelineDictionaryID()
	{
        // An explicitly given ID takes precedence over the current request's pipeline dictionary.
        if (pipelineDictionaryID != 0)
        {
            return pipelineDictionaryID;
        }
		PipelineDictionaryImpl pd = (PipelineDictionaryImpl) request.getPipelineDictionary();
		
		String startName = pd != null ? pd.getContinueStartName() : null;
		
		// The request's dictionary ID is reused only for storefront sessions and only when its
		// continue start name equals this action's pipeline. Otherwise no ID segment is written.
		if (request.getSession() instanceof StorefrontSession && startName != null && startName.equals(this.pipeline))
		{
			return  pd.getPipelineDictionaryID();
		}
		else
		{
			return null;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cyrinor.beehive.core.capi.url.URLAction#toStringBuffer(java.lang.StringBuffer)
	 */
	public StringBuffer toStringBuffer(StringBuffer buffer)
	{
		// target staging server
		buffer.append('/');
		// The output layout matches the parse in URLPathInformationImpl, e.g.
		// /SG/Shop/en_US/-/USD/Cart-View/42;pgid=<signed value>.
		HTTPUtils.encodePathInfo(getServerGroup(), buffer);

		// Domain
		buffer.append('/');
		HTTPUtils.encodePathInfo(getDomain(), buffer);

		// Without a pipeline only server group, domain and an explicitly set locale are written.
		// The locale field is read directly, so there is no fallback to the request language.
		if (pipeline == null)
		{
			// append locale, e.g. de_DE
			if (locale != null)
			{
				buffer.append('/');
				HTTPUtils.encodePathInfo(locale, buffer);
			}
		}
		else
		{
			// Locale
			buffer.append('/');
			// getLocale, getAppUrlIdentifier and getCurrency fill their fields lazily, so the
			// values written here are cached in this object.
			HTTPUtils.encodePathInfo(getLocale(), buffer);

			// Application URL Identifier
			buffer.append('/');
			HTTPUtils.encodePathInfo(getAppUrlIdentifier(), buffer);

			// currency
			buffer.append('/');
			HTTPUtils.encodePathInfo(this.getCurrency(), buffer);

			// pipeline
			buffer.append('/');
			HTTPUtils.encodePathInfo(pipeline, buffer);

			// Pipeline dictionary
			Integer pd_id = this.getPipelineDictionaryID();
			if (pd_id != null)
			{
				buffer.append('/');
				HTTPUtils.encodePathInfo(pd_id.toString(), buffer);
			}
            
            // add the encoded PGID to the URL
            String pgid = request.getSession().getPersonalizationGroupID();
            // The PGID is written only when appendPGID() allows it and signing with the session ID
            // returns a value. A sid pair is never written here, although the parser accepts one.
            if (appendPGID() && pgid != null)
            {
                String sessionID = request.getSession().getSessionID();
                String spgid = SecurePGIDEncoder.signPGID(pgid, sessionID);
                if (null != spgid)
                {
                    buffer.append(";");                
                    buffer.append("pgid");                
                    buffer.append("=");
                    buffer.append(spgid);
                }
            }

		}

		return buffer;
	}

}
