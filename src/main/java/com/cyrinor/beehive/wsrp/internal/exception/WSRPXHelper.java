package com.cyrinor.beehive.wsrp.internal.exception;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.wsrp.internal.log.WSRPLogHelper;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;

/**
 * Creates, logs and throws WSRPExceptions for the WSRP error codes, and turns them into the SOAP
 * faults that WSRP 1.0 defines.
 * <ul>
 * <li>10xx: processing of a markup or interaction request</li>
 * <li>11xx: the parameters of a request</li>
 * <li>12xx: the service description file</li>
 * </ul>
 */
public final class WSRPXHelper
{
    /**
     * Namespace of the WSRP 1.0 types, which holds the fault codes.
     */
    private static final String WSRP_TYPES_NAMESPACE = "urn:oasis:names:tc:wsrp:v1:types";

    /**
     * The WSRP fault that a failure without a more specific fault is reported as.
     */
    private static final String OPERATION_FAILED = "OperationFailed";

    /**
     * Message of each error code; {0} is the first argument passed with the code.
     */
    private static final Map<Integer, String> MESSAGES = new HashMap<Integer, String>();

    /**
     * WSRP fault of the error codes that are not reported as OperationFailed.
     */
    private static final Map<Integer, String> FAULTS = new HashMap<Integer, String>();

    private static final WSRPLogHelper logger = new WSRPLogHelper();

    static
    {
        MESSAGES.put(1001, "The WSRP provider could not be created.");
        MESSAGES.put(1002, "The navigational state of the request is not valid.");
        MESSAGES.put(1003, "The portlet has no valid initial navigational state.");
        MESSAGES.put(1004, "The pipeline finished with an exception.");
        MESSAGES.put(1005, "The pipeline ended with a redirect, which a markup request cannot follow.");
        MESSAGES.put(1006, "The markup could not be created.");
        MESSAGES.put(1007, "The blocking interaction could not be performed.");
        MESSAGES.put(1008, "The interaction gave no update response.");
        MESSAGES.put(1100, "A required parameter is missing: {0}");
        MESSAGES.put(1110, "None of the requested locales is supported.");
        MESSAGES.put(1111, "None of the requested mime types is supported.");
        MESSAGES.put(1112, "The requested mode is not supported.");
        MESSAGES.put(1113, "The requested window state is not supported.");
        MESSAGES.put(1200, "The service description file {0} was not found on the class path.");
        MESSAGES.put(1201, "The service description file {0} could not be read.");
        MESSAGES.put(1202, "The service description file {0} holds no service description.");
        MESSAGES.put(1205, "The service description file {0} offers no portlet.");
        MESSAGES.put(1206, "A portlet in the service description file {0} has no markup type.");
        MESSAGES.put(1207, "A portlet in the service description file {0} has no portlet handle.");
        MESSAGES.put(1208, "A markup type in the service description file {0} has no mime type.");
        MESSAGES.put(1209, "A markup type in the service description file {0} has no modes.");
        MESSAGES.put(1210, "A markup type in the service description file {0} has no window states.");

        FAULTS.put(1100, "MissingParameters");
        FAULTS.put(1110, "UnsupportedLocale");
        FAULTS.put(1111, "UnsupportedMimeType");
        FAULTS.put(1112, "UnsupportedMode");
        FAULTS.put(1113, "UnsupportedWindowState");
    }

    private WSRPXHelper()
    {
    }

    /**
     * Throws the WSRPException of the given error code without logging it.
     * 
     * @param errorCode the WSRP error code
     */
    public static void throwX(int errorCode)
    {
        throw new WSRPException(errorCode, getMessage(errorCode, null), null);
    }

    /**
     * Logs and throws the WSRPException of the given error code.
     * 
     * @param scope the log scope
     * @param currentMethodName the name of the failing method
     * @param errorCode the WSRP error code
     */
    public static void throwX(LogScope scope, String currentMethodName, int errorCode)
    {
        throwX(scope, currentMethodName, errorCode, null, null);
    }

    /**
     * Logs and throws the WSRPException of the given error code.
     * 
     * @param scope the log scope
     * @param currentMethodName the name of the failing method
     * @param errorCode the WSRP error code
     * @param cause the cause
     */
    public static void throwX(LogScope scope, String currentMethodName, int errorCode, Throwable cause)
    {
        throwX(scope, currentMethodName, errorCode, cause, null);
    }

    /**
     * Logs and throws the WSRPException of the given error code.
     * 
     * @param scope the log scope
     * @param currentMethodName the name of the failing method
     * @param errorCode the WSRP error code
     * @param args the arguments of the message
     */
    public static void throwX(LogScope scope, String currentMethodName, int errorCode, Object[] args)
    {
        throwX(scope, currentMethodName, errorCode, null, args);
    }

    /**
     * Logs and throws the WSRPException of the given error code.
     * 
     * @param scope the log scope
     * @param currentMethodName the name of the failing method
     * @param errorCode the WSRP error code
     * @param cause the cause, or null
     * @param args the arguments of the message, or null
     */
    public static void throwX(LogScope scope, String currentMethodName, int errorCode, Throwable cause,
                    Object[] args)
    {
        String message = getMessage(errorCode, args);
        logger.text(scope, currentMethodName, cause, "WSRP error " + errorCode + ": " + message);
        throw new WSRPException(errorCode, message, cause);
    }

    /**
     * Turns the given WSRPException into the SOAP fault of its error code and throws it.
     * 
     * @param e the exception
     * @throws RemoteException always, the SOAP fault for the consumer
     */
    public static void handleWSRPException(WSRPException e) throws RemoteException
    {
        String fault = FAULTS.get(e.getErrorCode());
        if (fault == null)
        {
            fault = OPERATION_FAILED;
        }
        logger.text(LogScope.DEBUG, "handleWSRPException", e, "Returning the fault " + fault);
        throw new AxisFault(new QName(WSRP_TYPES_NAMESPACE, fault), e.getMessage(), null, null);
    }

    /**
     * @param errorCode the WSRP error code
     * @param args the arguments of the message, or null
     * @return the message of the error code
     */
    private static String getMessage(int errorCode, Object[] args)
    {
        String pattern = MESSAGES.get(errorCode);
        if (pattern == null)
        {
            return "WSRP error " + errorCode;
        }
        return args == null ? pattern : MessageFormat.format(pattern, args);
    }
}
