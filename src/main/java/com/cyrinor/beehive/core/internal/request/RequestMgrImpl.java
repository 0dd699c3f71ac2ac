package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.log.MDC;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.servlet.ServletContext;

/**
 * The RequestMgrImpl works as a factory for Requests and SessionsToRequests. Request objects are created for
 * the current thread and attached to sessions.
 */
public class RequestMgrImpl implements RequestMgr
{
    // session manager providing the sessions for the requests
    private final SessionMgrImpl sessionMgr;

    // registered request observers
    private final List<RequestObserver> observers;

    // counter for concurrent requests
    private final AtomicInteger currentRequestCount;

    // counter for all requests created within this JVM
    private int totalRequestCount = 0;
    
    @Inject
    private UUIDGenerator uuidGenerator;

    /**
     * The standard constructor for RequestMgrImpl initializes the request counter and the observer list.
     * 
     * @param sessionMgr the session manager
     */
    @Inject
    public RequestMgrImpl(SessionMgr sessionMgr)
    {
        currentRequestCount = new AtomicInteger(0);
        observers = new ArrayList<RequestObserver>();    
        this.sessionMgr = (SessionMgrImpl)sessionMgr;        
    }

    /**
     * This method returns the current request count of this class.
     */
    @Override
    public int getRequestCount()
    {
        return currentRequestCount.get();
    }

    /**
     * This method returns the total request count of this class. The counter wraps around indefinitely.
     */
    @Override
    public int getTotalRequestCount()
    {
        return totalRequestCount;
    }

    /**
     * creates a request object connected to a session object based on the given request element.
     * A new session will be created if there is no database session for given session id.
     * If the session already exists, it will be returned.
     * In advanced applications there will be dedicated request- and sessionmanagers to handle different requests.
     * 
     * @param servletRequest
     *            Servlet request of the Web container.
     * @param servletResponse
     *            Servlet response of the Web container.
     * @param domain
     *            the domain whose default application is used for this request
     * @return the new Request object
     */
    @Deprecated
    @Override
    public Request createStorefrontRequest(ServletRequest servletRequest, ServletResponse servletResponse,
                    Domain domain)
    {
        return createStorefrontRequest(servletRequest, servletResponse,
                        (domain != null)? domain.getDefaultApplication() : null);
    }

    /**
     * creates a request object connected to a session object based on the given request element.
     * A new session will be created if there is no database session for given session id.
     * If the session already exists, it will be returned.
     * In advanced applications there will be dedicated request- and sessionmanagers to handle different requests.
     * 
     * @param servletRequest
     *            Servlet request of the Web container.
     * @param servletResponse
     *            Servlet response of the Web container.
     * @param app
     *            the application used for this request, if null the execution application of the request is used
     * @return the new Request object
     */
    @Override
    public Request createStorefrontRequest(ServletRequest servletRequest, ServletResponse servletResponse, Application app)
    {
        // Request must get some valid Application value, otherwise there is no store
        if (app == null)
        {
            Logger.warn(this, "RequestManagerImpl: A request should be created within a specific application context!");
        }
        Request request = safeCreateRequest(servletRequest, servletResponse, app);
        // load storefront session
        // always work with site, because there are currently no applications in a site, that have different
        // storefront session settings
        final Domain domain = app != null ? app.getSite() : request.getExecutionApplication().getSite();
        final String domainID = domain != null ? domain.getUUID() : null;
        // a request that names no session (e.g. a SOAP client's first call) gets a new one
        final String sessionID = servletRequest.getRequestedSessionId();
        StorefrontSession session = sessionMgr.getStorefrontSession(
                        (sessionID != null) ? sessionID : uuidGenerator.createUUIDString(), domainID);
        servletRequest.setSession(session);
        request.setSession(session);
        return request;
    }

    /**
     * Creates a request object connected to a session object with the given sessionID. The session and it's database entry must
     * already exist.
     * 
     * @param sessionID
     *            the ID of the current session/
     */
    @Override
    public Request createBackofficeRequest(String sessionID)
    {
        Request request = safeCreateRequest(createDummyServletRequest(), new ServletResponse(), null);
        BackofficeSession session = sessionMgr.getBackofficeSession(sessionID);
        request.setSession(session);
        return request;
    }

    /**
     * Create a temporary request. <br>
     * The TemporaryRequestManager holds an additional business object
     * (TemporaryHttpSession) as long as this request lives.
     * 
     * @return the new temporary request.
     */
    @Override
    public Request createTemporaryRequest()
    {
    	return createTemporaryRequest(null, null);
    }

    /**
     * Create a temporary request. <br>
     * The TemporaryRequestManager holds an additional business object
     * (TemporaryHttpSession) as long as this request lives.
     *
     * @param app the application used for this request
     * @param sessionId the session id to be set. (has a default value, if <code>null</code>)
     * @return the new temporary request.
     */
    @Override
    public Request createTemporaryRequest(Application app, String sessionId)
    {
        String nonNullSessionId = sessionId;
        if (nonNullSessionId == null)
        {
            nonNullSessionId = uuidGenerator.createUUIDString();
        }
        Request request = safeCreateRequest(createDummyServletRequest(), new ServletResponse(), app);
        TemporarySession session = sessionMgr.getTemporarySession(nonNullSessionId);
        request.setSession(session);
        request.setPipelineDictionary(new PipelineDictionaryImpl());
        return request;
    }

    /**
     * Create a temporary request. <br>
     * The TemporaryRequestManager holds an additional business object
     * (TemporaryHttpSession) as long as this request lives.
     * 
     * @param sessionId the session id to be set. (has a default value, if <code>null</code>)
     * @return the new temporary request.
     * @deprecated use {@link #createTemporaryRequest(Application, String)} instead
     */
    @Deprecated
    @Override
    public Request createTemporaryRequest(String sessionId)
    {
        return createTemporaryRequest(null, sessionId);
    }

    /**
     * Create job request.
     * 
     * @param job
     *            job configuration used for initializing a session
     * @return the new request
     */
    @Override
    public Request createJobRequest(JobConfiguration job)
    {
        Request request = safeCreateRequest(createDummyServletRequest(), new ServletResponse(), null);
        SessionImpl session = sessionMgr.getJobSession(job);        
        request.setSession(session);
        return request;
    }

    /**
     * Creates a dummy {@link ServletRequest} to be used in non-HTTP contexts.
     * 
     * @return dummy {@link ServletRequest}.
     */
    public ServletRequest createDummyServletRequest()
    {
        final ServletRequest servletRequest = new ServletRequest(null, getStandardServletContext(), null);
        servletRequest.setSession(new DummyHttpSession());

        return servletRequest;
    }

    /**
     * This method returns the standard servlet context of the server environment.
     * 
     * @return the standard {@link ServletContext} object.
     */
    public ServletContext getStandardServletContext()
    {
        return ServerEnvironment.getInstance().getStandardServletContext();
    }

    /**
     * This method returns the current request object of this class.
     */
    @Override
    public Request getCurrentRequest()
    {
        return Request.getCurrent();
    }

    /**
     * Removes the current request of this class.
     */
    @Override
    public void removeCurrentRequest()
    {
        Request request = Request.getCurrent();
        if (request != null)
        {
            RequestImpl.removeCurrent();
            currentRequestCount.decrementAndGet();
            if (request.getSession() != null)
            {
                ((SessionImpl)request.getSession()).decrementCurrentRequestCount();
            }
            for (RequestObserver observer : observers)
            {
                observer.requestTerminated(request);
            }

        }
        else
        {
            Logger.warn(this,
                            "RequestManagerImpl: Can't remove request because there is no request for the given thread.");
        }
        
        MDC.remove("request");
        MDC.remove("user");
        MDC.remove("session");
    }

    public void registerObserver(RequestObserver aRequestObserver)
    {
        if (aRequestObserver != null && !observers.contains(aRequestObserver)) 
        {
            observers.add(aRequestObserver);
            Logger.debug(this, "{} registered as RequestObserver", aRequestObserver);
        }
    }
    
    @Inject
    protected void registerObserversByInjection(Set<RequestObserver> requestObservers)
    {
        for (RequestObserver observer: requestObservers)
        {
            registerObserver(observer);
        }
    }

    /**
     * helper method for creating a request object and catching exceptions
     *
     * @param servletRequest the servlet request
     * @param servletResponse the servlet response
     * @param application the application, if null the application of the root app context is used
     * @return the new request
     */
    private Request safeCreateRequest(ServletRequest servletRequest, ServletResponse servletResponse, Application application)
    {
        // make sure the application is set, by default
        if (application == null)
        {
            AppContext rootAppContext = AppContextUtil.getRootAppContext();
            if (rootAppContext != null)
            {
                application = (Application)rootAppContext.getVariable("Application");
            }
        }

        Request request;
        try
        {
            request = new Request(servletRequest, servletResponse, application);
        }
        catch (IllegalStateException e)
        {
            Logger.error(this, "RequestManagerImpl: There is already a request (ID: '{}') for the thread ('{}').", Request
                            .getCurrent().getRequestID(), Thread.currentThread().getName());

            // compensate the to be created request
            // otherwise there would be 2 requests
            currentRequestCount.decrementAndGet();
            RequestImpl.removeCurrent();

            // create a new one, otherwise no request could be created for this thread
            request = new Request(servletRequest, servletResponse, application);
        }
        totalRequestCount++;
        currentRequestCount.incrementAndGet();
        return request;
    }
}
