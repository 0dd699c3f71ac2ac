/*
 * Remote interface for listing, reading, replacing, deleting and reloading pipelines, and for
 * listing and reloading pipelets. Every method can throw RemoteException, and the two that change
 * stored pipelines also declare PipelineModificationException. PipelineServiceImpl implements it
 * by delegating to PipelineMgr and, for reloads, by distributing events.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.rapi.common.Service;

import java.rmi.RemoteException;

public interface PipelineService extends Service
{
    String  SERVICE_NAME = "PipelineService";

    DPipelineSetInfo[]     getPipelineSetInfos(String domainName,
                                               String localeId)
        throws RemoteException;


    DPipelineInfo[]        getPipelineInfos(DPipelineSetIdentifier pipelineSetIdentifier,
                                            String localeId)
        throws RemoteException;


    DPipeline              getPipeline(DPipelineIdentifier pipelineIdentifier)
        throws RemoteException;


    void                   setPipeline(DPipelineIdentifier identifier,
                                       DPipeline pipeline)
        throws PipelineModificationException, RemoteException;


    void                   deletePipeline(DPipelineIdentifier identifier)
        throws PipelineModificationException, RemoteException;


    /**
     * A null identifier is accepted here: PipelineServiceImpl then sends nothing, while
     * reloadPipelines treats a null set identifier as a reload of all sets.
     */
    void                   reloadPipeline(DPipelineIdentifier identifier)
        throws RemoteException;

    void                   reloadPipelines(DPipelineSetIdentifier setIdentifier)
        throws RemoteException;


    // 
    // methods to get information about pipelets
    // 

    DPipeletSetInfo[]      getPipeletSetInfos(String domainName)
        throws RemoteException;


    DPipelet[]             getPipelets(DPipeletSetIdentifier pipeletSetIdentifier)
        throws RemoteException;


    void                   reloadPipelets()
        throws RemoteException;
}
