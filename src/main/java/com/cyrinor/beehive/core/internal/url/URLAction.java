package com.cyrinor.beehive.core.internal.url;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.foundation.url.HTTPUtils;

/**
 * This class represents an URL action, i.e. an action with is made using an
 * URL. It is sub classed by specific actions which in fact make up an URL.
 */
public abstract class URLAction
{

    /**
     * Reference to the domain manager, initialized lazily.
     */
    private static DomainMgr domainMgr = null;

    /**
     * Gets the domain manager. we have to use a obtaining synchronization to ensure that only one thread actually obtains
     * a manager here.
     */
    private static synchronized DomainMgr getDomainMgr()
    {
        // The method is synchronized, so concurrent first calls look up the manager once. A null
        // lookup result is retried on the next call.
        if (domainMgr == null)
        {
            domainMgr = NamingMgr.getManager(DomainMgr.class);
        }
        return domainMgr;
    }

    /**
     * The server group of this URL action, null if the default has to be used.
     */
    private String serverGroup = null;
    /**
     * Defaults to true and is read by subclasses through appendPGID().
     */
    private boolean appendPGID = true;

    /**
     * Default constructor with null server group and thus the default (from the domain) will be used.
     */
    public URLAction()
    {
    }

    /**
     * Constructor with given server group. The server group can also be null.
     * 
     * @param group the group used for this URL action
     */
    public URLAction(String group)
    {
        // Null and empty both leave serverGroup null, so getServerGroup resolves it later.
        if (group != null && group.length() > 0)
        {
            this.serverGroup = group;
        }
    }

    /**
     * Returns the default domain name of this action.
     * If you want to get the current server group use <code>getServerGroup()</code> method.
     * 
     * @return the default domain name or null
     */
    protected String getActionDomainName()
    {
        return null; // NOP
    }

    /**
     * Returns the server group of this URL action. This is either the one given in the constructor of this object or
     * can be derived from the {@link Request#getCurrent() current request} object using the key 'cyrinor.serverGroup' or
     * the default domain of the action.
     * 
     * @return the serverGroup of this URL action
     */
    public String getServerGroup()
    {
        // first we have to check if the given
        // serverGroup is really given or only a '-'
        // needed if we really want to create domain less URLs
        // here we have to reset the value to null if we got a '-'
        if ("-".equals(serverGroup))
        {
            // The result is stored in serverGroup. So '-' is replaced by the resolved group, and
            // later calls skip the domain and request lookups.
            serverGroup = null;
        }

        // then check if the serverGroup in not known so far
        // we try to us the group of the domain itself
        // if a domain is known for this action
        if (serverGroup == null)
        {
            // getActionDomainName returns null here, so this branch runs only when a subclass
            // overrides it.
            String domainName = getActionDomainName();
            if (domainName != null)
            {
                Domain domain = getDomainMgr().getDomainByName(domainName);
                // getServerGroupNull is checked before getServerGroup is called. An empty group
                // falls through to the request and then to "WFS".
                if (domain != null && !domain.getServerGroupNull())
                {
                    // get the server group
                    serverGroup = domain.getServerGroup();
                    // if it is an empty String set it to null
                    if (serverGroup.equals(""))
                    {
                        serverGroup = null;
                    }
                }
            }
        }

        // if we still don't have a server group check if any is in the context
        if (serverGroup == null)
        {
            Request request = Request.getCurrent();
            serverGroup = (String)request.getObject("cyrinor.serverGroup");
        }

        // default to 'WFS'
        if (serverGroup == null)
        {
            serverGroup = "WFS";
        }

        // return the server group
        return serverGroup;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return toStringBuffer(new StringBuffer()).toString();
    }

    /**
     * Generates a string buffer representation of this object and stores it in
     * the given string buffer
     * 
     * @param buffer the string buffer, where the results are written
     * @return the string buffer (parameter)
     */
    public StringBuffer toStringBuffer(StringBuffer buffer)
    {
        buffer.append('/');
        // Output is '/' plus the path-encoded group, e.g. "/WFS" when nothing else resolves.
        // Calling this also caches the group.
        HTTPUtils.encodePathInfo(getServerGroup(), buffer);
        return buffer;
    }

    public void setAppendPGID(boolean appendPGID)
    {
        this.appendPGID = appendPGID;
    }

    protected boolean appendPGID()
    {
        return appendPGID;
    }
}
