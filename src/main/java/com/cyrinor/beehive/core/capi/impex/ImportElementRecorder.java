/*
 * Keeps a per-thread stack of the elements being imported. Nested elements are pushed while they
 * are processed, and the innermost one can be read or popped again. clear drops the calling
 * thread's whole stack.
 */
package com.cyrinor.beehive.core.capi.impex;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class ImportElementRecorder
{

    private ThreadLocal<Stack<Object>> currentImportedElementStack = new ThreadLocal<Stack<Object>>();


    public List<Object> getRecordedElements()
    {
        Stack<Object> stack = currentImportedElementStack.get();
        if (null == stack)
        {
            return Collections.emptyList();
        }
        // A snapshot in push order, oldest element first.
        return Arrays.asList(stack.toArray());
    }


    public void recordElement(Object element)
    {
        if (null == element)
        {
            throw new IllegalArgumentException("Element to record can not be null.");
        }
        Stack<Object> stack = currentImportedElementStack.get();
        if (null == stack)
        {
            stack = new Stack<Object>();
        }
        stack.push(element);
        // Set every time so that a newly created stack becomes this thread's own.
        currentImportedElementStack.set(stack);
    }


    public Object getCurrentRecordedElement()
    {
        Stack<Object> stack = currentImportedElementStack.get();
        if (null == stack)
        {
            return null;
        }
        // A stack that exists but is empty throws EmptyStackException, here and in
        // removeCurrentRecordedElement. Null is returned only before the first record or after
        // clear.
        return stack.peek();
    }


    public Object removeCurrentRecordedElement()
    {
        Stack<Object> stack = currentImportedElementStack.get();
        if (null == stack)
        {
            return null;
        }
        return stack.pop();
    }


    public void clear()
    {
        currentImportedElementStack.set(null);
    }

}
