package com.cyrinor.beehive.core.pipelet.webservice;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.webservice.WebServiceMgr;
import com.cyrinor.beehive.core.internal.webservice.model.WebService;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceIdentifier;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceSetIdentifier;

import javax.inject.Inject;

/**
 * Returns the Webservice corresponding to the given WebServiceName from the given Domain or Cartridge.
 */
public class GetWebService extends Pipelet
{

    @Inject
    private WebServiceMgr webServiceMgr;

    /**
     * Standard constructor.
     */
    public GetWebService()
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
        // get the defining entity, where this webservice is defined (either Domain or Cartridge, restriction Domain or
        // cartridge in DPD)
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

        // get the webservice name and other necessary information
        String serviceName = (String) dict.get("WebServiceName");
        if (serviceName == null)
        {
            throw new PipeletExecutionException("Required parameter 'WebServiceName' missing in pipeline dictionary.");
        }
        WebServiceIdentifier id = new WebServiceIdentifier();
        id.setName(serviceName);
        id.setWebServiceSetIdentifier(setId);
        // get the webservice object
        WebService service = webServiceMgr.getWebService(id);
        // When no service is found, nothing is put, so any earlier WebService entry is left
        // unchanged. The next exit is still taken.
        if (service != null)
        {
            dict.put("WebService", service);
        }
        return PIPELET_NEXT;
    }
}
