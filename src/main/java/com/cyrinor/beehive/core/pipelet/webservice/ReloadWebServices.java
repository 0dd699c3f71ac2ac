package com.cyrinor.beehive.core.pipelet.webservice;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.webservice.WebServiceMgr;

import javax.inject.Inject;

/**
 * Reloads the webservices of the given domain.
 */
public class ReloadWebServices extends Pipelet
{

    @Inject
    private WebServiceMgr webServiceMgr;

    /**
     * Standard constructor.
     */
    public ReloadWebServices()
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
        Domain domain = (Domain) dict.get("Domain");
        if (domain == null)
        {
            throw new PipeletExecutionException("Required parameter 'Domain' is missing in pipeline dictionary.");
        }
        webServiceMgr.reloadWebServices(domain);
        return PIPELET_NEXT;
    }
}
