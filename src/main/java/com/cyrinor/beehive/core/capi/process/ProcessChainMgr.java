package com.cyrinor.beehive.core.capi.process;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.process.concurrent.ProcessThreadExecutor;

/**
 * A process chain manager, this manager control the hierarchy of the chains and tasks.
 * Process chains are chains that require asynchronous processing such as for example JobProcessing or
 * a process or nodes.
 */
public interface ProcessChainMgr extends Manager {

    // Used for registration in NamingMgr
    String REGISTRY_NAME = "ProcessChainMgr";

    /**
     * @param defaultchain
     *      The domain of the chain
     * @param name
     *      The name of this chain
     * @return
     *      The loaded chain.
     */
    ProcessChain loadChain(Domain defaultchain, String name);

    /**
     * Create an new chain and register the new chain at the handling of the manager.
     *
     * @param node
     *      The node of the chain if may be null
     * @return
     *      A new process chain instance
     */
    ProcessChain createChain(Domain node);

    /**
     * Create an new concurrent task and register the new task at the handling of the manager.
     *
     * @param parent
     *      The parent task which contains this task.
     * @return
     *      A new concurrent task instance
     */
    ProcessChainConcurrent createConcurrent(ProcessChainTask parent);

    /**
     * Create an new sequence task and register the new task at the handling of the manager.
     *
     * @param parent
     *      The parent task which contains this task.
     * @return
     *      A new sequence task instance
     */
    ProcessChainSequence createSequence(ProcessChainTask parent);

    /**
     * Create an new new job task and register the new task at the handling of the manager.
     *
     * @param parent
     *      The parent task which contains this task.
     * @return
     *      A new job task instance
     */
    ProcessChainJob createJobTask(ProcessChainTask parent);

    /**
     * Create an new job task and register the new task at the handling of the manager.

     * @param parent
     *      The parent task which contains this task.
     * @param jobConfig
     *      The job configuration which contains the job details.
     * @return
     *      A new job task instance
     */
    ProcessChainTask createJobTask(ProcessChainTask parent, JobConfiguration jobConfig);

    /**
     * Create an new pipeline task and register the new task at the handling of the manager.
     *
     * @param parent
     *      The pipeline task which contains this task.
     * @return
     *      A new pipeline task instance
     */
    ProcessChainPipeline createPipelineTask(ProcessChainTask parent);

    /**
     * Create an new process task and register the new task at the handling of the manager.
     *
     * @param parent
     *      The process task which contains this process task.
     * @param process
     *      The implementation of the Process interface.
     * @return
     *      The new process task.
     */
    ProcessChainProcess createProcess(ProcessChainTask parent, Process process);

    /**
     * Creates a thread pool executor.
     *
     * @param chain
     *      The process chain which will be executed in the thread pool.
     * @return
     *      The corresponding thread pool executor.
     */
    ProcessThreadExecutor createThreadPool(ProcessChain chain);

    /**
     * Returns the process chain process for the given lock parent.
     *
     * @param lockParent
     *      The locking parent.
     * @return
     *      The process chain process.
     */
    Process getProcessChainProcess(Process lockParent);
}
