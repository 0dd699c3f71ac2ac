package com.cyrinor.beehive.core.internal.webservice.pipeline;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.internal.webservice.WebServiceMgr;
import com.cyrinor.beehive.core.internal.webservice.handlers.WebServiceRequestHandler;
import com.cyrinor.beehive.core.internal.webservice.model.WebService;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceIdentifier;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceOperation;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceParameter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ServiceDesc;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.message.RPCElement;
import org.apache.axis.message.RPCParam;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.providers.BasicProvider;

/**
 * Axis provider that answers a web service call by running a pipeline: the pipeline named by the
 * service's "PipelineName" property, with the operation name as start node, in the domain of the
 * request. The call's parameters go into the pipeline dictionary under their names (or their
 * aliases), and the return value is taken from the resulting dictionary under the name (or alias)
 * of the operation's return type.
 */
public class PipelineProvider extends BasicProvider
{
    /**
     * Name of the service property that holds the pipeline name
     */
    public static final String OPTION_PIPELINE_NAME = "PipelineName";

    /**
     * The operations are described by the service's deployment descriptor; nothing is added here.
     */
    @Override
    public void initServiceDesc(SOAPService service, MessageContext msgContext) throws AxisFault
    {
        // the operations and their types come from the deployment descriptor
    }

    /**
     * Runs the pipeline of the called operation and sets the response message.
     */
    @Override
    public void invoke(MessageContext msgContext) throws AxisFault
    {
        SOAPService service = msgContext.getService();
        if (service == null)
        {
            throw new AxisFault("Server.NoService", "No web service is set for this call.", null, null);
        }

        RPCElement call = getCall(msgContext.getRequestMessage().getSOAPEnvelope());
        String operationName = call.getMethodName();

        WebService webService = getWebService(service.getServiceDescription());
        WebServiceOperation wsOperation = webService == null ? null : webService.getOperation(operationName);

        String pipelineName = webService == null ? null : webService.getPipelineName();
        if (pipelineName == null)
        {
            pipelineName = (String) service.getOption(OPTION_PIPELINE_NAME);
        }
        if (pipelineName == null)
        {
            throw new AxisFault("Server.NoPipeline", "No pipeline is configured for web service '" + service.getName()
                            + "'.", null, null);
        }

        // the parameters of the call go into the pipeline dictionary
        Hashtable<String, Object> parameters = new Hashtable<String, Object>();
        try
        {
            Vector params = call.getParams();
            for (int i = 0; i < params.size(); i++)
            {
                RPCParam param = (RPCParam) params.get(i);
                Object value = param.getObjectValue();
                if (value != null)
                {
                    parameters.put(getDictionaryKey(wsOperation, param.getName()), value);
                }
            }
        }
        catch (org.xml.sax.SAXException ex)
        {
            throw AxisFault.makeFault(ex);
        }

        Domain domain = (Domain) msgContext.getProperty(WebServiceRequestHandler.MC_CURRENTDOMAIN);
        if (domain == null)
        {
            throw new AxisFault("Server.NoDomain", "The domain of the web service call is unknown.", null, null);
        }

        Logger.debug(this, "Web service '{}' executes pipeline '{}-{}'.", service.getName(), pipelineName,
                        operationName);

        PipelineProcessor pipelineProcessor = NamingMgr.getManager(PipelineProcessor.class);
        PipelineResult result = pipelineProcessor.executePipeline(domain, pipelineName, operationName, 0, parameters,
                        true);
        if (result == null)
        {
            throw new AxisFault("Server.PipelineFailed", "Pipeline '" + pipelineName + "-" + operationName
                            + "' returned no result.", null, null);
        }
        if (result.hasFinishedWithException())
        {
            Exception ex = result.getException();
            throw ex == null ? new AxisFault("Server.PipelineFailed", "Pipeline '" + pipelineName + "-"
                            + operationName + "' failed.", null, null) : AxisFault.makeFault(ex);
        }

        // the response element holds the return value, if the operation has one
        RPCElement response = new RPCElement(call.getNamespaceURI(), operationName + "Response", new Object[0]);
        OperationDesc operation = msgContext.getOperation();
        if (operation == null)
        {
            OperationDesc[] operations = call.getOperations();
            operation = operations != null && operations.length > 0 ? operations[0] : null;
        }
        if (operation != null && operation.getReturnQName() != null)
        {
            QName returnQName = operation.getReturnQName();
            String key = getReturnKey(wsOperation, returnQName.getLocalPart());
            Object value = result.getPipelineDictionary() == null ? null : result.getPipelineDictionary().get(key);
            RPCParam returnParam = new RPCParam(returnQName, value);
            returnParam.setParamDesc(operation.getReturnParamDesc());
            response.addParam(returnParam);
        }

        SOAPEnvelope responseEnvelope = new SOAPEnvelope(msgContext.getSOAPConstants(), msgContext.getSchemaVersion());
        responseEnvelope.addBodyElement(response);
        msgContext.setResponseMessage(new Message(responseEnvelope));
    }

    /**
     * Returns the RPC element of the request.
     */
    private static RPCElement getCall(SOAPEnvelope envelope) throws AxisFault
    {
        Vector bodies = envelope.getBodyElements();
        if (bodies != null)
        {
            for (int i = 0; i < bodies.size(); i++)
            {
                if (bodies.get(i) instanceof RPCElement)
                {
                    return (RPCElement) bodies.get(i);
                }
            }
        }
        throw new AxisFault("Client.NoCall", "The request holds no operation call.", null, null);
    }

    /**
     * Returns the web service model of the called service, or null if there is none.
     */
    private WebService getWebService(ServiceDesc serviceDesc)
    {
        Object id = serviceDesc == null ? null : serviceDesc.getProperty("WebServiceIdentifier");
        if (!(id instanceof WebServiceIdentifier))
        {
            return null;
        }
        try
        {
            WebServiceMgr webServiceMgr = NamingMgr.getManager(WebServiceMgr.class);
            return webServiceMgr.getWebService((WebServiceIdentifier) id);
        }
        catch (RuntimeException ex)
        {
            Logger.debug(this, "Web service model not available.", ex);
            return null;
        }
    }

    /**
     * Returns the dictionary key of a parameter: its alias if one is set, else its name.
     */
    private static String getDictionaryKey(WebServiceOperation operation, String name)
    {
        if (operation != null)
        {
            for (Enumeration e = operation.getParameters(); e.hasMoreElements();)
            {
                WebServiceParameter param = (WebServiceParameter) e.nextElement();
                if (name.equals(param.getName()) && param.getAlias() != null && param.getAlias().length() > 0)
                {
                    return param.getAlias();
                }
            }
        }
        return name;
    }

    /**
     * Returns the dictionary key of the return value: the alias of the return type if one is set,
     * else its name.
     */
    private static String getReturnKey(WebServiceOperation operation, String name)
    {
        if (operation != null && operation.getReturnType() != null)
        {
            String alias = operation.getReturnType().getAlias();
            if (alias != null && alias.length() > 0)
            {
                return alias;
            }
        }
        return name;
    }
}
