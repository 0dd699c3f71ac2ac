/*
 * Finds pipelines by name in the pipeline set directories, finds pipeline node classes in the node
 * sets of a context, and hands execution to the processor held by the context. A pipeline lookup
 * walks the context's set IDs in order and maps each to a directory, using a registered directory
 * first and the cartridge's pipelines directory otherwise, then probes for a file with each
 * extension. A node lookup walks the node set IDs in order, creates the registration context of
 * each set on first use, and loads the class through that set's loader. The entry of a node class
 * is then cached under the loaded Class object. The reload methods drop these caches so that the
 * next lookup creates the node sets and reads the definitions again.
 */
package com.cyrinor.beehive.pipeline.internal;

import com.cyrinor.beehive.pipeline.capi.PipelineContext;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;
import com.cyrinor.beehive.pipeline.capi.PipelineException;
import com.cyrinor.beehive.pipeline.capi.PipelineIdentifier;
import com.cyrinor.beehive.pipeline.capi.PipelineNodeContext;
import com.cyrinor.beehive.pipeline.capi.PipelineNodeEntry;
import com.cyrinor.beehive.pipeline.capi.PipelineNodeSetRegistrationContext;
import com.cyrinor.beehive.pipeline.capi.PipelineNotFoundException;
import com.cyrinor.beehive.pipeline.capi.PipelineProcessor;
import com.cyrinor.beehive.pipeline.capi.definition.PipelineNodeDefinition;
import com.cyrinor.platform.cartridge.capi.Cartridge;
import com.cyrinor.platform.cartridge.capi.CartridgeEngine;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The pipeline engine.
 *
 * <p>A pipeline set is a directory of pipeline files: "&lt;name&gt;.xml" or
 * "&lt;name&gt;.pipeline". The set of a site is registered with its directory; the set of a
 * cartridge is the "pipelines" directory of the cartridge. A pipeline is looked up in the sets of
 * the context in their order, and the first set holding it wins.
 *
 * <p>A pipeline node set is the set of pipeline node classes of one cartridge, as its
 * {@link PipelineNodeSetRegistrationContext} lists and loads them. The definition of a node class
 * is read from its annotations once per loaded class.
 */
@Singleton
public class PipelineEngineImpl implements PipelineEngine
{
    private static final Logger LOGGER = LoggerFactory.getLogger(PipelineEngineImpl.class);

    /**
     * The directory of the pipelines of a cartridge, within its artifact directory.
     */
    private static final String PIPELINES_DIRECTORY = "pipelines";

    /**
     * A pipeline exists if a file with either suffix exists; the order only decides which file is
     * probed first.
     */
    private static final String[] PIPELINE_EXTENSIONS = { ".xml", ".pipeline" };

    /**
     * The name of the context variable holding the pipeline processor.
     */
    private static final String PIPELINE_PROCESSOR = "PipelineProcessor";

    /**
     * Set only by the injector; while it is null, only registered directories are found.
     */
    @Inject
    private CartridgeEngine cartridgeEngine;

    /**
     * While this is null, no node set is ever created or cached, so every node lookup returns
     * null.
     */
    @Inject
    private PipelineNodeSetRegistrationContext.Factory registrationContextFactory;

    /**
     * Registered pipeline set directories by set ID.
     */
    private final Map<String, String> pipelineSetDirectories = new ConcurrentHashMap<String, String>();

    /**
     * Pipeline node sets by set ID, created on first use.
     */
    private final Map<String, PipelineNodeSetRegistrationContext> pipelineNodeSets =
                    new ConcurrentHashMap<String, PipelineNodeSetRegistrationContext>();

    /**
     * The entries of the loaded pipeline node classes. A class loaded anew after a reload is a
     * new key.
     */
    private final Map<Class<?>, PipelineNodeEntry> pipelineNodeEntries = new ConcurrentHashMap<Class<?>, PipelineNodeEntry>();

    @Override
    public String getPipelineSetDirectory(String pipelineSetID)
    {
        // Returns early because ConcurrentHashMap.get throws NullPointerException on a null key.
        if (pipelineSetID == null)
        {
            return null;
        }
        String directory = this.pipelineSetDirectories.get(pipelineSetID);
        if (directory != null)
        {
            return directory;
        }
        // Reached only if no directory was registered for the ID. For a cartridge the result is
        // the absolute path of "<artifact directory>/pipelines"; an unknown cartridge gives null.
        Cartridge cartridge = (this.cartridgeEngine == null) ? null : this.cartridgeEngine.getCartridge(pipelineSetID);
        if (cartridge == null)
        {
            return null;
        }
        return cartridge.getLayout().getArtifactDirectory().resolve(PIPELINES_DIRECTORY).toAbsolutePath().toString();
    }

    @Override
    public void registerPipelineSet(String pipelineSetID, String directory)
    {
        // ConcurrentHashMap rejects null values, so a null directory unregisters the set instead.
        if (directory == null)
        {
            this.pipelineSetDirectories.remove(pipelineSetID);
        }
        else
        {
            this.pipelineSetDirectories.put(pipelineSetID, directory);
        }
    }

    @Override
    public PipelineIdentifier lookupPipeline(String pipelineName, PipelineContext context)
    {
        if (pipelineName == null || context == null)
        {
            return null;
        }
        // The first matching set wins: with sets [Site:shop, core] and the pipeline in both, the
        // identifier names Site:shop.
        for (String pipelineSetID : context.getPipelineSetIDs())
        {
            String directory = getPipelineSetDirectory(pipelineSetID);
            // A directory that does not exist fails the isFile probe, so its set is skipped.
            if (directory != null && containsPipeline(new File(directory), pipelineName))
            {
                return new PipelineIdentifier(pipelineSetID, pipelineName);
            }
        }
        return null;
    }

    private static boolean containsPipeline(File directory, String pipelineName)
    {
        for (String extension : PIPELINE_EXTENSIONS)
        {
            if (new File(directory, pipelineName + extension).isFile())
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public PipelineNodeEntry lookupPipelineNode(String nodeClassName, PipelineNodeContext context)
    {
        if (nodeClassName == null || context == null)
        {
            return null;
        }
        for (String setID : context.getPipelineNodeSetRegistrationContextIDs())
        {
            PipelineNodeSetRegistrationContext nodeSet = getPipelineNodeSet(setID);
            // A set whose list does not name the class is skipped, even if its loader could load
            // that class.
            if (nodeSet == null || !nodeSet.getPipelineNodeClassNames().contains(nodeClassName))
            {
                continue;
            }
            try
            {
                Class<?> nodeClass = nodeSet.getClassLoader().loadClass(nodeClassName);
                // Returns even when the entry is null because the class is not annotated, so later
                // sets are not tried.
                return getPipelineNodeEntry(nodeClass);
            }
            catch (ClassNotFoundException | LinkageError ex)
            {
                // The failure is logged and the search goes on with the next set.
                LOGGER.error("Pipeline node class '{}' of pipeline node set '{}' could not be loaded.", nodeClassName, setID, ex);
            }
        }
        return null;
    }

    private PipelineNodeSetRegistrationContext getPipelineNodeSet(String setID)
    {
        PipelineNodeSetRegistrationContext nodeSet = this.pipelineNodeSets.get(setID);
        if (nodeSet == null && this.registrationContextFactory != null)
        {
            nodeSet = this.registrationContextFactory.create(setID);
            // When two threads race, both create a context but only the first is stored, and the
            // loser adopts it, so all callers share one instance per set ID.
            PipelineNodeSetRegistrationContext existing = this.pipelineNodeSets.putIfAbsent(setID, nodeSet);
            if (existing != null)
            {
                nodeSet = existing;
            }
        }
        return nodeSet;
    }

    private PipelineNodeEntry getPipelineNodeEntry(Class<?> nodeClass)
    {
        PipelineNodeEntry entry = this.pipelineNodeEntries.get(nodeClass);
        if (entry == null)
        {
            // The get and put are not atomic, so two threads may both read the definition; the
            // later put wins.
            PipelineNodeDefinition definition = PipelineNodeDefinitionReader.read(nodeClass);
            if (definition == null)
            {
                LOGGER.error("Class '{}' is listed as pipeline node but is not annotated as one.", nodeClass.getName());
                // A null result is not cached, so an unannotated class is read again on every
                // lookup.
                return null;
            }
            entry = new PipelineNodeEntry(nodeClass, definition);
            this.pipelineNodeEntries.put(nodeClass, entry);
        }
        return entry;
    }

    @Override
    public void executePipeline(String pipelineName, String startNodeName, PipelineContext context)
                    throws PipelineException, PipelineNotFoundException
    {
        PipelineIdentifier pid = lookupPipeline(pipelineName, context);
        if (pid == null)
        {
            // A null name or null context also lands here, because lookupPipeline returns null for
            // them.
            throw new PipelineNotFoundException("Pipeline not found (" + pipelineName + ") in " + context + ".");
        }
        Object processor = context.getVariable(PIPELINE_PROCESSOR);
        // A missing variable and a value of any other type both fail here.
        if (!(processor instanceof PipelineProcessor))
        {
            throw new PipelineException("No pipeline processor in " + context + ".");
        }
        try
        {
            ((PipelineProcessor)processor).executePipeline(pid, startNodeName, context);
        }
        catch (RuntimeException ex)
        {
            // Runtime failures of the processor are wrapped. For example, set core, pipeline
            // Checkout and start node Start give "Error executing pipeline core:Checkout-Start.".
            throw new PipelineException("Error executing pipeline " + pid + "-" + startNodeName + ".", ex);
        }
    }

    @Override
    public void reloadPipelines()
    {
        // Registered set directories are kept; only the node caches are dropped.
        this.pipelineNodeSets.clear();
        this.pipelineNodeEntries.clear();
    }

    @Override
    public void reloadPipelines(String pipelineSetID)
    {
        PipelineNodeSetRegistrationContext nodeSet = this.pipelineNodeSets.remove(pipelineSetID);
        if (nodeSet != null)
        {
            ClassLoader loader = nodeSet.getClassLoader();
            // Entries are matched by the identity of their class loader, so classes loaded through
            // other sets' loaders stay cached. If the set was never cached, no entries are
            // removed.
            this.pipelineNodeEntries.keySet().removeIf(c -> c.getClassLoader() == loader);
        }
    }
}
