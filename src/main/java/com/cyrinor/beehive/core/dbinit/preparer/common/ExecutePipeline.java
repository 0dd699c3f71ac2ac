/*
 * Runs one pipeline in a site during preparation and reports whether it succeeded. checkParameters
 * must run first: it resolves the site, splits "Pipeline-StartNode" and collects any further
 * "key=value" arguments as pipeline parameters. prepare passes these to the PipelineProcessor and
 * returns false if the pipeline ends with an exception or a stop node. On an exception it also
 * logs the pipeline dictionary.
 */
package com.cyrinor.beehive.core.dbinit.preparer.common;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.pipeline.PipelineCallStackException;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * This is a wrapper for the {@link PipelineProcessor}. It
 * allows the execution of a pipeline.
 */
public class ExecutePipeline extends Preparer
{
    /**
     * Set only by checkParameters, so prepare depends on it having succeeded.
     */
    private Domain site;
    private String pipelineName;
    private String startNodeName;
    /**
     * Filled from parameter 2 onward. A repeated key overwrites the earlier value, so the last one
     * wins.
     */
    private Hashtable<String, String> pipelineParameters = new Hashtable<String, String>();

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare()
    {
        PipelineProcessor proc = (PipelineProcessor)NamingMgr.getInstance().lookupManager(
                        "PipelineProcessor");

        // The pipeline runs in the site's default application.
        PipelineResult r = proc.executePipeline(site.getDefaultApplication(), pipelineName, startNodeName,
                        pipelineParameters, true);

        if (r.hasFinishedWithException())
        {
            Exception e = r.getException();
            // A PipelineCallStackException carries a pipeline-level stack trace, which is logged
            // in place of the Java exception.
            if (e instanceof PipelineCallStackException)
            {
                Logger.error(this, "Pipeline execution failed with exception:\n{}",
                                (((PipelineCallStackException)e).getPipelineStackTrace()));
            }
            else
            {
                Logger.error(this, "Pipeline execution failed with exception.", r.getException());
            }
            // The dictionary is logged only in the exception case and not after a stop node.
            logPipelineDictionary(r.getPipelineDictionary());
            return false;
        }
        else if (r.hasFinishedWithStop())
        {
            Logger.error(this, "Pipeline execution ended with stop node.");
            return false;
        }
        return true;
    }

    private void logPipelineDictionary(PipelineDictionary dictionary)
    {
        if (dictionary == null)
        {
            return;
        }

        StringBuilder buf = new StringBuilder();
        buf.append("Pipeline dictionary at error location was:");
        Iterator<String> i = dictionary.createKeyIterator();
        while (i.hasNext())
        {
            String key = i.next();
            // The cast selects StringBuilder.append(Object), so each value is written through
            // String.valueOf and a null value shows as "null".
            buf.append("\n").append(key).append("=").append((Object)dictionary.get(key));
        }
        Logger.error(this, buf.toString());
    }


    @Override
    public boolean checkParameters()
    {
        // Parameter 0 is the site name, parameter 1 is "Pipeline-StartNode", and any later ones
        // are "key=value".
        if (getNumberOfParameters() < 2)
        {
            Logger.error(this, "Name of site or pipeline missing.");
            return false;
        }

        DomainMgr dmgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        this.site = dmgr.getDomainByName(getParameter(0));
        if (site == null)
        {
            Logger.error(this, "A site with name '{}' could not be found.", getParameter(0));
            return false;
        }

        if (!site.isSite())
        {
            Logger.error(this, "The domain with name '{}' is not a site.", getParameter(0));
            return false;
        }

        // The text is split at the first '-' only: "ViewCart-Start" gives pipeline "ViewCart" and
        // node "Start", and "A-B-C" gives node "B-C".
        String[] s = split(getParameter(1), '-');
        if (s[1] == null)
        {
            Logger.error(this, "Invalid pipeline name '{}' (start node missing).", getParameter(1));
            return false;
        }
        
        this.pipelineName = s[0];
        this.startNodeName = s[1];
        
        for (int t = 2; t < getNumberOfParameters(); t++)
        {
            s = split(getParameter(t), '=');
            if (s[1] == null)
            {
                Logger.error(this, "Missing value pipeline parameter '{}'.", getParameter(t));
                return false;
            }
            pipelineParameters.put(s[0], s[1]);
        }

        return true;
    }

    private String[] split(String parameter, char splitChar)
    {
        int p = parameter.indexOf(splitChar);
        // With no separator the second element is null, which callers reject. "k=" gives an empty
        // string rather than null, so it passes the null check.
        if (p == -1) { return new String[] {parameter, null}; }

        return new String[] {parameter.substring(0, p), parameter.substring(p + 1)}; 
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#useImplicitTransaction()
     */
    @Override
    public boolean useImplicitTransaction()
    {
        // Returns false regardless of the parameters.
        return false;
    }
}
