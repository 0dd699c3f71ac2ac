/*
 * Lets a web service call through only when the user stored in the message context holds the
 * permission named by the "PermissionID" property, within the domain named by the request wrapper.
 * A service without that property is open to anyone. Otherwise a stored user is required, the
 * permission must be known to PermissionMgr, and AuthorizationMgr makes the decision. Managers are
 * fetched from NamingMgr on every call, and each refusal ends the call by throwing an AxisFault.
 */
package com.cyrinor.beehive.core.internal.webservice.handlers;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationMgr;
import com.cyrinor.beehive.core.capi.security.PermissionIdentifier;
import com.cyrinor.beehive.core.capi.security.PermissionMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.internal.webservice.WebServiceRequestWrapper;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.transport.http.HTTPConstants;
import org.apache.axis.utils.Messages;

/**
 * Web service authorization handler. This class checks user permissions. The required permission is
 * obtained from the "PermissionID" property of the message context.
 * <p>
 * First it is tested whether the particular permission exists in the system. If not,
 * a warning is logged and access is denied. If the
 * particular permissions exists, it is tested if the user authenticated in the
 * {@link WebServiceAuthenticationHandler} class is authorized.
 * 
 */
public class WebServiceAuthorizationHandler extends BasicHandler
{
    /**
     * Checks user authorization for the web service.
     * 
     * @see org.apache.axis.Handler#invoke(org.apache.axis.MessageContext)
     */
    public void invoke(MessageContext msgContext) throws AxisFault
    {
        // Without a target service there is nothing to check, so a missing one is a fault rather
        // than an open pass.
        SOAPService service = msgContext.getService();
        if (service == null)
        {
            throw new AxisFault(Messages.getMessage("needService00")); //$NON-NLS-1$
        }

        String serviceName = service.getName();

        String requiredPermissionStr = (String) msgContext.getProperty("PermissionID");

        // A missing PermissionID means the service needs no permission, and the method returns
        // before any user check, so anonymous calls pass.
        if (requiredPermissionStr == null)
        {
            Logger.debug(this,
                                "No permission specified for web service: {}, access allowed.",
                                serviceName);
            return;
        }

        // WebServiceAuthenticationHandler stores the user under this key, and stores a fresh User
        // for anonymous access; a missing value ends the call with a Server.NoUser fault.
        User user = (User) msgContext.getProperty("authenticatedUser");
        if (user == null)
        {
            throw new AxisFault("Server.NoUser", Messages.getMessage("needUser00"), null, null);
        }

        PermissionIdentifier permission = new PermissionIdentifier(requiredPermissionStr);
        boolean permissionExists = false;
        boolean authorized = false;

        try
        {
            // The permission is looked up by its string before any authorization; an unknown
            // permission leaves both flags false and is denied below rather than checked.
            PermissionMgr permissionMgr = (PermissionMgr) NamingMgr.getInstance().lookupManager(
                            "PermissionMgr");

            // 'check if permission exists' required!
            if (permissionMgr.getPermission(requiredPermissionStr) != null)
            {
                permissionExists = true;

                AuthorizationMgr authMgr = (AuthorizationMgr) NamingMgr.getInstance()
                                .lookupManager("AuthorizationMgr");
                DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance()
                                .lookupManager("DomainMgr");

                // The servlet request stored in the context must be a WebServiceRequestWrapper,
                // because its domain name selects the domain the permission is checked in.
                WebServiceRequestWrapper wrapper = (WebServiceRequestWrapper) msgContext
                                .getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
                String domainName = wrapper.getDomainName();
                Domain domain = domainMgr.getDomainByName(domainName);

                // check user authorization
                authorized = authMgr.checkRequiredPermission(user, permission, domain);
            }
        }
        catch (SystemException re)
        {
            // Manager failures are logged and rethrown as a fault, so the flags below are only
            // read when every lookup succeeded.
            Logger.log(LogScope.ERROR, "webservice", this, "ISH-CORE-1240", re);
            throw AxisFault.makeFault(re);
        }

        // Both refusals send the same Server.Unauthorized fault, so the client cannot tell an
        // unknown permission from a missing grant; only the log level differs, WARN here and debug
        // below.
        if (!permissionExists)
        {
            Logger.log(LogScope.WARN, "webservice", this, "ISH-CORE-1622", requiredPermissionStr);
            throw new AxisFault("Server.Unauthorized", "Not authorized.", null, null);
        }
        else if (!authorized)
        {
            Logger.debug(this,
                                "User '{}' is not authorized to invoke web service '{}'.",
                                user.getID(), serviceName);
            throw new AxisFault("Server.Unauthorized", "Not authorized.", null, null);
        }

        Logger.debug(this,
                            "Permission check successful, user '{}' is authorized to invoke web service '{}'.",
                            user.getID(), serviceName);
    }
}
