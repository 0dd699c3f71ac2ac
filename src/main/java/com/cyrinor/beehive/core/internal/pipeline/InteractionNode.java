package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.internal.request.SessionImpl;
import com.cyrinor.beehive.core.rapi.pipeline.DInteractionNode;

import java.util.Stack;

/**
 * The InteractionNode class represents an interaction of the pipeline.
 * Normally at the end a pipeline a template will be displayed, in addition
 * to the data for this template a link will be created, which will be used
 * to call the next pipeline.
 */
public class InteractionNode extends AbstractPipelineNode
{

    /**
     * NodeID of the successor
     */
    private String nextStartNodeID;
    /**
     * Next pipeline to call
     */
    private AbstractStartNode nextStartNode;
    /**
     * Name of the template
     */
    private String template;
    /**
     * Name of dynamic template key
     */
    private String templateKey;
    /**
     * Dynamic template flag
     */
    private boolean dynamic = false;
    /**
     * use output buffer or not
     */
    private boolean buffered = true;
    /**
     * Transaction mode
     */
    private static final int DEFAULT_TRANSACTIONFLAG = 1;

    /**
     * Mode 0 begins a transaction in executeNode. Mode 1, the default, does not. The int setter
     * accepts only these two values.
     */
    private int transactionMode = DEFAULT_TRANSACTIONFLAG;
    /**
     * Interaction processor
     */
    private String interactionProcessor;

    /**
     * Constructor for InteractionNode.
     */
    public InteractionNode(Pipeline aPipeline, DInteractionNode node)
    {
        super(aPipeline, node);

        if (node.getTemplate() != null)
        {
            setTemplate(node.getTemplate().getTemplateName());
            setTemplateDynamic(node.getTemplate().isDynamic());
            setTemplateBuffered(node.getTemplate().isBuffered());
            setTemplateKey(node.getTemplate().getTemplateNameKey());
        }

        this.interactionProcessor = node.getInteractionProcessor();

        if (this.interactionProcessor == null)
        {
            // Kept as an empty string rather than null, and passed as it stands to
            // lookupInteractionProcessor.
            this.interactionProcessor = "";
        }
    }

    /**
     * Sets the template name of this interaction node.
     *
     * @param aTemplateName the template name to set.
     */
    public void setTemplate(String aTemplateName)
    {
        this.template = aTemplateName;
    }

    /**
     * Returns the template name of this interaction node.
     *
     * @return the template name.
     */
    public String getTemplate()
    {
        return this.template;
    }

    /**
     * Sets the template key name of this interaction node.
     *
     * @param aTemplateNameKey the template name to set.
     */
    public void setTemplateKey(String aTemplateNameKey)
    {
        this.templateKey = aTemplateNameKey;
    }

    /**
     * Returns the template key name of this interaction node.
     *
     * @return the template key name.
     */
    public String getTemplateKey()
    {
        return this.templateKey;
    }

    /**
     * Sets the dynamic flag for this InteractionNode.
     *
     * @param aFlag true if dynamic.
     */
    public void setTemplateDynamic(boolean aFlag)
    {
        this.dynamic = aFlag;
    }

    /**
     * Returns the dynamic flag of this InteractionNode.
     */
    public boolean isTemplateDynamic()
    {
        return this.dynamic;
    }

    /**
     * Sets the buffer flag for this InteractionNode.
     */
    public void setTemplateBuffered(boolean aFlag)
    {
        this.buffered = aFlag;
    }

    /**
     * Returns the buffer flag of this InteractionNode.
     */
    public boolean isTemplateBuffered()
    {
        return this.buffered;
    }

    /**
     * Sets the next pipeline of this interaction.
     */
    public void setNextStartNode(AbstractStartNode aNode)
    {
        nextStartNode = aNode;
    }

    /**
     * Returns the next pipeline of this interaction.
     */
    public AbstractStartNode getNextStartNode()
    {
        return nextStartNode;
    }

    /**
     * Sets the transaction mode.
     */
    public void setTransactionMode(int aTransactionMode)
    {
        // An invalid value is only logged, and the previous mode stays in place.
        if (aTransactionMode != 0 && aTransactionMode != 1)
        {
            log("Invalid transaction mode '" + aTransactionMode + "'");
        }
        else
        {
            transactionMode = aTransactionMode;
        }
    }

    /**
     * Sets the transaction mode.
     */
    public void setTransactionMode(String aTransactionModeString)
    {
        if (aTransactionModeString != null)
        {
            // The mode is the index of the matching entry in TRANSACTION_FLAGS, compared ignoring
            // case. A null or unknown name reaches error() and leaves the mode unchanged.
            for (int i = 0; i < TransactionFlags.TRANSACTION_FLAGS.length; i++)
            {
                if (aTransactionModeString.equalsIgnoreCase(TransactionFlags.TRANSACTION_FLAGS[i]))
                {
                    transactionMode = i;
                    return;
                }
            }
        }

        error("Invalid transaction mode '" + aTransactionModeString + "'");
    }

    /**
     * Returns the transaction mode of this interaction.
     */
    public int getTransactionMode()
    {
        return transactionMode;
    }

    /**
     * @see com.cyrinor.beehive.core.internal.pipeline.AbstractPipelineNode#isValid()
     */
    @Override
    public boolean isValid()
    {
        // A static node needs a template name. A dynamic node resolves its template at execution
        // time.
        return super.isValid() && (template != null || dynamic);
    }

    /**
     * Executes the interaction node by invoking some special hooks e.g. when there is a next start node given.
     * Finds the appropriate InteractionProcessor, invoke's its interaction method and returns null throughout.
     *
     * @param    dictionary  the dictionary instance.
     * @return   always null, an interaction node has no transitions.
     */
    @Override
    public Transition executeNode(Application application, Pipeline contextPipeline, PipelineDictionary dictionary, PipelineRequest request)
        throws PipelineExecutionException
    {

        // If there has been next start node specified, we store the
        // pipeline dictionary for later use.
        if (nextStartNode != null)
        {
            ((PipelineDictionaryImpl)dictionary).setContinueStartName(getPipeline().getName() + '-' + nextStartNode.getName());
            // The dictionary is stored in the session so the next start node can continue with it.
            // A failure is only logged, and the interaction still runs.
            try
            {
                SessionMgr sMgr = (SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr");
                SessionImpl session = (SessionImpl)sMgr.getCurrentSession();
                PipelineDictionaryStore store = session.getPipelineDictionaryStore();
                store.putPipelineDictionary(dictionary);
                Logger.debug(this, "Pipeline dictionary stored in session: {}", Integer.valueOf(((PipelineDictionaryImpl)dictionary).getPipelineDictionaryID())); 
            }
            catch (SystemException rex)
            {
                Logger.error(this, "Unable to store Pipeline dictionary!", rex);
            }
        }

        // begin transaction if required
        if (transactionMode == 0)
        {
            // Mode 0 begins a transaction before any output is produced.
            request.beginTransaction(this, dictionary);
        }

        // Step 1:
        // Prepare Servlet API and re-map input parameters
        // Set ServletResponse end set the target template 

        if (!dynamic)
        {
            dictionary.setTemplate(new TemplateIdentifier(getTemplate()));
        }
        else
        {
            // A dynamic node with no key does not set a template, and whatever the dictionary
            // already holds stays. The keyed value must be a String, or the cast fails.
            if (getTemplateKey() != null)
            {
                dictionary.setTemplate(new TemplateIdentifier((String)dictionary.get(getTemplateKey())));
            }
        }

        // The buffering flag is applied before the processor writes any output.
        Request.getCurrent().getServletResponse().enableBufferedOutput(buffered);

        // Step 2:
        // Delegate to interaction processor

        final InteractionProcessor processor;
        try
        {
            PipelineMgr pipelineMgr = (PipelineMgr)NamingMgr.getInstance().lookupManager("PipelineMgr");
            processor = pipelineMgr.lookupInteractionProcessor(interactionProcessor);
        }
        catch (SystemException rex)
        {
            throw new PipelineExecutionException("Interaction processor could not be looked up in interaction node: "
                + interactionProcessor, rex);
        }
        // No defaulting seems to have happened in the manager, fail properly
        if (processor == null)
        {
            // A null processor is treated as an error rather than falling back to a default.
            throw new PipelineExecutionException("Interaction processor could not be created in interaction node: "
                + interactionProcessor);
        }
        processor.executeInteraction(dictionary);

        // Runtime sensor: Pipeline terminates with an interaction. In this case the sensor will stop immediately. If a
        // dialog exists in this pipe, the call stack is kept.
        PipelineDictionaryImpl dict = (PipelineDictionaryImpl)dictionary;
        Stack<CallStackEntry> stack = dict.getCallStack();
        // Runtime sensors of every pipeline still on the call stack are finished here, since no
        // transition follows an interaction.
        if ((stack != null) && (!stack.empty()))
        {
            // check for dialog node
            if (nextStartNode != null)
            {
                // interaction node inside of a dialog pipeline
                for (int t = stack.size() - 1; t >= 0; t--)
                {
                    // Inside a dialog, sensors are finished from top to bottom, but the entries
                    // stay on the stack so the continuation can still use them.
                    CallStackEntry entry = stack.get(t);
                    entry.finishRuntimeSensor();
                }
            }
            else
            {
                // interaction node is not inside a dialog
                while (!stack.empty())
                {
                    // The sensor is finished before its entry is popped, and the MDC is updated
                    // after each pop.
                    CallStackEntry entry = stack.peek();
                    entry.finishRuntimeSensor();
                    stack.pop();
                    dict.updateMDCCallStack();
                }
            }
        }

        // Step 3:
        // Finish by returning

        return null; // cannot have transitions
    }

    @Override
    public String toString()
    {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[InteractionNode]\n");
        buffer.append("id:        ").append(getNodeID()).append('\n');
        buffer.append("successor: ").append(nextStartNodeID).append('\n');
        buffer.append("dynamic:   ").append(dynamic).append('\n');
        buffer.append("processor: ").append(interactionProcessor).append('\n');
        return buffer.toString();
    }
}
