/*
 * Keeps submitted form data across a redirect, tied together by a container ID held in both the
 * session and the pipeline dictionary. On the first pass, with no PostDataContainerID in the
 * dictionary, it wraps the dictionary in a PostDataContainer stored in the session and sets
 * RedirectPipeline to the current pipeline and start node. On the return pass it restores the
 * saved form values into the dictionary and drops the container from the session, so each
 * container is used once.
 */
package com.cyrinor.beehive.core.pipelet.security;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestInformation;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.internal.pipeline.PostDataContainer;

import javax.inject.Inject;
import javax.inject.Provider;

public class DispatchPostData extends Pipelet
{
    @Inject
    private Provider<RequestInformation> requestInformationProvider;

    /**
     * Saves post data for later redirect when session is expired.
     */
    @Override
    public int execute(PipelineDictionary dict)
    {
        Request request = Request.getCurrent();
        Session session = request.getSession();
        ServletRequest servletRequest = request.getServletRequest();
        String postDataContainerID = (String)dict.get("PostDataContainerID");
        // A missing ID marks the first pass; a present ID means the request comes back from the
        // redirect.
        if (postDataContainerID == null)
        {
            RequestInformation requestInfo = requestInformationProvider.get();
            String pipelineName = requestInfo.getPipeline();
            // Example: pipeline Foo with start node Start gives the redirect target Foo-Start.
            String startNode = requestInfo.getStartNode();
            
            // keep the posted data in the session until the redirect comes back
            PostDataContainer postDataContainer = new PostDataContainer(dict, pipelineName);
            session.putObject(postDataContainer.getID(), postDataContainer);
            
            // redirect to refill form.
            dict.put("RedirectPipeline", pipelineName + "-" + startNode);
            dict.put("PostDataContainerID", postDataContainer.getID());
        }
        else
        {
            PostDataContainer postDataContainer = (PostDataContainer)session.getObject(postDataContainerID);
            if (postDataContainer == null)
            {
                // An unknown or already used container on a GET yields status 2; other methods go
                // on to status 1 with the dictionary unchanged.
                if (servletRequest.getMethod().equalsIgnoreCase("GET"))
                {
                    return 2;
                }
            }
            else
            {
                dict.addFormValues(postDataContainer.getFormParameters());
            }
            // Removal runs whether or not the container was found, so a repeated request with the
            // same ID finds nothing.
            session.removeObject(postDataContainerID);
        }
        return 1;
    }
}
