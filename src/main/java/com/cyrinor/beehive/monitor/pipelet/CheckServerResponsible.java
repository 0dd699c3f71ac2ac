package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;

/**
 * Checks whether this server is addressed.
 * @pipelet CheckServerResponsible.
 */
public class CheckServerResponsible extends Pipelet
{

    /**
     * Execute is called for each request of the business layer
     *
     * @param pdict This is the dictionary containing all pipeline parameters
     * @return 1 (next) if LocalServer or TargetServerID is not set or TargetServerID is this LocalServer, 2 (skip) otherwise
     * @exception PipeletExecutionException Runtime exception
     */
    public int execute(PipelineDictionary pdict) throws PipeletExecutionException
    {

        ServerInformation localServer = (ServerInformation) pdict.get("LocalServer");
        String targetServerID = pdict.getFormValue("TargetServerID");
        // A missing LocalServer or TargetServerID means every server counts as addressed. Only a
        // TargetServerID different from this server's ID returns 2 (skip).
        if ((localServer == null) || (targetServerID == null) || targetServerID.equals(localServer.getServerID()))
            return 1;
        return 2;
    }

}
