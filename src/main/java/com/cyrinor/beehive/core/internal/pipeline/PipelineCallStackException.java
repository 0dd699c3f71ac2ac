package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Stack;

/**
 * <code>PipelineCallStackException</code> represents a full call stack,
 * together with the actual exception as cause. The printStackTrace method
 * uses the call stack to output navigational information about the pipelines
 * involved in the call stack when the exception happened, and then
 * prints the stack trace of the cause exception.
 */

public class PipelineCallStackException extends PipelineExecutionException
{

    private final Stack callStack;
    private final AbstractPipelineNode currentNode;
    private final boolean exceptionInTransition;

    /**
     * Creates a new pipeline callstack exception.
     * 
     * @param callStack The callstack of calling pipelines. The stack must be
     * ordered with the caller at the beginning of the stack.
     * @param currentNode the node where the exception happened.
     * @param exceptionInTransition if the exception happened in a transition
     * instead of a sub-node of the pipeline.
     * @param cause the original exception
     */
    public PipelineCallStackException(Stack callStack, AbstractPipelineNode currentNode, boolean exceptionInTransition, Throwable cause)
    {
        super(cause);
        // The stack is cloned so that later pushes and pops by the caller do not change the trace
        // captured here.
        this.callStack = (Stack) callStack.clone();
        this.currentNode = currentNode;
        this.exceptionInTransition = exceptionInTransition;
    }

    /**
     * Prints out the pipeline stack trace to the given <CODE>PrintStream</CODE>,
     * then prints the trace of the cause exception.
     * 
     */
    @Override
    public void printStackTrace(PrintStream s)
    {
        s.println(getMessage());

        // The node line is left out when no node is known.
        if (currentNode != null)
        {
            if (exceptionInTransition)
            {
                s.print("        in Transition to Node ");
            }
            else
            {
                s.print("        near Node ");
            }
            s.print(currentNode.getNodeID());
            if (currentNode instanceof PipeletNode)
            {
                PipeletNode currentPipeletNode = (PipeletNode) currentNode;
                s.print(" (Pipelet ");
                s.print(currentPipeletNode.getPipelet().getPipeletName());
                s.print(")");
            }
            s.println();
        }

        // The loop walks from the top of the stack down to index 0, so the most recently called
        // pipeline is printed first.
        for (int i = callStack.size() - 1; i >= 0; i--)
        {
            CallStackEntry entry = (CallStackEntry) callStack.get(i);
            s.print("        at Pipeline ");
            s.println(entry.toString());
        }

        s.print("Caused by: ");
        // This requires a non-null cause.
        getCause().printStackTrace(s);
    }

    /**
     * Prints out the pipeline stack trace to the given <CODE>PrintWriter</CODE>,
     * then prints the trace of the cause exception.
     * 
     */
    @Override
    public void printStackTrace(PrintWriter s)
    {
        // Unlike the PrintStream variant, this prints no node line.
        s.println(getMessage());

        for (int i = callStack.size() - 1; i >= 0; i--)
        {
            CallStackEntry entry = (CallStackEntry) callStack.get(i);
            s.print("        at Pipeline ");
            s.println(entry.toString());
        }

        s.print("Caused by: ");
        getCause().printStackTrace(s);
    }

    /**
     * Returns a pipelet-specific stack trace in terms of pipeline id and
     * node id pairs, representing the chain of pipeline invocations which
     * eventually lead to this exception.
     * @return String 
     */
    public String getPipelineStackTrace()
    {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        PrintStream pout = new PrintStream(bout);
        // This uses the PrintStream overload, so the node line is included.
        printStackTrace(pout);
        pout.close();
        return bout.toString();
    }

    /**
     * Returns a summary of the stack trace in terms of all "caused by:" 
     * exceptions summed up.
     * @return String
     */
    @Override
    public String toString()
    {
        Throwable th;
        String s = getClass().getName();
        String message = "";

        th = this;
        // The messages of all causes are joined and null messages are skipped. This exception's
        // own message is not included. For example, causes "A" and then "B" give the class name
        // followed by ": A: B".
        while ((th = th.getCause()) != null)
        {
            if (th.getMessage() != null)
            {
                message = message + ": " + th.getMessage();
            }
        }
        return "".equals(message) ? s : (s + message);
    }
}
