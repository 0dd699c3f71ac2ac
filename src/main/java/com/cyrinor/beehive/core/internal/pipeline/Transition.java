package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.internal.pipeline.node.EndPipelineNode;
import com.cyrinor.beehive.core.internal.pipeline.node.PipelineNode;
import com.cyrinor.beehive.core.internal.pipeline.node.StartPipelineNode;
import com.cyrinor.beehive.core.rapi.pipeline.DTransition;

/**
 * A transition is a connection from a connector in one node to a
 * connector in another node.
 */
public class Transition
{
    /**
     * With the default mode, executeTransition makes no transaction calls.
     */
    private int transactionMode = TransactionFlags.TRANSACTION_NONE;

    private AbstractPipelineNode fromNode, toNode;
    private String fromConnector, toConnector;
    private Pipeline pipeline;

    /**
     * Constructor initializes the transition of the pipeline.
     * 
     * @param aPipeline the pipeline
     * @param transition the transition
     */
    public Transition(Pipeline aPipeline, DTransition transition)
    {
        this.pipeline = aPipeline;

        // Node lookup goes through the pipeline, so the pipeline must be assigned first. A null id
        // leaves the node unset.
        setFromNode(transition.getFromId());

        if (transition.getFromConnector() != null)
        {
            setFromConnector(transition.getFromConnector());
        }
        else
        {
            // A missing connector is only reported. The transition is still built, and isValid
            // later rejects it.
            pipeline.error("Missing connector identifier while reading 'from' node: " +
                           transition.getFromId());
        }
        setToNode(transition.getToId());
        if (transition.getToConnector() != null)
        {
            setToConnector(transition.getToConnector());
        }
        else
        {
            pipeline.error("Missing connector identifier while reading 'to' node: " + transition.getToId());
        }

        if (transition.getTransactionControl() != null)
        {
            // Uses the name-based setter. An unknown name is logged and keeps the default mode.
            setTransactionMode(transition.getTransactionControl());
        }
    }

    /**
     * Returns the pipeline of this transition.
     */
    public Pipeline getPipeline()
    {
        return pipeline;
    }

    /**
     * Sets the transaction mode. Only the modes from begin to savepoint are
     * accepted, other values are logged.
     * 
     * @param aTransactionMode the transaction mode
     * 
     * @see TransactionFlags
     */
    public void setTransactionMode(int aTransactionMode)
    {
        // Only 1 to 4 (begin, commit, rollback, savepoint) are accepted. 0, 5 (store), 6 (flush)
        // and anything else are logged and leave the mode unchanged, although the name-based
        // setter accepts "store" and "flush".
        if (aTransactionMode > 0 && aTransactionMode <= 4)
        {
            transactionMode = aTransactionMode;
        }
        else
        {
            pipeline.log("Transaction mode unknown (" + aTransactionMode + ")");
        }
    }

    /**
     * Sets the transaction mode from its name. The parameter is usually passed
     * from a pipeline file and must match one of the transaction mode names.
     * 
     * @param aTransactionModeString the transaction mode name
     * 
     * @see TransactionFlags
     */
    public void setTransactionMode(String aTransactionModeString)
    {
        boolean modeSet = false;

        if (aTransactionModeString != null)
        {
            // Starts at 1, so "none" cannot be chosen by name. Matching ignores case, so "Commit"
            // sets mode 2.
            for (int mode = 1; mode < TransactionFlags.TRANSACTION_MODES.length; mode++)
            {
                if (aTransactionModeString.equalsIgnoreCase(TransactionFlags.TRANSACTION_MODES[mode]))
                {
                    transactionMode = mode;
                    modeSet = true;
                }
            }
        }

        // A null or unmatched name is logged and keeps the previous mode.
        if (!modeSet)
        {
            pipeline.log("Transaction mode unknown (" + aTransactionModeString + ")");
        }
    }

    /**
     * Returns the transaction mode.
     */
    public int getTransactionMode()
    {
        return transactionMode;
    }

    /**
     * Sets the source node.
     */
    public void setFromNode(AbstractPipelineNode aNode)
    {
        this.fromNode = aNode;
    }

    /**
     * Sets the source node from a given node id.
     * 
     * @param aNodeID the node id
     */
    public void setFromNode(String aNodeID)
    {
        // A null id or a missing pipeline leaves the current node untouched.
        if (aNodeID != null && pipeline != null)
            setFromNode(pipeline.getFromNode(aNodeID));
    }

    /**
     * Returns the source node.
     */
    public AbstractPipelineNode getFromNode()
    {
        return fromNode;
    }

    /**
     * Sets the target node.
     */
    public void setToNode(AbstractPipelineNode aNode)
    {
        this.toNode = aNode;
    }

    /**
     * Sets the target node from a given node id.
     * 
     * @param aNodeID the node id
     */
    public void setToNode(String aNodeID)
    {
        if (aNodeID != null && pipeline != null)
            setToNode(pipeline.getToNode(aNodeID));
    }

    /**
     * Returns the target node.
     */
    public AbstractPipelineNode getToNode()
    {
        return toNode;
    }

    /**
     * Sets the source connector.
     */
    public void setFromConnector(String aConnector)
    {
        this.fromConnector = aConnector;
    }

    /**
     * Returns the source connector.
     */
    public String getFromConnector()
    {
        return fromConnector;
    }

    /**
     * Sets the target connector.
     */
    public void setToConnector(String aConnector)
    {
        this.toConnector = aConnector;
    }

    /**
     * Returns the target connector.
     */
    public String getToConnector()
    {
        return toConnector;
    }

    /**
     * Determines whether the transition is valid.
     * 
     * @return <code>true</code> if the transistion is valid,
     * <code>false</code> otherwise
     */
    public boolean isValid()
    {
        // Checks run in a fixed order. Only the first failure is reported before returning false.
        if (pipeline == null)
        {
            Logger.error(this,"Invalid transition pipeline.");
            return false;
        }

        if (fromNode == null)
        {
            pipeline.error("Missing source node of transition");
            return false;
        }

        if (toNode == null)
        {
            pipeline.error("Missing target node of transition");
            return false;
        }

        if (fromConnector == null)
        {
            pipeline.error("Missing 'from' connector");
            return false;
        }

        if (toConnector == null)
        {
            pipeline.error("Missing 'to' connector");
            return false;
        }

        // The target connector must start with "in" or "loop", for example "in1", unless the
        // target is an end node or a pipeline node.
        if (!(toNode instanceof EndPipelineNode) && !(toNode instanceof PipelineNode) &&
            !toConnector.startsWith("in") && !toConnector.startsWith("loop"))
        {
            pipeline.error("Invalid 'to' connector name: '" + toConnector + "'");
            return false;
        }

        // The source connector must be exactly next, error, yes, no or do, unless the source is a
        // call node, a pipeline node or a start node.
        if (!(fromNode instanceof CallNode) && !(fromNode instanceof PipelineNode) &&
            !(fromNode instanceof StartPipelineNode) && !fromConnector.equals("next") &&
            !fromConnector.equals("error") && !fromConnector.equals("yes") && !fromConnector.equals("no") &&
            !fromConnector.equals("do"))
        {
            pipeline.error("Invalid 'from' connector name: '" + fromConnector + "'");
            return false;
        }

        return true;
    }

    /**
     * Executes transition logic and returns a new target node to execute.
     * 
     * @param dictionary the pipeline dictionary
     * @param request {@link PipelineRequest} object
     * 
     * @return the new pipeline node to execute
     * @throws PipelineExecutionException errors 
     */
    public AbstractPipelineNode executeTransition(PipelineDictionary dictionary, PipelineRequest request) throws PipelineExecutionException
    {
        // Recorded before any transaction call, so it is set even if one of those calls throws.
        request.setPreviousTransition(this);
        
        switch (transactionMode)
        {
            case TransactionFlags.TRANSACTION_BEGIN:
                request.beginTransaction(this, dictionary);
                break;
            case TransactionFlags.TRANSACTION_COMMIT:
                request.commitTransaction(dictionary);
                break;
            case TransactionFlags.TRANSACTION_ROLLBACK:
                request.rollbackTransaction(dictionary);
                break;
            // Savepoint order: store, commit, then begin a new transaction, so the following nodes
            // run in a fresh transaction.
            case TransactionFlags.TRANSACTION_SAVE:
                request.storeTransaction();
                request.commitTransaction(dictionary);
                request.beginTransaction(this, dictionary);
                break;
            case TransactionFlags.TRANSACTION_STORE:
                request.storeTransaction();
                break;
            case TransactionFlags.TRANSACTION_FLUSH:
                request.flushTransaction();
                break;
        }
        
        // The target node is returned whatever the transaction mode.
        return toNode;
    }  
    
    /**
     * Returns the contents of the transition object as a multiline text.
     */
    @Override
	public String toString() {
        // The mode is used directly as an array index. The setters only store 1 to 6, and the
        // default is 0, so it stays within the seven names.
        String tm = TransactionFlags.TRANSACTION_MODES[getTransactionMode()],
               fromNdID = (fromNode != null) ? fromNode.getNodeID() : "null",
               toNdID = (toNode != null) ? toNode.getNodeID() : "null";
        return new StringBuilder().append("[Transition]\ntransaction mode: ").append(tm).append('\n').append("from connector:   ").append(getFromConnector()).append('\n').append("to connector:     ").append(getToConnector()).append('\n').append("from node id:     ").append(fromNdID).append('\n').append("to node id:       ").append(toNdID).append('\n').toString();
    }
}
