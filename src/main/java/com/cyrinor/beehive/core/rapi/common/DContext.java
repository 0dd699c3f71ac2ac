package com.cyrinor.beehive.core.rapi.common;

/**
 *  The Context object is a class that contains information about a user's current session.
 */
public class DContext extends com.cyrinor.beehive.core.common.DValue implements java.io.Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized contexts readable across compatible class changes.
	 */
	static final private long serialVersionUID = 1L;
	
	private String locale;
	private String currency;
	private String sessionID;

	/**
	 * Creates a new instance of <CODE>DContext</CODE>.
	 *     
	 * @param locale 	locale as string describing the country and the language of this context 
	 * @param currency 	currency as string describing the currency of this context 
	 * @param sessionID	the session id
	 */
	public DContext(String locale, String currency, String sessionID) 
	{
		// The values are stored without validation and no method changes them later, so a context
		// is fixed once built. Locale and currency stay unparsed strings.
		this.locale 	= locale;
		this.currency 	= currency;
		this.sessionID 	= sessionID;
	}

	/**
	 * Returns the locale as string describing the country and the language of this context
	 *      
	 * @return the locale of this context
	 */
	public String getLocale()
	{
		return locale;
	}

	/**
	 * Returns the currency as string describing the currency of this context 
	 *      
	 * @return the currency of this context
	 */
	public String getCurrency()
	{
		return currency;
	}

	/**
	 * Returns the session id of this context 
	 *      
	 * @return the session id of this context
	 */
	public String getSessionID()
	{
		return sessionID;
	}
}
