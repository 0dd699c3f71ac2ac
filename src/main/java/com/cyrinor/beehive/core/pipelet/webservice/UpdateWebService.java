package com.cyrinor.beehive.core.pipelet.webservice;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.security.Permission;
import com.cyrinor.beehive.core.capi.security.PermissionMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineMgr;
import com.cyrinor.beehive.core.internal.webservice.WebServiceException;
import com.cyrinor.beehive.core.internal.webservice.WebServiceMgr;
import com.cyrinor.beehive.core.internal.webservice.model.WebService;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceIdentifier;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceOperation;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceParameter;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceSetIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineInfo;

import javax.inject.Inject;

/**
 * Updates a WebService in the set of the given domain or cartridge. On invalid input the error exit is taken. Before
 * updating, some values are checked: - Is the pipeline existing ? - Is the permission ID existing and point to the
 * SITE or UNIT permission type
 */
public class UpdateWebService extends Pipelet
{

    @Inject
    private WebServiceMgr webServiceMgr;
    @Inject
    private PipelineMgr pipelineMgr;
    @Inject
    private PermissionMgr permMgr;

    public final String DN_WEB_SERVICE_USER_AUTHENTICATION = "WebServiceUserAuthentication";
    public final String DN_WEB_SERVICE_PERMISSION_ID = "WebServicePermissionID";

    /**
     * Standard constructor.
     */
    public UpdateWebService()
    {
        super();
    }

    /**
     * Executes the pipelet.
     * 
     * @param dict
     *            pipeline dictionary
     * @return return code as specified in the pipelet descriptor
     * @throws SystemException
     * @throws PipeletExecutionException
     */
    public int execute(PipelineDictionary dict) throws SystemException, PipeletExecutionException
    {
        // Domain is used only for the pipeline lookup. The set the service belongs to comes from
        // DomainName or CartridgeName, and DomainName wins when both are present.
        Domain domain = (Domain) dict.get("Domain");
        if (domain == null)
        {
            throw new PipeletExecutionException("Required parameter 'Domain' not found in pipeline dictionary.");
        }

        // get the defining entity, where this webservice is defined (either Domain or Cartridge)
        String domainName = (String) dict.get("DomainName");
        String cartridgeName = (String) dict.get("CartridgeName");
        WebServiceSetIdentifier setId = null;
        if (domainName != null)
        {
            setId = new WebServiceSetIdentifier();
            setId.setId(domainName);
            setId.setType(1);
        }
        else if (cartridgeName != null)
        {
            setId = new WebServiceSetIdentifier();
            setId.setId(cartridgeName);
            setId.setType(0);
        }
        else
        {
            throw new PipeletExecutionException("Required parameter 'DomainName' or 'CartridgeName' not found in pipeline dictionary.");
        }

        // get the identifier (name and set, i.e. cartridge/domain), may be null if the web-service is new
        String serviceName = getNormalizedString(dict, "WebServiceName");
        WebServiceIdentifier oldId = null;
        // A null old identifier marks a new service. It is passed as such to updateWebService, and
        // nothing is unloaded afterwards.
        if (serviceName != null)
        {
            oldId = new WebServiceIdentifier();
            oldId.setName(serviceName);
            oldId.setWebServiceSetIdentifier(setId);
        }

        // get the new identifier (name and set, i.e. cartridge/domain)
        String newServiceName = getNormalizedString(dict, "NewWebServiceName");
        if (newServiceName == null)
        {
            throw new PipeletExecutionException("Required parameter 'NewWebServiceName' missing in pipeline dictionary.");
        }
        WebServiceIdentifier newId = new WebServiceIdentifier();
        newId.setName(newServiceName);
        newId.setWebServiceSetIdentifier(setId);

        // get all the WebService values from the Dictionary
        String namespace = getNormalizedString(dict, "WebServiceNamespace");
        String documentation = getNormalizedString(dict, "WebServiceDocumentation");
        String pipelineName = getNormalizedString(dict, "WebServicePipelineName");
        // the rest of the WebService attributes has constants assigned
        String provider = "enfinity:Pipeline";
        String style = "rpc";
        String userauth = getNormalizedString(dict, DN_WEB_SERVICE_USER_AUTHENTICATION);
        String permissionID = getNormalizedString(dict, DN_WEB_SERVICE_PERMISSION_ID);

        // create an empty WebService object and set its fields
        WebService service = new WebService();
        service.setWebServiceIdentifier(newId);
        service.setNamespace(namespace);
        service.setDocumentation(documentation);
        service.setStyle(style);
        service.setProvider(provider);

        // if the pipeline name does not exist => error output
        if (checkPipelineName(domain, pipelineName))
        {
            service.setPipelineName(pipelineName);
        }
        else
        {
            dict.put("ErrorMessage", "ERROR_WEBSERVICE_PIPELINENAME");
            return PIPELET_ERROR;
        }

        // only "true" (ignoring case) enables user authentication, anything else disables it
        if (userauth != null && userauth.equalsIgnoreCase("true"))
        {
            service.setProperty("UserAuthentication", "true");
        }
        else
        {
            service.setProperty("UserAuthentication", "false");
        }

        // No permission is set when the ID is missing. A given ID must exist and have type SITE or
        // UNIT.
        if (permissionID != null && permissionID.length() > 0)
        {
            if (checkPermissionID(permissionID))
            {
                service.setProperty("PermissionID", permissionID);
            }
            else
            {
                dict.put("ErrorMessage", "ERROR_WEBSERVICE_PERMISSIONID");
                return PIPELET_ERROR;
            }
        }

        // add the operations to service
        for (int i = 0;; i++)
        {
            String operationName = getNormalizedString(dict, "WebServiceOperation" + i + ".Name");
            if (operationName == null)
                break;
            WebServiceOperation op = new WebServiceOperation();
            service.addToOperations(op);
            op.setName(operationName);

            // add the parameters to operation
            for (int p = 0;; p++)
            {
                String parameterName = getNormalizedString(dict, "WebServiceOperation" + i + ".Parameter" + p + ".Name");
                String className = getNormalizedString(dict, "WebServiceOperation" + i + ".Parameter" + p + ".ClassName");
                // Parameters also stop at the first index where both name and class name are
                // missing. Exactly one of the two being present is an error.
                if (parameterName == null && className == null)
                    break;
                if (parameterName == null || className == null)
                {
                    dict.put("ErrorMessage", "ERROR_WEBSERVICE_PARAM");
                    return PIPELET_ERROR;
                }
                WebServiceParameter param = new WebServiceParameter();
                op.addToParameters(param);
                param.setName(parameterName);
                param.setClassName(className);
            }
            // add the return type to the operation
            String returnName = getNormalizedString(dict, "WebServiceOperation" + i + ".ReturnType.Name");
            String returnClassName = getNormalizedString(dict, "WebServiceOperation" + i + ".ReturnType.ClassName");
            String returnAlias = getNormalizedString(dict, "WebServiceOperation" + i + ".ReturnType.Alias");

            // only if the name and class name are set, set the real parameter, if all three are null then other if-then
            // statement is processed
            if (returnName != null && returnClassName != null)
            {
                WebServiceParameter returnType = new WebServiceParameter();
                op.setReturnType(returnType);
                returnType.setName(returnName);
                returnType.setClassName(returnClassName);
                if (returnAlias != null)
                    returnType.setAlias(returnAlias);
            }
            else if (returnName != null || returnClassName != null || returnAlias != null)
            {
                // only if one of the three is set and the others not, an error is shown, if all three are null, this is
                // fine
                dict.put("ErrorMessage", "ERROR_WEBSERVICE_RETURN");
                return PIPELET_ERROR;
            }
        }
        // update the webservice in the storage
        try
        {
            webServiceMgr.updateWebService(oldId, service);
        }
        catch (WebServiceException wex)
        {
            String message = wex.getMessage();
            // Falls back to toString so ErrorMessage is never null.
            if (message == null)
                message = wex.toString();
            // put the error to the pipeline dict
            dict.put("ErrorMessage", message);
            return PIPELET_ERROR;
        }
        // The old name is unloaded so that a renamed service does not stay loaded under it. The
        // service is then loaded under the new name.
        if (oldId != null)
        {
            // unload the webservice (in order to have it reloaded with the new definition)
            webServiceMgr.unloadWebService(oldId);
        }
        // reload the webservice in the memory
        webServiceMgr.reloadWebService(newId);
        dict.put("WebService", service);
        return PIPELET_NEXT;
    }

    /**
     * Trims the value and turns blank strings into null, so "  " counts as missing. Throws
     * ClassCastException on a non-String entry.
     */
    private String getNormalizedString(PipelineDictionary dict, String key)
    {
        String value = (String) dict.get(key);
        if (value != null)
        {
            value = value.trim();
            if (value.length() == 0)
                value = null;
        }
        return value;
    }

    /**
     * Method checkPermissionID is used to check that entered Permission ID exists and represents the correct
     * Permission type
     * 
     * @param permissionID
     * @return boolean value, that represents the result of checking
     * @throws SystemException
     */
    private boolean checkPermissionID(String permissionID) throws SystemException
    {
        Permission perm = permMgr.getPermission(permissionID);
        // The type comparison ignores case, so "site" also passes.
        if (perm != null
                        && (perm.getPermissionTypeID().equalsIgnoreCase("SITE") || perm.getPermissionTypeID()
                                        .equalsIgnoreCase("UNIT")))
        {
            return true;
        }
        return false;
    }

    /**
     * Method checkPipelineName is used to check that entered pipeline name exists
     * 
     * @param domain
     *            the domain to look up the pipeline in
     * @param pipelineName
     *            the pipeline name
     * @return boolean value, that represents the result of checking
     * @throws SystemException
     */
    private boolean checkPipelineName(Domain domain, String pipelineName) throws SystemException
    {
        DPipelineInfo pipelineInfo = null;
        pipelineInfo = pipelineMgr.lookupPipelineInfo(domain, pipelineName);
        return pipelineInfo != null;
    }
}
