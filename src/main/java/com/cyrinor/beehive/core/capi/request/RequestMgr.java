package com.cyrinor.beehive.core.capi.request;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;

/**
 * The request manager is responsible for management of requests.
 */
public interface RequestMgr extends Manager
{

    /**
     * Key for registration
     */
    static final String REGISTRY_NAME = "RequestMgr";

    /**
     * Creates a Storefront request.
     *
     * @param aServletRequest
     *            the given request
     * @param aServletResponse
     *            the given response
     * @param aDomain
     *            the storefront domain used in this request
     * @return created request
     */
    Request createStorefrontRequest(ServletRequest aServletRequest, ServletResponse aServletResponse,
                    Domain aDomain);

    /**
     * Creates a Storefront request.
     *
     * @param aServletRequest
     *            the given request
     * @param aServletResponse
     *            the given response
     * @param anApp
     *            the storefront application used in this request
     * @return created request
     */
    Request createStorefrontRequest(ServletRequest aServletRequest, ServletResponse aServletResponse,
                    Application anApp);

    /**
     * Creates a Back Office request. This type of request is only used in context of the Back Office application.
     *
     * @param aLanguage
     *            the given language
     * @return created request
     */
    Request createBackofficeRequest(String aLanguage);

    /**
     * Creates a new job request. This type of request is only used in context of datatransactions.
     *
     * @param aJobConfiguration
     *            the given jobConfiguration
     * @return created request
     */
    Request createJobRequest(JobConfiguration aJobConfiguration);

    /**
     * Creates a new temporary request. This type of request is used to create an utility-object (utility-request).
     *
     * @return created request
     */
    public Request createTemporaryRequest();

    /**
     * Creates a new temporary request. This type of request is used to create an utility-object (utility-request).
     *
     * @param lang
     *            the given locale
     * @return created request
     * @deprecated to be replaced by {@link #createTemporaryRequest(Application, String)}
     */
    @Deprecated
    Request createTemporaryRequest(String lang);

    /**
     * Creates a new temporary request. This type of request is used to create an utility-object (utility-request).
     *
     * @param application
     *            the current application
     * @param language
     *            the given language
     * @return created request
     */
    public Request createTemporaryRequest(Application application, String language);

    /**
     * Returns the actual count of requests.
     *
     * @return the actual count of requests
     */
    int getRequestCount();

    /**
     * Returns the total count of requests.
     *
     * @return the total count of requests
     */
    int getTotalRequestCount();

    /**
     * Returns the current request object.
     *
     * @return current request
     */
    Request getCurrentRequest();

    /**
     * Removes the current request object.
     */
    void removeCurrentRequest();
}
