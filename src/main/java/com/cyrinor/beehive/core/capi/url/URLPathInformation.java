package com.cyrinor.beehive.core.capi.url;

/**
 * An URL information object respresents a structured information, that can be extracted from
 * an request url.
 */
public interface URLPathInformation
{
    /**
     * Returns the servergroup identifier of the URL to be analyzed.
     * @return The servergroup identifier of the URL to be analyzed.
     */
    public String getServerGroup();

    /**
     * Returns the domain name of the URL to be analyzed.
     * @return The domain name of the URL to be analyzed.
     */
    public String getDomainName();

    /**
     * Returns the language identifier of the URL to be analyzed.
     * @return The language identifier of the URL to be analyzed.
     */
    public String getLangID();

    /**
     * Returns the template set name of the URL to be analyzed.
     * @return The template set name of the URL to be analyzed.
     */
    public String getTemplateSet();

    /**
     * Returns the currency identifier of the URL to be analyzed.
     * @return The currency identifier of the URL to be analyzed.
     */
    public String getCurrency();

    /**
     * Returns the pipeline keyword of the URL to be analyzed.
     * @return The pipeline keyword of the URL to be analyzed.
     */
    public String getPipeline();

    /**
     * Returns the start node keyword of the URL to be analyzed.
     * @return The start node keyword of the URL to be analyzed.
     */
    public String getStartNode();

    /**
     * Returns the pipelinegroupid identifier of the URL to be analyzed.
     * @return The pipelinegroupid identifier of the URL to be analyzed.
     */
    public String getPGID();

    /**
     * Returns the session identifier of the URL to be analyzed.
     * @return The session identifier of the URL to be analyzed.
     */
    public String getSID();

    /**
     * Returns the pipeline dictionary identifier of the URL to be analyzed.
     * @return The pipeline dictionary identifier of the URL to be analyzed.
     */
    public int getPipelineDictionaryID();
}
