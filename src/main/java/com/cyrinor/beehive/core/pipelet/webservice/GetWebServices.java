package com.cyrinor.beehive.core.pipelet.webservice;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.webservice.WebServiceMgr;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceSetIdentifier;

import java.util.Iterator;

import javax.inject.Inject;

/**
 * Returns an Iterator of WebService objects. Both parameters DomainName and CartridgeName are allowed and if no
 * parameter exists a CurrentDomain object will be taken from the pipeline dictionary.
 */
public class GetWebServices extends Pipelet
{

    @Inject
    private WebServiceMgr webServiceMgr;

    /**
     * Standard constructor.
     */
    public GetWebServices()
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
     * @see com.cyrinor.beehive.core.internal.webservice.model.WebService
     */
    public int execute(PipelineDictionary dict) throws SystemException, PipeletExecutionException
    {
        // get the defining entity, where these webservices are defined (either Domain or Cartridge, restriction Domain
        // or cartridge in DPD)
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
            // CurrentDomain is used only when neither name is given. It is passed as a Domain
            // object rather than as a set identifier.
            Domain domain = (Domain) dict.get("CurrentDomain");
            if (domain != null)
            {
                Iterator allServices = webServiceMgr.getWebServices(domain);
                dict.put("WebServices", allServices);
                return PIPELET_NEXT;
            }
            else
            {
                throw new PipeletExecutionException(
                                "Required parameter 'DomainName' or 'CartridgeName' or 'CurrentDomain' not found in pipeline dictionary.");
            }
        }
        // get the webservices and send them back
        Iterator services = webServiceMgr.getWebServices(setId);
        dict.put("WebServices", services);
        return PIPELET_NEXT;
    }
}
