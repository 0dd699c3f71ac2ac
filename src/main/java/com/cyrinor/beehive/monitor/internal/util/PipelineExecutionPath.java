/*
 * Records the path a pipeline run takes: node names in visit order, the set of pipelet names,
 * which of them were seen more than once, a call stack and the current node. Callers add nodes
 * with addPipelineNode and read the results through iterators and hasDuplicatePipelets. The copy
 * constructor lets a path be branched, copying the containers but sharing the node objects.
 */
package com.cyrinor.beehive.monitor.internal.util;

import com.cyrinor.beehive.core.internal.pipeline.AbstractPipelineNode;
import com.cyrinor.beehive.core.internal.pipeline.PipeletNode;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

/**
 *  Contains the nodes that are "touched" by pipeline execution.
 */
public class PipelineExecutionPath
{
    /**
     * Handed out mutable by getCallStack, so callers push and pop on it directly.
     */
    private Stack callStack;
    private AbstractPipelineNode currentNode; 
    private Vector nodeNames;
    
    /**
     * Both tables are used as sets, mapping each name to itself.
     */
    private Hashtable pipelets;
    private Hashtable duplicatePipelets;

    public PipelineExecutionPath()
    {
        super();
        callStack = new Stack();
        nodeNames = new java.util.Vector();
        this.pipelets = new java.util.Hashtable();
        this.duplicatePipelets = new java.util.Hashtable();
    }

    /**
     *  Copy constructor.
     *  Only necessary to copy the structures, since the node objects don't change.
     */
    public PipelineExecutionPath(PipelineExecutionPath other)
    {
        super();
        
        this.callStack = new Stack();
        // Copies from bottom to top so the new stack keeps the same order; currentNode is not
        // copied and starts as null in the copy.
        for (int i=0;i<other.callStack.size();i++)
        {
            this.callStack.addElement(other.callStack.elementAt(i));
        }
        
        this.nodeNames = (Vector)other.nodeNames.clone();
        this.pipelets = (Hashtable)other.pipelets.clone();
        this.duplicatePipelets = (Hashtable)other.duplicatePipelets.clone();
    }
    
    public void addPipelineNode(AbstractPipelineNode node, String name)
    {
        // guard against endless loops
        if (nodeNames.size() > 1000)
            throw new RuntimeException("Too many nodes, probably endless loop.");

        // Hashtable.put returns the previous value, so a non-null result means this pipelet name
        // was already seen. Other node types only go into nodeNames, which keeps repeats.
        if (node instanceof PipeletNode)
            if (pipelets.put(name,name) != null)
                duplicatePipelets.put(name,name);

        nodeNames.addElement(name);
    }

    public Stack getCallStack()
    {
        return this.callStack;
    }

    /**
     *  Sets the current node of this execution path.
     *  This is the record keeping about this information.
     */
    public void setCurrentNode(AbstractPipelineNode node)
    {
        currentNode = node;
    }

    /**
     *  Returns the current node of this execution path.
     */
    public AbstractPipelineNode getCurrentNode()
    {
        return currentNode;
    }

    public Iterator createPipelineNodeNamesIterator()
    {
        return Iterators.createIterator(this.nodeNames);
    }
    
    public Iterator createPipeletsIterator()
    {
        return Iterators.createIterator(this.pipelets);
    }

    public Iterator createDuplicatePipeletsIterator()
    {
        return Iterators.createIterator(this.duplicatePipelets);
    }

    public boolean hasDuplicatePipelets()
    {
        // True as soon as any pipelet name has been added twice.
        return this.duplicatePipelets.size() > 0;
    }
}
