/*
 * Looks a name up in the current session. The value's string form, with the key prefix in front
 * when one is set, is read as a session object and becomes the current object of a new lookup
 * context.
 */
package com.cyrinor.beehive.core.internal.opexpression.lookup;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;

/**
 * Lookup method for lookup objects in the current session. The looked up name
 * is prefixed with the configured key prefix, if any.
 *
 */
public class SessionDictionaryLookupMethod extends AbstractLookupMethod
{
	/**
	 * Put in front of every looked-up name. When it is null, names are used as given.
	 */
	private String keyPrefix;
	
	/**
	 * Constructor
	 */
	public SessionDictionaryLookupMethod(String keyPrefix)
	{
		this.keyPrefix = keyPrefix;
	}
		
	/**
	 * 
	 * @see AbstractLookupMethod#lookupObject(LookupContext, Object)
	 */
	@Override
    public LookupContext lookupObject(LookupContext context, Object value)
	{
		if (null == value) 
		{
			// A null value yields the shared empty context rather than a new one.
			return LookupContext.EMPTY_LOOKUP_CONTEXT;
		}
		
		Object lookupObject = null;
		LookupContext response = new LookupContext();
		
		String name = value.toString();
		if (null != keyPrefix)
		{
			// For example, a prefix "sess." and a value "cart" look up "sess.cart".
			name = keyPrefix + name;
		}
		
		try
		{
			SessionMgr sessMgr 		= (SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr");
			Session    currSession  = sessMgr.getCurrentSession();
			
			if (null != currSession) 
			{
				lookupObject = currSession.getObject(name);
			}
		}
		catch (Exception e)
		{
			// Any failure, such as a null manager, is only logged. The context is still returned
			// with a null current object, and its failed flag is never set here.
			Logger.log(LogScope.ERROR, "core", this, "core.Exception", e);
		}
		
		response.setCurrent(lookupObject);
		
		return response;
	}
}
