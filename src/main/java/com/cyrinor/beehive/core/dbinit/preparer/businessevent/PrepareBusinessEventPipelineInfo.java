/*
 * Links existing business event definitions in one domain to a pipeline name and start node, read
 * from a resource bundle. checkParameters stores the domain name and bundle name, and prepare
 * resolves the domain and then walks the bundle keys. Each key names a definition as
 * eventClass;eventTarget;eventName, and each value names a pipeline as PipelineName-StartNode. A
 * key with a bad format, an unknown definition or a failed create is logged and skipped. Only a
 * missing domain or an unexpected exception makes prepare return false.
 */
package com.cyrinor.beehive.core.dbinit.preparer.businessevent;

import com.cyrinor.beehive.core.capi.businessevent.BusinessEventDefinition;
import com.cyrinor.beehive.core.capi.businessevent.BusinessEventMgr;
import com.cyrinor.beehive.core.capi.businessevent.BusinessEventPipelineInfo;
import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Preparer to setup pipeline information for existing 
 * business event definitions.
 */
public class PrepareBusinessEventPipelineInfo extends Preparer
{
    /**
     * Looked up once when the class is loaded. If the lookup fails, the exception is logged and
     * the field stays null.
     */
    private static BusinessEventMgr eventMgr;
    static
    {
        try
        {
            eventMgr = (BusinessEventMgr)NamingMgr.getInstance().lookupManager("BusinessEventMgr");
        }
        catch (Exception ex)
        {
            Logger.error(PrepareBusinessEventPipelineInfo.class, "Failed to prepare.", ex);
        }
    }

    private String pipelineInfoPropertyFile = null;
    private String domainName = null;

    /**
     * @return <code>true</code> if parameters are correct
     */
    @Override
    public boolean checkParameters()
    {
        // The parameters are ordered as domain name first, then bundle name.
        if (getNumberOfParameters() == 2)
        {
            this.domainName = getParameter(0);
            this.pipelineInfoPropertyFile = getParameter(1);
            return true;
        }
        return false;
    }

    /**
     * @return Returns the domainName.
     */
    protected String getDomainName()
    {
        return domainName;
    }

    /**
     * @return Returns the pipelineInfoPropertyFile.
     */
    protected String getPipelineInfoPropertyFile()
    {
        return pipelineInfoPropertyFile;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare()
    {
        try
        {
            DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
            // A missing domain is the only parameter problem reported as failure, because
            // checkParameters checks only the count.
            Domain domain = domainMgr.getDomainByName(getDomainName());
            if (domain == null)
            {
                Logger.error(this, "Bad parameter specified, no domain found with name: {}", getDomainName());
                return false;
            }
            // Per-key problems are only logged, so prepare returns true even when every key was
            // rejected or the bundle is missing.
            createBusinessEventPipelineInfo(domain, getPipelineInfoPropertyFile());
            return true;
        }
        catch (Exception ex)
        {
            Logger.error(this, "Failed to prepare.", ex);
            return false;
        }
    }

    /**
     * Creates the business event pipeline infos of the given domain as defined
     * in the given resource file.
     * 
     * @param domain the domain to create the pipeline infos for
     * @param propFile the name of the resource file
     */
    private void createBusinessEventPipelineInfo(Domain domain, String propFile)
    {
        ResourceBundle bundle;
        try
        {
            // getBundle loads the bundle for the default locale and throws
            // MissingResourceException if none exists, which is logged and treated as nothing to
            // do.
            bundle = ResourceBundle.getBundle(propFile);
        }
        catch (MissingResourceException misEx)
        {
            Logger.error(this, "Resource file {} not found.", propFile);
            return;
        }
        Enumeration en = bundle.getKeys();

        while (en.hasMoreElements())
        {
            String key = (String)en.nextElement();
            try
            {
                StringTokenizer keyTokenizer = new StringTokenizer(key, ";");
                int i = keyTokenizer.countTokens();
                // Empty keys also fail this check and are logged as errors, unlike in
                // PrepareBusinessEventDefinitions where they are skipped silently.
                if (i < 3)
                {
                    Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2373", "Invalid key:" + key
                                    + " found in " + propFile);
                    continue;
                }
                String eventClass = keyTokenizer.nextToken();
                String eventTarget = keyTokenizer.nextToken();
                String eventName = keyTokenizer.nextToken();

                // The definition must already exist, so definitions have to be created beforehand,
                // for example by PrepareBusinessEventDefinitions.
                BusinessEventDefinition def = eventMgr.getBusinessEventDefinition(eventClass,
                                eventTarget, eventName);
                if (def == null)
                {
                    Logger
                                    .log(
                                                    LogScope.ERROR,
                                                    "core",
                                                    this,
                                                    "ISH-CORE-2374",
                                                    "Invalid key:" + key + " found in " + propFile
                                                                    + " (no event of this"
                                                                    + " eventClass;eventTarget;eventName specified)");
                    continue;
                }
                String val = bundle.getString(key);
                // The value must split on '-' into exactly two tokens. "Checkout-Start" gives
                // pipeline "Checkout" and start node "Start", and "A-B-C" is rejected. "A--B" is
                // accepted, because empty tokens are skipped.
                StringTokenizer valTokenizer = new StringTokenizer(val, "-");
                if (valTokenizer.countTokens() != 2)
                {
                    Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2446",
                                    "Invalid value:" + val + " defined against key " + key
                                                    + " found in " + propFile
                                                    + " expected PipelineName-StartNode");
                    continue;
                }
                String pipeline = valTokenizer.nextToken();
                String startNode = valTokenizer.nextToken();
                BusinessEventPipelineInfo pinfo = eventMgr
                                .createBusinessEventPipelineInfo(domain, def);
                pinfo.setPipelineName(pipeline);
                pinfo.setStartNode(startNode);
            }
            catch (CreateException cex)
            {
                Logger
                                .log(
                                                LogScope.ERROR,
                                                "core",
                                                this,
                                                "ISH-CORE-2447",
                                                "Unable to create pipeline info for " + key + " found in "
                                                                + propFile);
            }
        }
    }
}
