package com.cyrinor.beehive.core.internal.webservice;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.internal.webservice.configuration.WebServiceEngineConfiguration;
import com.cyrinor.beehive.core.internal.webservice.model.WebService;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceIdentifier;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceSetIdentifier;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * The WebServiceMgr provides access to WSDD configurations and manages
 * load, unload and reload of web services.
 */
public interface WebServiceMgr extends Manager
{
    /**
     * REGISTRY_NAME holds the string WebServiceMgr.
     */
    public static String REGISTRY_NAME = "WebServiceMgr";
    /**
     *
     * Retrieves a web service engine configuration containing
     * the deployed web services.
     *
     * @return Returns the requested <strong>WebServiceEngineConfiguration</strong>.
     */
    public WebServiceEngineConfiguration getEngineConfiguration();

    /**
     *
     * Creates a new web service.
     *
     *
     * @param service           The <strong>WebService</strong> object to be
     *                          created.
     * @throws  WebServiceException     if a web service with the same
     *                          name already exists
     */
    public void createWebService(WebService service) throws WebServiceException, SystemException;

    /**
     * Updates the web service with the identifier and creates
     * a new web service based on the information returned
     * from calling the WebService identifier from the
     * passed service (if still the same identifier, the
     * existing record gets updated, otherwise, a new one
     * is generated).
     *
     * @param id                the identifier of the existing web service
     * @param service           The new WebService based on the
     *                          information from the service identifier.
     *
     * @throws  WebServiceException     if a web service with the same
     *                          name already exists
     */
    public void updateWebService(WebServiceIdentifier id, WebService service) throws WebServiceException, SystemException;

    /**
     *
     * Returns the deployed web service for the given identifier.
     *
     * @param identifier    The <strong>WebServiceIdentifier</strong>
     *
     * @return  Returns the deployed <strong>WebService<strong> for the given
     *          identifier.
     */
    public WebService getWebService(WebServiceIdentifier identifier) throws SystemException;

    /**
     *
     * Returns the deployed web services for the given identifier.
     *
     * @param identifier   The <strong>WebServiceSetIdentifer</strong>
     *
     * @return  Returns the deployed <strong>WebService<strong> instances for
     *          the given identifier.
     */
    public Iterator getWebServices(WebServiceSetIdentifier identifier) throws SystemException;

    /**
     * Returns the services for the given domains.
     *
     * @param domain The <strong>Domain</strong> to get the web services for.
     * @return Iterator with the returned <strong>WebServices</strong>.
     * @throws SystemException In case of any error.
     */
    public Iterator getWebServices(Domain domain) throws SystemException;

    /**
     * Removes the web service for the given identifier.
     */
    public void removeWebService(WebServiceIdentifier identifier) throws SystemException;

    /**
     * Reloads the web service for the given identifier.
     *
     * @param identifier   The <strong>WebServiceIdentifer</strong> of the
     *                     service to reload.
     */
    public void reloadWebService(WebServiceIdentifier identifier) throws SystemException;

    /**
     * Reloads all web services for the domains.
     *
     * @param domain The <strong>Domain</strong> to reload the web services
     * for.
     * @throws SystemException In case of any error.
     */
    public void reloadWebServices(Domain domain) throws SystemException;

    /**
     *
     * Unloads the deployed WebService object for the given WebServiceIdentifier
     * from the engine.
     *
     * @param identifier    The <strong>WebServiceIdentifier</strong>
     */
    public void unloadWebService(WebServiceIdentifier identifier) throws SystemException;

    /**
     *
     * Checks whether sending SOAP request to a web service
     * is allowed.
     * Different SOAP requests receive different settings.
     *
     * @param request the http servlet request that is being checked
     *
     * @return true if SOAP requests for the given request is allowed by
     * and the negated value otherwise
     */
    public boolean isSOAPExecutionPermitted(HttpServletRequest request);
}
