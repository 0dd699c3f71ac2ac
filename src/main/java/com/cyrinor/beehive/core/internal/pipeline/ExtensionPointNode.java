package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.internal.extension.ExtensionContextFactory;
import com.cyrinor.beehive.core.rapi.pipeline.DCallNode;
import com.cyrinor.beehive.core.rapi.pipeline.DStartParameter;
import com.cyrinor.beehive.pipeline.capi.PipelineExtension;
import com.cyrinor.platform.extension.capi.ExtensionContext;
import com.cyrinor.platform.extension.capi.ExtensionEngine;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * A ExtensionPoint node allows to call a pipeline definition elsewhere, similar
 * to a call node. The pipeline called is not provided as an attribute but is
 * dynamically determined when executing the extension point.
 * 
 */
public class ExtensionPointNode extends CallNode
{
    
    /**
     * ID of the extension point
     */
    private final String extensionPointID;
    /**
     * Dynamically loaded extension engine
     */
    private final ExtensionEngine extEngine;
    
    /**
     * Constructor for ExtensionPointNode.
     */
    public ExtensionPointNode(Pipeline aPipeline, DCallNode node) throws PipelineInitializationException
    {
        super(aPipeline, node);
        // Store the extension point id
        this.extensionPointID = node.getExtensionPointID();
        ComponentMgr cMgr = NamingMgr.getManager(ComponentMgr.class);
        // The engine is looked up once at construction under the global name "ExtensionEngine",
        // and this node keeps that instance.
        this.extEngine = (ExtensionEngine)cMgr.getGlobalComponentInstance("ExtensionEngine");
    }

    /**
     * Overwritten execution to forward call to extension pipeline's
     * according the definitions.
     */
    @Override
    public Transition executeNode( Application application, Pipeline contextPipeline, PipelineDictionary dictionary, PipelineRequest request)
                    throws PipelineExecutionException
    {

        // determine extension implementation from global context
        ExtensionContext ctx = ExtensionContextFactory.INSTANCE.createContext();

        // Extensions are resolved on every execution from the current extension context. They are
        // keyed by this pipeline's name and the extension point id.
        List<PipelineExtension> pes = extEngine.getExtensions(
            PipelineExtension.class,
            getPipeline().getName(),
            this.extensionPointID,
            ctx);

        // if no extensions are found go the next transition immediately
        if(pes.isEmpty())
        {
            // With no extensions, the node acts as if the extension point were absent and follows
            // "next".
            return getNextTransition("next");
        }

        // The stack lives in the dictionary under "ExtensionsStack". Extension points that run in
        // the same dictionary push onto the same deque.
        @SuppressWarnings("unchecked")
        Deque<AbstractStartNode> extensionsStack = (Deque)(dictionary.get("ExtensionsStack"));

        // initialize the stack if necessary
        if (extensionsStack == null)
        {
            // use a simple stack to push and pop the extension pipeline definitions
            extensionsStack = new ArrayDeque<AbstractStartNode>();
            dictionary.put("ExtensionsStack", extensionsStack);
        }

        // add extensions in reverse order, so the first definition will be on the stack top.
        for (int i = pes.size() - 1; i >= 0; i--)
        {

            // Example: extensions [A, B, C] are pushed as C, B, A, so A is popped and run first.
            PipelineExtension pe = pes.get(i);
            // Throws PipelineExecutionException when the target pipeline or start node cannot be
            // resolved.
            AbstractStartNode sn = getStartNode(application, pe.getPipelineName(), pe.getStartNodeName());

            // Do sanity checks for correct pipeline validation and parameter mapping
            if (!sn.getPipeline().getExecutable())
            {
                throw new PipelineExecutionException("Call from " + getPipeline().getName() + "-" + getNodeID()
                                + " not possible. Extension pipeline " + sn.getPipeline().getName() + " contains errors and cannot be executed.");
            }

            // Mapping checks only for strict pipelines
            if (isStrict())
            {
                // Every required parameter of the extension's start node must be among this node's
                // required parameter names. Otherwise execution fails before any extension of this
                // point runs.
                for (DStartParameter sp : sn.getRequiredParameters())
                {
                    if (!isInRequiredParameterNames(sp.getKey()))
                    {
                        throw new PipelineExecutionException(
                            "Extension point node " + getPipeline().getName() + "-" + getNodeID()
                                            + " does not provide required parameter '" + sp.getKey()
                                            + "' of extension pipeline " + sn.getPipeline().getName() + "-"
                                            + sn.getNodeID());
                    }
                }
            }

            // All checks implemented, safe to use the resolved node
            extensionsStack.push(sn);
            Logger.debug(this, ExtensionEngine.EXTENSIONPOINT_MARKER, "Added pipeline extension to extension point execution stack: {}", sn.textValue());
        }
        return executeNextExtensionPipeline(application, contextPipeline, dictionary, request);
    }

    /**
     * Overwritten to check if the extension pipeline ran through to 
     * the end. If not stop the execution of the extend point.
     */
    @Override
    public Transition getNextTransition( String connectorKey, Application application, Pipeline contextPipeline, PipelineDictionary aDictionary, PipelineRequest request)
                    throws PipelineExecutionException
    {

        // An "error" exit from an extension ends the whole extension point. The remaining
        // extensions are dropped and this node's own "error" transition is taken. Any other
        // connector starts the next extension.
        if ("error".equalsIgnoreCase(connectorKey))
        {

            // remove the extensions stack in order to stop the extension point execution
            Logger.debug(this, ExtensionEngine.EXTENSIONPOINT_MARKER,"Extension pipeline took the error exit. Stopping extension point execution.");
            aDictionary.remove("ExtensionsStack");
            return getNextTransition("error");
        }
        
        return executeNextExtensionPipeline(application, contextPipeline, aDictionary, request);
    }
    
    /**
     * Expects "ExtensionsStack" to be in the dictionary. Pops one start node and runs it, and
     * follows "next" once the stack is empty.
     */
    private Transition executeNextExtensionPipeline(
        Application application, Pipeline contextPipeline, PipelineDictionary aDictionary, PipelineRequest request)
                    throws PipelineExecutionException
    {

        @SuppressWarnings("unchecked")
        Deque<AbstractStartNode> extensionsStack = (Deque)aDictionary.get("ExtensionsStack");

        // Obtain an extension pipeline from the stack
        AbstractStartNode startNode = extensionsStack.isEmpty() ? null : extensionsStack.pop();
        if (startNode != null)
        {
            // Add call stack entry for end node to come back to this node
            PipelineDictionaryImpl pd = (PipelineDictionaryImpl)aDictionary;
            // A call stack entry that carries this node lets the extension's end node return
            // through getNextTransition, which then pulls the next extension.
            pd.pushOnStack(new CallStackEntry(this, application, startNode, aDictionary, System.currentTimeMillis()));
    
            Pipeline subPipeline = startNode.getPipeline();
    
            DebuggingService.getInstance().onBeginSubPipeline(
                application.getSite(),
                contextPipeline,
                subPipeline,
                this,
                aDictionary,
                request);
            
            return contextPipeline.executeNode(application, startNode, aDictionary, request);
        }
        return getNextTransition("next"); 
    }
    
    private AbstractStartNode getStartNode( Application application, String pipelineName, String startNodeName ) throws PipelineExecutionException
    {
        AbstractStartNode startNode = null;

        // The extension pipeline is resolved within the given application. A missing pipeline and
        // a missing start node are both reported as an invalid target.
        final PipelineProcessorImpl pipelineProcessor = (PipelineProcessorImpl)PipelineProcessorImpl.getInstance();
        final Pipeline pipe = pipelineProcessor.getPipeline(application, pipelineName);

        if (pipe != null)
        {
            startNode = pipe.getStartNode(application, startNodeName);
        }

        if (startNode == null)
        {
            throw new PipelineExecutionException("Invalid extension target '" + pipelineName + "-"
                            + startNodeName + "'.");
        }
        return startNode;
    }
}
