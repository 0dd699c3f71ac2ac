package com.cyrinor.beehive.core.internal.url;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.url.URLPathInformation;
import com.cyrinor.beehive.core.capi.url.URLUtils;

import java.net.URL;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * The class {@link URLPathInformationImpl} is used to extract path information for an HTTP request.
 */
public class URLPathInformationImpl implements URLPathInformation
{
    private DomainMgr domainMgr;
    
    /**
     * field for the server group
     */
    protected String 	serverGroup 	= null;
    /**
     * field for the domain name
     */
    protected String 	domainName 		= MISSING_PARAMETER;
    /**
     * field for the language id
     */
    protected String 	langID 			= MISSING_PARAMETER;
    /**
     * field for the name of the template set
     */
    protected String	templateSet 	= MISSING_PARAMETER;
    /**
     * field for the current currency
     */
    protected String	currency		= MISSING_PARAMETER;
    /**
     * field for the pipeline that should be used
     */
    protected String 	pipeline		= null;
    /**
     * field for the start node 
     */
    protected String startNode			= null;
    /**
     * field for the personalization group id
     */
    protected String pgid				= null;
    /**
     * field for the session id
     */
    protected String sid				= null;
    /**
     * field for the pipeline dictionary ID, containing the request data to be restored
     */
    protected int	pipelineDictionaryID	= 0;
    
	/**
	 * MISSING_PARAMETER used to return the String representation of a parameter that was not set. 
	 */
	public static final String	MISSING_PARAMETER	= "-";
	
	private static final String	PGID_CONST	= "pgid";
	private static final String	SID_CONST	= "sid";
	
    /**
     * Constructor that uses an HttpServletRequest as an argument
     * @param request the HSttpServletRequest to gather the path information from
     */
    public URLPathInformationImpl(HttpServletRequest request)
    {
    	// domainMgr is used only by isValid. Parsing does not depend on it.
    	domainMgr = NamingMgr.getManager(DomainMgr.class);
    	extractRequestPathInformation(request);
    }

    /**
     * Constructor that uses an URL as an argument
     * @param url the {@link URL} to gather the path information from
     */
    public URLPathInformationImpl(URL url)
    {
    	domainMgr = NamingMgr.getManager(DomainMgr.class);
    	extractURLPathInformation(url);
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // pgid and sid are not included in this text.
        return new StringBuilder()
                .append("[URLPathInformation]\n")               
                .append("server group:                 ").append(serverGroup).append('\n')
                .append("domain name:                  ").append(domainName).append('\n')
                .append("language:                     ").append(langID).append('\n')
                .append("template:                     ").append(templateSet).append('\n')
                .append("currency:                     ").append(currency).append('\n')
                .append("pipeline:                     ").append(pipeline).append('\n')
                .append("start node:                   ").append(startNode).append('\n')
                .append("pipeline dictionary:          ").append(pipelineDictionaryID).append('\n')
                .toString();  
    }

	/**
	 * extracts all path information from an URL.
	 * 
	 * @param url   the URL to extract the path information from.
	 */
	protected void extractURLPathInformation(URL url)
	{
		String pathInfo = url.getPath();
        
        // cut of everything before the standard path
		if (pathInfo.startsWith(URLUtils.getStandardPath()))
		{
			// The standard path is removed from the URL path, and only paths that start with it
			// are parsed. Any other URL leaves all fields at their defaults.
			pathInfo = pathInfo.replace(URLUtils.getStandardPath(), "");
	        extractPathInfo(pathInfo);
		}        
	}

	/**
	 * extracts all path information from the path info of a servlet request.
	 * 
	 * @param request   the request to extract the path information from.
	 */
	protected void extractRequestPathInformation(HttpServletRequest request)
	{
        // get path information from the request
        String pathInfo = request.getPathInfo();
        extractPathInfo(pathInfo);
	}

	protected void extractPathInfo(String pathInfo)
	{
		// Segments are read strictly left to right. The first missing separator ends parsing, so
		// every later field keeps its default: null for server group, pipeline and start node,
		// MISSING_PARAMETER for the others. Example:
		// "/SG/Shop/en_US/app/USD/Cart-View/42;pgid=p1;sid=s1" yields SG, Shop, en_US, app, USD,
		// Cart, View, 42, p1 and s1.
		int pos = 0, newPos = 0, end = 0;
        if ((pathInfo == null) || (pathInfo.length() == 0))
        {
            // path parameters not defined.
            return;
        }
        
        // get length of string
        end = pathInfo.length();
        // The first character is skipped whatever it is, so the path must start with '/' or the
        // first letter of the server group is lost.
        pos = 1; // because '/' is first character

        // get next part of string
        newPos = pathInfo.indexOf('/', pos);

        // A path with a single segment, e.g. "/SG", sets only the server group. An empty segment
        // ("/") leaves it null.
        if (newPos < 0)
        {
            // end of string reached
            serverGroup = pathInfo.substring(pos, end);

            if (serverGroup.length() == 0)
            {
                serverGroup = null;
            }

            return;
        }

        serverGroup = pathInfo.substring(pos, newPos);
        pos = newPos + 1;

        // get next part of string
        newPos = pathInfo.indexOf('/', pos);

        if (newPos < 0)
        {
            // end of string reached
            domainName = pathInfo.substring(pos, end);

            if (domainName.length() == 0)
            {
                domainName = MISSING_PARAMETER;
            }

            return;
        }

        domainName = pathInfo.substring(pos, newPos);
        pos = newPos + 1;

        // get next part of string
        newPos = pathInfo.indexOf('/', pos);

        if (newPos < 0)
        {
            // end of string reached
            langID = pathInfo.substring(pos, end);

            if (langID.length() == 0)
            {
                langID = MISSING_PARAMETER;
            }

            return;
        }

        langID = pathInfo.substring(pos, newPos);
        pos = newPos + 1;

        // get next part of string
        newPos = pathInfo.indexOf('/', pos);

        if (newPos < 0)
        {
            // end of string reached
            templateSet = pathInfo.substring(pos, end);

            if (templateSet.length() == 0)
            {
                templateSet = MISSING_PARAMETER;
            }

            return;
        }

        templateSet = pathInfo.substring(pos, newPos);
        pos = newPos + 1; // because '/' is first character

        // get next part of string
        newPos = pathInfo.indexOf('/', pos);

        if (newPos < 0)
        {
            // end of string reached
            currency = pathInfo.substring(pos, end);

            if (currency.length() == 0)
            {
                currency = MISSING_PARAMETER;
            }

            return;
        }

        currency = pathInfo.substring(pos, newPos);
        pos = newPos + 1; // because '/' is first character        

        // get next part of string
        newPos = pathInfo.indexOf('-', pos);
        if (newPos < 0)
        {
            // end of string reached
            pipeline = pathInfo.substring(pos, end);
            if (pipeline.length() == 0)
            {
                pipeline = null;
            }
            return;
        }        
        pipeline = pathInfo.substring(pos, newPos);
        pos = newPos + 1; // because '-' is first character
        // check for startnode and pipelinedictionaryID
        boolean dictionary = true;
        boolean pgidsid = true;
        newPos = pathInfo.indexOf('/', pos);
        if(newPos < 0)
        {
        	dictionary = false; 
        }
        newPos = pathInfo.indexOf(";", pos);
        if(newPos < 0)
        {
        	pgidsid = false;
        }
        if ( dictionary )
        {
            newPos = pathInfo.indexOf('/', pos);
            startNode = pathInfo.substring(pos, newPos);
            if (startNode.length() == 0)
            {
                startNode = null;
            }
        }
        else
        {
        	if ( ! pgidsid )
        	{
	        	// With neither '/' nor ';' the remainder is the start node unchanged, and an empty
	        	// remainder is kept as "" rather than null.
	        	startNode = pathInfo.substring(pos, end);
	        	return;
        	}
        	newPos = pathInfo.indexOf(';', pos);
            startNode = pathInfo.substring(pos, newPos);
            if (startNode.length() == 0)
            {
                startNode = null;
            }
        }
        
        if ( dictionary )
        {
	        pos = newPos + 1; // because '/' is first character
            String dictID;
            if ( pgidsid )
            {
            	dictID = pathInfo.substring(pos, pathInfo.indexOf(";", pos));
            	newPos = pathInfo.indexOf(";", pos);
            }
            else
            {
            	dictID = pathInfo.substring(pos, end);
            }
            
            if ( dictID != null && dictID.length() != 0 )
            {
    	        try
    	        {
    	            // A non-numeric or empty dictionary ID leaves the ID at 0, the same value as
    	            // "no ID given".
    	            pipelineDictionaryID = Integer.parseInt(dictID);
    	        }
    	        catch(NumberFormatException ne)
    	        {
    	        	pipelineDictionaryID = 0;
    	        }
            }
            else
            {
            	pipelineDictionaryID = 0;
            }
        }
        if ( pgidsid )
        {
        	pos = newPos + 1;
        	// Only text after the first ';' is scanned, whether or not a dictionary ID preceded
        	// it.
        	String pgidsidString = pathInfo.substring(pos, end);
       	    if ( pgidsidString != null && ! pgidsidString.isEmpty() )
       	    {
        	    StringTokenizer st = new StringTokenizer(pgidsidString, ";");
        	    while (st.hasMoreTokens()) {
        	        String token = st.nextToken();
        	        String[] splitted = token.split("=");
        	        // A pair is taken only if it splits into exactly two parts. "pgid=" and
        	        // "pgid=a=b" are ignored, and unknown keys are dropped. A repeated key keeps
        	        // its last value.
        	        if ( splitted.length == 2 )
        	        {
        	        	String key = splitted[0];
        	        	if ( key.equals(PGID_CONST) )
        	        	{
        	        		pgid = splitted[1]; 
        	        	}
        	        	else if ( key.equals(SID_CONST) )
        	        	{
        	        		sid = splitted[1];
        	        	}
        	        }
        	    }      	    	
       	    }
        }
        
	}

	/**
	 * Checks run in this order: a domain is looked up only once a server group and a domain name
	 * are present. templateSet is passed to the lookup as parsed, including the MISSING_PARAMETER
	 * placeholder.
	 */
	public boolean isValid()
	{
		if ((serverGroup == null) || (MISSING_PARAMETER.equals(serverGroup))) 
		{
			Logger.debug(this, "ServerGroup not defined.");
			return false;
		}

		if ((domainName == null) || (MISSING_PARAMETER.equals(domainName))) 
		{
			Logger.debug(this, "Domain not defined.");
			return false;
		}
		
		Domain domain = domainMgr.getDomainByName(domainName);
		if(domain == null)
		{
			Logger.debug(this, "Domain not found: {}", domainName);
			return false;
		}
		if(!domain.isSite())
		{
			Logger.debug(this, "Domain is not a site: {}", domainName);
			return false;
		}
		
		// check application
		Application application = domain.getApplication(templateSet);
		if (application == null)
		{
			Logger.debug(this, "Application not found: {}", templateSet);
			return false;
		}
		
		if (! application.isEnabled())
		{
			Logger.debug(this, "Application disabled: {}", templateSet);
			return false;
		}

		return true;		
	}
	
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.url.URLPathInformation#getServerGroup()
     */
    public String getServerGroup()
    {
        return this.serverGroup;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.url.URLPathInformation#getDomainName()
     */
    public String getDomainName()
    {
        return this.domainName;
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.url.URLPathInformation#getLangID()
     */
    public String getLangID()
    {
        return this.langID;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.url.URLPathInformation#getTemplateSet()
     */
    public String getTemplateSet()
    {
        return this.templateSet;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.url.URLPathInformation#getCurrency()
     */
    public String getCurrency()
    {
        return currency;
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.url.URLPathInformation#getPipeline()
     */
    public String getPipeline()
    {
        return this.pipeline;
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.url.URLPathInformation#getStartNode()
     */
    public String getStartNode()
    {
        return this.startNode;
    }

	@Override
	public int getPipelineDictionaryID()
	{
		return this.pipelineDictionaryID;
	}

	@Override
	public String getPGID()
	{
		return this.pgid;
	}

	@Override
	public String getSID()
	{
		return this.sid;
	}


}
