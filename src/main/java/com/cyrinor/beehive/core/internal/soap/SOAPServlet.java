package com.cyrinor.beehive.core.internal.soap;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.beehive.core.internal.security.JAASCallbackHandler;
import com.cyrinor.beehive.core.rapi.common.PermissionCheckFailedException;
import com.cyrinor.beehive.core.rapi.common.Service;
import com.cyrinor.beehive.core.rapi.soap.AuthorizationException;
import com.cyrinor.beehive.core.rapi.soap.LoginFailedException;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.core.rapi.soap.SOAPFault;
import com.cyrinor.beehive.core.rapi.soap.SOAPFaultDetail;
import com.cyrinor.beehive.foundation.util.Base64;
import com.cyrinor.beehive.orm.capi.transaction.TransactionContext;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.util.StringTokenizer;

import javax.inject.Inject;
import javax.security.auth.login.LoginContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Captures the SOAP requests, authenticates and authorizes the clients, delegates
 * the request to a service skeleton and sends back the response code.
 */
public class SOAPServlet extends HttpServlet
{
    private static final String MULTI_DELIMITER=";";
    private static final String REMOTE_ADDR="X-IS-REMOTE_ADDR";
    
    // bit mask for IP address
    private static long[] IP_MASK={0x00000000, 0x80000000, 0xC0000000, 0xE0000000, 0xF0000000, 0xF8000000, 0xFC000000, 0xFE000000,  
                    0xFF000000, 0xFF800000, 0xFFC00000, 0xFFE00000, 0xFFF00000, 0xFFF80000, 0xFFFC0000, 0xFFFE0000, 
                    0xFFFF0000, 0xFFFF8000, 0xFFFFC000, 0xFFFFE000, 0xFFFFF000, 0xFFFFF800, 0xFFFFFC00, 0xFFFFFE00, 
                    0xFFFFFF00, 0xFFFFFF80, 0xFFFFFFC0, 0xFFFFFFE0, 0xFFFFFFF0, 0xFFFFFFF8, 0xFFFFFFFC, 0xFFFFFFFE,
                    0xFFFFFFFF};

    /**
     * The authorization object id.
     */
    private static final String AUTHORIZATION_OBJECT_ID = "AuthorizationObjectID";
    
    @Inject
    private PerformanceMgr performanceMgr;
    
    @Inject
    private SessionMgr sessionMgr;
    
    @Inject
    private RequestMgr mgr;
    @Inject
    private DomainMgr domainMgr;
    @Inject
    private TransactionManager transactionManager;
    @Inject
    private UserMgr userMgr;
    
    /**
     * The method doPost(...) is the entry point for SOAP calls.
     * SOAP calls can use 3 different ways to request a service: RPC\Literal, RPC\Encoded or Doc\Literal.
     * At the moment only RPC\Literal and RPC\Encoded are supported.
     * The SOAP calls are then redirected to a skeleton which corresponds to the service. The skeleton dispatches
     * the calls to the methods.
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException
    {
        // Taken from the Content-type response header, set 
        // UTF-8 as the character encoding.
        //
        res.setContentType("text/xml; charset=\"utf-8\"");

        BufferedReader reader = req.getReader();
        InputSource input = new InputSource(reader);
        boolean requestCreated = false;

        RuntimeSensor sensor = this.performanceMgr.start("REQUEST",
            "root", this.getServletName());
        try
        {
            // check request
            if (!isValidRequest(req))
            {
                throw new SOAPException("Access denied");
            }
            Document xmlDoc = parseSource(input);
            Element rootElement = xmlDoc.getDocumentElement();
            SOAPRequest myRequest = new SOAPRequest();
            myRequest.decode(req, rootElement);

            if (!myRequest.isRequestValid())
            {
                SOAPFaultDetail faultDetail = null;
                if (myRequest.getEnvelope() != null 
                    && !"http://schemas.xmlsoap.org/soap/envelope/".equals(myRequest.getEnvelope().getNamespace()))
                {
                    faultDetail = new SOAPFaultDetail("The envelopes namespace is incorrect");
                    throw new SOAPInvalidRequest("SOAPServlet: Request is not valid", "SOAP-ENV:VersionMismatch",
                                    faultDetail);
                }
                else
                {
                    faultDetail = new SOAPFaultDetail("Request is not valid");
                    throw new SOAPInvalidRequest("SOAPServlet: Request is not valid", "SOAP-ENV:Client",
                                    faultDetail);
                }
            }

            // resolve domain instance
            Domain site = getDomain(myRequest.getSiteID());
            if (site==null)
            {
                // use root domain
                site = getDomain("root");
            }
            
            // create site context
            AppContext context = site.getDefaultApplication().createAppContext();
                
            try
            {
                // try to authenticate user by sent user/pwd
                User user = authenticateUser(req);

                createStorefrontRequest(req, res, user, site);
                requestCreated = true;
                SOAPEnvelope envelope = myRequest.getEnvelope();
                SOAPRequestBody body = (SOAPRequestBody) envelope.getBody();
                Service service = getService(myRequest.getServiceName());
                SOAPSkeleton skeleton = getSkeleton(service);
                StringBuffer result = skeleton.dispatch(service, body.getMethod(), body.getMethodName());
                SOAPResponse myResponse = new SOAPResponse(myRequest, result, null);
                myResponse.encode(res);
            }
            finally
            {
                // release site context 
                context.release();
            }
        }
        catch (SOAPException e)
        {
            sendFaultResponse(e, res);
        }
        finally
        {
            this.performanceMgr.finish(sensor);
            if (requestCreated)
            {
                removeStorefrontRequest();
            }
        }
    }

    /**
     * Checks if the ip of the client is inside the ip range provided by the properties
     * soap.ipCheck.net;
     * The value soap.ipCheck.net specifies a list of acceptable subnets
     * separated by ";" e.g. 192.168.23.0/24;127.0.0.1/32
     * 
     * @param servletRequest HttpServletRequest
     * @return true if the property soap.ipCheck is not set to true
     *         or the ip is inside the required ip range
     */
    private boolean isValidRequest(HttpServletRequest servletRequest)
    {
        PropertyMgr propertyMgr = PropertyMgr.getInstance();
        boolean isIPCheckEnabled = Boolean.valueOf(propertyMgr.getProperty("soap.ipCheck","false"));
        if (!isIPCheckEnabled)
        {
            // if ip check is disabled return true
            Logger.debug(this, "SOAP: IP range check disabled");            
            return true;
        }
        // we get the client IP
        String clientIP = servletRequest.getHeader(REMOTE_ADDR);
        if (clientIP==null)
        {
            clientIP = servletRequest.getRemoteAddr();
        }

        byte[] clientAddress = null;
        
        try
        {
            clientAddress = InetAddress.getByName(clientIP).getAddress();
        }
        catch (UnknownHostException uh)
        {
            return false;
        }

        // we get the allowed networks
        String netProperty = propertyMgr.getProperty("soap.ipCheck.net","0.0.0.0/32");
        // we split the parameter list
        StringTokenizer tokenizer = new StringTokenizer(netProperty, MULTI_DELIMITER);
        // we go throu the list
        while (tokenizer.hasMoreTokens())
        {
            String nextCheckNet = tokenizer.nextToken();
            // we either check all networks with the slash and the bit length
            String[] netValues = nextCheckNet.split("/");
            String checkNet = netValues[0];
            int maskBits = Integer.valueOf(netValues[1]);
            byte[] netAddress = null;
            try
            {
                netAddress = InetAddress.getByName(checkNet).getAddress();
            }
            catch (UnknownHostException uh)
            {
                netAddress = new byte[]{0,0,0,0};
            }
            // we convert all values to long
            long clientValue = 0;
            for(int i=0;i<4;i++)
            {
                clientValue = (clientValue<<8) | (clientAddress[i]&0xff);
            }
            long patternValue = 0;
            for(int i=0;i<4;i++)
            {
                patternValue = (patternValue<<8) | (netAddress[i]&0xff);
            }
            
            // we create the mask
            long mask = IP_MASK[Math.max(0,Math.min(maskBits,32))];
            
            // check if network is allowed
            if ((clientValue&mask) == (patternValue&mask))
            {
                return true;
            }
        }
        Logger.error(this, "SOAP: Invalid IP access from {}",clientIP);
        return false;
    }
    
    /**
     * creates a document from the httpRequest
     */
    private Document parseSource(InputSource input) throws SOAPInvalidRequest
    {
        Document document = null;
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            // SOAP messages must not contain a DTD; refuse it to prevent external entity resolution
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            document = db.parse(input);
            return document;
        }
        catch (Exception e)
        {
            String msg = "SOAPServlet: HTTP Payload is not wellformed";
            SOAPFaultDetail detail = new SOAPFaultDetail(msg);
            throw new SOAPInvalidRequest(msg, "SOAP-ENV:Client", detail);
        }

    }

    /**
     * Gets the corresponding skeleton.
     */
    private SOAPSkeleton getSkeleton(Service service) throws SOAPException
    {
        SOAPSkeleton skeleton = null;
        try
        {
            String scn = service.getClass().getName();
            if (scn.endsWith("Impl"))
            {
                scn = scn.substring(0, scn.length() - 4);
            }
            scn = scn + "_SOAPSkeleton";

            Class cl = Class.forName(scn);
            skeleton = (SOAPSkeleton) cl.newInstance();
        }
        catch (Exception e)
        {
            throw new SOAPException("SOAPServlet: Skeleton not found", "SOAP-ENV:Server");
        }
        if (skeleton == null)
        {
            throw new SOAPException("SOAPServlet: Skeleton not found", "SOAP-ENV:Server");
        }
        return skeleton;
    }

    /**
     * get the service
     */
    private Service getService(String serviceName) throws SOAPException
    {
        Service service = null;
        try
        {
            service = NamingMgr.getInstance().lookupService(serviceName);
        }
        catch (Exception e)
        {
            SOAPFaultDetail detail = new SOAPFaultDetail(e.getMessage());
            throw new SOAPException("SOAPServlet: Service not found", "SOAP-ENV:Client", detail);
        }
        if (service == null)
        {
            SOAPFaultDetail detail = new SOAPFaultDetail("Service not implemented.");
            throw new SOAPException("SOAPServlet: Service not found", "SOAP-ENV:Client", detail);
        }
        return service;
    }

    /**
     * Creates the GXR request.
     */
    protected void createStorefrontRequest(HttpServletRequest aRequest, HttpServletResponse aResponse, User user, Domain domain)
    {
        ServletRequest servletRequest = new ServletRequest(aRequest, getServletContext(), getServletConfig());
        ServletResponse servletResponse = new ServletResponse(aResponse);
        
        // I have to check if a session exists
        String sessionID = servletRequest.getRequestedSessionId();

        // does a session id exist and if so does the session exists?
        Session existingSession = this.sessionMgr.getSession(sessionID, domain);

        // create the request
        Request fwRequest = mgr.createStorefrontRequest(servletRequest, servletResponse, domain);

        if (user != null)
        {
            Logger.debug(this, "SOAP: User credentials have been provided and the user has been successfully logged in");            
            // the user has been logged in
            fwRequest.getSession().setUser(user);
            fwRequest.getSession().setLoggedIn(true);
        }
        // user has not been successfully logged in
        // check if a session already existed
        else if (existingSession != null)
        {
            Logger.debug(this, "SOAP: Session already existed --> resuse it");
            // fwRequest does not deal with the session
        }
        // user is not logged in and no session has been used --> anonymous user
        // such a user is always logged in (like guests)
        else 
        {
            Logger.debug(this, "SOAP: New session");
        	fwRequest.getSession().setUser(new User());
            fwRequest.getSession().setLoggedIn(true);
        }

        String authObjectID = aRequest.getHeader(AUTHORIZATION_OBJECT_ID);

        if (authObjectID != null)
        {
            fwRequest.putObject(AUTHORIZATION_OBJECT_ID, authObjectID);
        }
    }
    
    /**
     * Cleans up the request.
     */
    protected void removeStorefrontRequest()
    {
        this.mgr.removeCurrentRequest();
    }

    /**
     * Authenticates the request-sending user to the GXR.
     * 
     * @param request
     *            the current request.
     */
    protected User authenticateUser(HttpServletRequest request)
        throws LoginFailedException
    {
        User user = null;
        // Get the user name and password
        String type = LoginFailedException.class.getName();
        
        String[] credentials = getHTTPCredentials(request);
        if (credentials==null)
        {
            return null;
        }

        String login = credentials[0];
        String password = credentials[1];
        String userDomain = credentials[2];

        // Get the domain of the user
        Domain domain = this.domainMgr.getDomainByName(userDomain);
        if (domain==null)
        {        
            Logger.error(this, "SOAPServlet: login failed, domain not found");
            
            SOAPFaultDetail detail = new SOAPFaultDetail("domain not found", type);
            throw new LoginFailedException("SOAPServlet: login failed", "SOAP-ENV:Client", detail);
        }
        

        // Authenticate the user name/password pair
        LoginContext logincontext = null;
        try
        {
            logincontext = new LoginContext(domain.getUUID(), new JAASCallbackHandler(domain.getUUID(), login,
                        password));
        } catch (Exception ex){
            Logger.error(this, "SOAPServlet: Could not create LoginContext");
            SOAPFaultDetail detail = new SOAPFaultDetail(ex.getMessage(), type);
            throw new LoginFailedException("SOAPServlet: login failed", "SOAP-ENV:Client", detail);
        }

        // the whole point of this operation is getting the user object 
        // so a transaction is encapsulating this.
        try (TransactionContext tCtx = transactionManager.getTransactionContext())
        {
            try
            {
                logincontext.login();
                user = userMgr.getUserByLogin(login, domain);
            }
            catch(Exception e)
            {
                tCtx.getTransaction().markRollbackOnly();
                Logger.debug(this, "SOAPServlet: login failed.", e);
                SOAPFaultDetail detail = new SOAPFaultDetail(e.getMessage(), type);
                throw new LoginFailedException("SOAPServlet: login failed", "SOAP-ENV:Client", detail);
            }
        }

        if (user == null)
        {
            Logger.error(this, "SOAPServlet: login failed, user not found");
            SOAPFaultDetail detail = new SOAPFaultDetail("user not found", type);
            throw new LoginFailedException("SOAPServlet: login failed", "SOAP-ENV:Client", detail);
        }

        return user;
    }

    /**
     * Extracts the user name, password and userDomain string from the request.
     */
    protected String[] getHTTPCredentials(HttpServletRequest request)
    {
    	String authorization = request.getHeader("EMC-AUTHORIZATION");
        String userDomain = request.getHeader("UserDomain");    	

        if ((authorization != null) && authorization.startsWith("BASIC") && (userDomain != null))
        {
        	authorization = authorization.substring(5).trim();

        	try 
        	{
        		authorization = new String(Base64.decode(authorization), "ASCII");
        		
                int pos = authorization.indexOf(':');
                if ((pos > 0) && (pos < authorization.length() - 1))
                {
                    String login = authorization.substring(0, pos);
                    String password = authorization.substring(pos + 1);
                    return new String[] { login, password, userDomain };
                }

                // user name and password not included -> skip authentication
        	}
        	catch(UnsupportedEncodingException | IllegalArgumentException e)
        	{
        		// no basic user authentication -> skip authentication
        	}
        }
        return null;
    }

    /**
     * get a domain object by the given domain name. if the domain not found or the
     * domain is not a site domain null will be returned. If an exception occurs
     * the domain will be returned and the exception will be logged.
     * @param aDomainName the domain name to search for.
     * @return a site domain object with the corresponding domain name or null.
     */
    private Domain getDomain(String aDomainName)
    {
        Domain domain = null;

        // only try to resolve domain instance
        // if domain name is not null
        if (aDomainName != null)
        {
            try
            {
                domain = this.domainMgr.getDomainByName(aDomainName);
				
                // is the domain a site domain?
                if (!domain.isSite())
                {
                    // log info message
                    Logger.debug(this, "specified domain is not a site: {}", aDomainName);
                    domain = null;
                }
            }
            catch (Exception rex)
            {
                Logger.error(this, "[core] Exception", rex);
            }
        }

        return domain;
    }

    /**
     * Sends an Soap-Fault response.
     * 
     * @param ex
     *            the exception
     * @param res
     *            the HTTPServletResponse
     */
    private void sendFaultResponse(SOAPException ex, HttpServletResponse res)
        throws IOException
    {
        String faultMessage;
        SOAPFaultDetail faultDetail;
        Throwable loggedException;

        if (ex.detail instanceof ServerException)
        {
            Throwable nested = ((ServerException) ex.detail).detail;

            if (nested != null && nested instanceof RemoteException)
            {
                Throwable ejbEx = ((RemoteException) nested).detail;
                if (ejbEx instanceof PermissionCheckFailedException)
                {
                    faultMessage = ejbEx.getMessage();
                    faultDetail = new SOAPFaultDetail(faultMessage, AuthorizationException.class.getName());
                }
                else
                {
                    faultMessage = ex.detail.toString();
                    faultDetail = new SOAPFaultDetail(faultMessage, SOAPException.class.getName());
                }
            }
            else
            {
                faultMessage = ex.detail.toString();
                faultDetail = new SOAPFaultDetail(faultMessage, SOAPException.class.getName());
            }
            loggedException = ex.detail;
        }
        else
        {
            faultMessage = ex.getMessage();
            faultDetail = ex.getDetail();
            loggedException = ex;
        }

        Logger.error(this, "[core] StackTrace", loggedException);

        SOAPFault fault = new SOAPFault(ex.getFaultcode(), faultMessage, faultDetail);
        SOAPResponse myFaultResponse = new SOAPResponse(fault, null);
        myFaultResponse.encode(res);
    }
}
