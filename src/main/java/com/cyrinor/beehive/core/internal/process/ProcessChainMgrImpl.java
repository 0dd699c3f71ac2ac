package com.cyrinor.beehive.core.internal.process;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.process.ProcessChain;
import com.cyrinor.beehive.core.capi.process.ProcessChainConcurrent;
import com.cyrinor.beehive.core.capi.process.ProcessChainJob;
import com.cyrinor.beehive.core.capi.process.ProcessChainMgr;
import com.cyrinor.beehive.core.capi.process.ProcessChainPipeline;
import com.cyrinor.beehive.core.capi.process.ProcessChainProcess;
import com.cyrinor.beehive.core.capi.process.ProcessChainSequence;
import com.cyrinor.beehive.core.capi.process.ProcessChainTask;
import com.cyrinor.beehive.core.capi.process.concurrent.ProcessThreadExecutor;
import com.cyrinor.beehive.core.internal.process.xml.Chain;
import com.cyrinor.beehive.core.internal.process.xml.XmlConverter;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;

/**
 * Manager for processes.
 */
public class ProcessChainMgrImpl implements ProcessChainMgr
{
    /**
     * Filled by injection and used by createProcess.
     */
    @Inject
    private ProcessMgr processMgr;

    /**
     * Create a process chain.
     *
     * @param domain The domain
     * @return Process Chain
     */
    @Override
    public ProcessChain createChain(Domain domain)
    {
        // A chain always needs a domain. loadChain applies the same check.
        if(domain == null)
        {
            throw new IllegalArgumentException("domain is a required parameter");
        }

        return new ChainImpl(domain);
    }

    /**
     * Create a concurrent task container.
     *
     * @param parent The parent task.
     * @return Process Chain
     */
    @Override
    public ProcessChainConcurrent createConcurrent(ProcessChainTask parent)
    {
        return new ConcurrentImpl(parent);
    }

    /**
     * Create a sequential task container.
     *
     * @param parent The parent task.
     * @return Process Chain
     */
    @Override
    public ProcessChainSequence createSequence(ProcessChainTask parent)
    {
        return new SequenceImpl(parent);
    }

    /**
     * Create a job task with a named job.
     *
     * @param parent The parent task.
     * @return Process Chain
     */
    @Override
    public ProcessChainJob createJobTask(ProcessChainTask parent)
    {
        return new TaskJobImpl(parent);
    }

    /**
     * Create a job task with a job configuration.
     *
     * @param parent The parent task.
     * @param config The job configuration.
     * @return The new task.
     */
    @Override
    public ProcessChainTask createJobTask(ProcessChainTask parent, JobConfiguration config)
    {
        return new TaskJobConfigurationImpl(parent, config);
    }

    /**
     * Create a pipeline task.
     *
     * @param parent The parent task.
     * @return Process Chain
     */
    @Override
    public ProcessChainPipeline createPipelineTask(ProcessChainTask parent)
    {
        return new TaskPipelineImpl(parent);
    }

    /**
     * Load a process chain from a file.
     *
     * @param domain    The domain
     * @param fileName  The file name to load
     * @return Process Chain or null
     */
    @Override
    public ProcessChain loadChain(Domain domain, String fileName)
    {
        // A missing file or a JAXB or StAX failure is logged and yields null. Callers must check
        // for null, since nothing is thrown.
        if(domain == null)
        {
            throw new IllegalArgumentException("domain is a required parameter");
        }

        XmlConverter converter = createXmlConverter();
        Chain xmlChain;
        JAXBContext ctx;

        try
        {
            ctx = JAXBContext.newInstance(Chain.class);
            Unmarshaller um = ctx.createUnmarshaller();
            File file = new File(fileName);
            if (file.exists())
            {
                // parse without resolving external entities
                XMLInputFactory xif = XMLInputFactory.newInstance();
                xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
                // Reading through a StAX reader, rather than handing the file to the unmarshaller,
                // is what lets the factory property above take effect.
                XMLStreamReader reader = xif.createXMLStreamReader(new StreamSource(file));
                try
                {
                    xmlChain = (Chain)um.unmarshal(reader);
                }
                finally
                {
                    // The reader is closed even when unmarshalling throws.
                    reader.close();
                }
                return converter.convert(domain, xmlChain);
            }
            else
            {
                Logger.error(this, "can not load process chain, file {} not found.", fileName);
            }
        }
        catch (JAXBException | XMLStreamException e)
        {
            Logger.error(this, "can not load process chain", e);
        }

        return null;
    }

    /**
     * Create a XML Converter.
     * @return The xml converter.
     */
    private XmlConverter createXmlConverter()
    {
        XmlConverter converter = new XmlConverter();
        // The converter is built with new, so its injected members have to be filled here
        // explicitly.
        NamingMgr.injectMembers(converter);

        return converter;
    }

    /**
     * Create an executor with thread pool.
     * @param chain the process chain
     * @return Executor
     */
    @Override
    public ProcessThreadExecutor createThreadPool(ProcessChain chain)
    {
        // Passes the chain's pool settings through unchanged with an unbounded queue. For a
        // default ChainImpl that is 0 core threads, 10 maximum and a 1 minute keep-alive.
        return new ProcessThreadExecutor(chain.getThreadCorePoolSize(), chain.getThreadMaximumPoolSize(),
                                         chain.getThreadKeepAliveTime(), chain.getThreadKeepAliveTimeUnit(),
                                         new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Create a process, which is associated with the task.
     *
     * @param task The task.
     * @param parent The parent process.
     * @return The new process.
     */
    @Override
    public ProcessChainProcess createProcess(ProcessChainTask task, com.cyrinor.beehive.core.capi.locking.Process parent)
    {
        // The locking process is created in the task's target domain and linked to the parent both
        // here and in the wrapper.
        com.cyrinor.beehive.core.capi.locking.Process process = processMgr.createProcess(task.getTargetDomain(), task.getProcessName());
        process.setParent(parent);

        return new ProcessChainProcessImpl(process, task, parent);
    }

    /**
     * Get the process chain process, which generated this process.
     *
     * @param process Process created by a ProcessChain.
     * @return The found process.
     */
    @Override
    public com.cyrinor.beehive.core.capi.locking.Process getProcessChainProcess(com.cyrinor.beehive.core.capi.locking.Process process)
    {
        // A fresh visited set is used for each lookup, so UUIDs from earlier calls never trigger
        // the cycle check.
        return getProcessChainProcess(process, new HashSet<String>());
    }

    /**
     * Walks up the parents until it reaches a process of type ChainImpl.PROCESS_TYPE, which
     * ProcessChainProcessImpl sets from the task. Returns null when a root is reached without one.
     */
    private com.cyrinor.beehive.core.capi.locking.Process getProcessChainProcess(com.cyrinor.beehive.core.capi.locking.Process process,
                                                                                   Set<String> checkedProcessUUIDs)
    {
        if(ChainImpl.PROCESS_TYPE.equals(process.getType()))
        {
            return process;
        }

        if(!process.getParentNull())
        {
            // A UUID seen twice means the parent links form a loop. Failing here stops endless
            // recursion.
            if(checkedProcessUUIDs.contains(process.getUUID()))
            {
                throw new IllegalStateException("Cycle detected in process hierarchy of process " + process.getUUID() +
                                                "!");
            }

            checkedProcessUUIDs.add(process.getUUID());

            return getProcessChainProcess(process.getParent(), checkedProcessUUIDs);
        }
        else
        {
            return null;
        }
    }

}
