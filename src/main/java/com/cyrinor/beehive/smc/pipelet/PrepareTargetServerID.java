package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgrImpl;

import java.util.Iterator;

/**
 * Pipelet that prepares the server id that should be used for the
 * response. All the data is put into or retrieved from the pipeline
 * dictionary.
 * Input: TargetServerID
 * Output: TargetServerID, TargetServer
 */
public class PrepareTargetServerID extends Pipelet {

    public static final String DN_TARGET_SERVER_ID = "TargetServerID";
    public static final String DN_TARGET_SERVER = "TargetServer";
	public static final String SD_TARGET_SERVER_ID = "SessionTargetServerID";

    public int execute(PipelineDictionary dict) {
        prepareTargetServerID(dict);
        return PIPELET_NEXT;
    }

    /**
     * This method updates the TargetServer in the pipeline dictionary/session
     * based on the TargetServerID information of the incoming request.
     *
     * @param dict the pipeline dictionary
     */
    public static void prepareTargetServerID(PipelineDictionary dict) {
		Session session = Request.getCurrent().getSession();
		String targetServerID = (String)dict.get(PrepareTargetServerID.DN_TARGET_SERVER_ID);
		// A non-empty ID from the request wins and is stored in the session; otherwise the ID last
		// stored in the session is used, which may be null.
		if (targetServerID != null && !"".equals(targetServerID))
		{
			session.putObject(SD_TARGET_SERVER_ID, targetServerID);
		}
		else
		{
			targetServerID = (String)session.getObject(SD_TARGET_SERVER_ID);
		}
		// The resolved ID is written back, so the output TargetServerID may come from the session
		// rather than the request.
		dict.put(PrepareTargetServerID.DN_TARGET_SERVER_ID, targetServerID);
		if (targetServerID != null)
		{
			Iterator<ServerInformation> serverInfos =
				ServerRegistrationMgrImpl.getInstance().createServerInfoIterator();
			// All registered servers are scanned. If several share the ID the last one wins, and
			// if none matches, this method puts no TargetServer.
			while (serverInfos.hasNext())
			{
				ServerInformation serverInfo = serverInfos.next();
				if (targetServerID.equals(serverInfo.getServerID()))
				{
					dict.put(PrepareTargetServerID.DN_TARGET_SERVER, serverInfo);
				}
			}
		}
		else
		{
			// Without an ID from the request or the session, the local server is the target.
			dict.put(PrepareTargetServerID.DN_TARGET_SERVER,
					ServerRegistrationMgrImpl.getInstance().getLocalServerInfo());
		}
    }
}
