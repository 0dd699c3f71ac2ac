package com.cyrinor.beehive.core.internal.url;

import com.cyrinor.beehive.core.capi.url.URLInformation;
import com.cyrinor.beehive.core.capi.url.URLParameterInformation;
import com.cyrinor.beehive.core.capi.url.URLPathInformation;

import java.net.URL;
import java.util.Map;

/**
 * Implementation of the {@link URLInformation}. 
 * This class also uses an instance of each inner interface
 * and maps all calls to the functions from the internal classes.
 * If it not possible to find an information this object also 
 * returns <code>null</code>.
 */
public class URLInformationImpl implements URLInformation
{
    /**
     * The analyzed URL
     */
    private final URL url;

    /**
     * Instance of URLPathInformation
     */
    private final URLPathInformation urlPathInformation;
    
    /**
     * Instance of URLParameterInformation
     */
    private final URLParameterInformation urlParameterInformation;
    
    /**
     * @param url The URL to analyze
     */
    public URLInformationImpl(final URL url)
    {
        // The url must not be null, because the parameter information reads url.getQuery() right
        // here. Path and query are analysed once, at construction.
        this.url = url;
        this.urlPathInformation = new URLPathInformationImpl(url);
        this.urlParameterInformation = new URLParameterInformationImpl(url);
    }
    
    /**
     * @see URLInformation#getUrlPathInformation()
     */
    @Override
    public URLPathInformation getUrlPathInformation()
    {
        // This is the same instance the path-based getters below delegate to.
        return this.urlPathInformation;
    }

    /**
     * @see URLInformation#getCurrency()
     */
    @Override
    public String getCurrency()
    {
        // Path-derived values come from the path information and are null when the path does not
        // contain them.
        return this.urlPathInformation.getCurrency();
    }

    /**
     * @see URLInformation#getDomainName()
     */
    @Override
    public String getDomainName()
    {
        return this.urlPathInformation.getDomainName();
    }

    /**
     * @see URLInformation#getLangID()
     */
    @Override
    public String getLangID()
    {
        return this.urlPathInformation.getLangID();
    }

    /**
     * @see URLInformation#getPipeline()
     */
    @Override
    public String getPipeline()
    {
        return this.urlPathInformation.getPipeline();
    }

    /**
     * @see URLInformation#getServerGroup()
     */
    @Override
    public String getServerGroup()
    {
        return this.urlPathInformation.getServerGroup();
    }

    /**
     * @see URLInformation#getStartNode()
     */
    @Override
    public String getStartNode()
    {
        return this.urlPathInformation.getStartNode();
    }

    /**
     * @see URLInformation#getTemplateSet()
     */
    @Override
    public String getTemplateSet()
    {
        return this.urlPathInformation.getTemplateSet();
    }

    /**
     * @see URLInformation#getUrlParameterInformation()
     */
    @Override
    public URLParameterInformation getUrlParameterInformation()
    {
        return this.urlParameterInformation;
    }

    /**
     * @see URLInformation#getParameters()
     */
    @Override
    public Map<String, String> getParameters()
    {
        // The map is a read-only view. Keys are not decoded, and a key without value maps to null.
        return this.urlParameterInformation.getParameters();
    }

    /**
     * @see URLInformation#getHost()
     */
    @Override
    public String getHost()
    {
        // Host, port, protocol and ref are read from the URL itself, not from the path
        // information.
        return this.url.getHost();
    }

    /**
     * @see URLInformation#getPort()
     */
    @Override
    public int getPort()
    {
        // This is -1 when the URL has no explicit port.
        return this.url.getPort();
    }

    /**
     * @see URLInformation#getProtocol()
     */
    @Override
    public String getProtocol()
    {
        return this.url.getProtocol();
    }

	/*
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.url.URLInformation#getRef()
	 */
	@Override
	public String getRef() 
	{
		// This is null when the URL has no fragment.
		return this.url.getRef();
	}

    /**
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.url.URLInformation#getSID()
     */
    @Override
    public String getSID()
    {
        return this.urlPathInformation.getSID();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPGID()
    {
        return this.urlPathInformation.getPGID();
    }


}
