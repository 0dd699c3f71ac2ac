/*
 * Deletes the domains named in a configuration file, as a migration step. checkParameters reads
 * the file given as parameter 0 through the system class loader and collects the first token of
 * each line as a domain name. migrate marks each listed domain that exists for deletion, then
 * commits and begins a new transaction. It then runs a deletion pipeline on the root site's
 * default application, whose outcome decides the result.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.domain;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainConstants;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.dbinit.preparer.domain.DomainPreparer;
import com.cyrinor.beehive.core.internal.util.ResourceReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.inject.Inject;

/**
 * Delete all domains configured in a configuration file.
 */
public class DeleteDomainsPreparer extends DomainPreparer
{
    /**
     * Domain configuration.
     */
    protected List<String> configuration = new ArrayList<String>();

    /**
     * Injected PipelineProcessor class.
     */
    @Inject
    private PipelineProcessor pipelineProcessor;

    @Override
    public boolean checkParameters()
    {
        // Parameter 0 is the resource path of the configuration file.
        if (getNumberOfParameters() < 1)
        {
            Logger.error(this, "Invalid number of parameters. Required path to configuration file is missing.");
            return false;
        }

        // Looked up only through the system class loader; a path not found there fails the check.
        InputStream in = ClassLoader.getSystemResourceAsStream(getParameter(0));
        if (in == null)
        {
            Logger.error(this, "Can not find configuration file: {}", getParameter(0));
            return false;
        }
        try
        {
            ResourceReader reader = new ResourceReader(in);
            while (reader.hasMoreLines())
            {
                // Only the first token of each line is used; a line without tokens fails the whole
                // check, even if earlier names were already collected.
                List<?> tokens = reader.nextLineSplitted();

                if (tokens.size() < 1)
                {
                    Logger.error(this, "Illegal resource definition.");
                    return false;
                }

                String domainName = (String) tokens.get(0);

                configuration.add(domainName);
            }
            return true;
        }
        finally
        {
            // Closes the stream on every return path, including the error return inside the loop.
            try
            {
                in.close();
            }
            catch (IOException ex)
            {
                Logger.debug(this, ex.getMessage(), ex);
            }
        }
    }

    @Override
    public boolean migrate()
    {
        // mark all domains to delete
        for (String domainName : configuration)
        {
            // Unknown names are skipped with a debug message, so a list that names absent domains
            // still succeeds.
            Domain domain = dMgr.getDomainByName(domainName);

            if (domain == null)
            {
                Logger.debug(this, "Domain {} could not be found. Continue.", domainName);
                continue;
            }

            // Only marks the domain; the status changes are committed before a new transaction
            // begins, and the actual removal happens in the pipeline that executeDeletion runs.
            domain.setStatus(DomainConstants.STATUS_TOBEDELETED);
        }

        // commit domain status change
        commitTransaction();

        // start new transaction
        beginTransaction();

        // delete marked domains
        boolean success = executeDeletion();

        return success;
    }

    /**
     * Start deletion of domains.
     *
     * @return true if domains were deleted successfully.
     */
    protected boolean executeDeletion()
    {
        // Uses the existing root site, or creates one when none exists; the pipeline then runs on
        // its default application with an empty parameter table.
        Domain domain = (dMgr.getRootSite() != null) ? dMgr.getRootSite() : dMgr.createRootSite();
        Hashtable pipelineParameters = new Hashtable();

        PipelineResult r = null;
        if (domain != null)
        {
            // Runs the TriggerDeleteDomainReferences pipeline from its Start node.
            r = pipelineProcessor.executePipeline(domain.getDefaultApplication(),
                            "TriggerDeleteDomainReferences", "Start", 0, pipelineParameters, true);
        }

        // A missing result, as when no root site is available, counts as success; only a result
        // that finished with an exception fails the step.
        if ((r != null) && r.hasFinishedWithException())
        {
            Logger.error(this, "Domain deletion failed.", r.getException());
            return false;
        }

        return true;
    }
}
