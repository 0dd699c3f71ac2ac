package com.cyrinor.beehive.core.internal.request;

/**
 * The RequestConstants interface defines some very frequently used String
 * constants concerning the Request. These constants should be used for example
 * for the request dictionary or caching within the request object.
 */
public interface RequestConstants
{
    /**
     * String constant for the name of the domain in the get request dictionary
     * (accessible via <code>getDomainName()</code>).
     */
    String DOMAIN_NAME = "DomainName";

    /**
     * String constant for the execution site in the get request dictionary
     * (accessible via <code>getExecutionSite()</code>).
     */
    String EXECUTION_SITE = "_ExecutionSite";

    /**
     * String constant for the matching channel site in the get request dictionary.
     */
    String CHANNEL_SITE = "_ChannelSite";

    /**
     * String constant for the requested or currently valid language in the get
     * request dictionary (accessible via <code>getLanguage()</code>).
     */
    String LANGUAGE = "_Language";

    /**
     * String constant for the template set in the get request dictionary
     * (accessible via <code>getTemplateSet()</code>).
     */
    String TEMPLATE_SET = "_TemplateSet";

    /**
     * String constant for the cache keywords (accessible via
     * <code>get/setCacheKeywords()</code>).
     */
    String PAGECACHEKEYWORDS = "PageCacheKeywords";
}
