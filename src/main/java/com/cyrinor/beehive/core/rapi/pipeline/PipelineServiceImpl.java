/*
 * Serves pipeline requests by forwarding them to the injected PipelineMgr, first resolving a
 * domain name through DomainMgr where the manager needs a domain object. Changes and reloads first
 * call checkPermission with MANAGE_PIPELINES. Reloads do not call the manager; instead they
 * distribute a PipelineEvent named for the action on the "pipeline" channel through EventMgr. An
 * IOException from that distribution is logged and rethrown as a SystemException.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.pipeline.PipelineEvent;
import com.cyrinor.beehive.core.internal.pipeline.PipelineMgr;
import com.cyrinor.beehive.core.rapi.common.ServiceImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.inject.Inject;

public class PipelineServiceImpl extends    ServiceImpl
    implements PipelineService
{
    /**
     * These three managers are supplied by the injector and are assigned nowhere in this class.
     */
    @Inject
    private PipelineMgr pipelineMgr;

    @Inject
    private DomainMgr domainMgr;

    @Inject
    private EventMgr eventMgr;

    /** service permission for pipeline changes(create, update, removal)
     *  value: containing the functionality */
    public static final String MANAGE_PIPELINES = "MANAGE_PIPELINES";


    public DPipelineSetInfo[]         getPipelineSetInfos(String domainName,
                                                          String localeId)
    {
        // The name is turned into a domain object before the call, unlike getPipeletSetInfos,
        // which passes the name unchanged.
        return pipelineMgr.getPipelineSetInfos(domainMgr.getDomainByName(domainName), localeId);
    }


    public DPipelineInfo[]            getPipelineInfos(DPipelineSetIdentifier pipelineSetIdentifier,
                                                       String localeId)
    {
        return pipelineMgr.getPipelineInfos(pipelineSetIdentifier, localeId);
    }


    /**
     * @see com.cyrinor.beehive.core.rapi.pipeline.PipelineService#getPipeline(com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier)
     */
    public DPipeline getPipeline(final DPipelineIdentifier pipelineIdentifier)
    {
        return pipelineMgr.getPipeline(pipelineIdentifier);
    }


    /**
     * @see com.cyrinor.beehive.core.rapi.pipeline.PipelineService#setPipeline(com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier, com.cyrinor.beehive.core.rapi.pipeline.DPipeline)
     */
    public void setPipeline(final DPipelineIdentifier identifier,
                            final DPipeline pipeline)
        throws PipelineModificationException
    {
        checkPermission(MANAGE_PIPELINES);
        pipelineMgr.setPipeline(identifier, pipeline);
    }


    /**
     * @see com.cyrinor.beehive.core.rapi.pipeline.PipelineService#deletePipeline(com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier)
     */
    public void deletePipeline(final DPipelineIdentifier identifier)
        throws PipelineModificationException
    {
        checkPermission(MANAGE_PIPELINES);
        pipelineMgr.deletePipeline(identifier);
    }
    

    /**
     * Reloads the given pipeline; does nothing if no identifier is given.
     */
    public void reloadPipeline(final DPipelineIdentifier identifier)
    {
        PipelineEvent event = null;
        Vector<DPipelineIdentifier> ids = null;
        
        // The permission is checked and the event built even for a null identifier, but only a
        // non-null identifier leads to an event being sent, so null does nothing after the check.
        checkPermission(MANAGE_PIPELINES);

        // This single-pipeline reload sends an event named reloadPipelines whose identifier list
        // holds just the given id; the set reload below uses reloadPipelineSets instead.
        event = new PipelineEvent("reloadPipelines");

        if (identifier != null)
        {
            ids = new Vector<DPipelineIdentifier>();
            ids.addElement(identifier);
            event.setIdentifiers(ids);
            Logger.debug(this, "Fire reload pipeline event for '{}'.", ids);
            try
            {
                eventMgr.distributeEvent(event, "pipeline");
            }
            catch (IOException io)
            {
                Logger.error(this, "Can't reload pipeline from service.", io);
                throw new SystemException(io);
            }
        }
    }


    /**
     * Reloads the given pipeline set, or all pipeline sets if none is given.
     */
    public void reloadPipelines(final DPipelineSetIdentifier setIdentifier)
    {
        PipelineEvent event = null;
        Vector<DPipelineSetIdentifier> ids = null;

        checkPermission(MANAGE_PIPELINES);

        event = new PipelineEvent("reloadPipelineSets");

        // Unlike reloadPipeline, a null set identifier still sends the event, with no identifiers
        // set, which the log records as a reload of all sets.
        if (setIdentifier != null)
        {
            ids = new Vector<DPipelineSetIdentifier>();
            ids.addElement(setIdentifier);
            event.setIdentifiers(ids);
            Logger.debug(this, "Fire reload pipeline sets event for '{}'.", ids);
        }
        else
        {
            Logger.debug(this, "Fire reload all pipeline sets event....");
        }

        try
        {
            eventMgr.distributeEvent(event, "pipeline");
        }
        catch (IOException io)
        {
            Logger.error(this, "Can't reload pipelines.", io);
            throw new SystemException(io);
        }
    }


    public DPipeletSetInfo[]          getPipeletSetInfos(String domainName)
    {
        return pipelineMgr.getPipeletSetInfos(domainName);
    }


    public DPipelet[] getPipelets(final DPipeletSetIdentifier pipeletSetIdentifier)
    {
        final List<DPipelet> result = new ArrayList<DPipelet>();
        try
        {
            // Any exception while creating or walking the name iterator, or while loading a
            // descriptor, is logged and swallowed, and the descriptors gathered so far are
            // returned. If the third of five names fails, the result holds two entries; if the
            // iterator cannot be created, it is empty.
            Iterator<String> names = pipelineMgr.createPipeletNameIterator(pipeletSetIdentifier);
            while (names.hasNext())
            {
                String name = names.next();
                result.add(pipelineMgr.getPipeletDescriptor(pipeletSetIdentifier, name));
            }
        }
        catch (Exception ex)
        {
            Logger.error(this, "Can't get pipelets.", ex);
        }

        // An array of exactly the list's size is filled in place by toArray and returned.
        final DPipelet[] array = new DPipelet[result.size()];
        return result.toArray(array);
    }


    /**
     * Reloads all pipelets.
     */
    public void reloadPipelets()
    {
        PipelineEvent event = null;

        checkPermission(MANAGE_PIPELINES);

        // No identifiers are set on this event, so every call sends the same reloadPipelets event.
        event = new PipelineEvent("reloadPipelets");

        try
        {
            eventMgr.distributeEvent(event, "pipeline");
        }
        catch (IOException io)
        {
            Logger.error(this, "Can't reload pipelets.", io);
            throw new SystemException(io);
        }
    }
}
