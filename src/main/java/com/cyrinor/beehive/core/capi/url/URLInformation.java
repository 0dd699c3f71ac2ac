package com.cyrinor.beehive.core.capi.url;

import java.util.Map;

/**
 * An URL information object respresents a structured information, that can be extracted from 
 * an request url. It extends the {@link URLPathInformation} with parameters.
 */
public interface URLInformation
{
    /**
     * Returns the containing path information of the URL.
     */
    public URLPathInformation getUrlPathInformation();
    
    /**
     * Returns the containing parameter information of the URL.
     */
    public URLParameterInformation getUrlParameterInformation();

    /**
     * Copy of {@link URLPathInformation#getCurrency()}
     */
    public String getCurrency();

    /**
     * Copy of {@link URLPathInformation#getDomainName()}
     */
    public String getDomainName();

    /**
     * Copy of {@link URLPathInformation#getLangID()}
     */
    public String getLangID();

    /**
     * Copy of {@link URLPathInformation#getPipeline()}
     */
    public String getPipeline();

    /**
     * Copy of {@link URLPathInformation#getServerGroup()}
     */
    public String getServerGroup();

    /**
     * Copy of {@link URLPathInformation#getStartNode()}
     */
    public String getStartNode();

    /**
     * Copy of {@link URLPathInformation#getTemplateSet()}
     */
    public String getTemplateSet();
    
    /**
     * Copy of {@link URLPathInformation#getSID()}
     */
    public String getSID();
    
    /**
     * Copy of {@link URLPathInformation#getPGID()}
     */
    public String getPGID();

    /**
     * Copy of {@link URLParameterInformation#getParameters()}
     */
    public Map<String,String> getParameters();

    /**
     * Returns a String containing host name of the URL to be analyzed.
     */
    public String getHost();

    /**
     * Returns the port of the URL to be analyzed.
     */
    public int getPort();

    /**
     * Returns the protocol of the URL to be analyzed.
     */
    public String getProtocol();

    /**
     * Returns the reference of the URL to be analyzed, behind a #.
     */
    public String getRef();
}
