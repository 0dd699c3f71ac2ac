package com.cyrinor.beehive.core.internal.template;

import java.util.Vector;

/**
 * Stores loop entries inside of a loop stack structure.
 * 
 *
 */
public class LoopStack
{

    /**
     * The internal stack handler, handled by our methods
     */
    private Vector<LoopStackEntry> stack = new Vector<>();

    /**
     * Returns the top element of the stack
     *
     * @return   the topmost <code>LoopStackEntry</code>
     */
    public LoopStackEntry peek()
    {
        // Vector.lastElement throws NoSuchElementException on an empty stack, so check isEmpty
        // first.
        return stack.lastElement();
    }

    /**
     * Pops the topmost element from the stack and returns it
     *
     * @return   the topmost <code>LoopStackEntry</code>
     */
    public LoopStackEntry pop()
    {
        // Same precondition as peek: popping an empty stack throws NoSuchElementException and
        // changes nothing.
        LoopStackEntry lastEntry = stack.lastElement();
        stack.removeElementAt(stack.size() - 1);

        return lastEntry;
    }

    /**
     * Pushes an element onto the stack
     *
     * @param   anEntry   the <code>LoopStackEntry</code> to push on stack
     */
    protected void push(LoopStackEntry anEntry)
    {
        stack.addElement(anEntry);
    }

    /**
     * Returns whether the stack is empty
     *
     * @return   TRUE, if the stack is empty. FALSE, if it is not.
     */
    public boolean isEmpty()
    {
        return stack.isEmpty();
    }

    /**
     * Returns the number of elements on top of the stack
     *
     * @return   the number of elements on top of the stack
     */
    protected int size()
    {
        return stack.size();
    }

    /**
     * Gets the element at the given index of the stack
     *
     * @param   anIndex   the index to return the stack entry for
     *
     * @return   the loop stack entry
     */
    protected LoopStackEntry getElementAt(int anIndex)
    {
        return stack.elementAt(anIndex);
    }

    /**
     * Return the LoopInformation from this LoopStack by the name of the loop
     *
     * @param   aLoopIdentifier   the name of the loop
     *
     * @return   the loop stack entry
     */
    public LoopStackEntry getLoopStackEntry(String aLoopIdentifier)
    {
        // Searches from the top down, so with nested loops of the same name the innermost one is
        // returned; null if no loop matches.
        for (int i = size() - 1; i >= 0; i--)
        {
            LoopStackEntry currentLoopStackEntry = getElementAt(i);
            if (currentLoopStackEntry.getLoopIdentifier().equals(aLoopIdentifier))
            {
                return currentLoopStackEntry;
            }
        }
        return null;
    }

}
